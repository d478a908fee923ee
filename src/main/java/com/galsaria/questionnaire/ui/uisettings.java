/*
 * Draws the settings menu for one frame and reacts to its input. Options are stacked by moving
 * menuY down, and each is paired with a GUIListener whose callbacks change Audio, World and
 * myCanvas statics directly. Changes count as pending while the stored window mode or volumes in
 * myCanvas.activePlayer differ from the live values. Confirming copies them into the profile,
 * saves, resizes the desktop window and leaves the menu. Leaving by Back, the back key or gamepad
 * B restores only the window mode before saving.
 */
package com.galsaria.questionnaire.ui;

import com.badlogic.gdx.graphics.Texture;
import com.galsaria.controller.GameInput;
import com.galsaria.questionnaire.Globals;
import com.galsaria.questionnaire.World;
import com.galsaria.questionnaire.myCanvas;
import com.galsaria.utils.Audio;
import com.galsaria.utils.GUI;
import com.galsaria.utils.GUIListener;
import com.galsaria.utils.Render;

public class uisettings {

	/**
	 * Draws and handles the settings menu for one tick; menuY is used as the top y coordinate and
	 * moves down one row per option drawn.
	 */
	public static final void tickSettings(Texture spriteSheet, int tick, int menuY) {
		// x and y are scratch coordinates: y first holds the apply button row, and x later holds
		// the menu's left edge.
		int y = 0;
		int x = 0;
		// Set by a mouse click or tap on the apply button and read further down, where it triggers
		// the same commit as the keyboard action or gamepad A.
		boolean applyChanges = false;
		
		// Only mouse mode draws a clickable apply button, and only while the chosen window mode
		// differs from the stored one; gamepad and keyboard get a text hint instead.
		if(GameInput.isMouse) {
			if (myCanvas.activePlayer.storedWindowedModeID != myCanvas.windowedModeID) {
				y=Render.height-24;
				// Hover uses a box 36 pixels wide and 26 tall around the button; the two src
				// rectangles pick the highlighted or the normal button image.
				if (GameInput.cursorX>=14 && GameInput.cursorX<=50 && GameInput.cursorY>=y-8 && GameInput.cursorY<=y+18) {
					Render.dest.set(16,y,47,y+10);
					Render.src.set(0,221,31,231);
					Render.drawBitmap(GUI.guiImage, false);
				} else {
					Render.dest.set(16,y,47,y+10);
					Render.src.set(32,221,63,231);
					Render.drawBitmap(GUI.guiImage, false);
				}
				GUI.renderText("apply", 0, 21, y+1, 29, 0);
				
				// Tap and click are checked separately; both clear touchReleased and lock the left
				// button so the same press is not handled again.
				if (GameInput.touchReleased && GameInput.touchX>=8 && GameInput.touchX<=52 && GameInput.touchY>=y-8 && GameInput.touchY<=y+18 ) {
					// apply changes
					GameInput.touchReleased=false;
					GameInput.mbLeftLocked = true;
					applyChanges = true;
				} else if (GameInput.cursorX>=14 && GameInput.cursorX<=50 && GameInput.cursorY>=y-8 && GameInput.cursorY<=y+18 && GameInput.mbLeft && !GameInput.mbLeftLocked ) {
					GameInput.touchReleased=false;
					GameInput.mbLeftLocked = true;
					applyChanges = true;
				}
			}
			Render.setAlpha(255);
			
		} else {
			if (GameInput.isGamepad) {
				// The hint appears when the window mode or any of the three volumes differs from
				// the profile values.
				if (myCanvas.activePlayer.storedWindowedModeID != myCanvas.windowedModeID ||
					myCanvas.activePlayer.musicVolume != Audio.MusicVolume ||
					myCanvas.activePlayer.soundVolume != Audio.SoundVolume ||
					myCanvas.activePlayer.ambientVolume != Audio.AmbientVolume) {
						GUI.renderText("~0:apply", 0, 16, Render.height-24, 64, 0);
				}
	    	} else if (GameInput.isKeyboard) {
				if (myCanvas.activePlayer.storedWindowedModeID != myCanvas.windowedModeID ||
					myCanvas.activePlayer.musicVolume != Audio.MusicVolume ||
					myCanvas.activePlayer.soundVolume != Audio.SoundVolume ||
					myCanvas.activePlayer.ambientVolume != Audio.AmbientVolume) {
						GUI.renderText("~4:apply", 0, 16, Render.height-24, 64, 0);
				} else {
					// With nothing pending, keyboard users see a select hint instead.
					GUI.renderText("~d:select", 0, 16, Render.height-24, 160, 0);
				}
				
			}
		}
		

		
		GUI.menuSelectedItem2 = 0;
		
		Render.setAlpha(uicore.menuAlpha);
		// Centres the 112-pixel title panel on the floor sprite: offsetX 0, floorSprite.x 10 and w
		// 200 give x = 10 + 100 - 56 = 54. Landscape full-screen shifts it right by half the
		// render width.
		x = World.offsetX+ World.floorSprite.x+((World.floorSprite.w>>1)-56);
		if (Render.fullScreenWidth>Render.fullScreenHeight) x=x+(Render.width>>1);
		
		Render.dest.set(x,menuY,x+112,menuY+24);
		Render.src.set(0,174,112,198);
		Render.drawBitmap(myCanvas.sprites[0], false);
		GUI.setCentered(true);
		GUI.renderText("SETTINGS", 0, x, menuY+8, 112,0);
		GUI.setCentered(false);
		
		// Options start 32 pixels below the title panel; row spacing is tighter on desktop (12 or
		// 16) than elsewhere (22 or 26).
		menuY+=32;
		// The dungeon master entry is only offered when a script handler is loaded.
		if (myCanvas.myScriptHandler!=null) {
			GUI.renderMenuOptionThin("Dungeon Master CFG", x, menuY, new GUIListener() {
				@Override
				public void onSelected(){
					GUI.setDefaultSelected(0);
					// dungeon master settings
					myCanvas.GameState = 17;
				}				
			});
			if (Globals.isDesktop) {
				menuY+=16;
			} else menuY+=22;
		}
		
		if (Globals.isDesktop) {
			// The last windowed mode index stands for fullscreen; other entries show width and
			// height from columns 1 and 2 plus their extra info text.
			if (myCanvas.windowedModeID==myCanvas.windowedModes.length-1) GUI.menuSelectionTitle="fullscreen";
			else GUI.menuSelectionTitle=""+myCanvas.windowedModes[myCanvas.windowedModeID][1]+"x"+myCanvas.windowedModes[myCanvas.windowedModeID][2]+myCanvas.windowedModesExtraInfo[myCanvas.windowedModeID];
			GUI.renderMenuOptionSelector("", x, menuY, new GUIListener() {
				@Override
				public void onPrevious() {
					// Stepping clamps to 0..windowedModes.length-1 and only changes the live ID;
					// nothing is applied until the commit below.
					if (myCanvas.windowedModeID>0) myCanvas.windowedModeID--;
				}
				@Override
				public void onNext() {
					if (myCanvas.windowedModeID<myCanvas.windowedModes.length-1) myCanvas.windowedModeID++;
				}
			});
		}

	
		if (Globals.isDesktop) {
			menuY+=12;
			GUI.renderMenuOptionThin("Keyboard setup", x, menuY, new GUIListener() {
				@Override
				public void onSelected(){
					// For mouse and touch the selected item is set to -1 before switching screens;
					// keyboard and gamepad keep their selection.
					if (GameInput.isTouchscreen || GameInput.isMouse) GUI.menuSelectedItem = -1;
					// keyboard setup
					myCanvas.GameState = 12;
				}		
			});
			menuY+=12;
		}
		
		if (GameInput.isGamepad) {
			GUI.renderMenuOptionThin("Gamepad setup", x, menuY, new GUIListener() {
				@Override
				public void onSelected(){
					if (GameInput.isTouchscreen || GameInput.isMouse) GUI.menuSelectedItem = -1;
					// gamepad setup
					myCanvas.GameState = 14;
				}		
			});
			menuY+=12;
		}
		
		// Volume runs 0..10. Changes act at once through Audio and are also written to the profile
		// at the end of each callback.
		GUI.renderMenuOptionProgress("    Music volume", x, menuY, Audio.MusicVolume, 10, new GUIListener() {
			@Override
			public void onPrevious() {
				if (Audio.MusicVolume>0) {
					Audio.MusicVolume--;
					
					// Reaching 0 stops the music and switches music off in both the profile and
					// Audio instead of playing silently.
					if (Audio.MusicVolume==0) {
						Audio.MusicVolume=0;
						Audio.stopBackgroundMusic();
						myCanvas.activePlayer.useMusic = false;
						Audio.useMusic = false;
					} else {
						Audio.updateVolumes();
					}
				}
				
				myCanvas.activePlayer.musicVolume = Audio.MusicVolume;
			}
			@Override
			public void onNext() {
				if (Audio.MusicVolume<10) {
					// Stepping up from 0, or while music is off, re-enables music and starts
					// playback; for example 0 -> 1 turns music on and calls playBackgroundMusic.
					if (Audio.MusicVolume<1 || !Audio.useMusic) {
						myCanvas.activePlayer.useMusic = true;
						Audio.useMusic = true;
						Audio.MusicVolume++;
						Audio.playBackgroundMusic();
					} else {
						Audio.MusicVolume++;
						// A volume above 0 with the profile flag off also restarts the music
						// before the volumes are updated.
						if (!myCanvas.activePlayer.useMusic) {
							myCanvas.activePlayer.useMusic = true;
							Audio.useMusic = true;
							Audio.playBackgroundMusic();
						}
						Audio.updateVolumes();
					}
				}
				
				myCanvas.activePlayer.musicVolume = Audio.MusicVolume;
			}
		});
		if (Globals.isDesktop) {
			menuY+=12;
		} else menuY+=26;


		GUI.renderMenuOptionProgress("    Sound volume", x, menuY, Audio.SoundVolume, 10, new GUIListener() {
			@Override
			public void onPrevious() {
				if (Audio.SoundVolume>0) {
					Audio.SoundVolume--;
					
					// As with music, sound effects are switched off at volume 0 and back on when
					// stepping up from 0.
					if (Audio.SoundVolume==0) {
						Audio.SoundVolume=0;
						myCanvas.activePlayer.useSFX = false;
						Audio.useSFX = false;
					}
					
				}
				
				myCanvas.activePlayer.soundVolume = Audio.SoundVolume;
			}
			@Override
			public void onNext() {
				if (Audio.SoundVolume<10) {
					if (Audio.SoundVolume==0) {
						myCanvas.activePlayer.useSFX = true;
						Audio.SoundVolume++;
						Audio.useSFX = true;
					} else{
						Audio.SoundVolume++;
					}	
				}
				
				myCanvas.activePlayer.soundVolume = Audio.SoundVolume;
			}
		});
		if (Globals.isDesktop) {
			menuY+=12;
		} else menuY+=26;
		
		// The title shows the current state; previous turns shake on and next turns it off, so
		// repeated presses in one direction change nothing further.
		if (World.screenShakeEnabled) GUI.menuSelectionTitle="screenshake: on";
		else GUI.menuSelectionTitle="screenshake: off";
		GUI.renderMenuOptionSelector("", x, menuY, new GUIListener() {
			@Override
			public void onPrevious() {
				World.screenShakeEnabled = true;
			}
			@Override
			public void onNext() {
				World.screenShakeEnabled = false;
			}
		});
		
		if (Globals.isDesktop) {
			menuY+=12;
		} else menuY+=26;
		
		GUI.renderMenuOptionThin("Back", x, menuY, new GUIListener() {
			@Override
			public void onSelected(){
				GUI.setDefaultSelected(0);
				// reset the windowed mode change, as the back key does
				myCanvas.windowedModeID = myCanvas.activePlayer.storedWindowedModeID;
				// Saving follows the restore, so the profile is written with the stored window
				// mode.
				myCanvas.activePlayer.saveSettings();
				
				Audio.playSound(Audio.FX_UI_CHOOSE);
				
				// Returns to the pause menu when opened from a paused game, otherwise to state 10.
				if (myCanvas.paused){
					myCanvas.initPauseMenu();
				} else {
					GUI.setDefaultSelected(0);
					myCanvas.GameState=10;
				}
				
				
				World.resetInterfaceButtons();
			}		
		});
		
		// Dispatches input to the options drawn above; a listener may change GameState here, yet
		// the apply and back checks below still run this frame.
		GUI.handleMenuSelection();
		

		// The commit runs only while something differs from the profile, and fires on an unlocked
		// gamepad A, an unlocked keyboard action, or the apply flag set above.
		if (myCanvas.activePlayer.storedWindowedModeID != myCanvas.windowedModeID ||
			myCanvas.activePlayer.musicVolume != Audio.MusicVolume ||
			myCanvas.activePlayer.soundVolume != Audio.SoundVolume ||
			myCanvas.activePlayer.ambientVolume != Audio.AmbientVolume) {
			
			if ( (GameInput.gamepads[0].buttonPressed[GameInput.gpButtonA] && !GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA]) ||
				 (GameInput.keyboardPressed[GameInput.kbAction] && !GameInput.keyboardLocked[GameInput.kbAction]) ||
				 (applyChanges)) {
				
				// Locks the key or button that fired so holding it does not commit again next
				// tick.
				if (GameInput.keyboardPressed[GameInput.kbAction]) GameInput.keyboardLocked[GameInput.kbAction]=true;
				else GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA]=true;
				
				// update the windowed mode/fullscreen setting now
				myCanvas.activePlayer.storedWindowedModeID = myCanvas.windowedModeID;
				if (myCanvas.windowedModeID==myCanvas.windowedModes.length-1) myCanvas.activePlayer.useFullscreen = true;
				else myCanvas.activePlayer.useFullscreen = false;
				// Only desktop resizes the display; the row returned by fetchWindowMode supplies
				// width and height.
				if (Globals.isDesktop) {
					int i = myCanvas.fetchWindowMode(myCanvas.windowedModeID);
					myCanvas.setDisplayMode(myCanvas.windowedModes[i][1],  myCanvas.windowedModes[i][2], myCanvas.activePlayer.useFullscreen);
				}
				
				// store the volumes
				myCanvas.activePlayer.musicVolume = Audio.MusicVolume;
				myCanvas.activePlayer.soundVolume = Audio.SoundVolume;
				myCanvas.activePlayer.ambientVolume = Audio.AmbientVolume;
				
				myCanvas.activePlayer.saveSettings();
				
				// The camera is recalculated after the display may have changed size.
				World.handleCamera();
				
				if (myCanvas.paused) {
					myCanvas.initPauseMenu();
				} else {
					// When not paused, the main menu is reinitialised before switching to state
					// 10.
					myCanvas.initMenu();
					myCanvas.GameState=10;
				}
	
				
			}
		}
		
		// The back key or gamepad B cancels like the Back option: it locks that input, restores
		// only the window mode, saves and plays the choose sound.
		if ((GameInput.backPressed && !GameInput.backLocked) || (GameInput.gamepads[0].buttonPressed[GameInput.gpButtonB] && !GameInput.gamepads[0].buttonLocked[GameInput.gpButtonB])) {
			if (GameInput.gamepads[0].buttonPressed[GameInput.gpButtonB]) GameInput.gamepads[0].buttonLocked[GameInput.gpButtonB]=true;
			else GameInput.backLocked = true;
			
			GUI.setDefaultSelected(0);
			
			// reset the windowed mode change
			myCanvas.windowedModeID = myCanvas.activePlayer.storedWindowedModeID;
			
			myCanvas.activePlayer.saveSettings();
			
			Audio.playSound(Audio.FX_UI_CHOOSE);
			
			if (myCanvas.paused){
				myCanvas.initPauseMenu();
			} else {
				GUI.setDefaultSelected(0);
				myCanvas.GameState=10;
			}
			
		}
		
	}
	
}
