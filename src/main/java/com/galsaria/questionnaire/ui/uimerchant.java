/*
 * Runs a three-slot shop screen. init fills the slots from the world's saved merchant stock, rolls
 * a fresh priced item for any slot whose saved cost is not positive, and, when a script handler
 * exists, announces the stock. render runs every frame: it animates the cards, draws them, and
 * takes a selection from mouse, touch, keyboard or gamepad, or from a majority vote. It also
 * handles buying or stealing, and when the shop closes it writes the unsold cards back to World.
 * renderHighres draws prices, the coin total, the item title and input prompts, scaled from the
 * size that render recorded, so it draws nothing until render has run after init.
 */
package com.galsaria.questionnaire.ui;

import com.badlogic.gdx.graphics.Texture;
import com.galsaria.controller.GameInput;
import com.galsaria.questionnaire.Globals;
import com.galsaria.questionnaire.World;
import com.galsaria.questionnaire.ai.MonsterEntity;
import com.galsaria.questionnaire.ai.PlayerEntity;
import com.galsaria.questionnaire.myCanvas;
import com.galsaria.utils.Audio;
import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;

public class uimerchant {
	/**
	 * Item ID per slot; -1 marks a slot that is empty or whose purchase animation has finished.
	 */
	public static int[] Card;
	public static int[] CardCost;
	public static int[] CardX;
	public static int[] CardY;
	/**
	 * Vertical bob offset and its per-frame change, in sixteenths of a pixel, because render
	 * shifts it right by 4 before drawing.
	 */
	public static int[] CardYSpeed;
	/**
	 * Current draw scale of each card, moved 0.05 per frame toward CardZoomoutTarget; a target of
	 * 0 marks a sold card that is shrinking away.
	 */
	public static float[] CardZoomout;
	public static float[] CardZoomoutTarget;
	
	/**
	 * Render size captured by render; init resets it to -1 so renderHighres skips drawing until
	 * render has stored a real size.
	 */
	private static int renderW, renderH;
	private static int uiX, uiY;
	public static int renderItem;
	/**
	 * Selected slot, 0 to 2; the draw and buy code treats a negative value as no selection.
	 */
	public static int menuSelectedItem;
	/**
	 * Card baseline Y computed in render and reused by renderHighres to place the prices.
	 */
	public static int cardY;
	public static String questDescription;
	
	public static final void init() {
		renderW=-1;
		renderH=-1;
		
		World.inMerchant=true;
		
		World.inInterface=true;
		World.inInventory=false;
		World.inInterfaceInventoryButton=false;
		World.inInterfaceLeftButton=true;
		World.inInterfaceRightButton=true;
		
		menuSelectedItem=0;
				
		CardX=new int[3];
		Card=new int[3];
		CardCost=new int[3];
		CardY=new int[3];
		CardYSpeed=new int[3];
		CardZoomout=new float[3];
		CardZoomoutTarget=new float[3];
		for (int n=0; n<Card.length; n++) {
			Card[n]=-1;
			CardCost[n]=0;
			// Starting offsets of 0, -4 and -8 sixteenths put the three cards slightly out of
			// phase as they bob.
			CardY[n]=-(n<<2);
			CardYSpeed[n]=-2;
			// Cards start at 0.1 scale and grow by 0.05 per frame, so they reach full size after
			// about 18 frames.
			CardZoomout[n]=0.1f;
			CardZoomoutTarget[n]=1.0f;
		}
		Card[0]=0;
		Card[1]=0;
		Card[2]=0;
	
		// Copies the saved stock over the defaults; merchantCardIDS must not have more than three
		// entries, because Card has only three slots.
		for (int n=0; n<World.merchantCardIDS.length; n++) {
			Card[n]=World.merchantCardIDS[n];
			CardCost[n]=World.merchantCardCosts[n];
		}
					
		// A saved cost of 0 or below (a sold slot is saved with -1) makes the slot roll a new
		// item.
		for (int n=0; n<Card.length; n++) {		
			if (CardCost[n]<=0) {
				uimerchant.fetchRandomCard(n);
			}
		}
		if (myCanvas.myScriptHandler!=null) {
			String tempString="The merchant is selling: ";
			for (int n=0; n<Card.length; n++) {
				if (n>0) {
					tempString+=", ";
				}
				tempString+="!"+Globals.itemNames[Card[n]][0];
			}
			myCanvas.myScriptHandler.giveWorldProgress(tempString);
		}
	}
	
