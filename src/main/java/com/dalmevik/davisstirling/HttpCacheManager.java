/*
 * Returns the text at a URL, served from a file in app storage while that file is younger than the
 * given lifetime, and fetched and rewritten otherwise. getHttpData decides between cache and
 * network, and getHttpRequest does the fetch and the write. Both run on the calling thread, and an
 * optional listener gets the same string that is returned.
 */
package com.dalmevik.davisstirling;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Date;

public class HttpCacheManager {
	private Context _context;

	public interface HttpCacheManagerListener {
		void onHttpDataDidLoad(String result);
	}
	private HttpCacheManagerListener listener = null;
	public void setListener(HttpCacheManagerListener _listener) {
		listener = _listener;
	}
	
	public HttpCacheManager(Context context) {
		_context = context;
	}
	
	public String getHttpData(URL url, String cacheFilename, Integer cacheExpireInSeconds) {
		return getHttpData(url, cacheFilename, cacheExpireInSeconds, false);
	}
	
	/**
	 * A null or empty cacheFilename, or forceRefresh, skips the cache read entirely.
	 */
	public String getHttpData(URL url, String cacheFilename, Integer cacheExpireInSeconds, boolean forceRefresh) {
		
		String result = "";
		boolean isCacheRefresh = (cacheFilename == null || cacheFilename.equals("") || forceRefresh);

		if (!isCacheRefresh) {
			// If cache exists and is not expired, use cache.
			Log.i(getClass().getSimpleName(), "isCacheRefresh");
			try {
				// getFileStreamPath does not check that the file exists; a missing file reports
				// lastModified 0, so it counts as long expired and goes to the network.
				File file = _context.getFileStreamPath(cacheFilename);
				Log.i(getClass().getSimpleName(), "file found: " + file.getAbsolutePath());
				Date current_date = new Date();
				Date create_date = new Date(file.lastModified());
				Calendar cal = Calendar.getInstance();
				cal.setTime(create_date);
				cal.add(Calendar.SECOND, cacheExpireInSeconds);
				// Served from cache only strictly before expiry; for example a file written at
				// time T with 432000 seconds is used until T + 432000 seconds.
				if(current_date.compareTo(cal.getTime()) < 0){
					Log.i(getClass().getSimpleName(), "get Data from cache");
					FileInputStream fis = _context.openFileInput(cacheFilename);
	  				StringBuffer sb = new StringBuffer();
	  				// Decoded as a stream, so a character split across two reads stays whole.
	  				InputStreamReader isr = new InputStreamReader(fis);
	  				char[] buf = new char[1024];
	  				int counted_byte = 0;
	  				while((counted_byte = isr.read(buf)) != -1){
	  					sb.append(buf, 0, counted_byte);
	  				}
	  				fis.close();
	  				result = sb.toString();
				} else {
					isCacheRefresh = true;
				}
			} catch (FileNotFoundException e) {
				Log.i(getClass().getSimpleName(), "file not found");
				isCacheRefresh = true;
			} catch (IOException e) {
				Log.i(getClass().getSimpleName(), "IOException = " + e.getMessage());
				isCacheRefresh = true;
			}
		}
		
		//if cache is disabled or expired or does not exist
		if (isCacheRefresh) {
			Log.i(getClass().getSimpleName(), "get Data from web service");
			
			// On a failed fetch "" is returned and the old cache file is left as it was.
			result = getHttpRequest(url, cacheFilename);
		}
		
		if (listener != null) {
			// Called on the same thread as getHttpData, which in the loaders is the background
			// thread.
			listener.onHttpDataDidLoad(result);
		}
		
		return result;
	}
	
	/**
	 * Reads the whole response line by line, caches it under cacheFilename (replacing any earlier
	 * file) and returns it; any exception gives "".
	 */
	protected String getHttpRequest(URL url, String cacheFilename) {
		try {
			
			URLConnection conn = url.openConnection();

			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			
			StringBuffer sb = new StringBuffer();

			String line;
			String separator = "";

			// readLine drops line terminators, so the lines are joined with newlines in both the
			// result and the cache.
			while ((line = rd.readLine()) != null) {		

				sb.append(separator).append(line);
				separator = "\n";

			}
			rd.close();
			
			Log.i(getClass().getSimpleName(), "saved to " + _context.getFilesDir());
			
			String result = sb.toString();

			// Without a cache file name the data is returned uncached
			if (cacheFilename != null && !cacheFilename.equals("")) {
				FileOutputStream outStream = _context.openFileOutput(cacheFilename, Context.MODE_PRIVATE);
				// getBytes uses the default charset, the same one the InputStreamReader decodes
				// with when the cache is read back.
				outStream.write(result.getBytes());
				outStream.close();
			}

			return result;

		} catch (Exception e) { 
			Log.e(getClass().getSimpleName(), e.toString());
		}

		return "";
	}
}
