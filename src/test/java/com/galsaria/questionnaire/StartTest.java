package com.galsaria.questionnaire;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The start: typed lines across launches, and what each printed screen tells. */
public class StartTest extends PhoneTest {

	@Test
	public void relaunchesKeepWhatTheAppStoredAndTheScreensTellTheDrawnTexts() throws Exception {
		String out = start("cancel", "relaunch", "relaunch", "ok knight@example.org",
				// a new game through its first door (the run is saved), the inventory's first slot
				"tap 240 490", "right", "right", "right", "frames 60", "tap 214 632", "tap 43 247",
				"relaunch", "tap 240 490", "left", "frames 60", "relaunch", "back", "frames 1");
		assertTrue(out.contains("no dialog open\n> cancel\nstate MENU"));
		assertTrue(out.contains("texts: touch to start | quit | options | 0/"));
		assertTrue("the third launch asks", out.contains("> relaunch\nstate MENU | dialog \"Brightfox game news!\""));
		assertTrue(out.contains("newsletter server: subscribed knight@example.org"));
		assertTrue(out.contains("| Equip | BACK | Camera |"));
		assertTrue(out.contains("items: Camera x1"));
		String continued = out.substring(out.lastIndexOf("> left\n"));
		assertTrue("the saved run continued", continued.substring(0, continued.indexOf("\n>")).contains("floor 1 room 2"));
		assertTrue("the start ends with the app", out.contains("> back\nstate MENU | dialog - | app closed\n")
				&& !out.contains("> frames 1"));
	}

	/** Runs the start on these typed lines; returns what it printed. */
	static String start(String... lines) throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream((String.join("\n", lines) + "\n").getBytes()));
		System.setOut(new PrintStream(printed, true));
		try {
			new Start().play();
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return printed.toString();
	}
}
