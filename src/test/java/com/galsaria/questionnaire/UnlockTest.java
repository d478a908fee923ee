/*
 * Tests the two hat unlocks. A stored objective already at its target is counted at launch and
 * frees hat 1. Ten taps on the menu's type-81 monster set the secret-hat flag and free hat 3.
 * wearHat picks the hat on the outfit screen.
 */
package com.galsaria.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.galsaria.questionnaire.ai.MonsterEntityList;
import com.galsaria.questionnaire.ai.PlayerEntity;
import com.galsaria.questionnaire.ui.uihatselect;
import com.galsaria.utils.Render;

import org.junit.Test;

/** The main menu's objective and the secret hat, and the hats they unlock. */
public class UnlockTest extends PhoneTest {

	/** On the outfit screen: taps a hat's row, then Okay. */
	void wearHat(int hat) {
		phone.tapGame(panelX() + 40, uihatselect.hatY[hat] + 5);
		phone.tapButton(true);
	}

	@Test
	public void aCompletedObjectiveIsCountedOnTheMenuAndUnlocksTheKnight() {
		// The count equals the target and objmark is 4, so after launch the completed count must
		// be 5 and a new objective at 0 must replace this one.
		prefs("questionnaire").edit().putInt("objtype", 0).putInt("objent", 1).putInt("objtrg", 25).putInt("objcnt", 25)
				.putString("objtxt", "Slay 25 skeletons").putInt("objmark", 4).commit();
		boot();
		phone.frames(3);
		assertEquals(5, PlayerProfile.completedObjectivesCount);
		assertNotEquals("Slay 25 skeletons", PlayerProfile.currentObjectiveDescription);
		assertEquals(0, PlayerProfile.currentObjectiveCount);
		tapStart();
		// Only hat 1 opens; hat 2 stays locked.
		assertFalse(uihatselect.hatLocked[1]);
		assertTrue(uihatselect.hatLocked[2]);
		wearHat(1);
		assertEquals(1, PlayerEntity.hatID);
	}

	@Test
	public void tenTapsOnTheMenuHatUnlockTheSecretHat() {
		boot();
		int i = 0;
		while (MonsterEntityList.myList[i].myType != 81) i++;
		// The sprite's position becomes a game tap: offsetX is added for x, and the menu camera's
		// third-of-height drop is added for y, with small offsets to land inside it.
		int x = MonsterEntityList.myList[i].x + World.offsetX + 8;
		int y = MonsterEntityList.myList[i].y + 17 + Render.height / 3 + 8;
		// Nine taps must leave the flag clear; the tenth sets it and stores cdxmnsthatrck in the
		// profile.
		for (int tap = 0; tap < 9; tap++) phone.tapGame(x, y);
		assertFalse(PlayerProfile.unlockedMailingListHatTrick);
		phone.tapGame(x, y);
		assertTrue(PlayerProfile.unlockedMailingListHatTrick);
		assertTrue(prefs("questionnaire").getBoolean("cdxmnsthatrck", false));
		tapStart();
		wearHat(3);
		assertEquals(3, PlayerEntity.hatID);
	}
}
