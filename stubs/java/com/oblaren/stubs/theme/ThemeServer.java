/*
 * Stand-in for the product's theme server. GET /theme/list answers the online theme list that
 * community.theme.ThemeManager parses ({"themes":[...]}), one entry per theme package it holds;
 * each entry's url, thumbUrl and previews point at /theme/files/<name> on this server, which
 * answers the package (<packageName>.apk) or a small preview image (<packageName>.png).
 * Point the client at it with -Dhybrid4.server=<start()'s address>; startOn(ProductServer.getHttpServer())
 * answers at the product server's address, which the client reads from the same setting.
 */
package com.oblaren.stubs.theme;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ThemeServer implements HttpHandler {

	/** A 1x1 PNG, the preview every theme shows. */
	private static final byte[] PREVIEW = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");

	private static final class Theme {
		String title;
		int versionCode;
		byte[] apk;
		int downloads;
	}

	private final Map<String, Theme> themes = new LinkedHashMap<String, Theme>();
	private HttpServer server;
	private String base;

	/** Holds a theme package under its package name. */
	public synchronized void addTheme(String packageName, String title, int versionCode, byte[] apk) {
		Theme theme = new Theme();
		theme.title = title;
		theme.versionCode = versionCode;
		theme.apk = apk;
		themes.put(packageName, theme);
	}

	/** Holds every <packageName>.apk of the folder, titled by its package name. */
	public void addThemes(File folder) throws IOException {
		File[] files = folder.listFiles();
		for (File file : files == null ? new File[0] : files) {
			String name = file.getName();
			if (name.endsWith(".apk")) {
				String packageName = name.substring(0, name.length() - 4);
				addTheme(packageName, packageName, 0, Files.readAllBytes(file.toPath()));
			}
		}
	}

	/** Listens on 127.0.0.1 (port 0 picks a free one); returns the base address to configure. */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.start();
		return startOn(server);
	}

	/** Answers /theme/ on a server already running (the product server's, at hybrid4.server too). */
	public String startOn(HttpServer running) {
		running.createContext("/theme/", this);
		base = "http://127.0.0.1:" + running.getAddress().getPort();
		return base;
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		String type = "application/octet-stream";
		synchronized (this) {
			if (path.equals("/theme/list")) {
				body = list().getBytes(StandardCharsets.UTF_8);
				type = "application/json; charset=utf-8";
			} else if (path.startsWith("/theme/files/")) {
				String name = path.substring("/theme/files/".length());
				if (name.endsWith(".apk") && themes.containsKey(name.substring(0, name.length() - 4))) {
					Theme theme = themes.get(name.substring(0, name.length() - 4));
					theme.downloads++;
					body = theme.apk;
					type = "application/vnd.android.package-archive";
				} else if (name.endsWith(".png") && themes.containsKey(name.substring(0, name.length() - 4))) {
					body = PREVIEW;
					type = "image/png";
				}
			}
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String list() {
		StringBuilder json = new StringBuilder("{\"themes\":[");
		boolean first = true;
		for (Map.Entry<String, Theme> entry : themes.entrySet()) {
			String files = base + "/theme/files/" + entry.getKey();
			Theme theme = entry.getValue();
			json.append(first ? "" : ",").append("{\"packageName\":").append(quote(entry.getKey()))
					.append(",\"title\":").append(quote(theme.title))
					.append(",\"url\":").append(quote(files + ".apk"))
					.append(",\"thumbUrl\":").append(quote(files + ".png"))
					.append(",\"previews\":[").append(quote(files + ".png")).append("]")
					.append(",\"size\":").append(quote(String.valueOf(theme.apk.length)))
					.append(",\"versionCode\":").append(theme.versionCode)
					.append(",\"downloads\":").append(theme.downloads).append("}");
			first = false;
		}
		return json.append("]}").toString();
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
