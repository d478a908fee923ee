package com.galsaria.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galsaria.questionnaire.ai.EntitySprite;
import com.galsaria.questionnaire.ai.MonsterEntity;
import com.galsaria.questionnaire.ai.MonsterEntityList;
import com.galsaria.questionnaire.ai.PlayerEntity;
import com.galsaria.questionnaire.ui.uiskills;
import com.galsaria.utils.Render;

import org.junit.Test;

/** Fights: a kill and its experience, a level up and its skill cards, a broken shield or weapon, and the rules they rest on. */
public class FightTest extends PhoneTest {

	@Test
	public void aFightToAKillGivesItsExperience() {
		boot();
		newGameToFirstRoom();
		int[] before = new int[2];
		EntitySprite m = kill(() -> {
			before[0] = PlayerEntity.experience;
			before[1] = PlayerProfile.statsMonstersKilled;
		});
		assertEquals(1, World.totalKills);
		assertEquals("the kill's experience", before[0] + MonsterEntity.properties[m.myType][14], PlayerEntity.experience);
		assertEquals(before[1] + 1, PlayerProfile.statsMonstersKilled);
		assertTrue(phone.screen().contains(m.name + " dies."));
	}

	@Test
	public void aLevelUpDealsSkillCardsAtTheNextRoomAndOneIsChosen() {
		boot();
		newGameToFirstRoom();
		// a level takes 100 experience, some forty kills: the player is one short of it here
		PlayerEntity.experience = PlayerEntity.xpTable[1] - 1;
		phone.tapButton(true);
		assertEquals(2, PlayerEntity.level);
		assertTrue(phone.screen().contains("You levelled up."));
		assertTrue(phone.framesUntil(() -> World.inSkills, 300));
		int card = uiskills.randomSkillCards[0];
		int skills = skills();
		phone.tapButton(true);
		assertTrue(phone.framesUntil(() -> !World.inSkills, 300));
		assertEquals(0, uiskills.pointsToGiveOut);
		// every card but the heal (4) raises the skills' sum
		assertTrue(card == 4 ? PlayerEntity.lives == PlayerEntity.maxlives : skills() > skills);
	}

	@Test
	public void aKillCountsForTheObjectiveAndQuestOfItsOwnTypeOnly() {
		boot();
		newGameToFirstRoom();
		// an objective's or quest's monster may take many rooms to turn up: the objective is to
		// slay the one at hand, the quest another
		EntitySprite m = kill(() -> {
			PlayerProfile.currentObjectiveType = 0;
			PlayerProfile.currentObjectiveEntityID = monster().myType;
			PlayerProfile.currentObjectiveCount = 0;
			World.questType = Globals.QuestTypeSlayMonster;
			World.questIDX = monster().myType == 1 ? 3 : 1;
			World.questCount = 2;
		});
		assertEquals(1, PlayerProfile.currentObjectiveCount);
		assertEquals(2, World.questCount);
		assertEquals(m.myType, PlayerProfile.currentObjectiveEntityID);
	}

	@Test
	public void aHordeStepsUpOneByOneIntoTheSlot() {
		boot();
		newGameToFirstRoom();
		boolean stepped = false;
		for (int i = 0; i < 20 && !stepped; i++) {
			assertTrue(playUntil(() -> monster() != null && horde() > 0, 500));
			EntitySprite m = monster();
			int x = m.x, horde = horde();
			playUntil(() -> monster() != m || myCanvas.myPlayer.died, 50);
			stepped = monster() != null && monster().myType == m.myType && monster().x == x && horde() == horde - 1;
		}
		assertTrue(stepped);
		assertTrue(phone.screen().contains(monster().name + " steps up."));
	}

	/** The horde members waiting beside the slot. */
	static int horde() {
		int n = 0;
		for (EntitySprite e : MonsterEntityList.myList) {
			if (!e.deleted && !e.died && e.isPartOfHorde && e.aiState == 5) n++;
		}
		return n;
	}

	@Test
	public void banishedMonstersNeverComeNotEvenToGuardTheFloor() {
		boot();
		newGameToFirstRoom();
		// banishing takes a region king's crown and a throne, far past a test's rooms: every
		// monster of the first floors, and the quest's, is banished here
		int banished = 0;
		for (int i = 0; i < 73; i++) {
			if (MonsterEntity.properties[i][6] == 1 && (MonsterEntity.properties[i][18] <= 2 || i == World.questIDX)) {
				World.genocideTypes[i] = true;
				banished++;
			}
		}
		assertTrue("fewer than would summon the overlord", banished <= 25);
		boolean[] met = new boolean[1];
		assertTrue(playUntil(() -> (met[0] |= World.level == 1 && monster() != null) || World.level == 2, 200));
		assertFalse("a monster on the first floor", met[0]);
		assertEquals(2, World.level);
	}

