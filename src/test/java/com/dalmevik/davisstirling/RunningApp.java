package com.dalmevik.davisstirling;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.ContentServer;

/**
 * DavisStirling started as Android starts it, against the content stand-in, which it reaches
 * through the JVM's proxy setting. Loaders run their background work at once; idle() then hands
 * their results to the UI thread.
 */
final class RunningApp {
	private static HttpServer server;

	final DavisStirling activity;

	RunningApp() {
		serveContent();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(DavisStirling.class).setup().get();
		idle();
	}

	static synchronized void serveContent() {
		if (server == null) {
			try {
				server = ContentServer.start(0, Paths.get("stubs/content"));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		}
	}

	/** Writes one of the app's cache files, in its private files folder. */
	static void writeCache(String name, String text) throws IOException {
		try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(name, Context.MODE_PRIVATE)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}

	static String readCache(String name) throws IOException {
		return new String(Files.readAllBytes(RuntimeEnvironment.getApplication().getFileStreamPath(name).toPath()), StandardCharsets.UTF_8);
	}

	static List<String> cacheFiles() {
		String[] names = RuntimeEnvironment.getApplication().getFilesDir().list();
		Arrays.sort(names);
		return Arrays.asList(names);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void tap(View view) {
		view.performClick();
		idle();
	}

	ImageButton navButton(int tab) {
		return (ImageButton) activity.nav.getChildAt(tab - 1);
	}

	/** The name of the image that a navigation button shows, e.g. btn_about_ak_on when lit. */
	String buttonImage(int tab) {
		int image = shadowOf(((BitmapDrawable) navButton(tab).getDrawable()).getBitmap()).getCreatedFromResId();
		return activity.getResources().getResourceEntryName(image);
	}

	/** The tab numbers whose navigation button shows its lit (_on) image. */
	List<Integer> litTabs() {
		List<Integer> lit = new ArrayList<>();
		for (int tab = 1; tab <= 5; tab++) {
			if (buttonImage(tab).endsWith("_on")) {
				lit.add(tab);
			}
		}
		return lit;
	}

	Button back() {
		return (Button) ((ViewGroup) activity.content.getChildAt(0)).getChildAt(0);
	}

	Button refresh() {
		return (Button) ((ViewGroup) activity.content.getChildAt(0)).getChildAt(1);
	}

	/** The content area on show, below the header. */
	ViewGroup page() {
		return (ViewGroup) activity.content.getChildAt(1);
	}

	/** The page's title bar, over a content page. */
	String subHeader() {
		return ((TextView) page().getChildAt(0)).getText().toString();
	}

	/** Taps a link to the address in the page on show, as its WebView would hand it on. */
	boolean followLink(String url) {
		WebView page = only(page(), WebView.class);
		boolean handled = shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
		idle();
		return handled;
	}

	String html() {
		return shadowOf(only(page(), WebView.class)).getLastLoadDataWithBaseURL().data;
	}

	/** The texts of the list's rows, as its adapter builds them. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			StringBuilder row = new StringBuilder();
			for (TextView text : all(list.getAdapter().getView(i, null, list), TextView.class)) {
				row.append(row.length() > 0 ? " / " : "").append(text.getText());
			}
			rows.add(row.toString());
		}
		return rows;
	}

	static void clickRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	static <T extends View> T only(View root, Class<T> type) {
		List<T> found = all(root, type);
		if (found.size() != 1) {
			throw new AssertionError(found.size() + " views of " + type.getSimpleName());
		}
		return found.get(0);
	}

	static <T extends View> List<T> all(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(all(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}
}
