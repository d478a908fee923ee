/*
 * Holds the shared state of a game entity on top of Sprite: pixel position with a fixed-point
 * copy, speeds, AI counters, a growable settings list, an animation table and a private
 * pseudo-random sequence. The constructor takes a unique id from a static counter, init resets
 * per-spawn state, update flags nearness to the view each tick, and animateMe steps the cycle
 * chosen by setAnimation, which must be called first.
 */
package com.galsaria.questionnaire.ai;

import com.galsaria.questionnaire.Globals;
import com.galsaria.questionnaire.World;
import com.galsaria.utils.Rect;
import com.galsaria.utils.Sprite;

public class EntitySprite extends Sprite {
	/**
	 * Each constructor takes this as its UID and increments it, so ids follow creation order from
	 * 0.
	 */
	private static int mUID = 0;
	public int UID = -1;

	public String name;

	public EntitySprite lastCollidedWith;

	/**
	 * Saved as myRandomStartSeed so resetRandomValue can replay the same sequence.
	 */
	private int   myRandom = Globals.getRandomForcedUnseeded(2048);
	private int   myRandomStartSeed;

	public  int   startX;
	public  int   startY;
	/**
	 * Pixel position shifted left by 4, so x 10 gives 160.
	 */
	public  int   floatX;
	public  int   floatY;
	public  int   xSpeed;
	public  int   ySpeed;
	public  int   xSpeedAdd;
	public  int   ySpeedAdd;
	public  int   myDirection;

	public  int   animationFrame;
	public  int   animationFrameAdd;
	public  int   animationCycle;
	public  int   animDelay;
	public  int   animSpeed;
	public  int   hitCountdown;
	public  boolean backTurned;
	public  boolean isPartOfHorde;

	public  boolean onGround;
	public  boolean alwaysOn;
	public  boolean died;
	public  boolean visible;
	public  boolean onScreen;

	public  boolean activated;
	public  int     activatedDelay;
	public  int     movementDelay;

	public  int   dangerLevel;

	public  int   gravityMax;

	public  int   myType;
	public  int   subType;
	public  int[] settings;
	public  Sprite[] extraSprites;

	public  int     baseXOffset;
	public  int     baseYOffset;

	public  int   aiState;
	public  int   aiCountdown;

	public  int   actionIDX;
	public  boolean actionBlocksDoor;

	public  int    energy;
	public  int    fireDelay;

	public  int    myOwner;
	public  int    myQuestID;
	public  int    targetX;
	public  int    targetY;



	public  boolean animationDone;

	public  int[][] animationFrames;
	// per cycle: length, speed, playstyle, then the frame indices

	public final static int animOnce = 0;
	public final static int animLoop = 1;
	public final static int animLoopBack = 2;
	public final static int animHaltAtEnd = 3;

	public final static int animationInfoLength = 0;
	public final static int animationInfoSpeed = 1;
	public final static int animationInfoPlaystyle = 2;
	public final static int animationInfoFirstFrame = 3;
	public final static int propFrameX = 0;
	public final static int propFrameY = 1;
	public final static int propW = 2;
	public final static int propH = 3;

	public EntitySprite() {
		UID = mUID;
		mUID++;
		myRandomStartSeed = myRandom;
		animationCycle = -1;
	}


	// copy the state of another entity
	public void clone(EntitySprite kopie) {
		super.clone(kopie);

		UID = kopie.UID;

		name = kopie.name;

		floatX = kopie.floatX;
		floatY = kopie.floatY;

		startX = kopie.startX;
		startY = kopie.startY;
		targetX = kopie.targetX;
		targetY = kopie.targetY;

		xSpeed = kopie.xSpeed;
		ySpeed = kopie.ySpeed;

		xSpeedAdd = kopie.xSpeedAdd;
		ySpeedAdd = kopie.ySpeedAdd;

		onGround = kopie.onGround;

		alwaysOn = kopie.alwaysOn;

		gravityMax = kopie.gravityMax;

		onScreen = kopie.onScreen;
		visible = kopie.visible;

		myDirection = kopie.myDirection;

		animDelay = kopie.animDelay;
		animSpeed = kopie.animSpeed;

		hitCountdown = kopie.hitCountdown;

		baseXOffset = kopie.baseXOffset;
		baseYOffset = kopie.baseYOffset;

		aiState = kopie.aiState;
		aiCountdown = kopie.aiCountdown;

		activated = kopie.activated;
		activatedDelay = kopie.activatedDelay;
		movementDelay = kopie.movementDelay;

		actionIDX = kopie.actionIDX;
		actionBlocksDoor = kopie.actionBlocksDoor;

		energy = kopie.energy;
		fireDelay = kopie.fireDelay;
		dangerLevel = kopie.dangerLevel;

		myType = kopie.myType;
		subType = kopie.subType;

		myOwner = kopie.myOwner;
		myQuestID = kopie.myQuestID;
		lastCollidedWith = kopie.lastCollidedWith;


		died = kopie.died;
	}

