/*
 * Fetches a tab's HTML in the background through HttpCacheManager and passes it to the listener on
 * the UI thread. Set forceRefresh and the listener before execute(); any failure is logged and
 * yields "".
 */
package com.dalmevik.davisstirling;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.net.URL;

public class ContentLoader extends AsyncTask<String, Integer, String> {
	private Context _context;

	private boolean _forceRefresh = false;
	public void setForceRefresh(boolean forceRefresh) {
		this._forceRefresh = forceRefresh;
	}
	
	public interface ContentLoaderListener {
		void onContentDidLoad(String result);
	}
	private ContentLoaderListener contentLoaderListener = null;
	public void setContentLoaderListener(ContentLoaderListener listener) {
		contentLoaderListener = listener;
	}
	
	public ContentLoader (Context context){
        _context = context;
    }
	
	@Override
	protected String doInBackground(String... tabIds) {
		String result = "";
		try {
			// The tab id is appended to the query string as given, without encoding.
			URL url = new URL("http://tabs.appvendor.example/getTab.php?tabId="+tabIds[0]);
			
			HttpCacheManager httpCacheManager = new HttpCacheManager(_context);
			
			// 60 * 60 * 24 * 5 = 432000 seconds, which is five days; forceRefresh skips the cache
			// read.
			result = httpCacheManager.getHttpData(url, tabIds[0] + ".txt", 60 * 60 * 24 * 5, _forceRefresh);

		} catch (Exception e) { 
			Log.e(getClass().getSimpleName(), e.toString());
		}

		return result;
	}
	
	@Override
	protected void onProgressUpdate(Integer... progress) {
		
	}
	
	@Override
	protected void onPostExecute(String result) {
		if (contentLoaderListener != null) {
			contentLoaderListener.onContentDidLoad(result);
		}
	}
}
