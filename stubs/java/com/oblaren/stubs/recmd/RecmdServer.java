/*
 * Stand-in for the product's recommendation server, which RecmdManager asks for the tiles of a serial.
 * recmd?serial=S&query=Q (RecmdRequester) answers {status:0, type:Q, serial:S, operation:"add", items:[{action,
 * component, uri, description, spanX, spanY}]} with the lines of stubs/data/recommendations.txt
 * ("serial|query|action|image|app file|spanY|package|title|softid|description") for that serial and query, or
 * {status:261} (serial not found) when it has none. An app's description carries its tags <PN .../PN>,
 * <DESCR .../DESCR>, <TITLE .../TITLE> and <SOFID .../SOFID>. api.php?r=data/api/getimage&h=H and
 * r=data/api/getapp&h=H (RecmdUrls) send the file named by the id in H (the client's base64url-packed query,
 * "&id=<name>&deviceid=..."): the images and app files the list names, from a folder (stubs/server/recmd).
 * Point the client at it with -Dcom.oblaren.gfc.recmd.server=<start()'s address>.
 */
package com.oblaren.stubs.recmd;

import com.oblaren.stubs.server.ResourceServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecmdServer implements HttpHandler {
	private final List<String[]> items = new ArrayList<String[]>();
	private final File folder;
	private HttpServer server;

	public RecmdServer(File listFile, File folder) throws IOException {
		this.folder = folder;
		for (String line : Files.readAllLines(listFile.toPath(), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				items.add(line.split("\\|"));
			}
		}
	}

	/** Listens on 127.0.0.1 (port 0 picks a free one); returns the base address to configure. */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/recmd", this);
		server.createContext("/api.php", this);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = ResourceServer.parseQuery(exchange.getRequestURI().getRawQuery());
		try {
			if (exchange.getRequestURI().getPath().equals("/recmd")) {
				ResourceServer.send(exchange, 200, "application/json; charset=utf-8",
						list(query.get("serial"), query.get("query")).toString().getBytes(StandardCharsets.UTF_8));
				return;
			}
			String r = query.get("r");
			String h = query.get("h");
			String name = h == null ? null
					: ResourceServer.parseQuery(new String(Base64.getUrlDecoder().decode(h), StandardCharsets.UTF_8)).get("id");
			for (String[] item : items) {
				if (("data/api/getimage".equals(r) && item[3].equals(name))
						|| ("data/api/getapp".equals(r) && item[4].equals(name))) {
					ResourceServer.send(exchange, 200, name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive",
							Files.readAllBytes(new File(folder, name).toPath()));
					return;
				}
			}
			ResourceServer.send(exchange, 404, "text/plain", new byte[0]);
		} catch (JSONException | IllegalArgumentException e) {
			ResourceServer.send(exchange, 400, "text/plain", new byte[0]);
		}
	}

	private JSONObject list(String serial, String type) throws JSONException {
		JSONArray found = new JSONArray();
		for (String[] item : items) {
			if (item[0].equals(serial) && item[1].equals(type)) {
				found.put(new JSONObject().put("action", item[2]).put("component", item[3]).put("uri", item[4])
						.put("spanX", 1).put("spanY", Integer.parseInt(item[5]))
						.put("description", "<PN " + item[6] + " /PN><TITLE " + item[7] + " /TITLE><SOFID " + item[8]
								+ " /SOFID><DESCR " + item[9] + " /DESCR>"));
			}
		}
		JSONObject answer = new JSONObject().put("status", found.length() == 0 ? 261 : 0).put("serial", serial);
		return found.length() == 0 ? answer : answer.put("type", type).put("operation", "add").put("items", found);
	}
}
