/*
 * Shows a menu where the player picks one earned backpack, or none, and then receives that
 * backpack's items. init opens the menu and counts the rewards. render then runs each frame: it
 * draws one row per choice, handles touch, mouse and keys, and on confirm grants the items and
 * removes the backpack. A backpack's contents are not kept with the reward; each frame they are
 * rebuilt from its hash by seeding the shared generator with setHashSeed, so the same hash gives
 * the same items. renderHighres draws the confirm hint and relies on the screen size and position
 * that render recorded.
 */
package com.galsaria.questionnaire.ui;

import com.badlogic.gdx.graphics.Texture;
import com.galsaria.controller.GameInput;
import com.galsaria.questionnaire.Globals;
import com.galsaria.questionnaire.PlayerProfile;
import com.galsaria.questionnaire.World;
import com.galsaria.questionnaire.myCanvas;
import com.galsaria.utils.Audio;
import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;

/**
 * All state is static and shared by every call; init must run before render, because render writes
 * into the selectedItems array that init allocates.
 */
public class uibackpack {
    /**
     * Current state of the generator behind getRandom; setHashSeed sets it and each getRandom call
     * advances it.
     */
    private static int myRandom;
    private static int randomSeed;
    /**
     * Screen size recorded by the last render; init sets it to -1, which keeps renderHighres from
     * drawing or dividing by it until render has run once.
     */
    private static int renderW;
    private static int renderH;
    /**
     * Menu origin from the last render, with the floor sprite's x added to the x value.
     */
    private static int uiX;
    private static int uiY;
    /**
     * Number of reward slots with a hash of 0 or more, capped at 5; it bounds the rows render
     * draws, and that count includes row 0.
     */
    private static int maxBackpacks;
    /**
     * Chosen row: 0 means take nothing, and row i from 1 up means backpack slot i-1.
     */
    private static int menuSelected;

    /**
     * Items of the chosen backpack as rebuilt in the latest frame, with -1 in unused slots; read
     * when the menu closes.
     */
    private static int []selectedItems;

    public final static void init(){
        // Without a backpack no flags are set, so the menu stays closed.
        if (!PlayerProfile.hasBackpack()){
            return;
        }

        // init menu!
        World.inInterface=true;
        World.inBackpack=true;

        World.inInterfaceLeftButton=false;
        World.inInterfaceInventoryButton=false;

        maxBackpacks=0;

        for (int i=0;i<PlayerProfile.rewardedBackPackHash.length;i++){
            if (PlayerProfile.rewardedBackPackHash[i]>=0){
                maxBackpacks++;
            }
        }

        // Example: 7 slots with a hash of 0 or more give 5.
        if (maxBackpacks>5){
            maxBackpacks=5;
        }

        // Starts on the first backpack row rather than on the empty choice.
        uibackpack.menuSelected =1;
        renderW=-1;
        renderH=-1;
        // 16 slots; a backpack holds difficulty+1 plus 0 to 3 items.
        selectedItems=new int[16];
    }

