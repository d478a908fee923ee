/*
 * Draws the codex overlay, which has a monster page, an item page and a stats page, and handles
 * its input and its open and close animation. Each frame takes two passes over shared static
 * state. render draws the low-resolution sprites, tabs and arrows, reads input, builds itemInfo
 * and advances the animation and fade timers. renderHighRes then scales those same coordinates to
 * the full screen and draws the text, larger monster sprites and the reveal mask. init has to run
 * first, because it allocates the arrays both passes index into. render clears World.inCodex once
 * the closing animation ends, and then gives the interface back.
 */
package com.galsaria.questionnaire.ui;

import com.badlogic.gdx.graphics.Texture;
import com.galsaria.controller.GameInput;
import com.galsaria.questionnaire.Globals;
import com.galsaria.questionnaire.PlayerProfile;
import com.galsaria.questionnaire.World;
import com.galsaria.questionnaire.ai.MonsterEntity;
import com.galsaria.questionnaire.myCanvas;
import com.galsaria.utils.Audio;
import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;

public class uicodex {
    /**
     * Page ids, used both as codexPage values and as indices into codexItemPerPage. Up and down
     * keys move between them by plus or minus one, so their 0, 1, 2 order is also the navigation
     * order.
     */
    public static final int codexPageMonsters = 0, codexPageItems = 1, codexPageStats = 2;

    /**
     * Render.width and Render.height as they stood during the last render call. renderHighRes
     * divides by them to map low-resolution codex coordinates to the current screen size, and it
     * draws nothing while either is still zero.
     */
    private static int renderW, renderH;
    /**
     * codexX and codexY are the low-resolution centre of the codex panel, set in render and reused
     * by renderHighRes. codexAnimFrame, codexAnimDelay and codexResize step together during
     * opening and closing. codexAnimState is 0 while opening, 1 while open and 2 while closing.
     */
    public static int codexItem, codexX, codexY, codexPage, codexAnimFrame, codexAnimState, codexAnimDelay;
    public static float codexResize;
    /**
     * Grid of 14 columns by 12 cells for the paper reveal effect. Each cell counts from 0 up to 5
     * and is drawn until it reaches 5. The second array holds the frames each cell still waits
     * before its next step.
     */
    private static int[][] newInfoMask, newInfoMaskDelay;
    /**
     * Alpha for fading in a newly unlocked sprite. It grows by 8 each open frame up to 255, and
     * the new flag is cleared once it reaches 255.
     */
    private static int alphaNewEntry;
    /**
     * Set at the end of each renderHighRes detail pass and cleared again if any mask cell was
     * still drawn. Its value from the previous frame decides whether new-entry flags may be
     * cleared.
     */
    private static boolean allNewInfoRevealed;
    /**
     * Numbers of codex-visible monsters and items, counted once in init and shown as the totals of
     * the high-res counters.
     */
    private static int maxCodexItems, maxCodexMonsters;
    /**
     * Description text that the low-resolution page pass builds and renderHighRes prints, so it
     * always lags by nothing within a frame but depends on render running first.
     */
    private static String itemInfo;
    /**
     * Eight random photo-frame looks, one variant index and one rotation each, picked by codexItem
     * modulo 8. Entries 8 apart therefore share a look, and the looks change on every init.
     */
    private static int[] rotationAnglesPerItem, photographIdexPerItem;

    /**
     * True when init found GameState 10. On close it makes render restore GameState 10 instead of
     * resetting the interface buttons.
     */
    private static boolean switchToSettings;

    /**
     * Remembers the selected entry for each page, so switching tabs returns to the last entry
     * viewed there. A negative value means no entry, which triggers findFirstItemInCodex.
     */
    public static int[] codexItemPerPage;

    /**
     * Opens the codex on startPage at startItem and resets every piece of state used by render and
     * renderHighRes. When a script handler exists and streamerIgnoreCodex is set, the call does
     * nothing unless force is true, so callers must not assume the arrays exist afterwards.
     */
    public static final void init(int startItem, int startPage, boolean force) {
        if (myCanvas.myScriptHandler!=null && myCanvas.streamerIgnoreCodex && !force) return;
        // Randomises the eight photo-frame slots. Rotation takes the random value from
        // getRandom(8) and shifts it down by 4.
        rotationAnglesPerItem = new int[8];
        photographIdexPerItem = new int[8];
        for (int i=0; i<photographIdexPerItem.length; i++) {
            photographIdexPerItem[i] = Globals.getRandom(2);
            rotationAnglesPerItem[i] = Globals.getRandom(8)-4;
        }

        // These World flags mark the game as inside the codex interface. render clears inInterface
        // and inCodex again once the closing animation finishes.
        World.inInterface = true;
        World.inCodex = true;
        World.inInterfaceLeftButton = false;
        World.inInterfaceInventoryButton = false;

        // Starts the opening animation at frame column 256 with scale 1. The closing animation
        // returns to exactly these values.
        codexAnimFrame = 256;
        codexResize = 1f;
        codexAnimState = 0;

        itemInfo = null;

        // Every page first defaults to the last monster and last item recorded by World, and stats
        // uses 0. The requested page is then overwritten with startItem.
        codexItemPerPage = new int[3];
        for (int i=0; i<codexItemPerPage.length; i++) {
            codexItemPerPage[i] = -1;
        }

        codexItemPerPage[codexPageMonsters] = World.lastEntity;
        codexItemPerPage[codexPageItems] = World.lastItem;
        codexItemPerPage[codexPageStats] = 0;

        codexPage = startPage;
        codexItem = startItem;
        codexItemPerPage[codexPage] = codexItem;



        alphaNewEntry = 0;
        // A 14 by 12 mask grid. initPaperFadeIn must follow immediately, since it fills the delay
        // table and needs both arrays already allocated.
        newInfoMask = new int[14][12];
        newInfoMaskDelay = new int[newInfoMask.length][newInfoMask[0].length];
        initPaperFadeIn();

        switchToSettings = false;

        // GameState 10 is swapped for 18 while the codex is open, and switchToSettings records
        // that 10 has to be restored on close.
        if (myCanvas.GameState == 10) {
            myCanvas.GameState = 18;
            switchToSettings = true;
        }



        // Only the first 72 monster rows are counted, and a monster counts when its propHidden
        // value is 0.
        maxCodexMonsters  = 0;
        for (int i=0; i<72; i++) {
            if (MonsterEntity.properties[i][MonsterEntity.propHidden] == 0) {
                maxCodexMonsters++;
            }
        }
        // An item counts when its itemShowInCodex value is exactly 1, scanning the first 72 item
        // rows.
        maxCodexItems = 0;
        for (int i=0; i<72; i++) {
            if (Globals.itemLooks[i][Globals.itemShowInCodex] == 1) {
                maxCodexItems++;
            }
        }

        Audio.playUIChoose();
    }

