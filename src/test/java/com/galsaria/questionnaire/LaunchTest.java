/*
 * Launches the app from scratch and follows its states from loading through splash to the menu,
 * once with the Samsung sound setting on, and checks that the options' achievements row starts an
 * activity for result carrying the achievements action.
 */
package com.galsaria.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galsaria.utils.Audio;
import com.google.android.gms.games.achievement.Achievements;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

public class LaunchTest extends PhoneTest {

	@Test
	public void launchLoadsThroughSplashToTheMenuAndSignsIn() {
		phone = new Phone(480, 800);
		phone.frames(1);
		assertEquals(2, myCanvas.GameState);
		assertTrue(phone.framesUntil(() -> myCanvas.GameState == 3, Phone.LOADING));
		assertTrue(phone.framesUntil(() -> myCanvas.GameState == 4, 300));
		assertTrue(AndroidLauncher.mySocial.isLoggedIn());
		assertTrue(PlayerProfile.currentObjectiveDescription.startsWith("Slay ") || PlayerProfile.currentObjectiveDescription.startsWith("Collect "));
	}

	@Test
	public void loadingWithTheSamsungSoundFilterReachesTheMenuWithItsSounds() {
		// The flag is static, so the finally block sets it back to keep it from reaching the tests
		// that run afterwards.
		Audio.useSamsungSafety = true;
		try {
			phone = new Phone(480, 800);
			assertTrue(phone.framesUntil(() -> myCanvas.GameState == 4, Phone.LOADING));
			// Checks one voice effect, indexed FX_VOICES + vLOBSTER, as loaded with the setting
			// on.
			assertTrue(Audio.soundEffectLoaded[Audio.FX_VOICES + Audio.vLOBSTER]);
		} finally {
			Audio.useSamsungSafety = false;
		}
	}

	@Test
	public void optionsAchievementsStartsTheAchievementsScreen() {
		boot();
		tapOptions();
		assertEquals(10, myCanvas.GameState);
		tapRow(86);
		ShadowActivity.IntentForResult started = Shadows.shadowOf(phone.activity).getNextStartedActivityForResult();
		assertEquals(5001, started.requestCode);
		assertEquals(Achievements.ACTION_SHOW, started.intent.getAction());
	}
}
