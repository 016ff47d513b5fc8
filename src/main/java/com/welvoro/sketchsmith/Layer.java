/*
 * An ARGB image that carries a display name and an optional rectangle of updated area.
 * Construction clears it to full transparency, and callers set or clear the rectangle to mark what
 * changed.
 */
package com.welvoro.sketchsmith;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class Layer extends BufferedImage {
	private String name;
	public boolean isModified = true;
	private Rectangle2D.Double updatedArea;
	public String getName(){
		return name;
	}
	public void setName(String name){
		this.name = name;
	}
	public Layer(int width, int height, String name){
		super(width, height, BufferedImage.TYPE_INT_ARGB);
		this.name = name;
		this.clear();
	}
	public void clear(){
		Graphics2D g = this.createGraphics();
		// SRC makes the alpha-0 fill replace pixels; under the default source-over, drawing a
		// fully transparent colour would leave them unchanged.
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC));
		g.setColor(new Color(0,0,0,0));
		g.fillRect(0,0,this.getWidth(),this.getHeight());
		g.dispose();
	}
	public void setUpdatedArea(int x, int y, int width, int height){
		updatedArea = new Rectangle2D.Double(x, y, width, height);
	}
	public void clearUpdatedArea(){
		updatedArea = null;
	}
	public void setUpdatedArea(Rectangle2D.Double rect){
		updatedArea = rect;
	}
	public Rectangle2D.Double getUpdatedArea(){
		return updatedArea;
	}
	/**
	 * Looks only at updatedArea and ignores the public isModified field, which starts true and is
	 * set separately by callers.
	 */
	public boolean isModified(){
		if(updatedArea != null){
			return true;
		}
		return false;
	}
	public String toString(){
		return name;
	}
}