    public final static void render(Texture sprites, int x, int y){
        World.inInterface=true;
        renderW=Render.width;
        renderH=Render.height;
        uiX =x+World.floorSprite.x;
        uiY =y;

        // Centres the 112-pixel-wide panel on the floor sprite.
        x=x+(World.floorSprite.w>>1)-56;

        // render the back of the card
        Render.dest.set (x,y,x+112,y+24);
        Render.src.set (0,174,112,198);
        Render.drawBitmap(sprites, false);
        int textWidth=GUI.calculateWidth ("GEAR UP!",0);
        GUI.renderText("GEAR UP!", 0, x+(112>>1)-(textWidth>>1), y+5,  94, 0);

        // Skips the 24-pixel header plus an 8-pixel gap.
        y+=8+24;

        // i ends up as the number of rows actually shown
        int i;
        // Row 0 is the empty choice and row i shows backpack slot i-1; the loop stops early at the
        // first slot whose hash is 0 or less.
        for (i=0;i<maxBackpacks;i++){
            if (i!=0){
                if(PlayerProfile.rewardedBackPackHash[i-1]<=0){
                    break;
                }
            }
            Render.dest.set (x,y,x+112,y+10);
            Render.src.set (0,174,112,184);
            Render.drawBitmap(sprites, false);
            Render.dest.set (x,y+10,x+112,y+20);
            Render.src.set (0,188,112,198);
            Render.drawBitmap(sprites, false);

            if (i==0){
                GUI.renderText("NO BACKPACK", 0, (x+56)-(GUI.calculateWidth ("NO BACKPACK",0)>>1), y+5,  94, 0);
            } else {

                // render the backpack
                Render.dest.set (x+2,y+2,x+2+Globals.itemLooks[Globals.itemBackpack][2],y+2+Globals.itemLooks[Globals.itemBackpack][3]);
                Render.src.set (514+(myCanvas.activePlayer.rewardedBackPackDifficulty[i-1]<<4),39,(514+(myCanvas.activePlayer.rewardedBackPackDifficulty[i-1]<<4))+Globals.itemLooks[Globals.itemBackpack][2],39+Globals.itemLooks[Globals.itemBackpack][3]);
                Render.drawBitmap(sprites, false);

                // Seeding with the backpack's hash makes every draw below repeat the same sequence
                // each frame, so the items shown are the items granted.
                setHashSeed (myCanvas.activePlayer.rewardedBackPackHash[i-1]);
                // Example: difficulty 1 and a roll of 2 give 4 items. The roll is negative when
                // the state is negative, because Java's % keeps the sign, hence the floor of 1.
                int howMany = myCanvas.activePlayer.rewardedBackPackDifficulty[i-1]+1+getRandom(4);
                if (howMany<1){ howMany=1;}
                // Filled with -1 so the duplicate check below also compares against slots not yet
                // filled.
                int []theItems=new int[howMany];
                for (int j=0;j<theItems.length;j++){
                    theItems[j]=-1;
                }

                // Clears the selection before it is refilled with this row's items.
                if (uibackpack.menuSelected ==i){
                    for (int j = 0; j< uibackpack.selectedItems.length; j++){
                        uibackpack.selectedItems[j]=-1;
                    }
                }

                // no we got the random seed, items and difficulty. Render away!
                int px=x+24;
                // Item 0 is the shield for the difficulty and item 1 is the iron sword at
                // difficulty 2; the other items come from the weighted draw, retried up to 128
                // times to avoid repeats.
                for (int j=0;j<theItems.length;j++){
                    boolean good=false;
                    int tries=128;
                    int whichItem=-1;
                    while((!good)&&(tries>0)){
                        if (j==0){
                            // A difficulty outside 0 to 2 leaves whichItem at -1, which matches an
                            // unfilled slot, so every try is rejected and the fallback draw is
                            // used.
                            switch (myCanvas.activePlayer.rewardedBackPackDifficulty[i-1]){
                                case 0: whichItem=Globals.itemWoodenshield; break;
                                case 1: whichItem=Globals.itemIronshield; break;
                                case 2: whichItem=Globals.itemVibraniumShield; break;
                            }
                        } else if (j==1){
                            if (myCanvas.activePlayer.rewardedBackPackDifficulty[i-1]==2){
                                whichItem=Globals.itemIronsword;
                            } else {
                                whichItem = getRandomItem();
                            }
                        } else{
                            whichItem = getRandomItem();
                        }
                        good=true;

                        for (int k=0;k<theItems.length;k++){
                            if (theItems[k]==whichItem){
                                good=false;
                            }
                        }
                        tries--;
                    }

                    // After 128 rejected tries one more draw is taken without the check, so it may
                    // repeat an item.
                    if (!good){
                        whichItem = getRandomItem();
                    }

                    theItems[j]=whichItem;

                    if (uibackpack.menuSelected ==i){
                        uibackpack.selectedItems[j]=theItems[j];
                    }

                    // Items stand on a shared baseline at y+16 and run left to right with a
                    // 2-pixel gap.
                    Render.dest.set (px,(y+16)-Globals.itemLooks[whichItem][3],px+Globals.itemLooks[whichItem][2],(y+16));
                    Render.src.set (Globals.itemLooks[whichItem][0],Globals.itemLooks[whichItem][1],Globals.itemLooks[whichItem][0]+Globals.itemLooks[whichItem][2],Globals.itemLooks[whichItem][1]+Globals.itemLooks[whichItem][3]);
                    Render.drawBitmap(sprites, false);

                    px+=Globals.itemLooks[whichItem][2]+2;
                }
            }

            // touch select
            if (GameInput.isTouchscreen){
                // A row is 112 by 20 pixels; clearing touchReleased consumes the tap, so later
                // checks in this frame ignore it.
                if ((GameInput.touchY >=y)&&(GameInput.touchY <=y+20)&&(GameInput.touchX >=x)&&(GameInput.touchX <=x+112)){
                    if (GameInput.touchReleased){
                        GameInput.touchReleased=false;
                        uibackpack.menuSelected =i;
                        Audio.playUISelect();
                    }
                }
            } else if (GameInput.isMouse){
                // mbLeftLocked makes a held button count only once.
                if (!GameInput.mbLeftLocked){
                    if ((GameInput.cursorY>=y)&&(GameInput.cursorY<=y+20)&&(GameInput.cursorX>=x)&&(GameInput.cursorX<=x+112)){
                        if (GameInput.mbLeft){
                            GameInput.mbLeftLocked=true;
                            uibackpack.menuSelected =i;
                            Audio.playUISelect();
                        }
                    }
                }
            }

            // Rows that are not chosen are dimmed with a translucent overlay.
            if (uibackpack.menuSelected !=i){
                Render.setAlpha (180);
                Render.dest.set (x,y,x+112,y+10);
                Render.src.set (0,198,112,208);
                Render.drawBitmap(sprites, false);
                Render.dest.set (x,y+10,x+112,y+20);
                Render.src.set (0,211,112,221);
                Render.drawBitmap(sprites, false);
                Render.setAlpha (255);
            }

            // A 20-pixel row plus a 2-pixel gap.
            y+=22;
        }

        // Here i equals the number of rows drawn, so the choice is clamped to 0..i-1 and the sound
        // plays only when the choice moved.
        if (GameInput.anyDownPressed (true,true)){
            uibackpack.menuSelected++;
            if (uibackpack.menuSelected >i-1){
                uibackpack.menuSelected =i-1;
            } else {
                Audio.playUISelect();
            }
        }

        if (GameInput.anyUpPressed (true,true)){
            uibackpack.menuSelected--;
            if (uibackpack.menuSelected <0){
                uibackpack.menuSelected =0;
            } else {
                Audio.playUISelect();
            }
        }

        if ((GameInput.isMouse)||(GameInput.isTouchscreen)){
            // The confirm button is 48 by 24 pixels; its label reads Ok when there are no
            // backpacks.
            int buttonY= World.buttonYOffset;
            int buttonX= World.offsetX +(World.floorSprite.w>>1) + 8 + (World.rightButtonXoffset >> 4);
            if (maxBackpacks==0) {
                GUI.renderText("Ok", 0, buttonX + 24 - (GUI.calculateWidth("Ok", 0) >> 1), buttonY + 8, 48, 0);
            } else {
                GUI.renderText("Select", 0, buttonX + 24 - (GUI.calculateWidth("Select", 0) >> 1), buttonY + 8, 48, 0);
            }

            if (GameInput.isTouchscreen && GameInput.touchReleased){
                if ((GameInput.touchX>=buttonX)&&(GameInput.touchX<=buttonX+48)&&(GameInput.touchY>=buttonY)&&(GameInput.touchY<=buttonY+24)){
                    GameInput.touchReleased = false;
                    World.inBackpack =false;
                    World.inInterface =false;
                }
            } else if (GameInput.isMouse){
                if (!GameInput.mbLeftLocked){
                    if ((GameInput.mbLeft)&&(GameInput.cursorX>=buttonX)&&(GameInput.cursorX<=buttonX+48)&&(GameInput.cursorY>=buttonY)&&(GameInput.cursorY<=buttonY+24)){
                        GameInput.mbLeftLocked = true;
                        World.inBackpack =false;
                        World.inInterface =false;
                    }
                }
            }
        } else if (GameInput.isKeyboard||GameInput.isGamepad){
            // With keys or a gamepad, button X confirms.
            if ((GameInput.anyButtonX(true,true))){
                World.inBackpack=false;
                World.inInterface=false;
            }
        }

        // check.
        if (!World.inBackpack){
            // Row 0 takes nothing; otherwise one of each stored item is granted and that
            // backpack's slot is removed.
            if (uibackpack.menuSelected >0){
                // pick the selected items, if any
                for (int j=0;j<uibackpack.selectedItems.length;j++){
                    if (uibackpack.selectedItems[j]>=0){
                        myCanvas.myPlayer.giveItem (uibackpack.selectedItems[j],1,false,false);
                    }
                }
                PlayerProfile.removeBackPack(uibackpack.menuSelected-1);
            }
            Audio.playUIChoose();
            World.resetInterfaceButtons();
        }
    }

