/*
 * Turns JPen pen events into three calls that subclasses implement: dragged, released and hovered.
 * The kind event records whether a stylus, eraser or cursor is in use. Each level event reads x, y
 * and pressure and, from whether buttons are pressed now and were on the last event, picks a drag,
 * a release or a hover. Ctrl, reported as a pen button, turns a drag into a viewport drag that
 * ends with its release.
 */
package com.welvoro.sketchsmith.event;

import java.awt.Component;
import java.awt.event.MouseMotionAdapter;

import jpen.PButton;
import jpen.PButtonEvent;
import jpen.PKind;
import jpen.PKindEvent;
import jpen.PLevel;
import jpen.PLevelEvent;
import jpen.PScrollEvent;
import jpen.PenManager;
import jpen.event.PenListener;

public abstract class TabletAdapter extends MouseMotionAdapter implements PenListener {
	public static final int TYPE_STYLUS = 0;
	public static final int TYPE_ERASER = 1;
	public static final int TYPE_CURSOR = 2;
	public static final int TYPE_VIEWPORT_DRAG = 10;

	int inputType;

	//TODO Does this even belong here?
	private boolean ctrlPressed = false;
	/**
	 * Once set, a drag stays a viewport drag until its release, even if Ctrl is let go midway.
	 */
	private boolean draggingViewport = false;

	private boolean releaseHandled = false;

	public TabletAdapter(Component c) {
		try {
			PenManager pm = new PenManager(c);
			// If JPen fails to start, only a message is printed and no pen events arrive.
			pm.pen.addListener(this);
		}
		catch (Exception x) {
			System.out.println("JPen is misbehaving!");
		}
	}

	public void penButtonEvent(PButtonEvent ev) {
		// Ctrl arrives as a pen button; while it is held, a drag pans the viewport.
		if (ev.button.getType() == PButton.Type.CONTROL) {
			ctrlPressed = ev.button.value;
		}
	}


	public void penKindEvent(PKindEvent ev) {
		if (ev.kind.getType() == PKind.Type.STYLUS) {
			inputType = TYPE_STYLUS;
		} 
		else if (ev.kind.getType() == PKind.Type.ERASER) {
			inputType = TYPE_ERASER;
		} 
		else {
			inputType = TYPE_CURSOR;
		}
	}

	/**
	 * Makes a release fire only on the first buttonless event after pressed ones: press, move,
	 * lift, move gives dragged, dragged, released, hovered.
	 */
	private boolean buttonsOnLastEvent = false;

	public void penLevelEvent(PLevelEvent ev) {
		int x = (int)ev.pen.getLevelValue(PLevel.Type.X);
		int y = (int)ev.pen.getLevelValue(PLevel.Type.Y);
		float pressure = ev.pen.getLevelValue(PLevel.Type.PRESSURE);
		// Cursor input always reports pressure 1; stylus and eraser input pass on the real pressure.
		if (ev.pen.getKind().getType() == PKind.Type.CURSOR) {
			if (ev.pen.hasPressedButtons()) {				
				if(!ctrlPressed && !draggingViewport) {
					inputDragged(x, y, 1, TYPE_CURSOR);
				}
				else {
					inputDragged(x, y, 1, TYPE_VIEWPORT_DRAG);
					draggingViewport = true;
				}
				buttonsOnLastEvent = true;
			}
			else if(buttonsOnLastEvent) {
				if(!ctrlPressed && !draggingViewport) {
					inputReleased(x, y, 0, TYPE_CURSOR);				
				}
				else {
					inputReleased(x, y, 0, TYPE_VIEWPORT_DRAG);
					draggingViewport = false;
				}
				buttonsOnLastEvent = false;
			}
			else {
				inputHovered(x, y, TYPE_CURSOR);
			}
		}
		// The eraser end of the pen is handled as the stylus is, with its own type.
		else if (ev.pen.getKind().getType() == PKind.Type.STYLUS || ev.pen.getKind().getType() == PKind.Type.ERASER) {
			// Stylus and eraser share this path and differ only in the type they report.
			int type = ev.pen.getKind().getType() == PKind.Type.ERASER ? TYPE_ERASER : TYPE_STYLUS;
			if (ev.pen.hasPressedButtons()) {				
				if(!ctrlPressed && !draggingViewport) {
					// Only this call passes the measured pressure; viewport drags send 1 and
					// releases send 0.
					inputDragged(x, y, pressure, type);
				}
				else {
					inputDragged(x, y, 1, TYPE_VIEWPORT_DRAG);
					draggingViewport = true;
				}
				buttonsOnLastEvent = true;
			}
			else if (buttonsOnLastEvent){
				if(!ctrlPressed && !draggingViewport) {
					inputReleased(x, y, 0, type);				
				}
				else {
					inputReleased(x, y, 0, TYPE_VIEWPORT_DRAG);
					draggingViewport = false;
				}
				buttonsOnLastEvent = false;
			}
			else {
				inputHovered(x, y, type);
			}
		}
	}

	public void penScrollEvent(PScrollEvent ev) {

	}

	public void penTock(long availableMillis) {

	}


	public abstract void inputDragged(int x, int y, double pressure, int inputType);
	public abstract void inputReleased(int x, int y, double pressure, int inputType);
	public abstract void inputHovered(int x, int y, int inputType);

}
