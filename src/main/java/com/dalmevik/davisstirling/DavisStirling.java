/*
 * Sets up the single screen: Content pinned to the top and Navigation pinned to the bottom of a
 * white RelativeLayout. The navigation indices 1 to 5 map to Content's five section loaders, and
 * the system back key is routed to Content's page stack.
 */
package com.dalmevik.davisstirling;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RelativeLayout;

public class DavisStirling extends Activity {

    Navigation nav;
    Content content;
    RelativeLayout mainLayout;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mainLayout = new RelativeLayout(this);
        mainLayout.setBackgroundColor(Color.WHITE);

        // Content Layout
        content = new Content(this);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);


        // Navigation Layout
        nav = new Navigation(this);

        RelativeLayout.LayoutParams navLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        navLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        navLayoutParams.addRule(RelativeLayout.BELOW, content.getId());

        
        // Indices outside 1 to 5 match no case and change nothing.
        nav.setNavigationListener(new Navigation.NavigationListener() {
        	public void onNavigationClick(int idx) {
        		switch (idx) {
	    			case 1:
	            		content.loadMainIndexView(false);
	            		break;
	    			case 2:
	            		content.loadStatutesView(false);
	            		break;
	    			case 3:
	            		content.loadCaseLawView(false);
	            		break;
	    			case 4:
	            		content.loadSearchView(false);
	            		break;
	    			case 5:
	            		content.loadAboutView(false);
	            		break;
        		}
        	}
        });

        // Render Views
        mainLayout.addView(nav, navLayoutParams);
        // Content is added after nav, so it is drawn above it wherever the two overlap.
        mainLayout.addView(content, contentLayoutParams);

        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mainLayout);
    }
    
    @Override
    public void onBackPressed() {
    	// super is not called, so back never closes the activity; on a section's own layout it
    	// does nothing.
    	content.backButtonPressed();
    }
}
