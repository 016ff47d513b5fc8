package com.welvoro.sketchsmith.plugin;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Class loader whose class path grows as plugin folders and JARs are added; classes not found
 * there come from the program's own class path.
 */
public class JarFileLoader extends URLClassLoader {
	public JarFileLoader(URL[] urls) {
		// The parent is the loader that loaded this class, so plugins resolve the program's own
		// classes through it instead of loading copies.
		super(urls, JarFileLoader.class.getClassLoader());
	}

	/**
	 * File.toURI ends the URI of an existing folder with a slash, which URLClassLoader needs in
	 * order to read it as a folder of classes.
	 */
	public void addFile(String dir) throws MalformedURLException {
		addURL(new File(dir).toURI().toURL());
	}

	public void addJarFile(String jar) throws MalformedURLException {
		addURL(new File(jar).toURI().toURL());
	}
}
