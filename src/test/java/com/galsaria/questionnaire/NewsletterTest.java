/*
 * Launches the app again and again against a local newsletter server and checks when the
 * subscription prompt appears and what each answer leaves in the com.galsaria.net.sirqsub
 * preferences. Each Phone that launch builds counts as one launch. answerDialog waits for the
 * threads a click starts, so the server's list can be read right after.
 */
package com.galsaria.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import newsletter.NewsletterServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The newsletter prompt: third launch, then every fifth while not subscribed, at most three times. */
public class NewsletterTest extends PhoneTest {
	NewsletterServer server;

	@Before
	public void startServer() throws Exception {
		server = Start.newsletter();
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
		// Each new Phone is a fresh launch of the activity, and the dialog checked afterwards is
		// the one shown by the last of them.
		for (int i = 0; i < n; i++) phone = new Phone(480, 800);
		return phone;
	}

	@Test
	public void thirdLaunchAsksAndOkSubscribes() throws Exception {
		launch(2);
		assertNull(phone.dialog());
		launch(1);
		assertNotNull(phone.dialog());
		phone.answerDialog(true, "knight@example.org");
		assertEquals("[knight@example.org]", server.subscribed().toString());
		assertTrue(sub().getBoolean("opsubs", false));
		launch(2);
		assertNull("a subscriber is not asked on the fifth launch", phone.dialog());
	}

	@Test
	public void refusedAddressChangesNothing() throws Exception {
		launch(3);
		phone.answerDialog(true, "no address");
		assertTrue(server.subscribed().isEmpty());
		assertFalse(sub().getBoolean("opsubs", false));
		// The rejected address still counts as one prompt asked.
		assertEquals(1, sub().getInt("askedCount", 0));
	}

	@Test
	public void cancelCountsAsAskedAndTheFifthAndTenthLaunchAskAgain() throws Exception {
		launch(3);
		phone.answerDialog(false, null);
		assertEquals(1, sub().getInt("askedCount", 0));
		launch(1);
		assertNull(phone.dialog());
		launch(1);
		assertNotNull(phone.dialog());
		phone.answerDialog(false, null);
		launch(5);
		assertNotNull(phone.dialog());
		phone.answerDialog(false, null);
		launch(5);
		assertNull("three prompts at most", phone.dialog());
		assertEquals(3, sub().getInt("askedCount", 0));
		// Fifteen launches in all: three, then one, one, five and five.
		assertEquals(15, sub().getInt("session", 0));
	}
}
