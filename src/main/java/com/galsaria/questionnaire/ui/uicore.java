/*
 * Drives the title-menu scene. initMenuUI builds a fixed room with the player, a carpet and a
 * type-81 monster, then switches GameState to 4. updateInterface then runs each frame to update
 * the world, place the camera and lights, and watch for three hidden unlock inputs. The static
 * fields carry the unlock flash and the partial tap, text and gamepad input that those checks
 * share across frames. The render methods draw the logo, the crown row and the objective bar, all
 * placed relative to World.floorSprite and World.offsetX so they follow the camera.
 */
package com.galsaria.questionnaire.ui;

import com.badlogic.gdx.graphics.Texture;
import com.galsaria.controller.GameInput;
import com.galsaria.questionnaire.Globals;
import com.galsaria.questionnaire.PlayerProfile;
import com.galsaria.questionnaire.World;
import com.galsaria.questionnaire.ai.FXEntityList;
import com.galsaria.questionnaire.ai.MonsterEntity;
import com.galsaria.questionnaire.ai.MonsterEntityList;
import com.galsaria.questionnaire.ai.PlayerEntity;
import com.galsaria.questionnaire.myCanvas;
import com.galsaria.utils.Audio;
import com.galsaria.utils.Fader;
import com.galsaria.utils.GUI;
import com.galsaria.utils.Light;
import com.galsaria.utils.Rect;
import com.galsaria.utils.Render;
import com.galsaria.utils.SpriteList;

public class uicore {
	public static int menuSelectedItem=0;
	public static int menuSelectedItem2=0;
	public static int menuSelectedItem3=0;
	
	public static int menuMaxItems=0;
	public static int menuAlpha=0;
	public static boolean menuUserPickedIt=false;
	public static int flashUnlockAlpha=0;
	
	/**
	 * Target order for the gamepad unlock; addGamePadSequence compares the latest six directions
	 * against it slot by slot.
	 */
	public static int[] gamepadSequence = new int[] { Globals.UP, Globals.UP, Globals.UP, Globals.RIGHT, Globals.LEFT, Globals.DOWN }; //0=up,1=right,2=down,3=left
	/**
	 * Sliding window of the most recent directions, the same length as gamepadSequence. It stays
	 * null until initMenuUI allocates it, so addGamePadSequence must not run before that.
	 */
	public static int[] inputGamepadSequence=null;
	public static String inputText="";
	public static String dinoText="firepit";
	/**
	 * Counts taps on the type-81 monster; only the tenth tap unlocks, and initMenuUI resets it.
	 */
	public static int unlockTapCount=0;
	
	public uicore() { }
	
    /**
     * Must run before updateInterface in GameState 4. It allocates the gamepad window and clears
     * the unlock inputs, rebuilds the world and entity lists, places the player 6 pixels left of
     * the floor centre, and adds the monster that the tap check looks for.
     */
    public static final void initMenuUI(World theWorld, PlayerEntity thePlayer) {
    	uiinventory.initFadeOut();
    	
    	// A fresh int array is all zeros, which never equals the target, so no unlock fires until
    	// six real directions arrive.
    	inputGamepadSequence = new int[gamepadSequence.length];
		inputText="";
		flashUnlockAlpha=0;
		unlockTapCount=0;
    	
		FXEntityList.resetList();
		MonsterEntityList.resetList();
		theWorld.initNewGame();
		
		thePlayer.initNewGame();
		thePlayer.init(World.floorSprite.x+(World.floorSprite.w>>1)-6, World.floorSprite.y);
		
		// Puts the floor centre at half the screen width, 80 pixels above the middle;
		// updateInterface sets the camera again on every frame.
		World.setCameraDirect((Render.width>>1)-(World.floorSprite.w>>1), (Render.height>>1)-80);
		
		SpriteList.initFadeIn(null);
		Fader.initFadeIn(null);
		
		World.setRoom(80, 0, thePlayer);
		World.hasCarpet=true;
		World.setFloorCarpetSprite();
		
		World.rightEntity.aiState=300;
		World.rightEntity.aiCountdown=64;
		
		// Type 81 placed at the floor centre, 8 pixels down; updateInterface finds it by this type
		// to place the tap target.
		MonsterEntityList.add(81, World.floorSprite.x+(World.floorSprite.w>>1), World.floorSprite.y+8, 0, null);
		
		myCanvas.GameState=4;
    }
    
