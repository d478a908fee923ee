/*
 * Keeps a snapshot of one run's floor, quest, world-flag and player state in static fields, copied
 * to and from the static fields of World, Globals and PlayerEntity. init allocates the snapshot
 * arrays at the lengths of the live arrays. cloneGame fills every snapshot field from the live
 * game. restoreGame writes them back and reapplies shield, weapon and helmet through
 * myCanvas.myPlayer. The calls must come in that order, since cloneGame and restoreGame index
 * arrays that init creates, and a restore before any clone puts zeros, false and null into the
 * game.
 */
package com.galsaria.questionnaire;

import com.galsaria.questionnaire.ai.PlayerEntity;

public class PlayerProfileSaveGame {
	public static int weaponUsage, weaponDamage, weaponID, weaponIDPreCamera, shield;

	/**
	 * Floor fields mirror World's level and room layout; floormaxRoom holds World.maxRooms and
	 * floormerchanotRoomNo holds World.merchantRoomNo.
	 */
	public static int floorlevel, floorcurrentRoom, floormaxRoom, floordungeonArea, floorspecialRoomNo, floormerchanotRoomNo, floorstoleFromMerchantCount;
	public static boolean floorblindNess;

	/**
	 * Null until init runs; after that their lengths stay fixed, and every copy loop relies on
	 * them matching the live arrays they mirror.
	 */
	public static int[] crownsFound;
	public static boolean[] genocideTypes;
	public static int myPillType, invisibleCount, monsterAttractionCount;
	public static int[] specialEntityDroprates;
	public static boolean isFrozen;
	public static int shieldAnimationCount, shieldID;
	public static String shieldName;
	/**
	 * The four inventory arrays take the length of PlayerEntity.inventoryItemIDS, and the three
	 * active-item arrays take that of PlayerEntity.activeItems.
	 */
	public static int[] inventoryItemIDS, inventoryItemCount, inventoryItemUsage, inventoryItemAffix, activeItems, activeItemFlash, activeItemsTimeLeft;
	public static int questIDX, questType, questBagDifficulty, questCount, overLordMonsterID, overLordAiState;
	public static boolean isInDungeonOverlord;

	public static int experience, level, lives, maxlives, hatID;
	public static boolean weaponIsMagic, weaponIsProjectile;
	public static String weaponName;
	public static int skillStrength, skillMagic, skillAgility, skillLuck, skillAlchemy, skillCraft;
	public static boolean skillFear;

	public static int blindnessCountdown, diseaseTurnCount, coldNessCount, carcassSmell, currentCrown;
	public static boolean hasDisease;

	public static int totalKills, totalItemsFound;



	/**
	 * Sizes each array from its live counterpart, so the copy loops in cloneGame and restoreGame,
	 * which run up to the live lengths, stay in bounds as long as the live arrays keep those
	 * lengths. inventoryItemCount, Usage and Affix all take the ID array's length, so their live
	 * versions must be at least that long.
	 */
	public static final void init() {
		crownsFound = new int[World.crownsFound.length];
		genocideTypes = new boolean[World.genocideTypes.length];// filled with booleans

		specialEntityDroprates = new int[Globals.specialRoomEntitiesDropRate.length];

		inventoryItemIDS = new int[PlayerEntity.inventoryItemIDS.length];
		inventoryItemCount = new int[PlayerEntity.inventoryItemIDS.length];
		inventoryItemUsage = new int[PlayerEntity.inventoryItemIDS.length];
		inventoryItemAffix = new int[PlayerEntity.inventoryItemIDS.length];

		activeItems = new int[PlayerEntity.activeItems.length];
		activeItemsTimeLeft = new int[PlayerEntity.activeItems.length];
		activeItemFlash = new int[PlayerEntity.activeItems.length];
		
	}

