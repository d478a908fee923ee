/*
 * Keeps four fixed pools of 512 preallocated sprites, one per render pass, and draws them with a
 * shared fade alpha. Callers copy a sprite into a pool with addSprite, which picks the pool from
 * the sprite's renderPass; slots are reused through the deleted flag, and nothing is allocated
 * after initList. resetList frees every slot at once, and renderList draws one pass per call and
 * also steps the fade toward its target, notifying a listener when it arrives. initList must run
 * first: only addSprite checks for that, and the other methods read the arrays directly.
 */
package com.galsaria.utils;

import com.badlogic.gdx.graphics.Texture;
import com.galsaria.questionnaire.Globals;
import com.galsaria.questionnaire.World;

public class SpriteList {

	
	// list of sprites to render
	public static Sprite[] sortedList, unsortedList, floorList, postList;
	/**
	 * Set only by initList; addSprite returns -1 while it is false, but resetList, renderList and
	 * the addEntity methods do not check it.
	 */
	private static boolean isInitiliased;
	
	// used for fading sprites in and out
	public static int SpriteFaderAlpha;
	/**
	 * renderList moves SpriteFaderAlpha toward this target by 2 per call, so going from 255 to 0
	 * takes 128 calls (255, 253, ..., 1, then -1 clamped to 0).
	 */
	public static int SpriteFaderAlphaTarget;
	/**
	 * Called once, when a fade step lands on the target; it is not cleared afterwards, but it
	 * cannot fire again until alpha and target differ.
	 */
	private static FaderListener myFadeListener;

	
	/**
	 * Calling this again replaces all four pools, dropping every sprite already added, and resets
	 * the fader to fully opaque with no listener.
	 */
	public static final void initList() {
		isInitiliased = true;
		floorList = new Sprite[512];
		sortedList = new Sprite[512];
		unsortedList = new Sprite[512];
		postList = new Sprite[512];
		
		for (int i = floorList.length-1; i>=0; i--) {
			floorList[i] = new Sprite();
		}
		
		for (int i = sortedList.length-1; i>=0; i--) {
			sortedList[i] = new Sprite();
		}
		
		for (int i = unsortedList.length-1; i>=0; i--) {
			unsortedList[i] = new Sprite();
		}
		
		for (int i = postList.length-1; i>=0; i--) {
			postList[i] = new Sprite();
		}
		
		// Marks every fresh slot free, so the add methods see all four pools as empty.
		resetList();
		SpriteFaderAlpha = 255;
		SpriteFaderAlphaTarget=255;
		myFadeListener=null;
	}
	
	
	
	/**
	 * Returns the slot index the copy landed in, or -1 when the lists are uninitialised or the
	 * chosen pool is full; for the sorted pool, later inserts shift entries, so the index can go
	 * stale.
	 */
	public final static int addSprite(Sprite p) {
		if (isInitiliased == false) {
			Globals.debug("list not initialised");
			return -1;
		}
		int slot;
		// Any renderPass other than the three named constants goes to the unsorted pool, which can
		// therefore hold sprites of several passes; renderList's default branch filters them by
		// pass.
		switch (p.renderPass) {
		case Sprite.renderFloor: // floor
			slot = addEntityFloor(p);
			break;
		case Sprite.renderPostLight: // post
			slot = addEntityPost(p);
			break;
		case Sprite.renderSorted: // depth-sorted sprite layer
			slot = addEntity(p);
			break;
			
		default:
			slot = addEntityUnsorted(p);
			break;
		} 
		
		return slot;
	}
	
	
	
	
	/**
	 * Only flips flags; the old data stays in the slots until an add method clones over it.
	 */
	public final static void resetList() {
		// loop through the sprites and remove any active ones
		for (int i = 0; i<floorList.length; i++) {
			floorList[i].deleted = true;
		} 
		
		for (int i = 0; i<unsortedList.length; i++) {
			unsortedList[i].deleted = true;
		}
		
		for (int i = 0; i<sortedList.length; i++) {
			sortedList[i].deleted = true;
		}
		
		
		for (int i = 0; i<postList.length; i++) {
			postList[i].deleted = true;
		}
	}
	
	
	