    /**
     * Each frame clears the sprite and light lists before theWorld.update and the entity updates
     * refill them, then adds the fixed menu lights. Only in GameState 4 does it check three hidden
     * unlock inputs that share one reward: a jingle, full flashUnlockAlpha, the player's unlock
     * flag set and settings saved.
     */
    public static final void updateInterface(World theWorld, PlayerEntity thePlayer) {
		SpriteList.resetList();
		Light.resetLights();
		theWorld.update(thePlayer);

        // Landscape puts the floor centre at a quarter of the width, and renderLogo shifts by half
        // the width to match; portrait centres it. Both put the floor a third of the way down.
        if (Render.fullScreenWidth > Render.fullScreenHeight) {
            World.setCameraDirect(
              (Render.width >> 2) - (World.floorSprite.w >> 1),
              Render.height / 3
            );
        } else {
            World.setCameraDirect(
              (Render.width >> 1) - (World.floorSprite.w >> 1),
              Render.height / 3
            );
        }

		World.handleCamera();
		
		FXEntityList.update(thePlayer, theWorld);
		MonsterEntityList.update(thePlayer, theWorld);
		
		thePlayer.update(theWorld);
		
		// get light to render our entity
		final int lightX = World.floorSprite.x;
		final int lightY = World.floorSprite.y + 16;
		
		// The three beams are left out whenever the swamp carpet is shown; the point lights below
		// are always added.
		if (!World.hasCarpetSwamp) {
			Light.addLightBeam(
				lightX + (World.floorSprite.w>>1),
				lightY + (World.floorSprite.h),
				256.0f,
				16.0f,
				0.6f,
				0.8f,
				1.0f,
				1.0f
			);
			
			Light.addLightBeam(
				lightX + (World.floorSprite.w >> 1) - 24,
				lightY + 32,
				128.0f,
				16.0f,
				0.3f,
				0.4f,
				0.6f,
				1.0f
			);
			
			Light.addLightBeam(
				lightX + (World.floorSprite.w >> 1) + 24,
				lightY + 24,
				96.0f,
				16.0f,
				0.3f,
				0.4f,
				0.6f,
				1.0f
			);
		}
		
		final int pillarX = World.floorSpritePilar.x + (World.floorSpritePilar.w >> 1);
		final int pillarY = World.floorSpritePilar.y + (World.floorSpritePilar.h - 16);
		
		Light.addLight(pillarX, pillarY+24, 256.0f, 5, 0.4f, 0.0f, 0.0f, 0.4f, true);
		Light.addLight(pillarX+48, pillarY-48, 72.0f, 5, 0.0f, 0.0f, 1.0f, 1.0f, false);
		Light.addLight(pillarX-60, pillarY-48, 96.0f, 5, 1.0f, 0.0f, 0.0f, 1.0f, false);
		
		final int floorX = World.floorSprite.x + (World.floorSprite.w >> 1);
		final int floorY = World.floorSprite.y;
		
		Light.addLight(floorX, floorY-48, 160.0f, 5, 0.0f, 0.3f, 0.8f, 1.0f, true);
		Light.addLight(floorX, floorY-120, 130.0f, 2, 0.8f, 0.6f, 0.1f, 1.0f, false);
		
		if (World.hasCarpetDesert) {
			Light.addLight(floorX, floorY, 120.0f, 5, 1.0f, 0.8f, 0.2f, 1.0f, false);
		}
		
		Light.setAmbientLight(0.3f, 0.48f, 0.52f, 1.0f);	// daylight
		
		if (myCanvas.GameState == 4) {
            // Linear search for the first type-81 entity; the result is used only if i is within
            // myListMax.
            int i = 0;
            while (i < MonsterEntityList.myList.length) {
                if (MonsterEntityList.myList[i].myType == 81) {
                    break;
                }
                i++;
            }
			
            if (i <= MonsterEntityList.myListMax) {
                final int startX = MonsterEntityList.myList[i].x + World.offsetX;
                // The tap target is a 32x32 box starting 17 pixels below the entity, moved into
                // screen space by World.offsetX and offsetY.
                final int startY = MonsterEntityList.myList[i].y + 17 + World.offsetY;
                
                if (GameInput.touchReleased && GameInput.touchX >= startX && GameInput.touchY >= startY && GameInput.touchX < startX + 32 && GameInput.touchY < startY + 32) {
                    unlockTapCount++;
                    // Clearing touchReleased consumes the tap so later handlers this frame do not
                    // see it.
                    GameInput.touchReleased = false;
                    
                    // Testing == rather than >= fires the reward once; taps 11 and up only keep
                    // counting.
                    if (unlockTapCount == 10) {
                        Audio.playSoundPitched(Audio.FX_JINGLESECRET);
                        flashUnlockAlpha = 255;
                        myCanvas.activePlayer.unlockedMailingListHatTrick = true;
                        myCanvas.activePlayer.saveSettings();
                    }
                }
            }

            if (GameInput.keyTypedNew) {
                GameInput.keyTypedNew = false;
                // Keys pile up in inputText until initMenuUI or a match clears it. indexOf matches
                // the word anywhere, so keys typed before it do not matter.
                inputText += Character.toLowerCase(GameInput.keyTyped.charValue());

                if (inputText.toLowerCase().indexOf(dinoText) >= 0) {
                    inputText = "";
                    Audio.playSoundPitched(Audio.FX_JINGLESECRET);
                    flashUnlockAlpha = 255;
                    myCanvas.activePlayer.unlockedMailingListHatTrick = true;
                    myCanvas.activePlayer.saveSettings();
                }
            }

            // Directions are recorded only while a gamepad is active, and each press shifts the
            // window.
            if (GameInput.isGamepad) {
                if (GameInput.anyUpPressed(true, true)) {
                    addGamePadSequence(Globals.UP);
                }

                if (GameInput.anyDownPressed(true, true)) {
                    addGamePadSequence(Globals.DOWN);
                }

                if (GameInput.anyLeftPressed(true, true)) {
                    addGamePadSequence(Globals.LEFT);
                }

                if (GameInput.anyRightPressed(true, true)) {
                    addGamePadSequence(Globals.RIGHT);
                }
            }
		}
	}
    