    /**
     * Restarts the reveal effect. Every mask cell goes back to 0, gets a fresh random start delay,
     * and allNewInfoRevealed goes back to false. It is called on open, on tab or page change and
     * on every arrow browse, so each newly shown entry fades in again.
     */
    public static final void initPaperFadeIn() {
        for (int y=0; y<newInfoMask.length; y++) {
            for (int x=0; x<newInfoMask[0].length; x++) {
                newInfoMask[y][x] = 0;
                // Giving each cell its own random delay makes the cells start uncovering at
                // different frames instead of all at once.
                newInfoMaskDelay[y][x] = Globals.getRandomForcedUnseeded(12);
            }
        }
        allNewInfoRevealed = false;
    }

    /**
     * Picks a fallback entry when a page has no valid remembered entry. The monster page returns 0
     * without checking visibility. The item page returns the lowest unlocked item index, or -1
     * when nothing is unlocked. The stats page falls through to -1.
     */
    public static final int findFirstItemInCodex() {
        int tempItem = -1;

        switch (codexPage) {
            case uicodex.codexPageMonsters:
                tempItem = 0;
                break;
            case uicodex.codexPageItems:
                // Scans indices 0 through itemMax inclusive, so codexItemUnlocks needs itemMax + 1
                // rows.
                for (tempItem=0; tempItem<=Globals.itemMax; tempItem++) {
                    if (PlayerProfile.codexItemUnlocks[tempItem][0]) {
                        break;
                    }
                }
                // The loop only passes itemMax when no item was unlocked, so -1 then signals an
                // empty item page.
                if (tempItem>Globals.itemMax) {
                    tempItem = -1;
                }
                break;

        }

        return tempItem;
    }

