/*
 * Holds the whole state of the dungeon run in static fields and drives it. A World instance is
 * built once and resets everything through initNewGame; update is then called once per frame to
 * advance timers, screen shake, the overlord sequence and the turn scheduler, while handleCamera
 * eases the view. Each room offers a left and a right slot: generateNewRoom decides what fills
 * them, setRoom spawns the entities, and handleAction applies the player's choice of a side. The
 * chosen entity answers through handleRespondAction on a later frame, once moveDelay has run out.
 * A finished exit sets doLevelTransition; update then fades out and calls generateNewRoom for the
 * next room, and room narration collects in the small worldProgress log.
 */
package com.galsaria.questionnaire;

import com.galsaria.questionnaire.ai.EntitySprite;
import com.galsaria.questionnaire.ai.FXEntity;
import com.galsaria.questionnaire.ai.FXEntityList;
import com.galsaria.questionnaire.ai.MonsterEntity;
import com.galsaria.questionnaire.ai.MonsterEntityList;
import com.galsaria.questionnaire.ai.PlayerEntity;
import com.galsaria.questionnaire.ui.uikingbrag;
import com.galsaria.questionnaire.ui.uimessages;
import com.galsaria.questionnaire.ui.uiskills;
import com.galsaria.questionnaire.ui.uitheend;
import com.galsaria.utils.Audio;
import com.galsaria.utils.FaderListener;
import com.galsaria.utils.Render;
import com.galsaria.utils.Sprite;
import com.galsaria.utils.SpriteList;

/**
 * All state is static, so every instance and every caller shares one copy; the constructor and
 * initNewGame write to those shared fields.
 */
public class World {

	/**
	 * Fixed pool of floating pickup texts; a slot is free while its unused flag is true, and
	 * addPickupMessage takes the first free one.
	 */
	public static final uimessages[] pickupMessages = new uimessages[48];
	public static int questPopUI;
	/**
	 * Indexed by entity type; a true entry gives that type zero spawn weight in calculateDropRate
	 * and makes the overlord sequence skip it. initNewGame allocates it with 76 entries.
	 */
	public static boolean[] genocideTypes;

	public static boolean inInterface,inReaper,inHatSelect,inNPC,inSeeker,inBackpack,inQuests,inKingBrag,inMerchant,inSkills,inInventory;
	public static boolean inGameOver,isInDungeonOverlord,isEndBoss, inCodex, inKingVictory,inPassage;
	public static boolean skillComesFromPotion,skillComesFromScroll;
	/**
	 * Side result of calculateDropRate, which can only set it to true, so a caller must clear it
	 * before each call and read it right after, as getRandomItemSpawn does.
	 */
	public static boolean spawnAllowed;
	/**
	 * Room-number divisor for the fallback gate: when nothing else was picked, rooms that are a
	 * multiple of it get type 19. It is 5 in a new game and level+5, capped at 10, on each new
	 * level.
	 */
	public static int gateRoomMinimum;
	/**
	 * Last slot IDs seen by update; a difference from leftButtonID or rightButtonID starts the
	 * bounce and swirl effect for that side.
	 */
	private static int leftButtonIDPrevious,rightButtonIDPrevious;

	public static boolean darkNess,canBottleWater,triggeredNymph;
	/**
	 * Book wobble state: jiggleBookCountdown holds the frames remaining, jiggleBookRotate the
	 * current angle and jiggleBookRotateAdd the step applied each frame.
	 */
	public static int jiggleBookRotateAdd, jiggleBookRotate, jiggleBookCountdown;
	public static int skillPointstoGive;
	public static int questType, questCount, questIDX, questBagDifficulty;
	public static String funnySnapshotQuote;
	public static boolean tookPicture,hasSnapshotShare,takeSnapshot;
	public static String snapshotShareText;
	
	public static int renderW;
	public static int renderH;
	/**
	 * shakeVertical and shakeHorizontal hold this frame's random screen offsets derived from
	 * worldShake; showNewDungeonDelay counts down the frames of the new-dungeon banner.
	 */
	public static int shakeVertical,shakeHorizontal,showNewDungeonDelay;
	/**
	 * offsetX and offsetY are the camera offsets used for drawing, shake included; worldShake
	 * counts down frames of shaking, and its size selects the shake range.
	 */
	public static int offsetX,offsetY,worldShake;
	/**
	 * Camera position without shake; handleCamera eases it toward the target, so shake never
	 * builds up in it.
	 */
	public static int steadyOffsetX,steadyOffsetY;
	public static boolean screenShakeEnabled;
	/**
	 * Nine counters zeroed per new game; generateNewRoom reads entries 6 and 8 so that it does not
	 * offer a special-room type again.
	 */
	public static int[] crownsFound;
	public static int totalItemsFound;
	public static int cameraTargetX,cameraTargetY;

	public static int rightButtonXoffsetSpeed;
	public static int leftButtonXoffsetSpeed;
	public static boolean hasCarpet,hasCarpetWood,hasCarpetLabyrinth,hasCarpetWater,hasCarpetForest,hasCarpetSpiderweb,hasCarpetDesert,hasCarpetSwamp,hasCarpetFire,hasCarpetSpikes,hasCarpetSnow;

	public static int dungeonArea;

	/**
	 * Room narration log; addWorldProgress fills it from the top and stops one short of its
	 * length, so it holds at most seven lines.
	 */
	public static String[] worldProgress = new String[8];
	public static int currentProgressLine;

	public static int stoleFromMerchantCount;
	
	public static int showLevelUpDelay;
	public static int showQuestDone;
	/**
	 * Type to force into the next generated room, or -1 for none. With forceSpawnIsItem set, the
	 * value becomes the item parameter of a type 14 slot in setRoom instead. generateNewRoom
	 * clears it after use.
	 */
	public static int forceSpawn;
	public static boolean forceSpawnIsItem;
	/**
	 * Frames during which handleAction ignores input.
	 */
	public static int actionDelay;
	
	/**
	 * currentRoom counts rooms within the level, and the room where it reaches maxRooms hosts the
	 * end boss; beatGameCountDown counts the frames until the end screen and the victory stats.
	 */
	public static int level,currentRoom,maxRooms,totalKills,beatGameCountDown;
	public static boolean blockRoomExit,doRoomIntro,nextLevel,blindNess;
	/**
	 * specialRoomNo is the room that draws from the special-room table, or -1; specialDoor is the
	 * special door type of the side being entered, read by generateNewRoom and
	 * handleSpecialDoorRoom and reset to 0 after each room.
	 */
	public static int specialRoomNo,specialDoor;
	public static int merchantRoomNo;
	/**
	 * End boss type of an element dungeon, chosen when a hell gate is taken, otherwise -1;
	 * calculateDropRate gives this type zero weight, so it only appears through the end-boss room.
	 */
	public static int designatedEndBossId;

	/**
	 * Frame counter advanced by update; it paces effects such as snow, which falls every eighth
	 * frame.
	 */
	public static int worldAge;
	/**
	 * Frames to wait before update processes the next scheduled response or level transition.
	 */
	public static int moveDelay;
	public static boolean doLevelTransition;
	public static boolean newMonsterForSnapshot,doSkillsOnLevelExit,spawnDungeonOverlord;
	public static Sprite floorSprite,floorSpriteCarpet,floorSpritePilar,overLordSprite;
	public static int forcedSkullgateKey;

	/**
	 * Overlord sequence state: frames until the next summon, the next type to try, frames until
	 * the sprite frame changes, the AI state, and the bobbing offset with its per-frame speed.
	 */
	public static int overLordTestMonsterSpawn;
	public static int overLordMonsterID;
	public static int overLordAnim;
	public static int overLordAiState;
	public static int overLordBreathYOffset;
	public static int overLordBreathYSpeed;
	/**
	 * Pixel bounce of each action button, driven by the matching speed fields in update.
	 */
	public static int rightButtonXoffset;
	public static int leftButtonXoffset;

	public static boolean inInterfaceLeftButton,inInterfaceRightButton,inInterfaceInventoryButton;
	/**
	 * Three merchant offers, reset to ID -1 and cost 0 at the start of every room.
	 */
	public static int[] merchantCardIDS,merchantCardCosts;

	/**
	 * Entities occupying the two room slots; null when a slot has none.
	 */
	public static EntitySprite leftEntity,rightEntity;
	/**
	 * Type ID of the entity in each slot, or -1 when there is nothing to act on; handleAction
	 * treats 900 and the exit types as ways out.
	 */
	public static int leftButtonID, rightButtonID;
	/**
	 * lastEntity holds the latest visible non-exit type placed in a slot; lastRoomLeftID and
	 * lastRoomRightID keep the previous room's slot types, which generateNewRoom uses for the
	 * spike-room roll.
	 */
	public static int lastHintGiven,lastItem,lastEntity,lastRoomLeftID,lastRoomRightID;
	public static int rightShownActionID,leftShownActionID;

	/**
	 * Special door type recorded for each side; handleAction copies the value for the side the
	 * player faces into specialDoor.
	 */
	public static int leftButtonDoorSpecial;
	public static int rightButtonDoorSpecial;
	public static boolean leftDoorIsHellGate;
	public static boolean rightDoorIsHellGate;
	/**
	 * Progress of the swirl effect drawn across a button after its ID changes; negative when idle.
	 */
	public static int leftButtonUpdateX;
	public static int rightButtonUpdateX;
	/**
	 * Frames left to show GlobalMessage; setNewGlobalMessage sets 256 and update counts down.
	 */
	public static int GlobalMessageCountdown;
	public static String GlobalMessage;
	/**
	 * Must be set again on every frame to keep the fire loop playing: update plays the loop and
	 * clears the flag, and any frame without it stops the loop.
	 */
	public static boolean doLoopFire;

	/**
	 * Turn scheduler: leftMovesLeft and rightMovesLeft are pending responses from the chosen
	 * entity, playerMovesLeft is a bonus move granted by the haste scroll, and playerMovesDone
	 * counts bonus moves taken in a row.
	 */
	public static int playerMovesLeft, leftMovesLeft, rightMovesLeft,playerMovesDone;
	public static int buttonYOffset;
	/**
	 * Set after a response when the responding entity still has moves pending.
	 */
	public static boolean MonsterInSecondAction;
	public static boolean hasHorde;
	
	/**
	 * The sprites and the message pool are created before initNewGame because that method writes
	 * sprite fields; the render size is read afterwards from Render.
	 */
	public World() {
		screenShakeEnabled=true;

		lastHintGiven=-1;
		lastEntity=-1;
		lastItem=-1;

		floorSprite = new Sprite();
		floorSpriteCarpet = new Sprite();
		floorSpritePilar = new Sprite();
		overLordSprite = new Sprite();

		// Every slot starts free so that addPickupMessage can claim any of them.
		for (int i=0; i<pickupMessages.length;i++) {
			pickupMessages[i] = new uimessages();
			pickupMessages[i].unused=true;
		}

		initNewGame();

		renderW = Render.width;
		renderH = Render.height;
		offsetX=0;
		offsetY=0;
	}

