package geocoding;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Locale;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for Google's geocoding web service, on loopback and over https only, as the service
 * itself. GET /maps/api/geocode/json?latlng=LAT,LNG answers one result whose formatted_address is
 * made from the coordinates; a missing or bad latlng gives no result. start() makes a key for
 * maps.googleapis.com with the JDK's keytool and makes it the JVM's trust store, and points the
 * JVM's proxy settings at a tunnel that hands each CONNECT on to this server and refuses plain
 * http, so no request goes to the real host.
 */
public class GeocodingServer implements HttpHandler {

	private static final String HOST = "maps.googleapis.com";
	private static final String PASSWORD = "geocoding";

	public static HttpsServer start() throws Exception {
		File keys = File.createTempFile("geocoding", ".p12");
		keys.delete();
		keys.deleteOnExit();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", HOST, "-keyalg", "RSA", "-dname", "CN=" + HOST, "-ext", "san=dns:" + HOST,
				"-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD).inheritIO().start();
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool could not make the key");
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(keys);
		store.load(in, PASSWORD.toCharArray());
		in.close();
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(store, PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);
		// Made now, an engine sets up the JDK's TLS tables before Robolectric puts Conscrypt first
		// among the providers; through Conscrypt they can't be set up.
		ssl.createSSLEngine();

		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/maps/api/geocode/json", new GeocodingServer());
		server.start();
		System.setProperty("javax.net.ssl.trustStore", keys.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

		final ServerSocket proxy = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
		final int serverPort = server.getAddress().getPort();
		background(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						background(new Tunnel(proxy.accept(), serverPort));
					}
				} catch (IOException e) {
					// the proxy socket has closed
				}
			}
		});
		for (String scheme : new String[] { "http", "https" }) {
			System.setProperty(scheme + ".proxyHost", proxy.getInetAddress().getHostAddress());
			System.setProperty(scheme + ".proxyPort", String.valueOf(proxy.getLocalPort()));
		}
		return server;
	}

	private static void background(Runnable work) {
		Thread thread = new Thread(work);
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Hands one client's CONNECT on to the server and copies bytes both ways until a side closes;
	 * any other request is refused.
	 */
	private static class Tunnel implements Runnable {
		final Socket client;
		final int serverPort;

		Tunnel(Socket client, int serverPort) {
			this.client = client;
			this.serverPort = serverPort;
		}

		@Override
		public void run() {
			try {
				InputStream in = client.getInputStream();
				StringBuilder head = new StringBuilder();
				int b;
				while (head.indexOf("\r\n\r\n") < 0 && (b = in.read()) != -1) {
					head.append((char) b);
				}
				if (head.toString().startsWith("CONNECT ")) {
					final Socket server = new Socket(InetAddress.getLoopbackAddress(), serverPort);
					client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					background(new Runnable() {
						@Override
						public void run() {
							try {
								server.getInputStream().transferTo(client.getOutputStream());
							} catch (IOException e) {
								// a side has gone
							}
							try {
								client.close();
							} catch (IOException e) {
								// already closed
							}
						}
					});
					in.transferTo(server.getOutputStream());
					server.close();
				}
			} catch (IOException e) {
				// the connection has gone
			} finally {
				try {
					client.close();
				} catch (IOException e) {
					// already closed
				}
			}
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = "{\"results\":[],\"status\":\"INVALID_REQUEST\"}";
		// Answers only latlng lookups and ignores every other parameter, an API key included. The
		// real service also takes address lookups and refuses a request without a valid key with
		// REQUEST_DENIED.
		String query = exchange.getRequestURI().getQuery();
		for (String param : (query == null ? "" : query).split("&")) {
			if (param.startsWith("latlng=")) {
				String[] latlng = param.substring(7).split(",");
				try {
					double lat = Double.parseDouble(latlng[0]);
					double lng = Double.parseDouble(latlng[1]);
					if (latlng.length == 2 && Math.abs(lat) <= 90 && Math.abs(lng) <= 180) {
						// Gives exactly one result holding only formatted_address. The real
						// service can list several results, each with address_components,
						// geometry, place_id and types.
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