    public final static void renderHighres (Texture sprites){
        // Skips drawing until render has recorded a size.
        if ((renderW>=0)&&(renderH>=0)){
            int xx= uibackpack.uiX;
            int yy= uiY +12;

            xx=(Render.width*xx)/renderW;
            yy=(Render.height*yy)/renderH;

            // Maps a point 24 pixels right of the world offset from render's resolution to the
            // current one; offsetX 0, renderW 320 and width 1280 give x 96.
            xx= (Render.width*(World.offsetX +24))/renderW;
            yy=Render.height-24;
            String backpackText = "to start";
            if (maxBackpacks>0){
                backpackText="to select";
            }

            // The hint follows the input device; mouse and touch get none here, since render draws
            // an on-screen button for them.
            if (GameInput.isKeyboard){
                GUI.renderText("~4 "+ backpackText,0, xx,yy,(Render.width*World.floorSprite.w)/renderW,0);
            } else if (GameInput.isGamepad){
                GUI.renderText(GameInput.getVisualMapping (0,GameInput.gpButtonA,"~2")+" "+backpackText,0, xx,yy,(Render.width*World.floorSprite.w)/renderW,0);
            }
        }
    }


    public final static void setHashSeed (int theHash) {
        // randomSeed keeps the seed, while getRandom only changes myRandom.
        randomSeed =theHash;
        myRandom = randomSeed;
    }

