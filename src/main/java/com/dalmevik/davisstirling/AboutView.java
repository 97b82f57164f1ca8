/*
 * Shows the about page in a WebView that fills this layout. displayAbout adds the WebView,
 * registers a listener that loads the HTML returned by AboutLoader, and starts the loader.
 * refreshContent removes the old WebView and runs displayAbout again with the force-refresh flag
 * set.
 */
package com.dalmevik.davisstirling;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class AboutView extends LinearLayout {
	private Context _context;
	private boolean forceRefresh = false;

	public AboutView(Context context) {
		super(context);
		
		displayAbout(context);
	}

	protected void displayAbout(Context context) {
		final AboutLoader aboutLoader = new AboutLoader(context);
		_context = context;
		
		final WebView webView = new WebView(_context);
		
		// setup the web view
        webView.setWebViewClient(new WebViewClient() {
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView webView, String url){
        		// Returning false lets the WebView load clicked links itself rather than passing
        		// them to another app.
        		return false; // handle links inside the webview
        	}
        	
        	public void onPageFinished(WebView webView, String url) {
        	}
        });
		
		LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		webView.setLayoutParams(lp);
		
		// add the web view to this view
		this.addView(webView);
		
		aboutLoader.setAboutLoaderListener(new AboutLoader.AboutLoaderListener() {
			public void onContentDidLoad(String result) {
				// The base URL lets relative links and images in the HTML resolve against the
				// about folder.
				webView.loadDataWithBaseURL("http://content.example/about/", result, null, null, null);
			}
		});
		
		aboutLoader.setForceRefresh(forceRefresh);
		
		aboutLoader.execute();
	}
	
	public void refreshContent() {
		// remove the current web view
		this.removeAllViews();
		
		// The flag stays true, so every later displayAbout call also forces a refresh.
		forceRefresh = true;
		displayAbout(_context);
	}
}
