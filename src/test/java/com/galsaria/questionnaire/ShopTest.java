/*
 * Tests the floor-3 merchant through a continued run. merchantRoom edits the save so the run
 * reopens on floor 3 with coins in a new inventory slot, and it sets whether the trader tutorial
 * counts as read. The tests open the shop through row 23, try to buy the first card, and check
 * coin counts, item counts and the drawn texts. The last test shows the guide, row 47, standing in
 * the merchant's slot until its tutorial is read.
 */
package com.galsaria.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.galsaria.questionnaire.ui.uimerchant;

import org.junit.Test;

/** The merchant's room on floor 3 and its shop. */
public class ShopTest extends PhoneTest {

	/** Continues a run changed to floor 3, in its merchant's room, with coins in the first free slot. */
	void merchantRoom(int coins, boolean traderTutorialRead) {
		// These keys put the continued run on floor 3; the tests rely on the loaded room holding
		// the merchant.
		continueChangedRun(save -> {
			save.putInt("floorid", 3).putInt("floorrm", 4).putInt("floormr", 4).putInt("floorsr", -1).putInt("floormx", 12);
			// The scan reads the committed save, not this pending editor, and stops at the first
			// slot with no id (-1), so the coins go after the items already held.
			int i = 0;
			while (prefs("questionnairesgame").getInt("playerinvids" + i, -1) >= 0) i++;
			save.putInt("playerinvids" + i, Globals.itemGoldcoin).putInt("playerinvcnt" + i, coins);
			// This flag lives in the profile store, not the run save, and is committed at once so
			// it is in place before the relaunch reads it.
			prefs("questionnaire").edit().putBoolean("tutsread7", traderTutorialRead).commit();
		});
	}

	@Test
	public void buyingPaysTheCardsPriceInCoins() {
		merchantRoom(500, true);
		assertEquals(Globals.itemActions[Globals.actionBUY], Phone.label(World.rightButtonID == 23 ? World.rightShownActionID : World.leftShownActionID));
		tapSlot(23);
		assertTrue(World.inMerchant);
		// Owned is clamped at 0 so owned + 1 holds for an item not yet held. With 500 coins and a
		// cost of c, exactly 500 - c must remain after the tap.
		int item = uimerchant.Card[0], cost = uimerchant.CardCost[0], owned = Math.max(0, myCanvas.myPlayer.hasItemCount(item));
		phone.tapButton(true);
		assertEquals(500 - cost, myCanvas.myPlayer.hasItemCount(Globals.itemGoldcoin));
		assertEquals(owned + 1, myCanvas.myPlayer.hasItemCount(item));
		assertTrue(phone.screen().contains("and hands you the " + Globals.itemNames[item][0]));
	}

	@Test
	public void buyingAgainWhileTheBoughtCardLeavesBuysNothing() {
		merchantRoom(500, true);
		tapSlot(23);
		int item = uimerchant.Card[0], cost = uimerchant.CardCost[0], owned = Math.max(0, myCanvas.myPlayer.hasItemCount(item));
		// The second tap lands while the bought card is still leaving; the counts below prove that
		// only one purchase happened.
		phone.tapButton(true);
		phone.tapButton(true);
		assertEquals(500 - cost, myCanvas.myPlayer.hasItemCount(Globals.itemGoldcoin));
		assertEquals(owned + 1, myCanvas.myPlayer.hasItemCount(item));
	}

	@Test
	public void withoutEnoughCoinsTheMerchantShakesHisHead() {
		merchantRoom(1, true);
		tapSlot(23);
		int item = uimerchant.Card[0];
		phone.tapButton(true);
		// The failure shows up as the drawn text, while the coin and the shop both stay.
		assertTrue(phone.screen().contains("you don't have enough " + Globals.itemNames[10][0]));
		assertEquals(1, myCanvas.myPlayer.hasItemCount(Globals.itemGoldcoin));
		assertFalse(myCanvas.myPlayer.hasItem(item));
		assertTrue("the shop stays open", World.inMerchant);
		phone.tapButton(false);
		assertFalse(World.inMerchant);
	}

	@Test
	public void theGuideReadsTheTraderTutorialOnceThenTheMerchantIsBack() {
		// With the trader tutorial unread, the guide takes the merchant's slot.
		merchantRoom(500, false);
		assertTrue("the guide stands in the merchant's slot", World.leftButtonID == 47 || World.rightButtonID == 47);
		boolean right = World.rightButtonID == 47;
		assertEquals(Globals.itemActions[Globals.actionREAD], Phone.label(right ? World.rightShownActionID : World.leftShownActionID));
		phone.tapButton(right);
		assertTrue(World.inNPC);
		// lastHintGiven holds 100 plus the hint that was read.
		assertEquals(100 + Globals.tutorialHintTrader, World.lastHintGiven);
		phone.tapButton(true);
		assertEquals(23, right ? World.rightButtonID : World.leftButtonID);
		// This waits for the merchant's return to finish moving before the same side is tapped
		// again.
		phone.framesUntil(() -> World.moveDelay == 0 && World.leftMovesLeft + World.rightMovesLeft == 0, 60);
		phone.tapButton(right);
		assertTrue(World.inMerchant);
	}
}