	public final int getUID() {
		return UID;
	}

	public static final int showCurrentUID() {
		return mUID;
	}



	/**
	 * Keeps the fixed-point copy in step, e.g. (3, 5) gives 48 and 80; startX and startY are left
	 * untouched, unlike in init.
	 */
	public final void resetMyXY(int tx, int ty) {
		x = tx;
		y = ty;
		floatX = x << 4;
		floatY = y << 4;
	}

	public final void resetRandomValue() {
		myRandom = myRandomStartSeed;
	}
	
	/**
	 * Returns the state modulo dice, then advances it; dice 0 acts as 1 and yields 0, and Java's %
	 * keeps the state's sign.
	 */
	public int getMyRandomValue(int dice) {
		int rr,dot;

		if(dice == 0) {
			dice = dice+1;
		}
		rr = myRandom % dice;

		// From state 1, dot becomes 2050 and the new state is 1 ^ (2050 ^ 8) = 2059.
		dot = (myRandom << 11)^myRandom;
		dot++;

		myRandom = (myRandom^(myRandom >> 19))^(dot^(dot >> 8));
		return rr;
	}

	/**
	 * Bounds are strict: x 5, mx 0 and howClose 5 give false, and a howClose of 0 or less is
	 * always false.
	 */
	public boolean nearPosition(int mx, int my, int howClose) {
		if (x > mx-howClose && x < mx+howClose && y > my-howClose && y < my+howClose) {
			return true;
		}
		return false;
	}

	/**
	 * The entity lists reuse pooled objects through this, so each keeps its UID; startX and startY
	 * are stored in fixed-point units.
	 */
	public void init(int type, int tx, int ty, int variant, EntitySprite owner, World destRoom) {
		super.init();
		x = tx;
		y = ty;
		gravityMax = 64;
		dangerLevel = 2;
		floatX = x << 4;
		floatY = y << 4;

		pivotX = -1;
		pivotY = -1;
		startX = floatX;
		startY = floatY;

		xSpeed = 0;
		ySpeed = 0;

		actionBlocksDoor = false;
		died = false;
		visible = true;
		alpha = 255;

		rotate = 0;
		myType = type;
		subType = variant;
		depth = 0;

		aiState = 0;
		aiCountdown = 0;
	}

	public void update(PlayerEntity p, World r) {
		// Uses a 128-pixel margin around World.offsetX and World.offsetY: with offsetX 0, x -150
		// and w 32 reach -118, so the x test passes.
		if (x+w > World.offsetX - 128 && x < World.offsetX + 128 && y+h > World.offsetY - 128 && y < World.offsetY + 128) {
			onScreen = true;
		} else {
			onScreen = false;
		}
	}

	/**
	 * Edges are inclusive, so boxes that only touch count as colliding.
	 */
	public final boolean collidingWith(Sprite s) {
		if (x <= s.x + s.w && x+w >= s.x) {
			if (y <= s.y + s.h && y+h >= s.y) {
				return true;
			}
		}
		return false;
	}

	/**
	 * borderLimit shrinks the other box on each side: s.x 100, s.w 32 and limit 4 test against 104
	 * to 128.
	 */
	public final boolean collidingWith(EntitySprite s, int borderLimit) {
		if (x <= (s.x + s.w) - borderLimit && x+w >= (s.x + borderLimit) ) {
			if (y <= (s.y + s.h) - borderLimit && y+h >= (s.y + borderLimit)) {
				return true;
			}
		}
		return false;
	}