	/**
	 * Insertion sort by bottom edge: it scans the occupied prefix (stopping at the first deleted
	 * slot) and records the first entry whose bottom is strictly greater. It then shifts that
	 * entry and the ones after it right by one, and copies s into the gap. Equal bottoms keep
	 * insertion order. Example: bottoms 10, 20, 30 in slots 0 to 2 and a new 25 give j=2, i=3;
	 * slot 3 takes slot 2, and the new sprite lands in slot 2.
	 */
	public final static int addEntity(Sprite s) {
		int i = 0;
		int j = -1;
		// Written onto the caller's own sprite; depth pushes a sprite later in draw order than its
		// y and h alone would.
		s.bottom = s.y + s.h + s.depth;
		
		while (i<sortedList.length && sortedList[i].deleted == false) {
			
			if (sortedList[i].bottom > s.bottom) {
				
				if (j<0) {// got place to insert
					j = i;
				}
			}
			i++;
		}
		
		// A full pool returns -1 without inserting, even when the new sprite would sort before
		// existing ones.
		if (i<sortedList.length) {
			// j is -1 when no stored sprite sorts after s, and then s is simply appended at i.
			if (i>j && j>=0) {
				// insert
				while (i>j) {
					// Copies run from the end backwards, so each entry moves before its own slot
					// is overwritten.
					sortedList[i].clone(sortedList[i-1]);
					i--;
				}
				
				i = j;
			}
			
			sortedList[i].clone(s);
			return i;
		}
		
		return -1;
	}
	
	
	
	/**
	 * Unordered pool: the sprite takes the first free slot, so draw order is slot order.
	 */
	public final static int addEntityFloor(Sprite s) {
		int i = 0;
		
		while (i<floorList.length && floorList[i].deleted == false) {
			i++;
		}
		if (i<floorList.length) {
			floorList[i].clone(s);
			return i;
		}
		
		return (-1);
	}
	
	
	
	public final static int addEntityUnsorted(Sprite s) {
		int i = 0;
		
		while (i<unsortedList.length && unsortedList[i].deleted == false) {
			i++;
		}
		if (i<unsortedList.length) {
			unsortedList[i].clone(s);
			return i;
		}
		
		return (-1);
	}
	
	
	