	/**
	 * Resets all per-run state to a fresh first level: level 1, room 1 of 20, no element area, no
	 * quest, and cleared flags, log and counters. The per-run arrays are allocated anew, so
	 * references to the old arrays no longer follow the game.
	 */
	public final void initNewGame() {

		floorSprite.xOffset=0;
		floorSprite.yOffset=0;
		floorSprite.w=152;
		floorSprite.h=43;
		floorSprite.renderPass=0;

		genocideTypes = new boolean[76];
		for (int i=0; i<genocideTypes.length;i++) genocideTypes[i] = false;

		dungeonArea=Globals.elementNone;
		forcedSkullgateKey=-1;
		jiggleBookCountdown=0;
		jiggleBookRotateAdd=0;
		jiggleBookRotate=0;

		floorSpritePilar.xOffset=0;
		floorSpritePilar.yOffset=92;
		floorSpritePilar.w=94;
		floorSpritePilar.h=80;
		floorSpritePilar.renderPass=0;
		// The pillar sits under the floor; update recomputes its position every frame from the
		// same floor values.
		floorSpritePilar.x = (floorSprite.x + (floorSprite.w >> 1)) - floorSpritePilar.w >> 1; 
		floorSpritePilar.y = floorSprite.y+floorSprite.h + 2;
		
		leftButtonXoffset=0;
		rightButtonXoffset=0;

		inPassage=false;
		isEndBoss=false;
		inInterface=false;
		inInventory=false;
		inGameOver=false;
		doRoomIntro=false;
		inSkills=false;
		inReaper=false;
		inCodex=false;
		inQuests=false;
		inSeeker=false;
		inNPC=false;
		inBackpack=false;
		inHatSelect=false;

		inMerchant=false;
		inKingBrag=false;
		inKingVictory=false;
		doSkillsOnLevelExit=false;
		resetInterfaceButtons();
		merchantCardIDS = new int[3];
		merchantCardCosts = new int[3];

		questType=-1;
		level=1;
		currentRoom=1;

		gateRoomMinimum=5;

		maxRooms=20;
		blockRoomExit=false;
		forceSpawn=-1;
		forceSpawnIsItem=false;
		// The freshly allocated array holds only zeros, so every entry is at most 2 and
		// resetSpecialRoomDropRates refills it from the properties table.
		Globals.specialRoomEntitiesDropRate = new int[Globals.specialRoomEntities.length];
		resetSpecialRoomDropRates();
		// Must follow the assignments of level and maxRooms; at level 1 both the special and the
		// merchant room stay at -1.
		setSpecialRoomNumbers();
		takeSnapshot=false;
		hasSnapshotShare=false;
		stoleFromMerchantCount=0;
		moveDelay=0;
		leftMovesLeft=0;
		rightMovesLeft=0;
		playerMovesLeft=0;
		playerMovesDone=0;
		doLevelTransition=false;
		hasCarpetSpikes=false;
		hasCarpet=false;
		hasCarpetWood=false;
		hasCarpetDesert=false;
		hasCarpetSpiderweb=false;
		hasCarpetFire=false;
		hasCarpetSwamp=false;
		hasCarpetLabyrinth=false;
		hasCarpetWater=false;
		hasCarpetForest=false;
		hasCarpetSnow=false;
		nextLevel=false;
		darkNess=false;
		blindNess=false;
		tookPicture=false;
		doLoopFire=false;
		// 80 frames of the new-dungeon banner; update only counts it down while no interface is
		// open.
		showNewDungeonDelay=80;
		showLevelUpDelay=0;
		showQuestDone=0;
		leftButtonIDPrevious=-1;
		rightButtonIDPrevious=-1;
		leftButtonUpdateX=-1;
		rightButtonUpdateX=-1;
		
		questPopUI=0;
		overLordSprite.xOffset=799;
		overLordSprite.yOffset=0;
		overLordSprite.w=67;
		overLordSprite.h=96;
		spawnDungeonOverlord=false;
		isInDungeonOverlord=false;
		crownsFound = new int[9];
		for (int i=0;i<crownsFound.length;i++) crownsFound[i]=0;
		totalKills=0;
		totalItemsFound=0;
		beatGameCountDown=0;

		resetProgressLog();
		GlobalMessage="";
		GlobalMessageCountdown=0;
	}

	/**
	 * Re-enables all three interface buttons.
	 */
	public static final void resetInterfaceButtons() {
		inInterfaceLeftButton=true;
		inInterfaceRightButton=true;
		inInterfaceInventoryButton=true;
	}

	/**
	 * Empties every log line and restarts writing at the top.
	 */
	public static final void resetProgressLog() {
		for (int i=0; i<worldProgress.length;i++) {
			worldProgress[i]="";
		}
		currentProgressLine=0;
	}

	/**
	 * Drops the message once the log is full: with eight slots the writes land in indices 0 to 6,
	 * and the eighth call and any later ones are ignored until resetProgressLog runs.
	 */
	public static final void addWorldProgress(String msg) {
		if (currentProgressLine >= worldProgress.length-1) return;
		worldProgress[currentProgressLine]=msg;
		currentProgressLine++;
	}

	/**
	 * Shows msg for 256 frames, replacing any message still on screen.
	 */
	public static final void setNewGlobalMessage(String msg) {
		GlobalMessage=msg;
		GlobalMessageCountdown=256;
	}


	/**
	 * Moves the steady camera an eighth of the remaining gap toward the target, at most 4 pixels
	 * per axis per call, then adds shake for the drawn offset. Example: steady 20 and target 100
	 * give 80>>3 = 10, clamped to 4, so steady becomes 24. A positive gap below 8 shifts to 0 and
	 * leaves the camera short of the target, while any negative gap shifts to at least -1 and
	 * keeps moving.
	 */
	public static final void handleCamera() {
		int offx, offy;
		offx = steadyOffsetX;
		offy = steadyOffsetY;

		int mx,my;
		mx=cameraTargetX;
		my=cameraTargetY;
		mx -= offx;
		my -= offy;
		mx >>=3;
		my >>=3;

		int maxMove=4;
		
		if (mx<-maxMove) {
			mx=-maxMove;
		}
		else if (mx>maxMove) {
			mx=maxMove;
		}

		if (my<-maxMove) {
			my=-maxMove;
		}
		else if (my>maxMove) {
			my=maxMove;
		}

		offx+=mx;
		offy+=my;

		
		// Steady values are saved before shake is added, so shake never drifts the camera.
		steadyOffsetX = offx;
		steadyOffsetY = offy;

		if (screenShakeEnabled) {
			offx = offx + World.shakeHorizontal;
			offy = offy + World.shakeVertical;
		}

		// If the shaken offset ends up past the target in the direction of travel, it is pinned to
		// the target. Example: target 0 and steady 1 give a step of -1 and an offset of 0; a shake
		// of -2 would make it -2, below the target while moving left, so it is set back to 0.
		if (offx<cameraTargetX && mx<0) {
			offx=cameraTargetX;
		}
		else if (offx>cameraTargetX && mx>0) {
			offx=cameraTargetX;
		}

		if (offy<cameraTargetY && my<0) {
			offy=cameraTargetY;
		}
		else if (offy>cameraTargetY && my>0) {
			offy=cameraTargetY;
		}
		
		
		offsetX=offx;
		offsetY=offy;
	}

	/**
	 * Sets only the goal; handleCamera eases toward it over the following frames.
	 */
	public static final void setCameraTarget(int x, int y) {
		cameraTargetX=x;
		cameraTargetY=y;
	}

	/**
	 * Jumps straight to the position by setting target, drawn and steady offsets together, so the
	 * next handleCamera call does not move.
	 */
	public static final void setCameraDirect(int x, int y) {
		cameraTargetX=x;
		cameraTargetY=y;
		offsetX=x;
		offsetY=y;
		steadyOffsetX=x;
		steadyOffsetY=y;
	}

