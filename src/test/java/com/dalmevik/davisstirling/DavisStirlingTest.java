package com.dalmevik.davisstirling;

import static com.dalmevik.davisstirling.RunningApp.all;
import static com.dalmevik.davisstirling.RunningApp.clickRow;
import static com.dalmevik.davisstirling.RunningApp.only;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DavisStirlingTest {

	static void writeCache(String name, String text) throws IOException {
		try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(name, Context.MODE_PRIVATE)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}

	static String readCache(String name) throws IOException {
		return new String(Files.readAllBytes(RuntimeEnvironment.getApplication().getFileStreamPath(name).toPath()), StandardCharsets.UTF_8);
	}

	/** Opens the Statutes tab and taps its row. */
	static void openStatute(RunningApp app, int row) {
		app.tap(app.navButton(2));
		clickRow(only(app.page(), ListView.class), row);
	}

	@Test
	public void startShowsHeaderAboutPageAndNavigation() {
		RunningApp app = new RunningApp();

		assertEquals(View.INVISIBLE, app.back().getVisibility());
		assertEquals(View.VISIBLE, app.refresh().getVisibility());
		assertTrue(app.page().getChildAt(0) instanceof AboutView);
		ShadowWebView.LoadDataWithBaseURL about = shadowOf(only(app.page(), WebView.class)).getLastLoadDataWithBaseURL();
		assertEquals("http://content.example/about/", about.baseUrl);
		assertTrue(about.data.contains("<h2>About this reference</h2>"));
		assertEquals(5, app.activity.nav.getChildCount());
		assertEquals(Arrays.asList(5), app.litTabs());
	}

	@Test
	public void eachNavigationButtonOpensItsTabAndLightsOnlyIt() {
		RunningApp app = new RunningApp();
		List<Class<?>> tabs = Arrays.asList(MainIndexView.class, StatutesView.class, CaseLawView.class, SearchView.class, AboutView.class);
		for (int tab = 1; tab <= 5; tab++) {
			app.tap(app.navButton(tab));
			assertEquals(tabs.get(tab - 1), app.page().getChildAt(0).getClass());
			assertEquals(Arrays.asList(tab), app.litTabs());
		}
	}
}