	public final static int addEntityPost(Sprite s) {
		int i = 0;
		
		while (i<postList.length && postList[i].deleted == false) {
			i++;
		}
		if (i<postList.length) {
			postList[i].clone(s);
			return i;
		}
		
		return (-1);
	}
	
	
	/**
	 * The fade advances once per call, not once per frame, so calling this for several passes in a
	 * frame speeds the fade up accordingly.
	 */
	public final static void renderList(int pass, World theWorld, Texture[] theBitmaps) {
		Sprite p;
		
		
		if (SpriteList.SpriteFaderAlpha < SpriteList.SpriteFaderAlphaTarget) {
			// Raised while any fade is running; nothing here sets it back to false.
			World.inPassage = true;
			SpriteList.SpriteFaderAlpha += 2;
			if (SpriteList.SpriteFaderAlpha >= SpriteList.SpriteFaderAlphaTarget) {
				SpriteList.SpriteFaderAlpha = SpriteList.SpriteFaderAlphaTarget;
				if (SpriteList.myFadeListener != null) {
					SpriteList.myFadeListener.onDone();
				}
			}
		} else if (SpriteList.SpriteFaderAlpha > SpriteList.SpriteFaderAlphaTarget) {
			World.inPassage = true;
			SpriteList.SpriteFaderAlpha -= 2;
			if (SpriteList.SpriteFaderAlpha <= SpriteList.SpriteFaderAlphaTarget) {
				SpriteList.SpriteFaderAlpha = SpriteList.SpriteFaderAlphaTarget;
				if (SpriteList.myFadeListener != null) {
					SpriteList.myFadeListener.onDone();
				}
			}
		}
		
		
		
		switch (pass) {
		case Sprite.renderFloor: // floor
			int ox, oy;
			for (int i = 0; i<floorList.length; i++) {
				p = floorList[i];
				
				if (p.deleted == false) {
					ox = p.x+World.offsetX;
					oy = p.y+World.offsetY;
					
					
					if (p.grayScale == true) {
						Render.setGrayscale(true);
					} else {
						Render.setGrayscale(false);
					}
					
					// The fader only caps alpha: a sprite at 200 under fader 100 draws at 100, one
					// at 50 stays 50, and sprites with effectedByFader false ignore it.
					if (p.alpha > SpriteFaderAlpha && p.effectedByFader) {
						Render.setAlpha(SpriteFaderAlpha);
					} else {
						Render.setAlpha(p.alpha);
					}

					Render.dest.set(ox, oy, ox+p.w, oy+p.h);
					Render.src.set(p.xOffset, p.yOffset, p.xOffset+p.w, p.yOffset+p.h);
					
					// Rotation takes precedence over scaling; a pivot of -1 in either axis selects
					// the overload without a pivot.
					if (p.rotate != 0) {
						if (p.pivotX != -1 && p.pivotY != -1) {
							Render.drawBitmapRotated(theBitmaps[p.spriteSet], Render.src, Render.dest, p.rotate,p.pivotX ,p.pivotY, p.flipX);
						} else {
							Render.drawBitmapRotated(theBitmaps[p.spriteSet], Render.src, Render.dest, p.rotate, p.flipX);	
						}
					} else if (p.size != 1) {
						Render.drawBitmapScaled(theBitmaps[p.spriteSet], Render.src, Render.dest, p.size, p.flipX);	
					} else {
						Render.drawBitmap(theBitmaps[p.spriteSet], p.flipX);
					}
				}
			} 
			
			break;
			
			
		case Sprite.renderSorted: // depth-sorted sprite layer
			
			
			for (int i = 0; i<sortedList.length; i++) {
				p = sortedList[i];
				
				if (p.deleted == false) {
					ox = p.x+World.offsetX;
					oy = p.y+World.offsetY;
					
					
					if (p.grayScale == true) {
						Render.setGrayscale(true);
					} else {
						Render.setGrayscale(false);
					}
					
					
					if (p.alpha > SpriteFaderAlpha && p.effectedByFader) {
						Render.setAlpha(SpriteFaderAlpha);
					} else {
						Render.setAlpha(p.alpha);
					}

					Render.dest.set(ox, oy, ox+p.w, oy+p.h); 
					Render.src.set(p.xOffset, p.yOffset, p.xOffset+p.w, p.yOffset+p.h);
					
					if (p.rotate != 0) {
						if (p.pivotX != -1 && p.pivotY != -1) {
							Render.drawBitmapRotated(theBitmaps[p.spriteSet], Render.src, Render.dest, p.rotate, p.pivotX ,p.pivotY, p.flipX);
						} else {
							Render.drawBitmapRotated(theBitmaps[p.spriteSet], Render.src, Render.dest, p.rotate, p.flipX);	
						}
					} else if (p.size != 1) {
						Render.drawBitmapScaled(theBitmaps[p.spriteSet], Render.src, Render.dest, p.size, p.flipX);	
					} else {
						Render.drawBitmap(theBitmaps[p.spriteSet], p.flipX);
					}
				}
			} 
			
			break;
			
			
						
						
		case Sprite.renderPostLight: // post
			for (int i = 0; i<postList.length; i++) {
				p = postList[i];
				
				if (p.deleted == false) {
					
					// The -9999 pair marks a screen-centred sprite that ignores the world offset;
					// with screen width 800 and w 100, ox is 350, and oy sits 48 pixels above the
					// vertical centre.
					if (p.x == -9999 && p.y == -9999) { // automagically draw center
						ox = (Render.width>>1)-(p.w>>1);
						oy = (Render.height>>1)-48;
					} else {
						ox = p.x+World.offsetX;
						oy = p.y+World.offsetY;
					}
					
					if (p.grayScale == true) {
						Render.setGrayscale(true);
					} else {
						Render.setGrayscale(false);
					}
					
					
					if (p.alpha > SpriteFaderAlpha && p.effectedByFader) {
						Render.setAlpha(SpriteFaderAlpha);
					} else {
						Render.setAlpha(p.alpha);
					}

					
					Render.dest.set(ox, oy, ox+p.w, oy+p.h); 
					Render.src.set(p.xOffset, p.yOffset, p.xOffset+p.w, p.yOffset+p.h);
					
					if (p.rotate != 0) {
						if (p.pivotX != -1 && p.pivotY != -1) {
							Render.drawBitmapRotated(theBitmaps[p.spriteSet], Render.src, Render.dest, p.rotate,p.pivotX ,p.pivotY, p.flipX);
						} else {
							Render.drawBitmapRotated(theBitmaps[p.spriteSet], Render.src, Render.dest, p.rotate, p.flipX);	
						}
					} else if (p.size != 1) {
						Render.drawBitmapScaled(theBitmaps[p.spriteSet], Render.src, Render.dest, p.size, p.flipX);	
					} else {
						Render.drawBitmap(theBitmaps[p.spriteSet], p.flipX);
					}
				}
			} 
			
			break;
			
			
		default:
					
			for (int i = 0; i<unsortedList.length; i++) {
				p = unsortedList[i];
				
				// Unlike the other branches, this one also matches renderPass, because the
				// unsorted pool mixes passes.
				if (p.deleted == false && p.renderPass == pass) {
					ox = p.x+World.offsetX;
					oy = p.y+World.offsetY;
					
					
					if (p.grayScale == true) {
						Render.setGrayscale(true);
					} else {
						Render.setGrayscale(false);
					}
					
					
					if (p.alpha > SpriteFaderAlpha && p.effectedByFader) {
						Render.setAlpha(SpriteFaderAlpha);
					} else {
						Render.setAlpha(p.alpha);
					}

					Render.dest.set(ox, oy, ox+p.w, oy+p.h); 
					Render.src.set(p.xOffset, p.yOffset, p.xOffset+p.w, p.yOffset+p.h);
					
					if (p.rotate != 0) {
						if (p.pivotX != -1 && p.pivotY != -1) {
							Render.drawBitmapRotated(theBitmaps[p.spriteSet], Render.src, Render.dest, p.rotate, p.pivotX ,p.pivotY, p.flipX);
						} else {
							Render.drawBitmapRotated(theBitmaps[p.spriteSet], Render.src, Render.dest, p.rotate, p.flipX);	
						}
					} else if (p.size != 1) {
						Render.drawBitmapScaled(theBitmaps[p.spriteSet], Render.src, Render.dest, p.size, p.flipX);	
					} else {
						Render.drawBitmap(theBitmaps[p.spriteSet], p.flipX);
					}
				}
			} 
			
			break;
			
		}

		// Leaves grayscale off for whatever draws next; alpha is left at the last sprite's value.
		Render.setGrayscale(false);
	}
	
	
	
	
	/**
	 * Jumps straight to opaque before fading, so any fade in progress restarts from 255.
	 */
	public final static void initFadeOut(FaderListener theListener) {
		SpriteList.SpriteFaderAlphaTarget = 0;
		SpriteList.SpriteFaderAlpha = 255;
		SpriteList.myFadeListener=theListener;
	}
	
	

	
	/**
	 * Starts fully transparent; from 0 it reaches 255 after 128 calls (254, then 256 clamped).
	 */
	public final static void initFadeIn(FaderListener theListener) {
		SpriteList.SpriteFaderAlphaTarget = 255;
		SpriteList.SpriteFaderAlpha = 0;
		SpriteList.myFadeListener=theListener;
	}
	
	
	
