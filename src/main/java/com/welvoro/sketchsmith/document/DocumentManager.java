/*
 * Holds the open documents in a list, with one index marking the active one.
 */
package com.welvoro.sketchsmith.document;

import java.util.LinkedList;

public class DocumentManager {
	private LinkedList<Document> documents = new LinkedList<Document>();
	private int documentIndex = 0;
	
	public void setActiveDocument(int index) {
		// No bounds check; an index past the end only fails when getActiveDocument is called.
		documentIndex = index;
	}
	
	public Document getActiveDocument() {
		return documents.get(documentIndex);
	}
	
	public Document getDocument(int index) {
		return documents.get(index);
	}
	
	public LinkedList<Document> getDocuments() {
		return documents;
	}
	
	public void closeDocument(Document d) {
		documents.remove(d);
		// Closing the last document while it is active makes the one before it active.
		if(documentIndex > 0 && documentIndex >= documents.size())
			documentIndex = documents.size() - 1;
	}
	
	public int addDocument(Document d) {
		if(d!=null) {
			documents.add(d);
			// indexOf finds the first equal entry, so a document added twice reports its first
			// position.
			return documents.indexOf(d);
		}
		else
			throw new NullPointerException("Document cannot be null!");
	}
}