	@Test
	public void deepFloorsBringModifiedMonstersWhoseBlowsFollowTheirModifier() {
		// floor 20: two in five monsters are modified
		continueChangedRun(save -> strongHero(save.putInt("floorid", 20)));
		assertTrue(playUntil(() -> monster() instanceof MonsterEntity && ((MonsterEntity) monster()).modifier > 0, 60));
		MonsterEntity m = (MonsterEntity) monster();
		assertEquals(Globals.modifications[m.modifier] + " " + MonsterEntity.entityInfo[m.myType][0], m.name);
		playTurn();
		assertTrue(phone.screen().contains(m.name));
		// its blows as PlayerEntity deals them: a plain one may miss, a Deadly one never and
		// harder, a Confused one never hurts
		PlayerEntity.shield = 0;
		PlayerEntity.maxlives = PlayerEntity.lives = 500;
		m.modifier = 0;
		int plain = 0;
		for (int i = 0; i < 50 && plain == 0; i++) plain = myCanvas.myPlayer.doDamage(m);
		m.modifier = 3;
		assertTrue(myCanvas.myPlayer.doDamage(m) > plain);
		m.modifier = 6;
		int lives = PlayerEntity.lives;
		assertEquals(0, myCanvas.myPlayer.doDamage(m));
		assertEquals(lives, PlayerEntity.lives);
	}

	@Test
	public void aMirrorBrokenByABlowNoLongerTurnsMedusasGaze() {
		// a Magic Mirror mounted with one point left (the save keeps the points under both keys)
		continueChangedRun(save -> save.putInt("playershieldid", 6).putInt("playershield", 1).putInt("playerwpn", 1));
		assertTrue(playUntil(() -> monster() != null, 100));
		MonsterEntity m = (MonsterEntity) monster();
		PlayerEntity.maxlives = PlayerEntity.lives = 500;
		for (int i = 0; i < 50 && PlayerEntity.shield > 0; i++) myCanvas.myPlayer.doDamage(m);
		assertTrue(phone.screen().contains(Globals.itemNames[6][0] + " broke."));
		// the mirror is gone: Medusa's gaze turns the hero to stone
		World.forceSpawn = 32;
		assertTrue(playUntil(() -> monster() != null && monster().myType == 32, 30));
		assertEquals(PlayerEntity.maxlives, myCanvas.myPlayer.doDamage((MonsterEntity) monster()));
		assertEquals(0, PlayerEntity.lives);
	}

	/** Continues a run whose hero holds a Knife with one use left and has no Cane to take up. */
	void lastKnifeBlowAhead(int scrolls) {
		continueChangedRun(save -> strongHero(save.putInt("playerwpnid", 11).putInt("playerwpnusa", 1)
				.putInt("playerinvids1", scrolls > 0 ? 49 : -1).putInt("playerinvcnt1", scrolls)));
		assertFalse(myCanvas.myPlayer.hasItem(37));
	}

	@Test
	public void aWeaponsLastBlowWithNoCaneToTakeUpLandsAndTheFightGoesOnBareHanded() {
		lastKnifeBlowAhead(0);
		EntitySprite m = kill(() -> {});
		assertTrue(phone.screen().contains(Globals.itemNames[11][0] + " breaks in the hit."));
		assertTrue(phone.screen().contains(m.name + " dies."));
	}

	@Test
	public void anEnchantmentScrollReadBareHandedIsSpent() {
		lastKnifeBlowAhead(1);
		kill(() -> {});
		// the inventory, the scroll's slot, Use, then BACK
		phone.tap(214, 632);
		int i = 0;
		while (PlayerEntity.inventoryItemIDS[i] != 49) i++;
		int x = (Render.width >> 1) - 81;
		phone.tapGame(x + 15 + 22 * (i % 7), 82 + 22 * (i / 7));
		phone.tapGame(x + 134, Render.height - 30);
		phone.tapGame(x + 29, Render.height - 30);
		assertTrue(phone.screen().contains("Weapon Enchantment in one easy step."));
		assertFalse(myCanvas.myPlayer.hasItem(49));
	}

	@Test
	public void aRunSavedBareHandedContinues() {
		// as a run is saved after a weapon broke with no Cane to take up
		continueChangedRun(save -> save.putInt("playerwpnid", -1).putInt("playerwpnusa", -1));
		assertTrue(phone.screen().startsWith("state GAME | dialog - | buttons"));
		assertTrue(phone.screen().contains("floor 1 room 2"));
	}

	static int skills() {
		return PlayerEntity.skillStrength + PlayerEntity.skillMagic + PlayerEntity.skillLuck + PlayerEntity.skillAgility
				+ PlayerEntity.skillAlchemy + PlayerEntity.skillCraft;
	}
}
