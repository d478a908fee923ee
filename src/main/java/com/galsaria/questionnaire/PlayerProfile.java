/*
 * Keeps the player's settings, codex unlocks, bone files, reward backpacks, objective, lifetime
 * stats and one saved run, using libGDX Preferences. loadSettings and saveSettings move the
 * settings and most static state to and from the "questionnaire" store under matching keys, and
 * saveSettings ends with a flush. saveGame and loadGame use a separate "questionnairesgame" store
 * and go through the staging fields of PlayerProfileSaveGame. The constructor allocates the shared
 * static arrays, so it has to run before loadSettings and before any static helper indexes them; a
 * second instance replaces those arrays with empty ones. Objectives are drawn from a private
 * seeded generator whose seed is saved with the settings, so the sequence carries on across
 * sessions.
 */
package com.galsaria.questionnaire;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.galsaria.questionnaire.ai.MonsterEntity;
import com.galsaria.questionnaire.ai.PlayerEntity;

public class PlayerProfile {

	public boolean useMusic;
	public boolean useSFX;
	/**
	 * The constructor defaults (music 4, sound 7, ambient 5) hold only until loadSettings runs; a
	 * missing key then gives music 3, ambient 5 and sound 7.
	 */
	public int musicVolume;
	public int soundVolume;
	public int ambientVolume;
	public boolean fixedStick;

	public boolean openedInventory;
	public boolean openedCodex;

	/**
	 * Six screen positions; -999 in slot 0 means no position is set, and resetControls fills only
	 * slots 0 to 3.
	 */
	public int[] stickX;
	public int[] stickY;
	/**
	 * Twelve bindings each, with -999 for unset; when loading, a missing controller2 entry takes
	 * the controller1 value at the same index.
	 */
	public int[] controller1;
	public int[] controller2;
	/**
	 * Sixteen entries, read as -1 when no key is stored.
	 */
	public int[] keyboardSettings;
	public int touchSense;
	public int gamepadDeadzone;

	/**
	 * Indexed by dungeon level, so there is one slot for each of 50 levels; null means that level
	 * has no bone file.
	 */
	public static BoneFileItem[] boneFiles;
	/**
	 * One row per MonsterEntity.properties entry with five flags; setCodexUnlockMonster sets the
	 * later flags only after column 0 is set, and the matching new array marks unlocks that have
	 * not been cleared with unsetMonsterNewUnlock.
	 */
	public static boolean[][] codexMonsterUnlocks;
	public static boolean[][] newCodexMonsterUnlocks;
	public static boolean unlockedMailingListHatTrick;
	public int rewardedBackPacks;
	/**
	 * 73 rows of three flags; load and save walk the columns up to Globals.itemNames[0].length.
	 */
	public static boolean[][] codexItemUnlocks;
	public static boolean[][] newCodexItemUnlocks;
	/**
	 * Sixteen slots filled from the front; a hash above 0 marks a slot as taken, and the
	 * difficulty array at the same index belongs to it.
	 */
	public static int[] rewardedBackPackHash;
	public static int[] rewardedBackPackDifficulty;

	public static boolean[] hintGiven;

	/**
	 * The kill branch of getNewObjective sets type 0 and the collect branch sets 2; -1 is read
	 * back when no objective was ever saved.
	 */
	public static int currentObjectiveType;
	public static int currentObjectiveEntityID;
	public static int currentObjectiveCount;
	/**
	 * A snapshot of the count taken at load time; it is set to 0 whenever a new objective is
	 * drawn.
	 */
	public static int preGamestartObjectiveCount;
	public static int currentObjectiveTarget;
	public static String currentObjectiveDescription;
	public static int completedObjectivesCount;

	public static int statsVictories;
	public static int statsVictoriesStreak;
	public static boolean statsVictoriesInStreak;
	public static int statsBestLevel;
	public static int statsMonstersKilled;
	public static int statsGamesPlayed;
	public static int statQuestsCompleted;

	/**
	 * Changed only by loadSettings and getMyRandomValue, and saved as "rndseed" so the draw
	 * sequence resumes where it stopped.
	 */
	private static int myRandom;
	private final static int myRandomStartSeed=1976;

	public boolean useFullscreen;
	public int storedWindowedModeID;

	/**
	 * Allocates every array that loadSettings fills by index; -999 in stick slot 0 marks the
	 * on-screen stick as not yet placed.
	 */
	public PlayerProfile () {
		stickX=new int[6];
		stickY=new int[6];
		touchSense=1;
		stickX[0]=-999;
		stickY[0]=-999;
		keyboardSettings=new int[16];
		controller1=new int[12];
		controller2=new int[12];
		musicVolume=4;
		soundVolume=7;
		ambientVolume=5;
		rewardedBackPackHash=new int[16];
		rewardedBackPackDifficulty=new int[16];
		boneFiles=new BoneFileItem[50];
		codexMonsterUnlocks=new boolean[MonsterEntity.properties.length][5];
		codexItemUnlocks=new boolean[73][3];
		newCodexMonsterUnlocks=new boolean[MonsterEntity.properties.length][5];
		newCodexItemUnlocks=new boolean[73][3];
		hintGiven=new boolean[Globals.tutorialHintMax];
	}

