// Stand-in for the newsletter subscription script that AndroidLauncher.checkSubscription calls
// (https://www.brightfox.example/subscribefromgame.php?game=...&email=...). Runs point
// https.proxyHost/https.proxyPort at it on 127.0.0.1: it answers the HTTP CONNECT sent there and
// speaks TLS in the tunnel with the certificate for www.brightfox.example in newsletter.p12 (made
// once with keytool, password "newsletter"), whatever host was asked for. The client must trust
// that certificate. Start from the project folder: java stubs/newsletter/NewsletterServer.java PORT
package newsletter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class NewsletterServer {
	private static final char[] PASSWORD = "newsletter".toCharArray();

	private final HttpsServer server;
	private final ServerSocket proxy;
	private final List<String> subscribed = new ArrayList<String>();

	private NewsletterServer(int port) throws IOException, GeneralSecurityException {
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys(), PASSWORD);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/subscribefromgame.php", this::handle);
		server.start();
		proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		daemon(this::accept);
	}

	/** Starts on 127.0.0.1; port 0 takes a free one (see port()). */
	public static NewsletterServer start(int port) throws IOException, GeneralSecurityException {
		return new NewsletterServer(port);
	}

	/** The server's key and certificate (newsletter.p12, from the project folder); a client trusts the
	 * server by trusting its certificate here. */
	public static KeyStore keys() throws IOException, GeneralSecurityException {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/newsletter/newsletter.p12")) {
			keys.load(in, PASSWORD);
		}
		return keys;
	}

	/** The port that answers CONNECT. */
	public int port() {
		return proxy.getLocalPort();
	}

	/** The addresses subscribed, in order, each once. */
	public synchronized List<String> subscribed() {
		return new ArrayList<String>(subscribed);
	}

	public void stop() {
		try {
			proxy.close();
		} catch (IOException e) {
			// already closed
		}
		server.stop(0);
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "newsletter");
		t.setDaemon(true);
		t.start();
	}

	private void accept() {
		while (!proxy.isClosed()) {
			try {
				Socket client = proxy.accept();
				daemon(() -> tunnel(client));
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	/** Reads a request's head; answers CONNECT and joins the client to the TLS server, refuses the rest. */
	private void tunnel(Socket client) {
		try {
			InputStream in = client.getInputStream();
			StringBuilder head = new StringBuilder();
			for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0;) head.append((char) c);
			OutputStream out = client.getOutputStream();
			if (!head.toString().startsWith("CONNECT ")) {
				out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				client.close();
				return;
			}
			out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			out.flush();
			Socket tls = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
			daemon(() -> pipe(tls, client));
			pipe(client, tls);
		} catch (IOException e) {
			// the client went away
		}
	}

	/** Copies from one end to the other; when either ends, closes the other, which ends the other pipe. */
	private static void pipe(Socket from, Socket to) {
		try (to) {
			from.getInputStream().transferTo(to.getOutputStream());
		} catch (IOException e) {
			// either end closed
		}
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
		// one exchange a connection: the tunnel and its threads end with it
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException, GeneralSecurityException {
		NewsletterServer s = start(Integer.parseInt(args[0]));
		System.out.println("newsletter server on 127.0.0.1:" + s.port());
	}
}