    /**
     * Shifts the window one slot left, dropping the oldest direction, appends theInput, then
     * checks every slot against gamepadSequence. Example: window [0,UP,UP,UP,RIGHT,LEFT] plus DOWN
     * becomes [UP,UP,UP,RIGHT,LEFT,DOWN], which matches and unlocks.
     */
    public static final void addGamePadSequence(int theInput) {
        int i = 1;

        while (i < inputGamepadSequence.length) {
            inputGamepadSequence[i-1] = inputGamepadSequence[i];
            i++;
        }

        inputGamepadSequence[inputGamepadSequence.length-1] = theInput;

        boolean outcome=true;
        for(i=0;i<inputGamepadSequence.length;i++) {
            if (inputGamepadSequence[i]!=gamepadSequence[i]) {
                outcome=false;
            }
        }

        if (outcome) {
            Audio.playSoundPitched(Audio.FX_JINGLESECRET);
            flashUnlockAlpha = 255;
            myCanvas.activePlayer.unlockedMailingListHatTrick = true;
            myCanvas.activePlayer.saveSettings();
        }
    }

	/**
	 * Draws the 200x60 logo centred over the floor, converting the floor centre from world to
	 * screen pixels by Render.width / World.renderW. Example: width 640, renderW 320 and floor
	 * centre 100 give 200; landscape adds 320 for 520, so the logo spans 420 to 620.
	 */
	public static final void renderLogo(Texture theSource, int yOffset) {
		Render.setAlpha(255);
		
        final int logoX = (World.offsetX + World.floorSprite.x + (World.floorSprite.w >> 1));
        final int logoXPos = (Render.width * logoX / World.renderW);
        // Adding half the width in landscape follows the quarter-width camera in updateInterface;
        // subtracting 100 centres the 200-wide logo.
        final int logoLeft = (Render.fullScreenWidth > Render.fullScreenHeight ? logoXPos + (Render.width >> 1) : logoXPos) - 100;
		
		Render.dest.set(
			logoLeft,
			24,
		    logoLeft + 100 * 2,
		    84
        );
		
		Render.src.set(
			0,
			0,
			200,
			60
        );
		
		Render.drawBitmap(theSource, false);
		
		// The banner is drawn only when a script handler exists. It is a 112x24 strip under the
		// logo, centred on the same point (minus 56), with two 9x13 pieces 95 pixels apart and
		// text centred inside it.
		if (myCanvas.myScriptHandler != null) {
            final int mailBoxX = (World.offsetX + World.floorSprite.x + (World.floorSprite.w >> 1));
            final int mailBoxXPos = (Render.width * mailBoxX / World.renderW);
            final int mailBoxLeft = (Render.fullScreenWidth > Render.fullScreenHeight ? mailBoxXPos + (Render.width >> 1) : mailBoxXPos) - 56;
			
			Render.dest.set(
				mailBoxLeft + 4,
				62,
				mailBoxLeft + 4 + 9,
                75
            );
			
			Render.src.set(
			  96,
			  92,
			  105,
			  105
            );
			
			Render.drawBitmap(myCanvas.sprites[0], false);
			
			Render.dest.set(
				mailBoxLeft + 99,
				62,
				mailBoxLeft + 99 + 9,
                75
			);
			
			Render.src.set(
			  96,
			  92,
			  105,
			  105
            );
			
			// Same source piece as the left one; only the last argument differs.
			Render.drawBitmap(myCanvas.sprites[0], true);
			
			Render.dest.set(
			  mailBoxLeft,
			  75,
			  mailBoxLeft + 56 * 2,
			  99
			);
			
			Render.src.set(
			  0,
			  174,
			  112,
			  198
			);
			
			Render.drawBitmap(myCanvas.sprites[0], false);
			
			GUI.setCentered(true);
			GUI.renderText("Dungeon Master Edition", 0, mailBoxLeft, 83, 112, 0);
			GUI.setCentered(false);
		}
		
		// The corner label is drawn at alpha 64, then alpha is restored to 255 for later draws.
		Render.setAlpha(64);
		GUI.renderText("v1.7.3", 0, 8, Render.height-8, Render.width, 0);
		Render.setAlpha(255);
	}
	
