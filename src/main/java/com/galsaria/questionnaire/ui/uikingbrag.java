/*
 * Shows a timed boss introduction banner. init flags the interface, records the boss id, scatters
 * 48 white streaks, starts a screen shake and its sound, and arms the first-frame trigger. Each
 * render call eases the backdrop strip toward its target height and moves the streaks. It also
 * draws the player and the double-size animated boss sliding inward under a frame, with "vs" and
 * the boss name. Once bragDelay has counted down from 180 render calls, it clears the flags and
 * resets the interface buttons. renderHighres draws nothing.
 */
package com.galsaria.questionnaire.ui;

import com.badlogic.gdx.graphics.Texture;
import com.galsaria.questionnaire.Globals;
import com.galsaria.questionnaire.World;
import com.galsaria.questionnaire.ai.MonsterEntity;
import com.galsaria.questionnaire.myCanvas;
import com.galsaria.utils.Audio;
import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;

public class uikingbrag {
	private static int animFrame;
	private static int animDelay;
	
	private static int[] whiteLineY, whiteLineX, whiteLineXSpeed;
	private static int shiftX, shiftTargetX;
	
	private static int uiX, uiY;
	
	private static int backdropHeight, backdropTargetHeight, backdropDelay;
	private static int myBossID;
	/**
	 * Makes the first render after init play the miniboss sound once, separate from the shake
	 * sound played in init.
	 */
	private static boolean triggerFirst;
	
	private static int bragDelay;
	
	
	public static final void init(int bossID) {
		World.inInterface = true;
		World.inKingBrag = true;
		myBossID = bossID;
		
		animFrame = 0;
		animDelay = 0;
		bragDelay = 180;
		
		backdropHeight = 0;
		backdropTargetHeight = 32;
		backdropDelay = 0;
				
		whiteLineY = new int[48];
		whiteLineX = new int[whiteLineY.length];
		whiteLineXSpeed = new int[whiteLineY.length];
		for (int i = 0; i < whiteLineY.length; i++) {
			whiteLineY[i] = Globals.getRandomForcedUnseeded(48);
			// The -24 shift lets some streaks start left of the floor sprite.
			whiteLineX[i] = Globals.getRandomForcedUnseeded(World.floorSprite.w + 48) - 24;
			whiteLineXSpeed[i] = 2 + Globals.getRandomForcedUnseeded(8);
			// Speed is (2 + random) * 4; for example a random 3 gives 20 pixels per frame.
			whiteLineXSpeed[i] = whiteLineXSpeed[i] << 2; // times 4
		}
		
		
		shiftX = 32;
		shiftTargetX = 0;
		
		// Stays -1 until render stores the banner origin.
		uiX = uiY = -1;
		
		Audio.playSound(Audio.FX_WORLDSHAKE);
		World.worldShake = 48;
		triggerFirst = true;
	}
	
	
	
