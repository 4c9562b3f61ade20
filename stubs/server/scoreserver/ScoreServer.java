/*
 * Stand-in for the game's score server, which is not rebuilt here: it answers the four requests
 * that the app sends, keeps its players in memory, starting from players.txt beside this folder,
 * and ranks them by total words. Run it with: java stubs/server/scoreserver/ScoreServer.java PORT
 * and point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 */
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScoreServer {
	private static final String PATH = "/WebServiceWordSearch/";

	private final Map<String, String> names = new LinkedHashMap<>();
	private final Map<String, Integer> totals = new HashMap<>();
	private final Map<String, Set<String>> events = new HashMap<>();
	private final HttpServer server;

	/** Seed lines: name,deviceid,total words[,event...]. */
	public ScoreServer(int port, String seedFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(seedFile), StandardCharsets.UTF_8)) {
			String[] fields = line.split(",");
			if (fields.length < 3)
				continue;
			names.put(fields[1], fields[0]);
			totals.put(fields[1], Integer.parseInt(fields[2]));
			for (int i = 3; i < fields.length; i++)
				events.computeIfAbsent(fields[i], e -> new HashSet<>()).add(fields[1]);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String reply = answer(exchange.getRequestURI().getPath().substring(PATH.length()), form);
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(reply.startsWith("{") ? 200 : 404, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	synchronized String answer(String page, Map<String, String> form) {
		String device = form.getOrDefault("andid", "");
		switch (page) {
		case "insertplayer_event.php":
			device = form.getOrDefault("android_id", "");
			names.put(device, form.getOrDefault("name", ""));
			totals.putIfAbsent(device, 0);
			String event = form.getOrDefault("eventid", "");
			if (!event.isEmpty())
				events.computeIfAbsent(event, e -> new HashSet<>()).add(device);
			return "{\"success\":1,\"message\":\"Player registered\"}";
		case "globalhighscorewordsearchver4.php":
			names.put(device, form.getOrDefault("name", ""));
			totals.put(device, Integer.parseInt(form.getOrDefault("score", "0")));
			return ranking(names.keySet(), device);
		case "globalhighscorewordsearch_rank.php":
			return ranking(names.keySet(), device);
		case "globalhighscore_event.php":
			Set<String> players = events.get(form.getOrDefault("eventid", ""));
			if (players == null || players.isEmpty())
				return "{\"success\":0,\"rank\":0,\"message\":\"No such event\"}";
			return ranking(players, device);
		default:
			return "Not found";
		}
	}

	/** The players best first, each as pid (total words), name and deviceid; rank is 1-based. */
	private String ranking(Set<String> devices, String device) {
		List<String> ranked = new ArrayList<>(devices);
		ranked.sort((a, b) -> Integer.compare(totals.get(b), totals.get(a)));
		StringBuilder products = new StringBuilder();
		for (String d : ranked) {
			if (products.length() > 0)
				products.append(',');
			products.append("{\"pid\":\"").append(totals.get(d)).append("\",\"name\":\"").append(quote(names.get(d)))
					.append("\",\"deviceid\":\"").append(quote(d)).append("\"}");
		}
		return "{\"success\":1,\"rank\":" + (ranked.indexOf(device) + 1) + ",\"products\":[" + products + "]}";
	}

	private static String quote(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	public static void main(String[] args) throws IOException {
		ScoreServer server = new ScoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
				args.length > 1 ? args[1] : "stubs/server/players.txt");
		System.out.println("Score server stand-in on 127.0.0.1:" + server.port());
	}
}
