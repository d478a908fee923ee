package com.galsaria.questionnaire;

import android.content.Context;
import android.content.SharedPreferences;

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

	/** Launches the app and waits for the main menu. */
	Phone boot() {
		phone = new Phone(480, 800);
		phone.framesUntil(() -> myCanvas.GameState == 4, Phone.LOADING);
		return phone;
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
		phone.tapButton(true);
		phone.frames(10);
		phone.tapButton(true);
		phone.framesUntil(() -> !World.inInterface && !World.inPassage, 300);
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
