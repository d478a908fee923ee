/*
 * Taps through the options screens by their rows and game-resolution points, then checks the
 * GameState reached, the audio volumes and what the preferences store. Several tests chain
 * screens, so each step asserts the state before the next tap. The back key is followed from
 * settings, codex and options down to quitting on the main menu. The pause menu is checked against
 * the activity being paused and resumed.
 */
package com.galsaria.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galsaria.utils.Audio;
import com.galsaria.utils.Render;

import org.junit.Test;

/** Options, settings, codex, credits, quitting, the pause menu and the back key. */
public class MenuTest extends PhoneTest {

	@Test
	public void settingsChangeTheVolumesAndBackSavesThem() {
		boot();
		tapOptions();
		tapRow(108);
		assertEquals(11, myCanvas.GameState);
		// Two taps at y 70 and one at y 96 bring MusicVolume to 1 and SoundVolume to 8, as
		// asserted below.
		phone.tapGame(panelX() + 4, 70);
		phone.tapGame(panelX() + 4, 70);
		phone.tapGame(panelX() + 108, 96);
		assertEquals(1, Audio.MusicVolume);
		assertEquals(8, Audio.SoundVolume);
		tapRow(142);
		assertEquals(10, myCanvas.GameState);
		assertEquals(1, prefs("questionnaire").getInt("musicvolume", -1));
		assertEquals(8, prefs("questionnaire").getInt("soundvolume", -1));
	}

	@Test
	public void codexAndCreditsOpenFromOptionsAndReturn() {
		boot();
		tapOptions();
		tapRow(64);
		assertEquals(18, myCanvas.GameState);
		assertTrue(World.inCodex);
		codexOpen();
		phone.tapButton(true);
		phone.framesUntil(() -> myCanvas.GameState == 10, 100);
		assertEquals(10, myCanvas.GameState);
		tapRow(130);
		assertEquals(16, myCanvas.GameState);
		phone.tapGame(80, 100);
		assertEquals(4, myCanvas.GameState);
	}

	@Test
	public void quitOnTheMenuClosesTheApp() {
		boot();
		phone.tapGame(10, Render.height - 10);
		assertTrue(phone.activity.isFinishing());
	}

	@Test
	public void backKeyLeavesEachMenuScreen() {
		boot();
		tapOptions();
		tapRow(108);
		phone.tapGame(panelX() + 4, 70);
		phone.back();
		assertEquals("settings back to options", 10, myCanvas.GameState);
		// A single tap at the same point leaves music at 2, and back alone is enough to store it.
		assertEquals(2, prefs("questionnaire").getInt("musicvolume", -1));
		tapRow(64);
		codexOpen();
		phone.back();
		phone.framesUntil(() -> myCanvas.GameState == 10, 100);
		assertEquals("codex back to options", 10, myCanvas.GameState);
		phone.back();
		assertEquals("options back to the menu", 4, myCanvas.GameState);
		assertFalse(phone.activity.isFinishing());
		phone.back();
		assertTrue("the menu's back quits", phone.activity.isFinishing());
	}

	@Test
	public void pausingTheAppInPlayOpensThePauseMenu() {
		boot();
		newGameToFirstRoom();
		phone.back();
		assertEquals("back in play pauses", 5, myCanvas.GameState);
		tapRow(64);
		assertEquals(6, myCanvas.GameState);
		// Pausing the activity while in state 6 brings the game back to state 5, the pause menu.
		phone.controller.pause();
		assertEquals(5, myCanvas.GameState);
		phone.controller.resume();
		tapRow(84);
		assertEquals("pause settings", 11, myCanvas.GameState);
		tapRow(142);
		assertEquals(5, myCanvas.GameState);
		tapRow(104);
		assertEquals("pause quit", 4, myCanvas.GameState);
	}
}
