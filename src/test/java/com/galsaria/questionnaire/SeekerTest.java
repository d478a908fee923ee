package com.galsaria.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galsaria.questionnaire.ui.uiseeker;

import org.junit.Test;

/** The seeker: what the player seeks lies in the next room. */
public class SeekerTest extends PhoneTest {

	void throughTheDoor() {
		int room = World.currentRoom;
		tapSlot(0);
		phone.framesUntil(() -> World.currentRoom > room && !World.nextLevel && !World.inPassage, 200);
	}

	@Test
	public void theItemChosenFromTheSeekerLiesInTheNextRoom() {
		boot();
		newGameToFirstRoom();
		// the seeker is drawn with weight 8 among all rows from floor 2 on, out of reach of play
		World.forceSpawn = 45;
		throughTheDoor();
		tapSlot(45);
		assertTrue(World.inSeeker);
		int item = uiseeker.Card[0];
		phone.tapButton(true);
		assertFalse(World.inSeeker);
		assertTrue("the seeker has gone", World.leftButtonID != 45 && World.rightButtonID != 45);
		throughTheDoor();
		assertEquals(3, World.currentRoom);
		boolean right = World.rightButtonID == 14;
		assertTrue(right || World.leftButtonID == 14);
		assertEquals(item, (right ? World.rightEntity : World.leftEntity).subType);
	}
}
