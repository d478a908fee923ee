/*
 * Two tick methods draw the keyboard and gamepad rebinding screens and act on input for them; each
 * call draws one pass of the screen. Each lays out one row per binding in two columns, then a
 * reset row. menuSelectedItem2 counts rows as they are drawn, so the shared menuSelectedItem from
 * GUI can be compared with each row in turn. In the browse state (12 for keys, 14 for pads), input
 * moves the selection, resets to defaults or goes back to state 11 after saving settings.
 * Confirming a row switches to capture (13 or 15), where the next accepted key or button is
 * written to GameInput and activePlayer, and the state returns to browse.
 */
package com.galsaria.questionnaire.ui;

import static com.galsaria.utils.GUI.menuSelectedItem;
import static com.galsaria.utils.GUI.menuSelectedItem2;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.galsaria.controller.GameInput;
import com.galsaria.questionnaire.myCanvas;
import com.galsaria.utils.GUI;
import com.galsaria.utils.GUIListener;
import com.galsaria.utils.Render;

public class uicontrollersetup {


	/**
	 * Any GameState other than 12 is treated as key capture in the else branch below.
	 */
	public static final void tickControllerSetup(Texture controlTexture, int menuHeight) {

		if (myCanvas.paused==false) {
			uicore.renderLogo(controlTexture, menuHeight);
		}

		int i, menuY, menuX;

		// Counts rows from the top; it ends one past the reset row, so it also gives the row
		// count.
		menuSelectedItem2=0;

		Render.setAlpha(uicore.menuAlpha);
		// Slides the title right as menuAlpha fades: at 255 the offset is 0, at 0 it is 255>>3 =
		// 31.
		menuY=(Render.height>>1);
		GUI.renderText("Keyboard setup", 0, 56+((255-uicore.menuAlpha)>>3), menuY-10, 200, 0);

		// The first column also slides with alpha, from x=64 when fully opaque to x=33 when
		// transparent.
		menuX=64-((255-uicore.menuAlpha)>>3);

		for (i=0; i<GameInput.boundKeys; i++) {
			GUI.renderMenuOptionInputSetup(menuX, menuY, i, -1);

			// Each row's hit box is 75 by 10 pixels, inside the 12-pixel row pitch used below.
			if (GameInput.cursorX>=menuX && GameInput.cursorX<=(menuX+75) && GameInput.cursorY>=menuY && GameInput.cursorY<=(menuY+10) ) {

				// only update cursor if it moved.
				if (menuSelectedItem!=menuSelectedItem2) {
					menuSelectedItem=menuSelectedItem2;
				}

			} else {
				// reset the mouse
				// if mouse cursor not on invis button, dont show!
				if (GameInput.isMouse && menuSelectedItem==menuSelectedItem2 && myCanvas.GameState==12) {
					menuSelectedItem=-1;
				}
			}

			if (menuSelectedItem==menuSelectedItem2) {
				// Confirm fires on the first unlocked press from pad 0's A, the action key or the
				// left mouse button.
				if ((GameInput.gamepads[0].buttonPressed[GameInput.gpButtonA] && GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA]==false) ||
						(GameInput.keyboardPressed[GameInput.kbAction] && GameInput.keyboardLocked[GameInput.kbAction]==false) ||
						(GameInput.mbLeft && GameInput.mbLeftLocked==false)) {
					// Locking only the source that fired stops the same press from confirming
					// again on the next pass.
					if (GameInput.keyboardPressed[GameInput.kbAction] ) {
						GameInput.keyboardLocked[GameInput.kbAction]=true;
					} else if (GameInput.mbLeft) {
						GameInput.mbLeftLocked=true;
					}else {
						GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA]=true;
					}

					// Capture accepts a key only while lastKeyLocked is false, so the key held now
					// is not taken at once as the new binding.
					GameInput.lastKeyLocked=true;
					myCanvas.GameState=13;
					// Returning ends this pass, so the capture branch first runs on the next call.
					return;
				}
			}
			menuSelectedItem2++;
			menuY+=12;

