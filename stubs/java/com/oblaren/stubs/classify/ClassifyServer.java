/*
 * Stand-in for the product's app-category server (LocalAppManager's classify call, a POST to
 * api.php?r=statistics/api/appclassify whose multipart field "data" is the URL-encoded JSON array
 * [{key, pn, an}] of the apps to sort). It answers [{key, classid, categoryid}] for each app whose
 * package stubs/data/app_categories.txt ("package|categoryid|classid") names, and leaves the others
 * out, which the client then files by itself. A category id is the name of the folder label the
 * client shows. Point the client at it with -Dcom.oblaren.launchersupport.classify.server=<start()'s address>.
 */
package com.oblaren.stubs.classify;

import com.oblaren.stubs.server.ResourceServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClassifyServer implements HttpHandler {
	private final Map<String, String[]> categories = new HashMap<String, String[]>();
	private HttpServer server;

	public ClassifyServer(File categoryFile) throws IOException {
		for (String line : Files.readAllLines(categoryFile.toPath(), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				String[] fields = line.split("\\|");
				categories.put(fields[0], fields);
			}
		}
	}

	/** Listens on 127.0.0.1 (port 0 picks a free one); returns the base address to configure. */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api.php", this);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String data = field(read(exchange.getRequestBody()), exchange.getRequestHeaders().getFirst("Content-Type"), "data");
		byte[] body;
		int status = 200;
		try {
			if (query == null || !query.contains("r=statistics/api/appclassify") || data == null) {
				throw new JSONException("no classify request");
			}
			JSONArray apps = new JSONArray(URLDecoder.decode(data, "UTF-8"));
			JSONArray answer = new JSONArray();
			for (int i = 0; i < apps.length(); i++) {
				String[] category = categories.get(apps.getJSONObject(i).optString("pn"));
				if (category != null) {
					answer.put(new JSONObject().put("key", apps.getJSONObject(i).getString("key"))
							.put("classid", category[2]).put("categoryid", category[1]));
				}
			}
			body = answer.toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			status = 400;
			body = "bad request".getBytes(StandardCharsets.UTF_8);
		}
		ResourceServer.send(exchange, status, "application/json; charset=utf-8", body);
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			bytes.write(buffer, 0, n);
		}
		return new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	/** The value of a multipart/form-data field, or null. */
	private static String field(String body, String type, String name) {
		int at = type == null ? -1 : type.indexOf("boundary=");
		if (at < 0) {
			return null;
		}
		String boundary = "--" + type.substring(at + "boundary=".length()).split(";")[0].replace("\"", "").trim();
		for (String part : body.split(Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split > 0 && part.substring(0, split).contains("name=\"" + name + "\"")) {
				return part.substring(split + 4, part.lastIndexOf("\r\n"));
			}
		}
		return null;
	}
}