    /**
     * Low-resolution pass, called once per frame while the codex is shown. It draws the header and
     * runs the animation state machine: growing the icon, then showing the page with tabs and
     * input, then shrinking it and closing. It also sets renderW, renderH, codexX and codexY for
     * renderHighRes, and when closing completes it hands control back to the interface or to
     * GameState 10.
     */
    public static final void render(Texture imgSrc, int startx, int starty) {
        // Saved here and not read later in this method, so renderHighRes scales relative to the
        // size at which this pass drew.
        renderW = Render.width;
        renderH = Render.height;

        // Panel centre: the floor sprite's x offset plus half its width, added to startx. The
        // panel centre sits 80 pixels below starty.
        codexX = startx + World.floorSprite.x + (World.floorSprite.w>>1);
        codexY = starty + 80;

        int tempY, tempX, tempW, alpha=255;

        Render.setAlpha(alpha);
        // A 112 by 24 header banner centred on the floor sprite. The title is then centred on the
        // banner's midpoint, tempX + 56.
        tempX = startx+(World.floorSprite.w>>1)-56;
        Render.dest.set(tempX, starty, tempX+112, starty+24);
        Render.src.set(0, 174, 112, 198);
        Render.drawBitmap(imgSrc, false);
        // The stats page gets its own title, and the other two pages share the codex title.
        if (codexPage==uicodex.codexPageStats) {
            tempW = GUI.calculateWidth("STATS", 0);
            GUI.renderText("STATS", 0, (tempX+56)-(tempW>>1), starty+5, 94, 0);
        } else {
            tempW = GUI.calculateWidth("CODEX", 0);
            GUI.renderText("CODEX", 0, (tempX+56)-(tempW>>1), starty+5, 94, 0);
        }

        switch (codexAnimState) {
            case 0:
                if (codexAnimDelay>0) {
                    codexAnimDelay--;
                } else {
                    // The frame only advances when the delay reaches 0, and then the delay is
                    // reset to 4, so one step happens every fifth call.
                    codexAnimDelay = 4;
                    codexAnimFrame+=44;
                    codexResize+=0.4f;
                    // Worked example from init: frames run 256, 300, 344, 388, then 432, which is
                    // clamped back to 388 and switches to state 1. That makes four steps, raising
                    // the scale from 1.0 to 2.6 in 0.4 increments.
                    if (codexAnimFrame>388) {
                        codexAnimFrame=388;
                        codexAnimState = 1;
                    }
                }
                // A 44 by 32 icon frame centred on the panel, scaled by codexResize while it
                // grows.
                Render.dest.set(codexX-22, codexY-16, codexX+22, codexY+16);
                Render.src.set(codexAnimFrame, 97, codexAnimFrame+44, 129);
                Render.drawBitmapScaled(GUI.guiImage, Render.src, Render.dest, codexResize, false);
                break;
            case 1:

                // Once open, the panel is drawn as a 160 by 75 top part followed by a 32-pixel
                // strip that starts at codexY + 21.
                Render.dest.set(codexX-80, codexY-54, codexX+80, codexY+21);
                Render.src.set(258, 0, 418, 75);
                Render.drawBitmap(GUI.guiImage, false);

                Render.dest.set(codexX-80, codexY+21, codexX+80, codexY+32+21);
                Render.src.set(258, 63, 418, 95);
                Render.drawBitmap(GUI.guiImage, false);

                // The tab row starts 11 pixels inside the panel's left edge, 51 pixels below
                // codexY.
                tempY = codexY+51;
                tempX = (codexX-80)+11;

                // Three tabs spaced 22 pixels apart. The current page's tab is drawn 18 pixels
                // tall from source row 0, and the others 9 pixels tall from source row 9.
                for (int i=0; i<=2; i++) {
                    if (i!=codexPage) {
                        Render.dest.set(tempX, tempY, tempX+17, tempY+9);
                        Render.src.set(419+(i*18), 9, 436+(i*18), 18);
                        Render.drawBitmap(GUI.guiImage, false);
                    } else {
                        Render.dest.set(tempX, tempY, tempX+17, tempY+18);
                        Render.src.set(419+(i*18), 0, 436+(i*18), 18);
                        Render.drawBitmap(GUI.guiImage, false);
                    }



                    // Touch needs a released touch and mouse needs an unlocked left press. The hit
                    // box reaches 9 pixels above the tab top so the short unselected tabs are
                    // still easy to hit. Clicking the current page's tab is ignored.
                    if ((i != codexPage && ((GameInput.isTouchscreen && GameInput.touchReleased && GameInput.touchX>=tempX && GameInput.touchX<=tempX+17 && GameInput.touchY>=tempY-9 && GameInput.touchY<=tempY+18) || (GameInput.isMouse && !GameInput.mbLeftLocked && GameInput.mbLeft && GameInput.cursorX >= tempX && GameInput.cursorX <= tempX+17 && GameInput.cursorY >= tempY-9 && GameInput.cursorY <= tempY+18)))) {
                        // The current entry is saved before switching so that coming back to this
                        // tab restores it.
                        codexItemPerPage[codexPage] = codexItem;
                        alphaNewEntry = 0;
                        initPaperFadeIn();
                        codexPage = i;
                        codexItem = codexItemPerPage[codexPage];
                        // The negative check comes first so a missing entry never indexes
                        // MonsterEntity.properties. The check only rejects hidden entries on the
                        // monster page.
                        if (codexItem < 0 || codexPage ==  codexPageMonsters && MonsterEntity.properties[codexItem][MonsterEntity.propHidden] == 1) {
                            codexItem = findFirstItemInCodex();
                        }
                    }
                    tempX+=22;
                }

                // With keyboard or gamepad, up and down step between pages and stop at the first
                // and last page with no wrap. The current entry is stored every frame, so it is
                // already saved when a page change happens.
                if (GameInput.isKeyboard || GameInput.isGamepad) {
                    boolean updatePage = false;
                    codexItemPerPage[codexPage] = codexItem;
                    if (GameInput.anyUpPressed(true, true) && codexPage>0) {
                        codexPage--;
                        updatePage = true;
                    } else {
                        if (GameInput.anyDownPressed(true, true) && codexPage<codexPageStats) {
                            codexPage++;
                            updatePage = true;
                        }
                    }
                    // Same reset as a tab click: restart the fade and reveal, then restore the
                    // page's remembered entry or fall back to findFirstItemInCodex.
                    if (updatePage) {
                        alphaNewEntry = 0;
                        initPaperFadeIn();
                        codexItem = codexItemPerPage[codexPage];
                        if (codexItem < 0 || codexPage ==  codexPageMonsters && MonsterEntity.properties[codexItem][MonsterEntity.propHidden] == 1) {
                            codexItem = findFirstItemInCodex();
                        }
                    }
                }

                // The page pass may move codexItem through the arrows, so it must run before
                // renderHighRes reads codexItem and itemInfo.
                switch (codexPage) {
                    case uicodex.codexPageMonsters:
                        renderMonsterPage(imgSrc);
                        break;
                    case uicodex.codexPageItems:
                        renderItemPage(imgSrc);
                        break;
                    case uicodex.codexPageStats:
                        renderStats();
                        break;
                }

                tempY = World.buttonYOffset;
                // The share button only exists on touchscreens when World reports a snapshot to
                // share and myCanvas.myShare is set. A hit clears touchReleased so no other
                // control reacts to the same touch.
                if (GameInput.isTouchscreen && World.hasSnapshotShare && myCanvas.myShare != null) {
                    tempX = (World.offsetX+(World.floorSprite.w>>1))-56-(World.leftButtonXoffset>>4);
                    GUI.renderText("SHARE", 0, (tempX+24)-(GUI.calculateWidth("SHARE", 0)>>1), tempY+8, 48, 0);

                    if (GameInput.touchReleased && GameInput.touchX>=tempX && GameInput.touchX<=tempX+48 && GameInput.touchY>=tempY && GameInput.touchY<=tempY+24) {
                        GameInput.touchReleased = false;
                        myCanvas.myShare.doShare("sirq.png", World.snapshotShareText);
                    }
                }

                // The done button sits 8 pixels right of the floor centre. Its label and the
                // horizontal offset are only applied for mouse or touch, which keyboard and
                // gamepad users close with keys instead.
                tempX = (World.offsetX+(World.floorSprite.w>>1))+8;
                if (GameInput.isMouse || GameInput.isTouchscreen) {
                    tempX += (World.rightButtonXoffset>>4);
                    GUI.renderText("DONE", 0, (tempX+24)-(GUI.calculateWidth("DONE", 0)>>1), tempY+8, 48, 0);
                }

                // Input priority: a released touch is only tested against the done box, an
                // unlocked mouse press only against the same box, and keys are read only when
                // neither of those is active. Any match sets state 2 to start closing.
                if (GameInput.isTouchscreen && GameInput.touchReleased) {
                    if (GameInput.touchX>=tempX && GameInput.touchX<=tempX+48 && GameInput.touchY>=tempY && GameInput.touchY<=tempY+24) {
                        GameInput.touchReleased = false;
                        codexAnimState = 2;
                    }
                } else {
                    if (GameInput.isMouse && !GameInput.mbLeftLocked && GameInput.mbLeft) {
                        if (GameInput.cursorX>=tempX && GameInput.cursorX<=tempX+48 && GameInput.cursorY>=tempY && GameInput.cursorY<=tempY+24) {
                            GameInput.mbLeftLocked = true;
                            codexAnimState = 2;
                        }
                    } else {
                        // Closes on any back input, or on the map key or gamepad option button
                        // when each is pressed and not locked.
                        if (GameInput.anyBackPressed(true, true)||GameInput.keyboardPressed[GameInput.kbMap] && !GameInput.keyboardLocked[GameInput.kbMap] || GameInput.gamepads[0].buttonPressed[GameInput.gpOption] && !GameInput.gamepads[0].buttonLocked[GameInput.gpOption]) {
                            codexAnimState = 2;
                        }
                    }
                }

                // From 0 the alpha reaches 255 after 32 frames, because 32 × 8 = 256 is clamped.
                alphaNewEntry+=8;
                if (alphaNewEntry>=255) {
                    alphaNewEntry = 255;
                }
                // Each mask cell counts down its random delay, then steps up once every fifth
                // frame and stops at 5. A cell with start delay d is fully uncovered after d + 21
                // frames.
                for (int y=0; y<newInfoMask.length; y++) {
                    for (int x=0; x<newInfoMask[0].length; x++) {
                        if (newInfoMaskDelay[y][x]>0) {
                            newInfoMaskDelay[y][x]--;
                        } else {
                            newInfoMaskDelay[y][x] = 4;
                            newInfoMask[y][x]++;
                            if (newInfoMask[y][x]>5) {
                                newInfoMask[y][x] = 5;
                            }
                        }
                    }
                }
                break;

            case 2:
                if (codexAnimDelay>0) {
                    codexAnimDelay--;
                } else {
                    // Closing mirrors opening: from 388 the frames step 344, 300, 256, then 212,
                    // which is clamped to 256, and codexResize shrinks by the same 0.4 per step.
                    codexAnimDelay = 4;
                    codexAnimFrame-=44;
                    codexResize-=0.4f;
                    // Reaching the first frame ends the codex. Clearing World.inCodex here is what
                    // the check after the switch reacts to.
                    if (codexAnimFrame<256) {
                        codexAnimFrame=256;
                        World.inCodex = false;
                    }
                }
                Render.dest.set(codexX-22, codexY-16, codexX+22, codexY+16);
                Render.src.set(codexAnimFrame, 97, codexAnimFrame+44, 129);
                Render.drawBitmapScaled(GUI.guiImage, Render.src, Render.dest, codexResize, false);
                break;
        }



        // This runs in the same call that finished closing. It releases the interface, restores
        // GameState 10 when init had swapped it, otherwise resets World's interface buttons, and
        // plays the confirm sound.
        if (!World.inCodex) {
            World.inInterface = false;
            if (switchToSettings) {
                myCanvas.GameState = 10;
            } else {
                World.resetInterfaceButtons();
            }
            Audio.playUIChoose();
        }
    }