			// Column break: if boundKeys were 11, half is 5, rows 0 to 5 fill the first column and
			// rows 6 to 10 start again at mid-height, 96 pixels right.
			if (i==(GameInput.boundKeys>>1)) {
				menuX=menuX+32+64;
				menuY=(Render.height>>1);
			}


		}

		// draw reset button
		GUI.renderMenuOptionInputSetup(menuX, menuY, -1, -1);


		// game is in this state when browsing the list of bindings
		if (myCanvas.GameState==12) {

			// menuX and menuY still hold the spot after the last row, which is where the reset row
			// was drawn.
			if (GameInput.cursorX>=menuX && GameInput.cursorX<=(menuX+75) && GameInput.cursorY>=menuY && GameInput.cursorY<=(menuY+10) ) {

				if (menuSelectedItem!=menuSelectedItem2) {
					menuSelectedItem=menuSelectedItem2;
				}

			} else {
				// reset the mouse
				if (GameInput.isMouse && menuSelectedItem==menuSelectedItem2) {
					menuSelectedItem=-1;
				}
			}


			if (menuSelectedItem==menuSelectedItem2 ) {
				if ((GameInput.gamepads[0].buttonPressed[GameInput.gpButtonA] && GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA]==false) ||
						(GameInput.keyboardPressed[GameInput.kbAction] && GameInput.keyboardLocked[GameInput.kbAction]==false) ||
						(GameInput.mbLeft && GameInput.mbLeftLocked==false) ) {

					if (GameInput.keyboardPressed[GameInput.kbAction] ) {
						GameInput.keyboardLocked[GameInput.kbAction]=true;
					}else {
						GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA]=true;
					}
					// Copies defaults for indices 0 through 10 into both the player's saved
					// settings and the live config.
					for (i=0; i<=10; i++) {
						// reset keys to default
						myCanvas.activePlayer.keyboardSettings[i]= GameInput.keyboardConfigDefaults[i];
						GameInput.keyboardConfig[i]= GameInput.keyboardConfigDefaults[i];
					}

					return;
				}
			}

			// Now menuSelectedItem2 - 1 is the reset row, the lowest index down can reach.
			menuSelectedItem2++;

			if (menuSelectedItem>0 && GameInput.anyUpPressed(true, true)) {
				menuSelectedItem--;
			}
			if (menuSelectedItem<menuSelectedItem2-1 && GameInput.anyDownPressed(true, true)) {
				menuSelectedItem++;
			}

			// Left and right jump by half + 1 between columns: with half 5, row 7 goes left to 1
			// and row 2 goes right to 8.
			if (menuSelectedItem>(GameInput.boundKeys>>1) && GameInput.anyLeftPressed(true, true) ) {
				menuSelectedItem-=(GameInput.boundKeys>>1)+1;
			}
			if (menuSelectedItem<(GameInput.boundKeys>>1) && GameInput.anyRightPressed(true, true)) {
				menuSelectedItem+=(GameInput.boundKeys>>1)+1;
			}
			// Leaving through the back input saves the player's settings before returning to state
			// 11.
			if (GameInput.backPressed && GameInput.backLocked==false) {
				GameInput.backLocked=true;
				GUI.setDefaultSelected(0);
				myCanvas.activePlayer.saveSettings();
				myCanvas.GameState = 11;
			}

		} else {
			// game is in this state when it is sitting and waiting for an input to change a command

			menuX=Render.width;

			// menuSelectedItem still holds the row confirmed in browse, naming the action being
			// rebound.
			GUI.renderText("press key for:"+GameInput.keyboardConfigNames[menuSelectedItem], 0, GUI.textCenter, 82, 154, 0);

			// A value of -1 means no key has been recorded, so nothing is bound.
			if (GameInput.lastKeyLocked==false && GameInput.lastKeyCode!=-1) {
				// Modifier keys, delete and right bracket are never accepted as bindings.
				if (GameInput.lastKeyCode!=Input.Keys.RIGHT_BRACKET &&
						GameInput.lastKeyCode!=Input.Keys.SHIFT_LEFT && GameInput.lastKeyCode!=Input.Keys.SHIFT_RIGHT &&
						GameInput.lastKeyCode!=Input.Keys.CONTROL_LEFT && GameInput.lastKeyCode!=Input.Keys.CONTROL_RIGHT &&
						GameInput.lastKeyCode!=Input.Keys.ALT_LEFT && GameInput.lastKeyCode!=Input.Keys.ALT_RIGHT &&
						GameInput.lastKeyCode!=Input.Keys.DEL
						) {

					// only accept keys whose name starts with a plain character
					char testChar = Input.Keys.toString(GameInput.lastKeyCode).charAt(0);

					// Accepts a key only when its libGDX name starts with a digit, ':', an
					// upper-case letter or one of the listed control characters; other keys keep
					// waiting.
					if ( (testChar>='0' && testChar<=':') || (testChar>='A' && testChar<='Z') || testChar==' ' || testChar=='\t' || testChar==27 || testChar==' ' || testChar=='\r' ) {

						GameInput.keyboardConfig[menuSelectedItem]=GameInput.lastKeyCode;
						myCanvas.activePlayer.keyboardSettings[menuSelectedItem] = GameInput.keyboardConfig[menuSelectedItem];

						// If back or action is the key just bound, locking it keeps browse from
						// treating the same press as back or confirm.
						if (GameInput.backPressed) {
							GameInput.backLocked=true;
						}
						if (GameInput.keyboardPressed[GameInput.kbAction]) {
							GameInput.keyboardLocked[GameInput.kbAction]=true;
						}

						myCanvas.GameState=12;
					}
				}
			}
		}


		// This listener returns to state 11 without the saveSettings call that the back input path
		// makes.
		GUI.renderNavigateInstructions(true, true, true, "Select", "back", new GUIListener() {
			@Override
			public void onSelected() {
				// back
				GUI.setDefaultSelected(0);
				myCanvas.GameState = 11;
			}
		});
	}



	/**
	 * Same flow as the keyboard screen, over boundButtons rows and pad 0's config, with browse in
	 * state 14 and capture in any other state.
	 */
	public static final void tickGamepadsetup(Texture controlTexture, int menuHeight) {

		if (myCanvas.paused==false) {
			uicore.renderLogo(controlTexture, menuHeight);
		}

		int i, menuY, menuX;

		menuSelectedItem2=0;

		Render.setAlpha(uicore.menuAlpha);
		menuY=(Render.height>>1);
		GUI.renderText("Gamepad setup", 0, 56+((255-uicore.menuAlpha)>>3), menuY-10, 200, 0);

		menuX=64-((255-uicore.menuAlpha)>>3);

		for (i=0; i<GameInput.boundButtons; i++) {
			GUI.renderMenuOptionInputSetup(menuX, menuY, i, 0);

			if (GameInput.cursorX>=menuX && GameInput.cursorX<=(menuX+75) && GameInput.cursorY>=menuY && GameInput.cursorY<=(menuY+10) ) {

				// only update cursor if it moved.
				if (menuSelectedItem!=menuSelectedItem2) {
					menuSelectedItem=menuSelectedItem2;
				}

			} else {
				// reset the mouse
				// if mouse cursor not on invis button, dont show!
				if (GameInput.isMouse && menuSelectedItem==menuSelectedItem2 && myCanvas.GameState==14) {
					// Limited to state 14 so capture keeps menuSelectedItem as the row being
					// rebound.
					menuSelectedItem=-1;
				}
			}

			if (menuSelectedItem==menuSelectedItem2) {
				if ((GameInput.gamepads[0].buttonPressed[GameInput.gpButtonA] && GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA]==false) ||
						(GameInput.keyboardPressed[GameInput.kbAction] && GameInput.keyboardLocked[GameInput.kbAction]==false) ||
						(GameInput.mbLeft && GameInput.mbLeftLocked==false)) {
					if (GameInput.keyboardPressed[GameInput.kbAction] ) {
						GameInput.keyboardLocked[GameInput.kbAction]=true;
					} else if (GameInput.mbLeft) {
						GameInput.mbLeftLocked=true;
					}else {
						GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA]=true;
					}

					// Capture waits while this flag is true, so the confirming press is not taken
					// as the new button.
					GameInput.lastGamepadButtonLocked=true;
					myCanvas.GameState=15;
					return;
				}
			}
			menuSelectedItem2++;
			menuY+=12;

			if (i==(GameInput.boundButtons>>1)) {
				menuX=menuX+32+64;
				menuY=(Render.height>>1);
			}


		}

		// draw reset button
		GUI.renderMenuOptionInputSetup(menuX, menuY, -1, 0);


		// game is in this state when browsing the list of bindings
		if (myCanvas.GameState==14) {

			if (GameInput.cursorX>=menuX && GameInput.cursorX<=(menuX+75) && GameInput.cursorY>=menuY && GameInput.cursorY<=(menuY+10) ) {

				if (menuSelectedItem!=menuSelectedItem2) {
					menuSelectedItem=menuSelectedItem2;
				}

			} else {
				// reset the mouse
				if (GameInput.isMouse && menuSelectedItem==menuSelectedItem2) {
					menuSelectedItem=-1;
				}
			}


			if (menuSelectedItem==menuSelectedItem2 ) {
				if ((GameInput.gamepads[0].buttonPressed[GameInput.gpButtonA] && GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA]==false) ||
						(GameInput.keyboardPressed[GameInput.kbAction] && GameInput.keyboardLocked[GameInput.kbAction]==false) ||
						(GameInput.mbLeft && GameInput.mbLeftLocked==false) ) {

					if (GameInput.keyboardPressed[GameInput.kbAction] ) {
						GameInput.keyboardLocked[GameInput.kbAction]=true;
					}else {
						GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA]=true;
					}
					for (i=0; i<GameInput.boundButtons; i++) {
						// reset buttons to the pad's own layout: -999 is the unassigned marker
						myCanvas.activePlayer.controller1[i]= -999;
					}
					// The defaults are applied after the player's entries are cleared, so the live
					// config and saved layout are both reset in one pass.
					GameInput.applyDefaultGamepadConfig();
					return;
				}
			}

			menuSelectedItem2++;

			if (menuSelectedItem>0 && GameInput.anyUpPressed(true, true)) {
				menuSelectedItem--;
			}
			if (menuSelectedItem<menuSelectedItem2-1 && GameInput.anyDownPressed(true, true)) {
				menuSelectedItem++;
			}

			// Column jumps here are sized by boundKeys, as on the keyboard screen.
			if (menuSelectedItem>(GameInput.boundKeys>>1) && GameInput.anyLeftPressed(true, true) ) {
				menuSelectedItem-=(GameInput.boundKeys>>1)+1;
			}
			if (menuSelectedItem<(GameInput.boundKeys>>1) && GameInput.anyRightPressed(true, true)) {
				menuSelectedItem+=(GameInput.boundKeys>>1)+1;
			}
			if (GameInput.backPressed && GameInput.backLocked==false) {
				GameInput.backLocked=true;
				GUI.setDefaultSelected(0);
				myCanvas.activePlayer.saveSettings();
				myCanvas.GameState = 11;
			}

		} else {
			// game is in this state when it is sitting and waiting for an input to change a command

			menuX=Render.width;
			// Places the prompt two pixels below the screen's vertical middle.
			menuY=(Render.height>>1)-16+18;

			GUI.renderText("press button for:"+GameInput.gamepadConfigNames[0][menuSelectedItem], 0, GUI.textCenter, menuY, 154, 0);

			if (GameInput.lastGamepadButtonLocked==false && GameInput.lastGamepadButton!=-1) {

				// Keeps the row's old button so a clashing row can take it in the swap below.
				int tmpButton = GameInput.gamepadConfig[0][menuSelectedItem];
				// search for used button in config, and swap

				for (i=0; i<GameInput.boundButtons; i++) {
					// Swap example: row 2 holds button 5 and row 4 holds 7; pressing 7 for row 2
					// gives row 4 button 5 and then row 2 button 7.
					if (GameInput.gamepadConfig[0][i] ==  GameInput.lastGamepadButton) {
						// this button is already in use, give that entry the old button
						GameInput.gamepadConfig[0][i] = tmpButton;
					}
				}

				GameInput.gamepadConfig[0][menuSelectedItem]=GameInput.lastGamepadButton;

				// Locking the flag and clearing pad 0's pressed state stop the captured press from
				// counting again after the return to browse.
				GameInput.lastGamepadButtonLocked = true;
				GameInput.gamepads[0].resetButtonPressed();

				// store the new button layout in the player settings
				for (i=0; i<GameInput.boundButtons; i++) {
					// The whole layout is copied, since the swap may have changed a second row
					// too.
					myCanvas.activePlayer.controller1[i] = GameInput.gamepadConfig[0][i];
				}

				myCanvas.GameState=14;
			}
		}



		GUI.renderNavigateInstructions(true, true, true, "Select", "back", new GUIListener() {
			@Override
			public void onSelected() {
				// back
				GUI.setDefaultSelected(0);
				myCanvas.GameState = 11;
			}
		});
	}


}
