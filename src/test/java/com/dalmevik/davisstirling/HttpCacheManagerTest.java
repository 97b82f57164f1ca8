/*
 * Tests HttpCacheManager.getHttpData directly against the content server, without the activity.
 * Each request asks getTabTitle.php, which answers with a page's title, and tabId 404 is the one
 * meant to fail. A cache file younger than the limit passed in is returned as is, while an old,
 * missing or forced one is fetched and rewritten.
 */
package com.dalmevik.davisstirling;

import static com.dalmevik.davisstirling.RunningApp.readCache;
import static com.dalmevik.davisstirling.RunningApp.writeCache;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpCacheManagerTest {
	private final HttpCacheManager cache = new HttpCacheManager(RuntimeEnvironment.getApplication());

	@Before
	public void serveContent() {
		// Only the server and proxy setting are needed here, not a running app.
		RunningApp.serveContent();
	}

	/** A page title's address; the stand-in has no page 404, so fetching that one fails. */
	private static URL title(String tabId) throws IOException {
		return new URL("http://tabs.appvendor.example/getTabTitle.php?tabId=" + tabId);
	}

	@Test
	public void youngCacheIsServedWithoutTheNetwork() throws IOException {
		writeCache("young.txt", "cached");
		// Tab 404 can't be fetched, so getting "cached" back shows the fresh file was read without
		// the network.
		assertEquals("cached", cache.getHttpData(title("404"), "young.txt", 60));
	}

	@Test
	public void oldMissingOrForcedCacheIsFetchedAndRewritten() throws IOException {
		writeCache("old.txt", "cached");
		// Moving the file two minutes back makes it 120 seconds old, older than the limit of 60,
		// so it is fetched again.
		RuntimeEnvironment.getApplication().getFileStreamPath("old.txt").setLastModified(System.currentTimeMillis() - 120_000);
		assertEquals("Davis-Stirling Act", cache.getHttpData(title("791"), "old.txt", 60));
		assertEquals("Davis-Stirling Act", readCache("old.txt"));

		assertEquals("Corporations Code", cache.getHttpData(title("802"), "missing.txt", 60));
		assertEquals("Corporations Code", readCache("missing.txt"));

		writeCache("forced.txt", "cached");
		// The trailing true forces a fetch although forced.txt was just written.
		assertEquals("Elections", cache.getHttpData(title("5100"), "forced.txt", 60, true));
		assertEquals("Elections", readCache("forced.txt"));
	}

	@Test
	public void withoutAFileNameNothingIsCached() throws IOException {
		// Null and empty names both skip the cache, so the folder stays empty.
		assertEquals("Davis-Stirling Act", cache.getHttpData(title("791"), null, 60));
		assertEquals("Davis-Stirling Act", cache.getHttpData(title("791"), "", 60));
		assertTrue(RunningApp.cacheFiles().isEmpty());
	}

	@Test
	public void networkFailureReturnsEmptyAndKeepsTheOldFile() throws IOException {
		writeCache("kept.txt", "cached");
		// A failed forced fetch returns "" and leaves the existing file as it was.
		assertEquals("", cache.getHttpData(title("404"), "kept.txt", 60, true));
		assertEquals("cached", readCache("kept.txt"));
	}
}
