package com.galsaria.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A region's king: the skull gate into his region, his brag, his defeat and his crown. */
public class KingTest extends PhoneTest {

	/** Taps the action of the slot holding row and waits for the turn to end. */
	void act(int row) {
		tapSlot(row);
		phone.framesUntil(() -> World.moveDelay == 0 && World.leftMovesLeft + World.rightMovesLeft == 0, 100);
	}

	@Test
	public void aKingBeatenBringsTheVictoryAndHisRegionsCrown() {
		// the gate's tutorial was read in an earlier run; the thread of a yarn ball is held
		prefs("questionnaire").edit().putBoolean("tutsread0", true).commit();
		continueChangedRun(save -> {
			strongHero(save);
			save.putInt("playeractitem0", Globals.itemThread).putInt("playeractitemtl0", 1);
		});
		act(19);
		act(900);
		assertTrue(phone.framesUntil(() -> World.dungeonArea == 6 && !World.inPassage, 200));
		assertEquals(2, World.level);
		assertTrue(playUntil(() -> World.inKingBrag, 100));
		assertTrue(phone.screen().contains("dialog KING"));
		assertEquals(10, World.currentRoom);
		assertEquals("the Minotaur waits in the labyrinth's last room", 13, monster().myType);
		phone.framesUntil(() -> !World.inKingBrag, 300);
		assertTrue(playUntil(() -> World.inKingVictory, 30));
		assertTrue(phone.screen().contains("dialog VICTORY"));
		assertEquals(1, World.crownsFound[6]);
		phone.framesUntil(() -> !World.inKingVictory, 300);
		act(14);
		assertTrue(myCanvas.myPlayer.hasItem(Globals.itemCrownLabyrinth));
		// the door out of his room leads down a floor, and the exit saves the crown
		act(0);
		assertTrue(phone.framesUntil(() -> World.level == 3 && World.dungeonArea == 0 && !World.nextLevel, 200));
		assertEquals(1, prefs("questionnairesgame").getInt("crowns6", 0));
	}

	@Test
	public void aRunContinuedAtARegionsEndMeetsItsKingAndRunningFromHimLeavesHisCrown() {
		continueChangedRun(save -> {
			strongHero(save);
			save.putInt("floorid", 2).putInt("floorar", 1).putInt("floorrm", 10).putInt("floormx", 10);
		});
		assertTrue(World.inKingBrag);
		assertEquals("the water's king", 43, monster().myType);
		phone.framesUntil(() -> !World.inKingBrag, 300);
		act(0);
		assertTrue(phone.framesUntil(() -> World.level == 3 && World.dungeonArea == 0, 200));
		assertEquals(0, World.crownsFound[1]);
	}
}