    /**
     * Draws the monster page: browse arrows, photo frame, small sprites and the description text.
     * Monster rows are used as source rectangles, with indices 0 and 1 as the sheet x and y and 2
     * and 3 as width and height. A monster can only be selected when it is not hidden and its
     * first unlock flag is set. Sprites larger than 24 pixels are left for renderHighRes.
     */
    public static final void renderMonsterPage(Texture imgSrc) {
        int tempY=codexY-54, tempX=codexX-80;
        int tempItem = -1, tempHigh=0;
        float scale;

        // renderBrowseLeft has already decremented codexItem on a press. The loop then keeps
        // stepping down past hidden or locked entries, jumping from below 0 to 72, and stops only
        // on an entry that is visible and unlocked.
        if (renderBrowseLeft(tempX+8, tempY+32, codexItem>0)) {
            // skip hidden or not yet photographed monsters, wrapping around to the end
            while (MonsterEntity.properties[codexItem][MonsterEntity.propHidden] == 1 || !PlayerProfile.codexMonsterUnlocks[codexItem][0]) {
                codexItem--;
                if (codexItem<0) {
                    codexItem = 72;
                }
            }
        }
        // Finds the next visible, unlocked monster above the current one, with 72 as the last
        // index. When none exists, tempItem equals codexItem and the right arrow is inactive.
        tempItem = codexItem+1;
        while (tempItem<=72 && (MonsterEntity.properties[tempItem][MonsterEntity.propHidden] == 1 || !PlayerProfile.codexMonsterUnlocks[tempItem][0])) {
            tempItem++;
        }
        if (tempItem > 72) tempItem = codexItem;
        // renderBrowseRight increments codexItem by one, and this assignment replaces that with
        // the found index. For example, at entry 3 with 4 hidden and 5 locked, tempItem is 6 and a
        // press jumps straight to 6.
        if (renderBrowseRight(tempX+64, tempY+32, tempItem>codexItem)) {
            codexItem = tempItem;
        }

        // An invalid current entry shows a placeholder and clears itemInfo, so renderHighRes
        // prints nothing from an earlier entry.
        if (codexItem<0 || !PlayerProfile.codexMonsterUnlocks[codexItem][0] || MonsterEntity.properties[codexItem][MonsterEntity.propHidden] == 1) {

            GUI.renderText("...", 0, (codexX-40)-(GUI.calculateWidth("...", 1)>>1), tempY+26, 68, 1);
            itemInfo = "";
            return;
        }

        // Scale is 1 when both sides are 24 or less, 0.8 when both are 30 or less but one is above
        // 24, and 0.5 when either side is above 30.
        scale = 1f;
        if (MonsterEntity.properties[codexItem][2]<=30 && MonsterEntity.properties[codexItem][3] <= 30) {
            if (MonsterEntity.properties[codexItem][2]>24 || MonsterEntity.properties[codexItem][3]>24) {
                scale = 0.8f;
            }
        } else {
            scale = 0.5f;
        }

        // The photo frame is offset so its 43 by 45 box sits around the sprite centre at tempX +
        // 42.
        renderSnapShot(tempX+42-19, tempY+14-5);

        // Horizontal centring uses the unscaled width, while the height is scaled so the sprite's
        // bottom stays on the line tempY + 40.
        tempX = (tempX+42)-(MonsterEntity.properties[codexItem][2]>>1);
        tempHigh = (int)(MonsterEntity.properties[codexItem][3]*scale);

        // Only sprites up to 24 by 24 are drawn in this low-resolution pass, so here the scale is
        // always 1. Larger ones are drawn at native size by renderHighRes.
        if (MonsterEntity.properties[codexItem][2]<=24 && MonsterEntity.properties[codexItem][3]<=24) {
            Render.dest.set(tempX, (tempY+14+26)-tempHigh, tempX+MonsterEntity.properties[codexItem][2], tempY+14+26);
            Render.src.set(MonsterEntity.properties[codexItem][0], MonsterEntity.properties[codexItem][1], MonsterEntity.properties[codexItem][0]+MonsterEntity.properties[codexItem][2], MonsterEntity.properties[codexItem][1]+MonsterEntity.properties[codexItem][3]);
            Render.drawBitmapScaled(imgSrc, Render.src, Render.dest, scale, false);

            Render.setAlpha(255);
        }

        // Text at level 1 is always shown. The [RED] markup marks it while the monster's first
        // unlock is still flagged as new.
        if (PlayerProfile.isCodexUnlockMonsterNew(codexItem, 0)) {
            itemInfo = "[RED]"+MonsterEntity.entityInfo[codexItem][1]+"[]";
        } else {
            itemInfo = MonsterEntity.entityInfo[codexItem][1];
        }

        // Levels 2 and 3 are appended after a blank line only when their text is not empty and
        // that level is unlocked. Each one is red while its own new flag is set.
        if (MonsterEntity.entityInfo[codexItem][2] != "" && PlayerProfile.getCodexUnlockMonster(codexItem, 2)) {
            if (PlayerProfile.isCodexUnlockMonsterNew(codexItem, 2)) {
                itemInfo += "\n\n[RED]"+MonsterEntity.entityInfo[codexItem][2]+"[]";
            } else {
                itemInfo += "\n\n"+MonsterEntity.entityInfo[codexItem][2];
            }
        }

        if (MonsterEntity.entityInfo[codexItem][3] != "" && PlayerProfile.getCodexUnlockMonster(codexItem, 3)) {
            if (PlayerProfile.isCodexUnlockMonsterNew(codexItem, 3)) {
                itemInfo += "\n\n[RED]"+MonsterEntity.entityInfo[codexItem][3]+"[]";
            } else {
                itemInfo += "\n\n"+MonsterEntity.entityInfo[codexItem][3];
            }
        }

        // A monster type flagged in World.genocideTypes gets an extra red line.
        if (World.genocideTypes[codexItem]) {
            itemInfo += "\n\n[RED]Banished by royal decree.[]";
        }
    }

