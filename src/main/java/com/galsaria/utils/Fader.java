/*
 * Drives a full-screen black fade through static state. initFadeOut ramps fadeAlpha from 0 to 255
 * and initFadeIn from 255 to 0; updateFade steps it each tick and calls the listener's onDone when
 * the target is reached, and renderFader paints black at the current alpha.
 */
package com.galsaria.utils;

public class Fader {
	static int fadeAlpha=0;
	static int fadeAlphaTarget=0;
	private static FaderListener myFadeListener;
	static boolean fadeSlow=false;
	

	/**
	 * True while fadeAlpha hasn't reached its target.
	 */
	public static final boolean inFade() {
		if (fadeAlpha!=fadeAlphaTarget) return true;
		return false;
	}
	
	
	
	public static final void initFadeOut(FaderListener faderListener) {
		//run from bottom up
		fadeAlphaTarget=255;
		fadeAlpha=0;
		myFadeListener=faderListener;
		fadeSlow=false;
	}

	/**
	 * Unlike initFadeOut it leaves fadeSlow as it was.
	 */
	public static final void initFadeIn(FaderListener faderListener) {
		//run from top down
		fadeAlphaTarget=0;
		fadeAlpha=255;
		myFadeListener=faderListener;
	}
	
	
	/**
	 * Both values at 0 end any fade at once, so the pending listener's onDone is never called.
	 */
	public final static void setFadeOff() {
		fadeAlpha=0;
		fadeAlphaTarget=0;
	}
	
	
	/**
	 * Steps by 16, or by 1 when fadeSlow is set, clamping at the target; 0 to 255 takes 16 ticks,
	 * because 16*16 is 256, which is clamped to 255.
	 */
	public final void updateFade() {

		if (fadeAlpha<fadeAlphaTarget) {
			if (fadeSlow) fadeAlpha++;
			else fadeAlpha+=16;
			
			if (fadeAlpha>=fadeAlphaTarget) {
				fadeAlpha=fadeAlphaTarget;
				if (myFadeListener!=null) myFadeListener.onDone();
			}
		} else {
			if (fadeAlpha>fadeAlphaTarget) {
				if (fadeSlow) fadeAlpha--;
				else fadeAlpha-=16;
				if (fadeAlpha<=fadeAlphaTarget) {
					fadeAlpha=fadeAlphaTarget;
					if (myFadeListener!=null) myFadeListener.onDone();
				}
			}
		}
	}
	
	//darken the screen with black at the current fade alpha
	public final void renderFader() {
		if (fadeAlpha!=0) Render.drawPaint(fadeAlpha, 0, 0, 0);
	}
	
}
