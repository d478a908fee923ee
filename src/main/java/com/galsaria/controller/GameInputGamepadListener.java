package com.galsaria.controller;

/**
 * Told each time the gamepads get their mappings. The base puts every pad's own layout into
 * GameInput.gamepadConfig; a subclass may then lay a stored layout over it.
 */
public class GameInputGamepadListener {

	public void onNewGamepadMapping() {
		GameInput.applyDefaultGamepadConfig();
	}
}
