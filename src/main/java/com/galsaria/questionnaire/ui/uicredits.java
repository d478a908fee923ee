/*
 * Shows the credits as pages. init resets the position, sets the fade timer and switches GameState
 * to 16. Each render call draws a header image and the current page of lines, fading it as the
 * timer runs down and then moving to the next page. renderHighres draws a back prompt for the
 * active input type and returns to GameState 4 on back; render also returns to 4 once it reaches a
 * page with no lines.
 */
package com.galsaria.questionnaire.ui;

import com.badlogic.gdx.graphics.Texture;
import com.galsaria.controller.GameInput;
import com.galsaria.questionnaire.World;
import com.galsaria.questionnaire.myCanvas;
import com.galsaria.utils.Audio;
import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;

public class uicredits {
	
	/**
	 * Index of the first line of the page on screen.
	 */
	private static int creditsId=0;
	/**
	 * Counts from 256 down to 0 on each page and doubles as that page's alpha, so the lines fade
	 * out before the page changes.
	 */
	private static int creditsDelay=0;
	private static int creditsLineCount=0;
	
	/**
	 * Empty strings split the pages; the two empty entries at the end give a page with no lines,
	 * which ends the credits.
	 */
	private static final String[] credits= new String[] {
		"[YELLOW]",
		"Sir Questionnaire",
		"credits",
		"",
		"[YELLOW]",
		"game code,graphics,design:",
		"alex moreau",
		"",
		"music:",
		"'Crossing the Chasm'",
		"Kevin MacLeod / incompetech.com",
		"cc3.0",
		"",
		"sound effects:",
		"Nils Berg",
		"Alex Moreau",
		"Game master audio",
		"",
		"[YELLOW]",
		"Fonts:",
		"Rika Tanner",
		"",
		"beta testing",
		"Kestrel",
		"Pippin",
		"Brightwing",
		"",
		"more testing",
		"Mirel",
		"Toby",
		"lumenbyte",
		"redfoxrider",
		"",
		"thanks to:",
		"Marta",
		"LibGDX team",
		"MobiVM team",
		"",
		"[YELLOW]",
		"(c)2018",
		"pixelstudio.example",
		"",
		""
	};
	
	public static final void init() {
		creditsId=0;
		creditsDelay=256;
		myCanvas.GameState=16;
	}
	
	public static final void render(Texture theSource) {
        int startY = World.floorSprite.y + World.floorSprite.h + 8;
        startY += World.offsetY;


        Render.setAlpha(255);
        int myX = World.offsetX + World.floorSprite.x + (World.floorSprite.w>>1) - 80;
        Render.dest.set(myX, startY, myX + 159, startY + 60);
        Render.src.set(512,256,512+159,256+60);
        Render.drawBitmap(theSource, false);

        GUI.setCentered(true);

        int i=creditsId;
        creditsLineCount=0;
        Render.setAlpha(creditsDelay);

        // Stops at the next empty entry or after 20 lines. Example: the first page draws entries 0
        // to 2 and stops at entry 3.
        while (credits[i].isEmpty()==false && i< creditsId+20) {
            GUI.renderText(credits[i], 0, myX, startY, World.floorSprite.w, 0);
            i++;
            creditsLineCount++;
            startY+= GUI.getLastTextHeight()+4;
        }

        Render.setAlpha(255);
        // A page with no lines means the trailing empty entries were reached, so control returns
        // to state 4.
        if (creditsLineCount==0) {
        	myCanvas.GameState=4;
        }
        GUI.setCentered(false);

        if (creditsDelay>0) {
            creditsDelay--;
        } else {
            creditsDelay=256;
            // The +1 skips the empty separator. Example: after the first page creditsId goes from
            // 0 to 4.
            creditsId+=creditsLineCount+1;
        }
	}


	public static final void renderHighres() {
        int sw = (Render.width * World.floorSprite.w / World.renderW);
        int yPos = Render.height-16;
        int gameX = (World.floorSprite.x + World.offsetX);
        int sx = (Render.width * gameX / World.renderW);

		Render.setAlpha(120);
		if (GameInput.isKeyboard || GameInput.isGamepad) {
            if (GameInput.isKeyboard) {
                GUI.renderButton(sx, yPos, GameInput.kbCancel, true);
                sx += 8 * 3;
                GUI.renderText(" : back", 0, sx, yPos, sw, 0);
            } else if  (GameInput.isGamepad) {
                GUI.renderText(GameInput.getVisualMapping(0,GameInput.gpButtonB,"~3") + " : back", 0, sx, yPos, sw, 0);
            }

            if (GameInput.anyBackPressed(true, true)) {
            	myCanvas.GameState=4;
            }
        } else if (GameInput.isTouchscreen) {
            GUI.setCentered(true);
            GUI.renderText("tap to go back", 0, sx, yPos, sw, 0);
            GUI.setCentered(false);

            // Any release more than 4 pixels from the top and left edges counts as back.
            if (GameInput.touchReleased && GameInput.touchX > 4 && GameInput.touchY > 4) {
                GameInput.touchReleased = false;
                myCanvas.GameState=4;
            }
        } else if (GameInput.isMouse) {
            GUI.setCentered(true);
            GUI.renderText("click to go back", 0, sx, yPos, sw, 0);
            GUI.setCentered(false);

            // mbLeftLocked stops a held button from triggering again.
            if (!GameInput.mbLeftLocked && GameInput.mbLeft) {
                GameInput.mbLeftLocked=true;
                myCanvas.GameState=4;
            }
        }

        // Checked after every branch so a single sound covers each way of leaving.
        if (myCanvas.GameState == 4) {
            Audio.playUISelect();
        }

		Render.setAlpha(255);
	}
}
