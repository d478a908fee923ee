/*
 * Shows the victory screen after a king boss is defeated. init must run first: it raises the World
 * interface flags, resets the animation counters, and starts a 48-frame world shake. render is
 * then called every frame: it plays a jingle once, eases the backdrop and horizontal shift toward
 * their targets, and draws the area's crown with a VICTORY caption. After 180 frames it clears the
 * flags to close the screen. renderHighres does nothing until render has stored real UI
 * coordinates.
 */
package com.galsaria.questionnaire.ui;

import com.badlogic.gdx.graphics.Texture;
import com.galsaria.questionnaire.Globals;
import com.galsaria.questionnaire.World;
import com.galsaria.utils.Audio;
import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;

public class uikingdefeated {
    /**
     * Set by init so that render plays the jingle only on its first call after init.
     */
    private static boolean triggerFirst;

    private static int backdropHeight;
    private static int backdropTargetHeight;
    private static int uiX;
    private static int uiY;
    private static int shiftX;
    private static int shiftTargetX;
    private static int[] whiteLineY;
    private static int[] whiteLineX;
    private static int[] whiteLineXSpeed;
    private static int animDelay;
    private static int animFrame;
    private static int bragDelay;
    private static int backdropDelay;

    /**
     * Boss id passed to init.
     */
    private static int myBossID;

    public static final void init(int bossid) {
        World.inInterface = true;
        World.inKingVictory = true;

        World.inInterfaceLeftButton = false;
        World.inInterfaceRightButton = false;
        World.inInterfaceInventoryButton = false;

        myBossID = bossid;

        animFrame = 3;
        animDelay = 0;
        // Frames render counts down before it closes the victory screen.
        bragDelay = 180;

        backdropHeight = 0;
        backdropTargetHeight = 32;
        backdropDelay = 0;

        // Each of the 48 lines gets a random Y, a random X shifted left by 24 around the floor
        // sprite width, and a speed that is a multiple of 4.
        whiteLineY = new int[48];
        whiteLineX = new int[whiteLineY.length];
        whiteLineXSpeed= new int[whiteLineY.length];
        for(int tc=0;tc<whiteLineY.length;tc++) {
            whiteLineY[tc] = Globals.getRandomForcedUnseeded(48);
            whiteLineX[tc] = Globals.getRandomForcedUnseeded(48+World.floorSprite.w)-24;
            whiteLineXSpeed[tc] = (2+Globals.getRandomForcedUnseeded(8)) * 4;
        }

        shiftX = 32;
        shiftTargetX = 0;
        // -1 means render has not yet supplied coordinates, so renderHighres returns early.
        uiX = -1;
        uiY = -1;

        Audio.playSound(Audio.FX_WORLDSHAKE);
        World.worldShake = 2*24;    // how many frames worldShake should be

        triggerFirst = true;
    }

    public static final void render(Texture finterface, int nUiX, int nUiY) {
        if (triggerFirst) {
            triggerFirst = false;
            Audio.playSound(Audio.FX_JINGLESECRET);
        }

        uiX = nUiX;
        uiY = nUiY;

        // Eases only on every 4th frame, and each step halves the gap to the target. From 0 toward
        // 32 this gives 16, 24, 28 and 30, then snaps to 32 once within 2.
        if (backdropDelay>0) {
            backdropDelay--;
        } else {
            backdropDelay = 3;
            if (backdropHeight<backdropTargetHeight) {
                backdropHeight+= (backdropTargetHeight-backdropHeight)>>1;
                if (backdropHeight>=backdropTargetHeight-2) backdropHeight = backdropTargetHeight;
            } else if (backdropHeight>backdropTargetHeight) {
                backdropHeight-= (backdropHeight-backdropTargetHeight)>>1;
                if (backdropHeight<=backdropTargetHeight+2) backdropHeight = backdropTargetHeight;
            }
        }

        // Each dungeon area past the first uses the next crown item, so area 1 uses
        // itemCrownWater.
        int crownItem = Globals.itemCrownWater + (World.dungeonArea-1);
        // Sprite entries hold source x, y, width and height. The crown is drawn at double size,
        // and subtracting its width centres it on the floor sprite.
        int crownX = ((World.floorSprite.w>>1) + uiX) - Globals.itemLooks[crownItem][2];
        int crownY = (uiY + (1*76) + 38) - (Globals.itemLooks[crownItem][3]<<1);
        Render.dest.set(crownX, crownY, crownX+(Globals.itemLooks[crownItem][2]<<1), crownY + (Globals.itemLooks[crownItem][3]<<1));
        Render.src.set(Globals.itemLooks[crownItem][0], Globals.itemLooks[crownItem][1], Globals.itemLooks[crownItem][0]+Globals.itemLooks[crownItem][2], Globals.itemLooks[crownItem][1]+Globals.itemLooks[crownItem][3]);
        Render.drawBitmap(finterface, false);

        GUI.setCentered(true);
        GUI.renderText("VICTORY", 0, uiX, uiY + (1*76) +40, World.floorSprite.w, 2);
        GUI.setCentered(false);

        if (animDelay>0) {
            animDelay--;
        } else {
            animDelay = 4;
            // Every 5th frame this halves the distance, giving 32, 16, 8, 4, 2, 1, 0 toward a
            // target of 0.
            shiftX = (shiftX - shiftTargetX)>>1;
        }

        if (bragDelay>0) {
            bragDelay--;
        } else {
            // Runs on every call once the delay reaches 0, closing the interface and resetting its
            // buttons.
            World.inInterface = false;
            World.inKingVictory = false;
            World.resetInterfaceButtons();
        }
    }

    public static final void renderHighres(Texture finterface) {
        // Skips drawing until render has stored real coordinates.
        if (uiX<0) return;

        if (uiY<0) {

        }
    }

}
