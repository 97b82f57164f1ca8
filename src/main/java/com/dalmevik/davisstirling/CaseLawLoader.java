/*
 * Downloads the case-law XML in the background and turns it into a list of row maps for a
 * listener. doInBackground gets the text through HttpCacheManager, parses it with a SAX reader
 * driven by CaseLawXmlHandler, and returns the handler's rows. onPostExecute then hands them to
 * the listener on the UI thread. Each failure is logged, and a parse failure yields an empty list
 * rather than null.
 */
package com.dalmevik.davisstirling;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class CaseLawLoader extends AsyncTask<Void, Integer, ArrayList<Hashtable<String, String>>> {
	private Context _context;
	private boolean _forceRefresh = false;
	private CaseLawLoaderListener caseLawLoaderListener = null;
	
	public interface CaseLawLoaderListener {
		public void onContentDidLoad (ArrayList<Hashtable<String, String>> resultArray);
	}
	
	public CaseLawLoader(Context context) {
		_context = context;
	}
	
	public void setForceRefresh(boolean forceRefresh) {
		_forceRefresh = forceRefresh;
	}
	
	public void setCaseLawLoaderListener (CaseLawLoaderListener listener) {
		caseLawLoaderListener = listener;
	}
	
	@Override
	protected ArrayList<Hashtable<String, String>> doInBackground(Void... voids) {
        String httpData = "";
        try {
			URL url = new URL("http://content.example/caseLaw.php");
			HttpCacheManager httpCacheManager = new HttpCacheManager(_context);
			// A failed fetch is only logged; parsing still goes ahead on whatever httpData holds.
			httpData = httpCacheManager.getHttpData(url, "caselaw.xml", 432000, _forceRefresh);
        } catch (Exception e) {
        	Log.e(this.getClass().getSimpleName(), "httpCacheManager - " + e.toString());
        }
        
        ArrayList<Hashtable<String, String>> resultArray;
        try {
        	SAXParserFactory spf = SAXParserFactory.newInstance();
        	// Namespace awareness makes SAX fill in localName, which the handler compares against
        	// "index".
        	spf.setNamespaceAware(true);
        	SAXParser sp = spf.newSAXParser();
        	XMLReader xr = sp.getXMLReader();
        	// don't resolve external entities in downloaded XML
        	try {
        		xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
        	} catch (SAXException e) {
        		// feature not supported by this parser
        	}
        	try {
        		xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        	} catch (SAXException e) {
        		// feature not supported by this parser
        	}
        	CaseLawXmlHandler xmlHandler = new CaseLawXmlHandler();
        	xr.setContentHandler(xmlHandler);
        	xr.parse(new InputSource(new StringReader(httpData)));
        	
        	resultArray = xmlHandler.getParsedData();
        } catch (Exception e) {
        	Log.e(this.getClass().getSimpleName(), e.toString());
        	// An empty list here keeps the size() call in onPostExecute from meeting null.
        	resultArray = new ArrayList<Hashtable<String, String>>();
        }
        return resultArray;
    }
	
	protected void onProgressUpdate(Integer... progress) {
    }
	
	protected void onPostExecute(ArrayList<Hashtable<String, String>> resultArray) {
		// The listener is optional; the row count is logged either way.
		if (caseLawLoaderListener != null){
			caseLawLoaderListener.onContentDidLoad(resultArray);
		}
		Log.i(this.getClass().getSimpleName(),  "Completed: " + resultArray.size());
    }
}
