package com.welvoro.sketchsmith;

import com.welvoro.sketchsmith.document.Document;
import com.welvoro.sketchsmith.document.DocumentManager;
import com.welvoro.sketchsmith.event.CanvasEventListener;
import com.welvoro.sketchsmith.net.UserEvent;
import com.welvoro.sketchsmith.plugin.Plugin;
import com.welvoro.sketchsmith.plugin.PluginLoader;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Central controller: turns canvas input into UserEvents and passes them through the plugins.
 */
public class Main implements CanvasEventListener {
	//Application config file
	public static final String APPLICATION_CONFIG_FILE = "config/config.xml";
	//Array of key-value pairs for configuration
	protected Properties settings = new Properties();
	//Application configuration to read data (like plugins etc)
	public final ApplicationConfig config = loadConfig();
	private Color primaryColor = Color.black;
	private Color secondaryColor = Color.white;
	private UIManager uiManager;
	private DocumentManager documentManager = new DocumentManager();
	/**
	 * Plugin lists are static and filled once in the static block, when the class loads.
	 */
	private static ArrayList<Plugin.SplashTool> splashPlugins = new ArrayList<Plugin.SplashTool>();
	private static ArrayList<Plugin.Canvas> canvasPlugins = new ArrayList<Plugin.Canvas>();
	private static final String PLUGIN_DIR = "plugins/";
	private static Plugin[] statPlugins;
	private static void loadPlugins(){
		PluginLoader loader = PluginLoader.getInstance();
		statPlugins = loader.loadPlugins(PLUGIN_DIR);
	}
	public Color[] getSelectedColors(){
		return new Color[]{primaryColor, secondaryColor};
	}
	public Main(){
		loadSettings();
		if(!settings.containsKey("username")){
			settings.put("username", System.getProperty("user.name"));
			System.out.println("Set initial username");
		}
			// UIManager is created here but set up later on the EDT, so plugins loaded below may
			// run before the UI exists.
			uiManager = new UIManager(this);
			// Set up the UI on the event dispatch thread
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					uiManager.setup();
				}
			});
			// Plugins get onLoad from this thread; JaltaZo posts its replay to the event thread.
			for(int i = 0; i<statPlugins.length; i++){
				statPlugins[i].onLoad(getContext());
			}
			uiManager.statusMessage("Status is good!");
			// Hook up all the menu items
			SwingUtilities.invokeLater(new Runnable(){
				@Override
				public void run() {
					uiManager.setupMenuBar();
				}
			});		
	}

	// Passes a user event through all the splash tools
	public void onUserEvent(UserEvent ue) {
		// Loop through DESIGNATED SPLASH TOOLS and determine which ones have event modifications
		// If it's marked to be executed before the modifications happen
		for (int i = 0; i < splashPlugins.size(); i++) {
			if (splashPlugins.get(i).executeAfterEventModifications() != true) {
				ue = splashPlugins.get(i).onEvent(ue,getContext());
			}
		}
		// Now try to run the loop again for the after-modifcation crowd
		for (int i = 0; i < splashPlugins.size(); i++) {
			if (splashPlugins.get(i).executeAfterEventModifications() == true) {
				// Return values are ignored here, so these tools cannot change the event.
				splashPlugins.get(i).onEvent(ue,getContext());
			}
		}
		//Repaint
		this.getUiManager().getCanvas().repaint();
	}
	
	
	public StateContext getContext(){
		return new StateContext(this);
	}
	
	public class StateContext{
		private Main main;
		private StateContext(Main m){
			main = m;
		}
		public final Main getController(){
			return main;
		}
	}
	static{
		// Load the plugins and sort them by type
		loadPlugins();
		for (int i = 0; i < statPlugins.length; i++) {
			if (statPlugins[i] instanceof Plugin.SplashTool) {
				splashPlugins.add((Plugin.SplashTool) statPlugins[i]);
			} else if (statPlugins[i] instanceof Plugin.Canvas) {
				canvasPlugins.add((Plugin.Canvas) statPlugins[i]);
			} else {
				System.err.println("Warning: plugin is not instance of pre-defined plugin types; cannot handle.");
			}

		}
		System.out.println("Using OS:" + System.getProperty("os.name"));
		System.out.println("CWD: " + System.getProperty("user.dir"));
	}
	/**
	 * -1 until a plugin is selected, so events match no plugin hash.
	 */
	int selectedPluginHash = -1;
	public void onPluginSelected(int hash){
		this.selectedPluginHash = hash;
	}
	@Override
	public void inputDragged(int x, int y, double pressure, int type) {
		// See doc on this method
		UserEvent e = new UserEvent();
		//Fill data; event type 0 is a drag
		e.putIntValue("x", x);
		e.putIntValue("y", y);
		e.putDoubleValue("pressure", pressure);
		e.putIntValue("primaryColor", primaryColor.getRGB());
		e.putIntValue("inputType", type);
		e.putIntValue("eventType", UserEvent.EVENT_TYPE_DRAGGED);
		e.putIntValue("selectedPluginHash", selectedPluginHash);
		// Events built here are tagged local; the brush instead checks networkGenerated.
		e.put("local", "true");
		onUserEvent(e);		
	}
	@Override
	public void inputReleased(int x, int y, int type){
		// See doc on this method
		UserEvent e = new UserEvent();
		//Fill data; event type 1 is a release
		e.putIntValue("x", x);
		e.putIntValue("y", y);
		// Release and hover carry zero pressure, so a stroke width derived from them would be 0.
		e.putDoubleValue("pressure", 0);
		e.putIntValue("primaryColor", primaryColor.getRGB());
		e.putIntValue("inputType", type);
		e.putIntValue("eventType", UserEvent.EVENT_TYPE_RELEASED);
		e.putIntValue("selectedPluginHash", selectedPluginHash);
		e.put("local", "true");
		onUserEvent(e);		
	}
	@Override
	public void inputHovered(int x, int y, int type) {
		//Put all neccessary data for a cursor update
		UserEvent e = new UserEvent();
		//Fill data; event type 2 is a cursor update
		e.putIntValue("x", x);
		e.putIntValue("y", y);
		e.putDoubleValue("pressure", 0);
		e.putIntValue("primaryColor", primaryColor.getRGB());
		e.putIntValue("inputType", type);
		e.putIntValue("eventType", UserEvent.EVENT_TYPE_HOVERED);
		e.putIntValue("selectedPluginHash", selectedPluginHash);
		e.put("local", "true");
		onUserEvent(e);		
	}
	public void onColorSelected(Color primary, Color secondary) {
		if(primary != null){
			primaryColor = primary;
		}
		if(secondary != null){
			secondaryColor = secondary;
		}
	}

	public void onDocumentSelected(Document doc) {
	}

	public void onNewDocumentRequest(int width, int height) {
		int docIndex = documentManager.addDocument(new Document(width, height));
		documentManager.setActiveDocument(docIndex);
		uiManager.switchDocument(documentManager.getActiveDocument());
	}

	/**
	 * Closes the active document; the canvas then shows the last one still open, or none.
	 */
	public void onCloseRequest() {
		if (documentManager.getDocuments().isEmpty()) {
			return;
		}
		documentManager.closeDocument(documentManager.getActiveDocument());
		if (documentManager.getDocuments().isEmpty()) {
			uiManager.switchDocument(null);
		} else {
			documentManager.setActiveDocument(documentManager.getDocuments().size() - 1);
			uiManager.switchDocument(documentManager.getActiveDocument());
		}
	}

	public void onNewLayerRequest(String name) {
		this.documentManager.getActiveDocument().appendNewLayer(name);
		uiManager.updateLayerList();
	}

	public void onSaveRequest(String path) {
		if(!new File(path).isDirectory()){
			try {
				// The picture is composed as the canvas does: from the last layer to the first, so
				// the layer at index 0 ends up on top.
				Document doc = getDocumentManager().getActiveDocument();
				BufferedImage picture = new BufferedImage(doc.getWidth(), doc.getHeight(), BufferedImage.TYPE_INT_ARGB);
				Graphics2D g = picture.createGraphics();
				for (int i = doc.getLayers().size() - 1; i >= 0; i--) {
					g.drawImage(doc.getLayers().get(i), 0, 0, null);
				}
				g.dispose();
				ImageIO.write(picture, "png", new File(path));
				settings.put("hasSaved", "true");
			} catch (IOException e1) {
				e1.printStackTrace();
				JOptionPane.showMessageDialog(uiManager.getMainFrame(), "Error: Could not save image: \n" + e1.getMessage());
				}
		}
		else{
			JOptionPane.showMessageDialog(uiManager.getMainFrame(), "Error: Could not save image, file is a directory.");
		}
	}

	public void onWindowClosing() {
		saveSettings();
		// Unloading closes the backup writer; System.exit afterward stops its thread even if still
		// polling.
		unloadPlugins();
		System.exit(0);
	}
	
	public void unloadPlugins(){
		System.out.println("Trying to unload");
		for(int i = 0; i<this.getCanvasPlugins().size(); i++){
			this.getCanvasPlugins().get(i).onUnload();
		}
		for(int i = 0; i < this.getSplashPlugins().size(); i++){
			this.getSplashPlugins().get(i).onUnload();
		}
	}
	
	public Properties getSettings(){
		return this.settings;
	}
	
	public ApplicationConfig getConfig(){
		return this.config;
	}
	
	public UIManager getUiManager(){
		return this.uiManager;
	}
	
	public ArrayList<Plugin.SplashTool> getSplashPlugins(){
		return splashPlugins;
	}
	
	public ArrayList<Plugin.Canvas> getCanvasPlugins(){
		return canvasPlugins;
	}
	
	public DocumentManager getDocumentManager(){
		return documentManager;
	}
	private void loadSettings(){
		try{
			File f = new File(config.getValue("/config/settings_file"));
        	if(f.exists() && f.isFile()){
        		try (FileInputStream in = new FileInputStream(f)) {
        			settings.load(in);
        		}
        		return;
        	}
        	else{
        		System.err.println("Warning: bad settings file, doesn't exist. Creating default settings.");
        	}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		//Configure defaults with this catch-all.
		settings = this.configureDefaultSettings(settings);
	}
	private void saveSettings(){
		try (FileOutputStream out = new FileOutputStream(new File(config.getValue("/config/settings_file")))) {
			settings.store(out, "Settings for Sketchsmith");
			return;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		}
		//Bad things here, not worth saving.
		System.err.println("Could not write settings :(");
	}
	private Properties configureDefaultSettings(Properties p){
		p.setProperty("mainWidth", "700");
		p.setProperty("mainHeight", "700");
		p.setProperty("hasSaved", Boolean.toString(true));
		return p;
	}

	/**
	 * A cell takes col1 when its column and row add up to an even number, col2 otherwise, so
	 * neighbours always differ.
	 */
	public static void drawCheckers(int width, int height, Color col1,
			Color col2, Graphics2D g) {
		int size = 5;
		// Rounds up by one cell: width 12 with size 5 gives 3 columns, covering up to 15.
		for (int x = 0; x < (width + size) / size; x++) {
			for (int y = 0; y < (height + size) / size; y++) {
				if ((x + y) % 2 == 1) {
					g.setColor(col2);
				} else {
					g.setColor(col1);
				}
				g.fillRect(x * size, y * size, size, size);
			}
		}
	}
	/**
	 * Any non-number returns -1, so an actual -1 input cannot be told apart from a parse failure.
	 */
	public static int atoi(String text){
		int out;
		try{
			out = Integer.valueOf(text);
		}
		catch(NumberFormatException e){
			return -1;
		}
		return out;
		
	}
	public ApplicationConfig loadConfig(){
		try {
			return new ApplicationConfig(APPLICATION_CONFIG_FILE);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("--------------------------");
			// A missing configuration aborts building Main, since settings and plugins depend on
			// it.
			throw new IllegalArgumentException("Error loading configuration file.");
		}
	}
	public static void main(String[] args){
		new Main();
	}
}