	/**
	 * Each getter's second argument is the value used when the key is missing, so a first run gets
	 * defaults and a partial store gets defaults only for its missing keys.
	 */
	public final void loadSettings() {
		Globals.debug("loadsettings()");
		Preferences prefs = Gdx.app.getPreferences("questionnaire");

		// This check only logs; it creates nothing, because the defaults come from the getter
		// arguments below.
		if (!prefs.contains("usemusic")) {
			Globals.debug(".....creating default settings");
		}

		useMusic=prefs.getBoolean("usemusic", true);
		useSFX=prefs.getBoolean("usesfx", true);
		useFullscreen=prefs.getBoolean("useFullscreen", false);
		storedWindowedModeID=prefs.getInteger("storedWindowedModeID", 2);

		musicVolume=prefs.getInteger("musicvolume", 3);
		ambientVolume=prefs.getInteger("ambientvolume", 5);
		soundVolume=prefs.getInteger("soundvolume", 7);

		openedInventory=prefs.getBoolean("tutinventory", false);
		openedCodex=prefs.getBoolean("tutcodex", false);


		// With a pre-decrement the loop visits indices 11 down to 0, covering all twelve bindings.
		int i=12;
		while (--i >= 0) {
			controller1[i]=prefs.getInteger("controller1"+i, -999);
			if (controller1[i]!=-999) {
				controller2[i]=prefs.getInteger("controller2"+i, controller1[i]);
			}else {
				controller2[i]=prefs.getInteger("controller2"+i, -999);
			}
		}

		gamepadDeadzone=prefs.getInteger("deadzone", 4);

		i=6;
		while (--i >= 0) {
			stickX[i]=prefs.getInteger("stickx"+i, -999);
			stickY[i]=prefs.getInteger("sticky"+i, -999);
		}

		touchSense=prefs.getInteger("touchSense", 1);
		fixedStick=prefs.getBoolean("fixedStick", true);

		i=16;
		while (--i >= 0) {
			keyboardSettings[i]=prefs.getInteger("kbSettings"+i, -1);
		}

		// A slot saved earlier gets a BoneFileItem with as many inventory entries as were saved;
		// a slot never saved stays as it is.
		for(i=0;i<boneFiles.length;i++) {
			// A slot already in memory keeps its object and inventory length; only an empty slot
			// that has a stored level key is created here.
			if (boneFiles[i]==null && prefs.contains("bones"+i+"dgn")) {
				boneFiles[i]=new BoneFileItem();
				int x=0;
				while (prefs.contains("bones"+i+"inv"+x)) x++;
				boneFiles[i].inventoryItems=new int[x];
			}
			// Each slot in memory is refreshed from the store, and -1 is used for any key that is
			// missing.
			if (boneFiles[i]!=null) {
				boneFiles[i].dungeonLevel=prefs.getInteger("bones"+i+"dgn",-1);
				boneFiles[i].roomCountID=prefs.getInteger("bones"+i+"rmc",-1);
				boneFiles[i].killedByID=prefs.getInteger("bones"+i+"klb",-1);

				for(int x=0;x<boneFiles[i].inventoryItems.length;x++) {
					boneFiles[i].inventoryItems[x]=prefs.getInteger("bones"+i+"inv"+x,-1);
				}
			}
		}

		for(int x=0;x<codexMonsterUnlocks.length;x++) {
			for(int y=0;y<codexMonsterUnlocks[0].length;y++) {
				codexMonsterUnlocks[x][y]=prefs.getBoolean("cdxmnst"+x+"p"+y, false);
				newCodexMonsterUnlocks[x][y]=prefs.getBoolean("cdxmnstn"+x+"p"+y, false);
			}
		}
		// Monster 0 is set to unlocked on every load, so getMonsterUnlockCount returns at least 1
		// afterwards.
		codexMonsterUnlocks[0][0]=true;

		// The key is the string "cdxmnstsp11" after concatenation; saveSettings writes the same
		// key.
		rewardedBackPacks=prefs.getInteger("cdxmnstsp"+11,0);
		unlockedMailingListHatTrick=prefs.getBoolean("cdxmnsthatrck",false);

		for(int x=0;x<codexItemUnlocks.length;x++) {
			for(int y=0;y<Globals.itemNames[0].length;y++) {
				codexItemUnlocks[x][y]=prefs.getBoolean("cdxitm"+x+"p"+y, false);
				newCodexItemUnlocks[x][y]=prefs.getBoolean("cdxitmn"+x+"p"+y, false);

			}
		}

		myRandom=prefs.getInteger("rndseed", myRandomStartSeed);

		currentObjectiveType=prefs.getInteger("objtype", -1);
		currentObjectiveEntityID=prefs.getInteger("objent", -1);
		currentObjectiveTarget=prefs.getInteger("objtrg", -1);
		currentObjectiveCount=prefs.getInteger("objcnt", -1);
		// Taken before the target adjustment, which changes only the target.
		preGamestartObjectiveCount=currentObjectiveCount;
		currentObjectiveDescription=prefs.getString("objtxt", "");
		completedObjectivesCount=prefs.getInteger("objmark", 0);
		// A target above 80 is reduced. Count 95 with target 90 gives a target of 97, two above
		// the count; count 30 with target 100 gives 80.
		if (currentObjectiveTarget>80) {
			if (currentObjectiveCount>currentObjectiveTarget) {
				currentObjectiveTarget=currentObjectiveCount+2;
			}else {
				currentObjectiveTarget=80;
			}
		}

		statsVictories=prefs.getInteger("stats01",0);
		statsVictoriesStreak=prefs.getInteger("stats02",0);
		statsVictoriesInStreak=prefs.getBoolean("stats05",false);
		statsBestLevel=prefs.getInteger("stats03",0);
		statsMonstersKilled=prefs.getInteger("stats04",0);
		statsGamesPlayed=prefs.getInteger("stats06",0);
		statQuestsCompleted=prefs.getInteger("stats07",0);


		for(i=0;i<rewardedBackPackHash.length;i++) {
			rewardedBackPackHash[i]=prefs.getInteger("cdxrwrd"+i, 0);
			rewardedBackPackDifficulty[i]=prefs.getInteger("cdxrwrdd"+i, 0);
		}

		for(i=0;i<hintGiven.length;i++) {
			hintGiven[i]=prefs.getBoolean("tutsread"+i, false);
		}
		// Loaded into a static field of myCanvas rather than into this profile, and saved back
		// under the same key.
		myCanvas.twitchSetting_ManualPlay=prefs.getBoolean("twitchDMcontrols", true);
	}