    public final static int getRandom(int maxNumber) {
        int temp,newseed;

        // The result comes from the state before it advances, so it lies in
        // -(maxNumber-1)..maxNumber-1, and a maxNumber of 0 throws ArithmeticException. Example:
        // after setHashSeed(10), getRandom(4) returns 2.
        temp = (myRandom>>0)%maxNumber;										// calculate a random number
        newseed = ((myRandom<<11)^myRandom)+1;									// random numbergeneratorroutine
        // Shift-and-xor update: from 10, newseed is 20491 and the state becomes 20561, so the next
        // getRandom(4) returns 1.
        myRandom = ((myRandom^(myRandom>>19))^(newseed^(newseed>>8)));

        return temp;
    }

    /**
     * Picks an index weighted by column 5, and entries with a weight of 0 or less are never
     * picked. For example, weights 3,0,5 give a total of 8. Rolls 0..2 pick index 0, and rolls
     * 3..7 pick index 2.
     */
    public final static int getRandomItem () {
        // Sum of positive weights; a sum of 0 makes getRandom throw.
        int maxNumber=0;
        for (int i=0;i<Globals.itemLooks.length;i++){
            if (Globals.itemLooks[i][Globals.itemDropRate]>0){
                maxNumber+=Globals.itemLooks[i][Globals.itemDropRate];
            }
        }

        // A negative roll is below the first positive weight, so it picks the first weighted item.
        maxNumber=getRandom(maxNumber);

        int current=0;

        for (int i=0;i<Globals.itemLooks.length;i++){
            if (Globals.itemLooks[i][Globals.itemDropRate]>0){
                current+=Globals.itemLooks[i][Globals.itemDropRate];
                if (maxNumber<current){
                    return i;
                }
            }
        }
        return -1;
    }

}
