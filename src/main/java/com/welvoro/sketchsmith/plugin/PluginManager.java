package com.welvoro.sketchsmith.plugin;

import java.util.LinkedList;

/**
 * Keeps the Canvas plugins from the arrays it is given and ignores every other kind.
 */
public class PluginManager {
	private LinkedList<Plugin.Canvas> canvasList = new LinkedList<Plugin.Canvas>();
	private int selectedCanvasIndex = 0;
	
	public void setPlugins(Plugin[] plugins) {
		// Each call appends, so passing the same array twice lists its canvases twice.
		for(int i = 0; i < plugins.length; i++) {
			if(plugins[i] instanceof Plugin.Canvas) {
				canvasList.add((Plugin.Canvas)plugins[i]);
			}
		}
	}
	
}
