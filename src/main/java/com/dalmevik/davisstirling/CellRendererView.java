/*
 * Builds a padded one-row table holding a single padded TextView; display(index, highlight) only
 * logs the index and leaves the text view unchanged.
 */
package com.dalmevik.davisstirling;

import android.content.Context;
import android.util.Log;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class CellRendererView extends TableLayout {
	private TextView _titleView;
	
	public CellRendererView(Context context) {
		super(context);
		
		this.setPadding(10, 10, 10, 10);
		
		TableRow tr = new TableRow(context);
		tr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		_titleView = new TextView(context);
		_titleView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		_titleView.setPadding(10, 10, 10, 10);
		tr.addView(_titleView);
		this.addView(tr);
		Log.i(this.getClass().getSimpleName(), "CellRendererView created");
	}
	
	public void display(int index, boolean highlight) {
		Log.i(this.getClass().getSimpleName(), "showing description for index:" + index);
	}
}
