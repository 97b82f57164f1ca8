/*
 * SAX handler that turns each R element into a hashtable of its U, T and S children's text, stored
 * under "url", "title" and "description". It collects these in document order. startDocument
 * creates a new list, so getParsedData returns null until a parse has begun.
 */
package com.dalmevik.davisstirling;

import java.util.ArrayList;
import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SearchXmlHandler extends DefaultHandler {
	private ArrayList<Hashtable<String, String>> dataArray;
	private String textInProgress = "";
	private Hashtable<String, String> itemHash;

	public ArrayList<Hashtable<String, String>> getParsedData() {
		return dataArray;
	}

	public void startDocument() throws SAXException {
		this.dataArray = new ArrayList<Hashtable<String, String>>();
	}

	public void endDocument() throws SAXException {
		// Nothing
	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		textInProgress = "";
		if (localName.equals("R")) { // Result
			itemHash = new Hashtable<String, String>();
		}
	}

	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("R")) {
			dataArray.add(itemHash);
		}
		else if (localName.equals("U")) { // Url
			itemHash.put("url", textInProgress);
		}
		else if (localName.equals("T")) { // Title
			itemHash.put("title", textInProgress);
		}
		else if (localName.equals("S")) { // Summary or description
			itemHash.put("description", textInProgress);
		}
		// Cleared after every end tag, and at every start tag, so each field gets only its own
		// element's text.
		textInProgress = "";
	}

	/**
	 * Appends because a parser may deliver one element's text in several chunks, e.g. "Civil" and
	 * " Code" for a single title.
	 */
	public void characters(char ch[], int start, int length) {
		textInProgress += new String(ch, start, length);
	}
}