	/**
	 * Copies arrays element by element into the arrays init made instead of taking references, so
	 * later play that changes the live arrays leaves the snapshot as it was. Each call overwrites
	 * the previous snapshot.
	 */
	public static final void cloneGame() {
		floorlevel = World.level;
		floorcurrentRoom = World.currentRoom;
		floormaxRoom = World.maxRooms;
		floordungeonArea = World.dungeonArea;
		floorspecialRoomNo = World.specialRoomNo;
		floormerchanotRoomNo = World.merchantRoomNo;
		floorblindNess = World.blindNess;
		floorstoleFromMerchantCount = World.stoleFromMerchantCount;

		totalKills = World.totalKills;
		totalItemsFound = World.totalItemsFound;

		questType = World.questType;
		questIDX = World.questIDX;
		questCount = World.questCount;
		questBagDifficulty = World.questBagDifficulty;
		// saved on leaving a room: on the way to the overlord his room is still to be built
		isInDungeonOverlord = World.isInDungeonOverlord || World.spawnDungeonOverlord;
		overLordAiState = World.overLordAiState;
		overLordMonsterID = World.overLordMonsterID;

		for (int q = 0; q < World.crownsFound.length; q++) {
			crownsFound[q] = World.crownsFound[q];
		}

		for (int g = 0; g < World.genocideTypes.length; g++) {
			genocideTypes[g] = World.genocideTypes[g];
		}

		for (int kv = 0; kv < Globals.specialRoomEntitiesDropRate.length; kv++) {
			specialEntityDroprates[kv] = Globals.specialRoomEntitiesDropRate[kv];

		}

		lives = PlayerEntity.lives;
		maxlives = PlayerEntity.maxlives;
		experience = PlayerEntity.experience;
		level = PlayerEntity.level;
		currentCrown = PlayerEntity.currentCrown;
		myPillType = PlayerEntity.myPillType;

		skillStrength = PlayerEntity.skillStrength;
		skillMagic = PlayerEntity.skillMagic;
		skillAgility = PlayerEntity.skillAgility;
		skillLuck = PlayerEntity.skillLuck;
		skillAlchemy = PlayerEntity.skillAlchemy;
		skillCraft = PlayerEntity.skillCraft;
		skillFear = PlayerEntity.skillFear;

		blindnessCountdown = PlayerEntity.blindnessCountdown;
		hasDisease = PlayerEntity.hasDisease;
		diseaseTurnCount = PlayerEntity.diseaseTurnCount;
		coldNessCount = PlayerEntity.coldNessCount;

		isFrozen = PlayerEntity.isFrozen;
		invisibleCount = PlayerEntity.invisibleCount;
		monsterAttractionCount = PlayerEntity.monsterAttractionCount;
		carcassSmell = PlayerEntity.carcassSmell;
		
		shield= PlayerEntity.shield;
		shieldAnimationCount = PlayerEntity.shieldAnimationCount;
		shieldName = PlayerEntity.shieldName;
		shieldID = PlayerEntity.shieldID;
		
		weaponDamage = PlayerEntity.weaponDamage;
		weaponUsage = PlayerEntity.weaponUsage;
		weaponID = PlayerEntity.weaponID;
		weaponIDPreCamera = PlayerEntity.weaponIDPreCamera;
		shield = PlayerEntity.shield;
		weaponIsMagic = PlayerEntity.weaponIsMagic;
		weaponIsProjectile = PlayerEntity.weaponIsProjectile;
		weaponName = PlayerEntity.weaponName;
		hatID = PlayerEntity.hatID;

		// The four inventory arrays share one index, so each slot's ID, count, usage and affix
		// stay together.
		for (int i = 0; i < PlayerEntity.inventoryItemIDS.length; i++) {
			inventoryItemIDS[i] = PlayerEntity.inventoryItemIDS[i];
			inventoryItemCount[i] = PlayerEntity.inventoryItemCount[i];
			inventoryItemUsage[i] = PlayerEntity.inventoryItemUsage[i];
			inventoryItemAffix[i] = PlayerEntity.inventoryItemAffix[i];
		}

		for (int i = 0; i < PlayerEntity.activeItems.length; i++) {
			activeItems[i] = PlayerEntity.activeItems[i];
			activeItemsTimeLeft[i] = PlayerEntity.activeItemsTimeLeft[i];
			activeItemFlash[i] = PlayerEntity.activeItemFlash[i];
		}

	}

