package com.welvoro.sketchsmith.ui;

import javax.swing.JSlider;

/**
 * A slider from 0 to the largest value it is built with; it starts half-way along, so a tool is
 * usable before the slider is touched.
 */
public class PercentSlider extends JSlider {
	public PercentSlider(double maximum) {
		// The cast comes before the division: a maximum of 7.9 gives a 0 to 7 slider starting at
		// 3.
		super(0, (int) maximum, (int) maximum / 2);
	}
}