	/**
	 * Per-frame tick. The order near the end matters: entity responses and level transitions run
	 * only once moveDelay has reached 0, so they are spaced by the 8-frame delay set each time one
	 * is scheduled.
	 */
	public final void update(PlayerEntity player) {
		renderW = Render.width;
		renderH = Render.height;
		int i,x,y;
		// Water areas emit two waterfall effects every frame at fixed points near the floor's
		// bottom edge.
		if (dungeonArea==Globals.elementWater) {
			FXEntityList.add(FXEntity.FX_POOLWATERFALL, floorSprite.x+24, (floorSprite.y + floorSprite.h)-32,0,null);
			FXEntityList.add(FXEntity.FX_POOLWATERFALL, floorSprite.x+118, (floorSprite.y + floorSprite.h)-32,0,null);
		}

		// Snow falls every eighth frame at a random x inside the floor, keeping 26 pixels clear of
		// each edge.
		if (hasCarpetSnow && (worldAge % 8 ==0)) {
				x=26+Globals.getRandomForcedUnseeded(floorSprite.w-52);
				y=Globals.getRandomForcedUnseeded(32)-48;
				FXEntityList.add(FXEntity.FX_SNOW, floorSprite.x+x, floorSprite.y+y,0,null);
		}

		// A new non-negative slot ID restarts the swirl at 0 and kicks the button upward with
		// speed 8; a change to -1 is only recorded.
		if (leftButtonIDPrevious != leftButtonID) {
			leftButtonIDPrevious=leftButtonID;
			if (leftButtonIDPrevious >= 0) {
				leftButtonUpdateX=0;
				leftButtonXoffsetSpeed= 8;
			}
		}
		if (rightButtonIDPrevious != rightButtonID) {
			rightButtonIDPrevious=rightButtonID;
			if (rightButtonIDPrevious >= 0) {
				rightButtonUpdateX=0;
				rightButtonXoffsetSpeed= 8;
			}
		}

		// Overlord entrance: each frame the sprite rises and slides until it reaches its resting
		// spot, shaking the screen while it moves, and fades in by 6 alpha per frame, reaching 255
		// after 43 frames.
		if (isInDungeonOverlord) {
				if (overLordSprite.y > floorSprite.y - 80) {
					overLordSprite.y--;
					worldShake=16;
				}

				if (overLordSprite.x < floorSprite.x + 14) {
					overLordSprite.x++;
					worldShake=16;
				}

				if (overLordSprite.alpha < 255) {
					overLordSprite.alpha+=6;
					if (overLordSprite.alpha > 255) overLordSprite.alpha=255;
				}

				// When the animation timer runs out it waits another 48 frames plus a random
				// amount and switches to one of three frames laid side by side in the sheet from
				// column 799, each overLordSprite.w wide.
				if (overLordAnim> 0) {
					overLordAnim--;
				}
				else {
					overLordAnim=48+Globals.getRandomForcedUnseeded(16);
					overLordSprite.xOffset =  799+ (Globals.getRandomForcedUnseeded(3) * overLordSprite.w);
				}

				// Breathing bob: the offset moves by the current speed, which turns to +2 below
				// -12 and to -2 above 12, so the offset swings between -13 and 13.
				overLordBreathYOffset+= overLordBreathYSpeed;
				if (overLordBreathYOffset < -12) overLordBreathYSpeed=2;
				else
				if (overLordBreathYOffset >12) overLordBreathYSpeed=-2;

				// A new monster is summoned only while the left slot is empty, dead or at aiState
				// 999 or more, and only once every 64 frames.
				if (leftEntity==null || leftButtonID < 0 || leftEntity.died || leftEntity.aiState>=999) {
								if (overLordTestMonsterSpawn>0) {
									overLordTestMonsterSpawn--;
								}
								else {
									overLordTestMonsterSpawn=64;
									// skip ahead to the next spawnable, non-banished monster type
									boolean doIncrement = true;
									// The scan advances at least one type and stops at the first
									// type flagged as a monster that is not banished, or once it
									// passes 72.
									while (overLordMonsterID<=72 && doIncrement) {
										overLordMonsterID++;
										if (MonsterEntity.properties[overLordMonsterID][MonsterEntity.propIsMonster] == 1) doIncrement=false;
										if (genocideTypes[overLordMonsterID]) doIncrement=true;
									}



									// The summoned type becomes the left slot's target, announced
									// with lightning, a sound and a 32-frame shake, and the next
									// scan starts after it. Once the next type reaches 49, the
									// sequence ends.
									if (overLordMonsterID<=72) {
										leftButtonID=overLordMonsterID;
										overLordMonsterID++;

										i=MonsterEntityList.add(leftButtonID, floorSprite.x + 48, floorSprite.y+12, 0, null);
										if (i>=0 && !MonsterEntityList.myList[i].died) {
											leftEntity=MonsterEntityList.myList[i];
											FXEntityList.add(FXEntity.FX_LIGHTNING, floorSprite.x + 48 + (MonsterEntity.properties[leftButtonID][MonsterEntity.propW]>>1) - 16, floorSprite.y+12-56,0,null);
											Audio.playSound(Audio.FX_LIGHTNING);
											worldShake=32;
										}

										if (overLordMonsterID>=49) {
											isInDungeonOverlord=false;
										}
									}
								}
					}
				}


		// These timers tick every frame; the banner timers below pause while any interface is
		// open.
		if (GlobalMessageCountdown>0) {
			GlobalMessageCountdown--;
		}
		
		// Recomputed every frame, so the snapshot prompt follows slot changes made anywhere.
		checkPhotoMoment();

		if (actionDelay>0) {
			actionDelay--;
		}

		if (showNewDungeonDelay>0 && !inInterface) {
			showNewDungeonDelay--;
		}
		if (showLevelUpDelay>0 && !inInterface) {
			showLevelUpDelay--;
		}
		if (showQuestDone>0 && !inInterface) {
			showQuestDone--;
		}
		if (questPopUI>0) questPopUI--;

		worldAge++;
		if (worldShake>0) worldShake--;

		// The swirl's y follows the button row relative to the camera, with a small random jitter.
		// Only one side animates at a time, and the right one waits while the left one runs. Each
		// swirl advances 2 pixels per frame and stops after passing 42, that is after 22 frames,
		// by being set to -99.
		i = buttonYOffset - offsetY + 4 +  Globals.getRandomForcedUnseeded(8);
		if (leftButtonUpdateX>=0) {
			FXEntityList.add(FXEntity.FX_HOTTWIRL,( floorSprite.w >>1) -56 + leftButtonUpdateX,i,0, null);
			leftButtonUpdateX+=2;
			if (leftButtonUpdateX > 42) leftButtonUpdateX=-99;
		}
		else
			if (rightButtonUpdateX>=0) {
				FXEntityList.add(FXEntity.FX_HOTTWIRL,8+( floorSprite.w >>1) + rightButtonUpdateX,i,0,null);
				rightButtonUpdateX+=2;
				if (rightButtonUpdateX > 42) rightButtonUpdateX=-99;
			}


		// Rotation steps by 4 and reverses beyond ±16, so it swings between -20 and 20 until the
		// 32-frame countdown ends and resets it to 0.
		if (jiggleBookCountdown>0) {
			jiggleBookCountdown--;
			jiggleBookRotate+=jiggleBookRotateAdd;
			if (jiggleBookRotate>16) {
				jiggleBookRotateAdd=-4;
			}
			else 
				if (jiggleBookRotate<-16) {
					jiggleBookRotateAdd=4;
				}
		}
		else {
			jiggleBookRotate=0;
		}


		// Shake offsets are cleared every frame and redrawn only while worldShake is positive,
		// with a wider random range above 48 and a middle one above 24.
		shakeVertical=0;
		shakeHorizontal=0;
		if (worldShake>0) {
			if (worldShake>48) {
				shakeVertical = Globals.getRandomForcedUnseeded(8)-4;
				shakeHorizontal = Globals.getRandomForcedUnseeded(8)-4;
			}
			else
				if (worldShake>24) {
					shakeVertical = Globals.getRandomForcedUnseeded(6)-3;
					shakeHorizontal = Globals.getRandomForcedUnseeded(6)-3;
				}
				else {
					shakeVertical = Globals.getRandomForcedUnseeded(4)-2;
					shakeHorizontal = Globals.getRandomForcedUnseeded(4)-2;
				}
		}

		// Speed starts at 8 after a kick and drops by 2 per frame down to -16, and the offset
		// never goes below 0. From rest the offset runs 8, 14, 18, 20, 20, 18, 14, 8, 0 over nine
		// frames and then stays at 0.
		leftButtonXoffset+=leftButtonXoffsetSpeed;
		if (leftButtonXoffset<0) leftButtonXoffset=0;
		if (leftButtonXoffsetSpeed>-16)	leftButtonXoffsetSpeed-=2;

		rightButtonXoffset+=rightButtonXoffsetSpeed;
		if (rightButtonXoffset<0) rightButtonXoffset=0;
		if (rightButtonXoffsetSpeed>-16)	rightButtonXoffsetSpeed-=2;


		// The pillar is centred under the floor and queued for drawing on every frame.
		floorSpritePilar.x = (floorSprite.x + (floorSprite.w >> 1)) - (floorSpritePilar.w >> 1);
		floorSpritePilar.y = floorSprite.y+floorSprite.h + 2;
		SpriteList.addSprite(floorSpritePilar);

		if (doLoopFire) {
			Audio.playLoop(0);
			doLoopFire=false;
		}
		else 
			if (!doLoopFire) Audio.stopLoop(0);


		// When the countdown reaches exactly 0, the end screen opens and the win is recorded once:
		// the streak continues or restarts at 1, victories and games played grow, and the settings
		// are saved.
		if (beatGameCountDown> 0) {
			beatGameCountDown--;
			if (beatGameCountDown==0) {
				uitheend.init();
				if (PlayerProfile.statsVictoriesInStreak) PlayerProfile.statsVictoriesStreak++;
				else {
					PlayerProfile.statsVictoriesStreak=1;
					PlayerProfile.statsVictoriesInStreak=true;
				}
				PlayerProfile.statsVictories++;
				PlayerProfile.statsGamesPlayed++;
				myCanvas.activePlayer.saveSettings();
			}
		}

		// Cleared each frame; checkLifeEntities then empties any slot whose entity died or reached
		// aiState 900.
		inPassage=false;
		checkLifeEntities();

		// A bubble appears on frames where a getRandomForcedUnseeded(100) roll exceeds 80.
		if (hasCarpetSwamp) {
			if (Globals.getRandomForcedUnseeded(100)>80) {
				FXEntityList.add(FXEntity.FX_SWAMPBUBBLE, floorSprite.x+Globals.getRandomForcedUnseeded(floorSprite.w),floorSprite.y+Globals.getRandomForcedUnseeded(20),0,null);
			}
		}

		// Scheduler: while moveDelay runs, the frame only counts it down, but a dead player skips
		// the wait. At 0, a pending entity response comes first and re-arms 8 frames, or none if
		// it killed the player. A pending bonus move from haste cancels the responses instead.
		// Only when no responses remain does a pending level transition start.
		if (moveDelay>0 && !player.died) {
			moveDelay--;

		}
		else {
			if (leftMovesLeft>0 || rightMovesLeft>0) {
				if (playerMovesLeft==0) {
					moveDelay=8;
					handleRespondAction(player);
					if (player.died) moveDelay=0;
				}
				else  {
					rightMovesLeft=0;
					leftMovesLeft=0;
				}
			}
			else 
				if (doLevelTransition) {
					// The game is saved, then a fade-out starts; the next room is built in the
					// fade's completion callback, so the room change happens only after the fade
					// ends.
					nextLevel=true;
					doLevelTransition=false;
					PlayerProfile.saveGame();
					SpriteList.initFadeOut(new FaderListener() {
										        @Override
										        public void onDone() {
										            super.onDone();
										            
										            World.generateNewRoom(myCanvas.myPlayer);
										    		if (myCanvas.myScriptHandler!=null) myCanvas.myScriptHandler.resetNewTurn();
										        }
										    });

				}

		}

	}

	/**
	 * Claims the first free pickup slot, or returns -1 when all 48 are in use. The text starts at
	 * the entity's position and aims for a y just below its bottom edge with a few pixels of
	 * random spread.
	 */
	public static final int addPickupMessage(EntitySprite e, String msg) {
		int i=0;
		while (i<pickupMessages.length && !pickupMessages[i].unused) i++;
		if (i>pickupMessages.length-1) return -1;

		pickupMessages[i].x=e.x;
		pickupMessages[i].y=e.y;
		pickupMessages[i].targetY=e.y+e.h + Globals.getRandomForcedUnseeded(10)-5;
		pickupMessages[i].unused=false;
		pickupMessages[i].generateText(msg);
		return i;
	}

	/**
	 * Returns the weight of type entityID in the room roulette, never below 0, and sets
	 * spawnAllowed to true when the type may appear on this level, without ever resetting it. The
	 * weight starts at the type's drop rate and is adjusted by the player's items, the active
	 * quest, the dungeon element and rules for specific types; the zeroing rules further down
	 * override any earlier bonus.
	 */
	public static final int calculateDropRate(int entityID, PlayerEntity player) {
		int adjust=MonsterEntity.properties[entityID][MonsterEntity.propDropRate];

		// Floor gate with random leeway: the minimum floor must be reached, or be one floor away
		// with a roll above 90; and the level must be within the maximum floor and below 64, or a
		// roll must exceed 90. The && binds tighter than ||, which pairs each roll with its own
		// test.
		if (	(MonsterEntity.properties[entityID][MonsterEntity.propMinFloor] <= level || Globals.getRandom(100) > 90 && MonsterEntity.properties[entityID][MonsterEntity.propMinFloor] <= (level + 1))
				&&
				(MonsterEntity.properties[entityID][MonsterEntity.propMaxFloor] >= level && level<64 || Globals.getRandom(100) > 90)
		) spawnAllowed=true;

		// Loot types grow heavier with the worth of the player's active item; scent types gain 4
		// for each of the two bait items carried.
		if (MonsterEntity.properties[entityID][MonsterEntity.propLoot] == 1) adjust+= player.getActiveItemWorth();
		if (MonsterEntity.properties[entityID][MonsterEntity.propScent] == 1 && (player.hasItem(Globals.itemCheese))) adjust += 4;
		if (MonsterEntity.properties[entityID][MonsterEntity.propScent] == 1 && (player.hasItem(Globals.itemSandwormCarcass))) adjust += 4;

			// The quest target gets +8 and is always allowed; a type native to the current element
			// dungeon gets +80 and is allowed whatever its floor range.
			if ((questType==Globals.QuestTypeSlayMonster || questType==Globals.QuestTypeSnapMonster) && questIDX==entityID) { adjust+=8; spawnAllowed=true; }
			if (dungeonArea != Globals.elementNone && dungeonArea != Globals.elementAny && dungeonArea == MonsterEntity.properties[entityID][MonsterEntity.propRegion]) { adjust+=80; if (!spawnAllowed) spawnAllowed=true; }

			// Whenever dungeonArea is not elementNone, types not flagged as monsters get weight 0.
			if (MonsterEntity.properties[entityID][MonsterEntity.propIsMonster] == 0) {
				if (dungeonArea != Globals.elementNone)
				return 0;
			}

			// Types from another region lose 4.
			if (MonsterEntity.properties[entityID][MonsterEntity.propRegion]!=dungeonArea) adjust-=4;
			
			if (entityID == designatedEndBossId) adjust=0;
			
			if (isGenocided(entityID)) adjust=0;
			
			// Quest-linked types 40 and 41 gain 34 while the player lacks the matching item, and
			// type 19 gains 48 when a skull gate key is forced and the player holds the skull key.
			if (entityID == 40 && questIDX == 13 && !player.hasItem(Globals.itemThread)) adjust+=34;
			if (entityID == 41 && questIDX == 32 && !player.hasItem(Globals.itemSTONESNAKE)) adjust+=34;
			
			if (entityID == 19 && forcedSkullgateKey>=0 && player.hasItem(Globals.itemSkullKey)) adjust+=48;
			
			// A missing required item takes 20 off about half the time.
			if (MonsterEntity.properties[entityID][MonsterEntity.propRequiredItem]>=0 && !player.hasItem(MonsterEntity.properties[entityID][MonsterEntity.propRequiredItem])) {
				if (Globals.getRandom(100)<50) adjust-=20;
			}
			
			
			
			// Type 23 needs at least 25 gold coins and an area with no element; type 19 needs such
			// an area and either the skull key or the crowbar; type 49 always gets 0.
			if (entityID == 23 && (player.hasItemCount(Globals.itemGoldcoin) < 25 || dungeonArea!=Globals.elementNone) ) adjust=0;
			
			if (entityID == 19 && (dungeonArea!=Globals.elementNone || !player.hasItem(Globals.itemSkullKey) && !player.hasItem(Globals.itemCrowbar))) adjust=0;
			
			if (entityID==49) adjust=0;

		if (adjust < 0) adjust=0;
		return adjust;
	}

