package com.welvoro.sketchsmith.document;

/**
 * Has no members yet.
 */
public class DocumentWriter {
	
	//TODO Implement DocumentReader and Writer.
}
