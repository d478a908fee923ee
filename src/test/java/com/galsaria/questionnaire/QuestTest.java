package com.galsaria.questionnaire;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A slay quest: kills count down to its end, whose backpack the next run offers. */
public class QuestTest extends PhoneTest {

	@Test
	public void aSlayQuestCompletedOffersItsBackpackInTheNextRun() {
		boot();
		newGameToFirstRoom();
		// a quest's monster may take many rooms to turn up: the quest is to slay the one at hand,
		// one kill to go
		kill(() -> {
			World.questType = Globals.QuestTypeSlayMonster;
			World.questIDX = monster().myType;
			World.questCount = 1;
		});
		assertTrue(phone.screen().contains("You completed your QUEST."));
		assertTrue("QUEST DONE", World.showQuestDone > 0);
		assertTrue(PlayerProfile.hasBackpack());
		assertTrue(playUntil(() -> World.inGameOver, 500));
		assertTrue("saved with the profile", prefs("questionnaire").getInt("cdxrwrd0", 0) > 0);
		phone.tapButton(false);
		phone.tapButton(true);
		phone.frames(10);
		phone.tapButton(true);
		assertTrue("GEAR UP", World.inBackpack);
		phone.tapButton(true);
		assertFalse(World.inBackpack);
		assertFalse(PlayerProfile.hasBackpack());
	}
}
