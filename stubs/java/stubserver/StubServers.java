package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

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
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-ins for the servers that the app calls, which can't be had here. They listen on this
 * machine; stubs/hosts, given to the JVM as -Djdk.net.hosts.file, points the app's host names here.
 * <ul>
 * <li>lookup server, :3307 /default.aspx: decodes the Info field, finds the cell (Mcc, Lac, Cid, or
 * for 46003 Sid, Nid, Bid) among the reports received and in stubs/cells.txt, and answers the
 * encoded "LAT=..;LNG=..;PRECISION=..;ADDRESS=.." in WGS84, or nothing for an unknown cell;</li>
 * <li>report server, :3307 /android.aspx: decodes and keeps each report of SignalUploader;</li>
 * <li>version server, :3304 /SignalCHK.aspx, over HTTPS: offers the release of
 * stubs/release.properties when the app's ver is older, and serves its file under /download/. Its
 * certificate (www.cellsignal.example) is in stubs/cellsignal.p12, which the JVM is given as its
 * trust store;</li>
 * <li>coordinate converter, :80 /ag/coord/convert: WGS84 to Baidu bd09, numbers in Base64.</li>
 * </ul>
 * Run alone: java -cp target/classes stubserver.StubServers [seconds] (default 600).
 */
public final class StubServers {
	private final File dir;
	private final List<HttpServer> servers = new ArrayList<HttpServer>();
	/** Reports received, each the decoded fields of one upload. */
	public final List<Map<String, String>> reports = new CopyOnWriteArrayList<Map<String, String>>();

	private StubServers(File dir) {
		this.dir = dir;
	}

	public static StubServers start(File stubsDir) throws IOException {
		StubServers s = new StubServers(stubsDir);
		HttpServer cells = s.listen(3307);
		cells.createContext("/default.aspx", x -> s.reply(x, s.lookup(s.decodeForm(x))));
		cells.createContext("/android.aspx", x -> s.reply(x, s.report(s.decodeForm(x))));
		HttpServer version = s.listen(s.tls(3304));
		version.createContext("/SignalCHK.aspx", x -> s.reply(x, s.version(query(x))));
		version.createContext("/download/", x -> s.download(x));
		s.listen(80).createContext("/ag/coord/convert", x -> s.reply(x, convert(query(x))));
		return s;
	}

	public void stop() {
		for (HttpServer server : servers) {
			server.stop(0);
		}
	}

