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
		// The SpringLayout constants are passed as add constraints; the label's position comes
		// only from the putConstraint below.
		this.getContentPane().add(label, SpringLayout.WEST);
		JTextField field = new JTextField("Some Text");
		this.getContentPane().add(field, SpringLayout.EAST);
		// Pins the label's east edge 5 pixels from the field's west edge.
		layout.putConstraint(SpringLayout.EAST, label, 5, SpringLayout.WEST,
				field);
		this.pack();
		this.setVisible(true);
	}

	public static void main(String[] args) {
		new SpringLayoutTest();
	}
}
