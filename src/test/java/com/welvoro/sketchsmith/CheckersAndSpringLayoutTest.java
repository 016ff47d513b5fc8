/*
 * Checks two drawing helpers by their visible output: Main.drawCheckers must paint alternating
 * colours across rows and columns, and the SpringLayoutTest window must put its text field to the
 * right of its label, with the window big enough to hold both.
 */
package com.welvoro.sketchsmith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

public class CheckersAndSpringLayoutTest {
	@Test
	public void drawCheckersAlternatesAlongRowsAndColumns() {
		// The samples at x * 5 + 2 assume 5-pixel cells, so a 20 by 15 image holds a grid of 4 by
		// 3 cells.
		BufferedImage image = new BufferedImage(20, 15, BufferedImage.TYPE_INT_RGB);
		Main.drawCheckers(20, 15, Color.white, Color.black, image.createGraphics());
		for (int x = 0; x < 4; x++) {
			for (int y = 0; y < 3; y++) {
				// Parity picks the colour: cell 0,0 is white, 1,0 black, 1,1 white again.
				Color expected = (x + y) % 2 == 0 ? Color.white : Color.black;
				// Sampling two pixels into each cell reads its middle, so a cell edge one pixel
				// off does not change the result.
				assertEquals("cell " + x + "," + y, expected.getRGB(), image.getRGB(x * 5 + 2, y * 5 + 2));
			}
		}
	}

	@Test
	public void springLayoutWindowShowsTheLabelThenTheField() throws Exception {
		// A one-element array lets the lambda run on the event thread hand the frame back, since a
		// lambda may only capture effectively final locals.
		SpringLayoutTest[] frame = new SpringLayoutTest[1];
		Gui.onEdt(() -> frame[0] = new SpringLayoutTest());
		Component label = Gui.findAll(frame[0].getContentPane(), JLabel.class).get(0);
		Component field = Gui.findAll(frame[0].getContentPane(), JTextField.class).get(0);
		assertEquals(0, label.getX());
		// The field starts 5 pixels after the label ends: a label 40 wide at x 0 puts the field at
		// 45.
		assertEquals(label.getX() + label.getWidth() + 5, field.getX());
		assertTrue("the window fits the field", frame[0].getContentPane().getWidth() >= field.getX() + field.getWidth());
		assertTrue(frame[0].getContentPane().getHeight() >= field.getHeight());
	}
}
