/*
 * Drives the options menus with a plugged-in gamepad to reach the gamepad setup screen, rebinds
 * the first row's button, and checks the binding both in GameInput.gamepadConfig and in
 * preferences. The first test launches the app again to show that the stored binding is loaded
 * back. The second uses the setup's reset row and checks that the pad's own buttons return.
 */
package com.galsaria.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galsaria.controller.GameInput;

import org.junit.Test;

/** A gamepad plugged into the phone: the menus by pad, and a remapped button saved and applied. */
public class GamepadTest extends PhoneTest {
	/**
	 * Android KeyEvent codes for the pad's A, X and Y buttons and the d-pad's down and up.
	 */
	static final int A = 96, X = 99, Y = 100, DOWN = 20, UP = 19;

	@Test
	public void aRemappedButtonIsSavedAndTakesEffectAtTheNextLaunch() throws Exception {
		boot();
		phone.attachPad("Gamepad");
		phone.padButton(Y);
		assertEquals("Y opens the options", 10, myCanvas.GameState);
		// Five UPs and then two DOWNs lead to the settings row, as the assertion on state 11 below
		// checks.
		for (int i = 0; i < 5; i++) phone.padButton(UP);
		phone.padButton(DOWN);
		phone.padButton(DOWN);
		phone.padButton(A);
		assertEquals(11, myCanvas.GameState);
		phone.padButton(A);
		assertEquals("gamepad setup", 14, myCanvas.GameState);
		phone.padButton(A);
		assertEquals("waits for the button of the first row", 15, myCanvas.GameState);
		phone.padButton(X);
		assertEquals(14, myCanvas.GameState);
		// Binding X to the first row (gpButtonA) swaps the two buttons, so X's row now holds A's
		// old code.
		assertEquals(X, GameInput.gamepadConfig[0][GameInput.gpButtonA]);
		assertEquals("A and X swapped", A, GameInput.gamepadConfig[0][GameInput.gpButtonX]);
		phone.back();
		assertEquals(11, myCanvas.GameState);
		// After back, the stored binding under controller10 is X's code.
		assertEquals(X, prefs("questionnaire").getInt("controller10", -1));

		boot();
		phone.attachPad("Gamepad");
		assertEquals(X, GameInput.gamepadConfig[0][GameInput.gpButtonA]);
		// Waits at most 200 frames until preGamestartObjectiveCount reaches currentObjectiveCount;
		// the result is not asserted, so a timeout just lets the press go ahead.
		phone.framesUntil(() -> PlayerProfile.preGamestartObjectiveCount >= PlayerProfile.currentObjectiveCount, 200);
		phone.padButton(X);
		phone.frames(5);
		assertTrue("X now starts the game", World.inHatSelect);
	}

	@Test
	public void resetOnTheGamepadSetupRestoresThePadsButtons() throws Exception {
		boot();
		phone.attachPad("Gamepad");
		phone.padButton(Y);
		for (int i = 0; i < 5; i++) phone.padButton(UP);
		phone.padButton(DOWN);
		phone.padButton(DOWN);
		phone.padButton(A);
		phone.padButton(A);
		assertEquals("gamepad setup", 14, myCanvas.GameState);
		phone.padButton(A);
		phone.padButton(X);
		assertEquals(X, GameInput.gamepadConfig[0][GameInput.gpButtonA]);
		// down to the reset row, below the buttons' rows; X selects now
		for (int i = 0; i < GameInput.boundButtons; i++) phone.padButton(DOWN);
		phone.padButton(X);
		assertEquals(14, myCanvas.GameState);
		assertEquals("A selects again", A, GameInput.gamepadConfig[0][GameInput.gpButtonA]);
		assertEquals(X, GameInput.gamepadConfig[0][GameInput.gpButtonX]);
		phone.back();
		assertEquals(11, myCanvas.GameState);
		// A missing key reads as -1, which also differs from X's code, so this passes whether
		// reset removed the key or wrote another value.
		assertTrue(prefs("questionnaire").getInt("controller10", -1) != X);
	}
}