	/**
	 * Picks an item for slot n that no other slot holds and prices it.
	 */
	public static final void fetchRandomCard(int n) {
		// Slots 0, 1 and 2 ask for rare items at levels 10, 20 and 30.
		int level=(n*10)+10;
		int item=Globals.getRandomRareItem(level);
		boolean unique=false;
		// Repeats until the item differs from every other slot; the value from the first call is
		// always replaced.
		while (!unique) {
			item=Globals.getRandomRareItem(level);
			unique=true;
			for (int a=0; a<Card.length; a++) {
				if (a!=n && Card[a]==item) {
					unique=false;
				}
			}
		}
		Card[n]=item;
		
		// Base price is half of (100 minus the drop rate); for example, a drop rate of 40 gives
		// (60)>>1 = 30.
		CardCost[n]=(100-Globals.itemLooks[Card[n]][Globals.itemDropRate])>>1;
		
		
		// A drop rate above 100 makes the base negative; the price is then set to 5 before the
		// random part is added.
		if (CardCost[n]<0) {
			CardCost[n]=5;
		}
		// Adds a random multiple of a tenth of (100 minus the drop rate); with a drop rate of 40
		// the step is 6, so the price becomes 30 + (roll+1)*6.
		CardCost[n]+=((Globals.getRandomForcedUnseeded(5)+1)*((100-Globals.itemLooks[Card[n]][Globals.itemDropRate])/10));
		// Each recorded theft adds a quarter of the current price; a price of 40 after 2 thefts
		// becomes 40 + 10*2 = 60.
		if (World.stoleFromMerchantCount>0) {
			CardCost[n]+=(int)(CardCost[n]/4.0f*World.stoleFromMerchantCount);
		} else {
			// With no thefts, the 20 discount is applied only to prices of at least 20, so the
			// price never drops below zero.
			if (CardCost[n]>19) {
				CardCost[n]-=20; // a bonus
			}
		}
		
		// add on cost based on level
		CardCost[n]+=(World.level*4);
	}
	

	
	/**
	 * Called once per frame: it advances the animations, handles input and purchases, and closes
	 * the shop when it is done.
	 */
	public final static void render(Texture myTex, int addX, int addY) {
		World.inInterface=true;
		
		// The size is stored so that renderHighres can map these coordinates onto its own
		// resolution.
		renderW=Render.width;
		renderH=Render.height;
		uiX=addX;
		uiY=addY;
		// Centres the 112-pixel-wide header on the floor sprite; the cards start from the same X.
		addX+=(World.floorSprite.w>>1)-56;
		Render.dest.set(addX, addY, addX+112, addY+24);
		Render.src.set(0, 174+0, 112, 174+24);
		Render.drawBitmap(myTex, false);
		GUI.renderText("SHOP", 0, addX+56-(GUI.calculateWidth("SHOP", 0)>>1), addY+5, 94, 0);
		
		int offsetY=World.floorSprite.y+World.floorSprite.h+World.offsetY;
		cardY=offsetY-18;
		
		boolean handled=false;
		int cardCount=0;
		for (int n=0; n<Card.length; n++) {
			// Bounces the offset between about -24 and 24 sixteenths at 2 per frame, which is
			// roughly plus or minus 1.5 pixels on screen.
			CardY[n]+=CardYSpeed[n];
			if (CardY[n]<-24) {
				CardYSpeed[n]=2;
			} else if (CardY[n]>24) {
				CardYSpeed[n]=-2;
			}
	
			if (CardZoomout[n]<CardZoomoutTarget[n]) {
				CardZoomout[n]+=0.05f;
				if (CardZoomout[n]>=CardZoomoutTarget[n]) {
					CardZoomout[n]=CardZoomoutTarget[n];
				}
			} else if (CardZoomout[n]>CardZoomoutTarget[n]) {
				CardZoomout[n]-=0.05f;
				if (CardZoomout[n]<=CardZoomoutTarget[n]) {
					CardZoomout[n]=CardZoomoutTarget[n];
					Card[n]=-1;
				}
			}
			
			// Only occupied slots are drawn, counted, or made selectable; empty slots still take
			// up their horizontal space.
			if (Card[n]>=0) {
				cardCount++;
				int destY=cardY+(CardY[n]>>4);
				Render.dest.set(addX, destY, addX+35, destY+47);
				Render.src.set(279, 255, 279+35, 255+47);
				
				Render.drawBitmapScaled(myTex, Render.src, Render.dest, CardZoomout[n], false);
		
				// Centres the item sprite on the card, using the sprite width and height held in
				// entries 2 and 3 of itemLooks.
				int preX=addX+17-(Globals.itemLooks[Card[n]][2]>>1);
				int preY=destY+28-(Globals.itemLooks[Card[n]][3]>>1);
				Render.dest.set(preX, preY, preX+Globals.itemLooks[Card[n]][2], preY+Globals.itemLooks[Card[n]][3]);
				Render.src.set(Globals.itemLooks[Card[n]][0], Globals.itemLooks[Card[n]][1], Globals.itemLooks[Card[n]][0]+Globals.itemLooks[Card[n]][2], Globals.itemLooks[Card[n]][1]+Globals.itemLooks[Card[n]][3]);
				Render.drawBitmapScaled(myTex, Render.src, Render.dest, CardZoomout[n], false);
				
				// Every card except the selected one is dimmed with a semi-transparent overlay.
				if (menuSelectedItem>=0) {
					if (menuSelectedItem!=n) {
						Render.setAlpha(200);
						Render.src.set(315, 255, 315+35, 255+47);
						Render.dest.set(addX, destY, addX+35, destY+47);
						Render.drawBitmapScaled(myTex, Render.src, Render.dest, CardZoomout[n], false);
						Render.setAlpha(255);
					}
				}
				
				
				
				// update with voting information
				if (myCanvas.myScriptHandler!=null) {
					int votes=myCanvas.myScriptHandler.getVotes(Globals.itemNames[Card[n]][0], "");
					if (votes>0) {
						// The timer bar width is timer*0.33 pixels.
						float z=myCanvas.myScriptHandler.getVoteTimer()*0.33f;
						Render.dest.set(addX+1, destY+44, addX+1+(int)(z), destY+44+3);
						Render.src.set(205, 204, 205+(int)(z), 204+3);
						Render.drawBitmap(GUI.guiImage, false);
						
						// The vote bar fills 33 pixels at the maximum vote count; for example, 4
						// of 10 votes gives 13.2, drawn as 13 pixels.
						z=33.0f/myCanvas.myScriptHandler.getMaxVotes()*votes;
						Render.dest.set(addX+1, destY+44, addX+1+(int)(z), destY+44+3);
						Render.src.set(205, 197, 205+(int)(z), 197+3);
						Render.drawBitmap(GUI.guiImage, false);
						// In automatic play, a majority vote selects this card and sets handled,
						// which triggers the purchase further down in the same frame.
						if (!myCanvas.twitchSetting_ManualPlay) {
							if (myCanvas.myScriptHandler.gotMajorityVote(Globals.itemNames[Card[n]][0], "")) {
								menuSelectedItem=n;
								myCanvas.myScriptHandler.resetNewTurn();
								handled=true;
							}
						}
						
						
					}
					
					
					if (!myCanvas.twitchSetting_ManualPlay) {
						// The check runs inside the per-card loop, so a majority for done closes
						// the shop only while at least one card is still shown.
						if (myCanvas.myScriptHandler.gotMajorityVote("done", "")) {
							World.inMerchant=false;
						}
					}
				}
				
				
				
				
				// handle mouse and touchscreen
				if (GameInput.isMouse && GameInput.cursorX>=addX && GameInput.cursorX<=addX+35 && GameInput.cursorY>=destY && GameInput.cursorY<=destY+47) {
					if (menuSelectedItem!=n) {
						Audio.playSoundPitched(Audio.FX_UI_SELECT);
					}
					menuSelectedItem=n;
				} else if (GameInput.touchReleased && GameInput.touchX>=addX && GameInput.touchX<=addX+35 && GameInput.touchY>=destY && GameInput.touchY<=destY+47) {
					if (menuSelectedItem!=n) {
						Audio.playSoundPitched(Audio.FX_UI_SELECT);
					}
					menuSelectedItem=n;
				}
				
				
			}
			// CardX is recorded for renderHighres; slots sit 42 pixels apart whether or not they
			// are occupied.
			CardX[n]=addX;
			addX+=42;

		}
		
		renderItem=3;
		if (GameInput.isGamepad || GameInput.isKeyboard) {
			// Left moves only from slot 1 or 2; the loop then skips empty slots, wrapping from
			// below 0 back to 2.
			if (menuSelectedItem>0) {
				if (GameInput.anyLeftPressed(true, true)) {
					menuSelectedItem--;
					while (true) {
						if (menuSelectedItem>=0 && menuSelectedItem<=2) {
							if (Card[menuSelectedItem]>=0) {
								Audio.playSoundPitched(Audio.FX_UI_SELECT);
								break;
							}	
						}
						menuSelectedItem--;
						if (menuSelectedItem<0) {
							menuSelectedItem=2;
						}
					}
				}
			}
			
			// Right mirrors left: it moves only from slot 0 or 1, skips empty slots, and wraps
			// from above 2 back to 0.
			if (menuSelectedItem<2) {
				if (GameInput.anyRightPressed(true, true)) {
					menuSelectedItem++;
					while (true) {
						if (menuSelectedItem>=0 && menuSelectedItem<=2) {
							if (Card[menuSelectedItem]>=0) {
								Audio.playSoundPitched(Audio.FX_UI_SELECT);
								break;
							}	
						}
						menuSelectedItem++;
						if (menuSelectedItem>2) {
							menuSelectedItem=0;
						}
					}
				}
			}
		}
		
		
		
		offsetY=World.buttonYOffset;
		addX=World.offsetX;
		addX+=(World.floorSprite.w>>1)-56;
		if (GameInput.isMouse || GameInput.isTouchscreen) {
			// done button
			addX+=World.rightButtonXoffset>>4;
			GUI.renderText("DONE", 0, addX+24-(GUI.calculateWidth("DONE", 0)>>1), offsetY+8, 48, 0);
			
			if (GameInput.isTouchscreen && GameInput.touchReleased) {
				if (GameInput.touchX>=addX && GameInput.touchX<=addX+48 && GameInput.touchY>=offsetY && GameInput.touchY<=offsetY+24) {
					// Consuming the touch, or locking the mouse button, stops the same press from
					// also counting on the buy button checked below.
					GameInput.touchReleased=false;
					World.inMerchant=false;
				}
			} else if (GameInput.isMouse) {
				if (!GameInput.mbLeftLocked && GameInput.mbLeft) {
					if (GameInput.cursorX>=addX && GameInput.cursorX<=addX+48 && GameInput.cursorY>=offsetY && GameInput.cursorY<=offsetY+24) {
						GameInput.mbLeftLocked=true;
						World.inMerchant=false;
					}
				}
			}
		} else if (GameInput.isKeyboard || GameInput.isGamepad) {
			if (GameInput.anyBackPressed(true, true)) {
				World.inMerchant=false;
			}
		}
		
		
		// buying items
		offsetY=World.buttonYOffset;
		addX=World.offsetX;
		// The buy button sits 8 pixels right of the floor centre, beside the done button.
		addX+=(World.floorSprite.w>>1)+8;
		
		// A majority vote from the card loop counts as pressing buy.
		boolean buy=handled;
		if (menuSelectedItem>=0) {
			// A bought card is no longer for sale while it shrinks away.
			if (Card[menuSelectedItem]>=0 && CardZoomoutTarget[menuSelectedItem]>0) {
				if (GameInput.isMouse || GameInput.isTouchscreen) {
					String buyString="BUY";
					if (PlayerEntity.invisibleCount>0) {
						buyString="STEAL";
					}
					addX+=World.rightButtonXoffset>>4;
					// buy button
					GUI.renderText(buyString, 0, addX+24-(GUI.calculateWidth(buyString, 0)>>1), offsetY+8, 48, 0);
					
					if (GameInput.isTouchscreen && GameInput.touchReleased) {
						if (GameInput.touchX>=addX && GameInput.touchX<=addX+48 && GameInput.touchY>=offsetY && GameInput.touchY<=offsetY+24) {
							GameInput.touchReleased=false;
							buy=true;
						}
					} else if (GameInput.isMouse) {
						if (!GameInput.mbLeftLocked && GameInput.mbLeft) {
							if (GameInput.cursorX>=addX && GameInput.cursorX<=addX+48 && GameInput.cursorY>=offsetY && GameInput.cursorY<=offsetY+24) {
								GameInput.mbLeftLocked=true;
								buy=true;
							}
						}
					}
				} else if (GameInput.isKeyboard || GameInput.isGamepad) {
					if (GameInput.anyButtonX(true, true)) {
						buy=true;
					}
				}
			}
		}
		
		
		if (buy) {
			// While the player is invisible the item is taken free; the raised
			// stoleFromMerchantCount inflates every later price in fetchRandomCard.
			if (PlayerEntity.invisibleCount>0 ) {
				myCanvas.myPlayer.giveItem(Card[menuSelectedItem], 1, true, false);
				CardZoomoutTarget[menuSelectedItem]=0.0f;
				// Setting the target to 0 starts the shrink animation, and the slot is cleared
				// once that finishes; decrementing cardCount lets the shop close on the same frame
				// as the last sale.
				cardCount--;
				World.stoleFromMerchantCount++;
				World.resetProgressLog();
				World.addWorldProgress("Using your [YELLOW]invisibility[].");
				World.addWorldProgress("you steal [YELLOW]"+Globals.itemNames[Card[menuSelectedItem]][0]+"[].");
				World.addWorldProgress("leaving [YELLOW]"+MonsterEntity.entityInfo[23][0]+"[] baffled.");
			} else {
				// Buying requires at least the listed number of gold coins; otherwise nothing
				// changes apart from the refusal message.
				if (myCanvas.myPlayer.hasItemCount(Globals.itemGoldcoin)>=CardCost[menuSelectedItem]) {
					myCanvas.myPlayer.useItem(Globals.itemGoldcoin, CardCost[menuSelectedItem]);
					myCanvas.myPlayer.giveItem(Card[menuSelectedItem], 1, true, false);
					CardZoomoutTarget[menuSelectedItem]=0.0f;
					cardCount--;
					World.resetProgressLog();
					World.addWorldProgress("The [YELLOW]"+MonsterEntity.entityInfo[23][0]+"[] took your gold.");
					World.addWorldProgress("and hands you the [YELLOW]"+Globals.itemNames[Card[menuSelectedItem]][0]+"[].");
				
				
					
				} else {
					World.resetProgressLog();
					World.addWorldProgress("The [YELLOW]"+MonsterEntity.entityInfo[23][0]+"[] shakes his head.");
					World.addWorldProgress("you don't have enough [YELLOW]"+Globals.itemNames[Globals.itemGoldcoin][0]+"[].");
				}
			}
			
		}
		
		// cardCount reaches zero when every slot is empty or has just been sold this frame.
		if (cardCount==0) {
			World.inMerchant=false;
		}
		
		// Unsold cards keep their item and price; sold cards are saved with cost -1 so that the
		// next init rolls a replacement.
		if (!World.inMerchant) {
			// remember the cards that were not bought

			for (int n=0; n<World.merchantCardIDS.length; n++) {
				if (CardZoomoutTarget[n]>0) {
					World.merchantCardIDS[n]=Card[n];
					World.merchantCardCosts[n]=CardCost[n];
				} else {
					World.merchantCardIDS[n]=0;
					World.merchantCardCosts[n]=-1;
				}
			}

			
			
			// Clearing inInterface and resetting the buttons hands control back to the world
			// screen.
			World.inInterface=false;
			World.resetInterfaceButtons();
		}
	}
	
	
	