	/**
	 * Reverses cloneGame field by field, except that the overlord flag goes back as a pending
	 * spawn and the end boss is chosen again rather than copied. It then refreshes the player's
	 * equipment through myCanvas.myPlayer.
	 */
	public static final void restoreGame() {
		World.level = floorlevel;
		World.currentRoom = floorcurrentRoom;
		World.maxRooms = floormaxRoom;
		World.dungeonArea = floordungeonArea;
		World.specialRoomNo = floorspecialRoomNo;
		World.merchantRoomNo = floormerchanotRoomNo;
		World.blindNess = floorblindNess;
		World.stoleFromMerchantCount = floorstoleFromMerchantCount;

		

		World.questType = questType;
		World.questIDX = questIDX;
		World.questCount = questCount;
		World.questBagDifficulty = questBagDifficulty;

		World.totalKills = totalKills;
		World.totalItemsFound = totalItemsFound;


		// The combined flag that cloneGame stored returns only as spawnDungeonOverlord;
		// World.isInDungeonOverlord is not written here.
		World.spawnDungeonOverlord = isInDungeonOverlord;
		World.overLordAiState = overLordAiState;
		World.overLordMonsterID = overLordMonsterID;

		for (int q = 0; q < World.crownsFound.length; q++) {
			World.crownsFound[q] = crownsFound[q];
		}

		for (int g = 0; g < World.genocideTypes.length; g++) {
			World.genocideTypes[g] = genocideTypes[g];
		}
		// the region's king is not saved: the one its gate chose, none outside a region
		World.designatedEndBossId = World.dungeonArea!=Globals.elementNone ? Globals.getStrongestMonsterAvailable(true) : -1;

		for (int kv = 0; kv < Globals.specialRoomEntitiesDropRate.length; kv++) {
			Globals.specialRoomEntitiesDropRate[kv] = specialEntityDroprates[kv];

		}

		PlayerEntity.lives = lives;
		PlayerEntity.maxlives = maxlives;
		PlayerEntity.experience = experience;
		PlayerEntity.level = level;
		PlayerEntity.currentCrown = currentCrown;
		PlayerEntity.myPillType = myPillType;

		PlayerEntity.skillStrength = skillStrength;
		PlayerEntity.skillMagic = skillMagic;
		PlayerEntity.skillAgility = skillAgility;
		PlayerEntity.skillLuck = skillLuck;
		PlayerEntity.skillAlchemy = skillAlchemy;
		PlayerEntity.skillCraft = skillCraft;
		PlayerEntity.skillFear = skillFear;

		PlayerEntity.blindnessCountdown = blindnessCountdown;
		PlayerEntity.hasDisease = hasDisease;
		PlayerEntity.diseaseTurnCount = diseaseTurnCount;
		PlayerEntity.coldNessCount = coldNessCount;

		PlayerEntity.isFrozen = isFrozen;
		PlayerEntity.invisibleCount = invisibleCount;
		PlayerEntity.monsterAttractionCount = monsterAttractionCount;
		PlayerEntity.carcassSmell = carcassSmell;
		
		PlayerEntity.shield = shield;
		PlayerEntity.shieldAnimationCount = shieldAnimationCount;
		PlayerEntity.shieldName = shieldName;
		PlayerEntity.shieldID = shieldID;

		// Called only after shieldID and shield are restored, since it takes them as arguments;
		// moved higher, it would apply the shield that was equipped before the restore.
		myCanvas.myPlayer.setShield(PlayerEntity.shieldID, PlayerEntity.shield, -1);                             

		PlayerEntity.weaponDamage = weaponDamage;
		PlayerEntity.weaponUsage = weaponUsage;
		PlayerEntity.weaponID = weaponID;
		PlayerEntity.weaponIDPreCamera = weaponIDPreCamera;
		PlayerEntity.shield = shield;
		PlayerEntity.weaponIsMagic = weaponIsMagic;
		PlayerEntity.weaponIsProjectile = weaponIsProjectile;
		PlayerEntity.weaponName = weaponName;

		// Placed after the weapon fields are restored for the same reason: it takes the restored
		// weaponID and weaponUsage. A run saved with no weapon in hand (-1) has none to set.
		if (PlayerEntity.weaponID >= 0) {
			myCanvas.myPlayer.setWeapon(PlayerEntity.weaponID, PlayerEntity.weaponUsage, -1);
		}
		
		PlayerEntity.hatID = hatID;
		// Follows the hatID restore and passes the saved value, so the helmet shown matches the
		// snapshot.
		myCanvas.myPlayer.setHelmet(hatID);

		// The loop length comes from PlayerEntity.inventoryItemIDS, the array init sized the
		// snapshot arrays from, so each index exists in both; values go in through the
		// myCanvas.myPlayer reference.
		for (int i = 0; i < PlayerEntity.inventoryItemIDS.length; i++) {
			myCanvas.myPlayer.inventoryItemIDS[i] = inventoryItemIDS[i];
			myCanvas.myPlayer.inventoryItemCount[i] = inventoryItemCount[i];
			myCanvas.myPlayer.inventoryItemUsage[i] = inventoryItemUsage[i];
			myCanvas.myPlayer.inventoryItemAffix[i] = inventoryItemAffix[i];
		}

		// Restores each active slot's item, remaining time and flash state, index for index as
		// cloneGame copied them.
		for (int i = 0; i < PlayerEntity.activeItems.length; i++) {
			myCanvas.myPlayer.activeItems[i] = activeItems[i];
			myCanvas.myPlayer.activeItemsTimeLeft[i] = activeItemsTimeLeft[i];
			myCanvas.myPlayer.activeItemFlash[i] = activeItemFlash[i];
		}

		
	}

}
