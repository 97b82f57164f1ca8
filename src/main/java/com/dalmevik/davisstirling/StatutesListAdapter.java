/*
 * List adapter over rows held as hashtables with "tabId" and "value" keys. getView builds a new
 * row on each call and ignores the recycled view. A row whose tabId is "section" becomes a
 * 21-pixel heading with white text, and any other row becomes a padded line of black text. In both
 * cases the TextView is tagged "index" and carries the tabId under a key equal to its id, which is
 * how StatutesView recovers the clicked row's tabId.
 */
package com.dalmevik.davisstirling;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;

public class StatutesListAdapter extends BaseAdapter {
	private ArrayList<Hashtable<String, String>> _dataList = new ArrayList<Hashtable<String, String>>();
	private Context _context;
	private int _selectedIndex;
	
	public StatutesListAdapter(Context context, ListView listView, 
			ArrayList<Hashtable<String, String>> dataArray) {
		_context = context;
		// The adapter is attached before the data is stored, so the list is told of the data after.
		listView.setAdapter(this);
		_dataList = dataArray;
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return _dataList.size();
	}

	public Object getItem(int i) {
		Object retval = _dataList.get(i);
		Log.i(getClass().getSimpleName(), "getItem(" + i + ") = " + retval);
		return retval;
	}

	/**
	 * Positions double as ids, so an id only identifies a row while the data stays unchanged.
	 */
	public long getItemId(int i) {
		return i;
	}
	
	/**
	 * Records the clicked position and asks the list to redraw its rows.
	 */
	public void setSelected(int index) {
		_selectedIndex = index;
		notifyDataSetChanged();
	}

	public View getView(int index, View cellRenderer, ViewGroup containerView) {
		
		Hashtable<String, String>rowHash = _dataList.get(index);
		
		// Every row needs a "tabId" entry; without one, get returns null and this comparison
		// cannot run.
		if ((rowHash.get("tabId")).equals("section")) {
			TableLayout cell = new TableLayout(_context);
			TextView titleView = new TextView(_context);
			titleView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 21));
			titleView.setPadding(12, 0, 0, 0);
			titleView.setBackgroundResource(R.drawable.bg_index_heading);
			titleView.setTextColor(Color.WHITE);
			titleView.setText(rowHash.get("value"));
			titleView.setTag("index");
			titleView.setTag(titleView.getId(), rowHash.get("tabId"));
			cell.addView(titleView);
			return cell;
		}
		else {
			TableLayout cell = new TableLayout(_context);
			cell.setPadding(10, 10, 10, 10);
			TextView titleView = new TextView(_context);
			titleView.setTag("index");
			titleView.setTag(titleView.getId(), rowHash.get("tabId"));
			titleView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			titleView.setTextColor(Color.BLACK);
			
			titleView.setText(rowHash.get("value"));
			cell.addView(titleView);
			return cell;
		}
		

	}
	
}