	public final static void renderHighres(Texture myTex) {
		// Nothing is drawn between init and the first render, because the scale base is still -1.
		if (renderW<0 || renderH<0) {
			return;
		}
		
		// show coins
		int offsetX=(World.floorSprite.x+(World.floorSprite.w>>1))+World.offsetX;
		
		// Maps a coordinate from render's space to the current size; for example, x=100 with
		// renderW 320 and Render.width 1280 gives 400.
		offsetX=Render.width*offsetX/renderW;
		
		int offsetY=uiY+12; 
		offsetY=Render.height*offsetY/renderH;
		
		int counter=myCanvas.myPlayer.hasItemCount(Globals.itemGoldcoin);
		// A negative coin count is shown as 0.
		if (counter<0) {
			counter=0;
		}
		offsetX-=GUI.calculateWidth("[YELLOW]coins:"+counter+"[]", 0)>>1;
		
		GUI.renderText("[YELLOW]coins:"+counter+"[]", 0, offsetX, offsetY, 160, 0);
		
		
		int fontW=Render.width*35/renderW;
		GUI.setCentered(true);
		for (int n=0; n<Card.length; n++) {
			// Prices are shown only on full-size cards, so they are hidden while a card is growing
			// or shrinking.
			if (Card[n]>=0 && CardZoomout[n]==1.0f) {
				offsetY=cardY+4+(CardY[n]>>4); 
				offsetY=Render.height*offsetY/renderH;
				
				offsetX=CardX[n];
				offsetX=Render.width*offsetX/renderW;
				
				Render.dest.set(offsetX+5, offsetY, offsetX+5+Globals.itemLooks[Globals.itemGoldcoin][2], offsetY+Globals.itemLooks[Globals.itemGoldcoin][3]);
				Render.src.set(Globals.itemLooks[Globals.itemGoldcoin][0], Globals.itemLooks[Globals.itemGoldcoin][1], Globals.itemLooks[Globals.itemGoldcoin][0]+Globals.itemLooks[Globals.itemGoldcoin][2], Globals.itemLooks[Globals.itemGoldcoin][1]+Globals.itemLooks[Globals.itemGoldcoin][3]);
				Render.drawBitmap(myTex, false);
				
				GUI.renderText("x"+CardCost[n], 0, offsetX, offsetY, fontW, 0);
			}
		}
		GUI.setCentered(false);
		
			
			
		// show selected item title
		offsetX=World.offsetX;
		offsetX=Render.width*offsetX/renderW;
		int addWidth=World.floorSprite.w;
		addWidth=Render.width*addWidth/renderW;
		if (menuSelectedItem>=0 && menuSelectedItem<3) {
			if (Card[menuSelectedItem]>=0) {
				offsetY=cardY+50>>0;
				// If the title would overlap the 24-pixel button row, it is moved to 28 pixels
				// below the top of the buttons.
				if (offsetY<World.buttonYOffset+24) {
					if (offsetY+30>World.buttonYOffset) {
						offsetY=World.buttonYOffset+28;
					}					
				}
				
				
				offsetY=Render.height*offsetY/renderH;
				
				GUI.setCentered(true);
				GUI.renderText("[YELLOW]"+Globals.itemNames[Card[menuSelectedItem]][0]+"[]", 0, offsetX, offsetY+10, addWidth, 0);
				GUI.renderText(Globals.itemNames[Card[menuSelectedItem]][1], 0, offsetX, offsetY+20, addWidth, 0);
				GUI.setCentered(false);
				
				counter=myCanvas.myPlayer.hasItemCount(Card[menuSelectedItem]);
				if (counter>0) {
					GUI.setCentered(true);
					GUI.renderText("(you already own [YELLOW]"+counter+"[])", 0, offsetX, offsetY+48, addWidth, 0);
					GUI.setCentered(false);
				}
				// The buy prompt appears only when the player can afford the price, even when the
				// label reads STEAL.
				if (myCanvas.myPlayer.hasItemCount(Globals.itemGoldcoin)>=CardCost[menuSelectedItem]) {
					offsetX=World.offsetX+World.floorSprite.w;
					offsetX=Render.width*offsetX/renderW;
					offsetY=Render.height-24;
					String buyString="BUY";
					if (PlayerEntity.invisibleCount>0) {
						buyString="STEAL";
					}
					
					if (GameInput.isKeyboard) {
						GUI.renderText("~4 to "+buyString, 0, offsetX-GUI.calculateWidth("~4 to "+buyString, 0), offsetY, addWidth, 0);
					} else if (GameInput.isGamepad) {
						GUI.renderText(GameInput.getVisualMapping(0, GameInput.gpButtonA, "~2")+" to "+buyString, 0, offsetX-GUI.calculateWidth("~2 to "+buyString, 0), offsetY, 160, 0);
					}
				}
				
			}
		}
		
		
		
		// The done hint is placed at the bottom-left, 24 pixels in from the world's left edge.
		offsetY=Render.height-24;
		offsetX=World.offsetX+24;
		offsetX=Render.width*offsetX/renderW;
		
		if (GameInput.isKeyboard) {
			GUI.renderText("~6 : done", 0, offsetX, offsetY, 200, 0);
		} else if (GameInput.isGamepad) {
			GUI.renderText(GameInput.getVisualMapping(0, GameInput.gpButtonB, "~1")+" : done", 0, offsetX, offsetY, 200, 0);
		}
		
	}
}
