/*
 * Runs the level-up screen where the player spends skill points by picking skill cards. init moves
 * the pending points from World into pointsToGiveOut and deals three weighted-random cards. render
 * is then called each frame: it animates the cards, takes picks from mouse, touch, keyboard,
 * gamepad or a chat majority vote, applies them through handleCard, refills slots, and closes the
 * screen once no points are left and every card has shrunk away. renderHighres draws the text at
 * full screen resolution from positions that render stored in the shared static fields, and
 * returns at once until render has run.
 */
package com.galsaria.questionnaire.ui;

import com.badlogic.gdx.graphics.Texture;
import com.galsaria.controller.GameInput;
import com.galsaria.questionnaire.Globals;
import com.galsaria.questionnaire.World;
import com.galsaria.questionnaire.myCanvas;
import com.galsaria.utils.Audio;
import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;
import com.galsaria.utils.SpriteList;

public class uiskills {
	/**
	 * Parallel per-slot arrays, three entries each. A card value of -1 marks an empty slot. X is
	 * the card's left edge as last drawn, Y is a bobbing counter in sixteenths of a pixel, and
	 * YSpeed is that counter's step per frame.
	 */
	public static int[] randomSkillCards, randomSkillCardsX,randomSkillCardsY,randomSkillCardsYSpeed;
	/**
	 * Current draw scale of each card and the scale it moves toward. A target of 0 means the card
	 * is leaving; a target of 1 means it is on the table.
	 */
	public static float[] randomSkillCardsZoomout, randomSkillCardsZoomoutTarget;
	/**
	 * Five extra amounts added to the player's stats when the screen closes; here they are only
	 * zeroed in init.
	 */
	public static int spreadPoints[];
	
	/**
	 * pointsToGiveOut is the number of picks still owed. menuSelectedItem is the highlighted slot,
	 * 0 to 2.
	 */
	public static int pointsToGiveOut, menuSelectedItem;
	
	/**
	 * Set to 0 at the start of render and to 3 after the card loop; the min and max buttons act on
	 * a key press only when it equals menuSelectedItem.
	 */
	public static int renderItem;
	
	/**
	 * Low-resolution y positions saved by render so that renderHighres can place text over the
	 * same cards and header.
	 */
	public static int cardY, codexY;
	
	/**
	 * Size of the render target when render last ran, used as the divisor when renderHighres
	 * scales low-resolution coordinates.
	 */
	private static int renderW, renderH;
	
	/**
	 * Must run before the first render call, because it allocates the slot arrays that render and
	 * renderHighres index.
	 */
	public static final void init() {
		codexY=0;
		// disable the normal level HUD
		World.inSkills=true;
		World.inInventory=false;
		World.inInterface=true;
		World.inInterfaceLeftButton=false;
		World.inInterfaceInventoryButton=false;
		
		// The points move into this screen, so the World count reads zero while the screen is
		// open.
		pointsToGiveOut=World.skillPointstoGive;
		World.skillPointstoGive=0;
		menuSelectedItem=0;
		
		randomSkillCardsX=new int[3];
		randomSkillCards=new int[3];
		randomSkillCardsY=new int[3];
		randomSkillCardsYSpeed=new int[3];
		randomSkillCardsZoomout=new float[3];
		randomSkillCardsZoomoutTarget=new float[3];
		for (int i=0; i<randomSkillCards.length; i++) {
			randomSkillCards[i]=-1;
			// Staggered start values (0, -4, -8) so the three cards bob out of step.
			randomSkillCardsY[i]=-(i*4);
			randomSkillCardsYSpeed[i]=-2;
			// Cards open at 0.1 scale and grow to full size in render, 0.05 per frame.
			randomSkillCardsZoomout[i]=0.1f;
			randomSkillCardsZoomoutTarget[i]=1f;
		}
		
		// Slots are filled in order, so each pick is checked only against slots already dealt;
		// later slots still hold -1.
		for (int i=0; i<randomSkillCards.length; i++) {
			fetchRandomcard(i);
		}
		
		spreadPoints=new int[5];
		for (int i=0; i<spreadPoints.length; i++) {
			spreadPoints[i]=0;
		}
		Audio.playSound(Audio.FX_OPENCHEST);
		
		// The chat prompt is sent only when a script handler exists.
		if (myCanvas.myScriptHandler!=null) {
			updateChatWithCurrentSkills();
			
		}
	}
	
	
	/**
	 * Counts occupied slots, including cards that are still shrinking out.
	 */
	public static final int liveCards() {
		int total=0;
		for (int i=0; i<randomSkillCards.length; i++) {
			if (randomSkillCards[i]>=0) total++;
		}
		return total;
	}
	