	/**
	 * Counts the crowns with a found value above zero in slots 1 to 8 (slot 0 is skipped), then
	 * lays them out in 14-pixel steps starting count*7 left of the floor centre, so the row is
	 * centred. Example: 3 crowns start 21 pixels left and span 42.
	 */
	public static final void renderCrowns(Texture theSource, int theY) {
        int crownCount = 0;
       for (int i=1;i<9;i++) {
            if (World.crownsFound[i] > 0) {
                crownCount++;
            }
        }
       
       int startXPos = (World.offsetX+World.floorSprite.x+(World.floorSprite.w>>1))-(crownCount*7);
        
       for (int i=1;i<9;i++) {
            if (World.crownsFound[i] > 0) {
            // Crown i uses itemLooks row itemCrownWater+i-1, whose columns are source x, y, width
            // and height.
            Render.dest.set(startXPos,theY,startXPos+Globals.itemLooks[Globals.itemCrownWater+i-1][2],theY+Globals.itemLooks[Globals.itemCrownWater+i-1][3]);
            Render.src.set(Globals.itemLooks[Globals.itemCrownWater+i-1][0],Globals.itemLooks[Globals.itemCrownWater+i-1][1],Globals.itemLooks[Globals.itemCrownWater+i-1][0]+Globals.itemLooks[Globals.itemCrownWater+i-1][2],Globals.itemLooks[Globals.itemCrownWater+i-1][1]+Globals.itemLooks[Globals.itemCrownWater+i-1][3]);
            Render.drawBitmap(theSource, false);
            startXPos+=14;
            }
        }
	}

