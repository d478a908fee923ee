/*
 * Plays a new run until the hero dies and game over shows, keeps that level's bone file, then
 * boots again and checks that the reloaded record matches in room count, killer and inventory.
 */
package com.galsaria.questionnaire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Bones: where a hero died, a later run finds them. */
public class BonesTest extends PhoneTest {

	@Test
	public void aDeathsBonesAreStillThereAfterALaunch() {
		boot();
		newGameToFirstRoom();
		assertTrue(playUntil(() -> myCanvas.myPlayer.died, 500));
		assertTrue(phone.framesUntil(() -> World.inGameOver, 200));
		BoneFileItem died = PlayerProfile.boneFiles[World.level];
		assertNotNull(died);
		boot();
		// Looked up by the dead hero's own dungeonLevel, so the check does not depend on
		// World.level after the second boot.
		BoneFileItem bones = PlayerProfile.boneFiles[died.dungeonLevel];
		assertNotNull("loaded", bones);
		assertEquals(died.roomCountID, bones.roomCountID);
		assertEquals(died.killedByID, bones.killedByID);
		assertArrayEquals(died.inventoryItems, bones.inventoryItems);
	}
}
