/*
 * Runs a "seek" screen with three cards: an item, a monster and an object. init fills the cards,
 * and render is called each frame to animate and draw them in low-resolution coordinates and to
 * handle mouse, touch, keyboard and gamepad input. On confirm, render writes the chosen card into
 * World.forceSpawn and World.forceSpawnIsItem and then leaves the screen. renderHighres draws the
 * text layer afterwards, rescaling positions by the screen size that render recorded. All state is
 * static and shared, so init must build the arrays before either render method is called.
 */
package com.galsaria.questionnaire.ui;

import com.badlogic.gdx.graphics.Texture;
import com.galsaria.controller.GameInput;
import com.galsaria.questionnaire.Globals;
import com.galsaria.questionnaire.World;
import com.galsaria.questionnaire.ai.MonsterEntity;
import com.galsaria.utils.Audio;
import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;

public class uiseeker {
	/**
	 * Index per card slot, or -1 when the card is hidden; slot 0 indexes Globals.itemLooks, slots
	 * 1 and 2 index MonsterEntity.properties.
	 */
	public static int[] Card;
	public static String[] CardName;
	public static int[] CardX;
	public static int[] CardY;
	/**
	 * Bobbing step added to CardY each frame, flipped between -2 and 2 at the limits of -24 and
	 * 24.
	 */
	public static int[] CardYSpeed;
	/**
	 * Current scale of each card, moved by 0.05 per frame toward CardZoomoutTarget; renderHighres
	 * labels a card only when this is exactly 1f.
	 */
	public static float[] CardZoomout;
	public static float[] CardZoomoutTarget;
	/**
	 * Slot 0 to 2 of the highlighted card; qName follows it while the cards are drawn.
	 */
	public static int menuSelectedItem;
	
	public static String questDescription;
	
	private static int qIDX;
	private static String qName;
	
	/**
	 * Render size captured by render for rescaling in renderHighres; -1 after init, so
	 * renderHighres draws nothing until render has run.
	 */
	private static int renderW;
	private static int renderH;
	
	public static int renderItem;
	private static int uiX;
	private static int uiY;
	
	/**
	 * Base screen row of the cards, below the floor sprite; each card adds CardY >> 4 to it.
	 */
	public static int cardY;
	
