/*
 * Tests that the buttons tutorial shows only once. The guide appears in room 2 of a first game,
 * and reading it stores tutsread5 in the profile. A second launch's game then reaches room 2
 * without the guide.
 */
package com.galsaria.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The guide's tutorials: each is shown once, then never again, in this game or the next. */
public class TutorialTest extends PhoneTest {

	void toRoom2() {
		// The right-hand button is taken as the door in room 1.
		phone.tapButton(true);
		phone.framesUntil(() -> World.currentRoom == 2 && !World.nextLevel && !World.inPassage, 200);
	}

	@Test
	public void theButtonsTutorialIsShownOnce() {
		boot();
		newGameToFirstRoom();
		toRoom2();
		assertTrue("the guide stands in room 2's empty slot", World.leftButtonID == 47 || World.rightButtonID == 47);
		tapSlot(47);
		assertTrue(World.inNPC);
		assertEquals(100 + Globals.tutorialHintButtons, World.lastHintGiven);
		phone.tapButton(true);
		assertFalse(World.inNPC);
		assertTrue(World.leftButtonID != 47 && World.rightButtonID != 47);
		// The stored flag is checked only after back has been pressed.
		phone.back();
		assertTrue(prefs("questionnaire").getBoolean("tutsread5", false));

		boot();
		tapStart();
		// This makes one more Okay tap than outfitAndQuestToFirstRoom does, on the second game's
		// way to the first room.
		phone.tapButton(true);
		phone.tapButton(true);
		phone.tapButton(true);
		phone.framesUntil(() -> !World.inInterface && !World.inPassage, 300);
		toRoom2();
		assertEquals(2, World.currentRoom);
		assertTrue(World.leftButtonID != 47 && World.rightButtonID != 47);
	}
}
