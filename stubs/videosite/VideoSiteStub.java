/*
 * The plain stand-in for the video site's API servers (api., search., play., video. and
 * stat.videosite.example), which are not rebuilt here. It is the HTTP server that the JVM's proxy
 * settings (http.proxyHost=127.0.0.1, http.proxyPort=its port) send the app's requests to, and it
 * answers each GET with the request itself: host, path and the decoded query.
 *
 * Run it on its own with: java stubs/videosite/VideoSiteStub.java PORT
 */
package videosite;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class VideoSiteStub {
	/** Every request line it has answered, in order. */
	public static final BlockingQueue<String> received = new LinkedBlockingQueue<String>();

	/** Starts the stand-in on 127.0.0.1:port; port 0 takes a free one. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			String query = uri.getRawQuery();
			String line = exchange.getRequestHeaders().getFirst("Host") + uri.getPath()
					+ (query == null ? "" : "?" + URLDecoder.decode(query, StandardCharsets.UTF_8));
			System.out.println(line);
			received.add(line);
			byte[] body = line.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("video site stand-in on 127.0.0.1:" + server.getAddress().getPort());
	}
}
