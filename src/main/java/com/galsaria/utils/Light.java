/*
 * Keeps a fixed pool of 1024 light records that the add methods fill and resetLights clears, and
 * draws the active ones as 128x128 regions of a single light sheet texture through the shared
 * Render.batch. initLights must run first, because it creates every pool entry and loads that
 * texture, and the other methods index the array without null checks. Each add call takes the
 * first inactive slot; when every slot is active the light is dropped without notice. render is
 * called once per pass: the normal pass draws every active light additively, and the volumetric
 * pass draws only lights flagged volumetric, with ordinary alpha blending.
 */
package com.galsaria.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.galsaria.questionnaire.Globals;
import com.galsaria.questionnaire.World;

public class Light {

	
	public final static int LightType_Up = 0;
	public final static int LightType_Right = 1;
	public final static int LightType_Down = 2;
	public final static int LightType_Left = 3;
	public final static int LightType_SphereTense = 4;
	public final static int LightType_Sphere = 5;
	public final static int LightType_SUN = 6;
	public final static int LightType_BEAM = 7;
	public final static int LightType_ROTATE = 8;
	public final static int LightType_LIGHTBEAM = 9;
	public final static int LightType_CLOUD1 = 10;

	
	
	/**
	 * Slots are reused rather than reallocated; an entry counts as free exactly while its active
	 * flag is false.
	 */
	public static Light[] myLights = new Light[1024];
	public static Texture mySprite;
	
	public static Color ambientColor = new Color();
	
	/**
	 * Holds one of the LightType_ constants; render picks the sheet region, anchor and rotation
	 * from it, and a value without its own case draws like LightType_Sphere.
	 */
	int lightType;
	float x,y;
	float red,green,blue,alpha;
	/**
	 * Radius in world units; the drawn square is 1.28 times this on each side.
	 */
	float distance;
	boolean active=false;
	/**
	 * Volumetric lights are drawn in both passes and get half their alpha in the normal pass.
	 */
	boolean volumetric;
	/**
	 * Rotation in degrees, read only by the ROTATE and LIGHTBEAM cases in render.
	 */
	float rotate;
	float width,height;
	
	public static final void initLights(String name) {
		
		for (int q=myLights.length-1; q>=0; q--) {
			myLights[q]=new Light();
			myLights[q].setActive(false);
		}
		// The true argument asks libGDX to build mipmaps for the sheet.
		mySprite=new Texture(Gdx.files.internal(name),true);
		
		Globals.debug("Lights initialised");
	
	}
	
	/**
	 * Deactivates without clearing the other fields; the next add overwrites them before the slot
	 * is drawn again.
	 */
	public static final void resetLights() {
		for (int q=0; q<myLights.length; q++) {
			myLights[q].setActive(false);
		}
	
	}
	
	/**
	 * Divides colour by six but keeps alpha, so (0.6, 0.6, 0.6, 1) becomes (0.1, 0.1, 0.1, 1).
	 */
	public static final void setAmbientLightDimmed(float r, float g, float b, float a) {
		ambientColor.set(r/6,g/6,b/6,a);
	}
	
	public static final void setAmbientLight(float r, float g, float b, float a) {
		ambientColor.set(r,g,b,a);
	}
	
	
	/**
	 * Only the upper bound of r, g and b is clamped; alpha and negative values are stored as
	 * given.
	 */
	public static final void addLight(int x, int y, float radius, int type, float r, float g, float b, float a, boolean vol) {
		
		if (r>1) r=1;
		if (g>1) g=1;
		if (b>1) b=1;
		
		// Linear scan for the first inactive slot; if none is found, free ends equal to the array
		// length and the guard below skips the add.
		int free=0;
		for (free=0; free<myLights.length; free++) {
			if (myLights[free].isActive()==false) {
				break;
			}
		}
		
		if (free<myLights.length) {
			myLights[free].setLightType(type);
			myLights[free].setPosition(x,y);
			myLights[free].setColor(r, g, b, a);
			myLights[free].setDistance(radius);
			myLights[free].setActive(true);
			myLights[free].volumetric=vol;
		}
		
	}
	

	/**
	 * Like addLight, but the type is fixed to LightType_ROTATE and rotate sets the spin in degrees
	 * about the light's own position.
	 */
	public static final void addLightRotate(int x, int y, float radius, float rotate, float r, float g, float b, float a, boolean vol) {
		
		if (r>1) r=1;
		if (g>1) g=1;
		if (b>1) b=1;
		
		int free=0;
		for (free=0; free<myLights.length; free++) {
			if (myLights[free].isActive()==false) {
				break;
			}
		}
		
		if (free<myLights.length) {
			myLights[free].setLightType(LightType_ROTATE);
			myLights[free].rotate=rotate;
			myLights[free].setPosition(x,y);
			myLights[free].setColor(r, g, b, a);
			myLights[free].setDistance(radius);
			myLights[free].setActive(true);
			myLights[free].volumetric=vol;
		}
		
	}

