/*
 * Plays a new run until a monster appears, taps the codex book icon to photograph it, and checks
 * the monster's reply, its codex unlock, that the codex opens on its page and that a PNG snapshot
 * is written. Tapping the button then must start a chooser wrapping a SEND intent for a PNG with
 * the world's share text.
 */
package com.galsaria.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galsaria.questionnaire.ai.EntitySprite;
import com.galsaria.utils.Render;

import java.io.File;

import org.junit.Test;

/** A codex photo of a new monster: its answer, its codex page, the snapshot and SHARE. */
public class CodexPhotoTest extends PhoneTest {

	@Test
	public void aPhotoOfANewMonsterOpensItsCodexPageAndShareStartsTheChooser() {
		boot();
		newGameToFirstRoom();
		// The test fails if no monster appears within the limit of 50.
		assertTrue(playUntil(() -> monster() != null, 50));
		EntitySprite m = monster();
		assertTrue(World.newMonsterForSnapshot);
		// the book icon at the bottom left
		phone.tapGame(World.offsetX + 14, Render.height - 20);
		assertTrue("the monster answers the photo", phone.screen().contains("photo for your codex.\n  " + m.name + " "));
		assertTrue(PlayerProfile.getCodexUnlockMonster(m.myType, 0));
		assertTrue(phone.framesUntil(() -> World.inCodex, 100));
		assertEquals(m.myType, World.lastEntity);
		codexOpen();
		assertTrue(new File(phone.activity.getFilesDir(), "snapshots/sirq.png").exists());
		phone.tapButton(false);
		// Robolectric records the started intent instead of showing the chooser, so the test can
		// read it back.
		Intent chooser = shadowOf(phone.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals(World.snapshotShareText, send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
