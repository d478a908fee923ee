/*
 * Runs the end-of-run screen. init is called once: it starts a fade-out, marks the world as being
 * in a game-over interface, saves settings, resets the saved game and sets uiX/uiY to -1. render,
 * called each frame, draws stacked banners (quest ends, dungeon level, killer with its sprite,
 * crowns). It also records where the killer's name goes and polls touch, mouse, keys/gamepad and a
 * majority vote for RETRY (GameState 20) and QUIT (menu UI), plus a share button on touchscreens.
 * renderHighres then draws the killer's name in full-resolution coordinates, but only after render
 * has set uiY.
 */
package com.galsaria.questionnaire.ui;

import com.badlogic.gdx.graphics.Texture;
import com.galsaria.controller.GameInput;
import com.galsaria.questionnaire.PlayerProfile;
import com.galsaria.questionnaire.World;
import com.galsaria.questionnaire.myCanvas;
import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;
import com.galsaria.utils.SpriteList;

public class uigameover {

	/**
	 * Low-resolution position for the killer's name, written by render and scaled by
	 * renderHighres.
	 */
	private static int nameX;
	private static int nameY;
	/**
	 * Origin of the last render call; -1 after init means render has not run yet, which
	 * renderHighres checks through uiY.
	 */
	private static int uiX;
	private static int uiY;

	public static final void init() {
		myCanvas.myPlayer.effectedByFader = false;
		SpriteList.initFadeOut(null);

		World.leftButtonID = -1;
		World.rightButtonID = -1;

		World.inInterface = true;
		World.inCodex = false;
		World.inInventory = false;
		if (myCanvas.myShare != null) {
			World.inInterfaceInventoryButton = true;
		} else {
			World.inInterfaceInventoryButton = false;
		}
		World.inGameOver = true;

		myCanvas.activePlayer.saveSettings();

		PlayerProfile.resetSaveGame();

		uiX = -1;
		uiY = -1;
	}

