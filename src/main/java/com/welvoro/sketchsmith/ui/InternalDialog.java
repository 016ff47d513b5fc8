/*
 * Shows an undecorated dialog that paints its own dark gray title bar and border and is moved by
 * dragging the title bar. Buttons added to it go into an inner panel below the bar, which paint
 * resizes before drawing. The main method shows a sample dialog.
 */
package com.welvoro.sketchsmith.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class InternalDialog extends JDialog
{
	private static final int TITLE_BAR_HEIGHT = 30;
	private static final int CLOSE_BUTTON_SIZE = 24;
	
	/**
	 * Rebuilt in paint from the current width; the one made in the constructor uses the width from
	 * before any setSize.
	 */
	private Rectangle titleBarRect;
	
	//------------------------------------------------------------------------

	public static void main(String[] args)
	{
		InternalDialog d = new InternalDialog(null);
		d.setSize(300, 500);
		d.setVisible(true);
		d.add(new JButton("Hello!"));
	}
	
	private boolean dragStart = true;
	private JPanel contentPane = new JPanel();
	
	public InternalDialog(Frame owner)
	{
		super(owner);
		
		this.setUndecorated(true);
		
		this.titleBarRect = new Rectangle(0, 0, this.getWidth(), TITLE_BAR_HEIGHT);
		
		this.getContentPane().add(this.contentPane);
		this.getContentPane().setLayout(null);
		
		this.contentPane.setLocation(2, TITLE_BAR_HEIGHT);
		
		this.addMouseMotionListener(new MouseAdapter()
		{
			int startDistX = 0;
			int startDistY = 0;
			
			public void mouseDragged(MouseEvent e)
			{
				// A drag starts only if its first event lies inside the title bar. It then
				// continues even when the pointer leaves the bar, until the mouse is released.
				if (InternalDialog.this.titleBarRect.contains(e.getPoint()) || !InternalDialog.this.dragStart)
				{
					if (!InternalDialog.this.dragStart)
					{
						// Keeps the grab point under the pointer: grabbing at (40,10) with the
						// pointer at screen (500,300) puts the dialog at (460,290).
						InternalDialog.this.setLocation(e.getXOnScreen() - this.startDistX, e.getYOnScreen() - this.startDistY);
					}
					else
					{
						this.startDistX = e.getX();
						this.startDistY = e.getY();
					}
					
					InternalDialog.this.dragStart = false;
				}
			}
		});
		
		this.addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				InternalDialog.this.dragStart = true;
				
				InternalDialog.this.repaint();
			}
		});
	}
	
	public Component add(Component comp)
	{
		// Only buttons go into the inner panel; other components go to the dialog's content pane,
		// which has no layout manager.
		if (comp instanceof JButton)
		{
			return this.contentPane.add(comp);
		}
		else
		{
			return super.add(comp);
		}
	}
	
	public void paint(Graphics graphics)
	{
		// Children are painted before the bar and the border, so those are drawn on top.
		this.contentPane.setSize(this.getWidth() - 4, this.getHeight() - TITLE_BAR_HEIGHT);
		
		this.paintComponents(graphics);
		
		this.titleBarRect = new Rectangle(0, 0, this.getWidth(), TITLE_BAR_HEIGHT);
		
		Graphics2D g = (Graphics2D) graphics;
		
		g.setColor(Color.darkGray);
		g.fill(this.titleBarRect);
		
		g.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
		
		System.out.println("painted");
	}
}
