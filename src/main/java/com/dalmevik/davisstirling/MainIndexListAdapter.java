/*
 * Backs the main index ListView. The constructor takes the parsed index rows and inserts a heading
 * row before each run of entries that share a first character. It records each heading's position
 * so fast scroll can jump to it. getView then draws headings and entries differently, and tags
 * each text view so a click handler can read the row's url or tabId. Heading rows are recognised
 * by a tabId of "section".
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

public class MainIndexListAdapter extends BaseAdapter implements SectionIndexer {
	
	private ArrayList<Hashtable<String, String>> _dataList = new ArrayList<Hashtable<String, String>>();
	private Context _context;
	private int _selectedIndex;
	private Hashtable<String, Integer> alphaHash;
    private String[] sections = new String[27];
	
	public MainIndexListAdapter(Context context, ListView listView, ArrayList<Hashtable<String, String>> dataArray) {
		_context = context;
		// The adapter is attached while _dataList is still the empty initial list. The
		// notifyDataSetChanged at the end makes the view pick up the final rows.
		listView.setAdapter(this);
		_dataList = dataArray;

		// sort into alphas
        alphaHash = new Hashtable<String, Integer>();
		// initialize the indexes
        int i1 = 0;
        for(char c = 'A'; c <= 'Z'; c++) {
        	alphaHash.put(Character.toString(c), 0);
            sections[i1] = Character.toString(c);
        	i1++;
        }
        // numbers go under "#"
        alphaHash.put("#", 0);
        sections[i1] = "#";
        
    	String prevLetter = "";
    	int lettersAdded = 0;
    	// The caller's list is kept, not copied, and headings are inserted into it while i walks
    	// it. For example, [Apple, Banana] gets a heading at 0. Apple is then seen at 1 and
    	// skipped as the same letter. Banana at 2 gets a heading, so the list ends as [A, Apple,
    	// B, Banana] with A->0 and B->2.
    	for(int i = 0; i < _dataList.size(); i++) {
        	String letter = _dataList.get(i).get("value").substring(0, 1).toUpperCase();
	    	try {
	    		// A digit parses and is filed under "#". Any other non-letter keeps its own label,
	    		// so it gets a heading row but no fast-scroll section.
	    		Integer.parseInt(letter);
	    		// is a number
	    		letter = "#";
	    	}
	    	catch (NumberFormatException e) {}
        	if(!letter.equals(prevLetter)) {
        		alphaHash.put(letter, i+lettersAdded);
        		Hashtable<String, String> sectionHash = new Hashtable<String, String>();
        		sectionHash.put("tabId", "section");
        		sectionHash.put("value", letter);
        		if(i+lettersAdded <= _dataList.size())
        			_dataList.add(i+lettersAdded, sectionHash);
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
		Log.i(this.getClass().getSimpleName(), "getItem("+i+") = "+ retval);
		return retval;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	
	public void setSelected(int index) {
		_selectedIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int index, View cellRenderer, ViewGroup parent) {
		Hashtable<String, String> rowHash = _dataList.get(index);
		View cell;
        if(rowHash.get("tabId").equals("section")) {
    		TableLayout sectionLayout = new TableLayout(_context);
    		// The heading image is decoded only to give the heading row its height.
    		Bitmap image = BitmapFactory.decodeResource(_context.getResources(), R.drawable.bg_index_heading);
    		TextView sectionView = new TextView(_context);
    		sectionView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, image.getHeight()));
    		sectionView.setPadding(12, 0, 0, 0);
    		sectionView.setBackgroundResource(R.drawable.bg_index_heading);
    		sectionView.setTextColor(Color.WHITE);
    		sectionView.setText(rowHash.get("value"));
        	// The "index" tag lets the click handler find this TextView. The tag keyed by getId()
        	// holds the string the handler reads, here "section", which it ignores.
        	sectionView.setTag("index");		
			
        	sectionView.setTag(sectionView.getId(), rowHash.get("tabId"));
    		sectionLayout.addView(sectionView);
    		cell = sectionLayout;
        }
        else {
    		TableLayout indexLayout = new TableLayout(_context);
    		indexLayout.setPadding(10,5,10,5);
    		TextView indexView = new TextView(_context);
        	indexView.setTag("index");
        	if(!rowHash.get("url").equals(""))
        		indexView.setTag(indexView.getId(), rowHash.get("url"));
        	else
        		indexView.setTag(indexView.getId(), rowHash.get("tabId"));
    		indexView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    		indexView.setTextColor(Color.BLACK);
    		indexView.setText(rowHash.get("value"));
    		indexLayout.addView(indexView);
    		cell = indexLayout;
        }
        

        
		return cell;
	}

	@Override
	public int getPositionForSection(int section) {
		// Returns the heading position recorded in the constructor, or 0 for a letter with no
		// entries. section must be 0 to 25 for A to Z, or 26 for "#".
		String letter = sections[section];
		return alphaHash.get(letter);
	}

	@Override
	public int getSectionForPosition(int position) {
		Log.v("getSectionForPosition", "called");
		return 0;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

}