	public static final void render(Texture graphics, int x, int y) {
		World.inCodex = false;
		int dungeonW = World.floorSprite.w;

		uiX = x;
		uiY = y;

		// Same 112-pixel centring on the floor as the DM panel, but measured from the x passed in.
		int ox = x + ((dungeonW>>1) - 56);

		Render.dest.set(ox, y, ox + 112, y + 24);
		Render.src.set(0, 174, 112, 198);
		Render.drawBitmap(graphics, false);

		int textLen = GUI.calculateWidth("QUEST ENDS", 0);
		GUI.renderText("QUEST ENDS", 0, ox + 56 - (textLen >> 1), y + 8, 94, 0);

		// The same 9x13 source piece is drawn under both edges of the banner, the right one with
		// the flag passed as true.
		Render.dest.set(ox + 4, y + 24, ox + 4 + 9, y + 24 + 13);
		Render.src.set(96, 92, 105, 105);
		Render.drawBitmap(graphics, false);

		Render.dest.set(ox + 99, y + 24, ox + 99 + 9, y + 24 + 13);
		Render.src.set(96, 92, 105, 105);
		Render.drawBitmap(graphics, true);

		// second header
		y += 37;
		Render.dest.set(ox, y, ox + 112, y + 24);
		Render.src.set(0, 174, 112, 198);
		Render.drawBitmap(graphics, false);

		textLen = GUI.calculateWidth("ON DUNGEON #" + World.level, 0);
		GUI.renderText("ON DUNGEON #" + World.level, 0, ox + 56 - (textLen >> 1), y + 8, 94, 0);

		Render.dest.set(ox + 4, y + 24, ox + 4 + 9, y + 24 + 13);
		Render.src.set(96, 92, 105, 105);
		Render.drawBitmap(graphics, false);

		Render.dest.set(ox + 99, y + 24, ox + 99 + 9, y + 24 + 13);
		Render.src.set(96, 92, 105, 105);
		Render.drawBitmap(graphics, true);

		y += 28;

		Render.dest.set(ox, y, ox + 112, y + 24);
		Render.src.set(0, 174, 112, 198);
		Render.drawBitmap(graphics, false);

		// A 112x9 strip is laid over the top of this banner.
		Render.dest.set(ox + 2, y - 1, ox + 2 + 112, y + 8);
		Render.src.set(112, 174, 112 + 112, 183);
		Render.drawBitmap(graphics, false);

		// show the sprite of what killed the player
		int px = myCanvas.myPlayer.lastHitBy.w;
		int py = myCanvas.myPlayer.lastHitBy.h;
		if ((px > 0) && (py > 0)) {
			Render.dest.set(ox, (y + 24) - py, ox + px, y + 24);
			Render.src.set(myCanvas.myPlayer.lastHitBy.xOffset, myCanvas.myPlayer.lastHitBy.yOffset, myCanvas.myPlayer.lastHitBy.xOffset + px, myCanvas.myPlayer.lastHitBy.yOffset + py);
			Render.drawBitmap(graphics, false);
		}

		textLen = GUI.calculateWidth("    KILLED BY", 0);
		GUI.renderText("    KILLED BY", 0, ox + 56 - (textLen >> 1), y + 1, 104, 0);

		// The name itself is not drawn here; renderHighres draws it later at this point, 12 pixels
		// into the banner.
		nameX = ox;
		nameY = y + 12;

		Render.dest.set(ox + 4, y + 24, ox + 4 + 9, y + 24 + 13);
		Render.src.set(96, 92, 105, 105);
		Render.drawBitmap(graphics, false);

		Render.dest.set(ox + 99, y + 24, ox + 99 + 9, y + 24 + 13);
		Render.src.set(96, 92, 105, 105);
		Render.drawBitmap(graphics, true);

		y += 28;

		Render.dest.set(ox, y, ox + 112, y + 24);
		Render.src.set(0, 174, 112, 198);
		Render.drawBitmap(graphics, false);

		Render.dest.set(ox + 2, y - 1, ox + 2 + 112, y + 8);
		Render.src.set(112, 174, 112 + 112, 183);
		Render.drawBitmap(graphics, false);

		textLen = GUI.calculateWidth("CROWNS", 0);
		GUI.renderText("CROWNS", 0, ox + 56 - (textLen >> 1), y + 1, 104, 0);

		uicore.renderCrowns(graphics, y + 10);

		// option buttons sit at the world's button row
		y = World.buttonYOffset;

		// The button offset is divided by 16. RETRY's hit box is 48 wide starting at this x, and
		// the text is centred at x + 24; for example, an x of 40 puts the box at 40..88 and the
		// text centre at 64.
		int optionX = World.offsetX + ((World.floorSprite.w>>1) - 56) - (World.leftButtonXoffset>>4);

		textLen = GUI.calculateWidth("RETRY", 0) >> 1;
		optionX += 24;

		GUI.renderText("RETRY", 0, (optionX - textLen), y + 8, 48, 0);
		// Only one input source is examined per frame: touch first, then mouse, then keys/gamepad.
		// Touch and mouse hits consume the event so it does not repeat.
		if (GameInput.isTouchscreen && GameInput.touchReleased) {
			int tmpX = World.offsetX + ((World.floorSprite.w>>1) - 56) - (World.leftButtonXoffset>>4);

			if (GameInput.touchX >= tmpX && GameInput.touchX <= tmpX + 48 && GameInput.touchY >= y && GameInput.touchY <= y + 24) {
				GameInput.touchReleased = false;
				myCanvas.GameState = 20;
			}

		} else if (GameInput.isMouse && !GameInput.mbLeftLocked && GameInput.mbLeft) {
			int tmpX = World.offsetX + ((World.floorSprite.w>>1) - 56) - (World.leftButtonXoffset>>4);

			if (GameInput.cursorX >= tmpX && GameInput.cursorX <= tmpX + 48 && GameInput.cursorY >= y && GameInput.cursorY <= y + 24) {
				GameInput.mbLeftLocked = true;
				myCanvas.GameState = 20;
			}
		} else {
			if (GameInput.anyLeftPressed(true, true)) {
				myCanvas.GameState = 20;
			}
		}

		// A majority viewer vote for "retry" also restarts, checked after and independently of
		// local input.
		if (myCanvas.myScriptHandler != null && myCanvas.myScriptHandler.gotMajorityVote("retry", "")) {
			myCanvas.GameState = 20;
		}

		// QUIT's 48-wide box starts 8 pixels right of the floor centre, mirroring RETRY on the
		// left.
		optionX = World.offsetX + (World.floorSprite.w>>1) + 8 + (World.rightButtonXoffset>>4);
		GUI.renderText("QUIT", 0, optionX + 24 - (GUI.calculateWidth("QUIT", 0) >> 1), y + 8, 48, 0);
		if (GameInput.isTouchscreen && GameInput.touchReleased) {
			int tmpX = World.offsetX + (World.floorSprite.w>>1) + 8 + (World.rightButtonXoffset>>4);

			if (GameInput.touchX >= tmpX && GameInput.touchX <= tmpX + 48 && GameInput.touchY >= y && GameInput.touchY <= y + 24) {
				GameInput.touchReleased = false;
				uicore.initMenuUI(myCanvas.myWorld, myCanvas.myPlayer);
			}
		} else if (GameInput.isMouse && !GameInput.mbLeftLocked && GameInput.mbLeft) {
			int tmpX = World.offsetX + (World.floorSprite.w>>1) + 8 + (World.rightButtonXoffset>>4);

			if (GameInput.cursorX >= tmpX && GameInput.cursorX <= tmpX + 48 && GameInput.cursorY >= y && GameInput.cursorY <= y + 24) {
				GameInput.mbLeftLocked = true;
				uicore.initMenuUI(myCanvas.myWorld, myCanvas.myPlayer);
			}
		} else {
			if (GameInput.anyRightPressed(true, true)) {
				uicore.initMenuUI(myCanvas.myWorld, myCanvas.myPlayer);
			}
		}

		// snapshot share button
		if (GameInput.isTouchscreen && World.hasSnapshotShare && myCanvas.myShare != null) {
			int tmpX = World.offsetX + ((World.floorSprite.w>>1) - 56) - (World.leftButtonXoffset>>4);

			textLen = GUI.calculateWidth("SHARE", 0);
			y += 32;

			GUI.setCentered(true);
			GUI.renderText("SHARE", 0, tmpX, y + 8, 112, 0);
			GUI.setCentered(false);

			if (GameInput.touchReleased) {
				if (GameInput.touchX >= tmpX && GameInput.touchX <= tmpX + 102 && GameInput.touchY >= y && GameInput.touchY <= y + 24) {
					GameInput.touchReleased = false;
					myCanvas.myShare.doShare("sirq.png", World.snapshotShareText);
				}
			}
		}
	}

	public static final void renderHighres(Texture graphics) {
		if (uiY < 0) {
			return;
		}

		// Converts low-res coordinates to output pixels, multiplying before dividing so integer
		// division keeps precision. For example, nameX 100, Render.width 1280 and renderW 320 give
		// 400.
		int x1 = (Render.width * nameX) / World.renderW;
		int y1 = (Render.height * nameY) / World.renderH;

		// Scales the 112-pixel banner width the same way so the centred name spans the banner.
		int pw = (Render.width * 112) / World.renderW;

		GUI.setCentered(true);
		GUI.renderText("    " + myCanvas.myPlayer.lastHitBy.name, 0, x1, y1, pw, 0);
		GUI.setCentered(false);

	}

}
