/*
 * Builds a row of five image buttons, tagged 1 to 5, that act as a tab bar. A click reports the
 * button's number to NavigationListener. resetButtonStates then puts every button back to its
 * plain image, and the clicked one switches to its highlighted image, so one button shows as
 * selected after any click. The numbers passed to the listener and set as tags are the ones
 * resetButtonStates switches on, so they must be changed together.
 */
package com.dalmevik.davisstirling;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class Navigation extends LinearLayout {
	private NavigationListener navigationListener;
	public interface NavigationListener {
		/**
		 * Receives 1 to 5, matching the tag and drawables of the clicked button, for example 4 for
		 * the btn_search button.
		 */
		public void onNavigationClick(int button);
	}
	public void setNavigationListener(NavigationListener listener) {
		navigationListener = listener;
	}
	public Navigation(Context context) {
		super(context);
		
		setBackgroundResource(R.drawable.bg_nav);
		
		final Bitmap image_main_index = BitmapFactory.decodeResource(getResources(), R.drawable.btn_main_index);
		ImageButton button1 = new ImageButton(context);
		button1.setImageBitmap(image_main_index);
		button1.setTag(1);
		// Each button is sized to its bitmap, and the same pattern repeats for the four buttons
		// below.
		button1.setLayoutParams(new LayoutParams(image_main_index.getWidth(), image_main_index.getHeight()));
		button1.setOnClickListener(new OnClickListener() {
	    	@Override
			public void onClick(View v) {
	    		// The listener runs before the images change, and is skipped when none is set; the
	    		// highlight still moves.
	    		if(navigationListener != null) {
	    			navigationListener.onNavigationClick(1);
	    		}
	    		// Resetting first and highlighting after matters, because the reverse order would
	    		// clear the image just set.
	    		resetButtonStates();
	    		ImageButton button = (ImageButton) v;
	    		// The highlighted image is decoded again on every click rather than kept from
	    		// construction.
	    		button.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btn_main_index_on));
	    	}
	    });
		addView(button1);
		
		final Bitmap image_statutes = BitmapFactory.decodeResource(getResources(), R.drawable.btn_statutes);
		ImageButton button2 = new ImageButton(context);
		button2.setImageBitmap(image_statutes);
		button2.setTag(2);
		button2.setLayoutParams(new LayoutParams(image_statutes.getWidth(), image_statutes.getHeight()));
		button2.setOnClickListener(new OnClickListener() {
	    	@Override
			public void onClick(View v) {
	    		if(navigationListener != null) {
	    			navigationListener.onNavigationClick(2);
	    		}
	    		resetButtonStates();
	    		ImageButton button = (ImageButton) v;
	    		button.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btn_statutes_on));
	    	}
	    });
		addView(button2);
		
		final Bitmap image_case_law = BitmapFactory.decodeResource(getResources(), R.drawable.btn_case_law);
		ImageButton button3 = new ImageButton(context);
		button3.setImageBitmap(image_case_law);
		button3.setTag(3);
		button3.setLayoutParams(new LayoutParams(image_case_law.getWidth(), image_case_law.getHeight()));
		button3.setOnClickListener(new OnClickListener() {
	    	@Override
			public void onClick(View v) {
	    		if(navigationListener != null) {
	    			navigationListener.onNavigationClick(3);
	    		}
	    		resetButtonStates();
	    		ImageButton button = (ImageButton) v;
	    		button.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btn_case_law_on));
	    	}
	    });
		addView(button3);
		
		final Bitmap image_search = BitmapFactory.decodeResource(getResources(), R.drawable.btn_search);
		ImageButton button4 = new ImageButton(context);
		button4.setImageBitmap(image_search);
		button4.setTag(4);
		button4.setLayoutParams(new LayoutParams(image_search.getWidth(), image_search.getHeight()));
		button4.setOnClickListener(new OnClickListener() {
	    	@Override
			public void onClick(View v) {
	    		if(navigationListener != null) {
	    			navigationListener.onNavigationClick(4);
	    		}
	    		resetButtonStates();
	    		ImageButton button = (ImageButton) v;
	    		button.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btn_search_on));
	    	}
	    });
		addView(button4);
		
		// This button is built with its highlighted image, so it shows as selected before any
		// click.
		final Bitmap image_about_ak = BitmapFactory.decodeResource(getResources(), R.drawable.btn_about_ak_on);	
		ImageButton button5 = new ImageButton(context);
		button5.setImageBitmap(image_about_ak);
		button5.setTag(5);
		button5.setLayoutParams(new LayoutParams(image_about_ak.getWidth(), image_about_ak.getHeight()));
		button5.setOnClickListener(new OnClickListener() {
	    	@Override
			public void onClick(View v) {
	    		if(navigationListener != null) {
	    			navigationListener.onNavigationClick(5);
	    		}
	    		resetButtonStates();
	    		ImageButton button = (ImageButton) v;
	    		button.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btn_about_ak_on));
	    	}
	    });
		addView(button5);
	}
	protected void resetButtonStates() {
		// Walks every child of the bar, restoring each button's plain image by its tag, which was
		// boxed from the int passed to setTag.
		for(int i = 0; i < getChildCount(); i++) {
			ImageButton button = (ImageButton) getChildAt(i);
			// Only children whose class is exactly ImageButton are reset.
			if(button.getClass() == ImageButton.class) {
				// A tag outside 1 to 5 matches no case and leaves that button unchanged.
				switch((Integer) button.getTag()) {
					case 1:
						button.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btn_main_index));
						break;
					case 2:
						button.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btn_statutes));
						break;
					case 3:
						button.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btn_case_law));
						break;
					case 4:
						button.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btn_search));
						break;
					case 5:
						button.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btn_about_ak));
						break;
				}
			}
		}
	}
}