	/**
	 * Weighted draw: each skill with a positive drop rate owns a band of the running total. With
	 * rates 5, 3 and 2 the total is 10, and a draw of 6 passes 5, then falls within 8, so the
	 * second skill is chosen.
	 */
	public static final void fetchRandomcard(int itemSlot) {
		int totalWeight=0;
		for (int i=0; i<Globals.magicSkillMax; i++) {
			if (Globals.magicSkillIcons[i][Globals.propSkillDroprate]>0) totalWeight=totalWeight+Globals.magicSkillIcons[i][Globals.propSkillDroprate];
		}
		boolean found=false;
		// weighted pick of a card not already on the table, with a limited number of tries
		int tries=128;
		int newRandomItem=-1;
		while ((!found) && (tries>0)) {
			int chosenItem=Globals.getRandom(totalWeight);
			int runningTotal=0;
			for (int i=0; (i<Globals.magicSkillMax) && (!found); i++) {
				if (Globals.magicSkillIcons[i][Globals.propSkillDroprate]>0) {
					runningTotal+=Globals.magicSkillIcons[i][Globals.propSkillDroprate];
	
					// The budget is spent once per weighted entry visited rather than once per
					// draw, so 128 limits the entries scanned across all draws.
					tries--;
					if (chosenItem<=runningTotal) {
						found=true;
						for (int j=0; j<randomSkillCards.length; j++) {
							// On a duplicate, found goes back to false and the inner loop goes on
							// to the next weighted entry. A fresh draw happens only after the end
							// of the list is passed.
							if ((j!=itemSlot) && (randomSkillCards[j]==i)) found=false;
						}
						newRandomItem=i;
					}
				}
			}
		}
		
		// When the tries run out, the slot gets entry 2, with no duplicate check.
		if (!found) newRandomItem=2;
		randomSkillCards[itemSlot]=newRandomItem;
		// The new card grows from its current scale back to full size.
		randomSkillCardsZoomoutTarget[itemSlot]=1f;
	}

	
	
