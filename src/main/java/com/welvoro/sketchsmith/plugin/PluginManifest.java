/*
 * Parses one plugin manifest file into a DOM and answers XPath queries against it. All manifests
 * share one XPath object, created when the class loads. The constructor rejects a missing file or
 * a name not ending in .xml before parsing.
 */
package com.welvoro.sketchsmith.plugin;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

public class PluginManifest {
	private Document manifestDocument;
	
	private static final XPath xpath;
	
	static {
		xpath = XPathFactory.newInstance().newXPath();
	}
	
	public PluginManifest(String manifest) throws Exception {
		File manifestFile = new File(manifest);
		
		if (!manifestFile.exists()) {
			throw new IOException("File not found");
		}
		if (!manifest.endsWith(".xml")) {
			throw new IOException(manifest + ": Must be an XML file");
		}
		//Load the XML into xpath system.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// no external entities or DTDs are resolved from manifests
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		manifestDocument = builder.parse(manifestFile);
	}
	
	public String getValue(String path) throws Exception {
	    // Returns the text of the first node the path selects, or an empty string when nothing
	    // matches, which is how loadPlugin spots a missing jar entry. An invalid expression
	    // throws.
	    return (String) xpath.evaluate(path, manifestDocument, XPathConstants.STRING);
	}
}
