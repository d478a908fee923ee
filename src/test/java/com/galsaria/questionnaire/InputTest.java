/*
 * Checks the input rules on the options menu and the landscape notice: a key held for 30 frames
 * moves the selection only once, a single tap opens the credits without also closing them, and
 * rotating shows the notice until a tap clears it.
 */
package com.galsaria.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.galsaria.utils.GUI;

import org.junit.Test;

/** The input rules the screens rest on: a held key acts once, a tap is seen once; the landscape notice. */
public class InputTest extends PhoneTest {

	@Test
	public void aHeldKeyActsOnceAndAgainOnlyAfterItIsLetGo() {
		boot();
		tapOptions();
		phone.keyDown(KeyEvent.KEYCODE_DPAD_DOWN);
		int first = GUI.menuSelectedItem;
		phone.frames(30);
		assertEquals(first, GUI.menuSelectedItem);
		phone.keyUp(KeyEvent.KEYCODE_DPAD_DOWN);
		// After the release, one more press and release moves the selection by exactly one row.
		phone.key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(first + 1, GUI.menuSelectedItem);
	}

	@Test
	public void aTapIsSeenOnce() {
		boot();
		tapOptions();
		tapRow(130);
		assertEquals("the tap that opened the credits does not also close them", 16, myCanvas.GameState);
		phone.frames(30);
		assertEquals(16, myCanvas.GameState);
	}

	@Test
	public void turningThePhoneShowsTheLandscapeNoticeUntilTapped() {
		boot();
		phone.rotate();
		assertTrue(myCanvas.toggledToLandscape);
		phone.frames(10);
		assertTrue(myCanvas.toggledToLandscape);
		phone.tap(400, 240);
		assertFalse(myCanvas.toggledToLandscape);
		assertEquals(4, myCanvas.GameState);
	}
}