	/**
	 * Called once per frame while the skill screen is open. It draws in low-resolution
	 * coordinates, steps each card's animation and takes input. A pick always decrements
	 * pointsToGiveOut before calling handleCard, which starts the card shrinking.
	 */
	public static final void render(Texture obj, int xx, int yy) {
		int ypos ,i;
		World.inInterface=true;
		// The panel is 112 wide and centred on the floor sprite. Three 35-wide cards placed 42
		// apart span 119 pixels from this x.
		int startx=xx+(World.floorSprite.w>>1)-56;
		// Cached so that renderHighres can convert these coordinates to screen coordinates later
		// in the frame.
		renderW=Render.width;
		renderH=Render.height;

		renderItem=0;
		codexY=yy;
		
		
		Render.dest.set(startx, yy, startx+112, yy+24);
		Render.src.set(0,174,112,198);
		Render.drawBitmap(obj,false);
		GUI.renderText("SKILLS", 0, startx+56-(GUI.calculateWidth("SKILLS", 0)>>1), yy+5,94, 0);
		
		
		// A scroll and a potion draw the same scroll icon, centred on the header's vertical
		// midpoint at yy+12.
		if (World.skillComesFromScroll) {
			Render.dest.set(startx+2, yy+12-(Globals.itemLooks[Globals.itemScroll][3]>>1), startx+2+Globals.itemLooks[Globals.itemScroll][2],(yy+12-(Globals.itemLooks[Globals.itemScroll][3]>>1)+Globals.itemLooks[Globals.itemScroll][3]));
			Render.src.set(Globals.itemLooks[Globals.itemScroll][0],Globals.itemLooks[Globals.itemScroll][1],Globals.itemLooks[Globals.itemScroll][0]+Globals.itemLooks[Globals.itemScroll][2],Globals.itemLooks[Globals.itemScroll][1]+Globals.itemLooks[Globals.itemScroll][3]);
			Render.drawBitmap(obj,false);
		} else if (World.skillComesFromPotion) {
			Render.dest.set(startx+2, yy+12-(Globals.itemLooks[Globals.itemScroll][3]>>1), startx+2+Globals.itemLooks[Globals.itemScroll][2],(yy+12-(Globals.itemLooks[Globals.itemScroll][3]>>1)+Globals.itemLooks[Globals.itemScroll][3]));
			Render.src.set(Globals.itemLooks[Globals.itemScroll][0],Globals.itemLooks[Globals.itemScroll][1],Globals.itemLooks[Globals.itemScroll][0]+Globals.itemLooks[Globals.itemScroll][2],Globals.itemLooks[Globals.itemScroll][1]+Globals.itemLooks[Globals.itemScroll][3]);
			Render.drawBitmap(obj,false);
		}
		
		
		cardY=World.floorSprite.y+World.floorSprite.h+World.offsetY-18;
		
		for (i=0; i<3; i++) {
			// The counter swings roughly between -26 and 26, flipping direction past ±24. After
			// >>4 this moves the card only between -2 and +1 pixels.
			randomSkillCardsY[i]=randomSkillCardsY[i]+randomSkillCardsYSpeed[i];
			if (randomSkillCardsY[i]<-(24)) {
				randomSkillCardsYSpeed[i]=2;
			} else
			if (randomSkillCardsY[i]>(24)) {
				randomSkillCardsYSpeed[i]=-2;
			}
			
			// The scale steps 0.05 toward the target each frame.
			if (randomSkillCardsZoomout[i]<randomSkillCardsZoomoutTarget[i]) {
				randomSkillCardsZoomout[i] =randomSkillCardsZoomout[i]+ 0.05f;
				if (randomSkillCardsZoomout[i]>=randomSkillCardsZoomoutTarget[i]) {
					// Snapping to the exact target matters because other code compares the scale
					// with 1f and 0f for equality, and repeated float additions would miss them.
					randomSkillCardsZoomout[i]=randomSkillCardsZoomoutTarget[i];
				}
			} else if (randomSkillCardsZoomout[i]>randomSkillCardsZoomoutTarget[i]) {
				randomSkillCardsZoomout[i] =randomSkillCardsZoomout[i]- 0.05f;
				if (randomSkillCardsZoomout[i]<=randomSkillCardsZoomoutTarget[i]) {
					randomSkillCardsZoomout[i]=randomSkillCardsZoomoutTarget[i];
					// A card that has shrunk away frees its slot, which is refilled only while
					// fewer cards remain than points owed. With 4 points, one pick leaves 3 owed
					// and 2 cards, so the slot is refilled; with 3 points it is not.
					randomSkillCards[i]=-1;
					if (liveCards()<pointsToGiveOut) {
						fetchRandomcard(i);
						if (myCanvas.myScriptHandler!=null) {
							updateChatWithCurrentSkills();
						}
					}					
				}
			}
			
			if (randomSkillCards[i]>=0) {

				// The card's top edge is the shared card row plus the bob offset in whole pixels.
				ypos=cardY+(randomSkillCardsY[i]>>4);
				Render.dest.set(startx, ypos, startx+35,ypos+47);
				Render.src.set(279,255,314,302);
				Render.drawBitmapScaled(obj,Render.src, Render.dest, randomSkillCardsZoomout[i],false);				
				int xco=startx+17-(Globals.magicSkillIcons[randomSkillCards[i]][2]>>1);
				int yco=ypos+28-(Globals.magicSkillIcons[randomSkillCards[i]][3]>>1);
				Render.dest.set(xco, yco, xco+Globals.magicSkillIcons[randomSkillCards[i]][2],yco+Globals.magicSkillIcons[randomSkillCards[i]][3]);
				Render.src.set(Globals.magicSkillIcons[randomSkillCards[i]][0],Globals.magicSkillIcons[randomSkillCards[i]][1],Globals.magicSkillIcons[randomSkillCards[i]][0]+Globals.magicSkillIcons[randomSkillCards[i]][2],Globals.magicSkillIcons[randomSkillCards[i]][1]+Globals.magicSkillIcons[randomSkillCards[i]][3]);
				Render.drawBitmapScaled(obj,Render.src, Render.dest, randomSkillCardsZoomout[i],false);
	
				// Every card other than the selected one gets a 200-alpha shade over it.
				if ((menuSelectedItem>=0) && (menuSelectedItem!=i)) {
					Render.setAlpha(200);
					Render.src.set(315,255,350,302);
					Render.dest.set(startx, ypos, startx+35,ypos+47);
					Render.drawBitmapScaled(obj,Render.src, Render.dest, randomSkillCardsZoomout[i],false);
					Render.setAlpha(255);
				}
				
				// Hovering with the mouse selects a card, and so does releasing a touch on it; the
				// sound plays only when the selection changes.
				if ((GameInput.isMouse) && (GameInput.cursorX>=startx) && (GameInput.cursorX<=startx+35) && (GameInput.cursorY>=ypos) && (GameInput.cursorY<=ypos+47)) {
					if (menuSelectedItem!=i) Audio.playSoundPitched(Audio.FX_UI_SELECT);
					menuSelectedItem=i;
				} else if ((GameInput.touchReleased) && (GameInput.touchX>=startx) && (GameInput.touchX<=startx+35) && (GameInput.touchY>=ypos) && (GameInput.touchY<=ypos+47)) {
					if (menuSelectedItem!=i) Audio.playSoundPitched(Audio.FX_UI_SELECT);
					menuSelectedItem=i;
				}
				
				
				if (myCanvas.myScriptHandler!=null) {
					// Votes are looked up by the card's name, the first string of its entry.
					int votes=myCanvas.myScriptHandler.getVotes(Globals.magicSkillCards[randomSkillCards[i]][0],"");
					if (votes>0) {
						float barSize=myCanvas.myScriptHandler.getVoteTimer()*0.33f;
						Render.dest.set(startx+1,ypos+44,startx+1+(int)barSize,ypos+47);
						Render.src.set(205,204,205+(int)barSize,207);
						Render.drawBitmap(GUI.guiImage,false);
						// The vote bar is at most 33 pixels, so it fits inside the 35-wide card.
						// For example, 2 votes out of a maximum of 6 give 11 pixels.
						barSize=(33f/myCanvas.myScriptHandler.getMaxVotes())*votes;
						Render.dest.set(startx+1,ypos+44,startx+1+(int)barSize,ypos+47);
						Render.src.set(205,197,205+(int)barSize,200);
						Render.drawBitmap(GUI.guiImage,false);
							
						// A majority vote spends a point and takes the card just as a manual pick
						// does, unless manual play is set, no point is left or the card is leaving.
						if ((!myCanvas.twitchSetting_ManualPlay) && (pointsToGiveOut>0) && (randomSkillCardsZoomoutTarget[i]==1f) && (myCanvas.myScriptHandler.gotMajorityVote(Globals.magicSkillCards[randomSkillCards[i]][0],""))) {
							pointsToGiveOut--;
							
							handleCard(i);
							myCanvas.myScriptHandler.resetNewTurn();
						}		
					}
				}
				
			}
			
			// The x is recorded for renderHighres; 42 is the card width 35 plus a 7-pixel gap.
			randomSkillCardsX[i]=startx;
			startx=startx+42;
		}
		
		renderItem=3;

		// Left navigation only starts from slot 1 or 2.
		if (((GameInput.isGamepad) || (GameInput.isKeyboard)) && (menuSelectedItem>0) && (GameInput.anyLeftPressed(true,true))) {
			int fromItem=menuSelectedItem;
			menuSelectedItem--;
			// This only stops on a slot holding a card at full size, wrapping from 0 to 2. While
			// no card is at full size it comes back round to the slot it started from.
			while (!((menuSelectedItem>=0) && (menuSelectedItem<=2) && (randomSkillCards[menuSelectedItem]>=0) && (randomSkillCardsZoomout[menuSelectedItem]==1f)) && (menuSelectedItem!=fromItem)) {
				menuSelectedItem--;
				if (menuSelectedItem<0) menuSelectedItem=2;
			}
			Audio.playSoundPitched(Audio.FX_UI_SELECT);
		}
		
		// Both point cases test menuSelectedItem<2, so right navigation runs from slot 0 or 1
		// whatever the points are.
		if (((GameInput.isGamepad) || (GameInput.isKeyboard)) && (((pointsToGiveOut>0) && (menuSelectedItem<2)) || ((pointsToGiveOut==0) && (menuSelectedItem<2))) && (GameInput.anyRightPressed(true,true))) {
			int fromItem=menuSelectedItem;
			menuSelectedItem++;
			while (!((menuSelectedItem>=0) && (menuSelectedItem<=2) && (randomSkillCards[menuSelectedItem]>=0) && (randomSkillCardsZoomout[menuSelectedItem]==1f)) && (menuSelectedItem!=fromItem)) {
				menuSelectedItem++;
				if (menuSelectedItem>2) menuSelectedItem=0;
			}
			Audio.playSoundPitched(Audio.FX_UI_SELECT);
		}
		
		
		
		if (pointsToGiveOut>0) {
			// A card already picked is leaving and cannot be picked again.
			if ((menuSelectedItem>=0) && (randomSkillCards[menuSelectedItem]>=0) && (randomSkillCardsZoomoutTarget[menuSelectedItem]==1f)) {				
				if ((GameInput.isMouse) || (GameInput.isTouchscreen)) {
					ypos=World.buttonYOffset;
					startx=World.offsetX+(World.floorSprite.w>>1)+8;
					if (menuSelectedItem==renderItem) {
						Render.dest.set(startx, ypos, startx+48, ypos+24);
						Render.src.set(161,222,209,246);
						Render.drawBitmap(obj,false);
					}
					// The Select text and its hit box are shifted by rightButtonXoffset/16, while
					// the highlight above stays at the unshifted x.
					startx=startx+(World.rightButtonXoffset>>4);
					GUI.renderText("Select", 0,startx+24-(GUI.calculateWidth("Select", 0)>>1),ypos+8,48,0);
			
					if ((GameInput.isTouchscreen) && (GameInput.touchReleased)) {
						if ((GameInput.touchX>=startx) && (GameInput.touchX<=startx+48) && (GameInput.touchY>=ypos) && (GameInput.touchY<=ypos+24)) {	
							// The touch is consumed so that no other handler acts on the same
							// release.
							GameInput.touchReleased=false;
							pointsToGiveOut--;
							handleCard(menuSelectedItem);
						}
					} else if ((GameInput.isMouse) && (!GameInput.mbLeftLocked) && (GameInput.mbLeft)) {
						if ((GameInput.cursorX>=startx) && (GameInput.cursorX<=startx+48) && (GameInput.cursorY>=ypos) && (GameInput.cursorY<=ypos+24)) {	
							// Locking the button until it is released stops one held click from
							// spending several points.
							GameInput.mbLeftLocked=true;
							pointsToGiveOut--;
							handleCard(menuSelectedItem);
						}
					}
				} else if ((GameInput.isKeyboard) || (GameInput.isGamepad)) {
					if (GameInput.anyButtonX(true,true)) {
						pointsToGiveOut--;
						handleCard(menuSelectedItem);
					}
				}
			}
		}
		
		// When no points remain, every card is sent out, and the screen waits until each scale has
		// reached its target.
		boolean allAnimationsDone=true;
		for (i=0; i<randomSkillCards.length; i++) {
			if (pointsToGiveOut==0) {
				randomSkillCardsZoomoutTarget[i]=0f;
			}
			if (randomSkillCardsZoomout[i]!=randomSkillCardsZoomoutTarget[i]) allAnimationsDone=false;
		}
		
		// Closing: the interface flags are cleared, the spread points go to the player, and a
		// fade-in starts. The HP bonus from spreadPoints[4] applies only when spreadPoints[3] is
		// positive.
		if ((pointsToGiveOut==0) && (allAnimationsDone)) {
			World.inSkills=false;
			World.inInterface=false;
			World.resetInterfaceButtons();
			myCanvas.myPlayer.skillStrength+=spreadPoints[0];
			myCanvas.myPlayer.skillMagic+=spreadPoints[1];
			myCanvas.myPlayer.skillAgility+=spreadPoints[2];
			myCanvas.myPlayer.skillLuck+=spreadPoints[3];
			if (spreadPoints[3]>0) myCanvas.myPlayer.addHP(spreadPoints[4]);
			World.skillComesFromScroll=false;
			World.skillComesFromPotion=false;
			
			SpriteList.initFadeIn(null);
		}
	}
	 
	
	
	
	
