/*
 * Adapts case-law rows for a ListView and adds letter headings for fast scrolling. The constructor
 * attaches itself to the list and then walks the rows. Before each run of rows sharing a first
 * letter it inserts a heading row with tabId "section", grouping digits under '#', and records
 * each heading's position in alphaHash. getView draws headings and items differently and tags each
 * title so the view's click handler can read back a URL, a tabId or "section".
 * getPositionForSection maps the 27 fast-scroll sections to the recorded positions.
 */
package com.dalmevik.davisstirling;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;

public class CaseLawListAdapter extends BaseAdapter implements SectionIndexer {
	private Context _context;
	private ArrayList<Hashtable<String, String>> _dataList = new ArrayList<Hashtable<String, String>>();
	/**
	 * Maps each letter to the position of its heading; letters with no rows keep 0, so
	 * fast-scrolling to them goes to the top.
	 */
	private Hashtable<String, Integer> alphaHash;
	private String[] sections = new String[27];					// 1 for each capital letter and 1 for '#'
	
	public CaseLawListAdapter(Context context, ListView listView, ArrayList<Hashtable<String, String>> dataArray) {
		_context = context;
		
		listView.setAdapter(this);
		
		// The caller's list is kept by reference, so the headings below are inserted into that
		// same list.
		_dataList = dataArray;
		
		// setup the alpha hash
		alphaHash = new Hashtable<String, Integer>();
		int i = 0;
		for(char c = 'A'; c <= 'Z'; c++) {
            alphaHash.put (Character.toString(c), 0);
            sections[i] = Character.toString(c);
            i++;
        }
        alphaHash.put ("#", 0);
        sections[i] = "#";
        
        // insert group titles
        String prevLetter = "";
        // The loop walks _dataList itself, so it sees its own insertions. A header inserted at i
        // pushes the current item to i + 1. The next pass meets that item again, finds the same
        // letter and moves on, which is why lettersAdded stays 0.
        int lettersAdded = 0;
        for(i = 0; i < _dataList.size(); i++) {
        	Hashtable<String, String> rowHash = _dataList.get(i);
        	String letter = rowHash.get("value").substring(0, 1);
        	
        	// check for leading numbers
        	letter = letter.toUpperCase();
        	try {
        		// Only a single digit parses, so rows starting with 0-9 go under '#'; other
        		// symbols keep their own character as the key.
        		Integer.parseInt(letter);
        		letter = "#";
        	} catch (NumberFormatException e) {
        		
        	}
        	
        	// Example with rows Apple, Avon, Bay: at i=0 'A' is new, so A maps to 0 and a heading
        	// goes in at 0. Apple and Avon are then met at 1 and 2 with the same letter. At i=3
        	// Bay brings B, which maps to 3, and a heading is inserted there, giving heading A,
        	// Apple, Avon, heading B, Bay.
        	if(letter.equals(prevLetter) == false) {
        		alphaHash.put(letter, i + lettersAdded);

        		Hashtable<String, String> sectionHash = new Hashtable<String, String>();
        		sectionHash.put("tabId", "section");
        		sectionHash.put("value", letter);
        		if(i + lettersAdded <= _dataList.size()) {
        			_dataList.add(i + lettersAdded, sectionHash);
        		}
        		prevLetter = letter;
        	}
        }
        notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return _dataList.size();
	}

	@Override
	public Object getItem(int i) {
		Object retval = _dataList.get(i);
		Log.i(this.getClass().getSimpleName(),  "getItem(" + i + ") = " + retval);
		return retval;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	public void setSelected(int index) {
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int index, View cellRenderer, ViewGroup parent) {
		Hashtable<String, String> rowHash = _dataList.get(index);
		
		if(rowHash.get("tabId").equals("section") == true) {
			// create a section cell
			TableLayout cell = new TableLayout(_context);
			
			// add the title
			TextView titleView = new TextView(_context);
			Bitmap image = BitmapFactory.decodeResource(_context.getResources(), R.drawable.bg_index_heading);		// section heading background
			
			// The heading height comes from the background bitmap so the row matches the image.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, image.getHeight());
			titleView.setLayoutParams(lp);
			titleView.setPadding(12, 0, 0, 0);
			titleView.setBackgroundResource(R.drawable.bg_index_heading);
			titleView.setTextColor(Color.WHITE);
			titleView.setText(rowHash.get("value"));
			titleView.setTag("index");
			// The keyed tag "section" marks a heading, which the click handler skips.
			titleView.setTag(titleView.getId(), rowHash.get("tabId"));
			cell.addView(titleView);
			
			return cell;
		}
		
		// create a list cell
		TableLayout cell = new TableLayout(_context);
		cell.setPadding(10, 5, 10, 5);
		
		// add the title
		TextView titleView = new TextView(_context);
		titleView.setTag("index");
		// Items with an empty url carry their tabId instead; the click handler reads this tag back
		// with the same getId() key.
		if(rowHash.get("url").equals("") == false) {
			titleView.setTag(titleView.getId(), rowHash.get("url"));
		} else {
			titleView.setTag(titleView.getId(), rowHash.get("tabId"));
		}
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleView.setLayoutParams(lp);
		titleView.setTextColor(Color.BLACK);
		titleView.setText(rowHash.get("value"));
		cell.addView(titleView);
		
		return cell;
	}

	@Override
	public int getPositionForSection(int section) 
	{
		// Sections 0-25 are A-Z and 26 is '#'; in the example above, section 1 gives 3.
		String letter = sections[section];
		return alphaHash.get(letter);
	}

	@Override
	public int getSectionForPosition(int position) 
	{
		Log.v("getSectionForPosition", "called");
        return 0;
	}

	@Override
	public Object[] getSections() 
	{
		return sections;
	}
	
}
