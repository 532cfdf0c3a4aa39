/*
 * Every request is recorded, then answered by the action registered for its path, with an empty
 * 404 when there is none and an empty 500 when the action throws. What the replies hold comes from
 * the action classes and the data folder, so this class proves nothing about the real services.
 */
package com.rennevan.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the app's backend (NetManager.url, http://api.example/autumn5), for tests only.
 * Serves http://127.0.0.1:PORT/autumn5/...action from the plain files of a data folder
 * (stubs/data). Each action is one Action registered with on(path, action); the reply goes
 * out with the header "issimpledata: Y", so HTTPWorker reads it as it is, not gunzipped.
 *
 * Start it with: new StubServer(new File("stubs/data")).start(0), then point NetManager.url
 * at url().
 */
public class StubServer {

	public static final String BASE = "/autumn5";
	/** The ad server (AddsManager.URL; the host points LiveAdManager.URL here too, unanswered), beside the backend on the same port. */
	public static final String ADS = "/adsServer";
	/** Twitter's OAuth endpoints (TwitterActions), on a server of their own: see twitterUrl(). */
	public static final String TWITTER = "/oauth";
	/**
	 * twitter4j reads its URLs once per class loader (ConfigurationContext), and Robolectric keeps that between
	 * tests, each of which starts a new server on a new port: so Twitter's endpoints keep one address for the JVM
	 * (this class's loader, as twitter4j's), answered by the server started last.
	 */
	private static HttpServer twitter;
	private static volatile StubServer current;

	/** One action: picks its records by the request's params and writes the reply. */
	public interface Action {
		void reply(Map<String, String> params, Reply out) throws IOException;
	}

	/** A request as received: the path below BASE, the params (query and form body) and the raw form. */
	public static class Request {
		public final String path;
		public final Map<String, String> params;
		public final String form;

		Request(String path, Map<String, String> params, String form) {
			this.path = path;
			this.params = params;
			this.form = form;
		}

		public String toString() {
			return path + " " + params;
		}
	}

	final File dataDir;
	private final Map<String, Action> actions = new HashMap<String, Action>();
	private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	private HttpServer server;

	public StubServer(File dataDir) {
		this.dataDir = dataDir;
		new LiveActions(this).register();
		new AdsActions(this).register();
		new ContentActions(this).register();
		new GeniusActions(this).register();
		SocialActions social = new SocialActions(this);
		social.register();
		FixturesActions fixtures = new FixturesActions(this);
		fixtures.register();
		new AccountActions(this, social, fixtures).register();
		new TwitterActions(this).register();
	}

	/** The action registered for the path, or null. */
	public Action action(String path) {
		return actions.get(path);
	}

	/** Registers the action answering BASE + path, e.g. "/live/live-update.action" (a path under ADS or TWITTER: in full). */
	public void on(String path, Action action) {
		actions.put(path, action);
	}

	/** The url that Twitter's OAuth endpoints answer under (the first call starts their server). */
	public static synchronized String twitterUrl() throws IOException {
		if (twitter == null) {
			twitter = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			twitter.createContext(TWITTER + "/", exchange -> current.handle(exchange));
			twitter.start();
		}
		// Twitter serves its own OAuth endpoints over HTTPS from its API host, but here they are
		// plain HTTP on a loopback port, answered by whichever server called start() last.
		return "http://127.0.0.1:" + twitter.getAddress().getPort() + TWITTER;
	}

	/** Binds 127.0.0.1 on the port (0: a free one) and returns the port. */
	public int start(int port) throws IOException {
		current = this;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(BASE + "/", this::handle);
		server.createContext(ADS + "/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	/** The url to put in NetManager.url. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
	}

	/** Every request received so far, oldest first. */
	public List<Request> requests() {
		synchronized (requests) {
			return new ArrayList<Request>(requests);
		}
	}

	/** The latest request to the path, or null. */
	public Request last(String path) {
		List<Request> all = requests();
		for (int i = all.size() - 1; i >= 0; i--)
			if (all.get(i).path.equals(path))
				return all.get(i);
		return null;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			path = path.startsWith(BASE + "/") ? path.substring(BASE.length()) : path;
			StringBuilder form = new StringBuilder();
			if (exchange.getRequestURI().getRawQuery() != null)
				form.append(exchange.getRequestURI().getRawQuery());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			byte[] body = exchange.getRequestBody().readAllBytes();
			if ((type == null || type.startsWith("application/x-www-form-urlencoded")) && body.length > 0)
				form.append(form.length() > 0 ? "&" : "").append(new String(body, StandardCharsets.UTF_8));
			// an OAuth client (twitter4j) sends its oauth_* params in the header: OAuth k="v",k="v" (values %-encoded)
			String oauth = exchange.getRequestHeaders().getFirst("Authorization");
			if (oauth != null && oauth.startsWith("OAuth "))
				form.append(form.length() > 0 ? "&" : "").append(oauth.substring(6).replaceAll("\"|\\s", "").replace(',', '&'));
			Map<String, String> params = parse(form.toString());
			if (type != null && type.startsWith("multipart/form-data"))
				Multipart.parse(type, body, params);
			requests.add(new Request(path, params, form.toString()));

			Action action = actions.get(path);
			if (action == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			Reply reply = new Reply();
			action.reply(params, reply);
			byte[] bytes = reply.toByteArray();
			exchange.getResponseHeaders().set("issimpledata", "Y");
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	/** "a=1&&b=x=y" gives {a=1, b=x=y}: split at the first '=', empty parts skipped, later keys win. */
	static Map<String, String> parse(String form) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (String part : form.split("&")) {
			if (part.isEmpty())
				continue;
			int eq = part.indexOf('=');
			String key = eq < 0 ? part : part.substring(0, eq);
			String value = eq < 0 ? "" : part.substring(eq + 1);
			params.put(decode(key), decode(value));
		}
		return params;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			// the app escapes only spaces, so a stray '%' comes as it is
			return s;
		}
	}

	/** The int param, or def when it is absent or not a number. */
	static int intParam(Map<String, String> params, String key, int def) {
		try {
			return Integer.parseInt(params.get(key).trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** The UTF-8 .properties files of a data subfolder, in file-name order. */
	List<Properties> records(String folder) throws IOException {
		List<Properties> records = new ArrayList<Properties>();
		File[] files = new File(dataDir, folder).listFiles();
		if (files == null)
			return records;
		Arrays.sort(files);
		for (File file : files) {
			if (!file.getName().endsWith(".properties"))
				continue;
			Properties record = new Properties();
			try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
				record.load(in);
			}
			records.add(record);
		}
		return records;
	}

	/** The bytes of a data file, or null when there is none. */
	byte[] bytes(String name) throws IOException {
		File file = new File(dataDir, name);
		if (!file.isFile())
			return null;
		try (InputStream in = new FileInputStream(file)) {
			return in.readAllBytes();
		}
	}
}