	/**
	 * Weighted random pick over every type in MonsterEntity.properties. The first pass sums the
	 * weights of the allowed types; the second walks the same list, adding weights until the
	 * running total reaches the drawn value. Example: allowed weights 5 and 3 give a total of 8; a
	 * draw of 4 picks the first type since 4 <= 5, while a draw of 6 passes 5 and picks the second
	 * at 8. A draw of 0, or no allowed type, returns -1. While monster attraction is active, only
	 * scent types count.
	 */
	public static final int getRandomItemSpawn(PlayerEntity player) {
		int entityID=-1;

		int collective=0;


		for (int i=0; i<MonsterEntity.properties.length;i++) {
			// spawnAllowed must be cleared before each call because calculateDropRate only ever
			// raises it.
			spawnAllowed=false;
			int r = calculateDropRate(i,player);
			if (r>0 && spawnAllowed && (PlayerEntity.monsterAttractionCount==0 || MonsterEntity.properties[i][MonsterEntity.propScent] == 1)) collective+=r;
		}

		int digger = collective>0 ? Globals.getRandom(collective) : 0;
		int collector = 0;

		for (int i=0; i<MonsterEntity.properties.length;i++) {
			spawnAllowed=false;
			int r = calculateDropRate(i,player);
			if (r>0 && spawnAllowed && (PlayerEntity.monsterAttractionCount==0 || MonsterEntity.properties[i][MonsterEntity.propScent] == 1)) {

				collector+=r;
				if (digger<=collector && digger>0) {
					return i;
				}
			}
		}

		return entityID;
	}

	/**
	 * Builds the next room. It clears the per-room flags, writes the status line and picks one
	 * slot's type through a chain of rules, each later rule overriding the earlier ones. It then
	 * chooses the floor style and either starts the overlord sequence or places the pick and
	 * newEntityID on random sides through setRoom. Finally it positions the player, sets the
	 * carpet sprite and fades in or opens the skills screen.
	 */
	public static final void generateNewRoom(PlayerEntity player) {
		Audio.stopLoop(0);
		newMonsterForSnapshot=false;
		hasHorde=false;
		nextLevel=false;
		doRoomIntro=true;
		// Existing entities are removed first, so every spawn below starts from an empty list.
		MonsterEntityList.resetList();
		int newEntityID=0;
		int leftEntityNumber=0;
		int rightEntityNumber=0;
		int i;

		hasCarpet=false;
		hasCarpetWood=false;
		hasCarpetSpikes=false;
		hasCarpetSpiderweb=false;
		hasCarpetDesert=false;
		hasCarpetFire=false;
		hasCarpetSwamp=false;
		hasCarpetLabyrinth=false;
		hasCarpetWater=false;
		hasCarpetForest=false;
		hasCarpetSnow=false;
		blockRoomExit=false;
		darkNess=false;
		blindNess=false;
		canBottleWater=false;
		triggeredNymph=false;
		isEndBoss=false;
		
		leftDoorIsHellGate=false;
		rightDoorIsHellGate=false;
		
		leftButtonDoorSpecial=0;
		rightButtonDoorSpecial=0;
		
		for (i=0;i<merchantCardIDS.length;i++) { merchantCardIDS[i]=-1; merchantCardCosts[i]=0; }


		// Status prefix, written to the log only when something was appended; blindness also turns
		// on darkness for the room.
		String progressHalf1 = "";

		if (PlayerEntity.blindnessCountdown>0) {
			blindNess=true;
			darkNess=true;
			progressHalf1+=	"[YELLOW]blind[] ";
		}
		if (PlayerEntity.hasDisease) {
			progressHalf1+=	"[YELLOW]ill[] ";
		}

		if (progressHalf1.length()>1) addWorldProgress("You are:"+progressHalf1);


		
		// When both slots of the previous room held type 0, a roll above 50 makes this a spike
		// room, which later forces type 14 into the pick.
		if (lastRoomLeftID==0 && lastRoomRightID==0 && Globals.getRandom(100)>50) {
			hasCarpetSpikes=true;
			addWorldProgress("The room is covered with [YELLOW]spikes[].");
			addWorldProgress("every move seems dangerous.");
		}

		
		
		
		// Base pick from the weighted roulette, then per-type corrections: 22 becomes 0 in fire
		// and swamp areas, 19, 28 and 26 become 17 in element areas, 45 becomes 15 from room
		// maxRooms-2 on, 23 becomes 17 outside the merchant room, and 48 is redrawn once on odd
		// levels below 70.
		i = getRandomItemSpawn(player);
		if (i==22 && (dungeonArea==Globals.elementFire || dungeonArea==Globals.elementSWAMP)) i=0;
		
					if (i==19 || i==28 || i==26) if (dungeonArea != Globals.elementNone) i=17;

						if (i==45 && currentRoom>=maxRooms-2) i=15;

					if (i==23) {
						
						if (merchantRoomNo != currentRoom) {
							i=17;
						}
					}

										
					if (i==48) { if (level%2!=0 && level<70) i=getRandomItemSpawn(player); }

				
				// The second room of the first level starts with no pick.
				if (currentRoom==2 && level==1) i=-1;

					// When checkBoneFile returns true, type 24 is added at the floor centre and
					// the room loses its spikes.
					if (PlayerProfile.checkBoneFile()) {
						hasCarpetSpikes=false;
						MonsterEntityList.add(24, floorSprite.x + (floorSprite.w>>1)-6, floorSprite.y+8, 0,null);
					}

					


					// A special door decides the layout. 60 adds two type 82 entities above the
					// floor and picks 52; 64 adds two type 83 entities and picks 55 or 6; 62
					// redraws until the pick is a monster type or -1 and adds one type 82.
					// newEntityID becomes the matching 59, 63 or 61 for the other slot.
					if (specialDoor>0) {
							if (specialDoor==60) {
								hasCarpet=true;
								newEntityID=59;
								MonsterEntityList.add(82, floorSprite.x + 32, floorSprite.y-62, 0,null);
								MonsterEntityList.add(82, floorSprite.x + floorSprite.w-49, floorSprite.y-62, 0,null);
								i=52;
							}
							else
							if (specialDoor==62) {
								i = getRandomItemSpawn(player);
								while (i>=0 && MonsterEntity.properties[i][MonsterEntity.propIsMonster] == 0) {
									i = getRandomItemSpawn(player);
								}
								
								hasCarpet=true;
								newEntityID=61;
								MonsterEntityList.add(82, floorSprite.x + (floorSprite.w>>1) - 6, floorSprite.y-62, 0,null);
							}
							else
							if (specialDoor==64) {
								i = (Globals.getRandom(100)>50)?55:6;
								hasCarpetWood=true;
								hasCarpet=true;
								newEntityID=63;
								MonsterEntityList.add(83, floorSprite.x + 32, floorSprite.y-62, 0,null);
								MonsterEntityList.add(83, floorSprite.x + floorSprite.w-49, floorSprite.y-62, 0,null);
							}
						}
					else 
					{

						// Without a special door, the special room draws from the special-room
						// table, with swaps for element areas and redraws when the player already
						// owns the reward; the merchant room gets type 23 only in an area with no
						// element.
						if (specialRoomNo==currentRoom) {
							i=Globals.getRandomSpecialRoomEntity();
							if (dungeonArea != Globals.elementNone) {
								if (i==19) i=26;
								if (i==44) i=26;
							}
							// redraw if want item but already got
							if (i==40 && (crownsFound[6]>0 || player.hasItem(Globals.itemThread))) i=28;
							if (i==41 && (crownsFound[8]>0 || player.hasItem(Globals.itemSTONESNAKE))) i=28;
							if (i==44 && (forcedSkullgateKey<0))
							{
								i=19;
							}
						} 
						else
						if (merchantRoomNo==currentRoom) {
							if (dungeonArea==Globals.elementNone) i=23;
						}
					}


					// Later overrides, each beating the ones before: spikes force 14, type 72
					// needs a total of at least 10 across the six skills, a pending forceSpawn
					// wins over both, and an active water amulet, thread or stone snake forces 22
					// or 19. The amulet is used up here; thread and stone snake are used up when
					// the gate is taken.
					if (hasCarpetSpikes) i=14;
					
					
					if (i == 72 && (PlayerEntity.skillStrength + PlayerEntity.skillMagic + PlayerEntity.skillAgility + PlayerEntity.skillLuck + PlayerEntity.skillAlchemy + PlayerEntity.skillCraft) < 10) {
						i = 14;
					}

					if (forceSpawn >= 0) {
						if (forceSpawnIsItem) i=14; // force item on entity
						else i=forceSpawn;
					}
					
					if (player.hasActiveItem(Globals.itemAmuletOfWaterElements)) {
						i = 22;
						player.useActiveItem(Globals.itemAmuletOfWaterElements);
					} else
					if (player.hasActiveItem(Globals.itemThread) || player.hasActiveItem(Globals.itemSTONESNAKE)) {
						i = 19;
					}
					

					
					// The room with currentRoom >= maxRooms is the end-boss room and overrides
					// everything: the strongest available monster in plain areas, or the
					// designated boss with the boast screen in element areas, with nothing on the
					// other side.
					if (currentRoom>maxRooms-1) {
						isEndBoss = true;
						hasCarpetSpikes=false;
						if (dungeonArea==Globals.elementNone) i= Globals.getStrongestMonsterAvailable(false);
						else i= designatedEndBossId;
						if (dungeonArea != Globals.elementNone) uikingbrag.init(i);
						newEntityID=0;
					}
					else 
						if (i < 0) {
							// With nothing picked past the game's first room, every
							// gateRoomMinimum-th room gets type 19 if it lies more than five rooms
							// before the end, and other rooms get 17. Example: gateRoomMinimum 5
							// and maxRooms 20 give 19 in rooms 5 and 10 but not in 15, since 15 <
							// 15 fails.
							if ((currentRoom > 2 || level > 1)) {
								if (currentRoom % gateRoomMinimum == 0 && currentRoom<maxRooms-5) i=19;
								else i=17;
								
							}
						}

					// Each room uses up one charge of monster attraction and, if active, the
					// lighter.
					if (PlayerEntity.monsterAttractionCount>0) {
						player.useActiveItem(Globals.itemAwarenessPotion);
						PlayerEntity.monsterAttractionCount--;
					}

					if (player.hasActiveItem(Globals.itemLighter)) {
						player.useActiveItem(Globals.itemLighter);
					}
					
					// Random floor: a roll above 80 gives the plain carpet, otherwise a second
					// roll above 80 gives wood; some picks then force or remove the carpet or add
					// desert or forest styling.
					hasCarpet=false;

					if (Globals.getRandom(100)>80) hasCarpet=true;
					else 
						if (Globals.getRandom(100)>80) hasCarpetWood=true;
						

						if (i==26 || i==28) hasCarpet=true;
						if (i==38) hasCarpet=false;

						if (i==11) hasCarpetDesert=true;

						if (i==23) hasCarpetWood=true;
						
						if (i==34||i==10||i==58) {
							hasCarpetForest=true;
						}
						
						
						// Spike rooms drop types 7 and 8 from the pick.
						if (hasCarpetSpikes) {
							if (i==8 || i==7) i=-1;
						}

					// The overlord room skips setRoom, so no slot entities are placed here; the
					// sequence in update later summons monsters into the left slot.
					if (spawnDungeonOverlord) {
						isInDungeonOverlord=true;
						overLordSprite.x=floorSprite.x-4;
						overLordSprite.y=floorSprite.y;
						overLordSprite.alpha=0;
						Audio.playSound(Audio.FX_WORLDSHAKE);
						overLordMonsterID=-1;
						overLordAnim=48;
						overLordTestMonsterSpawn=64;
						overLordBreathYOffset=0;
						overLordBreathYSpeed=-1;
						hasCarpet=true;
					}
					else {
						// Element areas set their floor style; earth uses the desert style.
						if (dungeonArea==Globals.elementFire) hasCarpetFire=true;
						else if (dungeonArea==Globals.elementSWAMP) hasCarpetSwamp=true;
						else 
							if (dungeonArea==Globals.elementEarth) hasCarpetDesert=true;
							else if (dungeonArea==Globals.elementLabyrinth) hasCarpetLabyrinth=true;
							else 
								if (dungeonArea==Globals.elementWater) hasCarpetWater=true;
							else 
								if (dungeonArea==Globals.elementSnow) hasCarpetSnow=true;

						// The pick and its companion go to random sides with even odds.
						if (Globals.getRandom(100) > 50) {
							leftEntityNumber=i;
							rightEntityNumber=newEntityID;
						}
						else {
							rightEntityNumber=i;
							leftEntityNumber=newEntityID;
						}
						
						// run actual setup
						setRoom(leftEntityNumber,rightEntityNumber,player);
					}
							


					// Recording the slot IDs as already seen keeps update from playing the change
					// effect for the room's initial contents.
					forceSpawn=-1;
					leftButtonIDPrevious=leftButtonID;
					rightButtonIDPrevious=rightButtonID;
					
					if (!isInDungeonOverlord) addScenery();
					// Player placement: with both slots at type 0, 4 pixels higher, facing left.
					// When the right slot holds a non-exit and the left holds exit type 0, 59, 61
					// or 63, left of centre facing right. When both hold non-exits, the first init
					// stays. Otherwise right of centre, facing left and flipped.
					player.init(floorSprite.x+(floorSprite.w>>1)-6,floorSprite.y);
					
					if (rightButtonID==0 && leftButtonID==0) {
						player.init(floorSprite.x+(floorSprite.w>>1)-6,floorSprite.y -4);
						player.myDirection = 3;
					}else
					if ((rightButtonID!=0 && !isInDungeonOverlord) && (rightButtonID!=59 && rightButtonID!=63 && rightButtonID!=61)) {
								if (leftButtonID==0 || leftButtonID==59 || leftButtonID==63 || leftButtonID==61) {
									player.init(floorSprite.x+(floorSprite.w>>1)-18,floorSprite.y);
									player.myDirection = 1;
								}

					}else {
								player.init(floorSprite.x+(floorSprite.w>>1)+6,floorSprite.y);
								player.myDirection = 3;
								player.flipX=true;
							}

							


					checkPhotoMoment();

					if (hasCarpetSpiderweb) {
								addWorldProgress("The floor is covered in a thick spiderweb.");
								addWorldProgress("Slowing down your movement.");
					}
					
					// Must run after every carpet flag of the room is final.
					setFloorCarpetSprite();
					
					// A pending skills screen replaces the fade-in.
					if (doSkillsOnLevelExit) {
						doSkillsOnLevelExit=false;
						uiskills.init();
					}
					else {
						SpriteList.initFadeIn(null);
					}
					// The special door is used up by this room.
					specialDoor=0;
				
				}

