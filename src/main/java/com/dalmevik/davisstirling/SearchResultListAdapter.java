/*
 * Shows search results, each row a bold title over its description, with simple HTML markup
 * stripped. Rows use the same tagging as the main index: "index" on the title view, and the url
 * under a tag keyed by its id. A click handler can therefore read the target url the same way. The
 * constructor attaches itself to the ListView before taking the caller's list, then refreshes.
 */
package com.dalmevik.davisstirling;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;

public class SearchResultListAdapter extends BaseAdapter {
	
	private ArrayList<Hashtable<String, String>> _dataList = new ArrayList<Hashtable<String, String>>();
	private Context _context;
	
	public SearchResultListAdapter(Context context, ListView listView, ArrayList<Hashtable<String, String>> dataArray) {
		_context = context;
		listView.setAdapter(this);
		_dataList = dataArray;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return _dataList.size();
	}

	@Override
	public Object getItem(int i) {
		Object retval = _dataList.get(i);
		Log.i(this.getClass().getSimpleName(), "getItem("+i+") = "+ retval);
		return retval;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	
	public void setSelected(int index) {
		notifyDataSetChanged();
	}

	@Override
	public View getView(int index, View cellRenderer, ViewGroup parent) {
		Hashtable<String, String> rowHash = _dataList.get(index);
		View cell;
    		// A new layout is built on every call; cellRenderer is not reused.
    		TableLayout indexLayout = new TableLayout(_context);
    		indexLayout.setPadding(10,5,10,5);
    		TextView titleView = new TextView(_context);
        	titleView.setTag("index");
        	titleView.setTag(titleView.getId(), rowHash.get("url"));
    		titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    		titleView.setTextColor(Color.BLACK);
    		titleView.setTypeface(Typeface.DEFAULT_BOLD);
    		titleView.setText(this.cleanHtml(rowHash.get("title")));
    		indexLayout.addView(titleView);
    		
    		TextView descriptionView = new TextView(_context);
    		descriptionView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    		descriptionView.setTextColor(Color.BLACK);
    		descriptionView.setText(this.cleanHtml(rowHash.get("description")));
    		indexLayout.addView(descriptionView);
    		
    		cell = indexLayout;
		return cell;
	}
	
	/**
	 * Removes only the literal lowercase tags <b>, </b> and <br>. Any other markup, such as <BR>
	 * or <br/>, is shown as text. For example "<b>Act</b><br>text" becomes "Acttext".
	 */
	protected String cleanHtml(String html) {
		Log.i("cleanHtml", html);
		String out = html;
		out = out.replaceAll("<b>", "");
		out = out.replaceAll("</b>", "");
		out = out.replaceAll("<br>", "");
		return out;
	}
	
	

}
