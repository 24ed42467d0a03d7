// Stand-in for the Google Maps web services (not the real ones): reverse geocoding
// (geocode/xml?latlng=LAT,LNG -> the nearest known place) and the distance matrix
// (distancematrix/xml?origins=..&destinations=.., each "lat,lng" or an address whose words all occur in a
// known place's address; distance = great-circle metres, duration = distance at AVERAGE_SPEED_KMH),
// answered in the XML shape of the real services from a small table of known places
// (stubs/service/maps-places.txt). Test code only.
package standin;

import com.sun.net.httpserver.HttpExchange;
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

public class MapsWebService {

	/** Average driving speed the durations are computed with, km/h. */
	public static final double AVERAGE_SPEED_KMH = 50.0;

	static class Place {
		final double lat, lng;
		final String address;
		Place(double lat, double lng, String address) {
			this.lat = lat;
			this.lng = lng;
			this.address = address;
		}
	}

	private final HttpServer server;
	private final List<Place> places = new ArrayList<>();

	private MapsWebService() throws IOException {
		for (String line : Files.readAllLines(new File("stubs/service/maps-places.txt").toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split(";", 3);
			places.add(new Place(Double.parseDouble(f[0]), Double.parseDouble(f[1]), f[2].trim()));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/maps/api/geocode/xml", this::geocode);
		server.createContext("/maps/api/distancematrix/xml", this::distanceMatrix);
	}

	/** Loads the place table and listens on 127.0.0.1 at a free port. */
	public static MapsWebService start() throws IOException {
		MapsWebService service = new MapsWebService();
		service.server.start();
		return service;
	}

	/** The base URL that stands for "https://maps.googleapis.com/maps/api/". */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/maps/api/";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		System.out.println(start().baseUrl());
	}

	private void geocode(HttpExchange exchange) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<GeocodeResponse>\n");
		// No key parameter is read, so a request without one succeeds, unlike the real services,
		// which require an API key.
		double[] point = parsePoint(query(exchange).get("latlng"));
		Place nearest = point == null ? null : nearest(point[0], point[1]);
		if (point == null) {
			xml.append(" <status>INVALID_REQUEST</status>\n");
		} else if (nearest == null) {
			// Any valid point gets the nearest known place however far off, so this comes only
			// from an empty place table.
			xml.append(" <status>ZERO_RESULTS</status>\n");
		} else {
			// A single result with no address_components or location_type, where the real service
			// can list several results.
			xml.append(" <status>OK</status>\n <result>\n  <type>street_address</type>\n  <formatted_address>")
				.append(escape(nearest.address)).append("</formatted_address>\n  <geometry>\n   <location>\n    <lat>")
				.append(nearest.lat).append("</lat>\n    <lng>").append(nearest.lng)
				.append("</lng>\n   </location>\n  </geometry>\n </result>\n");
		}
		reply(exchange, xml.append("</GeocodeResponse>\n").toString());
	}

	private void distanceMatrix(HttpExchange exchange) throws IOException {
		Map<String, String> q = query(exchange);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DistanceMatrixResponse>\n");
		String origins = q.get("origins"), destinations = q.get("destinations");
		if (origins == null || destinations == null || origins.isEmpty() || destinations.isEmpty()) {
			reply(exchange, xml.append(" <status>INVALID_REQUEST</status>\n</DistanceMatrixResponse>\n").toString());
			return;
		}
		String[] from = origins.split("\\|"), to = destinations.split("\\|");
		xml.append(" <status>OK</status>\n");
		for (String o : from)
			xml.append(" <origin_address>").append(escape(label(o))).append("</origin_address>\n");
		for (String d : to)
			xml.append(" <destination_address>").append(escape(label(d))).append("</destination_address>\n");
		for (String o : from) {
			xml.append(" <row>\n");
			double[] a = locate(o);
			for (String d : to) {
				double[] b = locate(d);
				xml.append("  <element>\n");
				if (a == null || b == null) {
					xml.append("   <status>NOT_FOUND</status>\n");
				} else {
					// Straight-line distance, and duration from a fixed speed, where the real
					// matrix follows roads and can report ZERO_RESULTS for no route.
					long meters = Math.round(distanceMeters(a[0], a[1], b[0], b[1]));
					long seconds = Math.round(meters / (AVERAGE_SPEED_KMH / 3.6));
					// Units are always plural, so 3600 seconds reads "1 hours 0 mins", while the
					// real text says "1 hour".
					xml.append("   <status>OK</status>\n   <duration>\n    <value>").append(seconds)
						.append("</value>\n    <text>").append(seconds / 3600 > 0 ? (seconds / 3600) + " hours " : "")
						.append((seconds % 3600) / 60).append(" mins</text>\n   </duration>\n   <distance>\n    <value>")
						.append(meters).append("</value>\n    <text>")
						.append(String.format(Locale.US, "%.1f km", meters / 1000.0)).append("</text>\n   </distance>\n");
				}
				xml.append("  </element>\n");
			}
			xml.append(" </row>\n");
		}
		reply(exchange, xml.append("</DistanceMatrixResponse>\n").toString());
	}

	/** Coordinates of "lat,lng" or of the known place the address names; null when unknown. */
	private double[] locate(String text) {
		double[] point = parsePoint(text);
		if (point != null)
			return point;
		Place place = byAddress(text);
		return place == null ? null : new double[] { place.lat, place.lng };
	}

	private String label(String text) {
		double[] point = parsePoint(text);
		if (point != null) {
			Place nearest = nearest(point[0], point[1]);
			return nearest == null ? text : nearest.address;
		}
		Place place = byAddress(text);
		return place == null ? "" : place.address;
	}

	private Place byAddress(String text) {
		List<String> wanted = words(text);
		if (wanted.isEmpty())
			return null;
		// Only places in the table whose address holds every word can match; the real services
		// geocode any address.
		for (Place p : places)
			if (words(p.address).containsAll(wanted))
				return p;
		return null;
	}

	private static List<String> words(String text) {
		List<String> words = new ArrayList<>();
		for (String w : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"))
			if (!w.isEmpty())
				words.add(w);
		return words;
	}

	private Place nearest(double lat, double lng) {
		Place best = null;
		double bestDistance = Double.MAX_VALUE;
		for (Place p : places) {
			double d = distanceMeters(lat, lng, p.lat, p.lng);
			if (d < bestDistance) {
				bestDistance = d;
				best = p;
			}
		}
		return best;
	}

	/** Great-circle distance in metres. */
	static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
			+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000.0 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	private static double[] parsePoint(String text) {
		if (text == null)
			return null;
		String[] f = text.trim().split("\\s*,\\s*");
		if (f.length != 2)
			return null;
		try {
			double lat = Double.parseDouble(f[0]), lng = Double.parseDouble(f[1]);
			if (Math.abs(lat) > 90 || Math.abs(lng) > 180)
				return null;
			return new double[] { lat, lng };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> map = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw == null)
			return map;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
