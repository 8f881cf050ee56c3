package geocoding;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Stand-in for Google's geocoding web service, on loopback. GET /maps/api/geocode/json?latlng=LAT,LNG
 * answers one result whose formatted_address is made from the coordinates; a missing or bad latlng
 * gives no result. The app reaches it as its HTTP proxy: start() points http.proxyHost and
 * http.proxyPort at it, so no request goes to the real host.
 */
public class GeocodingServer implements HttpHandler {

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/maps/api/geocode/json", new GeocodingServer());
		server.start();
		System.setProperty("http.proxyHost", server.getAddress().getHostString());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = "{\"results\":[],\"status\":\"INVALID_REQUEST\"}";
		String query = exchange.getRequestURI().getQuery();
		for (String param : (query == null ? "" : query).split("&")) {
			if (param.startsWith("latlng=")) {
				String[] latlng = param.substring(7).split(",");
				try {
					double lat = Double.parseDouble(latlng[0]);
					double lng = Double.parseDouble(latlng[1]);
					if (latlng.length == 2 && Math.abs(lat) <= 90 && Math.abs(lng) <= 180) {
						body = "{\"results\":[{\"formatted_address\":\""
								+ String.format(Locale.US, "Near %.5f, %.5f", lat, lng) + "\"}],\"status\":\"OK\"}";
					}
				} catch (RuntimeException e) {
					// a bad latlng gives no result
				}
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
