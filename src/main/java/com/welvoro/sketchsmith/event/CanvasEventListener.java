/*
 * Receives drag, release and hover input with coordinates and an input type.
 */
package com.welvoro.sketchsmith.event;

public interface CanvasEventListener {
	public void inputDragged(int x, int y, double pressure, int type);
	public void inputReleased(int x, int y, int type);
	public void inputHovered(int x, int y, int type);
}