	private HttpServer listen(int port) throws IOException {
		return listen(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
	}

	private HttpServer listen(HttpServer server) {
		server.start();
		servers.add(server);
		return server;
	}

	/** An HTTPS server with the key of stubs/cellsignal.p12. */
	private HttpsServer tls(int port) throws IOException {
		char[] password = "stubpass".toCharArray();
		try (InputStream in = new FileInputStream(new File(dir, "cellsignal.p12"))) {
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(in, password);
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), null, null);
			HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(context));
			return server;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private void reply(HttpExchange x, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		x.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Splits "a=1&b=2", URL-decoding each value unless raw. */
	static Map<String, String> fields(String text, boolean raw) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String pair : text == null ? new String[0] : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				String value = pair.substring(eq + 1);
				map.put(pair.substring(0, eq), raw ? value : URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static Map<String, String> query(HttpExchange x) {
		return fields(x.getRequestURI().getRawQuery(), false);
	}

	/** The fields of the Base64 "Info" form field of a POST. */
	private Map<String, String> decodeForm(HttpExchange x) throws IOException {
		String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String info = fields(body, false).get("Info");
		if (info == null) {
			return new LinkedHashMap<String, String>();
		}
		return fields(new String(Base64.getMimeDecoder().decode(info), StandardCharsets.UTF_8), true);
	}

	private static String encode(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/** Whether a cell record has the ids asked for: Sid, Nid, Bid for 46003, else Lac, Cid. */
	private static boolean matches(Map<String, String> cell, Map<String, String> ask) {
		String[] keys = "46003".equals(ask.get("Mcc")) ? new String[] { "Mcc", "Sid", "Nid", "Bid" }
				: new String[] { "Mcc", "Lac", "Cid" };
		for (String key : keys) {
			if (!String.valueOf(ask.get(key)).equals(cell.get(key))) {
				return false;
			}
		}
		return true;
	}

	/** The file's cells first, then the reports, newest first. */
	String lookup(Map<String, String> ask) throws IOException {
		for (String line : Files.readAllLines(new File(dir, "cells.txt").toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.split(",", 10);
			if (line.startsWith("#") || f.length < 10) {
				continue;
			}
			Map<String, String> cell = new LinkedHashMap<String, String>();
			String[] keys = { "Mcc", "Lac", "Cid", "Sid", "Nid", "Bid" };
			for (int k = 0; k < keys.length; k++) {
				cell.put(keys[k], f[k].trim());
			}
			if (matches(cell, ask)) {
				return answer(f[6].trim(), f[7].trim(), f[8].trim(), f[9].trim());
			}
		}
		for (int i = reports.size() - 1; i >= 0; i--) {
			Map<String, String> r = reports.get(i);
			if (matches(r, ask)) {
				double[] w = CoordConvert.bd09ToWgs84(Double.parseDouble(r.get("Lng")),
						Double.parseDouble(r.get("Lat")));
				return answer(String.valueOf(w[1]), String.valueOf(w[0]), r.get("Acc"), r.get("Addr"));
			}
		}
		return "";
	}

	private static String answer(String lat, String lng, String precision, String address) {
		String text = "LAT=" + lat + ";LNG=" + lng + ";PRECISION=" + precision;
		return encode(address == null || address.isEmpty() ? text : text + ";ADDRESS=" + address);
	}

	/** Keeps a report that carries a position. */
	String report(Map<String, String> r) {
		if (r.containsKey("Mcc") && Double.parseDouble(r.getOrDefault("Lat", "0")) != 0) {
			reports.add(r);
		}
		return "OK";
	}

	private Properties release() throws IOException {
		Properties p = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(new File(dir, "release.properties")),
				StandardCharsets.UTF_8)) {
			p.load(in);
		}
		return p;
	}

	String version(Map<String, String> q) throws IOException {
		Properties p = release();
		int ver = Integer.parseInt(q.getOrDefault("ver", "0"));
		if (ver >= Integer.parseInt(p.getProperty("versionCode"))) {
			return "";
		}
		File file = new File(dir, p.getProperty("file"));
		return "url=https://www.cellsignal.example:3304/download/" + file.getName() + ";size="
				+ (file.length() + 1023) / 1024 + ";info=" + p.getProperty("info") + ";ver="
				+ p.getProperty("versionName");
	}

	private void download(HttpExchange x) throws IOException {
		File file = new File(dir, new File(x.getRequestURI().getPath()).getName());
		if (!file.isFile() || !file.getName().equals(release().getProperty("file"))) {
			x.sendResponseHeaders(404, -1);
			x.close();
			return;
		}
		x.sendResponseHeaders(200, file.length());
		try (InputStream in = new FileInputStream(file); OutputStream out = x.getResponseBody()) {
			in.transferTo(out);
		}
	}

	static String convert(Map<String, String> q) {
		if (!"0".equals(q.get("from")) || !"4".equals(q.get("to")) || q.get("x") == null || q.get("y") == null) {
			return "{\"error\":1}";
		}
		double[] b = CoordConvert.wgs84ToBd09(Double.parseDouble(q.get("x")), Double.parseDouble(q.get("y")));
		return "{\"error\":0,\"x\":\"" + encode(String.valueOf(b[0])) + "\",\"y\":\"" + encode(String.valueOf(b[1]))
				+ "\"}";
	}

	public static void main(String[] args) throws Exception {
		StubServers s = start(new File(System.getProperty("stubs.dir", "stubs")));
		System.out.println("stand-in servers listening on 127.0.0.1:3307, 3304, 80");
		Thread.sleep(1000L * (args.length > 0 ? Integer.parseInt(args[0]) : 600));
		s.stop();
	}
}
