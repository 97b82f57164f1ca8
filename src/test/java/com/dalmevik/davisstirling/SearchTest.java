/*
 * Tests the Search tab end to end: search() starts a new app, types into its only EditText with
 * the soft keyboard shown and sends Enter, then idles so the results load. The server answers with
 * XML rows of page id, title and summary, and each list row shows the title in bold over the
 * summary, with bold tags removed. The keyboard must go away on Enter and on a touch on the
 * results list.
 */
package com.dalmevik.davisstirling;

import static com.dalmevik.davisstirling.RunningApp.writeCache;
import static com.dalmevik.davisstirling.RunningApp.all;
import static com.dalmevik.davisstirling.RunningApp.clickRow;
import static com.dalmevik.davisstirling.RunningApp.only;
import static com.dalmevik.davisstirling.RunningApp.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	/**
	 * Both fields are set by search(), so a test calls it before using either.
	 */
	private RunningApp app;
	private InputMethodManager keyboard;

	/** Opens the Search tab, types the text with the keyboard up and presses Enter. */
	private EditText search(String text) {
		app = new RunningApp();
		app.tap(app.navButton(4));
		EditText field = only(app.page(), EditText.class);
		field.setText(text);
		keyboard = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Shown by hand so the tests can see Enter or a touch hide it.
		keyboard.showSoftInput(field, 0);
		// Only a key-down is sent, and that alone must start the search.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		RunningApp.idle();
		return field;
	}

	@Test
	public void enterHidesTheKeyboardAndListsMatchingPagesWithTagsStripped() {
		search("secret ballot");
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		ListView results = only(app.page(), ListView.class);
		// Each row is title and summary joined by " / ", matched words carry no <b>, and the first
		// summary begins mid-sentence because the server starts it at a word up to 40 characters
		// before the first match.
		assertEquals(Arrays.asList(
				"Davis-Stirling Act / the governing documents, for elections by secret ballot and for assessments. Questions? Ask the firm.",
				"Elections / Directors are elected by secret ballot, counted in public by an independent inspector of elections. Notice of a members meeting goes out at least 30 days before"),
				rows(results));
		assertTrue(results.isFocusable());
		assertEquals(Typeface.DEFAULT_BOLD, all(results.getAdapter().getView(0, null, results), TextView.class).get(0).getTypeface());

		clickRow(results, 1);
		assertEquals("ELECTIONS", app.subHeader());
	}

	@Test
	public void refreshRunsTheSameSearchPastTheCache() throws IOException {
		// The file name is search_ plus the query with its space as +, so this file answers
		// "secret ballot".
		writeCache("search_secret+ballot.txt", "<results><R><U>802</U><T>Old</T><S>result</S></R></results>");
		search("secret ballot");
		assertEquals(Arrays.asList("Old / result"), rows(only(app.page(), ListView.class)));

		app.tap(app.refresh());
		// Refresh reruns the same query past the cache, giving both server matches instead of the
		// one cached row.
		assertEquals(2, only(app.page(), ListView.class).getAdapter().getCount());
	}

	@Test
	public void noMatchListsNothingAndTouchingTheListHidesTheKeyboard() {
		EditText field = search("zoning");
		ListView results = only(app.page(), ListView.class);
		assertEquals(0, results.getAdapter().getCount());
		keyboard.showSoftInput(field, 0);
		// A touch-down on the list hides the keyboard even when the list is empty.
		results.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}

	@Test
	public void cleanHtmlRemovesOnlyBoldAndBreakTags() {
		Context context = RuntimeEnvironment.getApplication();
		SearchResultListAdapter adapter = new SearchResultListAdapter(context, new ListView(context), new ArrayList<>());
		// Both <b> tags and the plain <br> go, while <br/> and other tags such as <i> stay.
		assertEquals("secret ballot<br/> and <i>votes</i>", adapter.cleanHtml("<b>secret</b> <b>ballot</b><br><br/> and <i>votes</i>"));
	}
}
