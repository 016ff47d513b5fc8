/*
 * Hands out the document manager by asking the wrapped Main on every call, so nothing is cached.
 */
package com.welvoro.sketchsmith;

import com.welvoro.sketchsmith.document.DocumentManager;

public class EnvContext {
	private Main main;
	public EnvContext(Main m){
		main = m;
	}
	public DocumentManager getDocumentManager(){
		return main.getDocumentManager();
	}
}
