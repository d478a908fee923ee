/*
 * Runs the victory screen. init resets the animation, switches GameState to 19 and resets the save
 * game. render then draws the banner, which waits 48 calls below the floor sprite and then slides
 * up one pixel per call to y 24, while the dungeon number, crowns and statistics panels are shown.
 * Once the slide ends, renderHighres blinks a device-specific continue prompt, and a tap or button
 * starts a new game and the credits.
 */
package com.galsaria.questionnaire.ui;

import com.badlogic.gdx.graphics.Texture;
import com.galsaria.controller.GameInput;
import com.galsaria.questionnaire.PlayerProfile;
import com.galsaria.questionnaire.World;
import com.galsaria.questionnaire.myCanvas;
import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;

public class uitheend {
	public static int bannerY;
	public static int aiState,aiCountdown;

	public static final void init() {
		aiState=0;
		aiCountdown=48;
		
		// the end screen state
		myCanvas.GameState=19;
		
		// reset save game file
		PlayerProfile.resetSaveGame();
	}
	
	public static final void render(Texture spriteSheet) {
	
		// y takes bannerY before the state update, so drawing lags the banner position by one
		// call.
		int y=bannerY;
		
		// State 0 pins the banner below the floor sprite for 48 calls, state 1 moves it up until
		// bannerY is 24, and state 2 leaves it there.
		switch(aiState) {
			case 0:
				bannerY=World.offsetY+World.floorSprite.y+World.floorSprite.h+8;
				
				if (aiCountdown>0) {
					aiCountdown--;
				} else {
					aiState=1;
				}
				break;
	
			case 1:
				if (bannerY>24) {
					bannerY = bannerY-1;
				}
				else {
					aiState=2;
				}
				
				break;
	
			
		}
		
		Render.setAlpha(255);
		GUI.setCentered(true);
		// 80 is about half the 159-pixel banner width, which centres it on the floor sprite.
		int x = World.offsetX + World.floorSprite.x + (World.floorSprite.w>>1) - 80 ;
		Render.dest.set(x,y-8,x+159,y+60-8);
		Render.src.set(512,256,512+159,256+60);
		Render.drawBitmap(spriteSheet, false);	
		
		
		x = World.offsetX + World.floorSprite.x;
		y = y + 14;
		GUI.setCentered(true);
		GUI.renderText("YOU WON!", 0, x, y, World.floorSprite.w, 2);
		GUI.setCentered(false);
		
		if (aiState>0) {
			// Panels are 112 wide, so x + 56 is their centre; text is shifted left by half its
			// measured width.
			x += (World.floorSprite.w>>1)-56;
			
			// The side ornaments use the same 9x13 image, drawn with the flag false on the left
			// and true on the right.
			Render.dest.set(x+4,y+24,x + 13,y + 24+13);
			Render.src.set(96,92,96+9,92+13);
			Render.drawBitmap(spriteSheet, false);

			Render.dest.set(x+99,y+24,x + 108,y + 24+13);
			Render.src.set(96,92,96+9,92+13);
			Render.drawBitmap(spriteSheet, true);

			y=y+37;
			
			Render.dest.set(x,y,x+112,y+24);
			Render.src.set(0,174,112,198);
			Render.drawBitmap(spriteSheet, false);
			
			int textWidth = GUI.calculateWidth("ON DUNGEON #"+World.level, 0); 
			GUI.renderText("ON DUNGEON #"+World.level, 0, (x+(56))-(textWidth>>1), y+8, 94, 0);
			
			Render.dest.set(x + 4,y + 24,x + 13,y + 24+13);
			Render.src.set(96,92,96+9,92+13);
			Render.drawBitmap(spriteSheet, false);

			Render.dest.set(x + 99,y + 24,x + 108,y + 24+13);
			Render.src.set(96,92,96+9,92+13);
			Render.drawBitmap(spriteSheet, true);
			
			y+=4;
			Render.dest.set(x,y+24,x+112,y+24+24);
			Render.src.set(0,174,112,198);
			Render.drawBitmap(spriteSheet, false);
			
			Render.dest.set(x+2,y+24-1,x+114,y+24+8);
			Render.src.set(112,174,224,183);
			Render.drawBitmap(spriteSheet, false);
			
			GUI.renderText("CROWNS", 0, (x+(56))-(GUI.calculateWidth("CROWNS", 0)>>1), y+24+1, 104, 0);
			uicore.renderCrowns(spriteSheet, y+24+10);
	
			Render.dest.set(x + 4,y + 48,x + 13,y + 48+13);
			Render.src.set(96,92,96+9,92+13);
			Render.drawBitmap(spriteSheet, false);

			Render.dest.set(x + 99,y + 48,x + 99+9,y + 48+13);
			Render.src.set(96,92,96+9,92+13);
			Render.drawBitmap(spriteSheet, true);

			y+=28;
	
			Render.dest.set(x,y+24,x+112,y+24+24);
			Render.src.set(0,174,112,198);
			Render.drawBitmap(spriteSheet, false);
	
			Render.dest.set(x+2,y+24-1,x+114,y+24+8);
			Render.src.set(112,174,224,183);
			Render.drawBitmap(spriteSheet, false);
	
			GUI.renderText("STATISTICS", 0, (x+(56))-(GUI.calculateWidth("STATISTICS", 0)>>1), y+24+1, 104, 0);
			
			GUI.setCentered(true);
			GUI.renderText(World.totalKills + " monsters, " + World.totalItemsFound + " items", 0, x, y+24+11, 104, 0);			
			GUI.setCentered(false);
			
			uicore.renderCrowns(spriteSheet, y+24);
		}
	}

	public static final void renderHighres(Texture spriteSheet, int tick) {
		int y=Render.height-24;
	
		if (aiState>1) {
			// The prompt blinks, shown for the first 24 of every 48 ticks.
			if ((tick%48)<24) {
				if (GameInput.isTouchscreen) {
					GUI.renderText("touch to continue", 0,(Render.width>>1)-(GUI.calculateWidth("touch to continue", 0)>>1), y, Render.width, 0);					
				} else if (GameInput.isGamepad) {
					GUI.renderText("press ~0 to continue", 0,(Render.width>>1)-(GUI.calculateWidth("press ~0 to continue", 0)>>1), y, Render.width, 0);					
				} else {
					GUI.renderText("press ~4 to continue", 0,(Render.width>>1)-(GUI.calculateWidth("press ~4 to continue", 0)>>1), y, Render.width, 0);					
				}
			}
			
			// Continue is accepted only after the slide finishes, because this whole block needs
			// aiState above 1.
			if (GameInput.isTouchscreen) {
				if (GameInput.touchReleased) {
					if (GameInput.touchX>0 && GameInput.touchY>0) {
						// Only taps with positive coordinates and above y + 16 count.
						if (GameInput.touchY<y+16) {
							GameInput.touchReleased=false;	
							myCanvas.initNewGame();
							uicredits.init();
						}
					}
				}
			} else if (GameInput.anyButtonX(true, true)) {
				myCanvas.initNewGame();
				uicredits.init();
			}
		}
	}
}
