/*
 * Builds a white vertical layout holding a fast-scroll ListView, and shows a modal progress dialog
 * while case-law rows load. The constructor starts a CaseLawLoader. When the loader finishes, the
 * callback wraps the rows in a CaseLawListAdapter, installs a click handler that forwards item
 * URLs to caseLawListener, and dismisses the dialog.
 */
package com.dalmevik.davisstirling;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;

public class CaseLawView extends LinearLayout {
	private Context _context;
	private ListView _listView;
	private ProgressDialog progressDialog;
	
	private CaseLawListener caseLawListener;
	
	public interface CaseLawListener {
		public void onItemClick(String url);
	}
	
	public void setCaseLawListener(CaseLawListener listener) {
		caseLawListener = listener;
	}
	
	public CaseLawView(Context context, boolean forceRefresh) {
		super(context);
		_context = context;
		this.setOrientation(VERTICAL);
		this.setBackgroundColor(Color.WHITE);
		
		// start an async task to load the XML
		CaseLawLoader caseLawLoader = new CaseLawLoader(_context);
		caseLawLoader.setCaseLawLoaderListener(new CaseLawLoader.CaseLawLoaderListener() {
			public void onContentDidLoad(ArrayList<Hashtable<String, String>> resultArray) {
				final CaseLawListAdapter listModelView = new CaseLawListAdapter(_context, _listView, resultArray);
				
				_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
						TextView titleView = (TextView)childView.findViewWithTag("index");
						// This reads the keyed tag set in getView: the row's url, its tabId when
						// the url is empty, or "section" for a heading.
						String url = (String)titleView.getTag(titleView.getId());
						Log.i(this.getClass().getSimpleName(),  "Clicked: " + url);
						
						if(url.equals("section") == false) {
							listModelView.setSelected(position);
							
							// The listener is looked up at click time, so it may be set after
							// construction.
							if(caseLawListener != null) {
								CaseLawView.this.caseLawListener.onItemClick(url);
							}
						}
					}
				});
				
				// hide the progress dialog
				progressDialog.dismiss();
			}
		});
		caseLawLoader.setForceRefresh(forceRefresh);
		// execute() runs before _listView and progressDialog are assigned. onPostExecute is posted
		// to the UI thread and runs only after this constructor returns, so both fields are set by
		// the time the callback uses them.
		caseLawLoader.execute();
		
		// add the list view
		_listView = new ListView(context);
		LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		_listView.setLayoutParams(lp);
		_listView.setCacheColorHint(Color.WHITE);
		_listView.setFastScrollEnabled(true);
		
		// style the list
		_listView.setDivider(new ColorDrawable(Color.rgb(200, 200, 200)));
	    _listView.setDividerHeight(1);
		
		// add the list view to this LinearLayout
		this.addView(_listView);
		
		// show the progress dialog
		progressDialog = ProgressDialog.show(context, "Case Law", "Loading...", true, false);
	}
}
