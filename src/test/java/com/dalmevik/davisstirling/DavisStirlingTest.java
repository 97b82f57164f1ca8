/*
 * Robolectric tests that drive the whole activity through RunningApp, each starting a new app and
 * then tapping navigation buttons, list rows, Back and Refresh. After each step they check the
 * header buttons, the content area and the app's private cache files. A page is checked through
 * the WebView shadow: html() reads the data of the last loadDataWithBaseURL call, and followLink
 * hands an address to the page's WebViewClient as a tapped link would.
 */
package com.dalmevik.davisstirling;

import static com.dalmevik.davisstirling.RunningApp.all;
import static com.dalmevik.davisstirling.RunningApp.cacheFiles;
import static com.dalmevik.davisstirling.RunningApp.clickRow;
import static com.dalmevik.davisstirling.RunningApp.only;
import static com.dalmevik.davisstirling.RunningApp.readCache;
import static com.dalmevik.davisstirling.RunningApp.writeCache;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DavisStirlingTest {

	/** Opens the Statutes tab and taps its row. */
	static void openStatute(RunningApp app, int row) {
		// navButton counts from 1, so 2 is Statutes; only() fails if that tab ever holds more than
		// one ListView.
		app.tap(app.navButton(2));
		clickRow(only(app.page(), ListView.class), row);
	}

	@Test
	public void startShowsHeaderAboutPageAndNavigation() {
		RunningApp app = new RunningApp();

		// At start the stack holds only About, so Back is INVISIBLE, which keeps its slot in the
		// header, while Refresh stays shown.
		assertEquals(View.INVISIBLE, app.back().getVisibility());
		assertEquals(View.VISIBLE, app.refresh().getVisibility());
		assertTrue(app.page().getChildAt(0) instanceof AboutView);
		ShadowWebView.LoadDataWithBaseURL about = shadowOf(only(app.page(), WebView.class)).getLastLoadDataWithBaseURL();
		assertEquals("http://content.example/about/", about.baseUrl);
		assertTrue(about.data.contains("<h2>About this reference</h2>"));
		// Five buttons, and only the fifth, About, shows its _on image at start.
		assertEquals(5, app.activity.nav.getChildCount());
		assertEquals(Arrays.asList(5), app.litTabs());
	}

	@Test
	public void eachNavigationButtonOpensItsTabAndLightsOnlyIt() {
		RunningApp app = new RunningApp();
		List<Class<?>> tabs = Arrays.asList(MainIndexView.class, StatutesView.class, CaseLawView.class, SearchView.class, AboutView.class);
		// tabs.get(tab - 1) maps tab 1 to MainIndexView, and after each tap exactly that button
		// must be lit, so one left lit from the previous tap fails.
		for (int tab = 1; tab <= 5; tab++) {
			app.tap(app.navButton(tab));
			assertEquals(tabs.get(tab - 1), app.page().getChildAt(0).getClass());
			assertEquals(Arrays.asList(tab), app.litTabs());
		}
	}

	@Test
	public void aboutIsServedFromItsCacheAndRefreshReloadsPastIt() throws IOException {
		// Written before the app starts, so the first About load finds this file and shows it
		// unchanged.
		writeCache("about.txt", "<p>cached about</p>");
		RunningApp app = new RunningApp();
		assertEquals("<p>cached about</p>", app.html());

		// Refresh skips the cache, fetches About again and overwrites about.txt with what it
		// shows.
		app.tap(app.refresh());
		assertTrue(app.html().contains("About this reference"));
		assertEquals(app.html(), readCache("about.txt"));
	}

	@Test
	public void openedPageShowsItsTitleAndHtmlWithLoadingUntilFinished() throws IOException {
		RunningApp app = new RunningApp();
		openStatute(app, 0);

		assertEquals("DAVIS-STIRLING ACT", app.subHeader());
		WebView page = only(app.page(), WebView.class);
		assertEquals("http://www.hoalaw.example", shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);
		// The newline in the expected text shows the page reaches the WebView with its line breaks
		// kept.
		assertTrue(app.html().contains("The Davis-Stirling Act governs common interest developments:\ncondominiums"));
		assertEquals(app.html(), readCache("791.txt"));
		assertEquals("Davis-Stirling Act", readCache("791_title.txt"));
		assertEquals(View.VISIBLE, app.back().getVisibility());
		// The loading dialog stays up until the WebViewClient reports the page finished;
		// Robolectric renders nothing, so onPageFinished is called by hand.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		shadowOf(page).getWebViewClient().onPageFinished(page, "http://www.hoalaw.example");
		assertFalse(loading.isShowing());
	}

	@Test
	public void pageLinksOpenTheNamedPageOrAbout() {
		RunningApp app = new RunningApp();
		openStatute(app, 0);

		// A numbered address on the page host opens that page in the app, and true tells the
		// WebView not to load it itself.
		assertTrue(app.followLink("http://www.hoalaw.example/4100"));
		assertEquals("GOVERNING DOCUMENTS", app.subHeader());
		assertTrue(app.html().contains("operating rules govern"));

		// Any other address opens About, and Back is hidden afterwards, so the stack is cleared,
		// not pushed.
		app.followLink("http://www.lawfirm.example/");
		assertTrue(app.page().getChildAt(0) instanceof AboutView);
		assertEquals(View.INVISIBLE, app.back().getVisibility());
	}

	@Test
	public void outsideAddressShowsTheNoticeAndFetchesNothing() {
		RunningApp app = new RunningApp();
		app.tap(app.navButton(1));
		ListView index = only(app.page(), ListView.class);
		// The row is found by its text, so header rows above it can't shift the position.
		clickRow(index, RunningApp.rows(index).indexOf("Secretary of State Filings"));

		assertEquals("EXTERNAL WEBSITE LINK", app.subHeader());
		List<TextView> texts = all(app.page(), TextView.class);
		assertEquals("http://www.sos.example/filings", texts.get(texts.size() - 1).getText().toString());
		assertTrue(all(app.page(), WebView.class).isEmpty());
		// Only the files from start and from loading Main Index exist, so the outside entry wrote
		// no cache file.
		assertEquals(Arrays.asList("about.txt", "mainIndex.xml"), cacheFiles());
	}

	@Test
	public void backReturnsToThePageBelowAndDoesNothingAtTheRoot() {
		RunningApp app = new RunningApp();
		openStatute(app, 1);
		app.followLink("http://www.hoalaw.example/791");
		assertEquals("DAVIS-STIRLING ACT", app.subHeader());

		app.tap(app.back());
		assertEquals("CORPORATIONS CODE", app.subHeader());
		assertEquals(View.VISIBLE, app.back().getVisibility());

		// The system Back key pops like the header button; popping the last page returns to the
		// list and hides Back.
		app.activity.onBackPressed();
		assertTrue(app.page().getChildAt(0) instanceof StatutesView);
		assertEquals(View.INVISIBLE, app.back().getVisibility());

		// At the root the key does nothing and the activity is not finishing, so the app stays
		// open.
		app.activity.onBackPressed();
		assertTrue(app.page().getChildAt(0) instanceof StatutesView);
		assertFalse(app.activity.isFinishing());
	}

	@Test
	public void refreshOnAPageReloadsThatPagePastTheCacheAtTheSameDepth() throws IOException {
		RunningApp app = new RunningApp();
		openStatute(app, 0);
		// Opening 802 and going back leaves 791 on top, one page above the list; the stale files
		// written next prove Refresh fetches again.
		app.followLink("http://www.hoalaw.example/802");
		app.tap(app.back());
		writeCache("791.txt", "<p>stale</p>");
		writeCache("791_title.txt", "stale");

		app.tap(app.refresh());
		// Refresh replaces the page in place: a single Back still reaches the list, so the depth
		// is unchanged.
		assertEquals("DAVIS-STIRLING ACT", app.subHeader());
		assertTrue(app.html().contains("The Davis-Stirling Act governs"));
		app.tap(app.back());
		assertTrue(app.page().getChildAt(0) instanceof StatutesView);
		assertEquals(View.INVISIBLE, app.back().getVisibility());
	}
}
