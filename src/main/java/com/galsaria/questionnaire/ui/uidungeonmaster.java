/*
 * Draws the DM settings panel and applies its input each time it is called: a header, two two-way
 * selectors (streamer or community controls, voice over on or off), a vote-delay bar and a Back
 * entry, stacked top to bottom. Every listener writes straight into fields on myCanvas, and the
 * vote-delay listeners also push the new value to the script handler. Leaving through Back or
 * through the back/B button saves the player's settings, then opens the pause menu if the game is
 * paused or sets GameState to 11.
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

public class uidungeonmaster {

	public static final void render(Texture graphics, int x, int y) {
		GUI.menuSelectedItem2 = 0;
		Render.setAlpha(uicore.menuAlpha);

		// Centres a 112-pixel panel on the floor sprite: half the floor width minus 56. For
		// example, offsetX 10, floor x 0 and width 200 give 10 + 0 + (100 - 56) = 54.
		int ox = World.offsetX + World.floorSprite.x+((World.floorSprite.w>>1)-56);
		
		// In landscape full screen the panel is pushed right by half the render width.
		if (Render.fullScreenWidth>Render.fullScreenHeight) {
			ox+=(Render.width>>1);
		}

		// header
		Render.dest.set(ox, y, ox + 112, y + 24);
		Render.src.set(0, 174, 112, 198);
		Render.drawBitmap(myCanvas.sprites[0], false);

		GUI.setCentered(true);
		GUI.renderText("DM SETTINGS", 0, ox, y + 8, 112, 0);
		GUI.setCentered(false);

		int oy = y + 32;


		// Rows are spaced 12 pixels apart on desktop and 26 pixels apart elsewhere, and the same
		// step repeats before each option below.
		if (Globals.isDesktop) {
			oy = oy + 12;
		} else {
			oy = oy + 26;
		}

		// The selector's visible label comes from GUI.menuSelectionTitle, set here from the
		// current value, so the first argument is left empty.
		if (myCanvas.twitchSetting_ManualPlay) {
			GUI.menuSelectionTitle = "streamer controls";
			
		} else {
			GUI.menuSelectionTitle = "community controls";
		}
		

		GUI.renderMenuOptionSelector("", ox, oy, new GUIListener() {
			@Override
			public void onPrevious() {
				myCanvas.twitchSetting_ManualPlay = true;
			}

			@Override
			public void onNext() {
				myCanvas.twitchSetting_ManualPlay = false;
			}

		});
		

		if (Globals.isDesktop) {
			oy = oy + 12;
		} else {
			oy = oy + 26;
		}

		if (myCanvas.twitchSetting_DisableVoiceOver) {
			GUI.menuSelectionTitle = "Disable voice over";
			
		} else {
			GUI.menuSelectionTitle = "Enable voice over";
		}
		
		GUI.renderMenuOptionSelector("", ox, oy, new GUIListener() {
			@Override
			public void onPrevious() {
				myCanvas.twitchSetting_DisableVoiceOver = true;
			}

			@Override
			public void onNext() {
				myCanvas.twitchSetting_DisableVoiceOver = false;
			}

		});

		if (Globals.isDesktop) {
			oy = oy + 12;
		} else {
			oy = oy + 26;
		}

		GUI.renderMenuOptionProgress("    Vote delay", ox, oy, myCanvas.twitchSetting_VoteSpeed, 12, new GUIListener() {
			@Override
			public void onPrevious() {
				// The delay moves in steps of 2 and is clamped to 0..12, so an odd value still
				// lands on a bound; for example, 11 + 2 = 13 becomes 12. setVoteDelay is called
				// even when the value sits at a bound and does not change.
				if (myCanvas.twitchSetting_VoteSpeed > 0) {
					myCanvas.twitchSetting_VoteSpeed = myCanvas.twitchSetting_VoteSpeed - 2;
					if (myCanvas.twitchSetting_VoteSpeed < 0) {
						myCanvas.twitchSetting_VoteSpeed = 0;
					}
				}
				myCanvas.myScriptHandler.setVoteDelay(myCanvas.twitchSetting_VoteSpeed);
			}

			@Override
			public void onNext() {
				if (myCanvas.twitchSetting_VoteSpeed < 12) {
					myCanvas.twitchSetting_VoteSpeed = myCanvas.twitchSetting_VoteSpeed + 2;

					if (myCanvas.twitchSetting_VoteSpeed > 12) {
						myCanvas.twitchSetting_VoteSpeed = 12;
					}
				}
				myCanvas.myScriptHandler.setVoteDelay(myCanvas.twitchSetting_VoteSpeed);
			}

		});



		// Back option
		if (Globals.isDesktop) {
			oy += 12;
		} else {
			oy += 26;
		}
		GUI.renderMenuOptionThin("Back", ox, oy, new GUIListener() {
			@Override
			public void onSelected() {
				GUI.setDefaultSelected(0);
				myCanvas.activePlayer.saveSettings();
				Audio.playSound(Audio.FX_UI_CHOOSE);

				GUI.setDefaultSelected(0);

				// When paused, returns to the pause menu; otherwise it switches to game state 11.
				if (myCanvas.paused == true) {
					myCanvas.initPauseMenu();
				} else {
					GUI.setDefaultSelected(0);
					myCanvas.GameState = 11;
				}

				World.resetInterfaceButtons();
			}
		});

		GUI.handleMenuSelection();

		// go back when pressing back
		if ((GameInput.backPressed && !GameInput.backLocked) || (GameInput.gamepads[0].buttonPressed[GameInput.gpButtonB] && !GameInput.gamepads[0].buttonLocked[GameInput.gpButtonB])) {
			// Only the source that fired is locked, so a held press does not fire again next
			// frame; if both are down, only the gamepad B lock is set. Unlike the Back entry, this
			// path plays no sound.
			if (GameInput.gamepads[0].buttonPressed[GameInput.gpButtonB]) {
				GameInput.gamepads[0].buttonLocked[GameInput.gpButtonB] = true;
			} else {
				GameInput.backLocked = true;
			}

			GUI.setDefaultSelected(0);
			myCanvas.activePlayer.saveSettings();

			if (myCanvas.paused == true) {
				myCanvas.initPauseMenu();
			} else {
				GUI.setDefaultSelected(0);
				myCanvas.GameState = 11;

			}
		}

	}
}
