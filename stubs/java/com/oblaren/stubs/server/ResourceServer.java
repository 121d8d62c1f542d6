// Stand-in for the product's resource (wallpaper) REST service that gfc.resource calls:
// /rest/category/1.0?pathName=P, /rest/resource/1.0?catId=C&lastPubId=X&limit=N and
// /rest/entity/1.0/<path>. It runs on 127.0.0.1 with the JDK's HTTP server and answers from a folder
// of images: each subfolder is a category of the "normal" path, and the "latest" path has one
// category holding every image. Lists are paged after lastPubId, limit items at a time. Icons are
// named thumbs/<path>: the same image under the address of its small copy.
package com.oblaren.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResourceServer implements HttpHandler {
    public static final String LATEST = "latest";
    private static final String THUMBS = "thumbs/";

    private final File folder;
    private HttpServer server;

    /** Serves the images under folder, one category per subfolder. */
    public ResourceServer(File folder) {
        this.folder = folder;
    }

    /** Starts on 127.0.0.1 at port (0: any free one) and returns the base address of the service. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/rest/", this);
        server.start();
        return getBaseUrl();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/rest";
    }

    public void stop() {
        server.stop(0);
    }

    /** The category folders, by name. */
    public List<String> getCategories() {
        List<String> names = new ArrayList<String>();
        File[] dirs = folder.listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir.isDirectory()) {
                    names.add(dir.getName());
                }
            }
        }
        Collections.sort(names);
        return names;
    }

    /** Paths ("category/file") of a category's images, in order; the latest category holds all. */
    public List<String> getImages(String catId) {
        List<String> paths = new ArrayList<String>();
        for (String category : getCategories()) {
            if (LATEST.equals(catId) || category.equals(catId)) {
                String[] files = new File(folder, category).list();
                Arrays.sort(files);
                for (String file : files) {
                    paths.add(category + "/" + file);
                }
            }
        }
        return paths;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("/rest/entity/1.0/")) {
                String name = path.substring("/rest/entity/1.0/".length());
                File file = new File(folder, name.startsWith(THUMBS) ? name.substring(THUMBS.length()) : name);
                if (!file.isFile() || !file.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                }
            } else if (path.equals("/rest/category/1.0")) {
                sendInfo(exchange, "categories", categories(query.get("pathName")));
            } else if (path.equals("/rest/resource/1.0")) {
                sendInfo(exchange, "resources", resources(query.get("catId"), query.get("lastPubId"), query.get("limit")));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", new byte[0]);
        }
    }

    private JSONArray categories(String pathName) throws JSONException {
        JSONArray array = new JSONArray();
        if (pathName != null && pathName.endsWith("/" + LATEST)) {
            array.put(category(LATEST, pathName));
        } else if (pathName != null && pathName.endsWith("/normal")) {
            for (String name : getCategories()) {
                array.put(category(name, pathName));
            }
        }
        return array;
    }

    private JSONObject category(String catId, String pathName) throws JSONException {
        List<String> images = getImages(catId);
        JSONObject json = new JSONObject();
        json.put("catId", catId);
        json.put("catName", catId);
        json.put("pathName", pathName);
        json.put("contentCount", images.size());
        if (!images.isEmpty()) {
            json.put("iconSmall", THUMBS + images.get(0));
            json.put("iconMed", THUMBS + images.get(0));
            json.put("iconLarge", images.get(0));
        }
        return json;
    }

    /** The page after lastPubId (pubIds count from 1 in list order), at most limit items. */
    private JSONArray resources(String catId, String lastPubId, String limit) throws JSONException {
        List<String> images = getImages(catId);
        int from = lastPubId == null ? 0 : Integer.parseInt(lastPubId);
        int count = limit == null ? images.size() : Integer.parseInt(limit);
        JSONArray array = new JSONArray();
        for (int i = from; i < images.size() && i < from + count; i++) {
            String image = images.get(i);
            JSONObject json = new JSONObject();
            json.put("resId", catId + "-" + (i + 1));
            json.put("resName", image.substring(image.indexOf('/') + 1));
            json.put("mimeType", "image/png");
            json.put("format", "png");
            json.put("pubId", String.valueOf(i + 1));
            json.put("iconSmall", THUMBS + image);
            json.put("iconMed", THUMBS + image);
            json.put("iconLarge", image);
            json.put("storagePath", image);
            array.put(json);
        }
        return array;
    }

    private void sendInfo(HttpExchange exchange, String key, JSONArray array) throws IOException, JSONException {
        JSONObject info = new JSONObject();
        info.put(key, array);
        JSONObject reply = new JSONObject();
        reply.put("result", 0);
        reply.put("msg", "");
        reply.put("info", info);
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes("UTF-8"));
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }
}
