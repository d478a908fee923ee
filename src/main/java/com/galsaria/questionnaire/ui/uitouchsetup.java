/*
 * Runs one tick of the touch-layout screen, drawing and handling input in the same pass. It shows
 * a title and a BACK tap area, then draws the control set chosen by uicore.menuSelectedItem (0
 * platform, 1 running, 2 driving), with arrows to step between sets, followed by the sensitivity
 * and stick-mode options. Each render*Button call reads its position from
 * activePlayer.stickX/stickY, runs handleDragging and draws, so moving a button means editing
 * those arrays. The static buttonSelected is shared by all calls, and every successful hit test
 * clears GameInput.touchReleased so one release is acted on only once.
 */
package com.galsaria.questionnaire.ui;

import com.galsaria.controller.GameInput;
import com.galsaria.questionnaire.myCanvas;
import com.galsaria.utils.GUI;
import com.galsaria.utils.GUIListener;
import com.galsaria.utils.Render;

public class uitouchsetup {

	/**
	 * Slot in stickX/stickY of the button being dragged, or -1 when none; because every
	 * handleDragging call sees it, only one button can be held at a time.
	 */
	private static int buttonSelected=-1;
	/**
	 * Distance from the button's stored position to the touch point at pickup, so the button keeps
	 * its grip point instead of jumping its corner under the finger.
	 */
	private static int buttonXOffset=0;
	private static int buttonYOffset=0;
	
	public uitouchsetup() {
	}
	
	/**
	 * Order matters: BACK is tested first, then the buttons of the chosen set, then the arrows,
	 * and each one that hits clears touchReleased, so an earlier target wins a shared release.
	 */
	public static final void tickTouchsetup() {
		GUI.renderText("drag and drop the buttons",0,GUI.textCenter,64,200,0);
		
		//back button
		GUI.renderText("BACK",0,16,16,200,0);
		
		if (GameInput.touchReleased) {
			// Hit box is x 16..48 and y 7..34, roughly around the BACK text drawn at (16,16).
			if ( (GameInput.touchX>=16) && (GameInput.touchX<=48) && (GameInput.touchY>=16-9) && (GameInput.touchY<=16+18)) {
				// Consume the tap so no later hit test in this tick also reacts to it, and let go of
				// a button being dragged.
				GameInput.touchReleased=false;
				buttonSelected=-1;
				myCanvas.GameState=11;
				return;
			}
		}
		
		// Half the screen height; the set label, arrows and both options are placed relative to
		// it.
		int py=Render.height>>1;
		
		switch (uicore.menuSelectedItem) {
		case 0:
			GUI.renderText("platform controls",0,GUI.textCenter,py,200,0);
			handlePlatformSettings();
			break;
		case 1:
			GUI.renderText("running controls",0,GUI.textCenter,py,200,0);
			handleRunningSettings();
			break;
		case 2:
			GUI.renderText("driving controls",0,GUI.textCenter,py,200,0);
			handleDrivingSettings();
			break;
		}
		
		// The left arrow exists only when a lower set exists, and the right one only below set 2,
		// so menuSelectedItem stays within 0..2.
		if (uicore.menuSelectedItem>0) {
			//left button
			int px=(Render.width>>1)-80;
			Render.dest.set(px,py,px+6,py+10);
			Render.src.set(346,152,352,162);
			Render.drawBitmap(GUI.guiImage,false);
			
			if (GameInput.touchReleased) {
				// The tap area is 32x32 centred on the arrow, larger than the 6x10 image; on a
				// 320-wide screen px is 80, so taps at x 64..96 count.
				if ( (GameInput.touchX>=px-16) && (GameInput.touchX<=px+16) && (GameInput.touchY>=py-16) && (GameInput.touchY<=py+16)) {
					GameInput.touchReleased=false;
					uicore.menuSelectedItem--;
				}
			}
		}
		
		if (uicore.menuSelectedItem<2) {
			//right button
			int px=(Render.width>>1)+80;
			Render.dest.set(px,py,px+6,py+10);
			Render.src.set(353,152,359,162);
			Render.drawBitmap(GUI.guiImage,false);
			
			if (GameInput.touchReleased) {
				if ( (GameInput.touchX>=px-16) && (GameInput.touchX<=px+16) && (GameInput.touchY>=py-16) && (GameInput.touchY<=py+16)) {
					GameInput.touchReleased=false;
					uicore.menuSelectedItem++;
				}
			}
		}
		
		
		// touchSense is kept in 1..6: onPrevious stops at 1 and also lifts any lower value to 1,
		// onNext stops at 6.
		GUI.renderMenuOptionProgress("Touch sensitivity",(Render.width>>1)-64,py+18,myCanvas.activePlayer.touchSense,6, new GUIListener() {
			@Override
			public void onPrevious() {
				if (myCanvas.activePlayer.touchSense>1) myCanvas.activePlayer.touchSense--;
				else 
					myCanvas.activePlayer.touchSense=1;
			}

			@Override
			public void onNext() {
				if (myCanvas.activePlayer.touchSense<6) myCanvas.activePlayer.touchSense++;
			}
		});
		
		// The label shows the current value of fixedStick and each selection flips it.
		GUI.renderMenuOptionThin(((myCanvas.activePlayer.fixedStick) ? "Fixed direction stick":"Floating direction stick"),(Render.width>>1)-64,py+36, new GUIListener() {
			@Override
			public void onSelected() {
				myCanvas.activePlayer.fixedStick=(!myCanvas.activePlayer.fixedStick);
			}
		});
		
	}
	
