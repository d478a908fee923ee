/*
 * Tests the reaper's screen. toTheReaper forces row 72 into the next room, and each test opens the
 * screen with tapSlot. One test continues a saved run whose strength is 6 and checks that taking
 * the dealt card brings strength to the hat's value. The other starts a fresh hero and checks that
 * keys move the selection only once the cards have zoomed in.
 */
package com.galsaria.questionnaire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.galsaria.questionnaire.ai.PlayerEntity;
import com.galsaria.questionnaire.ui.uireaper;

import org.junit.Test;

/** The reaper: its screen takes a skill back to the hat's value. */
public class ReaperTest extends PhoneTest {

	/** Through the door to a room with the reaper in it. */
	void toTheReaper() {
		// The room number is kept so the wait can tell the new room from this one; nextLevel and
		// inPassage must also clear before the slots are read.
		int room = World.currentRoom;
		// the reaper is drawn with weight 4 among all rows from floor 5 on, out of reach of play
		World.forceSpawn = 72;
		// Row 0 is the door, on whichever side shows it.
		tapSlot(0);
		phone.framesUntil(() -> World.currentRoom > room && !World.nextLevel && !World.inPassage, 200);
		// The reaper may land in either slot, so both are checked.
		assertTrue(World.leftButtonID == 72 || World.rightButtonID == 72);
	}

	@Test
	public void theReaperTakesAStrongSkillBackToTheHatsValueAndLeaves() {
		// Strength 6 makes strength the one skill above its minimum, so the first card must be 0.
		continueChangedRun(save -> save.putInt("playersks", 6));
		toTheReaper();
		tapSlot(72);
		assertTrue(World.inReaper);
		assertEquals("the only skill above its minimum", 0, uireaper.randomSkillCards[0]);
		phone.tapButton(true);
		// Confirming the card brings strength from 6 down to hatProps[hatSir][4].
		assertEquals(Globals.hatProps[Globals.hatSir][4], PlayerEntity.skillStrength);
		phone.framesUntil(() -> !World.inReaper, 100);
		assertFalse(World.inReaper);
		assertTrue(World.leftButtonID != 72 && World.rightButtonID != 72);
		assertTrue(myCanvas.myPlayer.hasItem(Globals.itemAmuletOfLifeSaving));
	}

	@Test
	public void aHeroWithNoSkillAboveOneIsDealtCardsThatKeysMoveOverOnceShown() {
		boot();
		newGameToFirstRoom();
		toTheReaper();
		tapSlot(72);
		assertTrue(World.inReaper);
		assertArrayEquals(new int[] { 1, 1, 1 }, uireaper.randomSkillCards);
		// This press comes before the zoom-in ends, so the selection stays at 0.
		phone.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("not while the cards zoom in", 0, uireaper.menuSelectedItem);
		// A tap still selects while the cards zoom in; it lands inside card 2, 17 right and 20
		// down from its drawn corner.
		phone.tapGame(uireaper.randomSkillCardsX[2] + 17, uireaper.cardY + 20);
		phone.key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals("the tapped card, as they zoom in", 2, uireaper.menuSelectedItem);
		// Zoomout reaching 1.0 marks the cards as fully shown; from then on, left from 2 gives 1
		// and right gives 2 again.
		phone.framesUntil(() -> uireaper.randomSkillCardsZoomout[0] == 1.0f, 30);
		phone.key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(1, uireaper.menuSelectedItem);
		phone.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(2, uireaper.menuSelectedItem);
	}
}