	/**
	 * Draws a faint reflection of each sorted sprite with hasReflection set, at one eighth of its
	 * alpha (255 shifts to 31). The copy starts at y + 2h - 4, and the destination's second y is
	 * above its first, so the rect is vertically inverted. Whatever lies below the floor line
	 * (floorSprite.y + 24, offset) is trimmed by troffs, which moves the destination up and the
	 * source start down by the same amount. Every reflection goes through the pivot overload of
	 * the rotated draw, whatever rotate and pivot hold.
	 */
	public final static void renderSpritelistShining(Texture[] theBitmaps) {
		Sprite p;
		int ox, oy, troffs;
		int _h;
		
		
		for (int i = 0; i < sortedList.length; i++) {
			p = sortedList[i];
			
			if (p.deleted == false && p.hasReflection) {
				
				if (p.alpha>>3 > SpriteFaderAlpha && p.effectedByFader) {
					Render.setAlpha(SpriteFaderAlpha);
				} else {
					Render.setAlpha(p.alpha>>3);
				}
					
				ox = p.x+World.offsetX;
				oy = p.y+World.offsetY+(p.h*2)-4;
				
				
				_h = p.h;
				
				troffs = 0;
				// troffs stays 0 when oy is at or above the floor line.
				if (oy>(World.floorSprite.y+24)+World.offsetY) {
					troffs = oy-((World.floorSprite.y+24)+World.offsetY);
				}
				
				
				// Skips sprites with zero or negative height.
				if (_h>0) {
				
					Render.dest.set(ox, oy-troffs, ox+p.w, oy-troffs-_h); 
					Render.src.set(p.xOffset, p.yOffset+troffs, p.xOffset+p.w, p.yOffset+_h);
					
					Render.drawBitmapRotated(theBitmaps[p.spriteSet], Render.src, Render.dest, p.rotate, p.pivotX ,p.pivotY, p.flipX);	
				}
			}
		}
	}
	
	
	
	
	/**
	 * Draws one sprite at once, outside the pools, with the same alpha and draw-choice rules as
	 * renderList; grayscale is not reset afterwards.
	 */
	public final static void renderSprite(Sprite p, Texture[] theBitmaps) {
		int ox, oy;
		
		ox = p.x+World.offsetX;
		oy = p.y+World.offsetY;
		
		
		if (p.grayScale == true) {
			Render.setGrayscale(true);
		} else {
			Render.setGrayscale(false);
		}
		
		
		if (p.alpha > SpriteFaderAlpha && p.effectedByFader) {
			Render.setAlpha(SpriteFaderAlpha);
		} else {
			Render.setAlpha(p.alpha);
		}

		Render.dest.set(ox, oy, ox+p.w, oy+p.h);
		Render.src.set(p.xOffset, p.yOffset, p.xOffset+p.w, p.yOffset+p.h);
		
		if (p.rotate != 0) {
			if (p.pivotX != -1 && p.pivotY != -1) {
				Render.drawBitmapRotated(theBitmaps[p.spriteSet], Render.src, Render.dest, p.rotate,p.pivotX ,p.pivotY, p.flipX);
			} else {
				Render.drawBitmapRotated(theBitmaps[p.spriteSet], Render.src, Render.dest, p.rotate, p.flipX);	
			}
		} else if (p.size != 1) {
			Render.drawBitmapScaled(theBitmaps[p.spriteSet], Render.src, Render.dest, p.size, p.flipX);	
		} else {
			Render.drawBitmap(theBitmaps[p.spriteSet], p.flipX);
		}
	}
	
}