    /**
     * Draws the item page: arrows between unlocked items, the photo frame, the item sprite and the
     * description. It returns at once when codexItem is negative, which happens when
     * findFirstItemInCodex found no unlocked item. Item rows use indices 0 to 3 as source x, y,
     * width and height.
     */
    public static final void renderItemPage(Texture imgSrc) {
        if (codexItem < 0) return;
        int index = codexItem-1, tempX, tempY;


        tempX=codexX-80;
        tempY=codexY-54;

        int scale = 1;

        // Searches downward for the nearest unlocked item. If none exists, index falls back to
        // codexItem, which leaves the left arrow inactive.
        while (index>=0 && !PlayerProfile.codexItemUnlocks[index][0]) {
            index--;
        }
        if (index<0) index = codexItem;
        // renderBrowseLeft decrements codexItem on a press, and the search result then replaces
        // it, skipping any locked items in between.
        if (renderBrowseLeft(tempX+8, tempY+32, index < codexItem)) {
            codexItem = index;
        }
        // The same search upward to itemMax for the right arrow.
        index = codexItem+1;
        while (index<=Globals.itemMax && !PlayerProfile.codexItemUnlocks[index][0]) {
            index++;
        }
        if (index > Globals.itemMax) index = codexItem;
        if (renderBrowseRight(tempX+64, tempY+32, index > codexItem)) {
            codexItem = index;
        }

        // Items up to 24 by 24 are drawn at double scale, and larger items at scale 1.
        if (Globals.itemLooks[codexItem][2] <= 24 && Globals.itemLooks[codexItem][3] <= 24) {
            scale = 2;
        }

        // A new item fades in with alphaNewEntry, and its new flag is cleared on the first frame
        // the alpha reaches 255. The alpha stays set for the photo frame and the sprite drawn
        // after it.
        if (PlayerProfile.isCodexUnlockItemNew(codexItem, 0)) {
            Render.setAlpha(alphaNewEntry);
            if (alphaNewEntry == 255) {
                PlayerProfile.unsetItemNewUnlock(codexItem, 0);
            }
        }

        // The same frame position as on the monster page, computed directly from codexX and
        // codexY.
        renderSnapShot(codexX-80+42-19, codexY-54+14-5);

        // The sprite is centred on codexX - 38 with its bottom at codexY - 15, using the unscaled
        // width and height for the destination box.
        tempX = ((codexX-80+42)-(Globals.itemLooks[codexItem][2]>>1));
        Render.dest.set(tempX, codexY-54+14+25-Globals.itemLooks[codexItem][3], tempX+Globals.itemLooks[codexItem][2], codexY-54+14+26);
        Render.src.set(Globals.itemLooks[codexItem][0], Globals.itemLooks[codexItem][1], Globals.itemLooks[codexItem][0]+Globals.itemLooks[codexItem][2], Globals.itemLooks[codexItem][1]+Globals.itemLooks[codexItem][3]);

        Render.drawBitmapScaled(imgSrc, Render.src, Render.dest, scale, false);

        // Levels 1 and 2 of the item text are added only when unlocked, each after a blank line
        // and red while new. The result then goes through GUI.stripFontInfo.
        itemInfo = "";
        if (PlayerProfile.getCodexUnlockItem(codexItem, 1)) {
            if (PlayerProfile.isCodexUnlockItemNew(codexItem, 1)) {
                itemInfo = "\n\n[RED]"+Globals.itemNames[codexItem][1]+"[]";
            } else {
                itemInfo = "\n\n"+Globals.itemNames[codexItem][1];
            }
        }
        if (PlayerProfile.getCodexUnlockItem(codexItem, 2)) {
            if (PlayerProfile.isCodexUnlockItemNew(codexItem, 2)) {
                itemInfo += "\n\n[RED]"+Globals.itemNames[codexItem][2]+"[]";
            } else {
                itemInfo += "\n\n"+Globals.itemNames[codexItem][2];
            }
        }
        itemInfo = GUI.stripFontInfo(itemInfo);
    }

    /**
     * Draws the left browse arrow, mirrored from the right one's sprite, and reports a press.
     * Presses come from a released touch, an unlocked left mouse press, or a left input. On a
     * press it plays the page-turn sound, restarts the fade and reveal, and decrements codexItem.
     * Callers may overwrite codexItem right after, based on the returned true.
     */
    public static final boolean renderBrowseLeft(int posX, int posY, boolean active) {
        boolean retValue=false;
        if (active) {
            Render.dest.set(posX, posY, posX + 7, posY + 14);
            Render.src.set(419, 19, 426, 33);
            Render.drawBitmap(GUI.guiImage, true);
            // The touch box runs from posX to posX + 24 and from posY - 8 to posY + 22. The mouse
            // box also reaches 8 pixels left of posX. A touch is consumed by clearing
            // touchReleased, and a mouse press by setting mbLeftLocked.
            if (GameInput.touchReleased && GameInput.touchX >= posX && GameInput.touchX <= posX + 24 && GameInput.touchY >= posY - 8 && GameInput.touchY <= posY + 22) {
                GameInput.touchReleased = false;
                retValue = true;
            } else if (!GameInput.mbLeftLocked && GameInput.mbLeft && GameInput.cursorX >= posX - 8 && GameInput.cursorX <= posX + 24 && GameInput.cursorY >= posY - 8 && GameInput.cursorY <= posY + 22) {
                GameInput.mbLeftLocked = true;
                retValue = true;
            } else {
                if (GameInput.anyLeftPressed(true, true)) {
                    retValue = true;
                }
            }
            // An inactive arrow draws nothing and returns false without touching codexItem.
            if (retValue) {
                Audio.playSoundPitched(Audio.FX_PAPERTURN);
                alphaNewEntry = 0;
                initPaperFadeIn();
                codexItem--;
            }
        }
        return retValue;
    }

    /**
     * Right-hand twin of renderBrowseLeft, with the same hit boxes and input. It draws the arrow
     * unflipped, reads right input and increments codexItem on a press.
     */
    public static final boolean renderBrowseRight(int posX, int posY, boolean active) {
        boolean retValue = false;
        if (active) {
            Render.dest.set(posX, posY, posX + 7, posY + 14);
            Render.src.set(419, 19, 426, 33);
            Render.drawBitmap(GUI.guiImage, false);
            if (GameInput.touchReleased && GameInput.touchX >= posX && GameInput.touchX <= posX + 24 && GameInput.touchY >= posY - 8 && GameInput.touchY <= posY + 22) {
                GameInput.touchReleased = false;
                retValue = true;
            } else if (!GameInput.mbLeftLocked && GameInput.mbLeft && GameInput.cursorX >= posX - 8 && GameInput.cursorX <= posX + 24 && GameInput.cursorY >= posY - 8 && GameInput.cursorY <= posY + 22) {
                GameInput.mbLeftLocked = true;
                retValue = true;
            } else {
                if (GameInput.anyRightPressed(true, true)) {
                    retValue = true;
                }
            }
            // Restarting the reveal here means every browse step shows the next entry fading in
            // from scratch.
            if (retValue) {
                Audio.playSoundPitched(Audio.FX_PAPERTURN);
                alphaNewEntry = 0;
                initPaperFadeIn();
                codexItem++;
                return true;
            }
        }
        return retValue;
    }

