package com.galsaria.utils;

/**
 * Told once when a fade (Fader or SpriteList) reaches its target.
 */
public class FaderListener {

	public void onDone() {
	}
}
