/*
 * Fetches the about page HTML off the UI thread and hands it to a listener. doInBackground asks
 * HttpCacheManager for the URL, passing a cache file name, the number 432000 and the force flag.
 * onPostExecute then gives the listener, on the UI thread, either that text or an empty string if
 * any exception was logged. Set the listener and the force flag before calling execute().
 */
package com.dalmevik.davisstirling;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.net.URL;

public class AboutLoader extends AsyncTask<Void, Integer, String> {
	private Context _context;
	private boolean _forceRefresh = false;
	private AboutLoaderListener aboutLoaderListener = null;
	
	public interface AboutLoaderListener {
		public void onContentDidLoad (String result);
	}
	
	public AboutLoader(Context context) {
		_context = context;
	}
	
	public void setForceRefresh(boolean forceRefresh) {
		_forceRefresh = forceRefresh;
	}
	
	public void setAboutLoaderListener (AboutLoaderListener listener) {
		aboutLoaderListener = listener;
	}
	
	@Override
	protected String doInBackground(Void... voids) {
        String httpData = "";
        try {
			URL url = new URL("http://content.example/about/about.html");
			HttpCacheManager httpCacheManager = new HttpCacheManager(_context);
			httpData = httpCacheManager.getHttpData(url, "about.txt", 432000, _forceRefresh);
        } catch (Exception e) {
        	Log.e(this.getClass().getSimpleName(), e.toString());
        }
        return httpData;
    }
	
	protected void onProgressUpdate(Integer... progress) {
    }
	
	protected void onPostExecute(String result) {
		// A listener is optional; without one the result is dropped.
		if (aboutLoaderListener != null){
			aboutLoaderListener.onContentDidLoad(result);
		}
    }
}
