/*
 * Spawns and runs short-lived visual effects (projectiles, sparks, flames, debris, weather,
 * level-up and camera overlays), each driven by one row of a per-type property table. init copies
 * the row for myType into the inherited sprite fields and then does per-type setup such as aiming
 * at the player, random jitter or landing targets. Each tick, update culls off-screen effects,
 * fades alpha, steps the frame strip, moves in 1/16-pixel fixed point and then runs per-type
 * behaviour, setting died when the effect should end. Some effects spawn further effects through
 * FXEntityList, and the explosion trigger can start the king-defeated UI.
 */
package com.galsaria.questionnaire.ai;

import com.galsaria.questionnaire.Globals;
import com.galsaria.questionnaire.World;
import com.galsaria.questionnaire.myCanvas;
import com.galsaria.questionnaire.ui.uikingdefeated;
import com.galsaria.utils.Light;
import com.galsaria.utils.Render;

/**
 * The FX_ constants are row indices into properties, so a new type needs a row at exactly its
 * index.
 */
public class FXEntity extends EntitySprite {
	//FX types
	public static final int FX_FIREBALL = 0;
	public static final int FX_FLAME = 1;
	public static final int FX_LAKERIPPLE = 2;
	public static final int FX_DEBRIS = 3;
	public static final int FX_MAGICBALL = 4;
	public static final int FX_MAGICPARTICLE = 5;
	public static final int FX_COINEFFECT = 6;
	public static final int FX_SANDWORMSPIT = 7;
	public static final int FX_POOFOFSMOKE = 8;
	public static final int FX_LIGHTNING = 9;
	public static final int FX_FIREFLAME = 10;
	public static final int FX_SWAMPBUBBLE = 11;
	public static final int FX_DIZZY = 12;
	public static final int FX_HITSWIPE = 13;
	public static final int FX_HOTTWIRL = 14;
	public static final int FX_POOLSTREAM1 = 15;
	public static final int FX_POOLWATERFALL = 16;
	public static final int FX_SLIMEBALL = 17;
	public static final int FX_SLIMEBALLDOWN = 18;
	public static final int FX_HITSPARKS = 19;
	public static final int FX_JUMPUPFLOORSPARK = 20;
	public static final int FX_GOTHITSPARKS = 21;
	public static final int FX_FLAMEANIM = 22;
	public static final int FX_FLAMEANIMSMALL = 23;
	public static final int FX_MERMAIDWATER = 24;
	public static final int FX_CAMERAFLASH = 25;
	public static final int FX_CAMERABUBBLE = 26;
	public static final int FX_BLUNDERBUSSEXPLODE = 27;
	public static final int FX_MUD = 28;
	public static final int FX_WATER = 29;
	public static final int FX_LEVELUP = 30;
	public static final int FX_POOFOFSMOKEWHITE = 31;
	public static final int FX_PEBBLE = 32;
	public static final int FX_EXPLOSIONTRIGGER = 33;
	public static final int FX_GREENFLAMEANIM = 34;
	public static final int FX_MODIFIEREFFECTS = 35;
	public static final int FX_LEAVES = 36;
	public static final int FX_SNOW = 37;
	public static final int FX_ACID = 38;
	public static final int FX_COLDBREATH = 39;

	/**
	 * animAuto lets update step the frame strip from the table; animManual leaves frames and
	 * lifetime to the per-type code.
	 */
	private static final int animAuto = 0;
	private static final int animManual = 1;
	
