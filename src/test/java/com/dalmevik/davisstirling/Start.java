/*
 * Prints a text picture of the app's screen instead of asserting anything. launch() starts the
 * app, taps a tab or runs a search when asked, then walks the content area with show() and ends
 * with each navigation button's image name.
 */
package com.dalmevik.davisstirling;

import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, with Robolectric as its host: `mvn -B test -Dtest=Start` launches DavisStirling
 * against the content stand-in and prints what its screen shows. -Dtab=N (1 Main Index,
 * 2 Statutes, 3 Case Law, 4 Search) taps that navigation button first; -Dsearch="words" searches for
 * them on the Search tab.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void launch() {
		RunningApp app = new RunningApp();
		// Tab 5 is About, where the app already starts, so it needs no tap.
		int tab = Integer.getInteger("tab", 5);
		String search = System.getProperty("search");
		// A search needs the Search tab, so -Dsearch overrides -Dtab.
		if (search != null) {
			tab = 4;
		}
		if (tab != 5) {
			app.tap(app.navButton(tab));
		}
		if (search != null) {
			EditText field = RunningApp.only(app.page(), EditText.class);
			field.setText(search);
			// Enter starts the search, and idle() hands the loaded results to the list before
			// printing.
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			RunningApp.idle();
		}
		StringBuilder screen = new StringBuilder("\nDavisStirling\nHeader: ");
		screen.append(app.back().getVisibility() == View.VISIBLE ? "[Back] " : "").append("[Refresh] [logo]\n");
		show(app.page(), "  ", screen);
		screen.append("Navigation:");
		for (int i = 1; i <= app.activity.nav.getChildCount(); i++) {
			screen.append(' ').append(app.buttonImage(i));
		}
		System.out.println(screen.append(" (_on: lit)\n"));
	}

	private static void show(View view, String indent, StringBuilder screen) {
		// The checks go from specific to general: EditText comes before TextView, which it
		// extends, and a ListView with an adapter prints its rows from the adapter instead of its
		// child views.
		if (view instanceof WebView) {
			screen.append(indent).append("Web page: ").append(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data).append('\n');
		} else if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
			for (String row : RunningApp.rows((ListView) view)) {
				screen.append(indent).append("| ").append(row).append('\n');
			}
		} else if (view instanceof EditText) {
			screen.append(indent).append("Search field: [").append(((EditText) view).getText()).append("]\n");
		} else if (view instanceof TextView) {
			screen.append(indent).append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				show(((ViewGroup) view).getChildAt(i), indent, screen);
			}
		}
	}
}
