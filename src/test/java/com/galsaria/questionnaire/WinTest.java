package com.galsaria.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galsaria.questionnaire.ai.MonsterEntity;
import com.galsaria.questionnaire.ai.PlayerEntity;
import com.galsaria.questionnaire.ui.uihatselect;
import com.galsaria.questionnaire.ui.uitheend;
import com.galsaria.utils.Render;

import org.junit.Test;

/** The overlord and his room, the win, the end screen, credits and the hat the victory unlocks. */
public class WinTest extends PhoneTest {

	/** A strong hero in a floor's last room who has banished every monster but the overlord by
	 * royal decree: more than 25 banished types call him at the next floor. */
	void allButTheOverlordBanished() {
		continueChangedRun(save -> {
			strongHero(save);
			save.putInt("playerska", 45).putInt("floorrm", prefs("questionnairesgame").getInt("floormx", 0));
			for (int i = 0; i < 73; i++) {
				if (MonsterEntity.properties[i][6] == 1 && i != 49) save.putBoolean("geno" + i, true);
			}
		});
		assertTrue(playUntil(() -> World.isInDungeonOverlord, 5));
	}

	@Test
	public void theOverlordsDeathWinsTheGameAndTheWinUnlocksTheLastHat() {
		allButTheOverlordBanished();
		// the banished are skipped in his parade: he comes himself
		assertTrue(phone.framesUntil(() -> monster() != null, 200));
		assertEquals(49, monster().myType);
		int victories = PlayerProfile.statsVictories;
		assertTrue(playUntil(() -> World.beatGameCountDown > 0, 30));
		assertTrue(phone.framesUntil(() -> myCanvas.GameState == myCanvas.INTHEEND, 200));
		assertTrue(phone.screen().startsWith("state THE END"));
		assertEquals(victories + 1, prefs("questionnaire").getInt("stats01", -1));
		assertFalse("the won run can't be continued", prefs("questionnairesgame").getBoolean("hasgame", true));
		phone.framesUntil(() -> uitheend.aiState > 1, 500);
		phone.tapGame(Render.width >> 1, Render.height >> 1);
		assertEquals(myCanvas.INCREDITS, myCanvas.GameState);
		phone.tapGame(Render.width >> 1, Render.height >> 1);
		assertEquals(4, myCanvas.GameState);
		tapStart();
		assertTrue(World.inHatSelect);
		assertFalse(uihatselect.hatLocked[Globals.hatDeath]);
		phone.tapGame(panelX() + 40, uihatselect.hatY[Globals.hatDeath] + 5);
		phone.tapButton(true);
		assertEquals(Globals.hatDeath, PlayerEntity.hatID);
	}

	@Test
	public void aRunSavedOnItsWayToTheOverlordContinuesInHisRoom() {
		allButTheOverlordBanished();
		boot();
		tapStart();
		phone.tapButton(false);
		phone.framesUntil(() -> !World.inPassage && !World.doRoomIntro, 100);
		assertTrue(World.isInDungeonOverlord);
	}
}
