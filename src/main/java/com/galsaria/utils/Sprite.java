/*
 * A plain record for one drawable sprite, with flags for render pass, fading, reflection and
 * greyscale; init revives a slot, and clone copies another sprite into it.
 */
package com.galsaria.utils;

public class Sprite {
	
	public int x,y;
 	public int w,h;
 	public float size=1f;
 	public int xOffset,yOffset;
 	public int depth=0;
 	public int rotate;
 	/**
 	 * Starts true, so a new Sprite counts as unused until init or clone.
 	 */
 	public boolean deleted=true;
	public int alpha=255;
	public int renderPass=renderNormal;
 	public int pivotX=-1,pivotY=-1;
 	public boolean flipX=false;
 	public int spriteSet=0;
 	public int bottom;
 	public boolean effectedByFader=false;
 	public boolean hasReflection=false;
 	
 	public boolean grayScale=false;

 	public static final int renderFloor=0;
 	public static final int renderSorted=3;
 	public static final int renderNormal=4;
 	public static final int renderPostLight=10;

 	/**
 	 * Resets only the visual flags and marks the sprite live; position, rotation, pivot and
 	 * renderPass keep their old values.
 	 */
 	public void init() {
 		grayScale=false;
 		alpha=255;
 		size=1f;
 		deleted=false;
 		flipX=false;
 		effectedByFader=false;
 		hasReflection=false;
 		deleted=false;
 	}
 	
 	public void clone(Sprite sprite) {
 		this.x=sprite.x;
 		this.y=sprite.y;
 		this.w=sprite.w;
 		this.h=sprite.h;
 		this.flipX=sprite.flipX;
 		this.xOffset=sprite.xOffset;
 		this.yOffset=sprite.yOffset;
 		this.spriteSet=sprite.spriteSet;
 		this.renderPass=sprite.renderPass;
 		this.alpha=sprite.alpha;
 		this.rotate=sprite.rotate;
 		this.pivotX=sprite.pivotX;
 		this.pivotY=sprite.pivotY;
 		this.depth=sprite.depth;
 		// bottom is derived, not copied: y 10, h 32 and depth 4 give 46.
 		this.bottom=(sprite.y+sprite.h+sprite.depth);
 		this.effectedByFader=sprite.effectedByFader;
 		this.hasReflection=sprite.hasReflection;
 		
 		// The copy is live even if the source was deleted.
 		this.deleted=false;
 		this.size=sprite.size;

 		this.grayScale=sprite.grayScale;
 		
 	}
 	
	

 
}