	/**
	 * Fixed to LightType_LIGHTBEAM and always volumetric, so these beams appear in both passes.
	 */
	public static final void addLightBeam(int x, int y, float radius, float rotate, float r, float g, float b, float a) {
		
		if (r>1) r=1;
		if (g>1) g=1;
		if (b>1) b=1;
		
		int free=0;
		for (free=0; free<myLights.length; free++) {
			if (myLights[free].isActive()==false) {
				break;
			}
		}
		
		if (free<myLights.length) {
			myLights[free].setLightType(LightType_LIGHTBEAM);
			myLights[free].rotate=rotate;
			myLights[free].setPosition(x,y);
			myLights[free].setColor(r, g, b, a);
			myLights[free].setDistance(radius);
			myLights[free].setActive(true);
			myLights[free].volumetric=true;
		}
		
	}

	public int getLightType() {
		return lightType;
	}
	public void setLightType(int lightType) {
		this.lightType = lightType;
	}
	public float getX() {
		return x;
	}
	public float getY() {
		return y;
	}
	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}
	/**
	 * Returns a new Color each call. The volumetric pass fixes alpha at 0.4; a volumetric light in
	 * the normal pass uses half its alpha, so 0.8 becomes 0.4.
	 */
	public Color getColor(boolean volumetricPass) {
		if (volumetricPass) {
			return new Color(red,green,blue,0.4f);
		}
		if (this.volumetric) {
			return new Color(red,green,blue,alpha/2);
		}
		return new Color(red,green,blue,alpha);
	}
	public void setColor(float r,float g,float b,float a) {
		this.red=r;
		this.green=g;
		this.blue=b;
		this.alpha=a;
	}
	public float getDistance() {
		return distance;
	}
	public void setDistance(float distance) {
		this.distance = distance;
	}
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	
	/**
	 * Opens and closes Render.batch itself, so it must be called while that batch is not drawing;
	 * the blend function it sets stays on the batch until Render.startBatch resets it.
	 */
	public static final void render(boolean volumetricPass) {

		Render.batch.begin();
		
		
		
		if (volumetricPass==false) {
			// SRC_ALPHA, ONE adds each light onto what is already drawn, so overlapping lights
			// brighten.
			Render.batch.setBlendFunction(GL20.GL_SRC_ALPHA,GL20.GL_ONE);
		}
		else {
			Render.batch.setBlendFunction(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);
			// This also sets Render.globalAlpha to 160 and changes the clear colour; later
			// Render.drawBitmap calls inherit that alpha unless it is set again.
			Render.setAlpha(160);
		}
		
	
		
		for (int q=0; q<myLights.length; q++) {
			if (myLights[q].isActive()) {
				// True for every active light in the normal pass, and only for volumetric lights
				// in the volumetric pass.
				if (myLights[q].volumetric==volumetricPass || !volumetricPass) {
					
					Render.batch.setColor(myLights[q].getColor(volumetricPass));
					float tempX=myLights[q].getX()+World.offsetX;
					float tempY=myLights[q].getY()+World.offsetY;
					
					switch (myLights[q].getLightType()) {
					
						case LightType_SphereTense:
							
							// Centring example: radius 100 gives a 128 square drawn from x-64,
							// y-64, so the light position lands at its centre.
							tempX=(tempX-((myLights[q].getDistance()*1.28f)/2f)); // virtual sprite is 1.28f larger than radius
							tempY=(tempY-((myLights[q].getDistance()*1.28f)/2f)); // virtual sprite is 1.28f larger than radius
							Render.batch.draw(mySprite, tempX, tempY, myLights[q].getDistance()*1.28f,myLights[q].getDistance()*1.28f, 256,0,128,128,false,true);
							break;
						
						case LightType_SUN:
							
							tempX=(tempX-((myLights[q].getDistance()*1.28f)/2f)); // virtual sprite is 1.28f larger than radius
							tempY=(tempY-((myLights[q].getDistance()*1.28f)/2f)); // virtual sprite is 1.28f larger than radius
							Render.batch.draw(mySprite, tempX, tempY, myLights[q].getDistance()*1.28f,myLights[q].getDistance()*1.28f, 128,128,128,128,false,true);
							break;
							
						case LightType_CLOUD1:
							
							tempX=(tempX-((myLights[q].getDistance()*1.28f)/2f)); // virtual sprite is 1.28f larger than radius
							tempY=(tempY-((myLights[q].getDistance()*1.28f)/2f)); // virtual sprite is 1.28f larger than radius
							Render.batch.draw(mySprite, tempX, tempY, myLights[q].getDistance()*1.28f,myLights[q].getDistance()*1.28f, 256,128,128,128,false,true);
							break;
							
						case LightType_Sphere:
						// default sits among the cases but only catches types with no case of
						// their own, including unknown values; those draw the sphere region at
						// 0,0.
						default:
							
							tempX=(tempX-((myLights[q].getDistance()*1.28f)/2f)); // virtual sprite is 1.28f larger than radius
							tempY=(tempY-((myLights[q].getDistance()*1.28f)/2f)); // virtual sprite is 1.28f larger than radius
							Render.batch.draw(mySprite, tempX, tempY, myLights[q].getDistance()*1.28f,myLights[q].getDistance()*1.28f, 0,0,128,128,false,true);
							break;
							
						case LightType_BEAM:
							
							tempX=(tempX-((myLights[q].getDistance()*1.28f)/2f)); // virtual sprite is 1.28f larger than radius
							tempY=(tempY-((myLights[q].getDistance()*1.28f)/2f)); // virtual sprite is 1.28f larger than radius
							Render.batch.draw(mySprite, tempX, tempY, myLights[q].getDistance()*1.28f,myLights[q].getDistance()*1.28f, 0,128,128,128,false,true);
							break;
							
						case LightType_Up:
							tempX=(tempX-((myLights[q].getDistance()*1.28f)/2f)); // virtual sprite is 1.28f larger than radius
							// Shifts by 0.92 of the radius instead of half the size: radius 100
							// draws from y-92 with height 128, so the light point sits 92 units
							// into the sprite rather than at its middle.
							tempY=(tempY-((myLights[q].getDistance()*0.92f))); // virtual sprite is 1.28f larger than radius
							Render.batch.draw(mySprite, tempX, tempY, myLights[q].getDistance()*1.28f,myLights[q].getDistance()*1.28f, 128,0,128,128,false,true);
							break;
						
						case LightType_ROTATE:
							// Origin (size/2, size) cancels the shift of size/2 and size, so the
							// rotation pivot is exactly the light position; radius 100 draws from
							// x-64, y-128 with origin 64,128.
							tempX=(tempX-((myLights[q].getDistance()*1.28f)/2f)); // virtual sprite is 1.28f larger than radius
							tempY=(tempY-((myLights[q].getDistance()*1.28f))); // virtual sprite is 1.28f larger than radius
							Render.batch.draw(mySprite, tempX, tempY, (myLights[q].getDistance()*1.28f)/2,(myLights[q].getDistance()*1.28f)  ,  (myLights[q].getDistance()*1.28f),(myLights[q].getDistance()*1.28f), 1,1,  myLights[q].rotate ,128,0,128,128,   false, true);
							break;
							
						case LightType_LIGHTBEAM:
							tempX=(tempX-((myLights[q].getDistance()*1.28f)/2f)); // virtual sprite is 1.28f larger than radius
							tempY=(tempY-((myLights[q].getDistance()*1.28f)     )); // virtual sprite is 1.28f larger than radius

							// Same pivot as ROTATE, but with x scale 0.5, so the beam is half as
							// wide as it is tall.
							Render.batch.draw(mySprite, tempX, tempY, (myLights[q].getDistance()*1.28f)/2,(myLights[q].getDistance()*1.28f)  ,  (myLights[q].getDistance()*1.28f),(myLights[q].getDistance()*1.28f), 0.5f,1,  myLights[q].rotate ,0,128,128,128,   false, true);
							
							break;
							
						case LightType_Right:
							
							tempX=(tempX-((myLights[q].getDistance()*1.28f)/2f)); // virtual sprite is 1.28f larger than radius
							tempY=(tempY-((myLights[q].getDistance()*1.28f))); // virtual sprite is 1.28f larger than radius
							// The Up region turned 90 degrees about the light position.
							Render.batch.draw(mySprite, tempX, tempY,   (myLights[q].getDistance()*1.28f)/2,(myLights[q].getDistance()*1.28f)  ,  (myLights[q].getDistance()*1.28f),(myLights[q].getDistance()*1.28f), 1,1,  90 , 128,0,128,128  ,false, true);
							break;
							
						case LightType_Down:

							tempX=(tempX-((myLights[q].getDistance()*1.28f)/2f)); // virtual sprite is 1.28f larger than radius
							// Shifted by +size and pivoted at origin (size/2, 0), so the 180
							// degree turn is about (x, y+size), e.g. y+128 for radius 100, not
							// about the light position.
							tempY=(tempY+((myLights[q].getDistance()*1.28f))); // virtual sprite is 1.28f larger than radius
							Render.batch.draw(mySprite, tempX, tempY,   (myLights[q].getDistance()*1.28f)/2,0 ,  (myLights[q].getDistance()*1.28f),(myLights[q].getDistance()*1.28f), 1,1,  180 , 128,0,128,128  ,false, true);
							break;
						
						case LightType_Left:
							
							tempX=(tempX-((myLights[q].getDistance()*1.28f)/2f)); // virtual sprite is 1.28f larger than radius
							tempY=(tempY-((myLights[q].getDistance()*1.28f))); // virtual sprite is 1.28f larger than radius
							// The Up region turned 270 degrees about the light position, mirroring
							// Right.
							Render.batch.draw(mySprite, tempX, tempY,  (myLights[q].getDistance()*1.28f)/2,(myLights[q].getDistance()*1.28f)  ,  (myLights[q].getDistance()*1.28f),(myLights[q].getDistance()*1.28f), 1,1,  270,128,0,128,128   ,false, true);
							break;
					}
				
				}
			}
		}
		
		
		Render.batch.end();
	}
	

}
