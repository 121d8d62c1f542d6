/*
 * Stand-in for the product's weather server (weatherInfo?a=index&location=LAT,LON or &cityCode=CODE,
 * optional &lang=en). Serves the XML that CityXmlParser reads, for the cities in
 * stubs/data/weather_cities.txt: by location the nearest city, by code that city.
 */
package com.oblaren.stubs.weather;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WeatherServer implements HttpHandler {

	private static final Map<Integer, String[]> CONDITIONS = new HashMap<Integer, String[]>();
	static {
		CONDITIONS.put(0, new String[] { "晴", "Sunny" });
		CONDITIONS.put(1, new String[] { "多云", "Cloudy" });
		CONDITIONS.put(2, new String[] { "阴", "Overcast" });
		CONDITIONS.put(3, new String[] { "阵雨", "Showers" });
		CONDITIONS.put(7, new String[] { "小雨", "Light rain" });
		CONDITIONS.put(13, new String[] { "阵雪", "Snow showers" });
	}

	private final List<String[]> cities = new ArrayList<String[]>();
	private HttpServer server;

	public WeatherServer(File cityFile) throws IOException {
		for (String line : Files.readAllLines(cityFile.toPath(), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				cities.add(line.split("\\|"));
			}
		}
	}

	/** Listens on 127.0.0.1 (port 0 picks a free one); returns the base address to configure. */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/weatherInfo", this);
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
		String[] city = find(query);
		byte[] body = (city == null ? "<error/>" : answer(city, "en".equals(query.get("lang"))))
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(city == null ? 404 : 200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String[] find(Map<String, String> query) {
		if (!"index".equals(query.get("a"))) {
			return null;
		}
		String code = query.get("cityCode");
		String location = query.get("location");
		String[] best = null;
		double bestDistance = Double.MAX_VALUE;
		for (String[] city : cities) {
			if (code != null) {
				if (city[0].equals(code)) {
					return city;
				}
			} else if (location != null) {
				String[] latLon = location.split(",");
				double dLat = Double.parseDouble(latLon[0]) - Double.parseDouble(city[3]);
				double dLon = Double.parseDouble(latLon[1]) - Double.parseDouble(city[4]);
				if (dLat * dLat + dLon * dLon < bestDistance) {
					bestDistance = dLat * dLat + dLon * dLon;
					best = city;
				}
			}
		}
		return best;
	}

	/**
	 * The current weather, then the forecasts of today and the next two days; each day is a degree
	 * warmer than the one before, with a range of 5 below to 4 above.
	 */
	private String answer(String[] city, boolean english) {
		int temperature = Integer.parseInt(city[5]);
		String[] icons = city[6].split(",");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
		xml.append("<weather code=\"").append(city[0]).append("\" name=\"").append(city[1])
				.append("\" name_en=\"").append(city[2]).append("\" time=\"")
				.append(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())).append("\">\n");
		for (int i = 0; i <= icons.length; i++) {
			int day = Math.max(0, i - 1);
			int icon = Integer.parseInt(icons[day]);
			xml.append("  <day temp=\"").append(temperature + day).append("\" high=\"").append(temperature + day + 4)
					.append("\" low=\"").append(temperature + day - 5).append("\" text=\"")
					.append(CONDITIONS.get(icon)[english ? 1 : 0]).append("\" icon=\"").append(icon).append("\"/>\n");
		}
		return xml.append("</weather>\n").toString();
	}

	public static void main(String[] args) throws IOException {
		WeatherServer server = new WeatherServer(new File(args.length > 0 ? args[0] : "stubs/data/weather_cities.txt"));
		System.out.println(server.start(args.length > 1 ? Integer.parseInt(args[1]) : 8280));
	}
}
