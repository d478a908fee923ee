/*
 * Walks the start of a run through its dialogs: the outfit, the quests, a backpack when a reward
 * is stored in preferences, then room 1 of floor 1 with six lives. Reaching room 2 saves the run,
 * so the next launch asks CONTINUE? (state 23). There the left button resumes the saved room and
 * the right one drops the save for a new outfit.
 */
package com.galsaria.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galsaria.questionnaire.ai.PlayerEntity;

import org.junit.Test;

/** A new game (outfit, quest, backpack, first room) and the run saved on leaving a room. */
public class NewGameTest extends PhoneTest {

	@Test
	public void newGameGoesThroughOutfitAndQuestsToTheFirstRoom() {
		boot();
		tapStart();
		assertEquals(6, myCanvas.GameState);
		assertTrue(World.inHatSelect);
		phone.tapButton(true);
		assertTrue(World.inQuests);
		phone.tapButton(true);
		assertFalse(World.inInterface);
		assertTrue(World.questCount > 0);
		assertEquals(1, World.level);
		assertEquals(1, World.currentRoom);
		assertEquals(6, PlayerEntity.lives);
		assertEquals("the door", Globals.itemActions[3], Globals.itemActions[World.rightShownActionID]);
	}

	@Test
	public void aQuestRewardBackpackIsOfferedAndGivesItsItems() {
		// The reward keys are written before boot() so the launch reads them; the backpack dialog
		// then comes between the quests and the first room, and taking it leaves hasBackpack
		// false.
		prefs("questionnaire").edit().putInt("cdxrwrd0", 5000).putInt("cdxrwrdd0", 1).commit();
		boot();
		tapStart();
		phone.tapButton(true);
		phone.tapButton(true);
		assertTrue(World.inBackpack);
		phone.tapButton(true);
		assertFalse(World.inBackpack);
		assertTrue("the medium bag's iron shield", myCanvas.myPlayer.hasItem(Globals.itemIronshield));
		assertFalse(PlayerProfile.hasBackpack());
	}

	/** Plays to room 2, which saves the run, and launches the app again to the continue screen. */
	void saveAndRelaunch() {
		boot();
		newGameToFirstRoom();
		phone.tapButton(true);
		// nextLevel must also be false, so the wait lasts until the move into room 2 has finished,
		// before the save is read.
		phone.framesUntil(() -> World.currentRoom == 2 && !World.nextLevel, 200);
		assertTrue(prefs("questionnairesgame").getBoolean("hasgame", false));
		assertEquals(2, prefs("questionnairesgame").getInt("floorrm", 0));
		boot();
		tapStart();
		assertEquals(23, myCanvas.GameState);
	}

	@Test
	public void yesContinuesTheSavedRun() {
		saveAndRelaunch();
		phone.tapButton(false);
		phone.frames(5);
		assertEquals(6, myCanvas.GameState);
		assertFalse(World.inHatSelect);
		assertEquals(1, World.level);
		assertEquals(2, World.currentRoom);
	}

	@Test
	public void noDropsTheSavedRunForANewOne() {
		saveAndRelaunch();
		phone.tapButton(true);
		phone.frames(5);
		assertFalse(PlayerProfile.hasSaveGame());
		assertTrue(World.inHatSelect);
		assertEquals(1, World.currentRoom);
	}
}