	public final boolean collidingWith(Rect r) {
		if (x <= r.right && x+w >= r.left) {
			if (y <= r.bottom && y+h >= r.top) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Only the first match becomes -1; the array keeps its length and addSetting never reuses the
	 * hole.
	 */
	public final void removeSetting(int what) {
		if (settings != null) {
			for (int a=0; a<settings.length; a++) {
				if (settings[a] == what) {
					settings[a] = -1;
					return;
				}
			}
		}
	}

	/**
	 * Appends to a copy one slot longer; a duplicate returns mid-copy, leaving settings unchanged.
	 */
	public final void addSetting(int what) {
		int[] temp;
		if (settings != null) {
			temp = new int[settings.length+1];
			for (int g=0; g<settings.length; g++) {
				if (settings[g] != -1) {
					temp[g] = settings[g];
				} else {
					// A removed slot stays -1, so it does not turn into setting 0.
					temp[g] = -1;
				}
				if (settings[g] == what) {
					return;
				}
			}
		} else {
			temp = new int[1];
		}
		temp[temp.length-1] = what;
		settings = temp;
	}

	public final boolean hasSetting(int what) {
		if (settings != null && settings.length != 0) {
			for (int a=0; a<settings.length; a++) {
				if (settings[a] == what) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Per tick: counts animDelay down, then steps the frame, applies the playstyle at an end,
	 * reloads the delay and calls animateCycleEnd after every step; xOffset is recomputed on every
	 * call.
	 */
	public final void animateMe() {
		if (animDelay > 0) {
			animDelay--;
		} else {
			animationFrame += animationFrameAdd;
			if (animationFrame > animationFrames[animationCycle][animationInfoLength]-1) {
				switch (animationFrames[animationCycle][animationInfoPlaystyle]) {
					case animLoop:
						animationFrame = 0;
						break;
					case animLoopBack:
						animationFrame = animationFrames[animationCycle][animationInfoLength]-1;
						animationFrameAdd = -1;
						break;
					// The index keeps growing, and when the row holds exactly length frames the
					// guard below leaves xOffset on the last frame.
					case animOnce:

						break;
					case animHaltAtEnd:

						animationFrame = animationFrames[animationCycle][animationInfoLength]-1;
						animationFrameAdd = 0;
						animationDone = true;
						break;
				}
			} else if (animationFrame < 0) {
				animationFrame = 0;
				animationFrameAdd = 1;
				animateCycleLoop();
			}
			animDelay = animationFrames[animationCycle][animationInfoSpeed];
			animateCycleEnd();
		}

		// The table entry times w picks a strip column: base 0, entry 3 and w 16 give 48.
		if (animationCycle <= animationFrames.length && animationFrame+animationInfoFirstFrame <= animationFrames[animationCycle].length-1) {
			xOffset = baseXOffset + (animationFrames[animationCycle][animationFrame+animationInfoFirstFrame] * w);
		}
	}

	/**
	 * The same cycle is a no-op, so calling this every tick does not restart the animation.
	 */
	public void setAnimation(int newAnim) {
		if (animationCycle != newAnim) {
			animationDone = false;
			animationCycle = newAnim;
			animationFrame = 0;
			animationFrameAdd = 1;
			animDelay = animationFrames[animationCycle][animationInfoSpeed];
			xOffset = baseXOffset + (animationFrames[animationCycle][animationFrame+animationInfoFirstFrame] * w);
		}
	}

	/**
	 * Bypasses the table and leaves animationFrame alone, so the next animateMe call overwrites
	 * xOffset while the frame is in range.
	 */
	public void setAnimationFrame(int whichFrame) {
		xOffset = baseXOffset + (whichFrame * w);
		animDelay = 4;
	}

	public void animateCycleLoop() {

	}

	public void animateCycleEnd() {

	}

	/**
	 * Unit direction times howfast, truncated: (0, 0) to (3, 4) at 10 gives 6 and 8; a zero
	 * distance makes NaN, which casts to 0.
	 */
	public final void calculateSpeed(int targetX, int targetY, int howfast) {
		double dotx, doty;
		int hx = targetX - x;
		int hy = targetY - y;
		double vLength = Math.sqrt(hx * hx + hy * hy);
		this.targetX = targetX;
		this.targetY = targetY;
		dotx = hx;
		doty = hy;
		doty = doty / vLength;
		doty = doty * howfast;
		dotx = dotx / vLength;
		dotx = dotx * howfast;

		xSpeed = (int)dotx;
		ySpeed = (int)doty;
	}

	public void hitMe(EntitySprite f) {

	}

	public boolean onRespond(PlayerEntity p) {
		return true;
	}

	public void onInteract(PlayerEntity p, int what) {

	}

	public void onRoomExit(PlayerEntity p) {

	}
	
	public void doDamage(PlayerEntity p, int value) {
		
	}
	
}