    /**
     * Draws a 53x8 frame 26 pixels left of the floor centre, scaled to the screen only when the
     * render width differs. The fill is inset 1 pixel and is 51/maxCount*currentCount wide,
     * truncated. Example: 3 of 6 gives 25.5, so 25 pixels.
     */
    public static final void renderProgressBar(int currentCount, int maxCount, int yPos, String embedCode) {
        Render.setAlpha(255);
        int midX = ((World.offsetX)+(World.floorSprite.x)+(World.floorSprite.w>>1))-(53>>1);

        if (Render.width != World.renderW) {
            midX = Render.width * midX / World.renderW;
        }

        Render.dest.set(midX,yPos,midX+53,yPos+8);
        Render.src.set(203,188,256,196);
        Render.drawBitmap(GUI.guiImage, false);

        Render.dest.set(midX+1,yPos+1,midX+1+(int)(51.0f/maxCount*currentCount),yPos+7);
        Render.src.set(205,197,205+(int)(51.0f/maxCount*currentCount),203);
        Render.drawBitmap(GUI.guiImage, false);
    }

    /**
     * Prints the profile's objective count and target, the objective number (completed count plus
     * one) and embedCode in yellow, centred over the floor's screen span, moving yPos down after
     * each line. It then draws the objective's icon below: type 0 a monster sprite from
     * MonsterEntity.properties, type 2 an item from Globals.itemLooks, and type 1 nothing.
     */
    public static final void renderProgressBarText(int currentCount, int maxCount, int yPos, String embedCode) {
        int gameX = (World.offsetX)+(World.floorSprite.x);
        int sx = (Render.width * gameX / World.renderW);
        int sw = (Render.width * World.floorSprite.w / World.renderW);
        yPos+=2;

        GUI.setCentered(true);
        Render.setAlpha(140);
        GUI.renderText(PlayerProfile.currentObjectiveCount+"/"+PlayerProfile.currentObjectiveTarget, 0,sx,yPos,sw, 0);
        yPos+=20;

        GUI.renderText("objective #"+(PlayerProfile.completedObjectivesCount+1), 0,sx,yPos ,sw, 0);
        yPos+=10;

        GUI.renderText("[YELLOW]"+embedCode+"[]", 0,sx,yPos, sw, 0);
        yPos+=10;
        GUI.setCentered(false);

        Render.setAlpha(255);

        switch (PlayerProfile.currentObjectiveType) {
            case 0:
                // kill monster
                int mx = sx + (sw >> 1) - (MonsterEntity.properties[PlayerProfile.currentObjectiveEntityID][2]>>1);
                Render.dest.set(mx , yPos,mx+MonsterEntity.properties[PlayerProfile.currentObjectiveEntityID][2],yPos+MonsterEntity.properties[PlayerProfile.currentObjectiveEntityID][2]);
                Render.src.set(MonsterEntity.properties[PlayerProfile.currentObjectiveEntityID][0],MonsterEntity.properties[PlayerProfile.currentObjectiveEntityID][1],MonsterEntity.properties[PlayerProfile.currentObjectiveEntityID][0]+MonsterEntity.properties[PlayerProfile.currentObjectiveEntityID][2],MonsterEntity.properties[PlayerProfile.currentObjectiveEntityID][1]+MonsterEntity.properties[PlayerProfile.currentObjectiveEntityID][3]);
                Render.drawBitmap(myCanvas.sprites[0], false);
            break;

            case 1:
            break;

            case 2:
                // find item
                int ox = sx + (sw >> 1) - (Globals.itemLooks[PlayerProfile.currentObjectiveEntityID][2]>>1);
                Render.dest.set(ox , yPos,ox+Globals.itemLooks[PlayerProfile.currentObjectiveEntityID][2],yPos+Globals.itemLooks[PlayerProfile.currentObjectiveEntityID][2]);
                Render.src.set(Globals.itemLooks[PlayerProfile.currentObjectiveEntityID][0],Globals.itemLooks[PlayerProfile.currentObjectiveEntityID][1],Globals.itemLooks[PlayerProfile.currentObjectiveEntityID][0]+Globals.itemLooks[PlayerProfile.currentObjectiveEntityID][2],Globals.itemLooks[PlayerProfile.currentObjectiveEntityID][1]+Globals.itemLooks[PlayerProfile.currentObjectiveEntityID][3]);
                Render.drawBitmap(myCanvas.sprites[0], false);
            break;
        }
    }
}
