package com.galsaria.questionnaire;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/** Loot: what the rooms' monsters carry, to drop at their death. */
public class LootTest extends PhoneTest {

	@Test
	public void aLuckyHerosMonstersEachCarryAnItem() {
		// luck above 1 weighs weapons and food up while the hero holds fewer than two of each
		continueChangedRun(save -> strongHero(save.putInt("playerskl", 9)));
		Map<String, Integer> loot = new LinkedHashMap<>();
		assertTrue(playUntil(() -> {
			if (monster(World.leftButtonID, World.leftEntity)) loot.putIfAbsent(World.level + "/" + World.currentRoom + "L", World.leftEntity.subType);
			if (monster(World.rightButtonID, World.rightEntity)) loot.putIfAbsent(World.level + "/" + World.currentRoom + "R", World.rightEntity.subType);
			return loot.size() >= 12;
		}, 300));
		assertFalse("no item: " + loot, loot.containsValue(-1));
	}
}
