/*
 * Fetches a tab's title text in the background through HttpCacheManager and passes it to the
 * listener on the UI thread. Set forceRefresh and the listener before execute(); any failure is
 * logged and yields "".
 */
package com.dalmevik.davisstirling;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.net.URL;

public class ContentTitleLoader extends AsyncTask<String, Integer, String> {
	private Context _context;

	private boolean _forceRefresh = false;
	public void setForceRefresh(boolean forceRefresh) {
		this._forceRefresh = forceRefresh;
	}
	
	public interface ContentTitleLoaderListener {
		void onContentDidLoad(String result);
	}
	private ContentTitleLoaderListener contentTitleLoaderListener = null;
	public void setContentTitleLoaderListener(ContentTitleLoaderListener listener) {
		contentTitleLoaderListener = listener;
	}
	
	public ContentTitleLoader (Context context){
        _context = context;
    }
	
	@Override
	protected String doInBackground(String... tabIds) {
		String result = "";
		try {
			URL url = new URL("http://tabs.appvendor.example/getTabTitle.php?tabId="+tabIds[0]);
			
			HttpCacheManager httpCacheManager = new HttpCacheManager(_context);
			
			// The "_title.txt" suffix keeps this cache apart from the page body cached as
			// "<tabId>.txt" by ContentLoader; the lifetime is 432000 seconds (five days).
			result = httpCacheManager.getHttpData(url, tabIds[0] + "_title.txt", 60 * 60 * 24 * 5, _forceRefresh);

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
		if (contentTitleLoaderListener != null) {
			contentTitleLoaderListener.onContentDidLoad(result);
		}
	}
}