	/**
	 * Writes the same keys that loadSettings reads; the puts take effect in storage only when the
	 * flush at the end runs.
	 */
	public final void saveSettings() {
		Globals.debug("savesettings()");
		Preferences prefs = Gdx.app.getPreferences("questionnaire");

		prefs.putBoolean("usemusic", useMusic);
		prefs.putBoolean("usesfx", useSFX);
		prefs.putBoolean("useFullscreen", useFullscreen);
		prefs.putInteger("storedWindowedModeID", storedWindowedModeID);

		prefs.putInteger("musicvolume", musicVolume);
		prefs.putInteger("ambientvolume", ambientVolume);
		prefs.putInteger("soundvolume", soundVolume);

		prefs.putBoolean("tutinventory", openedInventory);
		prefs.putBoolean("tutcodex", openedCodex);


		int i=6;
		while (--i >= 0) {
			prefs.putInteger("stickx"+i, stickX[i]);
			prefs.putInteger("sticky"+i, stickY[i]);
		}

		prefs.putInteger("touchSense", touchSense);
		prefs.putBoolean("fixedStick", fixedStick);

		i=16;
		while (--i >= 0) {
			prefs.putInteger("kbSettings"+i, keyboardSettings[i]);
		}

		i=12;
		while (--i >= 0) {
			prefs.putInteger("controller1"+i, controller1[i]);
			prefs.putInteger("controller2"+i, controller2[i]);
		}
		prefs.putInteger("deadzone", gamepadDeadzone);


		prefs.putBoolean("cdxmnsthatrck",unlockedMailingListHatTrick);
		for(int x=0;x<codexMonsterUnlocks.length;x++) {
			for(int y=0;y<codexMonsterUnlocks[0].length;y++) {
				prefs.putBoolean("cdxmnst"+x+"p"+y, codexMonsterUnlocks[x][y]);
				prefs.putBoolean("cdxmnstn"+x+"p"+y, newCodexMonsterUnlocks[x][y]);

			}
		}
		prefs.putInteger("cdxmnstsp"+11,rewardedBackPacks);

		for(int x=0;x<codexItemUnlocks.length;x++) {
			for(int y=0;y<Globals.itemNames[0].length;y++) {
				prefs.putBoolean("cdxitm"+x+"p"+y, codexItemUnlocks[x][y]);
				prefs.putBoolean("cdxitmn"+x+"p"+y, newCodexItemUnlocks[x][y]);
			}
		}
		for(i=0;i<rewardedBackPackHash.length;i++) {
			prefs.putInteger("cdxrwrd"+i, rewardedBackPackHash[i]);
			prefs.putInteger("cdxrwrdd"+i, rewardedBackPackDifficulty[i]);
		}
		prefs.putInteger("rndseed", myRandom);

		prefs.putInteger("objtype", currentObjectiveType);
		prefs.putInteger("objent", currentObjectiveEntityID);
		prefs.putInteger("objtrg", currentObjectiveTarget);
		prefs.putInteger("objcnt", currentObjectiveCount);
		prefs.putString("objtxt", currentObjectiveDescription);
		prefs.putInteger("objmark", completedObjectivesCount);

		prefs.putBoolean("didfix", true);

		prefs.putInteger("stats01", statsVictories);
		prefs.putInteger("stats02", statsVictoriesStreak);
		prefs.putBoolean("stats05", statsVictoriesInStreak);
		prefs.putInteger("stats03", statsBestLevel);
		prefs.putInteger("stats04", statsMonstersKilled);
		prefs.putInteger("stats06", statsGamesPlayed);
		prefs.putInteger("stats07", statQuestsCompleted);

		for(i=0;i<hintGiven.length;i++) {
			prefs.putBoolean("tutsread"+i, hintGiven[i]);
		}

		// Only non-null slots are written. A null slot drops its level key, so it is not loaded
		// again; its other earlier keys stay in the store.
		for(i=0;i<boneFiles.length;i++) {
			if (boneFiles[i]==null) prefs.remove("bones"+i+"dgn");
			if (boneFiles[i]!=null) {
				prefs.putInteger("bones"+i+"dgn",boneFiles[i].dungeonLevel);
				prefs.putInteger("bones"+i+"rmc",boneFiles[i].roomCountID);
				prefs.putInteger("bones"+i+"klb",boneFiles[i].killedByID);

				for(int x=0;x<boneFiles[i].inventoryItems.length;x++) {
					prefs.putInteger("bones"+i+"inv"+x,boneFiles[i].inventoryItems[x]);
				}
			}
		}


		prefs.putBoolean("twitchDMcontrols",myCanvas.twitchSetting_ManualPlay);

		// Commits every put above in one step; without it the changes could remain only in memory.
		prefs.flush();


		Globals.debug(".....PlayerProfile:saved()");
	}