	/**
	 * Applies the chosen card's effect to the player and sends the card out. Card values not
	 * listed change no stat. Callers must decrement pointsToGiveOut themselves.
	 */
	public static final void handleCard(int cardChoice) {
		Audio.playSound(Audio.FX_OPENCHEST);
		switch (randomSkillCards[cardChoice]) {
			case Globals.magicSkillAttack:
				myCanvas.myPlayer.skillStrength++;
				break;				
			case Globals.magicSkillMagic:
				myCanvas.myPlayer.skillMagic++;
				break;				
			case Globals.magicSkillLuck:
				myCanvas.myPlayer.skillLuck++;
				break;				
			case Globals.magicSkillAgility:
				myCanvas.myPlayer.skillAgility++;
				break;				
			case Globals.magicSkillQueenOfHearts:
				myCanvas.myPlayer.lives=myCanvas.myPlayer.maxlives;
				break;
			case Globals.magicSkillMage:
				myCanvas.myPlayer.skillMagic+=3;
				myCanvas.myPlayer.skillStrength--;
				if (myCanvas.myPlayer.skillStrength<0) myCanvas.myPlayer.skillStrength=0;
				break;
			case Globals.magicSkillWarrior:
				myCanvas.myPlayer.skillStrength+=3;
				myCanvas.myPlayer.skillMagic--;
				if (myCanvas.myPlayer.skillMagic<0) myCanvas.myPlayer.skillMagic=0;
				break;				
			case Globals.magicSkillAlchemy:
				myCanvas.myPlayer.skillAlchemy++;
				break;
			case Globals.magicSkillCraft:
				myCanvas.myPlayer.skillCraft++;
				break;
		}
		
		// The Mage and Warrior cards may clamp a stat to 0, but these checks lift strength and
		// magic to a minimum of 1 whatever the card was.
		if (myCanvas.myPlayer.skillStrength<1) myCanvas.myPlayer.skillStrength=1;
		if (myCanvas.myPlayer.skillMagic<1) myCanvas.myPlayer.skillMagic=1;
		
		// A target of 0 makes render shrink the card and then clear or refill its slot.
		randomSkillCardsZoomoutTarget[cardChoice]=0f;
		menuSelectedItem=0;
	}
	
	
	/**
	 * With active set, this draws the active button and reports a press. Otherwise it draws the
	 * inactive button and always returns false.
	 */
	public static final boolean renderMinButton(Texture obj, int xx, int yy, boolean active) {
		if (active) {
			Render.dest.set(xx, yy, xx+13, yy+13);
			Render.src.set(125,183,138,196);
			Render.drawBitmap(obj,false);
			// The hit box extends 2 pixels beyond the 13-pixel icon on each side, 18 pixels in
			// all. A key or gamepad press counts only when renderItem matches the selection.
			if (((GameInput.isTouchscreen) && (GameInput.touchReleased) && (GameInput.touchX>=xx-2) && (GameInput.touchX<xx+16) && (GameInput.touchY>=yy-2) && (GameInput.touchY<yy+16))
				|| ((GameInput.isMouse) && (!GameInput.mbLeftLocked) && (GameInput.mbLeft) && (GameInput.cursorX>=xx-2) && (GameInput.cursorX<xx+16) && (GameInput.cursorY>=yy-2) && (GameInput.cursorY<yy+16))
				|| ((renderItem==menuSelectedItem) && ((GameInput.isGamepad) || (GameInput.isKeyboard)) && (GameInput.anyLeftPressed(true,true)))) {
				// The input is consumed so one press cannot trigger the button again on the next
				// frame.
				if (GameInput.isTouchscreen) {
					GameInput.touchReleased=false;
				} else if (GameInput.isMouse) {
					GameInput.mbLeftLocked=true;
				}
				return true;
			}
		} else {
			Render.dest.set(xx, yy, xx+13, yy+13);
			Render.src.set(125,196,138,209);
			Render.drawBitmap(obj,false);
		}
		return false;
	}
	
	
	public static final void renderCrowns(Texture obj, int xx) {
		
		
	}

	
	
