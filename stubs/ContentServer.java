/*
 * Stand-in for the app's content servers (legalindex.example, content.example and
 * tabs.appvendor.example), which can't be had here. It serves their six paths from the made-up
 * content in stubs/content, read on each request. The app reaches it through the JVM's proxy
 * setting (http.proxyHost=127.0.0.1, http.proxyPort=its port), so requests come in absolute form
 * and are answered by path.
 *
 * Run: java stubs/ContentServer.java [port] [content folder]   (defaults: 8080, stubs/content)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentServer {
	private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	private final Path root;

	private ContentServer(Path root) {
		this.root = root;
	}

	/** Starts serving on 127.0.0.1 at the given port (0 picks a free one). */
	public static HttpServer start(int port, Path root) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		ContentServer content = new ContentServer(root);
		server.createContext("/", content::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path root = Paths.get(args.length > 1 ? args[1] : "stubs/content");
		start(port, root);
		System.out.println("Content stand-in on 127.0.0.1:" + port + ", serving " + root.toAbsolutePath());
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body;
		try {
			body = answer(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery());
		} catch (IOException e) {
			body = null;
		}
		byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The answer for a path, or null for a 404. */
	private String answer(String path, String rawQuery) throws IOException {
		switch (path) {
			case "/mainIndex.php":
				return indexXml("mainIndex.txt");
			case "/caseLaw.php":
				return indexXml("caseLaw.txt");
			case "/search.php":
				return searchXml(param(rawQuery, "query"));
			case "/getTab.php":
				return page(param(rawQuery, "tabId"));
			case "/getTabTitle.php":
				String page = page(param(rawQuery, "tabId"));
				return page == null ? null : title(page);
			case "/about/about.html":
				return read(root.resolve("about.html"));
			default:
				return null;
		}
	}

	/** A query parameter, decoded once, or "" when it is absent. */
	private static String param(String rawQuery, String name) {
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				if (pair.startsWith(name + "=")) {
					return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
				}
			}
		}
		return "";
	}

	private String page(String tabId) throws IOException {
		Path file = root.resolve("pages").resolve(tabId + ".html");
		return tabId.matches("\\d+") && Files.isRegularFile(file) ? read(file) : null;
	}

	private static String title(String html) {
		Matcher m = TITLE.matcher(html);
		return m.find() ? m.group(1).trim() : "";
	}

	/** Each line of the data file is "text|tabId|url"; the entries come out sorted by text. */
	private String indexXml(String dataFile) throws IOException {
		TreeMap<String, String> sorted = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		for (String line : Files.readAllLines(root.resolve(dataFile), StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|", -1);
			if (f.length == 3) {
				sorted.put(f[0], "<index tabId=\"" + xml(f[1]) + "\" url=\"" + xml(f[2]) + "\">" + xml(f[0]) + "</index>");
			}
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><indexes>" + String.join("", sorted.values()) + "</indexes>";
	}

	/**
	 * Pages whose title and text hold every word of the query, as whole words in any case.
	 */
	private String searchXml(String query) throws IOException {
		List<String> words = new ArrayList<>();
		for (String word : query.split("\\s+")) {
			if (!word.isEmpty()) {
				words.add(Pattern.quote(word));
			}
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><results>");
		if (!words.isEmpty()) {
			Pattern any = Pattern.compile("\\b(" + String.join("|", words) + ")\\b", Pattern.CASE_INSENSITIVE);
			TreeMap<Integer, String> pages = new TreeMap<>();
			try (var files = Files.list(root.resolve("pages"))) {
				files.forEach(f -> pages.put(Integer.valueOf(f.getFileName().toString().replace(".html", "")), f.toString()));
			}
			for (var entry : pages.entrySet()) {
				String html = read(Paths.get(entry.getValue()));
				String title = title(html);
				String text = html.replaceAll("(?is)<title>.*?</title>", " ").replaceAll("<[^>]*>", "").replaceAll("\\s+", " ").trim();
				if (holdsAll(title + " " + text, words)) {
					Matcher first = any.matcher(text);
					int start = first.find() ? text.lastIndexOf(' ', Math.max(0, first.start() - 40)) + 1 : 0;
					String summary = text.substring(start, Math.min(text.length(), start + 160));
					xml.append("<R><U>").append(entry.getKey()).append("</U><T>").append(xml(bold(any, title)))
							.append("</T><S>").append(xml(bold(any, summary))).append("</S></R>");
				}
			}
		}
		return xml.append("</results>").toString();
	}

	private static boolean holdsAll(String text, List<String> words) {
		for (String word : words) {
			if (!Pattern.compile("\\b" + word + "\\b", Pattern.CASE_INSENSITIVE).matcher(text).find()) {
				return false;
			}
		}
		return true;
	}

	private static String bold(Pattern words, String text) {
		return words.matcher(text).replaceAll("<b>$1</b>");
	}

	private static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String read(Path file) throws IOException {
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}
}
