/*
 * Shows an NPC hint dialog. init picks the hint text and sets World flags that mark an NPC
 * interface as open. render draws the title plate and text box each frame, stores the box position
 * and the low-res screen size, and closes the dialog on an Okay click or tap, a keyboard or
 * gamepad button, or a majority "okay" vote. renderHighres then draws the hint and a control
 * prompt scaled from those stored values, so render must run first; until it does, renderW and
 * renderH stay -1 and nothing is drawn.
 */
package com.galsaria.questionnaire.ui;

import com.badlogic.gdx.graphics.Texture;
import com.galsaria.controller.GameInput;
import com.galsaria.questionnaire.Globals;
import com.galsaria.questionnaire.World;
import com.galsaria.questionnaire.ai.MonsterEntity;
import com.galsaria.questionnaire.myCanvas;
import com.galsaria.utils.Audio;
import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;

public class uinpctalk {
    private static String hint;
    private static boolean isReadInsteadofTalk;
    private static int npcHintID;
    /**
     * Low-res screen size captured by render; renderHighres divides by it and the height to scale
     * coordinates.
     */
    private static int renderH;
    private static int renderW;
    private static int uiX;
    private static int uiY;

    // a negative tutorialIndex picks a random hint that differs from the last one given
    public static final void init(int tutorialIndex, MonsterEntity monsterEntity) {
        renderW = -1;
        renderH = -1;
        World.inNPC = true;
        World.inInterface = true;
        World.inInventory = false;
        World.inInterfaceInventoryButton = false;
        isReadInsteadofTalk = false;
        if (tutorialIndex < 0) {
            npcHintID = Globals.getRandom(Globals.hintItems.length);
            while (npcHintID == World.lastHintGiven) {
                npcHintID = Globals.getRandom(Globals.hintItems.length);
            }
            hint = Globals.hintItems[npcHintID];
        } else {
            if (tutorialIndex == Globals.tutorialHintTraptreasure || tutorialIndex == Globals.tutorialHintTrader) {
                isReadInsteadofTalk = true;
            }
            // Tutorial hints get an id of tutorialIndex + 100, and the index is recovered by
            // subtracting 100, so tutorial 3 gets id 103 and reads tutorialHints[3].
            npcHintID = tutorialIndex + 100;
            hint = Globals.tutorialHints[npcHintID - 100];
            if (tutorialIndex == Globals.tutorialHintTraptreasure) {
                // Only the trap-treasure hint fills its % placeholder, using the first name listed
                // for the entity's item subtype.
                hint = hint.replace("%", Globals.itemNames[monsterEntity.subType][0]);
            }
        }
        World.lastHintGiven = npcHintID;
    }

    public static final void render(Texture texture, int x, int y) {
        World.inInterface = true;
        renderW = Render.width;
        renderH = Render.height;
        uiX = x;
        uiY = y;
        // Centers the 112-pixel title plate on the floor sprite, so x = 10 with a floor width of
        // 160 gives 10 + 80 - 56 = 34.
        int titleX = x + (World.floorSprite.w >> 1) - 56;
        Render.dest.set(titleX, y, titleX + 112, y + 24);
        Render.src.set(0, 174, 112, 198);
        Render.drawBitmap(texture, false);
        if (isReadInsteadofTalk) {
            int textWidth = GUI.calculateWidth("READ", 0);
            int titleCenterX = titleX + 56;
            GUI.renderText("READ", 0, titleCenterX - (textWidth >> 1), y + 5, 94, 0);
        } else {
            int textWidth = GUI.calculateWidth("TALK", 0);
            int titleCenterX = titleX + 56;
            GUI.renderText("TALK", 0, titleCenterX - (textWidth >> 1), y + 5, 94, 0);
        }
        int boxY = World.floorSprite.y + World.floorSprite.h + World.offsetY - 18;
        int boxX = World.offsetX + World.floorSprite.x + (World.floorSprite.w >> 1) - 80;
        // The 159 by 60 box starts 80 pixels left of the floor's center and is drawn 8 pixels
        // above boxY.
        Render.dest.set(boxX, boxY - 8, boxX + 159, boxY + 60 - 8);
        Render.src.set(512, 256, 671, 316);
        Render.drawBitmap(texture, false);
        // Replaces the x and y stored above with the text origin inside the box, which
        // renderHighres reads.
        uiX = boxX + 24;
        uiY = boxY + 8;
        if (GameInput.isMouse || GameInput.isTouchscreen) {
            int buttonY = World.buttonYOffset;
            int buttonX = World.offsetX + (World.floorSprite.w >> 1) + 8 + (World.rightButtonXoffset >> 4);
            GUI.renderText("Okay", 0, (buttonX + 24) - (GUI.calculateWidth("Okay", 0) >> 1), buttonY + 8, 48, 0);
            // On a touchscreen only the touch test runs, even if a mouse is also present; clearing
            // touchReleased consumes the release.
            if (GameInput.isTouchscreen && GameInput.touchReleased) {
                if (GameInput.touchX >= buttonX && GameInput.touchX <= buttonX + 48 && GameInput.touchY >= buttonY && GameInput.touchY <= buttonY + 24) {
                    GameInput.touchReleased = false;
                    World.inNPC = false;
                }
            } else if (GameInput.isMouse && !GameInput.mbLeftLocked && GameInput.mbLeft && GameInput.cursorX >= buttonX && GameInput.cursorX <= buttonX + 48 && GameInput.cursorY >= buttonY && GameInput.cursorY <= buttonY + 24) {
                // Locking the left button consumes the press so a held button does not count
                // again.
                GameInput.mbLeftLocked = true;
                World.inNPC = false;
            }
        } else if (GameInput.isKeyboard || GameInput.isGamepad) {
            // Either the X button or a back press closes the dialog.
            if (GameInput.anyButtonX(true, true)) {
                World.inNPC = false;
            } else if (GameInput.anyBackPressed(true, true)) {
                World.inNPC = false;
            }
        }
        // The vote is checked only when a script handler exists and manual play is off.
        if (myCanvas.myScriptHandler != null && !myCanvas.twitchSetting_ManualPlay && myCanvas.myScriptHandler.gotMajorityVote("okay", "")) {
            World.inNPC = false;
        }
        // Runs whenever inNPC is false after the checks, clearing the interface flag and buttons
        // and playing the choose sound.
        if (!World.inNPC) {
            World.inInterface = false;
            World.resetInterfaceButtons();
            Audio.playUIChoose();
        }
    }

    public static final void renderHighres(Texture texture) {
        if (renderW >= 0 && renderH >= 0) {
            int lowresX = uiX;
            int lowresY = uiY;
            // Maps low-res points to the current size: uiX 100 with renderW 320 and width 1280
            // gives 400. The 120-pixel text width is scaled the same way.
            int textX = (Render.width * lowresX) / renderW;
            int textY = (Render.height * lowresY) / renderH;
            GUI.renderText(hint, 0, textX, textY, (Render.width * 120) / renderW, 0);
            int promptY = Render.height - 24;
            int lowresPromptX = World.offsetX + 24;
            int promptX = (Render.width * lowresPromptX) / renderW;
            // Mouse and touch users get no prompt here because they use the Okay button from
            // render.
            if (GameInput.isKeyboard) {
                GUI.renderText("~6 : done", 0, promptX, promptY, 200, 0);
            } else if (GameInput.isGamepad) {
                GUI.renderText(GameInput.getVisualMapping(0, GameInput.gpButtonB, "~1") + " : done", 0, promptX, promptY, 200, 0);
            }
        }
    }
}
