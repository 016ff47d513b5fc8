/*
 * Finds plugin directories under a folder, reads each one's XML manifest, and creates its plugin
 * class through a jar class loader. Name, version and, for SplashTool, the executelast flag come
 * from manifest paths. A plugin that fails to load is printed and skipped, so the others still
 * load. One shared instance, created on first use, keeps every manifest and plugin it has loaded.
 */
package com.welvoro.sketchsmith.plugin;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;

public class PluginLoader {
	
	private LinkedList<PluginManifest> manifests = new LinkedList<PluginManifest>();
	private JarFileLoader loader  = new JarFileLoader(new URL[0]);
	private LinkedList<Plugin> plugins = new LinkedList<Plugin>();
	
	/**
	 * Returns every plugin loaded so far, so a second call also returns those from the first. A
	 * manifest is stored before its plugin is built, so it stays listed even if building fails.
	 */
	public Plugin[] loadPlugins(String dir) {
		try {
			loader.addFile(dir);
		}
		catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		ArrayList<File> files = listPluginFiles(new File(dir));
		for(int i = 0; i < files.size(); i++) {
			try {
				PluginManifest manifest = loadManifest(files.get(i));
				manifests.add(manifest);
				Plugin plugin = loadPlugin(manifest);
				plugins.add(plugin);
				plugin.setManifest(manifest);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		return plugins.toArray(new Plugin[plugins.size()]);
	}
	
	
	public Plugin loadPlugin(PluginManifest man) throws MalformedURLException, Exception {
		// An empty jar path means the class is looked up only through what the loader already
		// holds.
		if(!man.getValue("/plugin/jar").isEmpty())
			loader.addJarFile(man.getValue("/plugin/jar"));
		System.out.println("Loading..: " + man.getValue("/plugin/class"));
		// Needs a public no-argument constructor; a class that is not a Plugin fails the cast and
		// the plugin is skipped.
		Plugin p = (Plugin) loader.loadClass(man.getValue("/plugin/class")).newInstance();
		p.setName(man.getValue("/plugin/name"));
		// A version that is not a whole number throws, and the plugin is skipped.
		p.setVersion(Integer.valueOf(man.getValue("/plugin/version")));
		if(p instanceof Plugin.SplashTool) {
			((Plugin.SplashTool)p).setExecuteAfterEventModifications(Boolean.parseBoolean(man.getValue("/plugin/executelast")));
		}
		return p;
	}
	
    /**
     * A directory gives its first XML file in the order listFiles returns, which the platform does
     * not define.
     */
    public PluginManifest loadManifest(File file) throws Exception {
    	if(file.toString().endsWith(".xml") && file.isFile()) 
    		return new PluginManifest(file.toString());
    	else if(file.isDirectory()){
        	File[] files = file.listFiles();
        	for(int i = 0; i < files.length; i++) {
        		if(files[i].isFile() && files[i].toString().endsWith(".xml"))
        			return (new PluginManifest(files[i].toString()));
        	}
    	}
    	throw new IllegalArgumentException("File or directory does not contain a valid xml manifest!! : " + file.toString());
    }
    
    /**
     * Returns each directory that directly holds an XML file, once however many it holds.
     */
    public ArrayList<File> listPluginFiles(File file) {
    	// Example: a/x.xml, a/y.xml and b/sub/z.xml under the root give [a, b/sub]; a directory
    	// that holds an XML file and a subdirectory with one is listed, and so is the
    	// subdirectory.
    	ArrayList<File> files = new ArrayList<File>();
    	if(file.isDirectory()) {
    		// listFiles returns null when the directory cannot be read; it is then skipped.
    		File[] listedFiles = file.listFiles();
    		if(listedFiles == null)
    			return files;
    		for(int i = 0; i < listedFiles.length; i++) {
    			if(!listedFiles[i].isFile()) {
    				ArrayList<File> foundFiles = listPluginFiles(listedFiles[i]);
    	    		for(int j = 0; j < foundFiles.size(); j++)
    	    			files.add(foundFiles.get(j));
    			}
    			else {
    				// a manifest marks its directory as a plugin
    				if(listedFiles[i].toString().endsWith(".xml") && !files.contains(listedFiles[i].getParentFile()))
    					files.add(listedFiles[i].getParentFile());
    			}
    		}
    		return files;
    	}
    	return files;
    }
	
	private static class PluginLoaderHolder {
		private static final PluginLoader INSTANCE = new PluginLoader();
	}

	public static PluginLoader getInstance() {
		return PluginLoaderHolder.INSTANCE;
	}
	
	private PluginLoader() {
		
	}
}
