package com.welvoro.sketchsmith;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * Stand-alone window for trying SpringLayout, launched by its own main method.
 */
public class SpringLayoutTest extends JFrame {
	public SpringLayoutTest() {
		this.setSize(500, 500);
		SpringLayout layout = new SpringLayout();
		this.getContentPane().setLayout(layout);
		JLabel label = new JLabel("Label 1:");
		label.setSize(100, 20);
		// The SpringLayout constants are passed as add constraints; the label stays at the origin
		// and the field's position comes from the putConstraint below.
		this.getContentPane().add(label, SpringLayout.WEST);
		JTextField field = new JTextField("Some Text");
		this.getContentPane().add(field, SpringLayout.EAST);
		// Pins the field's west edge 5 pixels right of the label's east edge.
		layout.putConstraint(SpringLayout.WEST, field, 5, SpringLayout.EAST,
				label);
		// The content pane's east and south edges follow the field, so pack() fits around it.
		layout.putConstraint(SpringLayout.EAST, this.getContentPane(), 5, SpringLayout.EAST, field);
		layout.putConstraint(SpringLayout.SOUTH, this.getContentPane(), 5, SpringLayout.SOUTH, field);
		this.pack();
		this.setVisible(true);
	}

	public static void main(String[] args) {
		new SpringLayoutTest();
	}
}