	/**
	 * The number passed to each render call is a slot in stickX/stickY, and the sets share slots,
	 * so moving A (slot 2) here moves it in the running and driving sets too.
	 */
	public static final void handlePlatformSettings() {
		
		renderLeftButton(0);
		renderRightButton(1);
		renderAButton(2);
		renderXButton(3);
		
	}

	public static final void handleRunningSettings() {
		
		renderAButton(2);
		renderXButton(3);
		
	}

	public static final void handleDrivingSettings() {
		
		renderLeftButton(0);
		renderRightButton(1);
		renderAButton(2);
		renderGassButton(7);
		
	}
	
	
	/**
	 * Called once per tick for each visible button. With nothing held, a release inside this
	 * button's box picks it up; while it is held, the button follows the touch point every tick;
	 * the next release drops it.
	 */
	public static final void handleDragging(int buttonMode) {
		//drag-drop handling
		int tx=myCanvas.activePlayer.stickX[buttonMode]-9;
		int ty=myCanvas.activePlayer.stickY[buttonMode]-9;
		
		// the gas pedal is taller than the other buttons
		int th=48;
		if (buttonMode==7) th=80;
		
		if (buttonSelected==-1) {
			if (GameInput.touchReleased) {
				if ( (GameInput.touchX>=tx) && (GameInput.touchY>=ty) && (GameInput.touchX<=tx+48) && (GameInput.touchY<=ty+th)) {
					buttonSelected=buttonMode;
					// Example: stickX 100 and a tap at 110 give offset 10, so a later touch at 150
					// puts stickX at 140.
					buttonXOffset=GameInput.touchX-myCanvas.activePlayer.stickX[buttonMode];
					buttonYOffset=GameInput.touchY-myCanvas.activePlayer.stickY[buttonMode];
					GameInput.touchReleased=false;
				}
			}
		} else {
			// Calls for the other buttons do nothing while one is held, so only the held button
			// reacts to the dropping release.
			if (buttonSelected==buttonMode) {
				if (!GameInput.touchReleased) {
					myCanvas.activePlayer.stickX[buttonMode]=GameInput.touchX-buttonXOffset;
					myCanvas.activePlayer.stickY[buttonMode]=GameInput.touchY-buttonYOffset;
				} else {
					// The release that drops the button is consumed like the one that picked it up.
					buttonSelected=-1;
					GameInput.touchReleased=false;
				}
			}
		}
		
	}

	
	/**
	 * Position is read before handleDragging updates it, so a moved button is drawn at its new
	 * spot from the next tick.
	 */
	public static final void renderLeftButton(int buttonMode) {
		int px=myCanvas.activePlayer.stickX[buttonMode];
		int py=myCanvas.activePlayer.stickY[buttonMode];

		handleDragging(buttonMode);
		
		Render.dest.set(px,py,px+30,py+30);
		Render.src.set(315,152,345,182);
		Render.drawBitmap(GUI.guiImage,false);
		Render.dest.set(px+12,py+10,px+12+6,py+10+10);
		Render.src.set(346,152,352,162);
		Render.drawBitmap(GUI.guiImage,false);
	}

	/**
	 * Same images and layout as renderLeftButton; only the boolean passed to the second drawBitmap
	 * differs.
	 */
	public static final void renderRightButton(int buttonMode) {
		int px=myCanvas.activePlayer.stickX[buttonMode];
		int py=myCanvas.activePlayer.stickY[buttonMode];
		handleDragging(buttonMode);
		
		Render.dest.set(px,py,px+30,py+30);
		Render.src.set(315,152,345,182);
		Render.drawBitmap(GUI.guiImage,false);
		Render.dest.set(px+12,py+10,px+12+6,py+10+10);
		Render.src.set(346,152,352,162);
		Render.drawBitmap(GUI.guiImage,true);
	}

	public static final void renderAButton(int buttonMode) {
		int px=myCanvas.activePlayer.stickX[buttonMode];
		int py=myCanvas.activePlayer.stickY[buttonMode];
		handleDragging(buttonMode);
		
		Render.dest.set(px,py,px+30,py+30);
		Render.src.set(339,120,369,150);
		Render.drawBitmap(GUI.guiImage,false);
	}

	public static final void renderXButton(int buttonMode) {
		int px=myCanvas.activePlayer.stickX[buttonMode];
		int py=myCanvas.activePlayer.stickY[buttonMode];
		handleDragging(buttonMode);
		
		Render.dest.set(px,py,px+30,py+30);
		Render.src.set(308,120,338,150);
		Render.drawBitmap(GUI.guiImage,false);
	}

	/**
	 * Drawn 30x79, in line with the 80-pixel hit height handleDragging uses for slot 7.
	 */
	public static final void renderGassButton(int buttonMode) {
		int px=myCanvas.activePlayer.stickX[buttonMode];
		int py=myCanvas.activePlayer.stickY[buttonMode];
		handleDragging(buttonMode);
		
		Render.dest.set(px,py,px+30,py+79);
		Render.src.set(370,119,400,198);
		Render.drawBitmap(GUI.guiImage,false);
	}
}
