/*
 * Stand-in for the JPen tablet library, which no reachable registry serves. No tablet device is
 * read: the mouse's part is done for real (see PenManager). See README.md.
 */
package jpen;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Turns the component's mouse presses, drags, releases and moves into events of {@link #pen},
 * delivered on the event thread as AWT delivers them.
 */
public class PenManager {
	public final Pen pen = new Pen();

	public PenManager(Component component) {
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) { pen.fire(e, true); }
			public void mouseReleased(MouseEvent e) { pen.fire(e, false); }
			public void mouseDragged(MouseEvent e) { pen.fire(e, true); }
			public void mouseMoved(MouseEvent e) { pen.fire(e, false); }
		};
		component.addMouseListener(mouse);
		component.addMouseMotionListener(mouse);
	}
}
