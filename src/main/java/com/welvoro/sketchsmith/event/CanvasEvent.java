/*
 * Plain holder for one input sample on a canvas, with public fields and no behaviour.
 */
package com.welvoro.sketchsmith.event;

import com.welvoro.sketchsmith.plugin.Plugin;

public class CanvasEvent {
	public static final byte INPUT_TYPE_MOUSE = 1;
	public static final byte INPUT_TYPE_TABLET = 2;
	public byte inputType;
	public int x, y;
	public double pressure;
	public int button;
	public Plugin.Canvas canvas; 
}