	/**
	 * Draws the prompt, card names, the selected card's description, the stats row and a control
	 * hint at screen resolution. Each low-resolution value is scaled by Render.width/renderW and
	 * Render.height/renderH from the last render call.
	 */
	public static final void renderHighres(Texture obj) {
		// Until render has run the cached sizes are 0, and returning here avoids dividing by them.
		if ((renderW<=0) || (renderH<=0)) return;
		
		if (pointsToGiveOut>0) {
			int xx=World.offsetX+World.floorSprite.x+(World.floorSprite.w>>1);
			int yy=codexY+12;
			// For example, with renderW 320 and a screen 1280 wide, x 100 becomes 400.
			xx=((Render.width*xx)/renderW);
			yy=((Render.height*yy)/renderH);
			int ww=GUI.calculateWidth("choose [YELLOW]"+pointsToGiveOut+"[] card", 0);
			GUI.renderText("choose [YELLOW]"+pointsToGiveOut+"[] card", 0, xx-(ww>>1), yy,94,0);
		}
		
		// Names are centred within a card's scaled width of 35 pixels, starting at that card's
		// stored x.
		int ww=(Render.width*35)/renderW;
		int tx,ty;
		GUI.setCentered(true);

		for (int i=0; i<randomSkillCards.length; i++) {
			if (randomSkillCards[i]>=0) {
				if (randomSkillCardsZoomout[i]==1f) {
					// only render when at full size
					ty=cardY+4+(randomSkillCardsY[i]>>4);
					ty=((Render.height*ty)/renderH);
					tx=((Render.width*randomSkillCardsX[i])/renderW);
					GUI.renderText(Globals.magicSkillCards[randomSkillCards[i]][0], 0, tx, ty, ww,0);
				}
			}
		}
		tx=((Render.width*World.offsetX)/renderW);
		ww=(Render.width*World.floorSprite.w)/renderW;
		

		if ((menuSelectedItem>=0) && (menuSelectedItem<3) && (randomSkillCards[menuSelectedItem]>=0)) {
			ty=cardY+60;
			// If the description would fall within the 24-pixel button row starting at
			// buttonYOffset, it moves below the row.
			if ((ty<World.buttonYOffset+24) && (ty+30>World.buttonYOffset)) ty=World.buttonYOffset+28;
			ty=((Render.height*ty)/renderH);
			GUI.renderText(Globals.magicSkillCards[randomSkillCards[menuSelectedItem]][1], 0, tx, ty, ww,0);
		}
				
		GUI.setCentered(false);
		
		
		ty=cardY+50;		
		// The stats row moves below the buttons under the same overlap test, to 48 below the row's
		// top.
		if ((ty<World.buttonYOffset+24) && (ty+30>World.buttonYOffset)) ty=World.buttonYOffset+48;
		renderCurrentStats(obj,((Render.height*ty)/renderH));
		
		
		// The hint sits 24 pixels above the bottom of the screen and is shown only for keyboard or
		// gamepad.
		ty=Render.height-24;
		tx=((Render.width*(World.offsetX+24))/renderW);
		if (GameInput.isKeyboard) {
			GUI.renderText("~4 to select", 0, tx, ty,ww,0);
		} else if (GameInput.isGamepad) {
			GUI.renderText(GameInput.getVisualMapping( 0, GameInput.gpButtonA, "~2")+" to select", 0, tx, ty,ww,0);
		}
		
	
	}
	  	


/**
 * Draws six icon-and-value pairs in one row. yy is already in screen pixels, while x is scaled
 * with World.renderW. Each pair advances x by the icon width plus 2 and then a fixed 16 for the
 * text.
 */
public static final void renderCurrentStats(Texture obj, int yy) {
	int ww=(Render.width*World.floorSprite.w)/World.renderW;
	int xx=World.offsetX+(World.floorSprite.w>>1)-56;
	int startx=(Render.width*xx)/World.renderW;
	Render.dest.set(startx, yy, startx+Globals.magicSkillIcons[0][2],(yy+Globals.magicSkillIcons[0][3]));
	Render.src.set(Globals.magicSkillIcons[0][0],Globals.magicSkillIcons[0][1],Globals.magicSkillIcons[0][0]+Globals.magicSkillIcons[0][2],Globals.magicSkillIcons[0][1]+Globals.magicSkillIcons[0][3]);
	Render.drawBitmap(obj,false);
	startx=startx+2+Globals.magicSkillIcons[0][2];
	GUI.renderText(":"+myCanvas.myPlayer.skillStrength, 0, startx, yy, ww, 0);
	startx=startx+16;

	Render.dest.set(startx, yy, startx+Globals.magicSkillIcons[1][2],(yy+Globals.magicSkillIcons[1][3]));
	Render.src.set(Globals.magicSkillIcons[1][0],Globals.magicSkillIcons[1][1],Globals.magicSkillIcons[1][0]+Globals.magicSkillIcons[1][2],Globals.magicSkillIcons[1][1]+Globals.magicSkillIcons[1][3]);
	Render.drawBitmap(obj,false);
	startx=startx+2+Globals.magicSkillIcons[1][2];
	GUI.renderText(":"+myCanvas.myPlayer.skillMagic, 0, startx, yy, ww, 0);
	startx=startx+16;

	Render.dest.set(startx, yy, startx+Globals.magicSkillIcons[2][2],(yy+Globals.magicSkillIcons[2][3]));
	Render.src.set(Globals.magicSkillIcons[2][0],Globals.magicSkillIcons[2][1],Globals.magicSkillIcons[2][0]+Globals.magicSkillIcons[2][2],Globals.magicSkillIcons[2][1]+Globals.magicSkillIcons[2][3]);
	Render.drawBitmap(obj,false);
	startx=startx+2+Globals.magicSkillIcons[2][2];
	GUI.renderText(":"+myCanvas.myPlayer.skillLuck, 0, startx, yy, ww, 0);
	startx=startx+16;

	Render.dest.set(startx, yy, startx+Globals.magicSkillIcons[3][2],(yy+Globals.magicSkillIcons[3][3]));
	Render.src.set(Globals.magicSkillIcons[3][0],Globals.magicSkillIcons[3][1],Globals.magicSkillIcons[3][0]+Globals.magicSkillIcons[3][2],Globals.magicSkillIcons[3][1]+Globals.magicSkillIcons[3][3]);
	Render.drawBitmap(obj,false);
	startx=startx+2+Globals.magicSkillIcons[3][2];
	GUI.renderText(":"+myCanvas.myPlayer.skillAgility, 0, startx, yy, ww, 0);
	startx=startx+16;
	
	Render.dest.set(startx, yy, startx+Globals.magicSkillIcons[7][2],(yy+Globals.magicSkillIcons[7][3]));
	Render.src.set(Globals.magicSkillIcons[7][0],Globals.magicSkillIcons[7][1],Globals.magicSkillIcons[7][0]+Globals.magicSkillIcons[7][2],Globals.magicSkillIcons[7][1]+Globals.magicSkillIcons[7][3]);
	Render.drawBitmap(obj,false);
	startx=startx+2+Globals.magicSkillIcons[7][2];
	GUI.renderText(":"+myCanvas.myPlayer.skillAlchemy, 0, startx, yy, ww, 0);

	
	startx=startx+16;

	Render.dest.set(startx, yy, startx+Globals.magicSkillIcons[8][2],(yy+Globals.magicSkillIcons[8][3]));
	Render.src.set(Globals.magicSkillIcons[8][0],Globals.magicSkillIcons[8][1],Globals.magicSkillIcons[8][0]+Globals.magicSkillIcons[8][2],Globals.magicSkillIcons[8][1]+Globals.magicSkillIcons[8][3]);
	Render.drawBitmap(obj,false);
	startx=startx+2+Globals.magicSkillIcons[8][2];
	GUI.renderText(":"+myCanvas.myPlayer.skillCraft, 0, startx, yy, ww, 0);

	
}
	
	
	/**
	 * Mirrors renderMinButton: the active sprite row with a right press, the inactive sprite row
	 * otherwise, and the same 18-pixel hit box and input locking.
	 */
	public static final boolean renderMaxButton(Texture obj, int xx, int yy, boolean active) {
		if (active) {
			Render.dest.set(xx, yy, xx+13, yy+13);
			Render.src.set(112,183,125,196);
			Render.drawBitmap(obj,false);
			if (((GameInput.isTouchscreen) && (GameInput.touchReleased) && (GameInput.touchX>=xx-2) && (GameInput.touchX<xx+16) && (GameInput.touchY>=yy-2) && (GameInput.touchY<yy+16))
				|| ((GameInput.isMouse) && (!GameInput.mbLeftLocked) && (GameInput.mbLeft) && (GameInput.cursorX>=xx-2) && (GameInput.cursorX<xx+16) && (GameInput.cursorY>=yy-2) && (GameInput.cursorY<yy+16))
				|| ((renderItem==menuSelectedItem) && ((GameInput.isGamepad) || (GameInput.isKeyboard)) && (GameInput.anyRightPressed(true,true)))){
				if (GameInput.isTouchscreen) {
					GameInput.touchReleased=false;
				} else if (GameInput.isMouse) {
					GameInput.mbLeftLocked=true;
				}
				return true;
			}
		} else {
			Render.dest.set(xx, yy, xx+13, yy+13);
			Render.src.set(112,196,125,209);
			Render.drawBitmap(obj,false);
		}
		return false;
	}
	
	
	/**
	 * Draws a 22 by 9 plate and the value on it. A pending increase is added in yellow, so 5 and 2
	 * show as "5 +2".
	 */
	public static final void renderValue(Texture obj, int xx, int yy, int currentValue, int newValue) {
	    Render.dest.set(xx-2, yy-1, xx+20, yy+8);
	    Render.src.set(0,203,22,211);
	    Render.drawBitmap(obj,false);
	    if (newValue>0) {
	    	GUI.renderText(currentValue+" +[YELLOW]"+newValue , 0, xx, yy, 94, 0);
	    } else {
	    	GUI.renderText(""+currentValue , 0, xx, yy, 94, 0);
	    }
	}
	

	
	/**
	 * Builds the prompt "Level up one of these skills: !a, !b, !c" from each slot's card name and
	 * passes it to the script handler. Each slot is indexed directly, so every slot must hold a
	 * card.
	 */
	public static final void updateChatWithCurrentSkills() {
		String currentPrompt="Level up one of these skills: ";
		for (int i=0; i<randomSkillCards.length; i++) {
			if (i>0) { currentPrompt+=", "; }
			currentPrompt+="!"+Globals.magicSkillCards[randomSkillCards[i]][0];	
		}
		
		myCanvas.myScriptHandler.giveWorldProgress(currentPrompt);
		
	}
}
