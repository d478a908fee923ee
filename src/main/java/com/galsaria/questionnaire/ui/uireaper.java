/*
 * Runs a reaper screen that offers three randomly drawn skill cards, one of which the player gives
 * up, which sets that skill to a value taken from the hat they wear. init must run first: it sets
 * the world flags, draws the cards and, when a script handler exists, posts the choices to chat.
 * After that, render runs each frame to animate the cards, read mouse, touch, keyboard, gamepad
 * and chat-vote input, spend the point and close the screen once every card has shrunk away.
 * renderHighres draws the text layer afterwards, scaling by the render size that render stored,
 * and all methods share the static fields below.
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

public class uireaper {
	/**
	 * Base y of the card row in low-res pixels, set by render and read by renderHighres for the
	 * card names and stats.
	 */
	public static int cardY = 0;
	/**
	 * Top of the header strip, stored by render so renderHighres can place its header text.
	 */
	public static int codexY = 0;
	/**
	 * Compared with menuSelectedItem by the min and max buttons; render sets it to 3 after the
	 * cards, which no card slot can match.
	 */
	public static int renderItem;
	/**
	 * Index 0 to 2 of the highlighted card; keyboard, mouse, touch and handleCard all write it.
	 */
	public static int menuSelectedItem = 0;
	/**
	 * Sacrifices still owed; at 0 every card shrinks away and the screen closes.
	 */
	public static int pointsToGiveOut;
	/**
	 * Skill index held by each of the three slots, or -1 for an empty slot.
	 */
	public static int[] randomSkillCards;
	/**
	 * Left x of each card as drawn in the last frame, used to place the card names in high-res
	 * space.
	 */
	public static int[] randomSkillCardsX;
	/**
	 * Bob offset in sixteenths of a pixel; render adds the speed each frame.
	 */
	public static int[] randomSkillCardsY;
	public static int[] spreadPoints;
	/**
	 * Bob step of +2 or -2, reversed when the offset passes 24 either way.
	 */
	public static int[] randomSkillCardsYSpeed;
	/**
	 * Current draw scale per card, stepped by 0.05 each frame toward the matching target below.
	 */
	public static float[] randomSkillCardsZoomout;
	public static float[] randomSkillCardsZoomoutTarget;

	/**
	 * Sets a single point to spend and three growing cards, then fills the slots. Every slot is
	 * set to -1 before any draw because a new int array holds 0, which is a skill index, and
	 * fetchRandomcard would treat it as a card already dealt.
	 */
	public static final void init() {
		codexY = 0;
		World.inSkills = false;
		World.inReaper = true;
		World.inInventory = false;
		World.inInterface = true;
		World.inInterfaceLeftButton = false;
		World.inInterfaceInventoryButton = false;
		pointsToGiveOut = 1;
		menuSelectedItem = 0;
		randomSkillCardsX = new int[3];
		randomSkillCards = new int[3];
		randomSkillCardsY = new int[3];
		randomSkillCardsYSpeed = new int[3];
		randomSkillCardsZoomout = new float[3];
		randomSkillCardsZoomoutTarget = new float[3];
		for (int i = 0; i < randomSkillCards.length; i++) {
			randomSkillCards[i] = -1;
			// Gives the slots bob offsets of 0, -4 and -8, so the cards do not move in step.
			randomSkillCardsY[i] = -(i * 4);
			randomSkillCardsYSpeed[i] = -2;
			randomSkillCardsZoomout[i] = 0.1f;
			randomSkillCardsZoomoutTarget[i] = 1.0f;
		}
		// Each draw sees the slots filled before it, so the three cards come out distinct unless
		// the fallback in fetchRandomcard applies.
		for (int i = 0; i < randomSkillCards.length; i++) {
			fetchRandomcard(i);
		}
		spreadPoints = new int[5];
		for (int i = 0; i < spreadPoints.length; i++) {
			spreadPoints[i] = 0;
		}
		Audio.playSound(Audio.FX_OPENCHEST);
		
		// Every slot now holds a skill index, which updateChatWithCurrentSkills needs to build its
		// prompt.
		if (myCanvas.myScriptHandler != null) {
			updateChatWithCurrentSkills();
		}
	}

	/**
	 * Counts the slots holding a skill, that is, those not set to -1.
	 */
	public static final int liveCards() {
		int live = 0;
		for (int t = 0; t < randomSkillCards.length; t++) {
			if (randomSkillCards[t]>=0)live++;
		}

		return live;
	}

	// a skill can only be offered for sacrifice when it is above its minimum
	private static final boolean playerHasSkill(int skill) {

		// Skills not listed here fall through and count as offerable.
		switch (skill) {
		case Globals.magicSkillAttack:
			if (myCanvas.myPlayer.skillStrength < 2)
				return false;
			break;
		case Globals.magicSkillMagic:
			if (myCanvas.myPlayer.skillMagic < 2)
				return false;
			break;
		case Globals.magicSkillLuck:
			if (myCanvas.myPlayer.skillLuck < 2)
				return false;
			break;
		case Globals.magicSkillAgility:
			if (myCanvas.myPlayer.skillAgility < 2)
				return false;
			break;
		// These three can never be drawn, whatever the player's stats.
		case Globals.magicSkillQueenOfHearts:
		case Globals.magicSkillMage:
		case Globals.magicSkillWarrior:
			return false;
		case Globals.magicSkillAlchemy: // Alchemy
			if (myCanvas.myPlayer.skillAlchemy < 2)
				return false;
			break;
		case Globals.magicSkillCraft: // Craft
			if (myCanvas.myPlayer.skillCraft < 2)
				return false;
			break;
		}
		return true;
	}

	/**
	 * Weighted draw without repeats: a skill's chance is its drop rate divided by the summed drop
	 * rates of all offerable skills. It also restores the slot's zoom target to full size.
	 */
	public static final void fetchRandomcard(int ofSlot) {
		int result = -1;
		int totalSkillWeight = 0;
		int foundNew = 0;
		int xSafe = 128;
		for (int i = 0; i < Globals.magicSkillMax; i++) {
			if (Globals.magicSkillIcons[i][Globals.propSkillDroprate] > 0 && playerHasSkill(i)) {
				totalSkillWeight += Globals.magicSkillIcons[i][Globals.propSkillDroprate];
			}
		}
		// xSafe drops once for every eligible skill checked, so the retries stop after about 128
		// checks. If no distinct skill turns up within that limit, or none can be given up, the
		// slot gets skill 1.
		while (foundNew == 0 && xSafe > 0 && totalSkillWeight > 0) {
			int itemToPick = Globals.getRandom(totalSkillWeight);
			int currentWeight = 0;
			// The scan walks the running sum of weights and stops at the first skill whose sum
			// reaches the roll. With weights 3 and 5, the total is 8; a roll of 4 fails at 3 and
			// hits at 8, so the second skill is taken.
			for (int i = 0; i < Globals.magicSkillMax && foundNew == 0; i++) {
				if (Globals.magicSkillIcons[i][Globals.propSkillDroprate] > 0 && playerHasSkill(i)) {
					currentWeight += Globals.magicSkillIcons[i][Globals.propSkillDroprate];
					xSafe--;
					if (itemToPick <= currentWeight) {
						foundNew = 1;
						for (int g = 0; g < randomSkillCards.length; g++) {
							if (g != ofSlot) {
								// On a repeat, foundNew goes back to 0, so the scan goes on. Each
								// later skill already passes the roll test, since the sum only
								// grows, so the next offerable skill not already dealt is taken
								// without a new roll.
								if (randomSkillCards[g] == (i)) {
									foundNew = 0;
								}
							}
						}
						result = i;
					}
				}
			}
		}
		if (foundNew == 0) {
			result = 1;
		}
		randomSkillCards[ofSlot] = result;
		randomSkillCardsZoomoutTarget[ofSlot] = 1.0f;
	}

	/**
	 * Size of the low-res render target captured by render; renderHighres scales by it and returns
	 * early while it is still 0.
	 */
	private static int renderW, renderH;

	/**
	 * Per-frame update and draw of the low-res layer. Selection, vote and exit logic all live
	 * here, so this must run every frame the screen is open.
	 */
	public static final void render(Texture codex, int startX, int fromY) {
		boolean allZoomedOut = true;
		World.inInterface = true;

		renderW = Render.width;
		renderH = Render.height;
		renderItem = 0;
		// Centres the 112-pixel-wide header and card row on the floor sprite.
		startX += (World.floorSprite.w >> 1) - 56;
		codexY = fromY;
		Render.dest.set(startX, fromY, startX + (112), fromY + 24);
		Render.src.set(0, 174, 112, 198);
		Render.drawBitmap(codex, false);
		GUI.renderText("REAPER", 0, startX + 56 - (GUI.calculateWidth("REAPER", 0) >> 1), fromY + 5, 94, 0);

		cardY = (World.floorSprite.y + World.floorSprite.h + World.offsetY) - 18;

		float tx = 0.0f, ty = 0.0f;
		for (int i = 0; i < 3; i++) {
			// The offset swings to about -26 and 26 before reversing, and the shift by 4 below
			// turns that into a movement of roughly two pixels.
			randomSkillCardsY[i] += randomSkillCardsYSpeed[i];
			if (randomSkillCardsY[i] < -24) {
				randomSkillCardsYSpeed[i] = 2;
			} else if (randomSkillCardsY[i] > 24) {
				randomSkillCardsYSpeed[i] = -2;
			}
			// The clamp sets the zoom to exactly its target, which the checks against 1.0f
			// elsewhere rely on.
			if (randomSkillCardsZoomout[i] < randomSkillCardsZoomoutTarget[i]) {
				randomSkillCardsZoomout[i] += 0.05f;
				if (randomSkillCardsZoomout[i] >= randomSkillCardsZoomoutTarget[i]) {
					randomSkillCardsZoomout[i] = randomSkillCardsZoomoutTarget[i];
				}
			} else if (randomSkillCardsZoomout[i] > randomSkillCardsZoomoutTarget[i]) {
				randomSkillCardsZoomout[i] -= 0.05f;
				if (randomSkillCardsZoomout[i] <= randomSkillCardsZoomoutTarget[i]) {
					randomSkillCardsZoomout[i] = randomSkillCardsZoomoutTarget[i];
					// A card that has shrunk to its target is emptied, and it is refilled only
					// while fewer cards remain than points are owed. After the last point is spent
					// it stays empty.
					randomSkillCards[i] = -1;
					if (liveCards() < pointsToGiveOut) {
						fetchRandomcard(i);
						if (myCanvas.myScriptHandler != null) {
							updateChatWithCurrentSkills();
						}
					}
				}
			}

			if (randomSkillCards[i] >= 0) {
				// The card is 35 by 47 pixels; the icon is centred on x 17 and y 28 inside it,
				// using the icon's width and height from columns 2 and 3.
				int csy = cardY + (randomSkillCardsY[i] >> 4);
				Render.dest.set(startX, csy, startX + 35, csy + 47);
				Render.src.set(279, 255, 314, 302);
				Render.drawBitmapScaled(codex, Render.src, Render.dest, randomSkillCardsZoomout[i], false);

				tx = startX + (17 - (Globals.magicSkillIcons[randomSkillCards[i]][2] >> 1));
				ty = csy + (28 - (Globals.magicSkillIcons[randomSkillCards[i]][3] >> 1));
				Render.dest.set((int) tx, (int) ty, (int) tx + Globals.magicSkillIcons[randomSkillCards[i]][2], (int) ty + Globals.magicSkillIcons[randomSkillCards[i]][3]);
				Render.src.set(Globals.magicSkillIcons[randomSkillCards[i]][0], Globals.magicSkillIcons[randomSkillCards[i]][1],
						Globals.magicSkillIcons[randomSkillCards[i]][0] + Globals.magicSkillIcons[randomSkillCards[i]][2], Globals.magicSkillIcons[randomSkillCards[i]][1] + Globals.magicSkillIcons[randomSkillCards[i]][3]);
				Render.drawBitmapScaled(codex, Render.src, Render.dest, randomSkillCardsZoomout[i], false);

				// Dims each card other than the selected one with a 200-alpha overlay.
				if (menuSelectedItem>=0 && menuSelectedItem!=i) {
					Render.setAlpha(200);
					Render.src.set(315, 255, 350, 302);
					Render.dest.set(startX, csy, startX + 35, csy + 47);
					Render.drawBitmapScaled(codex, Render.src, Render.dest, randomSkillCardsZoomout[i], false);
					Render.setAlpha(255);
				}
				
				// Mouse hover, or a touch released over a card, selects that card; the sound plays
				// only when the selection changes.
				if (GameInput.isMouse && GameInput.cursorX>=startX && GameInput.cursorX<=(startX+35) && GameInput.cursorY>=csy && GameInput.cursorY<=(csy+47)) {
					if (menuSelectedItem != i) {
						Audio.playSoundPitched(Audio.FX_UI_SELECT);
					}
					menuSelectedItem = i;
				} else if (GameInput.touchReleased && GameInput.touchX>=startX && GameInput.touchX<=(startX+35) && GameInput.touchY>=csy && GameInput.touchY<=(csy+47)) {
					if (menuSelectedItem != i) {
						Audio.playSoundPitched(Audio.FX_UI_SELECT);
					}
					menuSelectedItem = i;
				}
				if (myCanvas.myScriptHandler != null) {
					// Chat votes are keyed by the card's skill name.
					int votesCurrently = myCanvas.myScriptHandler.getVotes(Globals.magicSkillCards[randomSkillCards[i]][0], "");
					if (votesCurrently > 0) {
						// The timer bar is drawn first, and the vote bar is drawn over it, with 33
						// pixels meaning the maximum vote count. For example, 5 of 10 votes gives
						// 16.5, cut to 16 pixels.
						tx = myCanvas.myScriptHandler.getVoteTimer() * 0.33f;
						Render.dest.set(startX+1, csy+44, (int) tx+startX+1, csy+47);
						Render.src.set(205, 204, (int) tx+205, 207);
						Render.drawBitmap(GUI.guiImage, false);
						
						tx = ((33.0f / myCanvas.myScriptHandler.getMaxVotes())* votesCurrently);
						Render.dest.set(startX+1, csy+44, (int) tx+startX+1, csy+47);
						Render.src.set(205, 197, (int) tx+205, 200);
						Render.drawBitmap(GUI.guiImage, false);
						
						
						// Unless manual play is set or the point is already spent, a majority vote
						// uses up the point and takes the card for the player, then starts a new
						// voting turn.
						if (myCanvas.twitchSetting_ManualPlay == false && pointsToGiveOut > 0) {
							if (myCanvas.myScriptHandler.gotMajorityVote(Globals.magicSkillCards[randomSkillCards[i]][0], "")) {
								pointsToGiveOut--;
								handleCard(i);
								
								myCanvas.myScriptHandler.resetNewTurn();
							}
						}
					}
				}
			}
			// Cards sit 42 pixels apart, which leaves a 7-pixel gap after each 35-pixel card.
			randomSkillCardsX[i] = startX;
			startX += 42;
		}

		renderItem = 3;
		// The skip loops below only end on a card at full size, so moving waits while they zoom.
		if ((GameInput.isGamepad || GameInput.isKeyboard) && randomSkillCardsZoomout[menuSelectedItem] == 1.0f) {
			// Left moves only from slots 1 or 2. Empty slots are skipped, and the index wraps from
			// below 0 to 2.
			if (menuSelectedItem > 0) {
				if (GameInput.anyLeftPressed(true, true)) {
					menuSelectedItem--;
					while (menuSelectedItem >= 0 && menuSelectedItem <= 2 && randomSkillCards[menuSelectedItem] < 0 || randomSkillCardsZoomout[menuSelectedItem]<1.0f) {
						menuSelectedItem--;
						if (menuSelectedItem < 0) {
							menuSelectedItem = 2;
						}
					}

					Audio.playSoundPitched(Audio.FX_UI_SELECT);
				}
			}
		}
		if ((GameInput.isGamepad || GameInput.isKeyboard) && randomSkillCardsZoomout[menuSelectedItem] == 1.0f) {
			// Both halves reduce to a selection below 2, so right moves only from slots 0 or 1. It
			// skips empty slots and wraps past 2 to 0.
			if ((pointsToGiveOut > 0 && menuSelectedItem < 2) || (pointsToGiveOut == 0 && menuSelectedItem < 2)) {
				if (GameInput.anyRightPressed(true, true)) {
					menuSelectedItem++;
					while (menuSelectedItem >= 0 && menuSelectedItem <= 2 && randomSkillCards[menuSelectedItem] < 0 || randomSkillCardsZoomout[menuSelectedItem]<1.0f) {
						menuSelectedItem++;
						if (menuSelectedItem > 2) {
							menuSelectedItem = 0;
						}
					}
					Audio.playSoundPitched(Audio.FX_UI_SELECT);
				}
			}
		}
		// Each path spends the point before handleCard. The touch and mouse paths also consume
		// their press, so the same click cannot select again next frame.
		if (pointsToGiveOut > 0) {
			if (menuSelectedItem >= 0 && randomSkillCards[menuSelectedItem] >= 0) {
				if (GameInput.isMouse || GameInput.isTouchscreen) {
					int rbY = World.buttonYOffset;
					int rbX = World.offsetX + (World.floorSprite.w >> 1) + 8;
					if (menuSelectedItem == renderItem) {
						Render.dest.set(rbX, rbY, rbX + 48, rbY + 24);
						Render.src.set(161, 222, 209, 246);
						Render.drawBitmap(codex, false);
					}
					rbX += World.rightButtonXoffset >> 4 ;
					GUI.renderText("Select", 0, rbX + 24 - (GUI.calculateWidth("Select", 0) >> 1), rbY + 8, 48, 0);

					if (GameInput.isTouchscreen && GameInput.touchReleased) {
						if (GameInput.touchX >= rbX && GameInput.touchX <= rbX + 48 && GameInput.touchY >= rbY && GameInput.touchY <= rbY + 24) {
							GameInput.touchReleased = false;
							pointsToGiveOut--;
							handleCard(menuSelectedItem);
						}
					} else if (GameInput.isMouse && GameInput.mbLeftLocked == false && GameInput.mbLeft) {
						if (GameInput.cursorX >= rbX && GameInput.cursorX <= rbX + 48 && GameInput.cursorY >= rbY && GameInput.cursorY <= rbY + 24) {
							GameInput.mbLeftLocked = true;
							pointsToGiveOut--;
							handleCard(menuSelectedItem);
						}
					}
				} else if ((GameInput.isKeyboard || GameInput.isGamepad) && GameInput.anyButtonX(true, true)) {
					pointsToGiveOut--;
					handleCard(menuSelectedItem);
				}

			}
		}

		// Once no points remain, every card is sent to zoom 0, and the screen closes only after
		// each card has reached its target.
		for (int i = 0; i < randomSkillCards.length; i++) {
			if (pointsToGiveOut == 0 ) {
				randomSkillCardsZoomoutTarget[i] = 0.0f;
			}
			if (randomSkillCardsZoomout[i] != randomSkillCardsZoomoutTarget[i]) {
				allZoomedOut = false;
			}
		}
		if (pointsToGiveOut == 0 && allZoomedOut) {
			World.inReaper = false;
			World.inInterface = false;
			World.resetInterfaceButtons();
			SpriteList.initFadeIn(null);
		}

	}

	/**
	 * Sets the chosen skill to the value in the hat table column for that skill, in columns 4 to
	 * 7, 11 and 12. Strength and magic are then kept at 1 or more. The slot's target becomes 0, so
	 * render shrinks the card and then empties the slot.
	 */
	public static final void handleCard(int slot) {
		Audio.playSound(Audio.FX_OPENCHEST);
		switch (randomSkillCards[slot]) {
		case Globals.magicSkillAttack: //Strength
			myCanvas.myPlayer.skillStrength=Globals.hatProps[myCanvas.myPlayer.hatID][4];
			break;
		case Globals.magicSkillMagic: //Magic
			myCanvas.myPlayer.skillMagic=Globals.hatProps[myCanvas.myPlayer.hatID][5];
			break;
		case Globals.magicSkillLuck: //Luck
			myCanvas.myPlayer.skillLuck=Globals.hatProps[myCanvas.myPlayer.hatID][6];
			break;
		case Globals.magicSkillAgility: //Agility
			myCanvas.myPlayer.skillAgility=Globals.hatProps[myCanvas.myPlayer.hatID][7];
			break;
		case Globals.magicSkillAlchemy:	//Alchemy
			myCanvas.myPlayer.skillAlchemy=Globals.hatProps[myCanvas.myPlayer.hatID][11];
			break;
		case Globals.magicSkillCraft: //Craft
			myCanvas.myPlayer.skillCraft=Globals.hatProps[myCanvas.myPlayer.hatID][12];
			break;
		}
		if (myCanvas.myPlayer.skillStrength < 1) {myCanvas.myPlayer.skillStrength = 1;}
		if (myCanvas.myPlayer.skillMagic < 1) {myCanvas.myPlayer.skillMagic = 1;}
		randomSkillCardsZoomoutTarget[slot] = 0;
		menuSelectedItem = 0;
		
	}

	/**
	 * Draws a 13-pixel button and returns true once per press. Its hit box reaches 2 pixels past
	 * each edge, from mx-2 up to but not including mx+16. Keyboard or gamepad can trigger it with
	 * left only while renderItem equals the selection.
	 */
	public static final boolean renderMinButton(Texture texture, int mx, int my, boolean active) {
		if (active) {
			Render.dest.set(mx, my, mx + 13, my + 13);
			Render.src.set(125, 183, 138, 196);
			Render.drawBitmap(texture, false);

			if ((GameInput.isTouchscreen && GameInput.touchReleased && GameInput.touchX >= mx - 2 && GameInput.touchX < mx + 16 && GameInput.touchY >= my - 2 && GameInput.touchY < my + 16)
					|| (GameInput.isMouse && GameInput.mbLeftLocked == false && GameInput.mbLeft && GameInput.cursorX >= mx - 2 && GameInput.cursorX < mx + 16 && GameInput.cursorY >= my - 2 && GameInput.cursorY < my + 16)
					|| ((GameInput.isGamepad || GameInput.isKeyboard) && uireaper.renderItem == uireaper.menuSelectedItem && GameInput.anyLeftPressed(true, true))) {
				// Consuming the release or locking the mouse button stops the same press from
				// firing the button again in later frames.
				if (GameInput.isTouchscreen) {
					GameInput.touchReleased = false;
				} else if (GameInput.isMouse) {
					GameInput.mbLeftLocked = true;
				}
				return true;
			}

		} else {
			Render.dest.set(mx, my, mx + 13, my + 13);
			// An inactive button uses the sprite row below the active one and ignores input.
			Render.src.set(125, 196, 138, 209);
			Render.drawBitmap(texture, false);
		}
		
		return (false);
	}
	
	/**
	 * Draws text at full screen resolution by mapping low-res coordinates with Render size over
	 * the stored renderW and renderH. For example, with renderW 320 and a width of 1280, x 100
	 * maps to 400.
	 */
	public static final void renderHighres(Texture texture) {
		if (renderW<=0 || renderH<=0) {return;}
		int newW=0;
		if (pointsToGiveOut>0) {
			final String headerText = "sacrifice [YELLOW]"+pointsToGiveOut+"[] skill";
			int tx=World.offsetX + World.floorSprite.x + (World.floorSprite.w >> 1);
			int ty=codexY+12;
			tx = (Render.width*tx)/renderW;
			ty = (Render.height*ty)/renderH;
			newW = GUI.calculateWidth(headerText,0);
			GUI.renderText(headerText, 0, tx-(newW>>1), ty, 94, 0);
		}

		int w=(Render.width*35)/renderW;
		GUI.setCentered(true);
		for (int i=0;i<randomSkillCards.length;i++) {
			// Names appear only on slots at full size, so they do not float over cards that are
			// still growing or shrinking.
			if (randomSkillCards[i] >= 0 && randomSkillCardsZoomout[i]==1.0f) {
				int ty = cardY + 4 + (randomSkillCardsY[i] >> 4);
				ty = (Render.height*ty)/renderH;
				int tx = (Render.width*randomSkillCardsX[i])/renderW;
				GUI.renderText(Globals.magicSkillCards[randomSkillCards[i]][0], 0, tx, ty , w, 0);
			}
		}
		w=(Render.width*World.offsetX)/renderW;
		int w2=(Render.width*World.floorSprite.w)/renderW;
		int ty=0;
		if (menuSelectedItem>=0 && menuSelectedItem<3 && randomSkillCards[menuSelectedItem]>=0) {
			ty=cardY + 60;
			// If the 30-pixel text band would overlap the 24-pixel button row, the text is pushed
			// just below the buttons.
			if (ty < (World.buttonYOffset + 24) && (ty + 30) > World.buttonYOffset) {ty=(World.buttonYOffset + 24)+4;}
			ty=(Render.height*(ty))/renderH;
			// The target value comes from the hat table at propHatSkillTypeStart plus the skill
			// index.
			GUI.renderText("Decrease " + Globals.magicSkillCards[randomSkillCards[menuSelectedItem]][0]+" to "+Globals.hatProps[myCanvas.myPlayer.hatID][Globals.propHatSkillTypeStart+randomSkillCards[menuSelectedItem]], 0, w , ty , w2, 0);
		}
		GUI.setCentered(false);
		ty = cardY + 50;
		// The stats row gets the same overlap test, with a larger push below the buttons.
		if (ty < (World.buttonYOffset + 24) && (ty + 30) > World.buttonYOffset) {ty=(World.buttonYOffset + 24)+24;}

		ty=(Render.height*(ty))/renderH;
		renderCurrentStats(texture, ty);
		
		ty=Render.height-24;
		int tx=World.offsetX+24;
		tx=(Render.width*(tx))/renderW;
		
		if (GameInput.isKeyboard) {
			GUI.renderText("~4 to select", 0, tx , ty, w2, 0);
		} else if (GameInput.isGamepad) {
			GUI.renderText(GameInput.getVisualMapping(0, GameInput.gpButtonA, "~2")+" to select", 0, tx , ty, w2, 0);
		}
		
	}
	
	public static final void renderCurrentStats(Texture texture, int startY) {
		// Draws six icon and value pairs in one row, scaling by World.renderW rather than this
		// class's renderW. Each pair advances by the icon width, plus 2, plus 16 for the text.
		int w=(Render.width*World.floorSprite.w)/World.renderW;
		int startX=World.offsetX+(World.floorSprite.w>>1)-56;
		startX=(Render.width*(startX))/World.renderW;

		Render.dest.set(startX, startY, startX+Globals.magicSkillIcons[0][2], startY+Globals.magicSkillIcons[0][3]);
		Render.src.set(Globals.magicSkillIcons[0][0], Globals.magicSkillIcons[0][1], Globals.magicSkillIcons[0][0]+Globals.magicSkillIcons[0][2], Globals.magicSkillIcons[0][1]+Globals.magicSkillIcons[0][3]);
		Render.drawBitmap(texture, false);
		startX+=Globals.magicSkillIcons[0][2]+2;
		GUI.renderText(":"+myCanvas.myPlayer.skillStrength, 0, startX, startY, w, 0);
		startX+=16;
		Render.dest.set(startX, startY, startX+Globals.magicSkillIcons[1][2], startY+Globals.magicSkillIcons[1][3]);
		Render.src.set(Globals.magicSkillIcons[1][0], Globals.magicSkillIcons[1][1], Globals.magicSkillIcons[1][0]+Globals.magicSkillIcons[1][2], Globals.magicSkillIcons[1][1]+Globals.magicSkillIcons[1][3]);
		Render.drawBitmap(texture, false);
		startX+=Globals.magicSkillIcons[1][2]+2;
		GUI.renderText(":" + myCanvas.myPlayer.skillMagic, 0, startX, startY, w, 0);
		startX+=16;
		Render.dest.set(startX, startY, startX+Globals.magicSkillIcons[2][2], startY+Globals.magicSkillIcons[2][3]);
		Render.src.set(Globals.magicSkillIcons[2][0], Globals.magicSkillIcons[2][1], Globals.magicSkillIcons[2][0]+Globals.magicSkillIcons[2][2], Globals.magicSkillIcons[2][1]+Globals.magicSkillIcons[2][3]);
		Render.drawBitmap(texture, false);
		startX+=Globals.magicSkillIcons[2][2]+2;
		GUI.renderText(":" + myCanvas.myPlayer.skillLuck, 0, startX, startY, w, 0);
		startX+=16;
		Render.dest.set(startX, startY, startX+Globals.magicSkillIcons[3][2], startY+Globals.magicSkillIcons[3][3]);
		Render.src.set(Globals.magicSkillIcons[3][0], Globals.magicSkillIcons[3][1], Globals.magicSkillIcons[3][0]+Globals.magicSkillIcons[3][2], Globals.magicSkillIcons[3][1]+Globals.magicSkillIcons[3][3]);
		Render.drawBitmap(texture, false);
		startX+=Globals.magicSkillIcons[3][2]+2;
		GUI.renderText(":" + myCanvas.myPlayer.skillAgility, 0, startX, startY, w, 0);
		startX+=16;
		// Icons 7 and 8 are paired with the alchemy and craft values.
		Render.dest.set(startX, startY, startX+Globals.magicSkillIcons[7][2], startY+Globals.magicSkillIcons[7][3]);
		Render.src.set(Globals.magicSkillIcons[7][0], Globals.magicSkillIcons[7][1], Globals.magicSkillIcons[7][0]+Globals.magicSkillIcons[7][2], Globals.magicSkillIcons[7][1]+Globals.magicSkillIcons[7][3]);
		Render.drawBitmap(texture, false);
		startX+=Globals.magicSkillIcons[7][2]+2;
		GUI.renderText(":" + myCanvas.myPlayer.skillAlchemy, 0, startX, startY, w, 0);
		startX+=16;
		Render.dest.set(startX, startY, startX+Globals.magicSkillIcons[8][2], startY+Globals.magicSkillIcons[8][3]);
		Render.src.set(Globals.magicSkillIcons[8][0], Globals.magicSkillIcons[8][1], Globals.magicSkillIcons[8][0]+Globals.magicSkillIcons[8][2], Globals.magicSkillIcons[8][1]+Globals.magicSkillIcons[8][3]);
		Render.drawBitmap(texture, false);
		startX+=Globals.magicSkillIcons[8][2]+2;
		GUI.renderText(":" + myCanvas.myPlayer.skillCraft, 0, startX, startY, w, 0);
	}
	
	public static final boolean renderMaxButton(Texture texture, int mx, int my, boolean active) {
		if (active) {
			Render.dest.set(mx, my, mx + 13, my + 13);
			Render.src.set(112, 183, 125, 196);
			Render.drawBitmap(texture, false);

			if ((GameInput.isTouchscreen && GameInput.touchReleased && GameInput.touchX >= mx - 2 && GameInput.touchX < mx + 16 && GameInput.touchY >= my - 2 && GameInput.touchY < my + 16)
					|| (GameInput.isMouse && GameInput.mbLeftLocked == false && GameInput.mbLeft && GameInput.cursorX >= mx - 2 && GameInput.cursorX < mx + 16 && GameInput.cursorY >= my - 2 && GameInput.cursorY < my + 16)
					|| ((GameInput.isGamepad || GameInput.isKeyboard) && uireaper.renderItem == uireaper.menuSelectedItem && GameInput.anyRightPressed(true, true))) {
				if (GameInput.isTouchscreen) {
					GameInput.touchReleased = false;
				} else if (GameInput.isMouse) {
					GameInput.mbLeftLocked = true;
				}
				return true;
			}

		} else {
			Render.dest.set(mx, my, mx + 13, my + 13);
			Render.src.set(112, 196, 125, 209);
			Render.drawBitmap(texture, false);
		}
		
		return (false);
	}

	/**
	 * Draws a 22 by 9 backing plate. A positive oldvalue is shown after the value as a yellow plus
	 * term.
	 */
	public static final void renderValue(Texture texture, int ox, int oy, int value, int oldvalue) {
		
			Render.dest.set(ox - 2, oy - 1, ox + 20, oy + 8);
			Render.src.set(0, 203, 22, 211);
			Render.drawBitmap(texture, false);
		
		if (oldvalue>0) {
			GUI.renderText(value + " +[YELLOW]" + oldvalue, 0, ox, oy, 94, 0);
		} else {
			GUI.renderText(""+value, 0, ox, oy, 94, 0);
		}
	}
	
	/**
	 * Builds a prompt such as "Sacrifice one of these skills: !A, !B, !C" from the names of all
	 * three slots. Every slot must hold a skill index, because -1 would index outside the name
	 * table.
	 */
	public static final void updateChatWithCurrentSkills() {
		String currentPrompt="Sacrifice one of these skills: ";
		for (int i=0;i<randomSkillCards.length;i++) {
			if (i>0) {currentPrompt+=", ";}
			currentPrompt += "!"+Globals.magicSkillCards[randomSkillCards[i]][0];
		}
		
		myCanvas.myScriptHandler.giveWorldProgress(currentPrompt);

	}
	

	public static final void renderCrowns(Texture texture, int bX) {
	}
	
	
}
