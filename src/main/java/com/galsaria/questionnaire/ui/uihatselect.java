/*
 * Runs the outfit (hat) selection panel. init sets the world interface flags, fills the per-hat
 * arrays, locks hats by profile progress and equips the default hat. render draws every row at
 * base resolution and stores each row's screen y in hatY. It also handles touch, mouse and up/down
 * input and the confirmation step; on exit it equips the chosen hat if unlocked, applies its
 * skills and opens the quest panel. renderHighres redraws names, description and skill icons by
 * scaling the coordinates render recorded against the size it saved in renderW/renderH, so it
 * draws nothing until render has run after init.
 */
package com.galsaria.questionnaire.ui;

import com.badlogic.gdx.graphics.Texture;
import com.galsaria.controller.GameInput;
import com.galsaria.questionnaire.Globals;
import com.galsaria.questionnaire.PlayerProfile;
import com.galsaria.questionnaire.World;
import com.galsaria.questionnaire.myCanvas;
import com.galsaria.utils.Audio;
import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;

public class uihatselect {
	/**
	 * Index into the hat arrays. Touch and mouse set it to a row index; up/down clamp it to
	 * 0..hatY.length-1.
	 */
	public static int menuSelectedItem;
	/**
	 * Holds -1 until render stores each row's top y; renderHighres scales these values to place
	 * the text.
	 */
	public static int[] hatY;
	public static boolean[] hatLocked;
	public static String[] hatName;
	
	private static int uiX, uiY;
	public static int renderItem;
	private static int[] selectedItems;
	private static int maxHats;
	
	private static int renderW, renderH;
	