	/**
	 * Each row holds 18 values addressed by the prop* column constants: sprite rectangle, starting
	 * alpha and fade, animation and rotation speeds, off-screen deletion, frame stepping,
	 * 1/16-pixel speeds and accelerations, and render pass.
	 */
	private static final int[][] properties = {
		//    0,  1,  2,  3,  4,   5,  6,  7,  8,  9, 10, 11, 12, 13, 14, 15, 16, 17 
		//     xo  yo  w   h  alf  al sp  ra dels ani af  fm  loop xs yx   sa ya rp 
		//fireball
		{ 140, 91,  8,  8, 255, 	 0, 4,  0, 1,   0, 8, 180,   0,  0,  0,  0,  0, 3,  },
		//flame
		{ 140, 91,  8,  8, 255, 	 0, 4,  0, 1,   0, 8, 180,   0,  0, -8,  0,  1, 3,  },
		//lake ripple
		{ 144, 144, 8,  5, 200, 	16, 4,  0, 0, 	0, 8, 160,   0,  0,  0,  0,  0, 4,  },
		//debris
		{  0,  0,   2,  2, 200, 	16, 80, 0, 0, 	1, 0,   0,   0,  0,  0,  0,  0, 3,  },
		//magic ball
		{ 140, 100, 8,  8, 180, 	0,  2,  8, 0, 	0, 8, 140,   0,  0,  0,  0,  0, 4,  },
		//magic particle
		{ 150, 101, 3,  3, 180, 	24, 24, 0, 0,	0, 0,   0,   0,  0, -8,  0,  0, 4,  },
		//coin effect
		{ 154, 45,  9,  9, 200, 	24, 4,  0, 0, 	0, 8, 181,   1,  0,  0,  0,  2, 3,},
		//sandworm spit
		{ 188, 92,  6,  7, 255, 	0,  80, 0, 0,   1, 0,   0,   1,  0,  0,  0,  0, 3,},
		//poof of smoke
		{ 220,161,  13, 15,255,      0, 4,  0, 0,   0, 13,260,   0,  0, -1,  0,  0, 3,},
		//lightning
		{ 409,159,  38, 56,255,    16, 12,  0, 0,   0, 0,   0,   0,  0,  0,  0,  0, 4,},
		//fire flame
		{  39, 68,  1,  4,250,     8,  4,  0, 0,   0, 2,  45,   0,  0, -1,  0, -1, 3,},
		//swamp bubble
		{ 144,150,  8,  5,200,    16,  8,  0, 0,   0, 8, 160,   0,  0, -1,  0, -1, 3,},
		//dizzy
		{ 41, 82,   8,  8,255,     8,  8,  0, 0,   0, 8,  65,   0,  0, -4,  0,  0, 3,},
		//hit swipe
		{  0,372,   19, 16,255,  	0,  3,  0, 0, 	0,19,  38,   0,  0,  0,  0,  0, 4,},
		//hot twirl
		{ 151,265, 10, 10,255,  	0,  4,  0, 0, 	0,10, 191,   0,  0,  0,  0, -1, 10,},
		//pool stream 1
		{  0, 67,   8, 5,255,  	    0,  4,  0, 0, 	0, 8,  16,   0,  0,  0,  0,  0, 3,},
		//pool waterfall
		{327, 159,  6, 16,200,  	0,  4,  0, 0, 	0, 6, 344,   1,  0,128,  0,  0, 3,},
		//slimeball
		{454, 123,  10, 6, 255,  	0, 16,  0, 0, 	0, 0,   0,   0,  0,  0,  0,  0, 3,},
		//slimeball down
		{466, 123,  3, 6,  255,  	0, 12,  0, 0, 	0, 0,   0,   0,  0,  4,  0,  2, 3,},
		//hit sparks
		{221, 93,   5, 4,  255,    256, 32, 0, 0, 	0, 0,   0,   0,  0,  0,  0,  0,3,},
		//jump up floor spark
		{ 0, 357,   34, 14,  255,    0, 4, 0, 0, 	0, 34, 102,   0,   0,  0,  0,  0, 3,},
		//got hit sparks
		{62, 372,   9, 20,  255,    0, 4, 0, 0, 	0, 9,  80,   0,   0,  0,  0,  0, 4,},
		//flame anim
		{ 0, 384,    7, 21,  255,    0, 12, 0, 0, 	0, 7, 22,    0,  0,  0,  0, -1, 4,},
		//flame anim small
		{ 0, 384,    7, 21,  255,    0, 12, 0, 0, 	0, 7, 22,    0,  0,  0,  0, -1, 4,},
		//mermaid water
		{ 0, 404,    20, 15,  255,    0, 6, 0, 0, 	0, 20, 40,    0,  0,  0,  0,  0, 4,},
		//camera flash
		{ 142, 357, 32, 32,  255,     0, 4, 0, 0, 0,   0,  0,  0,    0,  0,    0,  0, 4,},
		//camera bubble
		{ 0, 421,  17, 20,  255,     0, 12, 0, 0, 1, 17, 52,  0,    0,  0,  0,  0,  4,},
		//blunderbuss explode
		{ 0, 444,  20, 21,  255,     4, 2, 0, 0, 0, 20, 98,  0,    0,  0,  0, -2,  4,},
		//mud
		{   62, 402,   9, 15,  255, 0, 24, 0, 1, 0,   0,0,   0,    0,  0,  0,  0, 3,},
		//water
		{   72, 402,   9, 15,  255, 0, 24, 0, 1, 0,   0,0,   0,    0,  0,  0,  0, 3,},
		//level up
		{ 512, 148, 42, 32,  255,  0, 6, 0, 1, 1, 48, 637,0,  0,  0, 0,  0, 4,},
		//poof of smoke white
		{ 0, 467,  8,  8,  255,    0, 4, 0, 0, 0, 8, 40,   0,  0,  -1,  0,  -1, 3,},
		//pebble
		{ 236, 318,  3,  3,  180,   24, 24, 0, 0, 0, 0, 0,   0,  0,  -8,  0,  0, 4,},
		//explosion trigger
		{ 0,0,  0,  0,  0,   0, 96, 0, 0, 1, 0, 0,   0,  0,  0,  0,  0, 4,},
		//green flame anim
		{ 81, 401, 7, 21,  255,    0, 4, 0, 0, 0, 7, 102,   0,  0,  0,  0,  -1,3},
		//modifier effects
		{ 50, 467, 8,  8,  180,    0, 4, 0, 0, 0, 8, 74,   0,  0,  0,  0,  -1, 3,},
		//leaves
		{ 657, 444,  3,  3,  255,    0, 32, 0, 0, 1, 0, 657,   0,  0, 0,  0,   0, 3,},
		//snow
		{ 669, 444,  3,  3,  255,    0, 32, 0, 0, 1, 0, 699,   0,  0, 0,  0,   0, 3,},
		//acid
		{ 0, 0,  0,  0,  255,    0, 80, 0, 0, 0, 0, 0,   0,  0, 0,  0,   0, 3,},
		//cold breath
		{ 51, 501,  4,  11,  200,    0, 4, 0, 0, 0, 4, 71,   0,  0, -1,  0,  -1, 3,},
	};		
	/**
	 * Column indices into a properties row; they must match the column order of the table.
	 */
	private static final int propXOffset = 0;
	private static final int propYOffset = 1;
	private static final int propW = 2;
	private static final int propH = 3;
	public static final int propAlpha = 4;
	public static final int propAlphaDecrease = 5;
	public static final int propAnimSpeed = 6;
	public static final int propAnimRotate = 7;
	public static final int propDeleteOffScreen = 8;
	public static final int propAnimationType = 9;
	
