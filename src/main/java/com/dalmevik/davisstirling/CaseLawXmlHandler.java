package com.dalmevik.davisstirling;

import java.util.ArrayList;
import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects each index element into a map with "tabId", "url" and its text as "value".
 */
public class CaseLawXmlHandler extends DefaultHandler {
	private ArrayList<Hashtable<String, String>> dataArray;
	
	public ArrayList<Hashtable<String, String>> getParsedData() {
		return this.dataArray;
	}
	
	private String textInProgress = "";
	
	@Override
	public void startDocument() throws SAXException {
		dataArray = new ArrayList<Hashtable<String, String>>();
	}
	
	@Override
	public void endDocument() throws SAXException {
		// Nothing to do
	}
	
	private Hashtable<String, String> itemHash;
	/** Gets called on opening tags like:
	 * <tag>
	 * Can provide attribute(s), when xml was like:
	 * <tag attribute="attributeValue">*/
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		if (localName.equals("index")) {
			itemHash = new Hashtable<String, String>();
			textInProgress = "";
			// Hashtable rejects null values, so a missing tabId or url attribute aborts the whole
			// parse.
			itemHash.put("tabId", atts.getValue("tabId"));
			itemHash.put("url", atts.getValue("url"));
		}
	}
	
	// on the closing tag, the text read since the opening tag becomes the item's value
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		if (localName.equals("index")) {
			itemHash.put("value", textInProgress);
			// Text is also cleared at each opening index, so character data between elements is
			// not prefixed to the next value.
			textInProgress = "";

			dataArray.add(itemHash);
		} 
	}
	
	/** Gets called on the following structure:
	 * <tag>characters</tag> */
	@Override
	public void characters(char[] ch, int start, int length) {
		// The parser may split one text node across several calls, hence appending.
		textInProgress += new String(ch, start, length);
	}
}
