/*
 * Stand-in for the product's web-app search server (api.php?r=search/api/getlist&key=Q&startindex=N
 * &pagesize=M). Answers the JSON WebAppSearcher parses, {result:0, info:{hasnextpage, value:[{appcatid,
 * icon, downloadContentId, softname}]}}, with the entries of stubs/data/webapps.txt whose name
 * contains the key (ignoring case), one page at a time. The redirect a web-app result opens
 * (api.php?r=partner/api/redirectwap&contentid=N, at the setting com.oblaren.gfc.WGSearchGAO.redirect.server)
 * sends the client on to the entry's page, app/<downloadContentId> here, a small page naming the app.
 */
package com.oblaren.stubs.search;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class WebAppServer implements HttpHandler {
	private final List<String[]> apps = new ArrayList<String[]>();
	private HttpServer server;

	public WebAppServer(File appFile) throws IOException {
		for (String line : Files.readAllLines(appFile.toPath(), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				apps.add(line.split("\\|"));
			}
		}
	}

	/** Listens on 127.0.0.1 (port 0 picks a free one); returns the base address to configure. */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api.php", this);
		server.createContext("/app/", this);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String path = exchange.getRequestURI().getPath();
		String[] entry = find(path.startsWith("/app/") ? path.substring("/app/".length()) : query.get("contentid"));
		int status = 200;
		String type = "application/json; charset=utf-8";
		String body;
		if (path.startsWith("/app/")) {
			status = entry == null ? 404 : 200;
			type = "text/html; charset=utf-8";
			body = "<html><head><title>" + (entry == null ? "" : entry[3]) + "</title></head></html>";
		} else if ("partner/api/redirectwap".equals(query.get("r")) && entry != null) {
			status = 302;
			exchange.getResponseHeaders().set("Location",
					"http://127.0.0.1:" + server.getAddress().getPort() + "/app/" + entry[2]);
			body = "";
		} else if ("search/api/getlist".equals(query.get("r")) && query.get("key") != null) {
			body = "{\"result\":0,\"info\":" + page(query) + "}";
		} else {
			body = "{\"result\":1}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private String page(Map<String, String> query) {
		String key = query.get("key").toLowerCase(Locale.ROOT);
		int start = parse(query.get("startindex"), 0);
		int size = parse(query.get("pagesize"), 7);
		List<String[]> found = new ArrayList<String[]>();
		for (String[] app : apps) {
			if (app[3].toLowerCase(Locale.ROOT).contains(key)) {
				found.add(app);
			}
		}
		StringBuilder sb = new StringBuilder("{\"hasnextpage\":").append(start + size < found.size())
				.append(",\"value\":[");
		for (int i = start; i < Math.min(found.size(), start + size); i++) {
			String[] app = found.get(i);
			if (i > start) {
				sb.append(',');
			}
			sb.append("{\"appcatid\":\"").append(json(app[0])).append("\",\"icon\":\"").append(json(app[1]))
					.append("\",\"downloadContentId\":\"").append(json(app[2])).append("\",\"softname\":\"")
					.append(json(app[3])).append("\"}");
		}
		return sb.append("]}").toString();
	}

	/** The entry of that downloadContentId, or null. */
	private String[] find(String contentId) {
		for (String[] app : apps) {
			if (app[2].equals(contentId)) {
				return app;
			}
		}
		return null;
	}

	private static int parse(String value, int fallback) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static String json(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	public static void main(String[] args) throws IOException {
		WebAppServer server = new WebAppServer(new File(args.length > 0 ? args[0] : "stubs/data/webapps.txt"));
		System.out.println(server.start(args.length > 1 ? Integer.parseInt(args[1]) : 8281));
	}
}