	/**
	 * Places the stick controls relative to the bottom of the screen. For a height of 480, y is
	 * 408, which gives slot 0 at (12,420), slot 1 at (60,420), slot 2 at (36,396) and slot 3 at
	 * (36,444). Slots 4 and 5 are not changed.
	 */
	public final void resetControls(int screenWidth,int screenHeight) {
		int y=screenHeight-48-24;

		stickX[0]=12;
		stickY[0]=y+12;

		stickX[1]=48+12;
		stickY[1]=stickY[0];

		stickX[2]=24+12;
		stickY[2]=y-12;

		stickX[3]=24+12;
		stickY[3]=y+36;
	}

	/**
	 * True only when the current level has a slot, that slot holds a bone file and the file's room
	 * matches the current room; any level of 50 or above returns false.
	 */
	public final static boolean checkBoneFile() {
		if (World.level<PlayerProfile.boneFiles.length) {
			if (boneFiles[World.level]!=null) {
				if (boneFiles[World.level].roomCountID==World.currentRoom) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Requires a bone file on the current level, which checkBoneFile confirms. The index comes
	 * from Globals.getRandomForcedUnseeded rather than getMyRandomValue, so the objective seed is
	 * not advanced.
	 */
	public final static int checkBoneFileForItems() {
		int i=Globals.getRandomForcedUnseeded(boneFiles[World.level].inventoryItems.length);
		return boneFiles[World.level].inventoryItems[i];
	}

	/**
	 * With an empty inventory, or from level 50 on, nothing is recorded. Otherwise any bone file
	 * already on this level is replaced, and the player's item ids are copied into a new array.
	 */
	public final static void addBoneFile(PlayerEntity player) {
		if (PlayerEntity.inventoryItemIDS.length<1 || World.level>=boneFiles.length) {
			return;
		}
		boneFiles[World.level]=new BoneFileItem();
		boneFiles[World.level].dungeonLevel=World.level;
		boneFiles[World.level].roomCountID=World.currentRoom;
		// Requires PlayerEntity.lastHitBy to be set, since its type is read without a check.
		boneFiles[World.level].killedByID=PlayerEntity.lastHitBy.myType;

		// The length matches the inventory at the time of death; loadSettings later rebuilds this
		// length by counting stored inv keys.
		boneFiles[World.level].inventoryItems=new int[PlayerEntity.inventoryItemIDS.length];
		for(int i=0;i<PlayerEntity.inventoryItemIDS.length;i++) {
			boneFiles[World.level].inventoryItems[i]=PlayerEntity.inventoryItemIDS[i];
		}
	}

	/**
	 * Empties the slot for the current level; the next saveSettings then removes the slot's level
	 * key so it stays empty after a reload.
	 */
	public final static void deleteBoneFile() {
		boneFiles[World.level]=null;
	}

	/**
	 * Counts only monsters whose column 0 flag is set; the other properties do not count.
	 */
	public final static int getMonsterUnlockCount() {
		int count=0;
		for(int x=0;x<PlayerProfile.codexMonsterUnlocks.length;x++) {
			if (PlayerProfile.codexMonsterUnlocks[x][0]) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Ids above 73 return false; any other id is looked up directly.
	 */
	public final static boolean getCodexUnlockMonster(int typeid,int property) {
		if (typeid>73) {
			return false;
		}
		return codexMonsterUnlocks[typeid][property];
	}

	public final static boolean isCodexUnlockMonsterNew(int typeid,int property) {
		return newCodexMonsterUnlocks[typeid][property];
	}

	/**
	 * Property 0 can always be unlocked; a later property is unlocked only once column 0 is set.
	 * For example, (5,2) before (5,0) does nothing, while (5,0) and then (5,2) sets both. A
	 * monster whose hidden property is not 0 is still unlocked but is never marked new and does
	 * not trigger jigglyCodex.
	 */
	public final static void setCodexUnlockMonster(int typeid,int property) {
		if (typeid>73) {
			return;
		}

		if (property==0 || codexMonsterUnlocks[typeid][0]) {
			if(codexMonsterUnlocks[typeid][property]==false && MonsterEntity.properties[typeid][MonsterEntity.propHidden]==0) {
				newCodexMonsterUnlocks[typeid][property]=true;
				World.jigglyCodex();
			}
			codexMonsterUnlocks[typeid][property]=true;

		}
	}

	/**
	 * Clears only the new marker; the unlock itself stays set.
	 */
	public final static void unsetMonsterNewUnlock(int typeid,int property) {
		newCodexMonsterUnlocks[typeid][property]=false;
	}

	/**
	 * Counts items whose column 0 flag is set.
	 */
	public final static int getCodexUnlockCount() {
		int count=0;
		for(int x=0;x<PlayerProfile.codexItemUnlocks.length;x++) {
			if (PlayerProfile.codexItemUnlocks[x][0]) {
				count++;
			}
		}

		return count;
	}

	public final static boolean getCodexUnlockItem(int itemid,int property) {
		return codexItemUnlocks[itemid][property];
	}

	public final static boolean isCodexUnlockItemNew(int itemid,int property) {
		return newCodexItemUnlocks[itemid][property];
	}

	/**
	 * There is no gate on column 0 here. Only the first unlock of a flag marks it new and calls
	 * jigglyCodex; repeated calls just keep it set.
	 */
	public final static void setCodexUnlockItem(int itemid,int property) {
		if (codexItemUnlocks[itemid][property]==false) {
			newCodexItemUnlocks[itemid][property]=true;
			World.jigglyCodex();
		}
		codexItemUnlocks[itemid][property]=true;

	}

	public final static void unsetItemNewUnlock(int itemid,int property) {
		newCodexItemUnlocks[itemid][property]=false;
	}

	/**
	 * Slots are filled from the front by addBackpack and closed up by removeBackPack, so a taken
	 * slot 0 means at least one backpack is held.
	 */
	public final static boolean hasBackpack() {
		return (PlayerProfile.rewardedBackPackHash[0]>0);
	}

	/**
	 * Fills the first slot whose hash is not above 0. When all sixteen are taken the backpack is
	 * dropped without notice. The hash is 2400 plus a Globals.getRandom draw, which keeps it above
	 * 0 for any non-negative draw so the slot counts as taken.
	 */
	public final static void addBackpack(int importance) {
		int idx=0;
		while (idx<rewardedBackPackHash.length && PlayerProfile.rewardedBackPackHash[idx]>0) {
			idx++;
		}

		if (idx<rewardedBackPackHash.length) {
			rewardedBackPackHash[idx]=2400+Globals.getRandom(6400);
			rewardedBackPackDifficulty[idx]=importance;
		}
	}

	public final static void removeBackPack(int id) {
		// shift all following backpacks one slot up
		while (id<PlayerProfile.rewardedBackPackHash.length-1) {
			PlayerProfile.rewardedBackPackHash[id]=PlayerProfile.rewardedBackPackHash[id+1];
			PlayerProfile.rewardedBackPackDifficulty[id]=PlayerProfile.rewardedBackPackDifficulty[id+1];
			id++;
		}
		// The last slot is cleared after the shift, so the emptied position always ends up at the
		// end of the list.
		PlayerProfile.rewardedBackPackHash[PlayerProfile.rewardedBackPackHash.length-1]=0;
		PlayerProfile.rewardedBackPackDifficulty[PlayerProfile.rewardedBackPackHash.length-1]=0;
	}

	/**
	 * Reads only the flag in the separate save-game store; a missing flag means there is no saved
	 * game.
	 */
	public final static boolean hasSaveGame() {
		Preferences prefs = Gdx.app.getPreferences("questionnaire"+"sgame");

		return prefs.getBoolean("hasgame", false);

	}

	/**
	 * Clears only the flag, so the stored run data stays in the store but hasSaveGame reports
	 * false.
	 */
	public final static void resetSaveGame() {
		Preferences prefs = Gdx.app.getPreferences("questionnaire"+"sgame");
		prefs.putBoolean("hasgame", false);
		prefs.flush();
	}

	/**
	 * init and cloneGame run first because every value written below is read from
	 * PlayerProfileSaveGame rather than from the live game state.
	 */
	public final static void saveGame() {
		PlayerProfileSaveGame.init();
		PlayerProfileSaveGame.cloneGame();

		Preferences prefs = Gdx.app.getPreferences("questionnaire"+"sgame");

		prefs.putBoolean("hasgame", true);

		prefs.putInteger("floorid", PlayerProfileSaveGame.floorlevel);
		prefs.putInteger("floorrm", PlayerProfileSaveGame.floorcurrentRoom);
		prefs.putInteger("floormx", PlayerProfileSaveGame.floormaxRoom);
		prefs.putInteger("floorar", PlayerProfileSaveGame.floordungeonArea);
		prefs.putInteger("floorsr", PlayerProfileSaveGame.floorspecialRoomNo);
		prefs.putInteger("floormr", PlayerProfileSaveGame.floormerchanotRoomNo);
		prefs.putBoolean("floorbl", PlayerProfileSaveGame.floorblindNess);
		prefs.putInteger("floorst", PlayerProfileSaveGame.floorstoleFromMerchantCount);


		prefs.putInteger("questtpe", PlayerProfileSaveGame.questType);
		prefs.putInteger("questidx", PlayerProfileSaveGame.questIDX);
		prefs.putInteger("questcnt", PlayerProfileSaveGame.questCount);
		prefs.putInteger("questbag", PlayerProfileSaveGame.questBagDifficulty);
		prefs.putBoolean("dgnovrlrd", PlayerProfileSaveGame.isInDungeonOverlord);
		prefs.putInteger("dgnovrlrdai", PlayerProfileSaveGame.overLordAiState);
		prefs.putInteger("dgnovrlrdmid", PlayerProfileSaveGame.overLordMonsterID);

		prefs.putInteger("ttlkls", PlayerProfileSaveGame.totalKills);
		prefs.putInteger("ttlitf", PlayerProfileSaveGame.totalItemsFound);

		// The loop bounds come from World and Globals arrays, so the staging arrays in
		// PlayerProfileSaveGame must be at least that long.
		for(int i=0;i<World.crownsFound.length;i++) {
			prefs.putInteger("crowns"+i, PlayerProfileSaveGame.crownsFound[i]);
		}
		for(int i=0;i<World.genocideTypes.length;i++) {
			prefs.putBoolean("geno"+i, PlayerProfileSaveGame.genocideTypes[i]);
		}

		for(int i=0;i<Globals.specialRoomEntitiesDropRate.length;i++) {
			prefs.putInteger("specroom"+i, PlayerProfileSaveGame.specialEntityDroprates[i]);
		}

		prefs.putInteger("playerlives", PlayerProfileSaveGame.lives);
		prefs.putInteger("playerml", PlayerProfileSaveGame.maxlives);
		prefs.putInteger("playerxp", PlayerProfileSaveGame.experience);
		prefs.putInteger("playerlv", PlayerProfileSaveGame.level);

		prefs.putInteger("playerpl", PlayerProfileSaveGame.myPillType);
		prefs.putInteger("playercr", PlayerProfileSaveGame.currentCrown);

		prefs.putInteger("playersks", PlayerProfileSaveGame.skillStrength);
		prefs.putInteger("playerskm", PlayerProfileSaveGame.skillMagic);
		prefs.putInteger("playerska", PlayerProfileSaveGame.skillAgility);
		prefs.putInteger("playerskl", PlayerProfileSaveGame.skillLuck);
		prefs.putInteger("playersky", PlayerProfileSaveGame.skillAlchemy);
		prefs.putInteger("playerskc", PlayerProfileSaveGame.skillCraft);
		prefs.putBoolean("playerskf", PlayerProfileSaveGame.skillFear);

		prefs.putInteger("playerbl", PlayerProfileSaveGame.blindnessCountdown);
		prefs.putBoolean("playerdi", PlayerProfileSaveGame.hasDisease);
		prefs.putInteger("playerdt", PlayerProfileSaveGame.diseaseTurnCount);
		prefs.putInteger("playercld", PlayerProfileSaveGame.coldNessCount);
		prefs.putBoolean("playerfr", PlayerProfileSaveGame.isFrozen);

		prefs.putInteger("playeriv", PlayerProfileSaveGame.invisibleCount);
		prefs.putInteger("playerac", PlayerProfileSaveGame.monsterAttractionCount);
		prefs.putInteger("playercs", PlayerProfileSaveGame.carcassSmell);

		prefs.putInteger("playershield", PlayerProfileSaveGame.shield);
		prefs.putInteger("playershieldac", PlayerProfileSaveGame.shieldAnimationCount);
		prefs.putInteger("playershieldid", PlayerProfileSaveGame.shieldID);

		prefs.putInteger("playerwpndam", PlayerProfileSaveGame.weaponDamage);
		prefs.putInteger("playerwpnusa", PlayerProfileSaveGame.weaponUsage);
		prefs.putInteger("playerwpnid", PlayerProfileSaveGame.weaponID);
		prefs.putInteger("playerwpnidpc", PlayerProfileSaveGame.weaponIDPreCamera);
		prefs.putInteger("playerwpn", PlayerProfileSaveGame.shield);
		prefs.putBoolean("playerwpnmag", PlayerProfileSaveGame.weaponIsMagic);
		prefs.putBoolean("playerwpnpro", PlayerProfileSaveGame.weaponIsProjectile);

		prefs.putInteger("playerhat", PlayerProfileSaveGame.hatID);

		for(int i=0;i<PlayerProfileSaveGame.inventoryItemIDS.length;i++) {
			prefs.putInteger("playerinvids"+i, PlayerProfileSaveGame.inventoryItemIDS[i]);
			prefs.putInteger("playerinvcnt"+i, PlayerProfileSaveGame.inventoryItemCount[i]);
			prefs.putInteger("playerinvuse"+i, PlayerProfileSaveGame.inventoryItemUsage[i]);
			prefs.putInteger("playerinvafx"+i, PlayerProfileSaveGame.inventoryItemAffix[i]);
		}

		for(int i=0;i<PlayerProfileSaveGame.activeItems.length;i++) {
			prefs.putInteger("playeractitem"+i, PlayerProfileSaveGame.activeItems[i]);
			prefs.putInteger("playeractitemtl"+i, PlayerProfileSaveGame.activeItemsTimeLeft[i]);
			prefs.putInteger("playeractitemfl"+i, PlayerProfileSaveGame.activeItemFlash[i]);

		}

		// The run is written to storage only at this flush; saveSettings is not needed for it.
		prefs.flush();

	}

	/**
	 * Fills PlayerProfileSaveGame from the save-game store; only when act is true does restoreGame
	 * then apply the values, so false can be used to inspect a save without changing the game.
	 */
	public final static void loadGame(boolean act) {
		PlayerProfileSaveGame.init();
		Globals.debug("saveGame()");
		Preferences prefs = Gdx.app.getPreferences("questionnaire"+"sgame");
		PlayerProfileSaveGame.floorlevel=prefs.getInteger("floorid",0);
		PlayerProfileSaveGame.floorcurrentRoom=prefs.getInteger("floorrm",0);
		PlayerProfileSaveGame.floormaxRoom=prefs.getInteger("floormx",0);
		PlayerProfileSaveGame.floordungeonArea=prefs.getInteger("floorar",0);
		PlayerProfileSaveGame.floorspecialRoomNo=prefs.getInteger("floorsr",0);
		PlayerProfileSaveGame.floormerchanotRoomNo=prefs.getInteger("floormr",0);
		PlayerProfileSaveGame.floorblindNess=prefs.getBoolean("floorbl",false);
		PlayerProfileSaveGame.floorstoleFromMerchantCount=prefs.getInteger("floorst",0);
		PlayerProfileSaveGame.questType=prefs.getInteger("questtpe",-1);
		PlayerProfileSaveGame.questIDX=prefs.getInteger("questidx",0);
		PlayerProfileSaveGame.questCount=prefs.getInteger("questcnt",0);
		PlayerProfileSaveGame.questBagDifficulty=prefs.getInteger("questbag",0);
		PlayerProfileSaveGame.isInDungeonOverlord=prefs.getBoolean("dgnovrlrd",false);
		PlayerProfileSaveGame.overLordAiState=prefs.getInteger("dgnovrlrdai",0);
		PlayerProfileSaveGame.overLordMonsterID=prefs.getInteger("dgnovrlrdmid",0);

		PlayerProfileSaveGame.totalKills=prefs.getInteger("ttlkls",0);
		PlayerProfileSaveGame.totalItemsFound=prefs.getInteger("ttlitf",0);

		for(int i=0;i<World.crownsFound.length;i++) {
			PlayerProfileSaveGame.crownsFound[i]=prefs.getInteger("crowns"+i, 0);
		}
		for(int i=0;i<World.genocideTypes.length;i++) {
			PlayerProfileSaveGame.genocideTypes[i]=prefs.getBoolean("geno"+i, false);
		}

		for(int i=0;i<Globals.specialRoomEntitiesDropRate.length;i++) {
			// A missing key gives -1 here, unlike most counters below, which fall back to 0.
			PlayerProfileSaveGame.specialEntityDroprates[i]=prefs.getInteger("specroom"+i, -1);
		}

		PlayerProfileSaveGame.lives=prefs.getInteger("playerlives",0);
		PlayerProfileSaveGame.maxlives=prefs.getInteger("playerml",0);
		PlayerProfileSaveGame.experience=prefs.getInteger("playerxp",0);
		PlayerProfileSaveGame.level=prefs.getInteger("playerlv", 0);

		PlayerProfileSaveGame.currentCrown=prefs.getInteger("playercr", 0);
		PlayerProfileSaveGame.myPillType=prefs.getInteger("playerpl", 0);

		PlayerProfileSaveGame.skillStrength=prefs.getInteger("playersks", 0);
		PlayerProfileSaveGame.skillMagic=prefs.getInteger("playerskm", 0);
		PlayerProfileSaveGame.skillAgility=prefs.getInteger("playerska", 0);
		PlayerProfileSaveGame.skillLuck=prefs.getInteger("playerskl", 0);
		PlayerProfileSaveGame.skillAlchemy=prefs.getInteger("playersky", 0);
		PlayerProfileSaveGame.skillCraft=prefs.getInteger("playerskc", 0);
		PlayerProfileSaveGame.skillFear=prefs.getBoolean("playerskf", false);

		PlayerProfileSaveGame.blindnessCountdown=prefs.getInteger("playerbl", 0);
		PlayerProfileSaveGame.hasDisease=prefs.getBoolean("playerdi", false);
		PlayerProfileSaveGame.diseaseTurnCount=prefs.getInteger("playerdt", 0);
		PlayerProfileSaveGame.coldNessCount=prefs.getInteger("playercld", 0);
		PlayerProfileSaveGame.isFrozen=prefs.getBoolean("playerfr", false);

		PlayerProfileSaveGame.invisibleCount=prefs.getInteger("playeriv", 0);
		PlayerProfileSaveGame.monsterAttractionCount=prefs.getInteger("playerac", 0);
		PlayerProfileSaveGame.carcassSmell=prefs.getInteger("playercs", 0);

		PlayerProfileSaveGame.shield=prefs.getInteger("playershield", 0);
		PlayerProfileSaveGame.shieldAnimationCount=prefs.getInteger("playershieldac", 0);
		PlayerProfileSaveGame.shieldID=prefs.getInteger("playershieldid", 0);


		PlayerProfileSaveGame.weaponDamage=prefs.getInteger("playerwpndam", 0);
		PlayerProfileSaveGame.weaponUsage=prefs.getInteger("playerwpnusa", 0);
		PlayerProfileSaveGame.weaponID=prefs.getInteger("playerwpnid", 0);
		PlayerProfileSaveGame.weaponIDPreCamera=prefs.getInteger("playerwpnidpc", 0);
		PlayerProfileSaveGame.shield=prefs.getInteger("playerwpn", 0);
		PlayerProfileSaveGame.weaponIsMagic=prefs.getBoolean("playerwpnmag", false);
		PlayerProfileSaveGame.weaponIsProjectile=prefs.getBoolean("playerwpnpro", false);

		PlayerProfileSaveGame.hatID=prefs.getInteger("playerhat", 0);

		for(int i=0;i<PlayerProfileSaveGame.inventoryItemIDS.length;i++) {
			// Missing inventory ids and affixes come back as -1, while counts and usage come back
			// as 0.
			PlayerProfileSaveGame.inventoryItemIDS[i]=prefs.getInteger("playerinvids"+i,-1);
			PlayerProfileSaveGame.inventoryItemCount[i]=prefs.getInteger("playerinvcnt"+i,0);
			PlayerProfileSaveGame.inventoryItemUsage[i]=prefs.getInteger("playerinvuse"+i,0);
			PlayerProfileSaveGame.inventoryItemAffix[i]=prefs.getInteger("playerinvafx"+i,-1);
		}

		for(int i=0;i<PlayerProfileSaveGame.activeItems.length;i++) {
			PlayerProfileSaveGame.activeItems[i]=prefs.getInteger("playeractitem"+i, 0);
			PlayerProfileSaveGame.activeItemsTimeLeft[i]=prefs.getInteger("playeractitemtl"+i, 0);
			PlayerProfileSaveGame.activeItemFlash[i]=prefs.getInteger("playeractitemfl"+i, 0);
		}

		if (act==true) {
			PlayerProfileSaveGame.restoreGame();
		}
	}

	public final static void setTutorial(int idx) {
		hintGiven[idx]=true;
	}

	/**
	 * True until setTutorial marks the hint; the marks are saved as "tutsread" keys by
	 * saveSettings.
	 */
	public final static boolean needTutorial(int idx) {
		return !hintGiven[idx];
	}

	/**
	 * The type draw is the seed remainder by 100; a value below 50 picks a kill objective and any
	 * other value picks a collect objective. old holds the previous entity so that the same target
	 * is not drawn twice in a row.
	 */
	public final static void getNewObjective() {
		currentObjectiveType=getMyRandomValue(100);
		int old=currentObjectiveEntityID;

		if (currentObjectiveType<50) {
			// kill X monsters
			currentObjectiveType=0;
			int level=10;
			// The drop-rate bar falls as objectives are completed: 0 done gives 60, 3 done gives
			// 45, and 10 or more done gives 10.
			if (PlayerProfile.completedObjectivesCount<10) {
				level=10+((10-PlayerProfile.completedObjectivesCount)*5);
			}
			boolean gotone=false;
			// Draws are repeated until a monster passes all three tests, so at least one entry
			// other than the previous target has to qualify for the loop to end.
			while (!gotone) {
				currentObjectiveEntityID=getMyRandomValue(72);

				if (MonsterEntity.properties[currentObjectiveEntityID][MonsterEntity.propIsMonster]==1 && MonsterEntity.properties[currentObjectiveEntityID][MonsterEntity.propDropRate]>=level && old!=currentObjectiveEntityID) {
					gotone=true;
				}
			}
			// For a draw k the target is (5+2k)*5, so k=0 gives 25 and k=4 gives 65.
			currentObjectiveTarget=5+(getMyRandomValue(5)*2);
			currentObjectiveTarget*=5;
			currentObjectiveCount=0;
			PlayerProfile.currentObjectiveDescription="Slay "+currentObjectiveTarget+" "+MonsterEntity.entityInfo[currentObjectiveEntityID][0];

		}else {
			// collect X items
			currentObjectiveType=2;
			boolean gotone=false;
			while (!gotone) {
				currentObjectiveEntityID=getMyRandomValue(72);
				// Only items with a drop rate above 0 can be chosen, and the previous entity is
				// excluded just as in the kill branch.
				if (Globals.itemLooks[currentObjectiveEntityID][Globals.itemDropRate]>0 && old!=currentObjectiveEntityID) {
					gotone=true;
				}
			}
			currentObjectiveTarget=5+(getMyRandomValue(5)*2);
			currentObjectiveTarget*=5;
			currentObjectiveCount=0;
			PlayerProfile.currentObjectiveDescription="Collect "+currentObjectiveTarget+" "+Globals.itemNames[currentObjectiveEntityID][0];
		}
		preGamestartObjectiveCount=0;
	}

	/**
	 * Adds without a cap, so the count can pass the target; loadSettings handles a count above a
	 * target over 80.
	 */
	public final static void increaseObjective(int amount){
		currentObjectiveCount+=amount;
	}

	/**
	 * The result comes from the seed before it changes, and then the seed is mixed. Starting from
	 * 1976 with max 100, the call returns 76 and the seed becomes 4062662, so the next call with
	 * max 100 returns 62.
	 */
	public final static int getMyRandomValue(int max) {
		int value = myRandom%max;

		// shift/xor step on the seed that is kept in the profile
		int inter=((myRandom<<11)^myRandom)+1;
		myRandom=myRandom ^ (myRandom>>19) ^ (inter ^ (inter>>8));

		return value;
	}
}
