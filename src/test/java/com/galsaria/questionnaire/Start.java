package com.galsaria.questionnaire;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import newsletter.NewsletterServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the real AndroidLauncher on the Robolectric host as a 480x800 phone, turns each
 * typed line into what the phone would do (see Phone.run) and prints what the screen shows. The
 * newsletter stand-in server runs beside it (see newsletter()).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		NewsletterServer server = newsletter();
		Phone phone = launch(480, 800);
		System.out.println(phone.screen());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		int subscribed = 0;
		while ((line = in.readLine()) != null) {
			if (line.trim().equals("relaunch")) {
				phone.close();
				phone = launch(phone.width, phone.height);
			} else if (!phone.run(line)) {
				break;
			}
			System.out.println("> " + line);
			System.out.println(phone.screen());
			// what the app handed to other apps (a share's chooser, a sign-in screen)
			for (Intent i; (i = shadowOf(phone.activity).getNextStartedActivity()) != null;) {
				System.out.println("  started " + i.getAction() + (i.hasExtra(Intent.EXTRA_INTENT) ? " " + i.getParcelableExtra(Intent.EXTRA_INTENT) : ""));
			}
			for (; subscribed < server.subscribed().size(); subscribed++) {
				System.out.println("  newsletter server: subscribed " + server.subscribed().get(subscribed));
			}
			if (phone.activity.isFinishing()) break;
		}
		server.stop();
	}

	/** Starts the newsletter stand-in; the app's HTTPS calls go through it (https.proxyHost) and
	 * trust its certificate, as the real host's is trusted on a phone. */
	static NewsletterServer newsletter() throws Exception {
		NewsletterServer server = NewsletterServer.start(0);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.port()));
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(NewsletterServer.keys());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(null, tmf.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		return server;
	}

	/** Launches the app on the phone, keeping what it stored before, and waits for the main menu. */
	static Phone launch(int width, int height) {
		Phone phone = new Phone(width, height);
		phone.framesUntil(() -> myCanvas.GameState == 4, Phone.LOADING);
		return phone;
	}
}
