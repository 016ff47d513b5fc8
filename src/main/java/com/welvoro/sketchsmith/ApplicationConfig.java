/*
 * Reuses the manifest superclass for the application's config; the constructor only forwards its
 * argument.
 */
package com.welvoro.sketchsmith;

import com.welvoro.sketchsmith.plugin.PluginManifest;

class ApplicationConfig extends PluginManifest{

	public ApplicationConfig(String config) throws Exception {
		super(config);
	}

}
