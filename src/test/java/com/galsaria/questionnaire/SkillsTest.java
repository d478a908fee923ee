/*
 * Tests the skill screen that a level-up opens. Experience is set one short of xpTable[1], so a
 * turn levels the hero up. Key presses are then checked to move the selection only while the cards
 * are fully shown, not while they zoom in or shrink after a pick.
 */
package com.galsaria.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.galsaria.questionnaire.ai.PlayerEntity;
import com.galsaria.questionnaire.ui.uiskills;

import org.junit.Test;

/** The skill screen a level up opens: its cards, taken by keys. */
public class SkillsTest extends PhoneTest {

	@Test
	public void keysMoveOverTheCardsOnlyOnceShownAndNotWhileTheyLeave() {
		boot();
		newGameToFirstRoom();
		// The turn below is expected to gain at least this last point and cross the threshold.
		PlayerEntity.experience = PlayerEntity.xpTable[1] - 1;
		phone.tapButton(true);
		assertTrue(phone.framesUntil(() -> World.inSkills, 300));
		phone.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("not while the cards zoom in", 0, uiskills.menuSelectedItem);
		phone.framesUntil(() -> uiskills.randomSkillCardsZoomout[0] == 1f, 30);
		phone.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(1, uiskills.menuSelectedItem);
		// Card 4 refills lives instead of raising a skill, so the final check branches on it.
		int card = uiskills.randomSkillCards[1], skills = FightTest.skills();
		phone.key(KeyEvent.KEYCODE_ENTER);
		// Enter spends the single point at once, which starts the cards shrinking.
		assertEquals(0, uiskills.pointsToGiveOut);
		phone.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("not while the cards shrink", 0, uiskills.menuSelectedItem);
		assertTrue(phone.framesUntil(() -> !World.inSkills, 100));
		assertTrue(card == 4 ? PlayerEntity.lives == PlayerEntity.maxlives : FightTest.skills() > skills);
	}
}
