/*
 * Scrolls its view opposite to mouse drags. Each drag call shifts the view position by the
 * pointer's movement since the last call and clamps it to the view's bounds, and mouseReleased
 * makes the next drag start fresh.
 */
package com.welvoro.sketchsmith.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JViewport;

public class DragViewport extends JViewport
{
	int lastX = 0;
	int lastY = 0;
	boolean dragStart = true;
	
	//--------------------------------------------------------------------------
	
	public DragViewport()
	{
		super();
		
		this.setLayout(null);
	}
	
	public Dimension getPreferredSize()
	{
		return(this.getView().getSize());
	}
	
	public void mouseDragged(int eventX, int eventY)
	{
		// On the first call of a drag the last position equals the event position, so the view
		// does not jump.
		if (this.dragStart)
		{
			this.lastX = eventX;
			this.lastY = eventY;
		}
		
		Component c = this.getView();
		Point p = this.getViewPosition();
		
		// Example: view x 100, last pointer x 50 and new pointer x 70 give x = 80, so the content
		// follows the pointer.
		int x = p.x - (eventX - this.lastX);
		int y = p.y - (eventY - this.lastY);
		
		// The right and bottom edges are clamped alike.
		if (x + this.getExtentSize().getWidth() > c.getWidth())
		{
			x = (int)(c.getWidth() - this.getExtentSize().getWidth());
		}
		
		if (y + this.getExtentSize().getHeight() > c.getHeight())
		{
			y = (int)(c.getHeight() - this.getExtentSize().getHeight());
		}
		
		// The zero clamps run last, so a view smaller than the viewport is pinned at 0.
		if (x < 0)
		{
			x = 0;
		}
		
		if (y < 0)
		{
			y = 0;
		}
		
		this.setViewPosition(new Point(x, y));

		this.lastX = eventX;
		this.lastY = eventY;
		this.dragStart = false;
		
		this.repaint();
	}
	
	public void mouseReleased()
	{
		this.dragStart = true;
	}
}
