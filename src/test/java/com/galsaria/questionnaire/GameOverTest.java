/*
 * Plays a fresh run until a monster kills the hero, then checks the game-over dialog, the
 * preferences the death writes (the run's save dropped, lifetime stats stored), and that RETRY
 * leads through the outfit to a first room at full health.
 */
package com.galsaria.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galsaria.questionnaire.ai.MonsterEntity;
import com.galsaria.questionnaire.ai.PlayerEntity;

import org.junit.Test;

/** Killed by a monster: the game over, and RETRY. */
public class GameOverTest extends PhoneTest {

	/** Whether name is a monster's. */
	static boolean monsterNamed(String name) {
		for (int i = 0; i < MonsterEntity.entityInfo.length; i++) {
			if (MonsterEntity.properties[i][6] == 1 && name.equals(MonsterEntity.entityInfo[i][0])) return true;
		}
		return false;
	}

	@Test
	public void deathByAMonsterEndsTheQuestAndRetryStartsANewRun() {
		boot();
		newGameToFirstRoom();
		// The wait ends only once lastHitBy names a monster, so a death from anything else is not
		// enough; it gives up after 500 frames.
		assertTrue(playUntil(() -> myCanvas.myPlayer.died && monsterNamed(PlayerEntity.lastHitBy.name), 500));
		assertTrue(phone.screen().contains(PlayerEntity.lastHitBy.name + " hurts you"));
		assertTrue(phone.framesUntil(() -> World.inGameOver, 200));
		assertTrue(phone.screen().contains("dialog QUEST ENDS"));
		// The default true means a missing key fails the assertion, so it passes only when hasgame
		// is stored as false.
		assertFalse("the run's save is gone", prefs("questionnairesgame").getBoolean("hasgame", true));
		assertEquals("games played", PlayerProfile.statsGamesPlayed, prefs("questionnaire").getInt("stats06", -1));
		assertEquals("monsters killed", PlayerProfile.statsMonstersKilled, prefs("questionnaire").getInt("stats04", -1));
		phone.tapButton(false);
		assertTrue("OUTFIT", World.inHatSelect);
		outfitAndQuestToFirstRoom();
		assertEquals(1, World.currentRoom);
		assertEquals(PlayerEntity.maxlives, PlayerEntity.lives);
		assertFalse(myCanvas.myPlayer.died);
	}
}