	/**
	 * Flags a snapshot chance when either slot holds a live, visible entity whose type is not yet
	 * unlocked in the codex; IDs of 900 and up are excluded before the properties table is
	 * indexed.
	 */
	public static final void checkPhotoMoment() {
			newMonsterForSnapshot=false;
		if (leftEntity!=null) {
			if (leftButtonID >=0 && leftButtonID< 900 && !leftEntity.died && leftEntity.aiState<999) {
				if (MonsterEntity.properties[leftButtonID][MonsterEntity.propHidden]==0 && !PlayerProfile.getCodexUnlockMonster(leftButtonID, 0)) {
					newMonsterForSnapshot=true;
				}
			}
		}
		
		if (rightEntity!=null) {
			if (rightButtonID >=0 && rightButtonID< 900 && !rightEntity.died && rightEntity.aiState<999) {
				if (MonsterEntity.properties[rightButtonID][MonsterEntity.propHidden]==0 && !PlayerProfile.getCodexUnlockMonster(rightButtonID, 0)) {
					newMonsterForSnapshot=true;
				}
			}
		}
	}

	/**
	 * Adds two decorations at fixed points on the floor, each 75 plus Globals.getRandom(5), then
	 * adjusted: darkness turns 75 into 76; types 10 or 34 in the room force 77, and 77 is only
	 * kept when one of them is present; type 28 forces 76; forest floors turn 75 into 77. Rooms
	 * containing 28 or 26 also get a row of three type 74 entities.
	 */
	public static final void addScenery() {
		int x=floorSprite.x+38;
		int y=floorSprite.y;
		int deco = 75+Globals.getRandom(5);
		if (darkNess) {
			if (deco==75) deco++;
		}
		
		
		if (MonsterEntityList.hasActiveMonster(10) || MonsterEntityList.hasActiveMonster(34)) deco = 77;
			if (MonsterEntityList.hasActiveMonster(28)) deco = 76;
				if (deco == 77 && !MonsterEntityList.hasActiveMonster(10)&& !MonsterEntityList.hasActiveMonster(34)) deco = 76;
					

				if (deco==75 && hasCarpetForest) deco=77;
			
		MonsterEntityList.add(deco, x, y, 0,null);

		deco = 75+Globals.getRandom(5);
		x=floorSprite.x + 104;
		y=floorSprite.y;
		
		if (darkNess) {
			if (deco==75) deco++;
		}
		
		if (MonsterEntityList.hasActiveMonster(10) || MonsterEntityList.hasActiveMonster(34)) deco = 77;
		if (roomHasItem(28)) deco = 76;

		
		if (deco == 77 && !MonsterEntityList.hasActiveMonster(10) && !MonsterEntityList.hasActiveMonster(34)) deco = 76;
		
		if (deco==75 && hasCarpetForest) deco=77;
		MonsterEntityList.add(deco, x, y, 0,null);

		
		
		if (MonsterEntityList.hasActiveMonster(28) || MonsterEntityList.hasActiveMonster(26)) {
			x=floorSprite.x+4;
			y=floorSprite.y + 15;
			MonsterEntityList.add(74, x, y, 0,null);
			x+=56;
			MonsterEntityList.add(74, x, y, 0,null);
			x+=74;
			MonsterEntityList.add(74, x, y, 0,null);
		}
	}

	/**
	 * True when either slot's ID equals the given type.
	 */
	public static final boolean roomHasItem(int item) {
		return (leftButtonID == item || rightButtonID == item);
	}

	/**
	 * Refills the special-room weights from column 15 of the properties table, but only when no
	 * weight is above 2.
	 */
	public static final void resetSpecialRoomDropRates() {
		boolean rare=true;
		for (int i=0; i<Globals.specialRoomEntitiesDropRate.length;i++) {
			if (Globals.specialRoomEntitiesDropRate[i]>2) rare=false;
		}

		if (rare) {
			for (int i=0; i<Globals.specialRoomEntitiesDropRate.length;i++) {
				Globals.specialRoomEntitiesDropRate[i]=MonsterEntity.properties[Globals.specialRoomEntities[i]][15];
			}
		}
	}

	/**
	 * Special rooms start at level 2, and merchant rooms appear on levels divisible by 3 from
	 * level 3 on, both only in areas with no element. Example with maxRooms 20: the special room
	 * is 2 plus getRandom(17) and the merchant room 3 plus getRandom(17); a merchant room landing
	 * on the special room is dropped for that level.
	 */
	public static final void setSpecialRoomNumbers() {
		specialRoomNo=-1;
		merchantRoomNo=-1;
		if (level>1 && dungeonArea==Globals.elementNone) {
			specialRoomNo=2+Globals.getRandom(maxRooms-3);
		}

		if (level>2) if (level%3==0 && dungeonArea==Globals.elementNone) {
			merchantRoomNo=3+(Globals.getRandom(maxRooms-3));
			if (merchantRoomNo==specialRoomNo) merchantRoomNo=-1;
		}

	}

	/**
	 * Adds the extras of the special door being entered around the slot position, each set to
	 * aiState 5. For 60, two or more type 14 entities with parameter 9; for 62, either one type 15
	 * or a mix of type 14 entities with parameters 67 and -1; for 64, one type 14 carrying one of
	 * seven listed values.
	 */
	private static final void handleSpecialDoorRoom(int x, int y) {
		switch (specialDoor) {
		case 60:
			for (int i=0; i<2+Globals.getRandom(3);i++) {
				int j = MonsterEntityList.add(14, x+(Globals.getRandomForcedUnseeded(4)-8), y+(Globals.getRandomForcedUnseeded(7)-3), 9, myCanvas.myPlayer);
				if (j>=0) MonsterEntityList.myList[j].aiState=5;
			}
			break;
		case 62:
			if (Globals.getRandom(100)>80) {
				int j = MonsterEntityList.add(15, x+(Globals.getRandomForcedUnseeded(4)-8), y+(Globals.getRandomForcedUnseeded(7)-3), -1, myCanvas.myPlayer);
				if (j>=0) MonsterEntityList.myList[j].aiState=5;
			}
			else  {
				for (int i=0; i<1+Globals.getRandom(3); i++) {
					int j = MonsterEntityList.add(14, x+(Globals.getRandomForcedUnseeded(4)-8), y+(Globals.getRandomForcedUnseeded(7)-3), 67, myCanvas.myPlayer);
					if (j>=0) MonsterEntityList.myList[j].aiState=5;
				}
				for (int i=0; i<3+Globals.getRandom(3); i++) {
					int j = MonsterEntityList.add(14, x+(Globals.getRandomForcedUnseeded(4)-8), y+(Globals.getRandomForcedUnseeded(7)-3), -1, myCanvas.myPlayer);
					if (j>=0) MonsterEntityList.myList[j].aiState=5;
				}
			}
			break;
		case 64:
			int[] items = new int[] {51,1,50,48,46,47,49};
			int item=items[Globals.getRandom(items.length)];
			
			int j = MonsterEntityList.add(14, x+(Globals.getRandomForcedUnseeded(4)-8), y+(Globals.getRandomForcedUnseeded(7)-3), item, myCanvas.myPlayer);
			if (j>=0) MonsterEntityList.myList[j].aiState=5;
			break;
		}
	}