	public static final int propFrameAdd = 10;
	public static final int propFrameMax = 11;
	public static final int propFrameLoop = 12;
	public static final int propXSpeed = 13;
	public static final int propYSpeed = 14;
	public static final int propXSpeedAdd = 15;
	public static final int propYSpeedAdd = 16;
	public static final int propRenderpass = 17;

	/**
	 * Copied from propAnimationType; compared against animAuto and animManual.
	 */
	int animationType;
	/**
	 * Amount taken from alphaFloat each tick; zero disables the automatic fade.
	 */
	int alphaDecrease;
	/**
	 * Alpha times 16, so fades slower than one alpha step per tick are possible.
	 */
	int alphaFloat;
	
	public FXEntity() {
		
	}
	
	@Override
	public final void init(int sx, int sy, int style, int s, EntitySprite creator, World myLevel) {
		super.init(sx, sy, style, s, creator, null);
		alphaDecrease =0;
		spriteSet = 0;
		xOffset = properties[myType][propXOffset];
		yOffset = properties[myType][propYOffset];
		w = properties[myType][propW];
		h = properties[myType][propH];
		animationType = properties[myType][propAnimationType];
		
		/*ok, if width or height are negative numbers, GATHER AN INT FROM THE POSITIVE NUMBER RANGE*/
		if (w < 0) {
			w = -w;
			w = Globals.getRandom(w)+1;
		}
		if (h < 0) {
			h = -h;
			h = Globals.getRandom(h)+1;
		}
		
		
		
		//alpha handler deletes the fx when alpha reaches 0
		alpha = properties[myType][propAlpha];
		
		// Example: lake ripple starts at alpha 200, so alphaFloat is 3200; losing 16 per tick
		// lowers alpha by one per tick, and the ripple dies after 200 ticks.
		alphaFloat = alpha<<4;
		alphaDecrease = properties[myType][propAlphaDecrease];
		animSpeed = properties[myType][propAnimSpeed];
		// The first frame step (or the death of a frameless auto type) comes one full animSpeed
		// after spawn.
		animDelay = animSpeed;
		xSpeed = properties[myType][propXSpeed];
		ySpeed = properties[myType][propYSpeed];
		
		xSpeedAdd = properties[myType][propXSpeedAdd];
		ySpeedAdd = properties[myType][propYSpeedAdd];
		
		renderPass = properties[myType][propRenderpass];
		
		// Per-type overrides run after the table copy, so they replace table values for speed,
		// size, offset and depth.
		switch (myType) {
			case FX_FIREBALL:
			case FX_SLIMEBALL:
			case FX_MUD:
			case FX_WATER:
				//aim at the player
				calculateSpeed(myCanvas.myPlayer.x, myCanvas.myPlayer.y, 24);
				depth=32;
				break;
			case FX_LAKERIPPLE:
				depth=-40;
				break;
			case FX_DEBRIS:
				//fall down, using subtype as frame number
				xOffset = 154+(subType*4);
				yOffset = 40;
				w=4;
				h=4;
				//land somewhere on the floor
				targetY = (World.floorSprite.y + getMyRandomValue(World.floorSprite.h-h));
				
				// A roll of 1, 2 or 3 (mod 10) picks one of three launch directions; every other
				// value takes the default, steeper upward throw.
				switch (Globals.getRandomForcedUnseeded(40)%10) {
					case 1:
						xSpeed = 2 + Globals.getRandomForcedUnseeded(4);
						ySpeed = -4 + Globals.getRandomForcedUnseeded(4);
						break;
					case 2:
						xSpeed = -1 + Globals.getRandomForcedUnseeded(4);
						ySpeed = -3 + Globals.getRandomForcedUnseeded(4);
						break;
					case 3:
						xSpeed = 1 + Globals.getRandomForcedUnseeded(4);
						ySpeed = -3 + Globals.getRandomForcedUnseeded(4);
						break;
					default:
						xSpeed = -2 + Globals.getRandomForcedUnseeded(4);
						ySpeed = -6 + Globals.getRandomForcedUnseeded(4);
						break;
				}
				
				// The launch values are whole pixels per tick; shifting by 4 converts them to
				// 1/16-pixel units.
				xSpeed=xSpeed<<4;
				ySpeed=ySpeed<<4;
				rotate = Globals.getRandomForcedUnseeded(350);
				animSpeed  = 999;
				depth = 0;
				break;
			case FX_MAGICBALL:
				rotate = getMyRandomValue(350);
				break;
			case FX_MAGICPARTICLE:
			case FX_PEBBLE:
				// subType -1 marks a trail particle spawned by a magic ball; it keeps its table
				// speed instead of being aimed at the player.
				if (subType!=-1) {
					calculateSpeed(myCanvas.myPlayer.x, myCanvas.myPlayer.y, 24);
					depth = 32;
				}
				break;
			case FX_SANDWORMSPIT:
				calculateSpeed(myCanvas.myPlayer.x, myCanvas.myPlayer.y, 32);
				targetX = creator.x+creator.x;
				targetY = creator.y+creator.h;
				depth = 32;
				break;
			case FX_COINEFFECT:
				// Random horizontal spread centred on zero, an upward throw, and a bounce line
				// within a few pixels of the spawn height.
				xSpeed = getMyRandomValue(64)-32;
				ySpeed = -(16+getMyRandomValue(16));
				targetY = (y-8+getMyRandomValue(11));
				break;
			case FX_LEVELUP:
				if (creator!=null) {
					flipX = creator.flipX;
				}
				break;
			case FX_FIREFLAME:
				// The flame is shortened, moved up by its height, and given a sideways drift;
				// xSpeedAdd starts opposite to that drift so the flame sways back.
				h-=getMyRandomValue(2);
				y-=h+getMyRandomValue(2);
				ySpeed= -getMyRandomValue(3);
				xSpeed = getMyRandomValue(8)-4;
				
				if (xSpeed<0) {
					xSpeedAdd=1;
				}	else {
					xSpeedAdd=-1;
				}
				// subType carries the base line; depth is kept as its distance from y for sorting.
				targetY = subType;
				depth = targetY-y;
				floatY = y<<4;
				break;
			case FX_DIZZY:
				if (getMyRandomValue(100)>50) {
					flipX=true;
				}	else {
					flipX=false;
				}
				break;
			case FX_HITSWIPE:
			case FX_GOTHITSPARKS:
				if (creator!=null) {
					flipX = creator.flipX;
				}
				break;
			case FX_POOLSTREAM1:
				if (creator!=null) {
					flipX = creator.flipX;
				}
				break;
			case FX_SLIMEBALLDOWN:
				if (creator!=null) {
					targetY = (creator.y+creator.h)-h;
					depth = (targetY-y);
					depth +=4;
				}	
				break;
			case FX_POOLWATERFALL:
				xOffset = 327+getMyRandomValue(18);
				break;
			case FX_HITSPARKS:
				
				// Rolls above 80 give a single-pixel spark; a negative subType sends the sparks
				// left.
				if (getMyRandomValue(100)>80) {
					w=1;
					h=1;
				}
				ySpeed = ((getMyRandomValue(16)-8)<<3);
				xSpeed = ((getMyRandomValue(3)+2)<<4);
				
				if (subType<0) {
					xSpeed=-xSpeed;
				}	
				rotate = getMyRandomValue(356);
				
				break;
			case FX_FLAMEANIM:
				// Switches to the strip's second frame on some rolls; the missing break
				// deliberately falls through into the shared positioning below.
				xOffset += getMyRandomValue(2)*w;
			case FX_FLAMEANIMSMALL:
				y=y-h;
				x=x+getMyRandomValue(4)-2;
				y=y+getMyRandomValue(2);
				// update rebuilds x and y from floatX and floatY every tick, so the float copies
				// must be synced or the jitter would be lost.
				floatX = x<<4;
				floatY = y<<4;
				if (getMyRandomValue(100)>50) {
					flipX = true;
				}
				break;
			case FX_EXPLOSIONTRIGGER:
				// An invisible emitter sized like the monster of type subType, so debris spreads
				// across that monster's width.
				w=MonsterEntity.properties[subType][MonsterEntity.propW];
				h=MonsterEntity.properties[subType][MonsterEntity.propH];
				visible=false;
				aiCountdown=16;
				fireDelay=2;
				
				World.worldShake=24;
				// Clearing flipX here means the king-defeated UI only starts if the creator sets
				// flipX after init.
				flipX=false;
				break;
			case FX_SNOW:
			case FX_LEAVES:
				// xOffset picks one of three 4-pixel frames; xSpeedAdd is reused as a sine-table
				// phase in degrees, not as an acceleration.
				xOffset+=getMyRandomValue(3)*4;
				rotate = getMyRandomValue(359);
				xSpeedAdd = getMyRandomValue(359);
				if (myType == FX_SNOW) {
					// Snow falls slowly in 1/16-pixel units (a roll of 1 gives 8, half a pixel per
					// tick); leaves start at whole-pixel speeds and accelerate in update.
					ySpeed = (getMyRandomValue(3)+3)<<1;
				} else {
					ySpeed = getMyRandomValue(4)<<4;
				}
				depth = 40;
				
				if (myType == FX_SNOW) {
					w = getMyRandomValue(2)+1;
					h = getMyRandomValue(2)+1;
					targetY = World.floorSprite.y+getMyRandomValue(23);
				}
				
				break;
			case FX_MODIFIEREFFECTS:
				// subType picks a row of h-pixel icons below the base offset.
				yOffset +=subType * h;
				break;
			case FX_ACID:
				calculateSpeed(myCanvas.myPlayer.x, myCanvas.myPlayer.y, 24);
				targetY = creator.y+creator.h;
				targetX = creator.x+creator.x;
				depth = 32;
				break;
		}
	}

