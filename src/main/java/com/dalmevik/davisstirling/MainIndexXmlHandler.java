/*
 * SAX handler that turns each index element into a Hashtable, collected in document order. Each
 * table holds the element's tabId and url attributes, with its text as "value". getParsedData
 * returns null until a parse has started.
 */
package com.dalmevik.davisstirling;

import java.util.ArrayList;
import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MainIndexXmlHandler extends DefaultHandler {

	private ArrayList<Hashtable<String, String>> dataArray;
	private Hashtable<String, String> itemHash;
	private String textInProgress = "";
	
	public ArrayList<Hashtable<String, String>> getParsedData() {
        return this.dataArray;
    }

    @Override
    public void startDocument() throws SAXException {
        this.dataArray = new ArrayList<Hashtable<String, String>>();
    }

    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void startElement(String namespaceURI, String localName,
              String qName, Attributes atts) throws SAXException {
    	
    	if(localName.equals("index")) {
    		itemHash = new Hashtable<String, String>();
    		textInProgress = "";
    		// A missing tabId or url attribute makes put throw, since Hashtable rejects null
    		// values.
    		itemHash.put("tabId", atts.getValue("tabId"));
    		itemHash.put("url", atts.getValue("url"));
    	}
    }
    
    @Override
    public void endElement(String namespaceURI, String localName, String qName)
              throws SAXException {

    	if(localName.equals("index")) {
    		itemHash.put("value", textInProgress);
    		textInProgress = "";
    		dataArray.add(itemHash);
    	}
    }

    @Override
    public void characters(char ch[], int start, int length) {
    	// SAX may deliver one element's text in several chunks. They are appended here and stored
    	// only when the element ends.
    	textInProgress += new String(ch, start, length);
    }
}
