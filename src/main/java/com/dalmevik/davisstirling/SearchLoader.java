/*
 * Runs a search off the UI thread. The query passed to execute() is URL-encoded, fetched through
 * HttpCacheManager and parsed by SearchXmlHandler into one Hashtable per result. onPostExecute
 * passes the list to the listener on the main thread. Set the listener and force-refresh flag
 * before execute(). Failures at any step are logged and end in an empty list.
 */
package com.dalmevik.davisstirling;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.StringReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SearchLoader extends AsyncTask<String, Integer, ArrayList<Hashtable<String, String>>> {

	private boolean _forceRefresh = false;
	private Context _context;
	private SearchLoaderListener searchLoaderListener = null;
	public interface SearchLoaderListener {
		public void onContentDidLoad(ArrayList<Hashtable<String, String>> resultArray);
	}
	
	public SearchLoader(Context context) {
		_context = context;
	}

	/**
	 * @param forceRefresh the forceRefresh to set
	 */
	public void setForceRefresh(boolean forceRefresh) {
		this._forceRefresh = forceRefresh;
	}
	public void setSearchLoaderListener(SearchLoaderListener searchLoaderListener) {
		this.searchLoaderListener = searchLoaderListener;
	}

	@Override
	protected ArrayList<Hashtable<String, String>> doInBackground(String... querys) {
		
		URL url = null;
		String httpData = "";
		try {
        	// Only the first query argument is used. Calling execute() with none throws here, the
        	// exception is caught, and the result is empty.
        	String encodedQuery = URLEncoder.encode(querys[0], "UTF-8");
        	url = new URL("http://legalindex.example/search.php?query="+encodedQuery);
            HttpCacheManager httpCacheManager = new HttpCacheManager(_context);
            // The encoded query is part of the cache file name, so each distinct query gets its
            // own cache entry; for example "a b" becomes search_a+b.txt.
            httpData = httpCacheManager.getHttpData(url, "search_"+encodedQuery+".txt", 432000, _forceRefresh);
            Log.i("doInBackground", "httpData: "+httpData);
		}
		catch (Exception e) {
        	Log.e(this.getClass().getSimpleName(), "httpCacheManager - "+e.toString());
    	}

		ArrayList<Hashtable<String, String>> resultArray;
		try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();
            XMLReader reader = sp.getXMLReader();
            SearchXmlHandler xmlHandler = new SearchXmlHandler();
            reader.setContentHandler(xmlHandler);
            reader.parse(new InputSource(new StringReader(httpData)));
            resultArray = xmlHandler.getParsedData();
        }
        catch (Exception e) {
        	Log.e(this.getClass().getSimpleName(), e.toString());
        	resultArray = new ArrayList<Hashtable<String, String>>();
    	}
		
		return resultArray;
	}

    @Override
    protected void onProgressUpdate(Integer... progress) {
    }

    @Override
    protected void onPostExecute(ArrayList<Hashtable<String, String>> resultArray) {
		if(this.searchLoaderListener != null) {
			searchLoaderListener.onContentDidLoad(resultArray);
		}
        Log.i(this.getClass().getSimpleName(), "Completed: "+resultArray.size());
    }
    
}
