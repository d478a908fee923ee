/*
 * Plays the start-up splash: a 16-pixel sprite strip fades in over white, animates and bounces
 * into place above a logo strip. initSplash must load the texture and reset the counters before
 * tickSplash runs each tick.
 */
package com.galsaria.questionnaire.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.galsaria.utils.Render;

public class uisplash {
	public static Texture splashImage;
	public static int splashFrame,splashAlpha,splashY,splashYSpeed;
	public static boolean splashDone;
	public static final void initSplash() {
		splashImage=new Texture(Gdx.files.internal("spl2.png"),true);
		splashFrame=0;
		splashDone=false;
		splashAlpha=0;
		splashY=0;
		splashYSpeed=-8;
	}

	public static final void tickSplash(int tick) {
		Render.drawPaint(255, 255, 255, 255);
		Render.setAlpha(splashAlpha);
		
		// Alpha climbs 32 per tick and clamps, reaching 255 on the eighth tick (7 x 32 = 224, then
		// 256 -> 255).
		if (!splashDone || splashAlpha<255) {
			splashAlpha+=32;
			if (splashAlpha>255) splashAlpha=255;
		}
		
		if (!splashDone) {
			if (tick%2==0) {
				splashFrame+=16;
				// Six frames (0..80) advance every second tick; the wrap to 96 marks splashDone.
				if (splashFrame==96) {
					splashFrame=0;
					splashDone=true;
				}
			}
		}
		
		if (splashYSpeed<6) {
			if (tick%2==0) splashYSpeed++;
		}
		splashY+=splashYSpeed;
		if (splashY>=0) {
			splashY=0;
			// Each landing reverses the falling speed at half strength, for example 6 -> -3, until
			// it halves to 0 and the sprite rests.
			splashYSpeed=-(splashYSpeed>>1);
		}
		
		Render.dest.set((Render.width>>1)-(64>>1),(Render.height>>1)-48+splashY,(Render.width>>1)-(64>>1)+64,(Render.height>>1)-48+splashY+64);
		Render.src.set(splashFrame,0,splashFrame+16,16);
		Render.drawBitmap(splashImage, false);
		
		Render.dest.set((Render.width>>1)-(122>>1),(Render.height>>1)+30,(Render.width>>1)-(122>>1)+122,(Render.height>>1)+56);
		Render.src.set(0,16,122,42);
		Render.drawBitmap(splashImage, false);
		
	}

}