	/**
	 * Candidate indices for the item card and the object card; fetchRandomCard picks one at random
	 * from each table.
	 */
	private static final int[] seekItems = {23, 46, 48, 22, 56, 63};
	private static final int[] seekObjects = {44, 40, 41, 19, 28, 26};
	
	
	public static final void init() {
		// The -1 values gate renderHighres until the next render call records real sizes.
		renderW = -1;
		renderH = -1;
		World.inSeeker =true;
		World.inInterface =true;
		World.inInventory = false;
		World.inInterfaceInventoryButton = false;
		menuSelectedItem = 0;
		int MAX_CARDSHOWN = 3;
		
		CardX = new int[MAX_CARDSHOWN];
		Card = new int[MAX_CARDSHOWN];
		CardY = new int[MAX_CARDSHOWN];
		CardYSpeed = new int[MAX_CARDSHOWN];
		CardZoomout = new float[MAX_CARDSHOWN];
		CardZoomoutTarget = new float[MAX_CARDSHOWN];
		CardName = new String[MAX_CARDSHOWN];
		
		for (int i=0;i<Card.length; i++) {
			Card[i] = -1;
			// Starting offsets 0, -4 and -8 stagger the bobbing so the three cards do not move in
			// step.
			CardY[i] = -(i * 4);
			CardYSpeed[i] = -2;
			// Cards grow from 0.1 to the target 1 in 18 frames of 0.05 each.
			CardZoomout[i] = 0.1f;
			CardZoomoutTarget[i] = 1f;
		}
		
		Card[0] = 6;
		Card[1] = 4;
		Card[2] = 1;

		// Replaces the preset indices above with a random item, the strongest available monster
		// and a random object.
		for (int i=0;i<Card.length;i++) {
			fetchRandomCard(i);
		}
		
		questDescription = "";
	}
	
	
	/**
	 * Fills only slots 0 to 2; any other index leaves the arrays unchanged.
	 */
	public static final void fetchRandomCard(int cardIdx) {
		switch (cardIdx) {
		case 0:
			// Picks an index from 0 up to the length of seekObjects, which also equals the length
			// of seekItems (6).
			Card[cardIdx] = seekItems[Globals.getRandomForcedUnseeded(seekObjects.length)];
			CardName[cardIdx] = "Items";
			break;
			
		case 1:
			Card[cardIdx] = Globals.getStrongestMonsterAvailable(true);
			CardName[cardIdx] = "Monster";
			break;
			
		case 2:
			Card[cardIdx] = seekObjects[Globals.getRandomForcedUnseeded(seekObjects.length)];
			CardName[cardIdx] = "Object";
			break;
		}
		
	}

	
	public static final void render(Texture sprites, int uiPosX, int uiPosY) {
		World.inInterface = true;
		int x = uiPosX;
		int y = uiPosY;
		renderW = Render.width;
		renderH = Render.height;
		uiX = uiPosX;
		uiY = uiPosY;

		// Centres the 112-pixel-wide header panel over the floor sprite.
		x += (World.floorSprite.w >> 1) - (112 >> 1);
		Render.dest.set(x, y, x + 112, y + 24);
		Render.src.set(0, 174, 112, 198);
		Render.drawBitmap(sprites, false);
		
		GUI.renderText("SEEK", 0, x + (112 >> 1) - (GUI.calculateWidth("SEEK", 0) >> 1), y + 5, 94, 0);
						
		int MAX_CARDWIDTH = 35;
		int MAX_CARDHEIGHT = 47;

		cardY = World.floorSprite.y + World.floorSprite.h + World.offsetY - 18;
		for (int i=0; i<3; i++) {
			CardY[i] += CardYSpeed[i];
			// CardY swings between about -26 and 26, and the >> 4 shift later turns this into a
			// drift of only a couple of pixels (for example -26 >> 4 = -2).
			if (CardY[i] < -24) {
				CardYSpeed[i] =2;
			}
			else
				if (CardY[i] > 24) {
					CardYSpeed[i] = -2;
				}
						
			if (CardZoomout[i] < CardZoomoutTarget[i]) {
				CardZoomout[i]+= 0.05f;
				if (CardZoomout[i] >= CardZoomoutTarget[i]) {
					// Clamps to the target so accumulated float steps land exactly on 1f, which
					// renderHighres tests with ==.
					CardZoomout[i] = CardZoomoutTarget[i];
				}
			}
			else {
				if (CardZoomout[i] > CardZoomoutTarget[i]) {
					CardZoomout[i] -=0.05f;
					if (CardZoomout[i] <= CardZoomoutTarget[i]) {
						CardZoomout[i] = CardZoomoutTarget[i];
						// A card that shrinks down to its target is hidden, so keyboard moves skip
						// it and confirm cannot pick it.
						Card[i] = -1;	// hide the card
					}
				}
			}
			
			if (Card[i] >= 0) {
				
				// card background
				int cY = cardY + (CardY[i] >> 4);
				Render.dest.set(x, cY, x + MAX_CARDWIDTH, cY + MAX_CARDHEIGHT);
				Render.src.set(279,255, 314, 302);
				Render.drawBitmapScaled(sprites, Render.src, Render.dest, CardZoomout[i], false);
				
				switch (i) {
					case 0:	// item
						qIDX =Card[i];
						// Centres the item sprite on the card centre at 17, 28; itemLooks rows
						// hold srcX, srcY, width and height.
						int centerX = x + 17 - (Globals.itemLooks[qIDX][2] >> 1);
						int centerY = cY + 28 - (Globals.itemLooks[qIDX][3] >> 1);
						
						Render.dest.set(centerX,centerY, centerX + Globals.itemLooks[qIDX][2], centerY + Globals.itemLooks[qIDX][3]);
						Render.src.set(Globals.itemLooks[qIDX][0], Globals.itemLooks[qIDX][1], Globals.itemLooks[qIDX][0] + Globals.itemLooks[qIDX][2], Globals.itemLooks[qIDX][1] + Globals.itemLooks[qIDX][3]);
						Render.drawBitmapScaled(sprites, Render.src, Render.dest, CardZoomout[i], false);

						if (menuSelectedItem == i) {
							qName = Globals.itemNames[qIDX][0];
						}
						break;
						
					case 1: // monster
					case 2:	// object
						qIDX = Card[i];
						int w = MonsterEntity.properties[qIDX][2];
						int h = MonsterEntity.properties[qIDX][3];
						
						// Only the destination size is capped at 28 by 29 while the source keeps
						// its full size, so large sprites are scaled down to fit the card.
						if (h > 29) h = 29;
						if (w > 28) w = 28;
						
						int centerX2 = x + 17 - (w >> 1);
						int centerY2 = cY + 28 - (h >> 1);
						
						Render.dest.set(centerX2, centerY2, centerX2 + w, centerY2 + h);
						Render.src.set(MonsterEntity.properties[qIDX][0], MonsterEntity.properties[qIDX][1], MonsterEntity.properties[qIDX][0] + MonsterEntity.properties[qIDX][2], MonsterEntity.properties[qIDX][1] + MonsterEntity.properties[qIDX][3]);
						Render.drawBitmapScaled(sprites, Render.src, Render.dest, CardZoomout[i], false);
						if (menuSelectedItem == i) {
							qName = MonsterEntity.entityInfo[qIDX][0];
						}
						break;
				}
		
				// dim the cards that aren't selected
				if (menuSelectedItem >=0) {
					if (menuSelectedItem != i) {
						Render.setAlpha(200);
						Render.src.set(315,255, 350, 302);
						Render.dest.set(x, cY, x + MAX_CARDWIDTH, cY + MAX_CARDHEIGHT);
						// Draws a dark overlay at alpha 200 over every visible card except the
						// selected one, then restores full alpha.
						Render.drawBitmapScaled(sprites, Render.src, Render.dest, CardZoomout[i], false);
						Render.setAlpha(255);
					}
				}
				
				// Hovering the mouse selects a card; the select sound plays only when the
				// selection actually changes.
				if (GameInput.isMouse && GameInput.cursorX >= x && GameInput.cursorX <= x + MAX_CARDWIDTH && GameInput.cursorY >= cY && GameInput.cursorY <= cY + MAX_CARDHEIGHT) {
					if (menuSelectedItem != i) {
						Audio.playSoundPitched(Audio.FX_UI_SELECT);
					}
					menuSelectedItem = i;
				}
				else
					if (GameInput.touchReleased && GameInput.touchX >= x && GameInput.touchX <= x + MAX_CARDWIDTH && GameInput.touchY >= cY && GameInput.touchY <= cY + MAX_CARDHEIGHT) {
						if (menuSelectedItem != i) {
							Audio.playSoundPitched(Audio.FX_UI_SELECT);
						}
						menuSelectedItem = i;
					}
			}
			
			// Slots sit 42 pixels apart: 35 pixels of card width plus a 7-pixel gap. CardX keeps
			// each slot's position for the labels.
			CardX[i] = x;
			x+=42;
		}
		
		renderItem = 3;

		// Left input moves to a lower slot; the loop skips hidden cards and wraps from -1 to slot
		// 2.
		if ((GameInput.isGamepad || GameInput.isKeyboard) && menuSelectedItem > 0) {
			if (GameInput.anyLeftPressed(true, true)) {
				menuSelectedItem--;
				while (menuSelectedItem>=0 && menuSelectedItem<=2 && Card[menuSelectedItem] < 0) {
					menuSelectedItem--;
					if (menuSelectedItem < 0) {
						menuSelectedItem = 2;
					}
				}
				Audio.playSoundPitched(Audio.FX_UI_SELECT);
			}
		}

		// Right input moves to a higher slot, skipping hidden cards and wrapping past 2 to slot 0.
		if ((GameInput.isGamepad || GameInput.isKeyboard) && menuSelectedItem < 2) {
			if (GameInput.anyRightPressed(true, true)) {
				menuSelectedItem++;
				while (menuSelectedItem>=0 && menuSelectedItem<=2 && Card[menuSelectedItem] < 0) {
					menuSelectedItem++;
					if (menuSelectedItem > 2) {
						menuSelectedItem = 0;
					}
				}
				Audio.playSoundPitched(Audio.FX_UI_SELECT);
			}
		}

		// Confirming needs a visible selected card; slot 0 spawns an item, while slots 1 and 2
		// spawn an entity index.
		if (menuSelectedItem >=0 && Card[menuSelectedItem] >= 0) {
			if (!GameInput.isMouse && !GameInput.isTouchscreen && (GameInput.isKeyboard || GameInput.isGamepad)) {
				if (GameInput.anyButtonX(true, true)) {
					World.forceSpawnIsItem = (menuSelectedItem==0) ? true : false;
					World.forceSpawn = Card[menuSelectedItem];				
					World.inSeeker = false;
				
				}
				else
					if (GameInput.anyBackPressed(true, true)) {
						World.inSeeker = false;
					}
			}
			else
			if (GameInput.isMouse || GameInput.isTouchscreen) {
				int offsetY = World.buttonYOffset;
				// The Leave button is a 48x24 box left of the floor centre, shifted by
				// leftButtonXoffset >> 4.
				x = (World.offsetX + (World.floorSprite.w >> 1) - 56) - (World.leftButtonXoffset >> 4);
				y = offsetY;
				GUI.renderText("Leave", 0, x + 24 - (GUI.calculateWidth("Leave", 0) >> 1), y + 8, 48, 0);
				
				if (GameInput.isTouchscreen && GameInput.touchReleased) {
					if (GameInput.touchX >= x && GameInput.touchX <= x + 48 && GameInput.touchY >= y && GameInput.touchY <= y + 24) {
						// Consuming touchReleased stops the same tap from also hitting the Find
						// button or other UI this frame.
						GameInput.touchReleased = false;
						World.inSeeker = false;
					}
				}
				else
					if (GameInput.isMouse && !GameInput.mbLeftLocked) {
					if (GameInput.mbLeft && GameInput.cursorX >= x && GameInput.cursorX <= x + 48 && GameInput.cursorY >= y && GameInput.cursorY <= y + 24) {
						// Locking the left mouse button keeps one click from triggering a second
						// action.
						GameInput.mbLeftLocked = true;
						World.inSeeker = false;
					}
				}
				
				y = offsetY;
				
				// The Find button mirrors Leave on the right side of the floor centre.
				x = World.offsetX + (World.floorSprite.w >> 1) + 8 + (World.rightButtonXoffset >> 4);
				GUI.renderText("Find", 0, x + 24 - (GUI.calculateWidth("Find", 0) >> 1), y + 8, 48, 0);
				
				if (GameInput.isTouchscreen && GameInput.touchReleased) {
					if (GameInput.touchX >= x && GameInput.touchX <= x + 48 && GameInput.touchY >= y && GameInput.touchY <= y + 24) {
						GameInput.touchReleased = false;
						World.forceSpawnIsItem = (menuSelectedItem==0) ? true : false;
						World.forceSpawn = Card[menuSelectedItem];
						World.inSeeker = false;
					}
				}
				else
					if (GameInput.isMouse && !GameInput.mbLeftLocked) {
					if (GameInput.mbLeft && GameInput.cursorX >= x && GameInput.cursorX <= x + 48 && GameInput.cursorY >= y && GameInput.cursorY <= y + 24) {
						GameInput.mbLeftLocked = true;
						World.forceSpawnIsItem = (menuSelectedItem==0) ? true : false;
						World.forceSpawn = Card[menuSelectedItem];
						World.inSeeker = false;
					}
				}
			}
		}

		// Runs in the same frame as any exit path: it clears the interface flag and resets the
		// interface buttons.
		if (!World.inSeeker) {
			World.inInterface =false;
			World.resetInterfaceButtons();
			Audio.playUIChoose();
		}
	}
	
	
	/**
	 * Draws text at the current Render size. Each low-resolution coordinate from render is scaled
	 * by Render.width / renderW and Render.height / renderH; for example, x 100 with renderW 320
	 * and Render.width 1280 becomes 400.
	 */
	public static final void renderHighres(Texture sprites) {
		if (renderW>=0 && renderH>=0) {
			int offsetX = World.floorSprite.x + (World.floorSprite.w >> 1) + World.offsetX;
			int offsetY = uiY + 12;
			offsetX = offsetX * Render.width / renderW;
			offsetY = offsetY * Render.height / renderH;
			GUI.renderText("[YELLOW]what are you looking for", 0, offsetX - (GUI.calculateWidth("[YELLOW]what are you looking for", 0) >> 1), offsetY, 200, 0);
	
			int txtW = 35 * Render.width / renderW;
			
			GUI.setCentered(true);
			for (int i=0; i<Card.length; i++) {
				if (Card[i] >= 0) {
					// Labels appear only once a card has fully grown, so they do not float over
					// cards that are still zooming.
					if (CardZoomout[i] == 1f) {
						int y = (cardY + 4) + (CardY[i] >> 4);
						int y1 = Render.height * y / renderH;
						int x1 = Render.width * CardX[i] / renderW;
						GUI.renderText(CardName[i], 0, x1, y1, txtW, 0);
					}
				}
			}
			GUI.setCentered(false);
			
			offsetX = World.offsetX * Render.width / renderW;
			txtW = World.floorSprite.w * Render.width / renderW;
			
			// show name of chosen card
			if (menuSelectedItem >=0 && menuSelectedItem < 3 && Card[menuSelectedItem] >= 0) {
				int y = cardY + 80;
				y = Render.height * y / renderH;
				GUI.setCentered(true);
				GUI.renderText("[YELLOW]" + qName + "[]", 0, offsetX, y + 10, txtW, 0);
				GUI.setCentered(false);
			}
			
			// show buttons at bottom of screen
			
			if (GameInput.isKeyboard || GameInput.isGamepad) {
				int x = World.offsetX + 24;
				int y = Render.height - 24;
				x = Render.width * x / renderW;
	
				if (GameInput.isKeyboard) {
					GUI.renderButton(x, y, GameInput.kbCancel, true);
					GUI.renderText(":back", 0, x + 24, y, 300, 0);
				}
				else
					if (GameInput.isGamepad) {
					GUI.renderText(GameInput.getVisualMapping(0, GameInput.gpButtonB, "~1") + " : back", 0, x, y, 48, 0);
				}
				
				x += 80;
				
				if (GameInput.isKeyboard) {
					GUI.renderText("~4 to select", 0, x, y, txtW, 0);
				}
				else
					if (GameInput.isGamepad) {
						GUI.renderText(GameInput.getVisualMapping(0, GameInput.gpButtonA, "~2") + " to select", 0, x, y, txtW, 0);
					}
			}
			
		}
	}
	
}
