/*
 * Shows a one-line search field above a result list and runs searches through SearchLoader.
 * Pressing Enter in the field, or calling refreshCache, calls search, which starts a new loader.
 * When the loader reports results, a SearchResultListAdapter is made for the list and a new click
 * handler is installed. A click reads the URL stored on the clicked row's view tagged "index",
 * marks that position selected and passes the URL to the registered SearchListener, if there is
 * one. Touching the list or pressing Enter hides the soft keyboard.
 */
package com.dalmevik.davisstirling;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;

public class SearchView extends LinearLayout {
	private EditText _searchField;
	private ListView _listView;
	private Context _context;

	public interface SearchListener {
	    public void onItemClick(String url);
	}
	/**
	 * May stay null; clicks are still logged and selected, but the URL is not passed on.
	 */
	private SearchListener searchListener;

	public void setSearchListener(SearchListener listener) {
	    searchListener = listener;
	}
	
	public SearchView(Context context) {
		super(context);
		
		_context = context;
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		
		_searchField = new EditText(context);
		_searchField.setBackgroundResource(R.drawable.bg_search);
		_searchField.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));
		_searchField.setLines(1);
		_searchField.setTextSize(11);
		_searchField.setPadding(50, 0, 25, 0);
		_searchField.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// Other keys return false, so the field still handles normal typing.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					Log.i("onKey", _searchField.getText().toString());
					hideKeyboard();
					search(_searchField.getText().toString(), false);
					handled = true;
				}
				return handled;
			}
		});
		addView(_searchField);
		
		_listView = new ListView(context);
		_listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.FILL_PARENT));
		_listView.setCacheColorHint(Color.WHITE);
		_listView.setDivider(new ColorDrawable(Color.rgb(200, 200, 200)));
		_listView.setDividerHeight(1);
		// Returning false lets the list still scroll and deliver item clicks after the keyboard is
		// hidden.
		_listView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});
		addView(_listView);
	}
	
	/**
	 * Reruns the field's current text with forceRefresh true; the Enter key path passes false.
	 */
	public void refreshCache() {
		search(_searchField.getText().toString(), true);
	}
	
	/**
	 * Each call builds a new loader, and each load replaces the list's click listener, so clicks
	 * act on the adapter of the most recently loaded results.
	 */
	protected void search(String searchText, boolean forceRefresh) {
		SearchLoader searchLoader = new SearchLoader(_context);
		searchLoader.setSearchLoaderListener(new SearchLoader.SearchLoaderListener() {
			public void onContentDidLoad(final ArrayList<Hashtable<String, String>> resultArray) {
				final SearchResultListAdapter searchListAdapter = new SearchResultListAdapter(_context, _listView, resultArray);
				_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The adapter's rows must hold a TextView tagged "index" that stores the
						// URL under a key equal to its own id, or this lookup yields nothing to
						// read.
						TextView titleView = (TextView) view.findViewWithTag("index");
						String url = (String) titleView.getTag(titleView.getId());
						Log.i(getClass().getSimpleName(), "Clicked: " + url);
						searchListAdapter.setSelected(position);
						if (searchListener != null) {
						    searchListener.onItemClick(url);
						}
					}
				});
			}
		});
		searchLoader.setForceRefresh(forceRefresh);
		// The loader form-encodes the query, e.g. "a b" becomes "a+b".
		searchLoader.execute(searchText);
	}

	/**
	 * HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
	 */
	protected void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager)
		_context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(_searchField.getWindowToken(),
                                      InputMethodManager.HIDE_NOT_ALWAYS); 
	}
}
