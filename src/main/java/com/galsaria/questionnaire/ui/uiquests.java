/*
 * Runs the quest-choice screen, where three cards offer an easy, a medium and a hard quest from
 * the Globals quest tables. init resets the cards and rolls a quest row and a target count for
 * each slot through fetchRandomCard. render runs each frame: it animates and draws the
 * low-resolution card art, handles mouse, touch, keyboard and gamepad selection, and on
 * confirmation writes the chosen quest into World and opens uibackpack. renderHighres then draws
 * the text at screen resolution, using the renderW, renderH, cardY and questCardX values that
 * render stored. The q* static fields are shared scratch that each card overwrites in turn.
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
import com.galsaria.utils.SpriteList;

public class uiquests {
	/**
	 * Screen origin passed to render; renderHighres reads uiY to place the title.
	 */
	private static int uiX;
	private static int uiY;
	public static int renderItem;
	/**
	 * Index 0 to 2 of the highlighted card; every use checks it is non-negative before indexing.
	 */
	public static int menuSelectedItem;
	
	/**
	 * Per slot, a row index into that slot's table (slot 0 easy, 1 medium, 2 hard), or -1 when the
	 * slot holds no card and is skipped.
	 */
	public static int[] questCard;
	/**
	 * Target count rolled once per slot, so the number shown stays the same while the screen is
	 * open.
	 */
	public static int[] questCardCalculatedCount;
	/**
	 * Bob offset in sixteenths of a pixel; drawing uses questCardY>>4, so the reversal bounds of
	 * about -26 to 26 move a card between -2 and 1 pixels.
	 */
	public static int[] questCardY;
	public static int[] questCardYSpeed;
	/**
	 * Current scale of each card, stepped 0.05 per frame toward questCardZoomoutTarget; growing
	 * from 0.1 to 1.0 takes 18 frames.
	 */
	public static float[] questCardZoomout;
	public static float[] questCardZoomoutTarget;
	/**
	 * Left edge of each card in low-resolution units, saved by render so renderHighres can place
	 * text over it.
	 */
	public static int[] questCardX;
	public static String[] questCardName;
	public static int cardY;
	/**
	 * Scratch fields holding the quest row currently being read; fetchRandomCard and the per-card
	 * loop in render overwrite them.
	 */
	public static int qType;
	public static int qIDX;
	public static int qCountMin;
	public static int qCountMax;
	public static int qStartItem;
	public static int qCountCalculated;
	public static int qRewardCount;
	/**
	 * Text for the highlighted card, with the count and target name filled in by render.
	 */
	public static String questDescription;
	
	/**
	 * Negative renderW and renderH make renderHighres return early until render has run. Starting
	 * offsets of 0, -4 and -8 put the three cards at different points of their bob. Starting at
	 * zoom 0.1 with a target of 1.0 makes each card grow in.
	 */
	public static final void init() {
		renderW=-1;
		renderH=-1;
		World.inQuests=true;
		World.inInterface=true;
		World.inInventory=false;
		World.inInterfaceInventoryButton=false;
		World.inInterfaceLeftButton=false;
		menuSelectedItem=0;

		questCardX=new int[3];
		questCard=new int[3];
		questCardCalculatedCount=new int[3];
		questCardY=new int[3];
		questCardYSpeed=new int[3];
		questCardZoomout=new float[3];
		questCardZoomoutTarget=new float[3];
		questCardName=new String[3];
		
		for (int i=0; i<questCard.length; i++) {
			questCard[i]=-1;
			questCardY[i]=-(i*4);
			questCardYSpeed[i]=-2;
			questCardZoomout[i]=0.1f;
			questCardZoomoutTarget[i]=1.0f;
		}
		questCard[0]=6;
		questCard[1]=4;
		questCard[2]=1;
				
		for (int i=0; i<questCard.length; i++) {
			fetchRandomCard(i);
		}
		questDescription="";
	}


	/**
	 * Picks a random row from the table for the slot (2 hard, 1 medium, any other index easy) and
	 * rolls its count as min plus Globals.getRandom(max-min). For example, min 3 and max 7 gives 3
	 * + getRandom(4). When max is not above min, the count is exactly min.
	 */
	public static final void fetchRandomCard(final int idx) {
		switch (idx) {
			case 2:
					questCard[idx]=Globals.getRandom(Globals.hardQuests.length);
					qType=Globals.hardQuests[questCard[idx]][Globals.propQuestMyType];
					qIDX=Globals.hardQuests[questCard[idx]][Globals.propQuestEntityID];
					qCountMin=Globals.hardQuests[questCard[idx]][Globals.propQuestCountMin];
					qCountMax=Globals.hardQuests[questCard[idx]][Globals.propQuestCountMax];
				break;
			case 1:
				questCard[idx]=Globals.getRandom(Globals.mediumQuests.length);
				qType=Globals.mediumQuests[questCard[idx]][Globals.propQuestMyType];
				qIDX=Globals.mediumQuests[questCard[idx]][Globals.propQuestEntityID];
				qCountMin=Globals.mediumQuests[questCard[idx]][Globals.propQuestCountMin];
				qCountMax=Globals.mediumQuests[questCard[idx]][Globals.propQuestCountMax];
				break;
				
			default:
					questCard[idx]=Globals.getRandom(Globals.easyQuests.length);
					qType=Globals.easyQuests[questCard[idx]][Globals.propQuestMyType];
					qIDX=Globals.easyQuests[questCard[idx]][Globals.propQuestEntityID];
					qCountMin=Globals.easyQuests[questCard[idx]][Globals.propQuestCountMin];
					qCountMax=Globals.easyQuests[questCard[idx]][Globals.propQuestCountMax];
				break;
		}
		qCountCalculated=qCountMin;
		if (qCountMax>qCountMin) {
			qCountCalculated+=Globals.getRandom(qCountMax-qCountMin);
		}

		questCardCalculatedCount[idx]=qCountCalculated;
	}
	
	
	private static int renderW;
	private static int renderH;

	
	
	/**
	 * Must run before renderHighres in each frame, because it stores renderW, renderH, cardY and
	 * questCardX, and it builds questDescription.
	 */
	public static final void render(Texture cc, final int ux, final int uy) {
		World.inInterface=true;
		renderW=Render.width;
		renderH=Render.height;
		
		uiX=ux;
		uiY=uy;

		// The row starts 56 left of the floor centre. Cards are 35 wide and step 42, so the three
		// cards span leftX to leftX+119, just past the 112-wide header.
		int leftX=(World.floorSprite.w>>1)+ux-56;
		
		Render.dest.set(leftX, uy, leftX+112,uy+24);
		Render.src.set(0, 174, 112, 198);
		Render.drawBitmap(cc, false);
		
		GUI.renderText("QUESTS",0,leftX+56-(GUI.calculateWidth("QUESTS",0)>>1),uy+5,94,0);
		
		cardY=World.floorSprite.y+World.floorSprite.h+World.offsetY-18;
		String monsterName="";
		for (int i=0; i<3; i++) {
			// cards bob up and down
			questCardY[i]+=questCardYSpeed[i];
			// Reverses speed past ±24, so the offset swings between about -26 and 26.
			if (questCardY[i]<-24) {
				questCardYSpeed[i]=2;
			} else {
				if (questCardY[i]>24) {
					questCardYSpeed[i]=-2;
				}
			}
			// Zoom moves by 0.05 and is clamped at the target. If a card ever shrinks down to its
			// target, the slot is cleared to -1 and stops drawing.
			if (questCardZoomout[i]<questCardZoomoutTarget[i]) {
				questCardZoomout[i]+=0.05f;
				if (questCardZoomout[i]>=questCardZoomoutTarget[i]) {
					questCardZoomout[i]=questCardZoomoutTarget[i];
				}
			} else {
				if (questCardZoomout[i]>questCardZoomoutTarget[i]) {
					questCardZoomout[i]-=0.05f;
					if (questCardZoomout[i]<=questCardZoomoutTarget[i]) {
						questCardZoomout[i]=questCardZoomoutTarget[i];
						questCard[i]=-1;
					}
				}
			}
			if (questCard[i]<0) {
			} else {
				// Card frame (35×47) and badge, both scaled by the current zoom.
				Render.dest.set(leftX,cardY+(questCardY[i]>>4),leftX+35,cardY+(questCardY[i]>>4)+47);
				Render.src.set(279, 255, 314, 302);
				Render.drawBitmapScaled(cc, Render.src, Render.dest, questCardZoomout[i], false);
				
				Render.dest.set(leftX-3,cardY+(questCardY[i]>>4)+36,leftX-3+11,cardY+(questCardY[i]>>4)+36+11);
				Render.src.set(267, 291, 278, 303);
				Render.drawBitmapScaled(cc, Render.src, Render.dest, questCardZoomout[i], false);

				// Rereads the slot's row every frame because the q* fields are shared. The reward
				// count is taken only for the highlighted card.
				switch (i) {
					case 2:
							qType=Globals.hardQuests[questCard[i]][Globals.propQuestMyType];
							qIDX=Globals.hardQuests[questCard[i]][Globals.propQuestEntityID];
							qCountMin=Globals.hardQuests[questCard[i]][Globals.propQuestCountMin];
							qCountMax=Globals.hardQuests[questCard[i]][Globals.propQuestCountMax];
							qStartItem=Globals.hardQuests[questCard[i]][Globals.propQuestStartItem];
							if (menuSelectedItem==i) {
								qRewardCount=Globals.hardQuests[questCard[i]][Globals.propQuestBagRewardCount];
							}
						break;
					case 1:
							qType=Globals.mediumQuests[questCard[i]][Globals.propQuestMyType];
							qIDX=Globals.mediumQuests[questCard[i]][Globals.propQuestEntityID];
							qCountMin=Globals.mediumQuests[questCard[i]][Globals.propQuestCountMin];
							qCountMax=Globals.mediumQuests[questCard[i]][Globals.propQuestCountMax];
							qStartItem=Globals.mediumQuests[questCard[i]][Globals.propQuestStartItem];
							if (menuSelectedItem==i) {
								qRewardCount=Globals.mediumQuests[questCard[i]][Globals.propQuestBagRewardCount];
							}
						break;
						
					default:
							qType=Globals.easyQuests[questCard[i]][Globals.propQuestMyType];
							qIDX=Globals.easyQuests[questCard[i]][Globals.propQuestEntityID];
							qCountMin=Globals.easyQuests[questCard[i]][Globals.propQuestCountMin];
							qCountMax=Globals.easyQuests[questCard[i]][Globals.propQuestCountMax];
							qStartItem=Globals.easyQuests[questCard[i]][Globals.propQuestStartItem];
							if (menuSelectedItem==i) {
								qRewardCount=Globals.easyQuests[questCard[i]][Globals.propQuestBagRewardCount];
							}
						break;
				}
				qCountCalculated=questCardCalculatedCount[i];
				switch (qType) {
					// monster quests
					case Globals.QuestTypeSlayMonster:
					case Globals.QuestTypeSnapMonster:
							// Centres the monster sprite on leftX+17, cardY+28. Columns 0 to 3 of
							// properties are the source x, y, width and height, so a 20-wide
							// sprite spans leftX+7 to leftX+27.
							Render.dest.set(leftX+17-(MonsterEntity.properties[qIDX][2]>>1),cardY+(questCardY[i]>>4)+28-(MonsterEntity.properties[qIDX][3]>>1), leftX+17-(MonsterEntity.properties[qIDX][2]>>1)+MonsterEntity.properties[qIDX][2],cardY+(questCardY[i]>>4)+28-(MonsterEntity.properties[qIDX][3]>>1)+MonsterEntity.properties[qIDX][3]);
							Render.src.set(MonsterEntity.properties[qIDX][0], MonsterEntity.properties[qIDX][1], MonsterEntity.properties[qIDX][0]+MonsterEntity.properties[qIDX][2], MonsterEntity.properties[qIDX][1]+MonsterEntity.properties[qIDX][3]);
							Render.drawBitmapScaled(cc, Render.src, Render.dest, questCardZoomout[i], false);
							monsterName=MonsterEntity.entityInfo[qIDX][0];
						break;
					// item quest
					case Globals.QuestTypeCollectItem:
						Render.dest.set(leftX+17-(Globals.itemLooks[qIDX][2]>>1),cardY+(questCardY[i]>>4)+28-(Globals.itemLooks[qIDX][3]>>1), leftX+17-(Globals.itemLooks[qIDX][2]>>1)+Globals.itemLooks[qIDX][2],cardY+(questCardY[i]>>4)+28-(Globals.itemLooks[qIDX][3]>>1)+Globals.itemLooks[qIDX][3]);
						Render.src.set(Globals.itemLooks[qIDX][0], Globals.itemLooks[qIDX][1], Globals.itemLooks[qIDX][0]+Globals.itemLooks[qIDX][2], Globals.itemLooks[qIDX][1]+Globals.itemLooks[qIDX][3]);
						Render.drawBitmapScaled(cc, Render.src, Render.dest, questCardZoomout[i], false);
						monsterName=Globals.itemNames[qIDX][0];
						break;
				}
				// Column 0 of questTypeDescription is the card title; column 1, used below, is the
				// template for the description.
				questCardName[i]=Globals.questTypeDescription[qType][0];

				
				// A negative start item means none. Otherwise its icon is anchored 4 in from the
				// card's lower right corner at leftX+37, cardY+49.
				if (qStartItem>=0) {
					Render.dest.set(leftX+37-(Globals.itemLooks[qStartItem][2]+4),cardY+(questCardY[i]>>4)+49-(Globals.itemLooks[qStartItem][3]+4), leftX+37-(Globals.itemLooks[qStartItem][2]+4)+Globals.itemLooks[qStartItem][2],cardY+(questCardY[i]>>4)+49-(Globals.itemLooks[qStartItem][3]+4)+Globals.itemLooks[qStartItem][3]);
					Render.src.set(Globals.itemLooks[qStartItem][0], Globals.itemLooks[qStartItem][1], Globals.itemLooks[qStartItem][0]+Globals.itemLooks[qStartItem][2], Globals.itemLooks[qStartItem][1]+Globals.itemLooks[qStartItem][3]);
					Render.drawBitmapScaled(cc, Render.src, Render.dest, questCardZoomout[i], false);
				}

				
				// Only the highlighted card rewrites questDescription. If menuSelectedItem is
				// negative, every card rewrites it and the last one drawn wins.
				if (menuSelectedItem>=0 && menuSelectedItem!=i) {
					// dim the cards that aren't selected
					Render.setAlpha(200);
					Render.src.set(315, 255, 350, 302);
					Render.dest.set(leftX,cardY+(questCardY[i]>>4),leftX+35,cardY+(questCardY[i]>>4)+47);
					Render.drawBitmapScaled(cc, Render.src, Render.dest, questCardZoomout[i], false);
					Render.src.set(267, 279, 270, 290);
					Render.dest.set(leftX-3,cardY+(questCardY[i]>>4)+36,leftX-3+3,cardY+(questCardY[i]>>4)+36+11);
					Render.drawBitmapScaled(cc, Render.src, Render.dest, questCardZoomout[i], false);
					Render.setAlpha(255);
				} else {
					questDescription=Globals.questTypeDescription[qType][1];
					// "%" becomes the rolled count and "$" becomes the monster or item name, each
					// wrapped in [YELLOW]…[] markup.
					questDescription=questDescription.replace("%","[YELLOW]"+Integer.toString(qCountCalculated)+"[]");
					questDescription=questDescription.replace("$", "[YELLOW]"+monsterName+"[]");
				}
				
				// Hovering the mouse selects a card, while touch needs a release inside the card's
				// 35×47 box. A sound plays only when the selection changes.
				if (GameInput.isMouse && GameInput.cursorX>=leftX && GameInput.cursorX<=leftX+35 && GameInput.cursorY>=cardY+(questCardY[i]>>4) && GameInput.cursorY<=cardY+(questCardY[i]>>4)+47) {
					if (menuSelectedItem!=i) {
						Audio.playSoundPitched(Audio.FX_UI_SELECT);
					}
					menuSelectedItem=i;
				} else {
					if (GameInput.touchReleased && GameInput.touchX>=leftX && GameInput.touchX<=leftX+35 && GameInput.touchY>=cardY+(questCardY[i]>>4) && GameInput.touchY<=cardY+(questCardY[i]>>4)+47) {
						if (menuSelectedItem!=i) {
							Audio.playSoundPitched(Audio.FX_UI_SELECT);
						} 
						menuSelectedItem=i;
					}
				}
			}
			// Saved even for empty slots, so each slot keeps a fixed position in the row.
			questCardX[i]=leftX;
			leftX+=42;
		}
		renderItem=3;
		

		// Left works only above 0 and right only below 2, so keyboard and gamepad movement stops
		// at the ends. The while loops wrap the index back into 0 to 2 if it is ever out of range.
		if (GameInput.isGamepad || GameInput.isKeyboard) {
			if (menuSelectedItem>0 && (GameInput.anyLeftPressed(true,true))) {
				menuSelectedItem--;
				while (menuSelectedItem<0 || menuSelectedItem>2) {
					menuSelectedItem--;
					if (menuSelectedItem<0) {
						menuSelectedItem=2;
					}
				}
				Audio.playSoundPitched(Audio.FX_UI_SELECT);
			}
			if (menuSelectedItem<2 && (GameInput.anyRightPressed(true,true))) {
				menuSelectedItem++;
				while (menuSelectedItem<0 || menuSelectedItem>2) {
					menuSelectedItem++;
					if (menuSelectedItem>2) {
						menuSelectedItem=0;
					}
				}
				Audio.playSoundPitched(Audio.FX_UI_SELECT);
			}
		}
						

		
		// Confirming requires an actual card in the highlighted slot. The Select button is 48×24
		// at World.buttonYOffset.
		if (menuSelectedItem>=0 && (questCard[menuSelectedItem]>=0)) {
			
			if (GameInput.isMouse || GameInput.isTouchscreen) {
				final int tby=World.buttonYOffset;
				final int tbx=(World.rightButtonXoffset>>4)+World.offsetX+8+(World.floorSprite.w>>1);
				
				GUI.renderText("Select", 0, tbx+24-(GUI.calculateWidth("Select",0)>>1), tby+8, 48, 0);
				if (GameInput.isTouchscreen && GameInput.touchReleased) {
					if (GameInput.touchX>=tbx && GameInput.touchX<=tbx+48 && GameInput.touchY>=tby && GameInput.touchY<=tby+24) {
						// Clears touchReleased and locks the left mouse button so that the same
						// press cannot act again in the next screen.
						GameInput.touchReleased=false;
						World.inQuests=false;
					}
				} else {
					if (GameInput.isMouse && !GameInput.mbLeftLocked && GameInput.mbLeft && GameInput.cursorX>=tbx && GameInput.cursorX<=tbx+48 && GameInput.cursorY>=tby && GameInput.cursorY<=tby+24) {
						GameInput.mbLeftLocked=true;
						World.inQuests=false;
					}
				}

			} else {
				if ((GameInput.isKeyboard || GameInput.isGamepad) && GameInput.anyButtonX(true, true)) {
					World.inQuests=false;
				}				
			}
			
		}
		
		// Clearing inQuests is the confirm signal. The chosen row is copied into World, with
		// questBagDifficulty set to 3, 2 or 1 for hard, medium or easy. Any start item is given
		// once, and then the backpack screen takes over.
		if (!World.inQuests) {
			World.inInterface=false;
			World.inQuests=false;
			Audio.playUIChoose();
			World.resetInterfaceButtons();
			
			
			switch (menuSelectedItem) {
				case 2:
					World.questType=Globals.hardQuests[questCard[menuSelectedItem]][Globals.propQuestMyType];
					World.questIDX=Globals.hardQuests[questCard[menuSelectedItem]][Globals.propQuestEntityID];
					World.questCount=questCardCalculatedCount[menuSelectedItem];
					World.questBagDifficulty=3;
					if (Globals.hardQuests[questCard[menuSelectedItem]][Globals.propQuestStartItem]>=0) {
						myCanvas.myPlayer.giveItem(Globals.hardQuests[questCard[menuSelectedItem]][Globals.propQuestStartItem], 1, true, false);
					}
					break;
				case 1:	
					World.questType=Globals.mediumQuests[questCard[menuSelectedItem]][Globals.propQuestMyType];
					World.questIDX=Globals.mediumQuests[questCard[menuSelectedItem]][Globals.propQuestEntityID];
					World.questCount=questCardCalculatedCount[menuSelectedItem];
					World.questBagDifficulty=2;
					if (Globals.mediumQuests[questCard[menuSelectedItem]][Globals.propQuestStartItem]>=0) {
						myCanvas.myPlayer.giveItem(Globals.mediumQuests[questCard[menuSelectedItem]][Globals.propQuestStartItem], 1, true, false);
					}
					break;
				// Case 0 falls into the default case and takes the easy table.
				case 0:

				default:
					World.questType=Globals.easyQuests[questCard[menuSelectedItem]][Globals.propQuestMyType];
					World.questIDX=Globals.easyQuests[questCard[menuSelectedItem]][Globals.propQuestEntityID];
					World.questCount=questCardCalculatedCount[menuSelectedItem];
					World.questBagDifficulty=1;
					if (Globals.easyQuests[questCard[menuSelectedItem]][Globals.propQuestStartItem]>=0) {
						myCanvas.myPlayer.giveItem(Globals.easyQuests[questCard[menuSelectedItem]][Globals.propQuestStartItem], 1, true, false);
					}
					break;
			}
			
			SpriteList.initFadeIn(null);
			uibackpack.init();
		}
					
	}

	
	
	/**
	 * Draws text over the art drawn by render. Each low-resolution coordinate is scaled by
	 * Render.width/renderW or Render.height/renderH; for example, with renderW 320 and a width of
	 * 1280, x 100 becomes 400.
	 */
	public static final void renderHighres(Texture cc) {
		if (renderW<0 || renderH<0) {
			return;
		}
	
		int x=(World.floorSprite.x+(World.floorSprite.w>>1)+World.offsetX);
		int y=(uiY+12);
		
		// Scales a low-res coordinate to screen pixels. For example, with renderW 320 and
		// Render.width 1280, x 100 becomes 400.
		x=(Render.width*x)/renderW;
		y=(Render.height*y)/renderH;
		GUI.renderText("[YELLOW]choose your challenge",0, x-(GUI.calculateWidth("[YELLOW]choose your challenge",0)>>1), y, 200, 0);

		
		int cardW=(Render.width*35)/renderW;
		for (int i=0; i<questCard.length; i++) {
			// Text appears only on cards that are present and fully zoomed in, so it never sits
			// over a card that is still scaling.
			if (questCard[i]<0 || questCardZoomout[i]!=1.0f) {
				continue;
			}
			
			y=cardY+4+(questCardY[i]>>4);
			y=(Render.height*y)/renderH;
			x=(Render.width*(questCardX[i]))/renderW;
			
			GUI.setCentered(true);
			GUI.renderText(questCardName[i],0, x, y, cardW, 0);
			GUI.setCentered(false);
			
			// The count is placed 38 below the card top, over the badge that render draws at +36.
			y=cardY+35+3+(questCardY[i]>>4);
			y=(Render.height*y)/renderH;
			x=(Render.width*(questCardX[i]+1))/renderW;
			GUI.renderText(""+questCardCalculatedCount[i],0, x, y, cardW, 0);
		}
		GUI.setCentered(true);

		x=(Render.width*World.offsetX)/renderW;
		int dw=(Render.width*World.floorSprite.w)/renderW;
		
		if (menuSelectedItem>=0 && (menuSelectedItem<3) && (questCard[menuSelectedItem]>=0)) {
			// The description sits 60 below the cards. If its 30-unit band overlaps the 24-high
			// button row, it moves 4 below that row. For example, with buttonYOffset 100 and y
			// 110, the bands overlap and y becomes 128.
			y=(cardY)+60;
			// keep the description clear of the button row
			if (y<World.buttonYOffset+24 && y+30>World.buttonYOffset) {
				y=World.buttonYOffset+24+4;
			}
			
			y=(Render.height*y)/renderH;
			GUI.renderText(questDescription,0, x, y+20, dw, 0);
			int rewardX=(World.offsetX+(World.floorSprite.w>>1))-8;
			rewardX=(Render.width*rewardX)/renderW;
			
			Render.dest.set(rewardX+4, y, rewardX+4+Globals.itemLooks[Globals.itemBackpack][2], y+Globals.itemLooks[Globals.itemBackpack][3]);
			// The backpack icon's source column is 514+16×slot, so easy, medium and hard each show
			// their own bag, matching the Small, Medium and Big labels.
			Render.src.set(514+menuSelectedItem*16, 39, 514+menuSelectedItem*16+Globals.itemLooks[Globals.itemBackpack][2], 39+Globals.itemLooks[Globals.itemBackpack][3]);
			Render.drawBitmap(cc, false);
			
			GUI.renderText("Reward       "+((menuSelectedItem==1)?"Medium":((menuSelectedItem==2)?"Big":"Small")),0, rewardX-24-34, y+4, 120, 0);
		}
		
		GUI.setCentered(false);
		y=Render.height-24;
		x=(Render.width*(World.offsetX+24))/renderW;
		
		// A control hint is shown only for keyboard or gamepad; mouse and touch use the Select
		// button drawn by render.
		if (GameInput.isKeyboard) {
			GUI.renderText("~4 to select", 0, x, y, dw, 0);
		} else if (GameInput.isGamepad) {
			GUI.renderText(GameInput.getVisualMapping(0, GameInput.gpButtonA, "~2")+" to select", 0, x, y, dw, 0);
		}
	}
	
	

}
