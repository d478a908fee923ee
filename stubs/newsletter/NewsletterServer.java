// Stand-in for the newsletter subscription script that AndroidLauncher.checkSubscription calls
// (/subscribefromgame.php?game=...&email=...). Runs point http.proxyHost/http.proxyPort at it on
// 127.0.0.1, so it answers whatever Host the request names. Start: java stubs/newsletter/NewsletterServer.java PORT
package newsletter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class NewsletterServer {
	private final HttpServer server;
	private final List<String> subscribed = new ArrayList<String>();

	private NewsletterServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/subscribefromgame.php", this::handle);
		server.start();
	}

	/** Starts on 127.0.0.1; port 0 takes a free one (see port()). */
	public static NewsletterServer start(int port) throws IOException {
		return new NewsletterServer(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The addresses subscribed, in order, each once. */
	public synchronized List<String> subscribed() {
		return new ArrayList<String>(subscribed);
	}

	public void stop() {
		server.stop(0);
	}

	/** One line: 0 when the address is subscribed, 1 when it is refused (no '@', or nothing before it). */
	private void handle(HttpExchange ex) throws IOException {
		String email = "";
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("email=")) email = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
			}
		}
		String answer = "1";
		if (email.indexOf('@') > 0) {
			synchronized (this) {
				if (!subscribed.contains(email)) subscribed.add(email);
			}
			answer = "0";
		}
		byte[] body = (answer + "\n").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		NewsletterServer s = start(Integer.parseInt(args[0]));
		System.out.println("newsletter server on 127.0.0.1:" + s.port());
	}
}