	/**
	 * Spawns the left and right slot entities at floor x+48 and x+116, 12 pixels below the floor
	 * top, together with what comes with them. Exit types get a direction parameter (3 on the
	 * left, 1 on the right), other types a random item drawn with the player's luck. A slot ID
	 * ends as -1 when the spawn fails or the entity has no action. The types are then kept as the
	 * previous room's IDs.
	 */
	public static final void setRoom(int leftEntityNumber,int rightEntityNumber, PlayerEntity player) {
		int x = floorSprite.x + 48;
		int y = floorSprite.y + 12;
		int i,j;
		i=0;
		// The special door extras are added here, once for each non-exit slot.
		if (!isDoorType(leftEntityNumber)) { i = Globals.getRandomItem(PlayerEntity.skillLuck); if (specialDoor>0) handleSpecialDoorRoom(x,y); } else { i=3; }
		
		// Type 17 gets parameter -1; a type 14 slot stays empty while the player is blind, and a
		// forced item replaces the random item of a type 14 slot.
		if (leftEntityNumber==17) {i=-1; }
		if (leftEntityNumber == 14 && PlayerEntity.blindnessCountdown>0) leftEntityNumber=-1;
		// handle item or monster force spawn
		if (World.forceSpawn>=0 && forceSpawnIsItem && leftEntityNumber == 14) i = World.forceSpawn;
		
		leftButtonID=leftEntityNumber;
		leftEntity=null;
		if (leftButtonID >= 0) {
			j = MonsterEntityList.add(leftButtonID, x, y, i,null);
			// Exit types bring a second entity at the same spot: 60, 62 and 64 add 59, 61 and 63,
			// and 18 and 19 add a type 0, with 19 marking the side as a hell gate. An entity that
			// blocks the door instead gets a type 20, or 21 for type 10, over the opposite slot.
			if (j>=0 && !MonsterEntityList.myList[j].died && leftEntity==null) {
				leftEntity=MonsterEntityList.myList[j];

				if (leftEntityNumber==60) MonsterEntityList.add(59, x, y, 3,null);
				else 
					if (leftEntityNumber==62) MonsterEntityList.add(61, x, y, 3,null);
				else 
					if (leftEntityNumber==64) MonsterEntityList.add(63, x, y, 3,null);
				else 
					if (leftEntityNumber==18 || leftEntityNumber==19)
					{
						MonsterEntityList.add(0, x, y, 3,null);
						
						if (leftEntityNumber==19) leftDoorIsHellGate=true;
					}
							else 
								if (leftEntity.actionBlocksDoor) {
									if (leftButtonID==10) MonsterEntityList.add(21, floorSprite.x + 116, y, 1,null);
									else MonsterEntityList.add(20, floorSprite.x + 116, y, 1,null);
								}




				// A horde leader adds Globals.getRandom(3) copies near it; the copies keep the
				// horde flag and join responses in handleRespondAction, while the leader's own
				// flag is cleared.
				if (MonsterEntityList.myList[j].isPartOfHorde) {
					for (int k=0; k<Globals.getRandom(3); k++) {
						int h = MonsterEntityList.add(leftButtonID, x+(Globals.getRandomForcedUnseeded(4)-8), y+(Globals.getRandomForcedUnseeded(7)-3), i,null);
						if (h>=0) {
							MonsterEntityList.myList[h].isPartOfHorde=true;
							MonsterEntityList.myList[h].aiState = 5;
							hasHorde=true;
						}
					}

					MonsterEntityList.myList[j].isPartOfHorde=false;
				}

			}
			else 
				leftButtonID=-1;

			
			// A type 14 slot gets a type 17 entity 8 pixels lower, set to aiState 5.
			if (leftButtonID==14) {
				int y_ = y+8;
				int h = MonsterEntityList.add(17, x, y_,0,null);
				MonsterEntityList.myList[h].aiState=5;
			}
			
			// A type 50 slot stores a rare item in its energy field and shows it as a type 14
			// entity placed 9 pixels in from its left, its bottom 10 pixels below the slot
			// entity's top.
			if (leftButtonID==50) {
				leftEntity.energy=Globals.getRandomRareItem(20);
				
				y+=8;
				
				j=MonsterEntityList.add(14, x, y,leftEntity.energy,null);
				if (j>=0) {
					MonsterEntityList.myList[j].resetMyXY(leftEntity.x + 9, leftEntity.y+10- MonsterEntityList.myList[j].h);
					MonsterEntityList.myList[j].aiState=5;
					MonsterEntityList.myList[j].targetY = MonsterEntityList.myList[j].y;
				}
			}

			
			// Visible non-exit types are remembered as the last entity seen.
			if (leftButtonID!=-1 && leftButtonID!=0 && leftButtonID!=59 && leftButtonID!=61 && leftButtonID!=63) {
				if (MonsterEntity.properties[leftButtonID][MonsterEntity.propHidden] == 0) lastEntity=leftButtonID;
			}


			// The tutorial check runs after the slot is settled, since a tutorial hint may take
			// the slot over.
			if (leftEntity!=null) if (leftEntity.actionIDX<0) leftButtonID=-1;
			checkTutorial(leftEntityNumber,floorSprite.x + 64, floorSprite.y + 16, Globals.LEFT);

		}
		else 
			if (currentRoom==2 && level==1) checkTutorial(leftEntityNumber,floorSprite.x + 64, floorSprite.y + 16, Globals.LEFT);


		// The right slot repeats the same steps with direction 1, the blocker placed over the left
		// slot, and the rare-item display 27 pixels in.
		x = floorSprite.x + 116;
		y = floorSprite.y + 12;
		i=0;
		if (!isDoorType(rightEntityNumber)) { i = Globals.getRandomItem(PlayerEntity.skillLuck); if (specialDoor>0) handleSpecialDoorRoom(x,y);} else { i=1; }
		
		if (rightEntityNumber==17) {i=-1; }
		if (rightEntityNumber == 14 && PlayerEntity.blindnessCountdown>0) rightEntityNumber=-1;
		// handle item or monster force spawn
		if (World.forceSpawn>=0 && forceSpawnIsItem && rightEntityNumber == 14) i = World.forceSpawn;
		
		rightButtonID=rightEntityNumber;
		rightEntity=null;
		if (rightButtonID >= 0) {
			j = MonsterEntityList.add(rightButtonID, x, y, i,null);
			if (j>=0 && !MonsterEntityList.myList[j].died && rightEntity==null) {
				rightEntity=MonsterEntityList.myList[j];
				if (rightEntityNumber==60) MonsterEntityList.add(59, x, y, 1,null);
				else 
					if (rightEntityNumber==62) MonsterEntityList.add(61, x, y, 1,null);
				else 
					if (rightEntityNumber==64) MonsterEntityList.add(63, x, y, 1,null);
				else 
					if (rightEntityNumber==18 || rightEntityNumber==19)
					{
						MonsterEntityList.add(0, x, y, 1,null);
						if (rightEntityNumber==19) rightDoorIsHellGate=true;
					}
							else 
								if (rightEntity.actionBlocksDoor) {
									if (rightButtonID==10) MonsterEntityList.add(21, floorSprite.x + 48, y, 3,null);
									else MonsterEntityList.add(20, floorSprite.x + 48, y, 3,null);
								}




				if (MonsterEntityList.myList[j].isPartOfHorde) {
					for (int k=0; k<Globals.getRandom(3); k++) {
						int h = MonsterEntityList.add(rightButtonID, x+(Globals.getRandomForcedUnseeded(4)-8), y+(Globals.getRandomForcedUnseeded(4)-8), i,null);
						if (h>=0) {
							MonsterEntityList.myList[h].aiState = 5;
							MonsterEntityList.myList[h].isPartOfHorde=true;
							hasHorde=true;
						}
					}

					MonsterEntityList.myList[j].isPartOfHorde=false;
				}

			}
			else 
				rightButtonID=-1;
			
			
			if (rightButtonID==14) {
				int y_ = y+8;
				int h = MonsterEntityList.add(17, x, y_,0,null);
				MonsterEntityList.myList[h].aiState=5;
			}
			
			if (rightButtonID!=-1 && rightButtonID!=0 && rightButtonID!=59 && rightButtonID!=61 && rightButtonID!=63) {
				if (MonsterEntity.properties[rightButtonID][MonsterEntity.propHidden] == 0)  lastEntity=rightButtonID;
			}

			if (rightButtonID==50) {
				rightEntity.energy=Globals.getRandomRareItem(20);
				
				x+=42;
				y+=8;
				
				j=MonsterEntityList.add(14, x, y,rightEntity.energy,null);
				if (j>=0) {
					MonsterEntityList.myList[j].resetMyXY(rightEntity.x + 27, rightEntity.y+10- MonsterEntityList.myList[j].h);
					MonsterEntityList.myList[j].aiState=5;
					MonsterEntityList.myList[j].targetY = MonsterEntityList.myList[j].y;
				}
			}
			
			if (rightEntity!=null) if (rightEntity.actionIDX<0) rightButtonID=-1;
			checkTutorial(rightEntityNumber,floorSprite.x + 80, floorSprite.y + 16, Globals.RIGHT);

		}
		else 
			if (currentRoom==2 && level==1) checkTutorial(rightEntityNumber,floorSprite.x + 80, floorSprite.y + 16, Globals.RIGHT);


		// Type 0 exits on both sides produce the choice line and its voice.
		if (rightEntityNumber==leftEntityNumber && leftEntityNumber==0) {
			addWorldProgress("A choice awaits..");
			Audio.playVoice(0);
		}
		
		// Read by the next generateNewRoom for the spike-room roll.
		lastRoomLeftID=leftEntityNumber;
		lastRoomRightID=rightEntityNumber;

	}

	/**
	 * Tells whether action 1 or 3 can currently go ahead. Pill type 1 swaps the sides, turning 3
	 * into 1 and any other value into 3. Action 1 is refused when the left entity blocks the door
	 * and no crowbar is active, allowed when a camera is active and the right entity is visible,
	 * and refused when the right entity has no action; action 3 mirrors this. Other IDs and
	 * missing entities are allowed.
	 */
	public static final boolean isActionAvailable(int actionID, PlayerEntity player) {
		if (player.died) return false;
		if (PlayerEntity.myPillType==1) { if (actionID==3) actionID=1; else actionID=3; }

		switch (actionID) {
		case 1:
			if (leftButtonID >= 0 && leftEntity.actionBlocksDoor) {
				if (!player.hasActiveItem(Globals.itemCrowbar)) return false;
			}
			if (rightEntity!=null) {
				if (MonsterEntity.properties[rightEntity.myType][MonsterEntity.propHidden] == 0) {
					if (player.hasActiveItem(Globals.itemCamera)) return true;
				}
				if (rightEntity.actionIDX<0) return false;
			}
			
			
			break;
		case 3:
			if (rightButtonID >= 0 && rightEntity.actionBlocksDoor) {
				if (!player.hasActiveItem(Globals.itemCrowbar)) return false;
			}
			if (leftEntity!=null) {
				if (MonsterEntity.properties[leftEntity.myType][MonsterEntity.propHidden] == 0) {
					if (player.hasActiveItem(Globals.itemCamera)) return true;
				}

				if (leftEntity.actionIDX<0) return false;
			}
			break;
		}

		return true;
	}

