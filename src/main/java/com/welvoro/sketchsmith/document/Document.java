/*
 * Keeps one image's layers, each sized to the document's width and height, with a modified flag
 * and an optional backing file. The active layer is a plain position in the list, clamped on
 * removal but not moved by insertion or reordering.
 */
package com.welvoro.sketchsmith.document;

import com.welvoro.sketchsmith.Layer;

import java.awt.Image;
import java.io.File;
import java.util.LinkedList;

public class Document {
	private LinkedList<Layer> layers = new LinkedList<Layer>();
	private boolean isModified = false;
	private File file = null;
	private int width, height, activeLayer = 0;
	
	public int getActiveLayerIndex() {
		return activeLayer;
	}
	
	public Layer getActiveLayer() {
		return layers.get(activeLayer);
	}
	
	/**
	 * Inserts at the active position, not the end, so the new layer lands before the active one
	 * and, the index being unchanged, becomes active: with [A] and index 0, adding B gives [B, A]
	 * with B active.
	 */
	public void appendNewLayer(String title) {
		Layer l = new Layer(width, height, title);
		layers.add(getActiveLayerIndex(), l);
	}
	
	public void removeLayer(Layer l) {
		layers.remove(l);
		// Removing the last layer while it is active makes the one before it active.
		if(activeLayer > 0 && activeLayer >= layers.size())
			activeLayer = layers.size() - 1;
	}
	
	public void shiftLayerTo(Layer l, int pos) {
		// pos counts positions after l is taken out, and a layer not in the list makes remove(-1)
		// throw. The active index stays put, so it then names whichever layer sits there.
		layers.add(pos, layers.remove(layers.indexOf(l)));
	}
	
	public void setActiveLayer(int activeLayer) {
		if(activeLayer<0)
			throw new IndexOutOfBoundsException("Cannot have a negative active layer index!!");
		else
			this.activeLayer = activeLayer;
	}
	
	public void setActiveLayer(Layer l) {
		activeLayer = layers.indexOf(l);
		if(activeLayer<0)
			throw new IndexOutOfBoundsException("Cannot have a negative active layer index!! How is this even happening?!");
	}
	
	public Document(int width, int height) {
		layers.add(new Layer(width, height, "Layer 0"));
		this.width = width;
		this.height = height;
	}
	
	public Document(String file) {
	}
	
	public Document(Image image) {
	}
	
	public LinkedList<Layer> getLayers() {
		return layers;
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public boolean isModified() {
		// Once any layer reports a change, the document flag is set, and no method here clears it
		// again.
		if (isModified == true)
			return true;
		else {
			for (int i = 0; i < layers.size(); i++) 
			{
				if (layers.get(i).isModified == true) 
				{
					isModified = true;
					return true;
				}
			}
		}
		return false;
	}
	
	public void setModified() {
		isModified = true;
	}
	
	public boolean hasFile() {
		if(file != null)
			return true;
		else
			return false;
	}
	
	public void setFile(String s) {
		file = new File(s);
		// Both checks are false for a path that does not exist, so only an existing file is kept;
		// a rejected path also drops any earlier file.
		if(!(file.canWrite() && file.canRead())) {
			file = null;
			throw new IllegalArgumentException("Error: File cannot be written/read!");
		}
	}
}