	@Override
	public final void update(PlayerEntity player, World myWorld) {
		super.update(player, myWorld);
		//camera culling
		
		if (properties[myType][propDeleteOffScreen]==1) {
			// Types flagged in propDeleteOffScreen die once they leave the camera view plus a
			// 128-pixel margin.
			if ((x<World.offsetX-128) || (y<World.offsetY-128) || (x>World.offsetX+Render.width+128) || (y>World.offsetY+Render.height+128)) {
					died=true;
					return;
			}
		}
		
		//handles 'fade out' when alpha reaches 0
		if (alphaDecrease>0) {
			// Example: hit sparks start at 4080 and lose 256 per tick, so alpha goes below zero
			// and the spark dies on the 16th tick.
			alphaFloat-=alphaDecrease;
			alpha = alphaFloat>>4;
			if (alpha<=0) {
				alpha=0;
				died=true;
				return;
			}
		}
		
		// Example: fireball steps 140, 148 up to 180 every 4 ticks; 188 exceeds frameMax with no
		// loop, so it dies. Auto types with a zero frame add die when their first delay runs out.
		if (animationType == animAuto) {
			--animDelay;
			if (animDelay<=0) {
				
				animDelay = properties[myType][propAnimSpeed];
				xOffset += properties[myType][propFrameAdd];
				
				if (properties[myType][propFrameAdd]==0) {
					died=true;
				}
				
				if (xOffset>properties[myType][propFrameMax]) {
					if (properties[myType][propFrameLoop]==0) {
						died = true;
					}	else {
						xOffset = properties[myType][propXOffset];
					}
				}
				
				return;		//must return here, only rotate if not animating
			}
		}
		
			//hehe, rotating by itself
		rotate += properties[myType][propAnimRotate];
		// Keeps rotate in 0..359; a single correction is enough because propAnimRotate is small.
		if (rotate>=360) {
			rotate-=360;
		}
		if (rotate<0) {
			rotate+=360;
		}
		
		
		// Positions and speeds are in 1/16 pixel; pool waterfall's ySpeed of 128 moves 8 pixels
		// per tick.
		floatX +=xSpeed;
		floatY +=ySpeed;
		
		x=(floatX>>4);
		y=(floatY>>4);
		xSpeed+=xSpeedAdd;
		ySpeed+=ySpeedAdd;
		
		switch (myType) {
			case FX_MUD:	//rotation based on speeds
			case FX_WATER:
				// Mud and water face their direction of travel and end on touching the player.
				getRotationBasedOnSpeed(xSpeed, ySpeed);
				if (collidingWith(player)) {
					died = true;
				}
				
				break;
			case FX_LIGHTNING:
				// Adds a light at the bolt's bottom centre on every tick it lives.
				Light.addLight(x+(w>>1), y + h, 80, 5, 0.7f, 0.9f, 1.0f, 1.0f, true);
				break;
			case FX_ACID:
				rotate = xSpeed;
				getRotationBasedOnSpeed(xSpeed, ySpeed);
				// Leaves a green flame trail every third world tick.
				if (World.worldAge%3==0) {
					FXEntityList.add(FXEntity.FX_GREENFLAMEANIM, x+getMyRandomValue(4)-2, y+getMyRandomValue(4)-2, 0, this);
				}
				if (collidingWith(player)) {
					died = true;
				}
				break;
			case FX_DEBRIS:
				if ((aiState == 0)) {
					// Gravity of 8 per tick until landing; the cap stops the fall speed growing
					// past 208 to 215.
					if (ySpeed < 208) {
						ySpeed += 8;
					}
					if ((y) >= targetY) {
						y = targetY;
						floatY = y<<4;
						aiState = 999;
						ySpeed = 0;
						xSpeed = 0;
						
						//kill debris that landed outside the floor area
						int edgeInset = ((24-y)-World.floorSprite.y)/2;
						if (x+edgeInset < World.floorSprite.x-w) {
							died = true;
						} else if (x > (World.floorSprite.x+World.floorSprite.w)-edgeInset) {
							died = true;
						}
					}
				}
				rotate += xSpeed;
				animDelay=999;
				//fade away
				if (aiState == 999) {
					alpha--;
				}
				// Debris is also dropped at once when the frame rate falls below 55.
				if ((alpha <= 0) || (Render.myFramerate<55)) {
					alpha = 0;
					died = true;
				}
				break;	
			case FX_COINEFFECT:
				if ((y) >= targetY) {
					y=targetY;
					floatY = y<<4;
					// Bounce: the drop reverses at half strength (ySpeed 32 becomes -16) and
					// horizontal speed loses one per floor hit.
					ySpeed = -(ySpeed>>1);
					if (xSpeed>0) {
						xSpeed--;
					} else if (xSpeed<0) {
						xSpeed++;
					}
				}
				break;
			case FX_MAGICBALL:
				Light.addLight(x+(w>>1), y+(h>>1), 48, 5, 0.1f, 0.1f, 0.6f, 0.8f, false);
				if (World.worldAge%3 == 0) {
					// Trail particles get subType -1 so their init skips aiming at the player.
					FXEntityList.add(FXEntity.FX_MAGICPARTICLE, x+getMyRandomValue(w-2), y+getMyRandomValue(2), -1, this);
				}
				break;		
			case FX_HITSPARKS:
				// Friction of 2 per tick on each axis, clamped at zero so the sign never flips.
				if (xSpeed<0) {
					xSpeed+=2;
					if (xSpeed>=0) {
						xSpeed=0;
					}
				}	else		{
					if (xSpeed>0) {
						xSpeed-=2;
						if (xSpeed<=0) {
							xSpeed=0;
						}
					}
				}	
				if (ySpeed<0) {
					ySpeed+=2;
					if (ySpeed>=0) {
						ySpeed=0;
					}
				}	else		{
					if (ySpeed>0) {
						ySpeed-=2;
						if (ySpeed<=0) {
							ySpeed=0;
						}
					}
				}	
				break;
			case FX_MAGICPARTICLE:
			case FX_PEBBLE:
				// The particle ends once it passes targetX in its direction of travel; with zero
				// xSpeed this check never ends it.
				if (xSpeed>0) {
					if (x>targetX) {
						died=true;
					}	
				}	else	{
					if (xSpeed<0) {
						if (x<targetX) {
							died=true;
						}	
					}
				}	
				break;
			case FX_FLAMEANIM:
				// The flame rises faster until ySpeed passes -16, then decelerates; once it stops
				// rising or slows, it fades 16 alpha per tick.
				if (ySpeed < -16) {
					ySpeedAdd = 1;
				}
				if (ySpeed > 0) {
					ySpeedAdd = 0;
				}	
				
				if (ySpeedAdd>=0) {
					alpha = alpha-16;
					if (alpha<=0) {
						alpha=0;
					}	
				}	
				break;
			case FX_FIREFLAME:
				depth = targetY-y;
				if (getMyRandomValue(100)>90) {
					h--;
					if (h<1) {
						died=true;
					}
				}	
				// Reverses the sway acceleration when the drift passes ±4, giving a side-to-side
				// flicker.
				if (xSpeed<-4) {
					xSpeedAdd=2;
				}	else	{
					if (xSpeed>4) {
						xSpeedAdd=-2;
					}
				}
				break;
			case FX_FLAMEANIMSMALL:
				// Small flames ease off after -4 and then keep drifting up at -1 while fading 8
				// per tick.
				if (ySpeed < -4) {
					ySpeedAdd = 2;
				}
				if ((ySpeed > -1) ) {
					ySpeedAdd = 0;
					ySpeed=-1;
				}	
				
				if (ySpeedAdd>=0) {
					alpha = alpha-8;
					if (alpha<=0) {
						alpha=0;
					}	
				}	
				break;
			case FX_POOLWATERFALL:
				// Compared with screen height, not the camera offset, so waterfalls live in screen
				// coordinates.
				if (y>Render.height+32) {
					died=true;
				}
				break;
			case FX_SLIMEBALLDOWN:
				// Ends once the drip passes the landing line set from the creator's bottom edge in
				// init.
				if (y>targetY) {
					died=true;
				}
				break;	
			case FX_SANDWORMSPIT:
				rotate = xSpeed;
				getRotationBasedOnSpeed(xSpeed, ySpeed);
				
				if (collidingWith(player)) {
					died = true;
				}
				
				break;
			case FX_CAMERAFLASH:
				// Hidden while a snapshot is taken, so it stays out of the capture.
				if (World.takeSnapshot) {
					visible = false;
				}	
				else	{
					visible = true;
				}
				break;
			case FX_CAMERABUBBLE:
				x = player.x;
				// State 0 steps frames by hand while following the player's x; state 1 holds the
				// last frame 24 ticks, then fades 8 alpha per tick.
				if (aiState == 0) {
					if (animDelay>0) {
						animDelay--;
					}	else	{
						xOffset += properties[myType][propFrameAdd];
						animDelay = properties[myType][propAnimSpeed];
						if (properties[myType][propFrameAdd]==0) {
							died=true;
						}
						// Passing frameMax clamps to it and moves to the hold state instead of
						// dying.
						if (xOffset>properties[myType][propFrameMax]) {
							xOffset = properties[myType][propFrameMax];
							aiState = 1;
							aiCountdown = 24;
						}
					}
				}	else if (aiState == 1) {
					if (aiCountdown>0) {
						aiCountdown--;
					}	else	{
						alpha-=8;
						if (alpha<=0) {
							alpha=0;
							died = true;
						}
					}
				}
				break;
			case FX_LEVELUP:
				// Stays anchored to the player; frames advance by the sprite width, not by
				// propFrameAdd.
				x = player.x-14;
				y = player.y+player.h-32;
				if (aiState == 0) {
					if (animDelay>0) {
						animDelay--;
					}	else	{
						xOffset += w;
						animDelay = properties[myType][propAnimSpeed];
						// Example: 512, 554, 596, then 638 reaches 637, so it clamps and holds for
						// 64 ticks while growing 0.1 in size per tick.
						if (xOffset>=properties[myType][propFrameMax]) {
							xOffset = properties[myType][propFrameMax];
							aiState = 1;
							aiCountdown = 64;
						}
					}
				}	else if (aiState == 1) {
					xOffset = properties[myType][propFrameMax];
					if (aiCountdown>0) {
						aiCountdown--;
					}	else	{
						died = true;
					}
					//blink
					if (aiCountdown%8<4) {
						visible = false;
					}	else	{
						visible = true;
					}
					size+=0.1f;
				}
				break;
			case FX_EXPLOSIONTRIGGER:
				visible = false;
				animDelay=64;
				// Spawns a debris burst every third tick; over the 16-tick countdown that is 5
				// bursts before the trigger dies on the 17th tick.
				if (fireDelay>0) {
					fireDelay--;
				}	else		{
					fireDelay=2;
					
					// Monster types 31 and 37 get 64 pieces of tile 4 or 5; others get 24 pieces
					// of tile 0 or 1.
					if (subType == 31) {
						for (int i=0; i<64; i++) {
							FXEntityList.add(FXEntity.FX_DEBRIS,x+getMyRandomValue(w),y+getMyRandomValue(3),4,this);
						}
					}	else if (subType == 37) {
						for (int i=0; i<64; i++) {
							FXEntityList.add(FXEntity.FX_DEBRIS,x+getMyRandomValue(w),y+getMyRandomValue(3),5,this);
						}
					}	else	{
						for (int i=0; i<24; i++) {
							FXEntityList.add(FXEntity.FX_DEBRIS,x+getMyRandomValue(w),y+getMyRandomValue(3),getMyRandomValue(2),this);
						}
					}
				
					FXEntityList.add(FXEntity.FX_DEBRIS,x+getMyRandomValue(w),y+getMyRandomValue(3),0,this);
				}	
				
				if (aiCountdown>0) {
					aiCountdown--;
				} else {
					if (flipX) {
						uikingdefeated.init(subType);
					}	
					died = true;
				}	
				
				break;
			case FX_LEAVES:
			case FX_SNOW:
				// Horizontal speed follows a sine wave of amplitude 8, overwriting the xSpeedAdd
				// added in the movement step above, and the phase advances a random 4 or more
				// degrees per tick.
				xSpeed = (int) (Globals.sinTable[xSpeedAdd]*8);
				xSpeedAdd+=4+getMyRandomValue(4);
				if (xSpeedAdd>359) {
					xSpeedAdd-=360;
				}	
				
				if (myType == FX_SNOW) {
					rotate+=xSpeed;
					animDelay=999;
					// Snow ends at its random line near the top of the floor sprite; leaves
					// instead accelerate to 24 and fade 12 alpha per tick.
					if (y>=targetY) {
						died = true;	
					}
				} else {
					if (ySpeed < 24) {
						ySpeed++;
					}
					rotate+=xSpeed;
					alpha-=12;
					if (alpha<=0) {
						alpha=0;
						died = true;
					}
				}
				break;
				
		}
		
	}
	

	/**
	 * Gravity of 4 per tick, capped near 64, that stops all motion at targetY; nothing in this
	 * class calls it.
	 */
	public final void dropToFloor() {
		if (ySpeed < 64) {
			ySpeed+=4;
		}
		if (y >= targetY) {
			ySpeed=0;
			xSpeed=0;
		}
	}
	
	public final void getRotationBasedOnSpeed(int xs, int ys) {
		// The 90-degree offset makes 0 mean moving up: down gives 180, right 90, and up-left gives
		// -45, which wraps to 315.
		rotate = (int) Math.toDegrees(Math.atan2(y+ys - y, x+xs - x) + 1.5707963267948966);
		if (rotate<0) {
			rotate = rotate+360;
		}
	}
	
}
