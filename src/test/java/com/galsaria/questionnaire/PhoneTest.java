package com.galsaria.questionnaire;

import android.content.Context;
import android.content.SharedPreferences;

import com.galsaria.questionnaire.ai.EntitySprite;
import com.galsaria.questionnaire.ai.MonsterEntity;
import com.galsaria.questionnaire.ui.uicodex;
import com.galsaria.utils.Render;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the real app as a 480x800 phone (Phone) and taps where the game draws its controls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTest {
	Phone phone;

	/** Launches the app and waits for the main menu; the game's dice are seeded, so a run plays the same each time. */
	Phone boot() {
		Globals.randomGenerator.setSeed(1);
		return phone = Start.launch(480, 800);
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Left edge of the menu panels (options, pause, settings). */
	static int panelX() {
		int x = World.offsetX + World.floorSprite.x + (World.floorSprite.w >> 1) - 56;
		return Render.fullScreenWidth > Render.fullScreenHeight ? x + (Render.width >> 1) : x;
	}

	/** Taps the menu row drawn at y, then lets the screen settle. */
	void tapRow(int y) {
		phone.tapGame(panelX() + 40, y + 5);
		phone.frames(10);
	}

	/** Taps "touch to start" on the main menu once the objective bar has caught up. */
	void tapStart() {
		phone.framesUntil(() -> PlayerProfile.preGamestartObjectiveCount >= PlayerProfile.currentObjectiveCount, 200);
		// the menu's camera puts the floor a third down the screen
		int y = Render.height / 3 + World.floorSprite.y + World.floorSprite.h - 16 + 48;
		phone.tapGame(Render.width >> 1, y);
		phone.frames(10);
	}

	/** From the main menu: a new game through outfit and quests to the first room. */
	void newGameToFirstRoom() {
		tapStart();
		outfitAndQuestToFirstRoom();
	}

	/** On the outfit screen: Okay, then Select on the quests, to the first room. */
	void outfitAndQuestToFirstRoom() {
		phone.tapButton(true);
		phone.frames(10);
		phone.tapButton(true);
		phone.framesUntil(() -> !World.inInterface && !World.inPassage, 300);
	}

	/** The live monster in the room's left or else right slot, or null. */
	static EntitySprite monster() {
		if (monster(World.leftButtonID, World.leftEntity)) return World.leftEntity;
		if (monster(World.rightButtonID, World.rightEntity)) return World.rightEntity;
		return null;
	}

	static boolean monster(int id, EntitySprite e) {
		return id >= 0 && id < MonsterEntity.properties.length && MonsterEntity.properties[id][6] == 1 && !e.died && e.aiState < 900;
	}

	/** One turn: attacks a monster in the room, else takes the door; waits for the turn to end. */
	void playTurn() {
		// a slot left empty (the overlord's room has no right one) may still name a pooled entity
		phone.tapButton(monster() != null ? !monster(World.leftButtonID, World.leftEntity) : World.rightButtonID == 0);
		phone.framesUntil(() -> myCanvas.myPlayer.died || World.inInterface || World.moveDelay == 0
				&& World.leftMovesLeft + World.rightMovesLeft == 0 && !World.nextLevel && !World.doLevelTransition && !World.inPassage, 300);
	}

	/** Plays to a monster, runs atIt there, and fights it to its death; after a flight or a lost run, the next. */
	EntitySprite kill(Runnable atIt) {
		for (int i = 0; i < 20; i++) {
			org.junit.Assert.assertTrue(playUntil(() -> monster() != null, 100));
			EntitySprite m = monster();
			int kills = World.totalKills;
			atIt.run();
			playUntil(() -> monster() != m || myCanvas.myPlayer.died, 50);
			if (World.totalKills > kills && !myCanvas.myPlayer.died) return m;
		}
		throw new AssertionError("no kill");
	}

	/** Plays turns until done holds, at most turns; a lost run starts again with RETRY, skill cards are taken as dealt. */
	boolean playUntil(java.util.function.BooleanSupplier done, int turns) {
		for (int i = 0; i < turns && !done.getAsBoolean(); i++) {
			if (myCanvas.myPlayer.died) {
				phone.framesUntil(() -> World.inGameOver || done.getAsBoolean(), 200);
				if (done.getAsBoolean()) break;
				phone.tapButton(false);
				outfitAndQuestToFirstRoom();
			} else if (World.inSkills) {
				phone.tapButton(true);
				phone.frames(10);
			} else {
				playTurn();
			}
		}
		return done.getAsBoolean();
	}

	/** Plays a new game into room 2, which saves the run, changes the save, then launches the app
	 * again and continues the changed run. */
	void continueChangedRun(java.util.function.Consumer<SharedPreferences.Editor> change) {
		boot();
		newGameToFirstRoom();
		phone.tapButton(true);
		phone.framesUntil(() -> World.currentRoom == 2 && !World.nextLevel, 200);
		SharedPreferences.Editor save = prefs("questionnairesgame").edit();
		change.accept(save);
		save.commit();
		boot();
		tapStart();
		phone.tapButton(false);
		phone.framesUntil(() -> !World.inPassage && !World.doRoomIntro, 100);
	}

	/** In a saved run: a hero grown strong enough to beat a king in a few blows and hardly ever be hit. */
	static void strongHero(SharedPreferences.Editor save) {
		save.putInt("playersks", 40).putInt("playerska", 30).putInt("playerml", 16).putInt("playerlives", 16);
	}

	/** Taps the action button of the side whose slot holds this row. */
	void tapSlot(int row) {
		phone.tapButton(World.rightButtonID == row);
	}

	/** Waits for the codex to finish opening. */
	void codexOpen() {
		phone.framesUntil(() -> uicodex.codexAnimState == 1, 100);
	}

	/** Taps "options" at the main menu's bottom right. */
	void tapOptions() {
		phone.tapGame(Render.width - 12, Render.height - 20);
		phone.frames(10);
	}
}
