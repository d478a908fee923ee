package com.galsaria.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import newsletter.NewsletterServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The newsletter prompt: third launch, then every fifth while not subscribed, at most three times. */
public class NewsletterTest extends PhoneTest {
	NewsletterServer server;

	@Before
	public void startServer() throws Exception {
		server = NewsletterServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static SharedPreferences sub() {
		return prefs("com.galsaria.net.sirqsub");
	}

	/** Launches the app n times; returns the last launch. */
	Phone launch(int n) {
		for (int i = 0; i < n; i++) phone = new Phone(480, 800);
		return phone;
	}

	/** Answers the prompt and waits for the subscription call it starts. */
	void answer(boolean ok, String email) throws InterruptedException {
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		phone.answerDialog(ok, email);
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t)) t.join(10000);
		}
	}

	@Test
	public void thirdLaunchAsksAndOkSubscribes() throws Exception {
		launch(2);
		assertNull(phone.dialog());
		launch(1);
		assertNotNull(phone.dialog());
		answer(true, "knight@example.org");
		assertEquals("[knight@example.org]", server.subscribed().toString());
		assertTrue(sub().getBoolean("opsubs", false));
		launch(2);
		assertNull("a subscriber is not asked on the fifth launch", phone.dialog());
	}

	@Test
	public void refusedAddressChangesNothing() throws Exception {
		launch(3);
		answer(true, "no address");
		assertTrue(server.subscribed().isEmpty());
		assertFalse(sub().getBoolean("opsubs", false));
		assertEquals(1, sub().getInt("askedCount", 0));
	}

	@Test
	public void cancelCountsAsAskedAndTheFifthAndTenthLaunchAskAgain() throws Exception {
		launch(3);
		answer(false, null);
		assertEquals(1, sub().getInt("askedCount", 0));
		launch(1);
		assertNull(phone.dialog());
		launch(1);
		assertNotNull(phone.dialog());
		answer(false, null);
		launch(5);
		assertNotNull(phone.dialog());
		answer(false, null);
		launch(5);
		assertNull("three prompts at most", phone.dialog());
		assertEquals(3, sub().getInt("askedCount", 0));
		assertEquals(15, sub().getInt("session", 0));
	}
}