	public static final void render(Texture tmpBMP, int x, int y) {
		World.inInterfaceLeftButton = World.inInterfaceRightButton = World.inInterfaceInventoryButton = false;
		
		if (triggerFirst) {
			triggerFirst = false;
			Audio.playSound(Audio.FX_MINIBOSS);
		}
		
		uiX = x;
		uiY = y;
		// The backdrop only changes on every fourth call (the delay resets to 3 and counts down).
		if (backdropDelay > 0) {
			backdropDelay--;
		} else {
			backdropDelay = 3;
			if (backdropHeight < backdropTargetHeight) {
				// Halves the gap each step and snaps once within 2: from 0 toward 32 it goes 16,
				// 24, 28, 30, then snaps to 32.
				backdropHeight = backdropHeight + ((backdropTargetHeight - backdropHeight) >> 1);
				if (backdropHeight >= backdropTargetHeight - 2) {
					backdropHeight = backdropTargetHeight;
				}
			} else if (backdropHeight > backdropTargetHeight) {
				backdropHeight = backdropHeight - ((backdropHeight - backdropTargetHeight) >> 1);
				if (backdropHeight <= backdropTargetHeight + 2) {
					backdropHeight = backdropTargetHeight;
				}
			}
		}
		// render curtain's backdrop
		Render.setAlpha(128);
		// Tiles 32-wide strips across the whole screen, 2 * backdropHeight tall and centred on y +
		// 32.
		for (int i = 0; i < Render.width; i+=32) {
			Render.dest.set(i, y+32-backdropHeight, i+32, y+32+backdropHeight);
			Render.src.set(300, 335 - backdropHeight, 332, 335 + backdropHeight);
			Render.drawBitmap(tmpBMP, false);
		}
		Render.setAlpha(255);
		
		// render lines
		for (int i = 0; i < whiteLineY.length; i++) {
			x = uiX + whiteLineX[i];
			y = uiY + 8 + whiteLineY[i];
			Render.dest.set(x, y, x + 8, y + 1);
			Render.src.set(300, 310, 308, 311);
			Render.drawBitmap(tmpBMP, false);
			
			whiteLineX[i] += whiteLineXSpeed[i];
			// A streak that passes the floor width respawns left of the panel with a new row and
			// speed.
			if (whiteLineX[i] > World.floorSprite.w) {
				whiteLineY[i] = Globals.getRandomForcedUnseeded(48);
				whiteLineX[i] = -Globals.getRandomForcedUnseeded(48 + 32);
				whiteLineXSpeed[i] = 2 + Globals.getRandomForcedUnseeded(8);
				whiteLineXSpeed[i] = whiteLineXSpeed[i] << 2; // times 4
			}
		}
		
		Render.setAlpha(180);
		x = (uiX + (World.floorSprite.w >> 1) - 66 - 8) + 14;
		y = uiY - 21 + 7;
		Render.dest.set(x, y, x + 112, y + 104);
		Render.src.set(260, 395, 372, 499);
		Render.drawBitmap(tmpBMP, false);
		Render.setAlpha(255);
		
		
		
		// first blip, player, second, king
		x = uiX + (World.floorSprite.w >> 1) - 40 - shiftX;
		y = uiY - 4;
		Render.dest.set(x, y, x + 32, y + 32);
		Render.src.set(myCanvas.myPlayer.xOffset, myCanvas.myPlayer.yOffset, myCanvas.myPlayer.xOffset + 16, myCanvas.myPlayer.yOffset + 16);
		Render.drawBitmap(tmpBMP, false);
		
		
		x = uiX + (World.floorSprite.w >> 1) + shiftX;
		
		int bossW = MonsterEntity.properties[myBossID][2];
		int bossH = MonsterEntity.properties[myBossID][3];
		x = x - (bossW - 24);
		// The boss is drawn at double size with its base aligned. For example, bossH 24 gives y =
		// uiY + 64 - 48 + 0 = uiY + 16, and bossW 24 gives no x shift.
		y = (uiY + 64) - (bossH << 1) + (bossH - 24);
		Render.dest.set(x, y, x + (bossW << 1), y + (bossH << 1));
		// animFrame 0..3 steps across four frames laid side by side in the sprite sheet.
		Render.src.set(MonsterEntity.properties[myBossID][0] + (animFrame*bossW), MonsterEntity.properties[myBossID][1], MonsterEntity.properties[myBossID][0] + (animFrame*bossW) + bossW, MonsterEntity.properties[myBossID][1]+bossH);
		Render.drawBitmap(tmpBMP, true);
		
		
		x = (uiX + (World.floorSprite.w >> 1) - 66 - 8);
		y = (uiY - 21);
		Render.dest.set(x, y, x + 133, y + 117);
		Render.src.set(127, 395, 260, 512);
		Render.drawBitmap(tmpBMP, false);
		
		
		// text
		GUI.setCentered(true);
		GUI.renderText("vs", 0, uiX - 8, uiY + 20, World.floorSprite.w, 2);
		GUI.renderText(MonsterEntity.entityInfo[myBossID][0], 0, uiX, uiY + 116, World.floorSprite.w, 2);
		GUI.setCentered(false);
		
		// animate
		if (animDelay > 0) {
			animDelay--;
		} else {
			animDelay = 4;
			animFrame++;
			if (animFrame > 3) {
				animFrame = 0;
			}
			
			// With the target at 0, shiftX halves on every fifth call (32, 16, 8, 4, 2, 1, 0),
			// sliding both figures inward.
			shiftX = (shiftX - shiftTargetX)>>1;
		}
		
		if (bragDelay > 0) {
			bragDelay--;
		} else {
			// off we goooo!
			World.inInterface = false;
			// Clearing the flags on the same call lets the world resume on the next frame.
			World.inKingBrag = false;
			World.resetInterfaceButtons();
		}
		
	}
	
	
	public static final void renderHighres(Texture tmpBMP) {
		if (uiX >= 0 && uiY < 0) {
			
		}
	}
	
}
