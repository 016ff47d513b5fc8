/*
 * Composites a document's layers into an off-screen background image and copies the visible part
 * of it to the component on each paint. setDocument must run first for a non-null document,
 * because it sizes the component to the document and creates the background and the always-top
 * scratch layer that painting relies on. Layers are drawn from the last index down to 0. An
 * optional scratch layer is drawn right after the layer at scratchIndex, and the top scratch layer
 * is drawn over everything and then cleared.
 */
package com.welvoro.sketchsmith.ui;

import com.welvoro.sketchsmith.Layer;
import com.welvoro.sketchsmith.Main;
import com.welvoro.sketchsmith.document.Document;
import com.welvoro.sketchsmith.event.CanvasEventListener;
import com.welvoro.sketchsmith.plugin.Plugin;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class DefaultCanvas extends Plugin.Canvas
{
	/**
	 * Off-screen image the layers are composited into; paintComponent copies its visible part to
	 * the screen.
	 */
	private Layer backg;
	
	/**
	 * Drawn right after the document layer at scratchIndex, and only while its isModified flag is
	 * set.
	 */
	private Layer scratchLayer;
	private int scratchIndex = 0;
	private Layer topScratchLayer;
	
	//-----------------------------------------------------------------------------
	
	public DefaultCanvas(final CanvasEventListener l)
	{
		super(l);
		
		BufferedImage img = new Layer(3,3,null);
		Cursor c = Toolkit.getDefaultToolkit().createCustomCursor(img, new Point(2,2), "ClearCursor");
		this.setCursor(c);
	}
	
	@Override
	public void onUnload() {}

	@Override
	public void onLoad(Main.StateContext context) {}
	
	//-----------------------------------------------------------------------------
	
	public Layer getAlwaysTopScratchLayer()
	{
		// Created lazily at the document size; unlike the variable scratch layer it is not rebuilt
		// when the size changes, so setDocument resets it to null.
		if (this.topScratchLayer == null)
		{
			return this.topScratchLayer = new Layer(this.getDocument().getWidth(), this.getDocument().getHeight(), null);
		}
		
		return this.topScratchLayer;
	}
	
	public Layer getVariableScratchLayer()
	{
		// Rebuilt when missing or when its size differs from the document's, so the returned image
		// is always document-sized; a rebuild discards its earlier content.
		if (this.scratchLayer == null || (this.scratchLayer.getWidth() != this.getDocument().getWidth() || this.scratchLayer.getHeight() != this.getDocument().getHeight()))
		{
			return this.scratchLayer = new Layer(this.getDocument().getWidth(), this.getDocument().getHeight(), "scratch");
		}
		
		return this.scratchLayer;
	}
	
	public void setScratchLayer(int index)
	{
		this.scratchIndex = index;
	}
	
	private Rectangle2D repaintDocument()
	{
		if (this.backg != null)
		{
			Graphics2D g = this.backg.createGraphics();
			
			Rectangle2D.Double masterRect = new Rectangle2D.Double(this.getDocument().getWidth(), this.getDocument().getHeight(), 0D, 0D);
			
			for (int i = 0; i < this.getDocument().getLayers().size(); i++)
			{
				// Resetting the flag here means each layer's updated area is folded into
				// masterRect once per change.
				if (this.getDocument().getLayers().get(i).isModified)
				{
					this.getDocument().getLayers().get(i).isModified = false;
					Rectangle2D.Double p = this.getDocument().getLayers().get(i).getUpdatedArea();
					
					if (p != null)
					{
						// masterRect keeps the smallest x and y and the largest width and height
						// seen, starting from (documentWidth, documentHeight, 0, 0).
						if (p.x < masterRect.x)
						{
							masterRect.x = p.x;
						}
						
						if (p.y < masterRect.y)
						{
							masterRect.y = p.y;
						}
						
						if (p.width > masterRect.width)
						{
							masterRect.width = p.width;
						}
						
						if (p.height > masterRect.height)
						{
							masterRect.height = p.height;
						}
					}
				}
			}
		
			//draw white rectangle
			g.setColor(Color.white);
			g.fill(this.getVisibleRect());
			
			for (int i = this.getDocument().getLayers().size() - 1; i >= 0; i--)
			{
				Layer l = this.getDocument().getLayers().get(i);

				if (masterRect.x < 0)
				{
					masterRect.x = 0;
				}
				
				if (masterRect.y < 0)
				{
					masterRect.y = 0;
				}
				
				if (masterRect.width + masterRect.x > this.getDocument().getWidth())
				{
					masterRect.width = this.getDocument().getWidth() - masterRect.x;
				}
				
				if (masterRect.height + masterRect.y > this.getDocument().getHeight())
				{
					masterRect.height = this.getDocument().getHeight() - masterRect.y;
				}
				
				// The region drawn is the component's visible rectangle, which replaces the
				// clamped bounds on every layer; getSubimage needs that rectangle inside the
				// layer, which holds while the component matches the document size.
				masterRect = new Rectangle2D.Double(this.getVisibleRect().x, this.getVisibleRect().y, this.getVisibleRect().width, this.getVisibleRect().height);
				
				//draw regular layer
				g.drawImage(l.getSubimage((int)masterRect.x, (int)masterRect.y, (int)masterRect.width, (int)masterRect.height), (int)masterRect.x, (int)masterRect.y, (int)masterRect.width, (int)masterRect.height, null);
				
				//if scratch layer, draw over regular layer
				if (this.scratchLayer != null && this.scratchLayer.isModified)
				{
					// Drawing the scratch layer directly after layer i places it above i and below
					// the lower indices, which are drawn later.
					if (this.scratchIndex == i)
					{
						g.drawImage(this.scratchLayer.getSubimage(this.getVisibleRect().x, this.getVisibleRect().y, this.getVisibleRect().width, this.getVisibleRect().height), this.getVisibleRect().x, this.getVisibleRect().y, this.getVisibleRect().width, this.getVisibleRect().height, null);
					}
				}
			}

			// This needs topScratchLayer to exist, which setDocument ensures before a document is
			// painted.
			if (this.topScratchLayer.isModified)
			{
				g.drawImage(this.topScratchLayer.getSubimage(this.getVisibleRect().x, this.getVisibleRect().y, this.getVisibleRect().width, this.getVisibleRect().height), this.getVisibleRect().x, this.getVisibleRect().y, this.getVisibleRect().width, this.getVisibleRect().height, null);
				this.topScratchLayer.clear();
			}
			
			g.dispose();
			
			// Returns the visible rectangle once any layer was drawn; with no layers it returns
			// the accumulated bounds, and with no background it returns null.
			return masterRect;
		}
		
		return null;
	}
	
	public void setDocument(Document d)
	{
		super.setDocument(d);
		
		if (d == null)
		{
			this.repaint();
			return;
		}
		
		this.setPreferredSize(new Dimension(d.getWidth(), d.getHeight()));
		this.setSize(d.getWidth(), d.getHeight());
		// A fresh background and null scratch layers make every image match the new document size.
		this.backg = new Layer(d.getWidth(), d.getHeight(), null);
		this.topScratchLayer = null;
		this.scratchLayer = null;
		this.getAlwaysTopScratchLayer(); //workaround to get the topScratchLayer defined
		
		Graphics2D g = this.backg.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, this.backg.getWidth(), this.backg.getHeight());
		g.dispose();
		
		this.invalidate();
		this.repaint();
	}
	
	public Dimension getMaximumSize()
	{
		// Short.MAX_VALUE is the usual Swing upper bound for a component size.
		return new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);
	}
	
	public Dimension getPreferredSize()
	{
		if (this.getDocument() != null)
		{
			return new Dimension(this.getDocument().getWidth(), this.getDocument().getHeight());
		}
		else
		{
			return super.getPreferredSize();
		}
	}
	
	public void paintComponent(Graphics graphics)
	{
		// A copy is painted with and disposed, so Swing's own Graphics stays usable.
		Graphics2D g = (Graphics2D) graphics.create();
		
		if (this.getDocument() != null)
		{
			this.repaintDocument();
			Rectangle viewRect = this.getVisibleRect();
			
			g.drawImage(this.backg.getSubimage(viewRect.x, viewRect.y, viewRect.width, viewRect.height), viewRect.x, viewRect.y, viewRect.width, viewRect.height, null);
		}
		else if (this.getWidth() > 0 && this.getHeight() > 0 && this.isEnabled())
		{
			// Without a document nothing is drawn; the background is only replaced by a blank
			// layer of the component's size.
			this.backg = new Layer(this.getWidth(), this.getHeight(), null);
		}
		
		g.dispose();
	}
}
