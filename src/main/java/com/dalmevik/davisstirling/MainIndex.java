/*
 * Shows a scrolling list filled by MainIndexLoader, with a loading dialog until the list data
 * arrives. The loader callback builds the list adapter, sets the item click handler and dismisses
 * the dialog. Clicks on rows other than section headers mark the row selected and pass its url to
 * the listener. The callback reads _listView and progressDialog, which are assigned only after
 * execute() returns, so it must not run from within execute().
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

public class MainIndex extends LinearLayout {
	private Context _context;
	private ListView _listView;
	private ProgressDialog progressDialog;
	
	public interface MainIndexListener {
		void onItemClick(String url);
	}
	private MainIndexListener mainIndexListener;
	public void setMainIndexListener(MainIndexListener listener) {
		mainIndexListener = listener;
	}
	
	public MainIndex(Context context) {
		super(context);
		
		_context = context;
				
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		
		/** 
		 * Populate List View 
		 */
		
		final MainIndexLoader mainIndexLoader = new MainIndexLoader(_context);
		mainIndexLoader.setMainIndexLoaderListener(new MainIndexLoader.MainIndexLoaderListener() {
			
			public void onContentDidLoad(ArrayList<Hashtable<String, String>> resultArray) {
				final MainIndexListAdapter listModelView = new MainIndexListAdapter (_context, _listView, resultArray);
			
				_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
					public void onItemClick(AdapterView<?> parentView, View view,
							int position, long id) {
						
						// Each row must hold a TextView tagged "index" whose tag under its own id
						// is the url; "section" marks header rows, which ignore clicks.
						TextView titleLabel = (TextView)view.findViewWithTag("index");
						String url = (String)titleLabel.getTag(titleLabel.getId());
		
						Log.i(getClass().getSimpleName(), "Clicked: " + url);
						
						if (!url.equals("section")) {
							// The row is marked selected before the listener is told, and the url
							// is passed on only if a listener is set.
							listModelView.setSelected(position);
							if (mainIndexListener != null) {
								mainIndexListener.onItemClick(url);
							}
						}
					};
				});
				
				progressDialog.dismiss();
			}
		});
		mainIndexLoader.execute();
		
		_listView = new ListView(_context);
		
		LinearLayout.LayoutParams listViewLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		_listView.setLayoutParams(listViewLayoutParams);
		
		_listView.setCacheColorHint(Color.WHITE);
		_listView.setFastScrollEnabled(true);

		_listView.setDivider(new ColorDrawable(Color.rgb(200,200,200)));
		_listView.setDividerHeight(1);
		
		addView(_listView);
		progressDialog = ProgressDialog.show(context, "Main Index", "Loading...", true, false);
	}
	
} // end MainIndex