    /**
     * High-resolution pass, to be called after render in the same frame. It converts
     * low-resolution positions with value × Render.width / renderW, so with a 320-wide low pass on
     * a 1280-wide screen, codexX 160 becomes 640. It draws the page counters and, while the codex
     * is fully open, the detail text, large monster sprites, key hints and the reveal mask.
     */
    public static final void renderHighRes(Texture imgSrc) {
        // Returns until render has stored a size and a positive panel position, which also avoids
        // dividing by zero.
        if (renderW <= 0 || renderH <= 0) return;
        if (codexX<=0 || codexY <=0) return;

        int tempX, tempY, tempW;

        tempX = (Render.width * codexX) / renderW;
        tempY = (Render.height * (codexY-68)) / renderH;

        // The monster and item pages show an unlocked-over-total counter 68 low-resolution pixels
        // above the panel centre. The stats page shows no counter.
        switch (codexPage) {
            case uicodex.codexPageMonsters:
                GUI.renderText("photographed [YELLOW]"+PlayerProfile.getMonsterUnlockCount() + " / " + maxCodexMonsters + "[] creatures", 0, tempX-(GUI.calculateWidth("photographed [YELLOW]"+PlayerProfile.getMonsterUnlockCount() + "/" + maxCodexMonsters + "[] creatures", 0)>>1), tempY, 240, 0);
                break;
            case uicodex.codexPageItems:
                GUI.renderText("unlocked [YELLOW]"+PlayerProfile.getCodexUnlockCount()+" / "+maxCodexItems+"[] items", 0, tempX-(GUI.calculateWidth("unlocked [YELLOW]"+PlayerProfile.getCodexUnlockCount() + "/"+ maxCodexItems+"[] items", 0)>>1), tempY, 240, 0);
                break;
        }

        // show details on item?
        if (codexAnimState == 1 && codexItem>=0) {
            // Details are only drawn while codexAnimState is 1, so nothing shows during the grow
            // and shrink animations, and only when there is a current entry.
            int lineY;
            boolean tempNewUnlock = false, tempNewItem = false;
            String tempS;
            switch (codexPage) {
                case uicodex.codexPageMonsters:
                    tempNewUnlock = false;
                    tempNewItem = false;
                    // Large sprites of found, visible monsters are drawn in screen space at their
                    // native pixel size. The alpha is reset to 255 right after.
                    if ((MonsterEntity.properties[codexItem][2]>24 || MonsterEntity.properties[codexItem][3]>24)
                            && PlayerProfile.codexMonsterUnlocks[codexItem][0] && MonsterEntity.properties[codexItem][MonsterEntity.propHidden] != 1) {

                        // The new-entry fade works as on the item page: the monster's level-0 new
                        // flag is cleared once alphaNewEntry reaches 255.
                        if (PlayerProfile.isCodexUnlockMonsterNew(codexItem, 0)) {
                            Render.setAlpha(alphaNewEntry);
                            if (alphaNewEntry == 255) {
                                PlayerProfile.unsetMonsterNewUnlock(codexItem, 0);
                            }
                        }
                        tempX = ((codexX - 80 + 52) - (MonsterEntity.properties[codexItem][2] >> 1));

                        // The x position is scaled from low-resolution space, but the width and
                        // height are added unscaled, so the sprite keeps its native pixel size on
                        // the larger screen.
                        tempX = (Render.width*tempX)/renderW;

                        tempY = codexY-54+14+32;
                        tempY = (Render.height*tempY)/renderH;
                        Render.dest.set(tempX, tempY-MonsterEntity.properties[codexItem][3], tempX+MonsterEntity.properties[codexItem][2], tempY);
                        Render.src.set(MonsterEntity.properties[codexItem][0], MonsterEntity.properties[codexItem][1], MonsterEntity.properties[codexItem][0]+MonsterEntity.properties[codexItem][2], MonsterEntity.properties[codexItem][1]+MonsterEntity.properties[codexItem][3]);
                        Render.drawBitmap(imgSrc, false);

                        Render.setAlpha(255);

                    }
                    if (!PlayerProfile.codexMonsterUnlocks[codexItem][0]) {
                        // not found
                        return;
                    }
                    if (MonsterEntity.properties[codexItem][MonsterEntity.propHidden] == 1) {
                        // not visible
                        return;
                    }
                    // tempS prefixes every following stat line with [RED] while the monster's
                    // first unlock is new. That flag is cleared only when the previous frame ended
                    // with every mask cell uncovered.
                    tempS="";
                    if (PlayerProfile.isCodexUnlockMonsterNew(codexItem, 0)) {
                        tempS="[RED]";
                        if (allNewInfoRevealed) {
                            PlayerProfile.unsetMonsterNewUnlock(codexItem, 0);
                        }
                        tempNewUnlock = true;
                    }
                    // tempNewItem selects the right half of the reveal mask when level 2 or 3 is
                    // new. Both flags are cleared together once the reveal has finished.
                    if (PlayerProfile.isCodexUnlockMonsterNew(codexItem, 2) || PlayerProfile.isCodexUnlockMonsterNew(codexItem, 3)) {
                        tempNewItem = true;
                        if (allNewInfoRevealed) {
                            PlayerProfile.unsetMonsterNewUnlock(codexItem, 2);
                            PlayerProfile.unsetMonsterNewUnlock(codexItem, 3);
                        }
                    }

                    // The name is centred on codexX - 32 but clamped so it never starts left of
                    // codexX - 72.
                    tempX = (codexX-32)-(GUI.calculateWidth(MonsterEntity.entityInfo[codexItem][0], 1)>>1);

                    if (tempX<codexX-72) tempX=codexX-72;
                    tempY = codexY;

                    tempX = (Render.width * tempX) / renderW;
                    tempY = (Render.height * tempY) / renderH;
                    GUI.renderText(tempS+MonsterEntity.entityInfo[codexItem][0], 0, tempX, tempY, 120, 1);

                    tempX = codexX-64+20;
                    tempY = codexY+8;

                    tempX = (Render.width * tempX) / renderW;
                    tempY = (Render.height * tempY) / renderH;
                    Render.dest.set(tempX, tempY, tempX+6, tempY+7);
                    // A 6 by 7 region icon from imgSrc, picked by propRegion in 6-pixel steps.
                    Render.src.set((MonsterEntity.properties[codexItem][MonsterEntity.propRegion]*6)+555, 394, (MonsterEntity.properties[codexItem][MonsterEntity.propRegion]*6)+561, 401);
                    Render.drawBitmap(imgSrc, false);

                    tempX = (codexX-64);
                    tempY = (codexY+16);


                    tempX = (Render.width * tempX) / renderW;
                    tempY = (Render.height * tempY) / renderH;

                    // The label column width comes from measuring the longest label once. All
                    // values then line up at tempX + textwith.
                    int textwith=GUI.calculateWidth("dextertity:", 1);
                    if (PlayerProfile.getCodexUnlockMonster(codexItem, 2)) {
                        // Shown HP is the monster's base HP plus the current World.level. Rows
                        // step 8 screen pixels, and this step is applied after scaling.
                        int viewHP = MonsterEntity.properties[codexItem][MonsterEntity.propHP]+World.level;
                        GUI.renderText(tempS+"base hp: ", 0, tempX, tempY, 80, 1);
                        GUI.renderText(tempS+viewHP, 0, (tempX+textwith), tempY, 80, 1);
                        // Level 2 unlocks HP and strength, and level 3 unlocks the two avoid
                        // values, so either block can appear without the other.
                        tempY += 8;
                        GUI.renderText(tempS+"strength: ", 0, tempX, tempY, 80, 1);
                        GUI.renderText(tempS+MonsterEntity.properties[codexItem][MonsterEntity.propStrength], 0, (tempX+textwith), tempY, 80, 1);
                        tempY += 8;
                    }

                    if (PlayerProfile.getCodexUnlockMonster(codexItem, 3)) {
                        GUI.renderText(tempS+"dextertity: ", 0, tempX, tempY, 80, 1);
                        GUI.renderText(tempS+MonsterEntity.properties[codexItem][MonsterEntity.propAvoidWeapon], 0, (tempX + textwith), tempY, 80, 1);
                        tempY += 8;
                        GUI.renderText(tempS+"magic:", 0, tempX, tempY, 80, 1);
                        GUI.renderText(tempS+MonsterEntity.properties[codexItem][MonsterEntity.propAvoidMagic], 0, (tempX + textwith), tempY, 80, 1);
                    }

                    // The description from renderMonsterPage is printed to the right of the panel
                    // centre. It is skipped while itemInfo is null or empty.
                    tempX = codexX+8;
                    tempY = codexY-34;

                    tempX = (Render.width * tempX) / renderW;
                    tempY = (Render.height * tempY) / renderH;

                    if (itemInfo != null && itemInfo != "") {
                        GUI.renderText(itemInfo, 0, tempX, tempY, 80, 1);
                    }


                    break;
                case uicodex.codexPageItems:
                    tempNewUnlock = false;
                    tempNewItem = false;
                    tempS="";
                    // Same new-flag handling as monsters. For items, level 0 drives the red prefix
                    // and left mask half, while levels 1 and 2 drive the right half.
                    if (PlayerProfile.isCodexUnlockItemNew(codexItem, 0)) {
                        tempS="[RED]";
                        if (allNewInfoRevealed) {
                            PlayerProfile.unsetItemNewUnlock(codexItem, 0);
                        }
                        tempNewUnlock = true;
                    }
                    if (PlayerProfile.isCodexUnlockItemNew(codexItem, 1) || PlayerProfile.isCodexUnlockItemNew(codexItem, 2)) {
                        tempNewItem = true;
                        if (allNewInfoRevealed) {
                            PlayerProfile.unsetItemNewUnlock(codexItem, 1);
                            PlayerProfile.unsetItemNewUnlock(codexItem, 2);
                        }
                    }

                    tempX = (codexX-32)-(GUI.calculateWidth(Globals.itemNames[codexItem][0], 1)>>1);

                    if (tempX<codexX-72) tempX=codexX-72;
                    tempY = codexY;


                    tempX = (Render.width * tempX) / renderW;
                    tempY = (Render.height * tempY) / renderH;
                    // The item name is drawn without the red prefix, unlike the monster name.
                    GUI.renderText(Globals.itemNames[codexItem][0], 0, tempX, tempY, 120, 1);

                    tempX = (codexX-64);
                    tempY = codexY+9;

                    tempX = (Render.width * tempX) / renderW;
                    tempY = (Render.height * tempY) / renderH;

                    // The drop-rate value is bucketed by the first threshold it falls under: below
                    // 10, 30, 40 and 80, then anything higher. For example, 35 prints "+ unique".
                    if (Globals.itemLooks[codexItem][Globals.itemDropRate]<10) {
                        GUI.renderText(tempS+"+ very rare", 0, tempX, tempY, 80, 1);
                    } else {
                        if (Globals.itemLooks[codexItem][Globals.itemDropRate]<30) {
                            GUI.renderText(tempS+"+ rare", 0, tempX, tempY, 80, 1);
                        } else {
                            if (Globals.itemLooks[codexItem][Globals.itemDropRate]<40) {
                                GUI.renderText(tempS+"+ unique", 0, tempX, tempY, 80, 1);
                            } else {
                                if (Globals.itemLooks[codexItem][Globals.itemDropRate]<80) {
                                    GUI.renderText(tempS+"+ common", 0, tempX, tempY, 80, 1);
                                } else {
                                    GUI.renderText(tempS+"+ very common", 0, tempX, tempY, 80, 1);
                                }
                            }
                        }
                    }
                    tempY+=8;
                    // The item's type value picks one line. Types other than the three listed
                    // leave a blank row, because tempY still advances.
                    switch (Globals.itemLooks[codexItem][Globals.itemType]) {
                        case Globals.itemWeapon:
                            GUI.renderText(tempS+"+ weapon", 0, tempX, tempY, 80, 1);
                            break;

                        case Globals.itemUsable:
                            GUI.renderText(tempS+"+ usable", 0, tempX, tempY, 80, 1);
                            break;

                        case Globals.itemConsumable:
                            GUI.renderText(tempS+"+ consumable", 0, tempX, tempY, 80, 1);
                            break;
                    }
                    tempY+=8;
                    // The magic line appears only when the item's affected-by-skill value equals
                    // Globals.skillMagic.
                    if (Globals.itemLooks[codexItem][Globals.itemAffectedBySkill] == Globals.skillMagic) {
                        GUI.renderText(tempS+"+ magical", 0, tempX, tempY, 80, 1);
                    }
                    tempX = codexX+8;
                    tempY = codexY-34;

                    tempX = (Render.width * tempX) / renderW;
                    tempY = (Render.height * tempY) / renderH;
                    if (itemInfo != null && itemInfo != "") {
                        GUI.renderText(itemInfo, 0, tempX, tempY, 80, 1);
                    }

                    break;
                case uicodex.codexPageStats:
                    tempNewUnlock = false;
                    tempNewItem = false;

                    // The stats list starts at codexX - 74, codexY - 40. Values are right-aligned
                    // 36 pixels inside a column that is 90 units wide, scaled by World.renderW
                    // rather than renderW.
                    tempX = (codexX-74);
                    tempY = codexY-40;

                    tempX = (Render.width * tempX) / renderW;
                    tempY = (Render.height * tempY) / renderH;

                    tempW = (90*Render.width)/World.renderW;

                    // A stored save game counts as one more adventure on top of statsGamesPlayed.
                    int gamesPlayed = PlayerProfile.statsGamesPlayed;
                    if (PlayerProfile.hasSaveGame()) gamesPlayed++;


                    GUI.renderText("Adventures:", 0, tempX, tempY, tempW, 1);
                    GUI.renderText(""+gamesPlayed, 0, ((tempX+tempW)-4-GUI.calculateWidth(""+gamesPlayed, 1))-32, tempY, tempW, 1);
                    tempY+=10;

                    GUI.renderText("Best level:", 0, tempX, tempY, tempW, 1);
                    GUI.renderText(""+PlayerProfile.statsBestLevel, 0, ((tempX+tempW)-4-GUI.calculateWidth(""+PlayerProfile.statsBestLevel, 1))-32, tempY, tempW, 1);
                    // Rows inside a group are 10 pixels apart, and groups are separated by 18.
                    tempY+=18;
                    GUI.renderText("Victories:", 0, tempX, tempY, tempW, 1);
                    GUI.renderText(""+PlayerProfile.statsVictories, 0, ((tempX+tempW)-4-GUI.calculateWidth(""+PlayerProfile.statsVictories, 1))-32, tempY, tempW, 1);
                    tempY+=10;
                    GUI.renderText("Victory streak:", 0, tempX, tempY, tempW, 1);
                    GUI.renderText(""+PlayerProfile.statsVictoriesStreak, 0, ((tempX+tempW)-4-GUI.calculateWidth(""+PlayerProfile.statsVictoriesStreak, 1))-32, tempY, tempW, 1);
                    tempY+=18;
                    GUI.renderText("Total kills:", 0, tempX, tempY, tempW, 1);
                    GUI.renderText(""+PlayerProfile.statsMonstersKilled, 0, ((tempX+tempW)-4-GUI.calculateWidth(""+PlayerProfile.statsMonstersKilled, 1))-32, tempY, tempW, 1);
                    tempY+=18;

                    GUI.renderText("Quests done:", 0, tempX, tempY, tempW, 1);
                    GUI.renderText(""+PlayerProfile.statQuestsCompleted, 0, ((tempX+tempW)-4-GUI.calculateWidth(""+PlayerProfile.statQuestsCompleted, 1))-32, tempY, tempW, 1);
                    tempY+=10;
                    GUI.renderText("Objectives done:", 0, tempX, tempY, tempW, 1);
                    GUI.renderText(""+PlayerProfile.completedObjectivesCount, 0, ((tempX+tempW)-4-GUI.calculateWidth(""+PlayerProfile.completedObjectivesCount, 1))-32, tempY, tempW, 1);

                    break;
            }

            // Key hints appear only for keyboard or gamepad, below the floor sprite. They name the
            // map key or gamepad option button used to close.
            if (GameInput.isKeyboard || GameInput.isGamepad) {
                tempX = (World.offsetX+24);
                tempY = (World.offsetY+(World.floorSprite.y+World.floorSprite.h))+64;

                tempX = (Render.width * tempX) / renderW;
                tempY = (Render.height * tempY) / renderH;

                if (GameInput.isKeyboard) {
                    GUI.renderButton(tempX, tempY, GameInput.kbMap, true);
                    GUI.renderText(":back", 0, tempX+24, tempY, 300, 0);
                } else if (GameInput.isGamepad) {
                    tempS = GameInput.getVisualMapping(0, GameInput.gpOption, "~3");
                    GUI.renderText(tempS+" : back", 0, tempX, tempY, 48, 0);
                }
                GUI.renderText("~D to browse pages", 0, tempX+80, tempY, 300, 0);
            }

            // Set before the mask is drawn. Any mask cell still being drawn below sets it back to
            // false, so a true value carries into the next frame only when the reveal is complete.
            allNewInfoRevealed = true;

            Render.setAlpha(255);

            // Mask cells are only drawn when their top is above codexY + 8, which limits the
            // effect to the upper part of the panel.
            tempY = codexY+8;
            tempY = (Render.height * tempY) / renderH;


            if (tempNewUnlock) {
                // render new entry bitmasks
                tempX = codexX-80+10;
                tempX = ((Render.width * tempX) / renderW);

                // The left 7 columns cover the sprite area for a new unlock. Each column holds 12
                // cells of 12 by 12 screen pixels starting at codexY - 50.
                for (int i=0; i<newInfoMask.length>>1; i++) {
                    lineY = codexY-54+4;
                    lineY = ((Render.height * lineY) / renderH);
                    for (int j=0; j<newInfoMask[0].length; j++) {
                        if (newInfoMask[i][j]<5 && lineY<tempY) {
                            allNewInfoRevealed = false;
                            Render.dest.set(tempX, lineY, tempX+12, lineY+12);
                            // Each cell's count picks one of five 12-pixel frames from the GUI
                            // sheet, and at count 5 the cell is no longer drawn.
                            Render.src.set(420+(newInfoMask[i][j]*12), 36, 420+(newInfoMask[i][j]*12)+12, 48);
                            Render.drawBitmap(GUI.guiImage, false);
                        }
                        lineY+=12;
                    }
                    tempX+=12;
                }
            }
            if (tempNewItem) {
                tempX = codexX-80+10;
                tempX = (Render.width * tempX) / renderW;

                // The right half starts 7 × 12 = 84 screen pixels to the right and uses columns 7
                // to 13, marking new detail levels.
                tempX+=(newInfoMask.length>>1)*12;

                for (int i=newInfoMask.length>>1; i<newInfoMask.length; i++) {
                    lineY = codexY-54+4;
                    lineY = ((Render.height * lineY) / renderH);
                    for (int j=0; j<newInfoMask[0].length; j++) {
                        if (newInfoMask[i][j]<5 && lineY<tempY) {
                            allNewInfoRevealed = false;
                            Render.dest.set(tempX, lineY, tempX+12, lineY+12);
                            Render.src.set(420+(newInfoMask[i][j]*12), 36, 420+(newInfoMask[i][j]*12)+12, 48);
                            Render.drawBitmap(GUI.guiImage, false);
                        }
                        lineY+=12;
                    }
                    tempX+=12;
                }
            }
        }
    }

    /**
     * Draws the rotated photo frame behind the current entry. The frame variant and angle come
     * from the init-time slot codexItem % 8, so they stay fixed while an entry is shown.
     */
    public static final void renderSnapShot(int posX, int posY) {
        Globals.getRandom(8);

        Render.dest.set(posX, posY, posX+43, posY+45);
        // Each variant is 44 pixels apart on the sheet, starting at x 255. The 43 by 45 box is
        // drawn rotated by that slot's angle.
        Render.src.set(255+(photographIdexPerItem[codexItem%8]*44), 134, (255+(photographIdexPerItem[codexItem%8]*44))+43, 179);
        Render.drawBitmapRotated(GUI.guiImage, Render.src, Render.dest, rotationAnglesPerItem[codexItem%8], false);
    }

    /**
     * Draws nothing in this pass. The stats page text comes entirely from renderHighRes.
     */
    public static final void renderStats() {

    }
}
