package com.galsaria.plugins;

/**
 * Told of each command typed into a ScriptConsole.
 */
public class ConsoleListener {

	public void onProcessCommand(String[] s) {
	}
}