	/**
	 * Applies the player's move toward a side, 3 for left and 1 for right. Per-turn effects come
	 * first: spikes, invisibility, blindness, illness and cold. Then the player either leaves
	 * through an exit type or interacts with the slot entity, which schedules its response for
	 * update.
	 */
	public static final void handleAction(PlayerEntity player, int ActionButtonID, int faceDirection, boolean dryRun) {
		
		specialDoor=0;
		// Pill type 1 reverses the controls: a left press acts on the right slot, and any other
		// press acts on the left slot.
		if (PlayerEntity.myPillType==1) {
			if (faceDirection==3) { ActionButtonID = rightButtonID; faceDirection=1; }
			else { ActionButtonID = leftButtonID; faceDirection=3; }
		}
		
		if (faceDirection==3) specialDoor=leftButtonDoorSpecial;
		else specialDoor=rightButtonDoorSpecial;


		// Input is ignored while the target slot is empty or any delay, transition or pending room
		// change is running; specialDoor has already been set above.
		if (ActionButtonID < 0 || actionDelay > 0 || doLevelTransition || moveDelay>0 || nextLevel) return;
		MonsterInSecondAction=false;
		resetProgressLog();
		actionDelay=0;

		// A spiked floor costs 1 HP on every accepted action; a death here is recorded as special
		// case 0.
		if (hasCarpetSpikes) {
			player.decHP(1, player);
			if (!player.died) player.showPain(1);
			else PlayerEntity.setLastHitByWasSpecialCase(0);
			addWorldProgress("The [YELLOW]spiked floor[] hurts you: [RED]-1hp[].");
		}
		
		
		// Facing a side kicks its button and turns the player; targetButtonID keeps the side's ID
		// before the interaction may clear it.
		int targetButtonID;
		if (faceDirection==3) {
			leftButtonXoffsetSpeed=8;
			player.flipX=true;
			player.myDirection=3;
			targetButtonID=leftButtonID;
		}
		else {
			rightButtonXoffsetSpeed=8;
			player.flipX=false;
			player.myDirection=1;
			targetButtonID=rightButtonID;
		}
		

		// Invisibility uses one charge per action.
		if (PlayerEntity.invisibleCount>0) {
			PlayerEntity.invisibleCount--;
			player.useActiveItem(Globals.itemAwarenessPotion);
		}

		// Blindness counts down by one per action, and pill types 3 and 7 end it at once.
		if (PlayerEntity.blindnessCountdown>0) {
			PlayerEntity.blindnessCountdown--;
			if (PlayerEntity.myPillType==7||PlayerEntity.myPillType==3) PlayerEntity.blindnessCountdown=0;
			
			
			if (PlayerEntity.blindnessCountdown==0) {
				blindNess=false;
				addWorldProgress("your eyesight returns again.");
			}
		}

		// Illness costs 1 HP when its counter is at 0 and then restarts the counter at 12, so a
		// sick player loses 1 HP every 13 actions.
		if (PlayerEntity.diseaseTurnCount>0) PlayerEntity.diseaseTurnCount--;
		else {
			if (PlayerEntity.hasDisease) {
				PlayerEntity.diseaseTurnCount=12;
				addWorldProgress("You lose HP to your [YELLOW]illness[].");
				player.decHP(1, player);
				PlayerEntity.setLastHitByWasSpecialCase(1);
			}
		}

		// Cold in snow areas follows the same 13-action rhythm, unless an active snowcoat is used
		// in place of the damage.
		if (PlayerEntity.coldNessCount>0) PlayerEntity.coldNessCount--;
		else {
			if (dungeonArea == Globals.elementSnow) { 
				if (player.hasActiveItem(Globals.itemSnowcoat)) {
					player.useActiveItem(Globals.itemSnowcoat);
				}
				else {
					PlayerEntity.coldNessCount=12;
					addWorldProgress("The cold is getting to your health.");
					player.decHP(1, player);
					PlayerEntity.setLastHitByWasSpecialCase(2);
				}
				
			}
		}
		
		
		// 8 frames before update processes the response.
		moveDelay = 8;
		
		// Types 0, 48, 59, 61, 63 and 900 are exits.
		if (ActionButtonID==0 ||
		(ActionButtonID==48 ||
		(ActionButtonID==59 ||
		(ActionButtonID==61 ||
		(ActionButtonID==63 ||
		(ActionButtonID==900))))))
		{
			// A dry run stops here, after the per-turn effects above have been applied.
			if (dryRun) return;
			
			
			// the entity left behind gets its room-exit handling
			if (faceDirection==1) { if (leftButtonID>=0 && leftButtonID!=900 && leftButtonID!=48) leftEntity.onRoomExit(player); }
			if (faceDirection==3) { if (rightButtonID>=0 && rightButtonID!=900 && rightButtonID!=48) rightEntity.onRoomExit(player); }

			
			// The exit fails after the room-exit handling if leaving is blocked or the player
			// died.
			if (blockRoomExit || player.died) return;
			
			// Type 900, or type 0 in an end-boss room, leads to a new level; type 48 only arms the
			// overlord for the next room.
			if (ActionButtonID == 900 || (ActionButtonID == 0 && isEndBoss)) {
				
				if (isEndBoss) {
					isEndBoss=false;
				}
				
				

				dungeonArea=Globals.elementNone;
				level++;
				if (level> PlayerProfile.statsBestLevel) PlayerProfile.statsBestLevel=level;
				
				// The overlord is armed at level 100 or once more than 25 types are banished.
				if (level == 100 || countGenocide()>25) spawnDungeonOverlord=true;
				
				// currentRoom restarts at 0 and becomes 1 below. gateRoomMinimum is level+5 capped
				// at 10, so 7 on level 2 and 10 from level 5 on; maxRooms is 8 plus
				// getRandomForcedUnseeded(6).
				currentRoom=0;
				gateRoomMinimum=level+5;
				if (gateRoomMinimum>10) gateRoomMinimum=10;

				maxRooms=8+Globals.getRandomForcedUnseeded(6);
				
				designatedEndBossId=-1;
				// Taking a hell gate enters an element dungeon: a random special area, or the
				// forced key's area, which is then cleared. An active thread, stone snake or
				// snowcoat overrides it with labyrinth, medusa or snow, and the first two are used
				// up. Such a dungeon has 10 rooms and a designated end boss.
				if ((faceDirection==3 && leftDoorIsHellGate) || (faceDirection==1 && rightDoorIsHellGate)) {
					if (forcedSkullgateKey<0) dungeonArea = Globals.specialAreas[player.getMyRandomValue(Globals.specialAreas.length-1)];
					else dungeonArea=forcedSkullgateKey;
					
					forcedSkullgateKey=-1;
					
					
					if (player.hasActiveItem(Globals.itemThread)) { player.useActiveItem(Globals.itemThread); dungeonArea=Globals.elementLabyrinth; } else
					if (player.hasActiveItem(Globals.itemSTONESNAKE)) { player.useActiveItem(Globals.itemSTONESNAKE); dungeonArea=Globals.elementMedusa; } else
					if (player.hasActiveItem(Globals.itemSnowcoat)) { PlayerProfile.unsetItemNewUnlock(Globals.itemSnowcoat, 2); dungeonArea=Globals.elementSnow; }
					
					designatedEndBossId = Globals.getStrongestMonsterAvailable(true);
					maxRooms=10;
					
				}
				
				
				
				
				setSpecialRoomNumbers();
				showNewDungeonDelay=80;
				Audio.playSound(Audio.FX_JINGLESECRET);
			}
			else
			if (ActionButtonID == 48) spawnDungeonOverlord=true;

			// Every exit advances the room and grants level/2+1 XP, for example 3 XP on level 5.
			// It then clears both slots and requests the transition that update carries out.
			currentRoom++;
			int xp = (level>>1)+1;
			player.addXP(xp);

			leftButtonID=-1;
			rightButtonID=-1;
			doLevelTransition=true;
			nextLevel=true;
			Audio.playSoundPitched(Audio.FX_FOOTSTEPS);
		}
		else {
			// An active camera on a visible entity takes a codex photo instead of interacting. One
			// response is scheduled; if the entity died or reached aiState 900, the response and
			// the delay are dropped.
			if (faceDirection==3) {
				leftMovesLeft=1;
				if (player.hasActiveItem(Globals.itemCamera) && MonsterEntity.properties[leftEntity.myType][MonsterEntity.propHidden]==0) {
					addWorldProgress("You risk a [YELLOW]photo[] for your codex.");
					Audio.playSoundPitched(Audio.FX_CAMERA);
					PlayerEntity.weaponAnimationCount=4;
					tookPicture=true;
					PlayerProfile.setCodexUnlockMonster(leftEntity.myType, 0);
				}
				else { 
					leftEntity.onInteract(player, 3);
				}
				
				if (leftEntity.died || leftEntity.aiState>=900) {
					leftButtonID=-1;
					leftMovesLeft=0;
					moveDelay=0;
				}
			}
			if (faceDirection==1) { 
				rightMovesLeft=1;
				
				if (player.hasActiveItem(Globals.itemCamera) && MonsterEntity.properties[rightEntity.myType][MonsterEntity.propHidden] == 0) {
					addWorldProgress("You risk a [YELLOW]photo[] for your codex.");
					Audio.playSoundPitched(Audio.FX_CAMERA);
					PlayerEntity.weaponAnimationCount=4;
					tookPicture=true;
					PlayerProfile.setCodexUnlockMonster(rightEntity.myType, 0);
				}
				else { 
					rightEntity.onInteract(player, 1); 
				}
				
								
				if (rightEntity.died || rightEntity.aiState>=900) {
					rightButtonID=-1;
					rightMovesLeft=0;
					moveDelay=0;
				}
			}
			
			checkPhotoMoment();
		}
		
		// The haste scroll grants a bonus move, at most two in a row, when the target was a
		// monster; update then cancels the pending monster response. Any other action resets the
		// streak.
		if (playerMovesDone<2 && player.hasActiveItem(Globals.itemScrollOfHaste) && targetButtonID>=0 && targetButtonID<MonsterEntity.properties.length && MonsterEntity.properties[targetButtonID][MonsterEntity.propIsMonster] == 1) {
			player.useActiveItem(Globals.itemScrollOfHaste);
			playerMovesLeft=1;
			playerMovesDone++;
		}
		else {
			playerMovesLeft=0;
			playerMovesDone=0;
		}

	}

	// Respond Action from Entities
	public static void handleRespondAction(PlayerEntity player) {
		// Runs one scheduled response, from the left slot first, else the right. If onRespond
		// returns false, the count is restored, so the response is tried again after the next
		// delay. Each attacking horde member in aiState 5 also responds when its
		// getMyRandomValue(100) roll exceeds 80.
		int i;
		if (leftMovesLeft>0) {
			leftMovesLeft--;
			if (!leftEntity.onRespond(player)) leftMovesLeft++;

			for (i=0; i<MonsterEntityList.myList.length;i++) if (!MonsterEntityList.myList[i].died && MonsterEntityList.myList[i].actionIDX==Globals.actionATTACK && MonsterEntityList.myList[i].isPartOfHorde && MonsterEntityList.myList[i].aiState == 5 ) {
				if (MonsterEntityList.myList[i].getMyRandomValue(100)>80) MonsterEntityList.myList[i].onRespond(player);
			}
			
			if (leftMovesLeft>0) MonsterInSecondAction=true;
		}
		else if (rightMovesLeft>0) {
			rightMovesLeft--;
			if (!rightEntity.onRespond(player)) rightMovesLeft++;

			for (i=0; i<MonsterEntityList.myList.length;i++) if (!MonsterEntityList.myList[i].died && MonsterEntityList.myList[i].actionIDX==Globals.actionATTACK && MonsterEntityList.myList[i].isPartOfHorde && MonsterEntityList.myList[i].aiState == 5 ) {
				if (MonsterEntityList.myList[i].getMyRandomValue(100)>80) MonsterEntityList.myList[i].onRespond(player);
			}
			if (rightMovesLeft>0) MonsterInSecondAction=true;
		}
		
		checkPhotoMoment();

	}

	/**
	 * Empties a slot and its pending responses once its entity died or reached aiState 900; the
	 * entity reference itself is kept.
	 */
	public static void checkLifeEntities() {
		if (leftEntity!=null) {
			if (leftEntity.died || leftEntity.aiState>=900) {
				leftButtonID=-1;
				leftMovesLeft=0;
			}
		}
		if (rightEntity!=null) {
			if (rightEntity.died || rightEntity.aiState>=900) {
				rightButtonID=-1;
				rightMovesLeft=0;
			}
		}
	}

