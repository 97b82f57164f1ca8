/*
 * Checks the three list tabs through RunningApp, whose rows() joins each adapter row's TextViews,
 * so a letter header shows as its own one-letter row above its entries. Tapping a header or blank
 * row must leave the tab in place with Back hidden, while tapping an entry opens its page. Cache
 * files written before start show that the first load reads them and that Refresh goes past them.
 */
package com.dalmevik.davisstirling;

import static com.dalmevik.davisstirling.RunningApp.writeCache;
import static com.dalmevik.davisstirling.RunningApp.clickRow;
import static com.dalmevik.davisstirling.RunningApp.only;
import static com.dalmevik.davisstirling.RunningApp.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Main Index, Statutes and Case Law, and the letter headers of their lists. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
	/**
	 * Expected Main Index rows in order; tests take positions from it with indexOf instead of
	 * fixed numbers.
	 */
	static final List<String> MAIN_INDEX = Arrays.asList("#", "30-Day Notice of Meetings", "A", "Annual Budget Report",
			"Assessments", "B", "Bylaws", "C", "Corporations Code", "D", "Davis-Stirling Act", "E", "Elections", "G",
			"Governing Documents", "S", "Secretary of State Filings");

	@Test
	public void mainIndexListsEntriesUnderLetterHeadersAndOpensThem() {
		RunningApp app = new RunningApp();
		app.tap(app.navButton(1));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ListView index = only(app.page(), ListView.class);
		assertEquals(MAIN_INDEX, rows(index));
		assertTrue(index.isFocusable());
		// Sections count A as 0, so 4 is E, and the adapter maps it to the E header row.
		assertEquals(MAIN_INDEX.indexOf("E"), ((SectionIndexer) index.getAdapter()).getPositionForSection(4));

		// A header row is not a link: Main Index stays on show and Back stays hidden.
		clickRow(index, MAIN_INDEX.indexOf("B"));
		assertTrue(app.page().getChildAt(0) instanceof MainIndexView);
		assertEquals(View.INVISIBLE, app.back().getVisibility());

		// Bylaws opens the page titled Governing Documents, so a row's text and its page's title
		// can differ.
		clickRow(index, MAIN_INDEX.indexOf("Bylaws"));
		assertEquals("GOVERNING DOCUMENTS", app.subHeader());
	}

	@Test
	public void mainIndexRefreshReloadsPastTheCacheAfterBack() throws IOException {
		// The cached XML holds one entry, so the list shows just its O header and that entry until
		// Refresh.
		writeCache("mainIndex.xml", "<indexes>\n  <index tabId=\"791\" url=\"\">Old entry</index>\n</indexes>");
		RunningApp app = new RunningApp();
		app.tap(app.navButton(1));
		assertEquals(Arrays.asList("O", "Old entry"), rows(only(app.page(), ListView.class)));
		// Opening the entry and going back makes Refresh act on the list tab, not on a page.
		clickRow(only(app.page(), ListView.class), 1);
		app.tap(app.back());

		app.tap(app.refresh());
		assertEquals(MAIN_INDEX, rows(only(app.page(), ListView.class)));
		assertEquals(View.INVISIBLE, app.back().getVisibility());
	}

	@Test
	public void statutesOpenTheirPagesAndTheBlankRowDoesNothing() {
		RunningApp app = new RunningApp();
		app.tap(app.navButton(2));
		ListView statutes = only(app.page(), ListView.class);
		// The third Statutes row has empty text, and tapping it changes nothing.
		assertEquals(Arrays.asList("Davis-Stirling Act", "Corporations Code", ""), rows(statutes));
		assertTrue(statutes.isFocusable());

		clickRow(statutes, 2);
		assertTrue(app.page().getChildAt(0) instanceof StatutesView);
		assertEquals(View.INVISIBLE, app.back().getVisibility());

		clickRow(statutes, 1);
		assertEquals("CORPORATIONS CODE", app.subHeader());
	}

	@Test
	public void caseLawListsEntriesUnderLetterHeadersAndRefreshesPastTheCache() throws IOException {
		writeCache("caselaw.xml", "<indexes><index tabId=\"9101\" url=\"\">Old case</index></indexes>");
		RunningApp app = new RunningApp();
		app.tap(app.navButton(3));
		assertEquals(Arrays.asList("O", "Old case"), rows(only(app.page(), ListView.class)));

		app.tap(app.refresh());
		ListView cases = only(app.page(), ListView.class);
		assertEquals(Arrays.asList("C", "Court Opinions Online", "H", "Harbor View Owners Assn. v. Linden", "O",
				"Oak Glen Homeowners v. Park"), rows(cases));
		assertTrue(cases.isFocusable());
		// Row 2 is the H header and does nothing; row 3 is the first case under it.
		clickRow(cases, 2);
		assertTrue(app.page().getChildAt(0) instanceof CaseLawView);
		clickRow(cases, 3);
		assertEquals("HARBOR VIEW OWNERS ASSN. V. LINDEN", app.subHeader());
	}

	@Test
	public void headersGroupByCapitalFirstLetterWithDigitsUnderHash() {
		Context context = RuntimeEnvironment.getApplication();
		List<String> expected = Arrays.asList("#", "1 Alpha", "2 beta", "A", "apple", "Avocado", "B", "banana");
		// The same data goes through both adapters, which must group it the same way.
		for (int adapter = 0; adapter < 2; adapter++) {
			ArrayList<Hashtable<String, String>> data = new ArrayList<>();
			// Rows keep the given order; headers use the first letter in capitals, so "apple" and
			// "Avocado" share A, and a leading digit goes under #.
			for (String value : Arrays.asList("1 Alpha", "2 beta", "apple", "Avocado", "banana")) {
				Hashtable<String, String> entry = new Hashtable<>();
				entry.put("tabId", "1");
				entry.put("url", "");
				entry.put("value", value);
				data.add(entry);
			}
			ListView list = new ListView(context);
			SectionIndexer sections = adapter == 0 ? new MainIndexListAdapter(context, list, data) : new CaseLawListAdapter(context, list, data);
			assertEquals(expected, rows(list));
			// Section 26 is #, whose header is row 0; sections 0 and 1 are A and B at rows 3 and
			// 6; Z, with no entries, also gives 0.
			assertEquals(0, sections.getPositionForSection(26));
			assertEquals(3, sections.getPositionForSection(0));
			assertEquals(6, sections.getPositionForSection(1));
			assertEquals(0, sections.getPositionForSection(25));
		}
	}
}
