/*
 * Loads the main index off the UI thread. doInBackground fetches the index XML through
 * HttpCacheManager and parses it with MainIndexXmlHandler into one Hashtable per entry.
 * onPostExecute then hands the list to the listener on the main thread. Set the listener and the
 * force-refresh flag before execute(), since the task reads them only once it runs.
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
import org.xml.sax.XMLReader;

public class MainIndexLoader extends AsyncTask<Void, Integer, ArrayList<Hashtable<String, String>>> {

	private boolean _forceRefresh = false;
	private Context _context;
	private MainIndexLoaderListener mainIndexLoaderListener = null;
	public interface MainIndexLoaderListener {
		public void onContentDidLoad(ArrayList<Hashtable<String, String>> resultArray);
	}
	
	public MainIndexLoader(Context context) {
		_context = context;
	}

	/**
	 * @param forceRefresh the forceRefresh to set
	 */
	public void setForceRefresh(boolean forceRefresh) {
		this._forceRefresh = forceRefresh;
	}
	public void setMainIndexLoaderListener(MainIndexLoaderListener mainIndexLoaderListener) {
		this.mainIndexLoaderListener = mainIndexLoaderListener;
	}

	@Override
	protected ArrayList<Hashtable<String, String>> doInBackground(Void... params) {
		
		URL url = null;
		String httpData = "";
		try {
        	url = new URL("http://legalindex.example/mainIndex.php");
            HttpCacheManager httpCacheManager = new HttpCacheManager(_context);
            // The result is cached under the fixed name "mainIndex.xml", and _forceRefresh is
            // passed through to the cache manager.
            httpData = httpCacheManager.getHttpData(url, "mainIndex.xml", 432000, _forceRefresh);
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
            MainIndexXmlHandler xmlHandler = new MainIndexXmlHandler();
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
		// With no listener set, the result is dropped and only its size is logged.
		if(this.mainIndexLoaderListener != null) {
			mainIndexLoaderListener.onContentDidLoad(resultArray);
		}
        Log.i(this.getClass().getSimpleName(), "Completed: "+resultArray.size());
    }
    
}
