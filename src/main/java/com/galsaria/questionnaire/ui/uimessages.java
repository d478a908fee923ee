/*
 * A floating text popup: generateText launches it upward with a random sideways speed. Each update
 * applies gravity, and on reaching targetY it bounces, slows its drift, and counts itemDelay down
 * faster until the popup marks itself unused.
 */
package com.galsaria.questionnaire.ui;

import com.galsaria.questionnaire.Globals;

public class uimessages {
	public String myText;
	public int x, y;
	public int xSpeed, ySpeed;
	public int targetY;
	public int itemDelay;
	public boolean unused;
	
	public final void generateText(String theText) {
		myText=theText;
		itemDelay=256;
		ySpeed=-60;
		
		xSpeed=(Globals.getRandomForcedUnseeded(6)-3)<<3;
	}
	
	public final void update() {
		y+=ySpeed>>4;
		if (ySpeed<64) {
			ySpeed+=4;
		}
		x+=xSpeed>>4;
		
		if (y>targetY) {
			y=targetY;
			ySpeed=-16;
			if (xSpeed<0) {
				xSpeed+=4;
				if (xSpeed>=0) {
					xSpeed=0;
				}
			} else if (xSpeed>0) {
				xSpeed-=4;
				if (xSpeed<=0) {
					xSpeed=0;
				}
			}
			
			itemDelay-=8;
		}
		
		
		itemDelay-=8;
		if (itemDelay<=0) {
			itemDelay=0;
			unused=true;
		}
	}
	

}
