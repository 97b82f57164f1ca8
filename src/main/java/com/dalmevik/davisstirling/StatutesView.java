/*
 * Shows a fixed list of two named entries followed by a blank row, backed by StatutesListAdapter.
 * A click reads the tabId that the adapter stored on the row's "index" TextView. A non-empty tabId
 * marks the row selected and is handed to the StatutesListener as its url argument. The blank
 * row's empty tabId makes a click on it do nothing.
 */
package com.dalmevik.davisstirling;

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

public class StatutesView extends LinearLayout {
	private Context _context;
	private ListView _listView;

	public interface StatutesListener {
	    public void onItemClick(String url);
	}
	/**
	 * May stay null; selection still updates on click, but no one is told.
	 */
	private StatutesListener statutesListener;

	public void setStatutesListener(StatutesListener listener) {
	    statutesListener = listener;
	}
	
	public StatutesView(Context context, boolean forceRefresh) {
		super(context);
		
		_context = context;
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		
		ArrayList<Hashtable<String, String>> dataList = new ArrayList<Hashtable<String, String>>();
		
		Hashtable<String, String> daHash = new Hashtable<String, String>();
		daHash.put("tabId", "791");
		daHash.put("value", "Davis-Stirling Act");
		dataList.add(daHash);	
		
		Hashtable<String, String> ccHash = new Hashtable<String, String>();
		ccHash.put("tabId", "802");
		ccHash.put("value", "Corporations Code");
		dataList.add(ccHash);	
		
		// A row with empty tabId and value; the click handler skips it, so it is shown but never
		// selected or reported.
		Hashtable<String, String> emptyHash = new Hashtable<String, String>();
		emptyHash.put("tabId", "");
		emptyHash.put("value", "");
		dataList.add(emptyHash);		
				
		_listView = new ListView(_context);
		_listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));
		_listView.setCacheColorHint(Color.WHITE);
		_listView.setFastScrollEnabled(true);
		_listView.setDivider(new ColorDrawable(Color.rgb(200, 200, 200)));
		_listView.setDividerHeight(1);
		addView(_listView);
		
		// The adapter's constructor attaches itself to _listView, so no setAdapter call is needed
		// here. It is final so the click handler can call setSelected on it.
		final StatutesListAdapter listAdapter = new StatutesListAdapter(_context, _listView, dataList);
	
		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView titleView = (TextView) view.findViewWithTag("index");
				String url = (String) titleView.getTag(titleView.getId());
				if (!url.equals("")) {
					Log.i(getClass().getSimpleName(), "Clicked: " + url);
					listAdapter.setSelected(position);
					
					if (statutesListener != null) {
					    statutesListener.onItemClick(url);
					}
				}
			}
		});
	}

}
