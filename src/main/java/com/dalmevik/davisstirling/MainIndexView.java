/*
 * Shows the main index as a fast-scrolling list. The constructor starts a MainIndexLoader, builds
 * the ListView and puts up a progress dialog. When loading finishes, the callback builds a
 * MainIndexListAdapter over the results and wires row clicks to MainIndexListener. The callback
 * reads _listView and progressDialog, which are assigned after execute(). This works when the view
 * is built on the main thread, because onPostExecute then runs only after this constructor has
 * returned.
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

public class MainIndexView extends LinearLayout {
	private Context _context;
	private ListView _listView;
	private ProgressDialog progressDialog;
	private MainIndexListener mainIndexListener;
	public interface MainIndexListener {
		public void onItemClick(String url);
	}
	public void setMainIndexListener(MainIndexListener listener) {
		mainIndexListener = listener;
	}
	public MainIndexView(Context context, boolean forceRefresh) {
		super(context);
		_context = context;
		
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		
		final MainIndexLoader mainIndexLoader = new MainIndexLoader(_context);
		mainIndexLoader.setMainIndexLoaderListener(new MainIndexLoader.MainIndexLoaderListener() {
			@Override
			public void onContentDidLoad(ArrayList<Hashtable<String, String>> resultArray) {
				final MainIndexListAdapter listModelView = new MainIndexListAdapter(_context, _listView, resultArray);
				_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    	@Override
					public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
			    		// Finds the row's TextView by its "index" tag and reads the string stored
			    		// under the tag keyed by its id. That string is a url or tabId for entries
			    		// and "section" for headings.
			    		TextView titleView = (TextView) childView.findViewWithTag("index");
			    		String url = (String) titleView.getTag(titleView.getId());
			    		Log.i(this.getClass().getSimpleName(), "Clicked: " + url);
			    		// Section headings are ignored, other rows fire the listener
			    		if(!url.equals("section")) {
				    		listModelView.setSelected(position);
				    		if(mainIndexListener != null) {
				    			mainIndexListener.onItemClick(url);
				    		}
			    		}
			    	}			
		    	});
				// The dialog was shown as not cancelable, so this is the only place it goes away.
				progressDialog.dismiss();
			}			
		});
		
		mainIndexLoader.setForceRefresh(forceRefresh);
		mainIndexLoader.execute();
		
		_listView = new ListView(_context);
		_listView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		_listView.setCacheColorHint(Color.WHITE);
		_listView.setFastScrollEnabled(true);
		_listView.setDivider(new ColorDrawable(Color.rgb(200, 200, 200)));
		_listView.setDividerHeight(1);
		
		addView(_listView);
		progressDialog = ProgressDialog.show(context, "Main Index", "Loading...", true, false);
	}
}
