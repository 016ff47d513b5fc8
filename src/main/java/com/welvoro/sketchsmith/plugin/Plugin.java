/*
 * Defines what every plugin offers: a name, a version, a manifest, and load and unload hooks that
 * receive the application's state context. Two abstract bases fill in the name, version and
 * manifest storage: SplashTool for tools with a control panel, a menu item and an event handler,
 * and Canvas for Swing panels that show a document and send input to a listener. The loader sets
 * name, version and manifest after it creates an instance.
 */
package com.welvoro.sketchsmith.plugin;

import com.welvoro.sketchsmith.Main;
import com.welvoro.sketchsmith.document.Document;
import com.welvoro.sketchsmith.event.CanvasEventListener;
import com.welvoro.sketchsmith.net.UserEvent;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;

public interface Plugin {
	public int getVersion();
	public void setVersion(int version);
	
	public String getName();
	public void setName(String name);
	
	public void setManifest(PluginManifest m);
	public PluginManifest getManifest();
	
	public void onLoad(Main.StateContext context);
	public void onUnload();
	
	
	public static abstract class SplashTool implements Plugin, ActionListener {
		private PluginManifest m;
		/**
		 * Set by the loader from the manifest's executelast value; only read back through its
		 * getter.
		 */
		private boolean executeAfterEventModifications = false;
		public abstract Container getControlPanel();
		
		public void setManifest(PluginManifest m) {
			this.m = m;
		}
		@Override
		public PluginManifest getManifest() {
			return m;
		}
		
		public abstract JMenuItem getMenuItem();
		public boolean executeAfterEventModifications() {
			return executeAfterEventModifications;
		}
		public void setExecuteAfterEventModifications(boolean order) {
			executeAfterEventModifications = order;
		}

		/**
		 * Adds the name's character codes and divides by 13, so "ab" gives (97 + 98) / 13 = 15.
		 * Names with the same letters in any order hash alike.
		 */
		public int hashCode() {
			int hash = 0;
			char[] name = getName().toCharArray();

			for(int i = 0; i < name.length; i++) {
				hash += name[i];
			}
			
			hash /= 13;
			
			return hash;
		}
		
		/**
		 * Receives a user event with the state context and returns a user event.
		 */
		public abstract UserEvent onEvent(UserEvent c, Main.StateContext context);

		
		private int version = 0;
		private String name = "unnamed";

		@Override
		final public void setVersion(int version) {
			this.version = version;
		}
		@Override
		final public int getVersion() {
			return version;
		}

		@Override
		final public void setName(String name) {
			this.name = name;
		}
		@Override
		final public String getName() {
			return name;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			
		}
		
		/**
		 * This will return an array of menu path components.
		 * @return A Menu Path
		 */
		public String[] getMenuPaths() {
			try {
				// The value is split on commas; "File,Open" gives {"File", "Open"}. Any failure,
				// such as a missing manifest, is printed and yields an empty array.
				return getManifest().getValue("plugin/menupath").split(",");
			}
			catch(Exception e) {
				e.printStackTrace();
				return new String[]{};
			}
		}
		
		public boolean isSelectable() {
			try {
				// parseBoolean is true only for the text "true" in any case. A failure, such as no
				// manifest, is printed and counts as selectable.
				return Boolean.parseBoolean(getManifest().getValue("/plugin/selectable"));
			}
			catch(Exception x) {
				x.printStackTrace();
				return true;
			}
		}
	}
	
	/**
	 * A Swing panel plugin that holds the document it shows and the listener it reports input to,
	 * with the same name-based hash as SplashTool.
	 */
	public static abstract class Canvas extends JPanel implements Plugin {
		private int version = 0;
		private String name = "unnamed";
		private CanvasEventListener canvasListener;
		private PluginManifest m;
		private Document doc;
		
		public void setManifest(PluginManifest m) {
			this.m = m;
		}
		public PluginManifest getManifest() {
			return m;
		}
		
		public int hashCode() {
			int hash = 0;
			char[] name = getName().toCharArray();

			for(int i = 0; i < name.length; i++) {
				hash += name[i];
			}
			
			hash /= 13;
			
			return hash;
		}
		
		public Canvas(CanvasEventListener listener) {
			super();
			// The listener is fixed at construction; there is no setter.
			canvasListener = listener;
		}
		
		public CanvasEventListener getCanvasListener() {
			return canvasListener;
		}
		
		public void setDocument(Document doc) {
			this.doc = doc;
		}

		public Document getDocument() {
			return doc;
		}
		
		@Override
		final public void setVersion(int version) {
			this.version = version;
		}
		@Override
		final public int getVersion() {
			return version;
		}

		@Override
		final public void setName(String name) {
			this.name = name;
		}
		@Override
		final public String getName() {
			return name;
		}		
	}	
}