	/**
	 * Chooses the carpet sprite's region and placement. Flags are tested in a fixed priority
	 * (snow, desert, spiderweb, spikes, fire, swamp, water, labyrinth, wood, forest), so a room
	 * with several flags shows only the first. Every styled case sets hasCarpet; the default
	 * region leaves it as it was. Spikes take one of three regions by getRandomForcedUnseeded(3).
	 */
	public static void setFloorCarpetSprite() {
		int varietyRoll = 0;
		if (hasCarpetSnow) {
			 hasCarpet = true;
			 floorSpriteCarpet.xOffset = 599;
			 floorSpriteCarpet.yOffset = 479;
			 floorSpriteCarpet.w =145;
			 floorSpriteCarpet.h =30;
			 floorSpriteCarpet.x = floorSprite.x + 2;
			 floorSpriteCarpet.y = floorSprite.y;
		}
		else
		if (hasCarpetDesert) {
			 hasCarpet = true;
			 floorSpriteCarpet.xOffset = 272;
			 floorSpriteCarpet.yOffset = 96;
			 floorSpriteCarpet.w =118;
			 floorSpriteCarpet.h =18;
			 floorSpriteCarpet.x = floorSprite.x + 18;
			 floorSpriteCarpet.y = floorSprite.y + 1;
		}
		else if (hasCarpetSpiderweb) {
			hasCarpet = true;
			floorSpriteCarpet.xOffset = 214;
			floorSpriteCarpet.yOffset = 125;
			floorSpriteCarpet.w =118;
			floorSpriteCarpet.h =18;
			 floorSpriteCarpet.x = floorSprite.x + 18;
			 floorSpriteCarpet.y = floorSprite.y + 1;
		}
		else if (hasCarpetSpikes) {
			 hasCarpet = true;
			 varietyRoll = Globals.getRandomForcedUnseeded(3);
			 if (varietyRoll==1) {
				floorSpriteCarpet.xOffset = 371;
				floorSpriteCarpet.yOffset = 464;
				floorSpriteCarpet.w =109;
				floorSpriteCarpet.h =35;
				 floorSpriteCarpet.x = floorSprite.x + 21;
				 floorSpriteCarpet.y = floorSprite.y - 16;
				
			} else if (varietyRoll==2) {
				floorSpriteCarpet.xOffset = 480;
				floorSpriteCarpet.yOffset = 479;
				floorSpriteCarpet.w =114;
				floorSpriteCarpet.h =33;
				floorSpriteCarpet.x = floorSprite.x + 15;
				 floorSpriteCarpet.y = floorSprite.y - 3;
			} else {
				floorSpriteCarpet.xOffset = 332;
				floorSpriteCarpet.yOffset = 125;
				floorSpriteCarpet.w =118;
				floorSpriteCarpet.h =18;
				 floorSpriteCarpet.x = floorSprite.x + 18;
				 floorSpriteCarpet.y = floorSprite.y + 1;
			}
		}
		
		else if (hasCarpetFire) {
			 hasCarpet = true;
			 floorSpriteCarpet.xOffset = 0;
			 floorSpriteCarpet.yOffset = 248;
			 floorSpriteCarpet.w =120;
			 floorSpriteCarpet.h =41;
			 floorSpriteCarpet.x = floorSprite.x + 25;
			 floorSpriteCarpet.y = floorSprite.y + 1;
		}
		else if (hasCarpetSwamp) {
		 hasCarpet = true;
		 floorSpriteCarpet.xOffset = 0;
		 floorSpriteCarpet.yOffset = 289;
		 floorSpriteCarpet.w =134;
		 floorSpriteCarpet.h =36;
		 floorSpriteCarpet.x = floorSprite.x + 15;
		 floorSpriteCarpet.y = floorSprite.y;
		}
		else if (hasCarpetWater) {
			 hasCarpet = true;
			 floorSpriteCarpet.xOffset = 512;
			 floorSpriteCarpet.yOffset = 73;
			 floorSpriteCarpet.w =140;
			 floorSpriteCarpet.h =23;
			  floorSpriteCarpet.x = floorSprite.x + 5;
			 floorSpriteCarpet.y = floorSprite.y;
		}
		else if (hasCarpetLabyrinth) {
			 hasCarpet = true;
			 floorSpriteCarpet.xOffset = 176;
			 floorSpriteCarpet.yOffset = 353;
			 floorSpriteCarpet.w = 124;
			 floorSpriteCarpet.h = 19;
			 floorSpriteCarpet.x = floorSprite.x + 14;
			 floorSpriteCarpet.y = floorSprite.y + 1;
		}
		else
		if (hasCarpetWood) {
			hasCarpet = true;
			 floorSpriteCarpet.xOffset = 0;
			 floorSpriteCarpet.yOffset = 336;
			 floorSpriteCarpet.w =141;
			 floorSpriteCarpet.h =21;
			 floorSpriteCarpet.x = floorSprite.x + 5;
			 floorSpriteCarpet.y = floorSprite.y;
		}
		else
		if (hasCarpetForest) {
			hasCarpet = true;
			floorSpriteCarpet.xOffset = 656;
			floorSpriteCarpet.yOffset = 64;
			floorSpriteCarpet.w =138;
			floorSpriteCarpet.h =29;
			floorSpriteCarpet.x = floorSprite.x + 7;
			floorSpriteCarpet.y = floorSprite.y;
		}
		else {
			floorSpriteCarpet.xOffset = 97;
			floorSpriteCarpet.yOffset = 125;
			floorSpriteCarpet.w =118;
			floorSpriteCarpet.h =18;
			floorSpriteCarpet.x = floorSprite.x + 18;
			floorSpriteCarpet.y = floorSprite.y + 1;
		}
	}

	/**
	 * Writes the intro line for the room's entity and plays its voice. The level 1, room 2
	 * introduction comes first, and blindness stops before the entity line. The entity is the left
	 * one unless the left slot is type 0, in which case it is the right one.
	 */
	public static final void handleRoomEntrySpeech(PlayerEntity player) {
		if (level==1 && currentRoom==2) {
			addWorldProgress("A [RED]dark dungeon[] unfolds...");
			addWorldProgress("There is a [YELLOW]door[] in the room.");
			Audio.playVoice(2);
		}

		doRoomIntro=false;

		if (PlayerEntity.blindnessCountdown>0) { 
			return;
		}

		EntitySprite e = leftEntity;
		if (leftButtonID==0) e = rightEntity;

		if (e==null) {
			return;
		}

		// Most types print column 5 of their info row with {0} replaced by the highlighted name,
		// and the case only chooses the voice. Type 23 prints its own line plus a remark that
		// depends on stoleFromMerchantCount being above 1 or above 3.
		switch (e.myType) {
		case 1:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(5);
			break;
		case 2:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(3);
			break;
		case 3:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(7);
			break;
		case 4:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(14);
			break;
		case 5:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(1);
			break;
		case 6:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(17);
			break;
		case 7:
		case 8:

			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(8);
			break;
		case 9:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(9);
			break;
		case 10:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(10);
			break;
		case 11:
		case 12:
		case 13:
		case 18:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			break;
		case 14:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(18);
			break;
		case 15:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(4);
			break;
		case 16:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(20);
			break;
		case 17:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(19);
			break;
		case 19:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(21);
			break;
		case 22:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(22);
			break;
		case 23:
			Audio.playVoice(23);
			addWorldProgress("You run into a [YELLOW]"+e.name+"[].");
			if (stoleFromMerchantCount>3) {
				addWorldProgress("He seems violent and defensive. Something to do with a lot of theft.");
			}
			else if (stoleFromMerchantCount>1) {
				addWorldProgress("He mumbles something about theft and price increases.");
			}
			break;
		case 26:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(15);
			break;
		case 27:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(12);
			break;
		case 28:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(11);
			break;
		case 29:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(13);
			break;
		case 30:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(6);
			break;
		case 44:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(16);
			break;
		case 38:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(28);
			break;
		case 31:
		case 32:
		case 33:
		case 47:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
		case 58:
		case 60:
		case 62:
		case 64:
		case 66:
		case 67:
		case 68:
		case 69:
		case 70:
		case 71:
		case 72:
		case 65:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			break;
		case 34:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(24);
			break;
		case 35:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(25);
			break;
		case 36:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(26);
			break;
		case 37:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(27);
			break;
			
		case 39:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(29);
			break;
		case 40:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(30);
			break;
		case 41:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(31);
			break;
		case 42:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(32);
			break;
		case 43:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(33);
			break;
		case 45:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(34);
			break;
		case 46:
			addWorldProgress(MonsterEntity.entityInfo[e.myType][5].replace("{0}", "[YELLOW]"+e.name+"[]"));
			Audio.playVoice(35);
			break;
		default:
			break;

		}


		// Extra lines for a door blocker, a horde and an entity with its back turned.
		if (e.actionBlocksDoor) {
			addWorldProgress("And [RED]blocks[] the exit.");
		}

		if (hasHorde) {
			addWorldProgress("It's part of a [RED]horde![RED]");
		}
		
		if (e.backTurned) {
			addWorldProgress("It hasn't seen you yet...");
		}

	}

	/**
	 * Starts the 32-frame book wobble with a paper sound; calls made while it runs are ignored.
	 */
	public static final void jigglyCodex() {
		if (jiggleBookCountdown>  0) return;
		Audio.playSound(Audio.FX_PAPERWRITE);
		jiggleBookCountdown = 32;
		jiggleBookRotateAdd=4;
	}


	/**
	 * Bans a type from spawning; returns false and only prints a line when it was already banned.
	 */
	public static final boolean genocideType(int type) {
		
		if (genocideTypes[type]) {
			addWorldProgress("You feel good with previous choices made as king.");
			return false;
		}
		
		genocideTypes[type]=true;
		addWorldProgress("By royal decree, I banish all [YELLOW]"+MonsterEntity.entityInfo[type][0]+"[] entities.");
		addWorldProgress("from these dungeons.");
		
		return true;
	}

	/**
	 * Types above 72 are never reported as banished.
	 */
	public static final boolean isGenocided(int entityID) {
		if (entityID>72) return false;
		return genocideTypes[entityID];
	}
	
	/**
	 * Counts banished types; handleAction arms the overlord when this exceeds 25.
	 */
	public static final int countGenocide() {
		int it=0;
		for (int i=0; i<genocideTypes.length;i++) if (genocideTypes[i]) it++;
		return it;
	}
	
	
	/**
	 * Counts quest progress down by amt and pops the quest display for 4 frames. Reaching 0 clamps
	 * the count and grants the backpack and stats once; later calls do nothing while the count is
	 * 0.
	 */
	public static final void decreaseQuest(int amt) {
		if (questCount<=0) return;
		questCount-=amt;
		questPopUI = 4;
		if (questCount <= 0) {
			questCount =0;
			addWorldProgress("You completed your [YELLOW]QUEST[].");
			showQuestDone=80;
			Audio.playSound(Audio.FX_JINGLESECRET);
			PlayerProfile.addBackpack(questBagDifficulty);
			PlayerProfile.statQuestsCompleted++;
		}
	}

	/**
	 * Prepares the share caption; takeSnapshot is only requested when a share service exists. A
	 * dead player gets a caption naming the last attacker. Otherwise the caption names the left
	 * entity, or the right one when the left is missing or its slot is type 0, and stays unchanged
	 * when neither applies.
	 */
	public static final void setupSnapshot(PlayerEntity player) {
		if (myCanvas.myShare!=null) takeSnapshot=true;
		
		if (player.died) {
			player = myCanvas.myPlayer;
			funnySnapshotQuote="Killed by "+PlayerEntity.lastHitBy.name+"... accidental selfie!";
			hasSnapshotShare=true;			
			snapshotShareText = "I reached level "+level+" floor "+currentRoom+ " in my adventure! #SirQuestionnaire - www.gamestudio.example/adventure";
		}
		else {
			if (leftEntity!=null && leftButtonID != 0) {
				funnySnapshotQuote="Found a "+leftEntity.name+" for my codex...!";
			}
			else {
				if (rightEntity!=null && rightButtonID != 0) {
					funnySnapshotQuote="Found a "+rightEntity.name+" for my codex...!";
				}
			}
		
			hasSnapshotShare=true;			
			snapshotShareText = "Join the adventure #SirQuestionnaire - www.gamestudio.example/adventure";
		}

	}

	/**
	 * Exit and door types; setRoom gives these a direction parameter instead of a random item.
	 */
	public static final boolean isDoorType(int i) {
		return i == 0 || i == 18 || i == 19 || i == 48 || i == 59 || i == 60 || i == 61 || i == 62 || i == 63 || i == 64;
	}
	
	/**
	 * Shows each tutorial hint once, using the slot type's tutorial index or the button hint for
	 * an empty slot. The hint entity, type 47, is drawn in front at depth 128 and takes over the
	 * slot. The previous occupant is set to aiState 5; with no occupant, lastEntity records 47.
	 */
	public static final void checkTutorial(int buttonID, int x, int y,int direction) {
		int i=-1;
		if (buttonID<0) i=Globals.tutorialHintButtons;
		else i = MonsterEntity.properties[buttonID][MonsterEntity.propTutorial];
		
		if (i>=0 && PlayerProfile.needTutorial(i)) {
			int j=MonsterEntityList.add(47, x, y, -1,null);
			MonsterEntityList.myList[j].subType=i;
			MonsterEntityList.myList[j].depth=128;
			
			
			PlayerProfile.setTutorial(i);
			
			
			
			switch (direction) {
			case Globals.RIGHT: 
				if (rightEntity != null) rightEntity.aiState=5;
				else lastEntity=47;
				rightEntity=MonsterEntityList.myList[j];
				rightButtonID=rightEntity.myType;
			break;
			case Globals.LEFT:
				if (leftEntity != null) leftEntity.aiState=5;
				else lastEntity=47;
				leftEntity=MonsterEntityList.myList[j];
				leftButtonID=leftEntity.myType;
			break;
			}
		}
	}
	
}
