/*
 * Stand-in for the JPen tablet library, which no reachable registry serves. No tablet device is
 * read: the mouse's part is done for real (see PenManager). See README.md.
 */
package jpen;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import jpen.event.PenListener;

/**
 * The mouse as a pen of kind CURSOR: x and y in the component's coordinates, a button held while
 * a mouse button is down, and Ctrl reported as a button of its own.
 */
public class Pen {
	private final ArrayList<PenListener> listeners = new ArrayList<PenListener>();
	private final PKind kind = new PKind(PKind.Type.CURSOR);
	private float x, y;
	private boolean buttonDown, controlDown;

	public void addListener(PenListener listener) {
		listeners.add(listener);
	}

	public float getLevelValue(PLevel.Type type) {
		switch (type) {
			case X: return x;
			case Y: return y;
			default: return buttonDown ? 1 : 0;
		}
	}

	public PKind getKind() {
		return kind;
	}

	public boolean hasPressedButtons() {
		return buttonDown;
	}

	/**
	 * Mouse wheel gives no scroll event and penTock never runs, unlike JPen.
	 */
	void fire(MouseEvent e, boolean down) {
		if (e.isControlDown() != controlDown) {
			controlDown = e.isControlDown();
			PButtonEvent buttonEvent = new PButtonEvent(new PButton(PButton.Type.CONTROL, controlDown));
			for (PenListener l : listeners) l.penButtonEvent(buttonEvent);
		}
		buttonDown = down;
		x = e.getX();
		y = e.getY();
		PLevelEvent levelEvent = new PLevelEvent(this);
		for (PenListener l : listeners) l.penLevelEvent(levelEvent);
	}
}
