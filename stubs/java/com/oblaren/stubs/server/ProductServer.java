// Stand-in for the product's own web services that the launcher calls: the update check
// (/api.php?r=update/api/check, and /umeng/update for the Umeng update stand-in), the package file
// it offers (/files/...) and the link shortener (/index.php?action=create, /s/<id>). It runs on
// 127.0.0.1 with the JDK's HTTP server and answers from the package it holds and the links handed
// to it.
package com.oblaren.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public final class ProductServer implements HttpHandler {
    private final String packageName;
    private final int versionCode;
    private final String fileName;
    private final byte[] file;
    private final List<String> links = new ArrayList<String>();
    private HttpServer server;

    /** Holds one version of a package: its name, version code and file. */
    public ProductServer(String packageName, int versionCode, String fileName, byte[] file) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.fileName = fileName;
        this.file = file;
    }

    /** Starts on 127.0.0.1 at port (0: any free one) and returns the base address. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
        return getBaseUrl();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The running server, on which another stand-in at the same address (the theme list) answers too. */
    public HttpServer getHttpServer() {
        return server;
    }

    /** The long address a short link made here stands for. */
    public synchronized String resolve(String shortUrl) {
        String prefix = getBaseUrl() + "/s/";
        if (!shortUrl.startsWith(prefix)) {
            return null;
        }
        int id = Integer.parseInt(shortUrl.substring(prefix.length()));
        return id < links.size() ? links.get(id) : null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        if (path.equals("/api.php") && "update/api/check".equals(param(query, "r"))
                || path.equals("/umeng/update")) {
            send(exchange, 200, "application/json", ("{\"packageName\":\"" + packageName
                    + "\",\"versionCode\":\"" + versionCode + "\",\"url\":\"" + getBaseUrl()
                    + "/files/" + fileName + "\"}").getBytes("UTF-8"));
        } else if (path.equals("/files/" + fileName)) {
            send(exchange, 200, "application/vnd.android.package-archive", file);
        } else if (path.equals("/index.php") && "create".equals(param(query, "action"))
                && param(query, "url") != null) {
            int id;
            synchronized (this) {
                links.add(param(query, "url"));
                id = links.size() - 1;
            }
            send(exchange, 200, "application/json",
                    ("[{\"url_short\":\"" + getBaseUrl() + "/s/" + id + "\"}]").getBytes("UTF-8"));
        } else if (path.startsWith("/s/") && resolve(getBaseUrl() + path) != null) {
            exchange.getResponseHeaders().set("Location", resolve(getBaseUrl() + path));
            send(exchange, 302, "text/plain", new byte[0]);
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
        }
    }

    private static String param(String query, String name) throws UnsupportedEncodingException {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