	public static final void init() {
		// -1 makes renderHighres skip drawing until render has captured the current base render
		// size.
		uihatselect.renderW = -1;
		uihatselect.renderH = -1;
		World.inInterface = true;
		World.inInventory = false;
		World.inHatSelect = true;
		World.inInterfaceLeftButton = World.inInterfaceInventoryButton = false;
		menuSelectedItem = 0;
		hatY = new int[Globals.hatMax];
		hatLocked = new boolean[hatY.length];
		hatName = new String[hatY.length];
		for (int i = 0; i < hatY.length; i++) {
			uihatselect.hatY[i] = -1;
			uihatselect.hatLocked[i] = true;
			uihatselect.hatName[i] = Globals.hatInfo[i][0];
		}
		// unlock hats
		uihatselect.hatLocked[Globals.hatSir] = false; // always have default hat
		// The knight hat needs at least 5 completed objectives: a count of 4 keeps it locked, 5
		// unlocks it.
		uihatselect.hatLocked[Globals.hatKnight] = PlayerProfile.completedObjectivesCount < 5;
		uihatselect.hatLocked[Globals.hatWizard] = PlayerProfile.completedObjectivesCount < 10;
		uihatselect.hatLocked[Globals.hatVoodoo] = !PlayerProfile.unlockedMailingListHatTrick;
		// Stays locked while the player has no recorded victory.
		uihatselect.hatLocked[Globals.hatDeath] = PlayerProfile.statsVictories == 0;
		
		// Opening the panel always resets the equipped hat to the default; render only replaces it
		// when an unlocked hat is confirmed.
		myCanvas.myPlayer.setHelmet(Globals.hatSir);
	}
	
	
	public static final void render(Texture tmpBMP, int x, int y) {
		World.inInterface = true;
		// Saved so renderHighres can map base-resolution coordinates by the ratio
		// Render.width/renderW and Render.height/renderH.
		renderW = Render.width;
		renderH = Render.height;
		
		uiX = x;
		uiY = y;
		
		int w = 112;
		int h = 24;
		int yy = 0;
		// Centres the 112-wide header over the floor sprite: a floor width of 160 gives x += 80 -
		// 56 = 24.
		x += (World.floorSprite.w >> 1) - (w >> 1);
		Render.dest.set(x, uiY, x + w, uiY + h);
		Render.src.set(0, 174, 112, 198);
		Render.drawBitmap(tmpBMP, false);
		GUI.renderText("OUTFIT", 0, x + (w >> 1) - (GUI.calculateWidth("OUTFIT", 0) >> 1), y + 5, 94, 0);
		
		// yy = 20 + (24 >> 1) = 32, which moves the first row below the header.
		yy = 20 + (h >> 1);
		y += yy;
		uiY += yy;
		w = 112;
		h = 10;
		// Left edge of the row text, 14 pixels in from the panel; renderHighres uses it as the
		// name x.
		uiX = x + 14;
		// Each row is two stacked 10-pixel strips (20 tall) plus a 2-pixel gap, so rows sit 22
		// pixels apart.
		for (int i = 0; i < hatY.length; i++) {
			Render.dest.set(x, y, x + w, y + h);
			Render.src.set(0, 174, 112, 174 + h);
			Render.drawBitmap(tmpBMP, false);
			Render.dest.set(x, y + h, x + w, y + h + h);
			Render.src.set(0, 188, w, 188 + h);
			Render.drawBitmap(tmpBMP, false);
			
			// hat icon
			if (hatLocked[i]) {
				// Grayscale is on only while the icon is drawn and is switched off before the lock
				// overlay.
				Render.setGrayscale(true);
			}
			// row position, reused by the high-res text pass
			hatY[i] = y;
			
			Render.dest.set(x + 2, y + 1 , x + 2 + Globals.hatProps[i][2], y + 1 + Globals.hatProps[i][3]);
			Render.src.set(Globals.hatProps[i][0], Globals.hatProps[i][1], Globals.hatProps[i][0] + Globals.hatProps[i][2], Globals.hatProps[i][1] + Globals.hatProps[i][3]);
			Render.drawBitmap(tmpBMP, false);
			
			if (hatLocked[i]) {
				Render.setGrayscale(false);
				Render.dest.set(x, y, x + 7, y + 8);
				Render.src.set(0, 492 + 8, 0 + 7, 492 + 8 + 8);
				Render.drawBitmap(tmpBMP, false);
			}
			
			// check for selected item
			if (GameInput.isTouchscreen) {
				// The hit area covers both strips, from y to y + 20.
				if (GameInput.touchY >= y && GameInput.touchY <= y+h+h) {
					if (GameInput.touchX >= x && GameInput.touchX <= x+w) {
						if (GameInput.touchReleased) {
							// Consuming the release keeps the same tap from also pressing the Okay
							// button checked later in this frame.
							GameInput.touchReleased = false;
							menuSelectedItem = i;
							Audio.playUISelect();
						}
					}
				}
			} else if (GameInput.isMouse) {
				if (!GameInput.mbLeftLocked && GameInput.cursorY >= y && GameInput.cursorY <= y+h+h) {
					if (GameInput.cursorX >= x && GameInput.cursorX <= x+w) {
						if (GameInput.mbLeft) {
							// Locking the button does the same for the mouse, because the Okay
							// check requires mbLeftLocked to be false.
							GameInput.mbLeftLocked = true;
							menuSelectedItem = i;
							Audio.playUISelect();
						}
					}
				}
			}
			// Rows that are not selected get a dimming overlay at alpha 180.
			if (menuSelectedItem != i) {
				Render.setAlpha(180);
				Render.dest.set(x, y, x + w, y + h);
				Render.src.set(0, 198, w, 198 + h);
				Render.drawBitmap(tmpBMP, false);
				Render.dest.set(x, y + h, x + w, y + h + h);
				Render.src.set(0, 211, w, 211 + h);
				Render.drawBitmap(tmpBMP, false);
				Render.setAlpha(255);
			}
			
			y += h + h + 2;
		}
		
		if (GameInput.anyDownPressed(true, true)) {
			menuSelectedItem++;
			// Pressing down on the last row clamps the index and plays no sound.
			if (menuSelectedItem > hatY.length-1) {
				menuSelectedItem = hatY.length-1;
			} else {
				Audio.playUISelect();
			}
		}
		if (GameInput.anyUpPressed(true, true)) {
			menuSelectedItem--;
			if (menuSelectedItem < 0) {
				menuSelectedItem = 0;
			} else {
				Audio.playUISelect();
			}
		}
		
		// confirm selection
		if (menuSelectedItem >= 0) {
			// check if item is available
			if (!hatLocked[menuSelectedItem]) {
				// player can select this
				
				// render OK button
				if (GameInput.isMouse || GameInput.isTouchscreen) {
					// The Okay button is only drawn and clickable when the selected hat is
					// unlocked, in a 48x24 box.
					y = World.buttonYOffset;
					x = World.offsetX + (World.floorSprite.w >> 1) + 8 + (World.rightButtonXoffset >> 4);
					GUI.renderText("Okay", 0, x + 24 - (GUI.calculateWidth("Okay", 0) >> 1), y + 8, 48, 0);
					if (GameInput.isTouchscreen && GameInput.touchReleased) {
						if (GameInput.touchX >= x && GameInput.touchX <= x + 48) {
							if (GameInput.touchY >= y && GameInput.touchY <= y + 24) {
								GameInput.touchReleased = false;
								World.inHatSelect = false;
							}
						}
					} else if (GameInput.isMouse) {
						if (!GameInput.mbLeftLocked && GameInput.mbLeft) {
							if (GameInput.cursorX >= x && GameInput.cursorX <= x+48) {
								if (GameInput.cursorY >= y && GameInput.cursorY <= y+24) {
									GameInput.mbLeftLocked = true;
									World.inHatSelect = false;
								}
							}
						}
					}
					
				} else if (GameInput.isKeyboard || GameInput.isGamepad) {
					// check for selecting the item
					if (GameInput.anyButtonX(true, true)) {
						// selected okay
						World.inHatSelect = false;
					} else if (GameInput.anyBackPressed(true, true)) {
						// Back also closes the panel, but like the select button it is only
						// reachable while an unlocked hat is selected.
						World.inHatSelect = false;
					}
				}
			}
		}
		
		// The exit runs in the same frame as the confirmation.
		if (!World.inHatSelect) {
			World.inInterface = false;
			World.resetInterfaceButtons();
			Audio.playUIChoose();
			// set selected hat
			if (!hatLocked[menuSelectedItem]) {
				// Guarded so that a locked selection keeps the default hat set by init.
				myCanvas.myPlayer.setHelmet(menuSelectedItem);
			}
			myCanvas.myPlayer.setHelmetBasedSkills();
			// Control passes on to the quest panel.
			uiquests.init();
		}
	}
	
	
	public static final void renderHighres(Texture tmpBMP) {

		if (renderW >= 0 && renderH >= 0) {
			int x, y;
			int w = renderW;
			int h = renderH;
			
			
			// scale previous coordinates to new render size
			w = 35 * Render.width / w;
			for (int i = 0; i < hatY.length; i++) {
				// Text sits 3 pixels below the row top and is scaled by height: a row at y 100
				// with renderH 180 and Render.height 720 gives 103 * 720 / 180 = 412.
				x = 3 + hatY[i];
				y = (Render.height * x / h);
				x = (Render.width * uiX / renderW);
				if (i != menuSelectedItem) {
					// Names of rows that are not selected are drawn faint at alpha 72.
					Render.setAlpha(72);
				}
				GUI.renderText(Globals.hatInfo[i][0], 0, x, y, w, 0);
				Render.setAlpha(255);
			}
			
			w = 104 * Render.width / renderW;
			x = (Render.width * uiX / renderW);
			// The description is anchored on the selected row.
			y = (3 + hatY[menuSelectedItem]);
			y = (Render.height * y / h);
			// render description
			if (hatLocked[menuSelectedItem]) {
				GUI.renderText("[RED]locked[]", 0, x + 38, y, w, 0);
				GUI.renderText(Globals.hatInfo[menuSelectedItem][2], 0, x + 4, y + 10, w, 0);
			} else {
				GUI.renderText("[YELLOW]" + Globals.hatInfo[menuSelectedItem][1] + "[]", 0, x + 38, y, w, 0);
				// render details
				for (int i = 0; i < Globals.magicSkillMax; i++) {
					// An icon and its value are drawn for each skill with a positive value. x
					// advances by the icon width + 2 and then 14 more after the value, so entries
					// flow left to right.
					if (Globals.hatProps[menuSelectedItem][i+Globals.propHatSkillTypeStart] > 0) {
						Render.dest.set(x, y + 10, x + Globals.magicSkillIcons[i][2], y + 10 + Globals.magicSkillIcons[i][3]);
						Render.src.set(Globals.magicSkillIcons[i][0], Globals.magicSkillIcons[i][1], Globals.magicSkillIcons[i][0] + Globals.magicSkillIcons[i][2], Globals.magicSkillIcons[i][1] + Globals.magicSkillIcons[i][3]);
						Render.drawBitmap(tmpBMP, false);
						
						
						x = x + Globals.magicSkillIcons[i][2] + 2;
						GUI.renderText("" + Globals.hatProps[menuSelectedItem][i+Globals.propHatSkillTypeStart], 0, x, y + 10, w, 0);
						
						x = x + 14;
					}
				}
			}
			
			
			
			if (GameInput.isKeyboard || GameInput.isGamepad) {
				// render keyboard controls
				x = World.offsetX + 24;
				y = Render.height - 24;
				// Only x is scaled from base offsets; y is already in high-res pixels, 24 above
				// the bottom edge.
				x = (Render.width * x / renderW);
				
				if (GameInput.isKeyboard) {
					GUI.renderButton(x, y, GameInput.kbCancel, true);
					GUI.renderText(":back", 0, x + 24, y, 300, 0);
				} else if (GameInput.isGamepad) {
					GUI.renderText(GameInput.getVisualMapping(0, GameInput.gpButtonB, "~1") + " : back", 0, x, y, 48, 0);
				}
				
				// Places the select hint 80 high-res pixels to the right of the back hint.
				x += 80;
				if (GameInput.isKeyboard) {
					GUI.renderText("~4 to select", 0, x, y, w, 0);
				} else if (GameInput.isGamepad) {
					GUI.renderText(GameInput.getVisualMapping(0, GameInput.gpButtonA, "~2") + " to select", 0, x, y, w, 0);
				}
			}
			
			
		}
		
	}
	
	
	
}
