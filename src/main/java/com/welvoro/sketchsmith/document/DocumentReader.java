/*
 * Both read methods return null for every input.
 */
package com.welvoro.sketchsmith.document;

import java.io.File;
import java.io.InputStream;

public class DocumentReader {
	public Document readDocumentFromFile(File f) {
		//TODO Implement document reader and writer
		return null;
	}
	
	/**
	 * Codes for the mode argument of readDocumentFromStream.
	 */
	public static final int STREAM_JPEG = 0;
	public static final int STREAM_PNG = 1;
	public static final int STREAM_SWIP = 2;
	
	public Document readDocumentFromStream(InputStream in, int mode) {
		return null;
	}
	
}
