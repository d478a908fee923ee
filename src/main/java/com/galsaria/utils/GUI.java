/*
 * Immediate-mode GUI helpers for libGDX, drawn every frame. initGui loads one sprite sheet into
 * guiImage and creates eight font slots, which loadFont fills in order. Every widget draws
 * sub-rectangles of that sheet through Render and draws text through a single shared GlyphLayout,
 * and renderText turns '~' escapes into icons via renderButtonInfo and renderButton. The list
 * widgets are called in draw order: each compares the running counter menuSelectedItem2 with
 * menuSelectedItem and then advances the counter, and handleMenuSelection runs after them to move
 * the selection with up and down. Widgets read GameInput directly, and on activation they set its
 * lock flags or clear touchReleased so the same press is not acted on twice.
 */
package com.galsaria.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Align;
import com.galsaria.controller.GameInput;
import com.galsaria.questionnaire.Globals;
import com.galsaria.questionnaire.myCanvas;

import java.util.regex.Pattern;

public class GUI {

	/**
	 * Per-font metrics written only by calculateFont; its defaults are a width of 4, a sprite
	 * width of 6 and a y offset of font*8.
	 */
	private static int 		fontWidth,fontWidthSprite,fontYOffset;
	/**
	 * Number of filled slots in fonts, which is also the slot loadFont writes next. It stops at 8,
	 * the array size set by initGui, and renderText falls back to font 0 for any index at or above
	 * it.
	 */
	private static int 		fontLoadedCount;
	
	/**
	 * Sprite sheet that every src rectangle in this class refers to; renderButton returns -1 while
	 * it is null.
	 */
	public static Texture	guiImage;
	private static int		lastWidthCalculated;
	
	/**
	 * menuSelectedItem is the index of the selected list item, or -1 for none, and
	 * menuSelectedItem2 is the running index given to each list widget as it is drawn. buttonHover
	 * is -1 for no focus, or 0, 1 or 2 for the left, middle and right dialog button;
	 * renderHoverButton reuses the value 1.
	 */
	public static int avatarID,menuSelectedItem,menuSelectedItem2,buttonHover=-1;
	public static BitmapFont[] fonts;
	/**
	 * Shared by calculateWidth and renderText. Each call overwrites it, so getLastTextWidth and
	 * getLastTextHeight report whatever was laid out last.
	 */
	private static GlyphLayout layout;
	/**
	 * Appended after the option label and a colon by renderMenuOptionSelector.
	 */
	public static String menuSelectionTitle;
	public static boolean globalCentered;
	/**
	 * textCenter is a sentinel x value: passing it to renderText centres the text horizontally on
	 * the screen.
	 */
	public static int textCenter=-999,lastLineCount,lastLineWidth,fontScale=1;
	
	/**
	 * Must run before any drawing or loadFont. It loads the sheet with mipmaps, creates the shared
	 * layout and a fresh eight-slot font array, and sets the slot count to 0 so loadFont starts
	 * again at slot 0.
	 */
	public static final void initGui(String spriteMap) {
		GUI.globalCentered = false;
		GUI.guiImage = new Texture( Gdx.files.internal(spriteMap), true );
		GUI.avatarID = 0;

		GUI.layout = new GlyphLayout();
		
		GUI.fonts = new BitmapFont[8];
		
		GUI.fontLoadedCount = 0;
	}
	

	public static final void loadFont(String file, Color color, int fontSize, boolean doBorder, boolean doShadow) {
		// A ninth font is dropped without notice. Fonts are referred to by load order, so slot
		// numbers run from 0 to 7.
		if (GUI.fontLoadedCount == 8) {
			return;
		}

		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(file));

        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = fontSize;
        parameter.color=color;
        // flip makes FreeType produce glyphs for y-down drawing.
        parameter.flip=true;
        if(doShadow) {
        	parameter.shadowColor=Color.BLACK;
        	parameter.shadowOffsetX=1;
        	parameter.shadowOffsetY=1;
        }
        
        if(doBorder) {
        	parameter.borderColor=Color.BLACK;
        	parameter.borderWidth=1f;
        }
        
        parameter.spaceY=-2;
        
        GUI.fonts[GUI.fontLoadedCount] = generator.generateFont(parameter);
        // The generator is only needed while generating; the BitmapFont keeps its own glyph
        // textures.
        generator.dispose();
        // Enables libGDX colour markup such as [RED] inside strings drawn with this font.
        // renderText tints with white, so the baked colour and any markup colours show unchanged
        // apart from alpha.
        GUI.fonts[GUI.fontLoadedCount].getData().markupEnabled=true;
        
        GUI.fontLoadedCount++;
		
	}
	
	/**
	 * Draws a value bar: a '<', a 98-pixel dark track, an orange fill scaled to now/max, then a
	 * '>'. The fill is (96/max)*now pixels, and max is used as a divisor. For example now=5 and
	 * max=10 give 48, and a full bar is 96 wide, which leaves 2 pixels of track showing.
	 */
	private static final void renderBar(int x, int y, int now, int max) {
		renderText("<",0,x,y,16,0);
		Render.setARGB(255, 32, 32, 32);
		// The track starts 6 pixels right of the '<' glyph and 1 pixel lower; the '>' at x+98 then
		// uses y-1 to return to the caller's baseline.
		x+=6;y+=1;
		Render.fillRect(x, y, 98, 5);
		Render.setARGB(255, 240, 117, 8);
		Render.fillRect(x, y, (int)((96f/max)*now), 5);
		
		renderText(">",0,x+98,y-1,16,0);
	}

	/**
	 * Draws the icon for the key currently bound to keyboardConfig[button], optionally on a
	 * key-cap background. It returns the horizontal space used: 19 for Escape or Tab, 21 for F1 to
	 * F12, 11 for the rest, or -1 when no sheet is loaded.
	 */
	public static final int renderButton(int x, int y, int button, boolean drawBack) {
		if (GUI.guiImage == null) {
			Globals.debug("[ERROR]GUI: Image not initialised, make sure to call GUI.initGui()");
			return -1;
		}

		int add;
		if(GameInput.keyboardConfig[button]==Input.Keys.ESCAPE || GameInput.keyboardConfig[button]==Input.Keys.TAB) {
			if(drawBack) {
				Render.dest.set(x, y-1, x + 19, y + 8);
				Render.src.set(160, 23, 179, 32);
				Render.drawBitmap(GUI.guiImage,false);
			}
			if(GameInput.keyboardConfig[button]==Input.Keys.ESCAPE) {
				Render.dest.set(x, y-1, x + 18, y + 8);
				Render.src.set(60, 23, 78, 32);
			} else {
				Render.dest.set(x, y-1, x + 18, y + 8);
				Render.src.set(189, 23, 207, 32);
			}
			Render.drawBitmap(GUI.guiImage,false);
			return 19;
		} else if(GameInput.keyboardConfig[button]==Input.Keys.ENTER) {
			if(drawBack) {
				Render.dest.set(x, y-1, x + 9, y + 8);
				Render.src.set(40, 23, 49, 32);
				Render.drawBitmap(GUI.guiImage,false);
			}
			Render.dest.set(x + 1, y + 1, x + 7, y + 8);
			Render.src.set(152, 25, 158, 32);
			Render.drawBitmap(GUI.guiImage,false);
		} else if(GameInput.keyboardConfig[button]==Input.Keys.LEFT) {
			if(drawBack) {
				Render.dest.set(x, y-1, x + 9, y + 8);
				Render.src.set(40, 23, 49, 32);
				Render.drawBitmap(GUI.guiImage,false);
			}
			Render.dest.set(x + 3, y+1, x + 7, y + 6);
			Render.src.set(129, 25, 133, 30);
			Render.drawBitmap(GUI.guiImage,false);
		} else if(GameInput.keyboardConfig[button]==Input.Keys.RIGHT) {
			if(drawBack) {
				Render.dest.set(x, y-1, x + 9, y + 8);
				Render.src.set(40, 23, 49, 32);
				Render.drawBitmap(GUI.guiImage,false);
			}
			Render.dest.set(x + 3, y+1, x + 7, y + 6);
			Render.src.set(135, 25, 139, 30);
			Render.drawBitmap(GUI.guiImage,false);
		} else if(GameInput.keyboardConfig[button]==Input.Keys.UP) {
			if(drawBack) {
				Render.dest.set(x, y-1, x + 9, y + 8);
				Render.src.set(40, 23, 49, 32);
				Render.drawBitmap(GUI.guiImage,false);
			}
			
			Render.dest.set(x + 2, y+2, x + 7, y + 6);
			Render.src.set(179, 23, 184, 27);
			Render.drawBitmap(GUI.guiImage,false);
		} else if(GameInput.keyboardConfig[button]==Input.Keys.DOWN) {
			if(drawBack) {
				Render.dest.set(x, y-1, x + 9, y + 8);
				Render.src.set(40, 23, 49, 32);
				Render.drawBitmap(GUI.guiImage,false);
			}

			Render.dest.set(x + 2, y+2, x + 7, y + 6);
			Render.src.set(179, 28, 184, 32);
			Render.drawBitmap(GUI.guiImage,false);
		} else if(GameInput.keyboardConfig[button]>=Input.Keys.F1 && GameInput.keyboardConfig[button]<=Input.Keys.F12) {
			if(drawBack) {
				Render.dest.set(x, y-1, x + 19, y + 8);
				Render.src.set(160, 23, 179, 32);
				Render.drawBitmap(GUI.guiImage,false);
			}
			// "F" followed by the function key number
			Render.dest.set(x + 2, y + 1, x + 7, y + 8);
			Render.src.set(30, 16, 35, 23);
			Render.drawBitmap(GUI.guiImage,false);
			
			// libGDX numbers F1 to F12 consecutively, so the offset is 6 pixels per key. The
			// number glyph starts at 162, which is the digit column 156+6, so F1 takes digit 1's
			// column and F3 takes 174, digit 3's.
			add=(GameInput.keyboardConfig[button]-Input.Keys.F1)*6;
			Render.dest.set(x + 8, y + 1, x + 14, y + 8);
			Render.src.set(add + 162, 16, add + 167, 23);
			Render.drawBitmap(GUI.guiImage,false);
			return 21;
		} else {
			
			// Other keys draw the first character of libGDX's key name. Letters A to Z come from
			// 6-pixel columns starting at x=0, so 'C' (67) reads 12..17. Digits start at x=156, so
			// '3' reads 174..179. A name such as "Space" shows as its capital S; any other first
			// character draws only the background but still returns 11.
			int character = Input.Keys.toString(GameInput.keyboardConfig[button]).charAt(0);
			if(drawBack) {
				Render.dest.set(x, y-1, x + 9, y + 8);
				Render.src.set(40, 23, 49, 32);
				Render.drawBitmap(GUI.guiImage,false);
			}
			
			//check for capitalized letter?
			if(character>=65 && character<=90) {
				character-=65;
				Render.dest.set(x + 2, y + 1, x + 7, y + 8);
				add=(character*6);
				Render.src.set(add, 16, add + 5, 16 + 7);
				Render.drawBitmap(GUI.guiImage,false);
			} else if(character>=48 && character<=57) {
				character-=48;
				Render.dest.set(x + 2, y + 1, x + 7, y + 8);
				add=156+(character*6);
				Render.src.set(add, 16, add + 5, 16 + 7);

				Render.drawBitmap(GUI.guiImage,false);
			}
		}
		
		return 11;
	}

	/**
	 * Sets fontWidth, fontWidthSprite and fontYOffset for a font index, and unlisted fonts keep
	 * the defaults. Font 1 gives offset 8, width 4 and sprite 6. Font 3 overrides the offset to 32
	 * instead of 24, while font 7's 56 equals 7*8.
	 */
	public static final void calculateFont(int font) {
		
		GUI.fontYOffset=font*8;
		GUI.fontWidth=4;
		GUI.fontWidthSprite=6;
		
		if(font==3) {
			GUI.fontYOffset=32;
			GUI.fontWidth=7;
			GUI.fontWidthSprite=7;
		} else if(font==2) {
			GUI.fontWidth=6;
			GUI.fontWidthSprite=6;
		} else if(font==4) {
			GUI.fontWidth=7;
			GUI.fontWidthSprite=7;
		} else if(font==5 || font==6) {
			GUI.fontWidth=5;
			GUI.fontWidthSprite=6;
		} else if(font==7) {
			GUI.fontWidth=10;
			GUI.fontWidthSprite=12;
			GUI.fontYOffset=56;
		}
	}
	
	/**
	 * Lays the text out on one line (no wrap, target width 2800) in fonts[font] and returns its
	 * width as an int. Unlike renderText there is no fallback, so font must name a loaded slot. It
	 * also replaces the shared layout's contents.
	 */
	public static final int calculateWidth(String text, int font) {
		GUI.layout.setText(GUI.fonts[font], text, 0, text.length(), Color.WHITE, 2800, Align.left, false, "");
		return (int)GUI.layout.width;
	}
	
	/**
	 * Height of whatever calculateWidth or renderText laid out last, in whole pixels.
	 */
	public static final int getLastTextHeight() {
		return (int)GUI.layout.height;
	}
	
	public static final int getLastTextWidth() {
		return (int)GUI.layout.width;
	}
	
	/**
	 * Global switch read by every later renderText call until it is changed; it has no effect on
	 * text placed with textCenter.
	 */
	public static final void setCentered(boolean doCentering) {
		GUI.globalCentered=doCentering;
	}
	
	// the extra argument is ignored, the last one is the font
	public static final void renderText(String text, int carriagePos, int x, int y, int maxWidth, int alpha, int font) {
		renderText(text,carriagePos,x,y,maxWidth,font);
	}

	// alpha and colour are ignored
	public static final void renderText(String text, int carriagePos, int x, int y, int maxWidth, int alpha, int colour, int font) {
		renderText(text,carriagePos,x,y,maxWidth,font);
	}
	
	/**
	 * Draws text at x,y, wrapped to maxWidth and starting at index carriagePos, using fonts[font],
	 * or font 0 if that slot is not loaded. Text containing '~' is split into runs with icons
	 * between them, and carriagePos is then ignored.
	 */
	public static final void renderText(String text, int carriagePos, int x,int y, int maxWidth, int font) {
		int alignment=Align.left;
		boolean wrap=true;
		// Lines are centered inside maxWidth when setCentered(true) is in effect; otherwise, and
		// when x is textCenter (which centers x itself below), they are left-aligned.
		if(x==GUI.textCenter || !GUI.globalCentered) {
			alignment=Align.left;
		} else {
			alignment=Align.center;
		}
		
		if(myCanvas.useScifi && font==0) {
			y-=4;
		}
		
		if(font>=GUI.fontLoadedCount) {
			font=0;
		}
		
		// The icons drawn below take their source from guiImage, so Render's batch is restarted on
		// that texture whenever another one is current.
		if(Render.globalTexture!=GUI.guiImage) {
			Render.endBatch();
			Render.startBatch(GUI.guiImage);
		}
		
		
		if(x==GUI.textCenter) {
			// Half the screen width minus half the text width: with Render.width 320 and text 100
			// wide, x becomes 110. The measurement uses the clamped font.
			x=(Render.width>>1)-(calculateWidth(text,font)>>1);
		}

		if(text.indexOf("~")>=0)
		{
			// "~4 to continue" splits into "" and "4 to continue": the empty first run draws
			// nothing, then '4' selects the action-key icon and " to continue" follows it. Each
			// run after a '~' must have at least one character, because its first character is
			// always read as the icon code. A trailing '~' yields no run, since split drops
			// trailing empty strings.
			String[] stringlets = text.split("~");
			for(int i=0;i<stringlets.length;i++)
			{
				if( i > 0 )
				{
					//render button icons?
					int key=stringlets[i].charAt(0);
					stringlets[i]=stringlets[i].substring(1);
					// renderButtonInfo returns the advance for the icon, or 0 for an unknown code,
					// so the next run starts right after it.
					x+=GUI.renderButtonInfo(x,y, key);
				}
				// The white tint keeps the font's baked colour and applies only
				// Render.globalAlpha, scaled from 0..255 to 0..1.
				fonts[font].setColor(1f, 1f, 1f, Render.globalAlpha/255f);
				GUI.layout.setText(GUI.fonts[font], stringlets[i], 0, stringlets[i].length(), fonts[font].getColor(), maxWidth, alignment, wrap, null);
				Render.setAlpha(Render.globalAlpha);
				GUI.fonts[font].draw(Render.batch,GUI.layout, x,y);
				// Runs are chained left to right by their laid-out width. If a run wraps, that
				// width is its widest line, not the end of its last line.
				x+=GUI.layout.width;
			}
		}
		else
		{
			GUI.fonts[font].setColor(1f, 1f, 1f, Render.globalAlpha/255f);
			// Only this path honours carriagePos, laying out the text from that index to the end.
			GUI.layout.setText(GUI.fonts[font], text, carriagePos, text.length(), GUI.fonts[font].getColor(), maxWidth, alignment, wrap, null);
			Render.setAlpha(Render.globalAlpha);
			GUI.fonts[font].draw(Render.batch,GUI.layout, x,y);
		}
	}
	
	
	/**
	 * Draws a 112x12 menu strip from the sheet. An unselected row gets a black fill with the strip
	 * drawn at alpha 90 on top. Alpha is left at 255 in both cases.
	 */
	public static final void renderMenuBar(int x, int y, int width, boolean isSelected) {
		if(isSelected) {
			Render.setAlpha(255);
			Render.dest.set(x,y-1,x+112,y+11);
			Render.src.set(0, 90, 112, 102);
			Render.drawBitmap(guiImage,false);
		} else {
			Render.setARGB(255, 0, 0, 0);
			Render.fillRect(x,y-1,112,11);
			Render.setAlpha(90);
			Render.dest.set(x,y-1,x+112,y+11);
			Render.src.set(0, 90, 112, 102);
			Render.drawBitmap(guiImage,false);
		}
		Render.setAlpha(255);
	}
	
	
	/**
	 * One selectable menu row with an 80-pixel-wide hit area. It takes index menuSelectedItem2,
	 * updates menuSelectedItem from touch and mouse, draws the bar and label, calls selectListener
	 * on activation and finally advances the counter.
	 */
	public static final void renderMenuOptionThin(String option, int x, int y, GUIListener selectListener) {
		// A touch release inside the row (from 4 pixels above y to 14 below) selects it if it is
		// not already selected; on a touchscreen every other case clears the selection.
		if( GameInput.touchReleased && GameInput.touchX >= x && GameInput.touchX <= x + 80 &&
				GameInput.touchY >= y - 4 && GameInput.touchY <= y + 14 &&
				GUI.menuSelectedItem != GUI.menuSelectedItem2 && GameInput.touchReleased )
		{
			GUI.menuSelectedItem = GUI.menuSelectedItem2;
		}
		else if ( GameInput.isTouchscreen )
		{
			GUI.menuSelectedItem = -1;
		}

		// With a mouse, leaving the row clears the selection only when this row held it, so rows
		// drawn later do not undo a hover on an earlier row.
		if( GameInput.cursorX >= x && GameInput.cursorX <= x + 80 && 
				GameInput.cursorY >= y - 1 && GameInput.cursorY <= y + 10 )
		{
			GUI.menuSelectedItem = GUI.menuSelectedItem2;
		} else if ( GameInput.isMouse ) {
			if ( GUI.menuSelectedItem == GUI.menuSelectedItem2 )
			{
				GUI.menuSelectedItem = -1;
			}
		}
		
		GUI.renderMenuBar(x, y, 112, (GUI.menuSelectedItem == GUI.menuSelectedItem2) );
		
		if( GUI.menuSelectedItem != GUI.menuSelectedItem2 )
		{
			Render.setAlpha( 128 );
		}
		GUI.renderText(option,0,x+4, y, Render.width, 0);
		
		

		Render.setAlpha(255);

		// User has pressed the button..
		if( GUI.menuSelectedItem == GUI.menuSelectedItem2 &&
				( ( GameInput.gamepads[0].buttonPressed[GameInput.gpButtonA] && ! GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA] ) ||
				( GameInput.isTouchscreen && GameInput.touchReleased ) ||
				( GameInput.mbLeft && ! GameInput.mbLeftLocked ) ||
				( GameInput.keyboardPressed[GameInput.kbAction] && ! GameInput.keyboardLocked[GameInput.kbAction] ) ) )
		{
			// Consumes the input that fired. Clearing touchReleased and locking the key or button
			// keeps later widgets in this frame from acting on the same press.
			GameInput.touchReleased = false;
			if ( GameInput.mbLeft )
			{
				GameInput.mbLeftLocked = true;
			}
			if ( GameInput.keyboardPressed[GameInput.kbAction] )
			{
				GameInput.keyboardLocked[GameInput.kbAction] = true;
			}
			else if ( GameInput.gamepads[0].buttonPressed[GameInput.gpButtonA] )
			{
				GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA] = true;
			}

			Audio.playUISelect();

			// Selection returns to the first row after a choice, before the listener runs, so the
			// listener can set a different one.
			GUI.menuSelectedItem = 0;
			
			selectListener.onSelected();
		}

		// Runs even when the row fired, so each row advances the index exactly once.
		++GUI.menuSelectedItem2;
	}
	
	
	/**
	 * A row with a bar showing now out of max, where left and right adjust the value through
	 * listener.onPrevious and onNext. The touch area is 160 wide and 26 tall from y. Its left 24
	 * pixels decrease the value, and x+98 to x+120 increases it.
	 */
	public static final void renderMenuOptionProgress(String option, int x, int y, int now, int max, GUIListener listener) {
		boolean modifyLeft=false,modifyRight=false;
		
		boolean isSelected;
		// Are we hovering the mouse over?

		if( GameInput.touchReleased &&
				x <= GameInput.touchX && x + 160 >= GameInput.touchX )
		{
			if( y <= GameInput.touchY && y + 26 >= GameInput.touchY )
			{
				// A touch inside the row is consumed here, so later widgets in this frame do not
				// see it.
				GameInput.touchReleased = false;

				if ( GUI.menuSelectedItem != GUI.menuSelectedItem2 )
				{
					GUI.menuSelectedItem = GUI.menuSelectedItem2;
				}
				
				if ( GameInput.touchX >= x && GameInput.touchX <= x + 24 )
				{
					modifyLeft = true;
				}
				if ( GameInput.touchX >= x + 98 && GameInput.touchX <= x + 120 )
				{
					modifyRight=true;
				}
			}
		}
		
		
		// The mouse decrease zone (the first 20 pixels) is narrower than the touch one. Each click
		// locks the left button, so holding it down steps only once.
		if ( GameInput.isMouse )
		{
			if ( GameInput.cursorX >= x && GameInput.cursorX <= x + 160 &&
					GameInput.cursorY >= y - 1 && GameInput.cursorY <= y + 10 )
			{
				GUI.menuSelectedItem = GUI.menuSelectedItem2;
				
				if ( GameInput.cursorX >= x && GameInput.cursorX <= x + 20 )
				{
					if ( GameInput.mbLeft && ! GameInput.mbLeftLocked )
					{
						GameInput.mbLeftLocked = true;
						modifyLeft = true;
					}
				}

				if ( GameInput.cursorX >= x + 98 && GameInput.cursorX <= x + 120 )
				{
					if ( GameInput.mbLeft && ! GameInput.mbLeftLocked )
					{
						GameInput.mbLeftLocked = true;
						modifyRight = true;
					}
				}
				
			}
			else
			{
				// Here the mouse being outside clears the selection whichever row held it, unlike
				// renderMenuOptionThin.
				GUI.menuSelectedItem = -1;					
			}
		}

		isSelected= (GUI.menuSelectedItem == GUI.menuSelectedItem2);
		
		GUI.renderMenuBar(x, y, 112, isSelected);
		
		Render.setAlpha(255);
		renderBar(x+2,y,now,max);
		if(!isSelected) {
			Render.setAlpha(128);
		}

		GUI.renderText(option,0,x+4, y, Render.width, 0);
		
		Render.setAlpha(255);

		
		// Keyboard and gamepad left or right act only on the selected row; the touch and mouse
		// zones set the same flags above.
		if(isSelected) {
			
			if(GameInput.anyLeftPressed(true, true)) {
				modifyLeft=true;
			}
			if(GameInput.anyRightPressed(true, true)) {
				modifyRight=true;
			}
			
			
			// The bounds stop at the ends: with now equal to max, a right press does nothing and
			// plays no sound. The row only reports the request; the value shown is whatever the
			// caller passes next time.
			if(modifyLeft && now>0) {
				Audio.playUISelect();
				listener.onPrevious();
			}
			if(modifyRight && now<max) {
				Audio.playUISelect();
				listener.onNext();
			}
		}

		++GUI.menuSelectedItem2;
	}
	
	/**
	 * A row that cycles through choices. It draws "< option:menuSelectionTitle >" and calls
	 * listener.onPrevious or onNext with no bound and no sound, so limits and wrapping are up to
	 * the listener. The touch area is 112 wide and 26 tall, with its right zone at x+98 to x+124.
	 * The mouse area is 160 wide, with zones at 0 to 24 and 98 to 112.
	 */
	public static final void renderMenuOptionSelector(String option, int x, int y, GUIListener listener) {
		boolean modifyLeft=false,modifyRight=false;
		

		boolean isSelected;
		// Are we hovering the mouse over?

		if( GameInput.touchReleased &&
				x <= GameInput.touchX && x + 112 >= GameInput.touchX )
		{
			if( y <= GameInput.touchY && y + 26 >= GameInput.touchY )
			{
				GameInput.touchReleased = false;

				if ( GUI.menuSelectedItem != GUI.menuSelectedItem2 )
				{
					GUI.menuSelectedItem = GUI.menuSelectedItem2;
				}
				
				if ( GameInput.touchX >= x && GameInput.touchX <= x + 24 )
				{
					modifyLeft = true;
				}
				if ( GameInput.touchX >= x + 98 && GameInput.touchX <= x + 124 )
				{
					modifyRight=true;					
				}
			}
		}
		
		
		if ( GameInput.isMouse )
		{
			if ( GameInput.cursorX >= x && GameInput.cursorX <= x + 160 &&
					GameInput.cursorY >= y - 1 && GameInput.cursorY <= y + 10 )
			{
				GUI.menuSelectedItem = GUI.menuSelectedItem2;
				
				if ( GameInput.cursorX >= x && GameInput.cursorX <= x + 24 )
				{
					if ( GameInput.mbLeft && ! GameInput.mbLeftLocked )
					{
						GameInput.mbLeftLocked = true;
						modifyLeft = true;
					}
				}

				if ( GameInput.cursorX >= x + 98 && GameInput.cursorX <= x + 112 )
				{
					if ( GameInput.mbLeft && ! GameInput.mbLeftLocked )
					{
						GameInput.mbLeftLocked = true;
						modifyRight = true;
					}
				}
				
			}
			else
			{
				GUI.menuSelectedItem = -1;					
			}
		}

		isSelected = ( GUI.menuSelectedItem == GUI.menuSelectedItem2);
		
		
		GUI.renderMenuBar(x, y, 112, isSelected);
		
		if(GUI.menuSelectedItem != GUI.menuSelectedItem2) {
			Render.setAlpha(128);
		}

		// menuSelectionTitle is read at draw time, so it must hold this row's current choice when
		// the call is made.
		GUI.renderText("< "+option+":"+GUI.menuSelectionTitle,0,x+4, y, Render.width, 0);

		GUI.renderText(">",0,x+106, y, Render.width, 0);
		
		Render.setAlpha(255);

		
		if(isSelected) {
			
			if(GameInput.anyLeftPressed(true, true)) {
				modifyLeft=true;
			}
			if(GameInput.anyRightPressed(true, true)) {
				modifyRight=true;
			}
			
			
			if(modifyLeft) {
				listener.onPrevious();
			}
			if(modifyRight) {
				listener.onNext();
			}
		}

		++GUI.menuSelectedItem2;
	}


	
	/**
	 * Keyboard and gamepad menus start on item which; with a touchscreen or mouse, nothing is
	 * selected until the pointer picks a row.
	 */
	public static final void setDefaultSelected(int which) {
		GUI.menuSelectedItem=which;
		if(GameInput.isTouchscreen || GameInput.isMouse) {
			GUI.menuSelectedItem=-1;
		}
	}

	
	/**
	 * Index of the first '|' at or after pos, or the text length when there is none. For "ab|cd",
	 * pos 0 gives 2 and pos 3 gives 5.
	 */
	public static final int findNextLineBreak(String text,int pos) {
		char[] textChar=text.toCharArray();
		while(pos<textChar.length && textChar[pos]!='|') {
			pos++;
		}
		
		if(pos<textChar.length) {
			return pos;
		}
		
		return textChar.length;
	}
	
	
	public static final void fetchPossibleLength(String text, int from) {
		
	}
	
	/**
	 * Removes each '^' together with the two characters after it; Pattern.quote is needed because
	 * ^ is a regex anchor. "a^12bc" splits into "a" and "12bc" and becomes "abc". A part of one
	 * character is dropped whole, and a trailing '^' leaves nothing because split drops trailing
	 * empty strings.
	 */
	public static final  String stripFontInfo(String text) {
		String[] parts=text.split(Pattern.quote("^"));
		
		String newText=parts[0];
		for(int i=1;i<parts.length;i++) {
			if(parts[i].length()>1) {
				newText+=parts[i].substring(2);
			}
		}
		
		return newText;
	}
	

	/**
	 * Draws the icon for a '~' code character at x,y and returns how far the following text should
	 * move. Each directly drawn sprite returns its width plus 2. Codes '4', '5' and '6' show the
	 * keys bound to action, drop and cancel via renderButton, and an unknown code draws nothing
	 * and returns 0.
	 */
	public static final int renderButtonInfo(int x, int y, int info)
	{
		int width=7;
		switch ( info )
		{
		case '4':
			width=GUI.renderButton(x,y,GameInput.kbAction, true);
			break;

		case '5':
			width=GUI.renderButton(x,y,GameInput.kbDrop, true);
			break;

		case '6':
			width=GUI.renderButton(x,y,GameInput.kbCancel, true);
			break;

		case '0':
			Render.dest.set(x, y-1, x + 9, y + 8);
			Render.src.set(0, 23, 9, 32);
			Render.drawBitmap(GUI.guiImage,false);
			width=11;
			break;

		case '1':
			Render.dest.set(x, y-1, x + 9, y + 8);
			Render.src.set(10, 23, 19, 32);
			Render.drawBitmap(GUI.guiImage,false);		
			width=11;
			break;

		case '2':
			Render.dest.set(x, y-1, x + 9, y + 8);
			Render.src.set(20, 23, 29, 32);
			Render.drawBitmap(GUI.guiImage,false);		
			width=11;
			break;

		case 'T':
			Render.dest.set(x, y-1, x + 19, y + 6);
			Render.src.set(89, 24, 108, 31);
			Render.drawBitmap(GUI.guiImage,false);
			width=21;
			break;

		case '3':
			Render.dest.set(x, y-1, x + 9, y + 8);
			Render.src.set(30, 23, 39, 32);
			Render.drawBitmap(GUI.guiImage,false);		
			width=11;
			break;

		case 'B':
			Render.dest.set(x, y-1, x + 9, y + 8);
			Render.src.set(247, 23, 256, 32);
			Render.drawBitmap(GUI.guiImage,false);		
			width=11;
			break;

		case 'D':
			Render.dest.set(x, y-1, x + 9, y + 8);
			Render.src.set(141, 23, 150, 32);
			Render.drawBitmap(GUI.guiImage,false);		
			width=11;
			break;

		case 'C':
			Render.dest.set(x, y+1, x + 6, y + 7);
			Render.src.set(216, 23, 222, 29);
			Render.drawBitmap(GUI.guiImage,false);		
			width=8;
			break;

		case 'P':
			Render.dest.set(x, y-1, x + 9, y + 8);
			Render.src.set(237, 23, 246, 32);
			Render.drawBitmap(GUI.guiImage,false);		
			width=11;
			break;

		case '[':
			Render.dest.set(x, y, x + 8, y + 5);
			Render.src.set(237, 24, 245, 29);
			Render.drawBitmap(GUI.guiImage,false);		
			width=10;
			break;

		case ']':
			Render.dest.set(x, y, x + 9, y + 5);
			Render.src.set(227, 24, 236, 29);
			Render.drawBitmap(GUI.guiImage,false);		
			width=11;
			break;

		case '9':
			Render.dest.set(x, y, x + 5, y + 6);
			Render.src.set(123, 25, 128, 31);
			Render.drawBitmap(GUI.guiImage,false);		
			width=7;
			break;

		case 'l':
			Render.dest.set(x, y, x + 5, y + 6);
			Render.src.set(129, 27, 134, 33);
			Render.drawBitmap(GUI.guiImage,false);		
			width=7;
			break;

		case 'r':
			Render.dest.set(x, y, x + 5, y + 6);
			Render.src.set(135, 27, 140, 33);
			Render.drawBitmap(GUI.guiImage,false);		
			width=7;
			break;

		case 'd':
			Render.dest.set(x, y, x + 5, y + 5);
			Render.src.set(179, 28, 184, 33);
			Render.drawBitmap(GUI.guiImage,false);		
			width=7;
			break;

		case 'u':
			Render.dest.set(x, y, x + 5, y + 5);
			Render.src.set(179, 23, 184, 28);
			Render.drawBitmap(GUI.guiImage,false);		
			width=7;
			break;

		case 'w':
			Render.dest.set(x, y-1, x + 9, y + 8);
			Render.src.set(269, 38, 278, 47);
			Render.drawBitmap(GUI.guiImage,false);		
			width=11;
			break;

		case 'x':
			Render.dest.set(x, y-1, x + 9, y + 8);
			Render.src.set(278, 38, 287, 47);
			Render.drawBitmap(GUI.guiImage,false);		
			width=11;
			break;

		case 'y':
			Render.dest.set(x, y-1, x + 9, y + 8);
			Render.src.set(260, 38, 269, 47);
			Render.drawBitmap(GUI.guiImage,false);		
			width=11;
			break;

		case 'z':
			Render.dest.set(x, y-1, x + 9, y + 8);
			Render.src.set(287, 38, 295, 47);
			Render.drawBitmap(GUI.guiImage,false);		
			width=11;
			break;

		default:
			width=0;
		}

		return width;
	}

	/**
	 * Draws a dialog panel with a message and up to three buttons, and calls
	 * clickListener.onButtonLeft, onButtonMid or onButtonRight when one is pressed. Keyboard and
	 * gamepad focus is held in buttonHover (0 left, 1 middle, 2 right). A missing button is given
	 * as null or an empty string.
	 */
	public static final void renderDialog(String message, int bodyCarriagePos, int x, int y, String leftButton, String midButton, String rightButton, GUIListener clickListener) {

		Render.dest.set(x, y, x + 158, y + 48);
		Render.src.set(0, 171, 158, 219);
		Render.drawBitmap(GUI.guiImage,false);
		
		// With only a middle button, focus goes straight to it. This test uses "".equals, so null
		// strings do not count here.
		if("".equals(leftButton) && "".equals(rightButton)) {
			GUI.buttonHover = 1;
		}
		
		// Uses the overload that drops its alpha argument; the body wraps at 152 pixels inside the
		// 158-pixel panel.
		GUI.renderText(message, bodyCarriagePos, x + 4, y+5, 152, 4, 0);

		// With no focus yet, focus becomes the left button once anyButtonX(false, false) reports
		// false.
		if(GUI.buttonHover<0) {
			if(!GameInput.anyButtonX(false, false)) {
				GUI.buttonHover=0;
			}
		} else {
			// Moving left skips an empty middle and lands on the middle when the left is empty.
			// With left "yes", no middle and right "no", focus 2 goes to 1, skips to 0 and stays
			// there.
			if(GameInput.anyLeftPressed(true, true)) {
				GUI.buttonHover--;
				
				if(GUI.buttonHover<0) GUI.buttonHover=0;
				if(GUI.buttonHover==1 && (midButton==null || midButton.isEmpty())) GUI.buttonHover--;
				if(GUI.buttonHover==0 && (leftButton==null || leftButton.isEmpty())) GUI.buttonHover=1;
			}
			// Moving right mirrors this: from 0 it skips an empty middle to 2, caps at 2, and
			// falls back to 1 when there is no right button.
			if(GameInput.anyRightPressed(true, true)) {
				GUI.buttonHover++;
				if(GUI.buttonHover==1 && (midButton==null || midButton.isEmpty())) GUI.buttonHover++;
				if(GUI.buttonHover>2) GUI.buttonHover=2;
				if(GUI.buttonHover==2 && (rightButton==null || rightButton.isEmpty())) GUI.buttonHover=1;
			}
		}
		
		// On a touchscreen there is no focus, so the button blocks below run for every button and
		// the touch position decides which fires.
		if(GameInput.isTouchscreen) {
			GUI.buttonHover=-1;
		}

		int buttonX,buttonY;
		
		// The left button sits 25 pixels in from the panel's left edge and 35 down from its top.
		// On a touchscreen the buttons move to a bar 24 pixels above the screen bottom, with the
		// left one at x=10 and the right one at width-41.
		buttonX=(x+79-54);
		buttonY=(y + 35);

		if ( GameInput.isTouchscreen )
		{
			buttonX= 10;
			buttonY=Render.height - 24;
		}

		if( leftButton != null && !leftButton.isEmpty() )
		{
			// The hover test covers 30x14 from the button's top; the click tests below use a
			// taller zone, from 8 pixels above buttonY to 20 below it.
			if( GameInput.cursorX >= buttonX &&
				GameInput.cursorX <= buttonX + 30 &&
				GameInput.cursorY >= buttonY &&
				GameInput.cursorY <= buttonY + 14 )
			{
				if ( GUI.buttonHover != 0 )
				{
					GUI.buttonHover = 0;
					Audio.playUISelect();
				}
			}
			else if ( GameInput.isMouse )
			{
				if ( GUI.buttonHover == 0 )
				{
					GUI.buttonHover = -1;
				}
			}

			// The focused button uses the bright sprite; the others use the dim one, with the
			// label drawn at alpha 120.
			if ( GUI.buttonHover == 0 )
				{
				Render.dest.set(buttonX, buttonY, buttonX + 31, buttonY + 10);
				Render.src.set(0, 221, 31, 231);
				Render.drawBitmap(GUI.guiImage,false);
				}
				else
				{
				Render.dest.set(buttonX, buttonY, buttonX + 31, buttonY + 10);
				Render.src.set(32, 221, 63, 231);
				Render.drawBitmap(GUI.guiImage,false);
					Render.setAlpha( 120 );
				}
			
			GUI.renderText(leftButton,0, buttonX + 8, buttonY+2, 29,0);
			Render.setAlpha( 255 );
		}
		else if(GUI.buttonHover==0)
		{
			GUI.buttonHover=1;
		}

		// clicked starts true and is cleared only when none of the triggers applies: a fresh
		// action key, a fresh A on gamepad 0 or 1, a touch release over the button, or a fresh
		// left click over it.
		if( GUI.buttonHover == 0 || GameInput.isTouchscreen )
		{
			boolean clicked=true;
			
			// If not the keyboard action key, or the gamepad A button, where is the mouse/pointer?
			if( ! GameInput.keyboardPressed[GameInput.kbAction] || GameInput.keyboardLocked[GameInput.kbAction] )
			{
				if( ( ! GameInput.gamepads[0].buttonPressed[GameInput.gpButtonA] || GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA] ) &&
					( ! GameInput.gamepads[1].buttonPressed[GameInput.gpButtonA] || GameInput.gamepads[1].buttonLocked[GameInput.gpButtonA] ) )
				{
					if ( ! GameInput.touchReleased ||
						! ( GameInput.touchX >= buttonX && GameInput.touchY >= buttonY - 8 &&
							GameInput.touchX <= buttonX + 30 && GameInput.touchY <= buttonY + 20 ) )
					{
						if ( ! ( GameInput.cursorX >= buttonX &&
								 GameInput.cursorX <= buttonX + 30 &&
								 GameInput.cursorY >= buttonY - 8 &&
								 GameInput.cursorY <= buttonY + 20 &&
								 GameInput.mbLeft && ! GameInput.mbLeftLocked ) )
						{
							clicked=false;
						}
					}
				}
			}

			// The trigger is locked before the listener runs. On a touchscreen all three blocks
			// run in one call, so clearing touchReleased and setting the locks keeps one press
			// from firing a second button.
			if(clicked) {
				// Who clicked it? the touch screen mouse?
				if ( GameInput.mbLeft )
				{
					GameInput.mbLeftLocked = true;
				}
				else if ( GameInput.keyboardPressed[GameInput.kbAction] )
				{
					GameInput.keyboardLocked[GameInput.kbAction] = true;
				}
				else
				{
					if ( GameInput.gamepads[0].buttonPressed[GameInput.gpButtonA] )
					{
						GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA] = true;
					}
					if ( GameInput.gamepads[1].buttonPressed[GameInput.gpButtonA] )
					{
						GameInput.gamepads[1].buttonLocked[GameInput.gpButtonA] = true;
					}
				}
				GameInput.touchReleased = false;
								Audio.playUISelect();
				
				clickListener.onButtonLeft();
			}
		}
		
		// The middle and right buttons are placed from the screen centre, not from x: the middle
		// at width/2-15 and the right at width/2+25.
		buttonX = (Render.width >> 1) - 15;

		if(midButton != null && !midButton.isEmpty() ) {
			if( GameInput.cursorX >= buttonX &&
				GameInput.cursorX <= buttonX + 30 &&
				GameInput.cursorY >= buttonY &&
				GameInput.cursorY <= buttonY + 14 )
			{
				if ( GUI.buttonHover != 1 )
				{
					GUI.buttonHover = 1;

					Audio.playUISelect();
				}
			}
			else if ( GameInput.isMouse )
			{
				if ( GUI.buttonHover == 1 )
				{
					GUI.buttonHover = -1;
				}
			}

			if ( GUI.buttonHover == 1 )
			{
				Render.dest.set(buttonX, buttonY, buttonX + 31, buttonY + 10);
				Render.src.set(0, 221, 31, 231);
				Render.drawBitmap(GUI.guiImage,false);
			}
			else
			{
				Render.dest.set(buttonX, buttonY, buttonX + 31, buttonY + 10);
				Render.src.set(32, 221, 63, 231);
				Render.drawBitmap(GUI.guiImage,false);
				Render.setAlpha( 120 );
			}

			GUI.renderText(midButton, 0, buttonX + 8, buttonY + 1, 29, 0);
			Render.setAlpha( 255 );
		}

		if( GUI.buttonHover == 1 || GameInput.isTouchscreen )
		{
			boolean clicked=true;
			
			// If not the keyboard action key, or the gamepad A button, where is the mouse/pointer?
			if( ! GameInput.keyboardPressed[GameInput.kbAction] || GameInput.keyboardLocked[GameInput.kbAction] )
			{
				if( ( ! GameInput.gamepads[0].buttonPressed[GameInput.gpButtonA] || GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA] ) &&
					( ! GameInput.gamepads[1].buttonPressed[GameInput.gpButtonA] || GameInput.gamepads[1].buttonLocked[GameInput.gpButtonA] ) )
				{
					if ( ! GameInput.touchReleased ||
						! ( GameInput.touchX >= buttonX && GameInput.touchY >= buttonY - 8 &&
							GameInput.touchX <= buttonX + 30 && GameInput.touchY <= buttonY + 20 ) )
					{
						if ( ! ( GameInput.cursorX >= buttonX &&
								 GameInput.cursorX <= buttonX + 30 &&
								 GameInput.cursorY >= buttonY - 8 &&
								 GameInput.cursorY <= buttonY + 20 &&
								 GameInput.mbLeft && ! GameInput.mbLeftLocked ) )
						{
							clicked=false;
						}
					}
				}
			}

			if(clicked) {
				// Who clicked it? the touch screen mouse?
				if ( GameInput.mbLeft )
				{
					GameInput.mbLeftLocked = true;
				}
				else if ( GameInput.keyboardPressed[GameInput.kbAction] )
				{
					GameInput.keyboardLocked[GameInput.kbAction] = true;
				}
				else
				{
					if ( GameInput.gamepads[0].buttonPressed[GameInput.gpButtonA] )
					{
						GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA] = true;
					}
					if ( GameInput.gamepads[1].buttonPressed[GameInput.gpButtonA] )
					{
						GameInput.gamepads[1].buttonLocked[GameInput.gpButtonA] = true;
					}
				}
				GameInput.touchReleased = false;
				
				Audio.playUISelect();
				
				clickListener.onButtonMid();
			}
		}

		buttonX = (Render.width >> 1) + 25;
		if ( GameInput.isTouchscreen )
		{
			buttonX=Render.width - 41;
		}
		
		
		if(rightButton != null && !rightButton.isEmpty() )
		{
			if( GameInput.cursorX >= buttonX &&
				GameInput.cursorX <= buttonX + 30 &&
				GameInput.cursorY >= buttonY &&
				GameInput.cursorY <= buttonY + 14 )
			{
				if ( GUI.buttonHover != 2 )
				{
					GUI.buttonHover = 2;
				}
			}
			else if ( GameInput.isMouse )
			{
				if ( GUI.buttonHover == 2 )
				{
					GUI.buttonHover = -1;
				}
			}

			if ( GUI.buttonHover == 2 )
			{
				Render.dest.set(buttonX, buttonY, buttonX + 31, buttonY + 10);
				Render.src.set(0, 221, 31, 231);
				Render.drawBitmap(GUI.guiImage,false);
			}
			else
			{
				Render.dest.set(buttonX, buttonY, buttonX + 31, buttonY + 10);
				Render.src.set(32, 221, 63, 231);
				Render.setAlpha( 120 );
				Render.drawBitmap(GUI.guiImage,false);
			}
			GUI.renderText(rightButton, 0, buttonX + 8, buttonY+1, 29,0);
			Render.setAlpha( 255 );
		}


		// A fresh back press always reports onButtonRight, whether or not a right button is shown,
		// and is locked so it fires only once.
		if(clickListener!=null && GameInput.backPressed && !GameInput.backLocked) {
			GameInput.backLocked=true;
			clickListener.onButtonRight();
		}
		
		if( GUI.buttonHover == 2 || GameInput.isTouchscreen )
		{
			boolean clicked=true;
			
			// If not the keyboard action key, or the gamepad A button, where is the mouse/pointer?
			if( ! GameInput.keyboardPressed[GameInput.kbAction] || GameInput.keyboardLocked[GameInput.kbAction] )
			{
				if( ( ! GameInput.gamepads[0].buttonPressed[GameInput.gpButtonA] || GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA] ) &&
					( ! GameInput.gamepads[1].buttonPressed[GameInput.gpButtonA] || GameInput.gamepads[1].buttonLocked[GameInput.gpButtonA] ) )
				{
					if ( ! GameInput.touchReleased ||
						! ( GameInput.touchX >= buttonX && GameInput.touchY >= buttonY - 8 &&
							GameInput.touchX <= buttonX + 30 && GameInput.touchY <= buttonY + 20 ) )
					{
						if ( ! ( GameInput.cursorX >= buttonX && GameInput.cursorX <= buttonX + 30 &&
								 GameInput.cursorY >= buttonY - 8 && GameInput.cursorY <= buttonY + 20 &&
								 GameInput.mbLeft && ! GameInput.mbLeftLocked ) )
						{
							clicked = false;
						}
					}
				}
			}
			
			
			if(clicked) {
				// Who clicked it? the touch screen mouse?
				if ( GameInput.mbLeft )
				{
					GameInput.mbLeftLocked = true;
				}
				else if ( GameInput.keyboardPressed[GameInput.kbAction] )
				{
					GameInput.keyboardLocked[GameInput.kbAction] = true;
				}
				else
				{
					if ( GameInput.gamepads[0].buttonPressed[GameInput.gpButtonA] )
					{
						GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA] = true;
					}
					if ( GameInput.gamepads[1].buttonPressed[GameInput.gpButtonA] )
					{
						GameInput.gamepads[1].buttonLocked[GameInput.gpButtonA] = true;
					}
				}
				GameInput.touchReleased = false;
				
				Audio.playUISelect();
				
				clickListener.onButtonRight();
			}
		}
	}

	/**
	 * A button that grows with its label, while its hover and click areas stay 30 pixels wide. It
	 * shares buttonHover value 1 with renderDialog's middle button and calls
	 * clickListener.onSelected on a click or tap.
	 */
	public static final void renderHoverButton(String text, int x, int y, GUIListener clickListener) {
		int newwidth;
		
		if( GameInput.cursorX >= x &&
			GameInput.cursorX <= x + 30 &&
			GameInput.cursorY >= y &&
			GameInput.cursorY <= y + 14 )
		{
			if ( GUI.buttonHover != 1 )
			{
				GUI.buttonHover = 1;
			}
		}
		else if ( GameInput.isMouse )
		{
			if ( GUI.buttonHover == 1 )
			{
				GUI.buttonHover = -1;
			}
		}

		// On a touchscreen the button always looks focused, and only a tap inside it fires.
		if ( GameInput.isTouchscreen )
		{
			GUI.buttonHover = 1;
		}

		// The width is the label's width in font 0, with a 31-pixel minimum, which is a 15-pixel
		// left cap plus a 16-pixel right cap.
		newwidth= GUI.calculateWidth(text,0);
		if ( newwidth < 31 )
		{
			newwidth = 31;
		}

		if ( GUI.buttonHover == 1 )
		{
			int xp1;
			int xp2 = x + 15;
			int yp2 = y + 10;

			Render.dest.set(x, y, xp2, yp2);
			Render.src.set(0, 221, 15, 231);
			Render.drawBitmap(GUI.guiImage,false);

			xp1 = xp2;
			// 10-pixel middle tiles fill from x+15 to x+newwidth-16. For newwidth 50, one tile
			// covers x+15..25; the next is drawn to x+35 and then clamped, so the end cap goes at
			// x+34 and is drawn over the tile it overlaps. With newwidth 31 no tile is drawn.
			while ( xp1 < x + newwidth - 16 )
			{
				xp2 = xp1 + 10;
				Render.dest.set(xp1, y, xp2, yp2);
				Render.src.set(8, 221, 18, 231);
				Render.drawBitmap(GUI.guiImage,false);

				if ( xp2 > x + newwidth - 16 )
				{
					xp2 = x + newwidth - 16;
				}
				xp1 = xp2;
			}

			// The final part..
			Render.dest.set(xp1, y, xp1 + 16, yp2);
			Render.src.set(15, 221, 31, 231);
			Render.drawBitmap(GUI.guiImage,false);
		}
		else
		{
			int xp1;
			int xp2 = x + 15;
			int yp2 = y + 10;

			Render.dest.set(x, y, xp2, yp2);
			Render.src.set(32, 221, 47, 231);
			Render.drawBitmap(GUI.guiImage,false);

			xp1 = xp2;
			while ( xp1 < x + newwidth - 16 )
			{
				xp2 = xp1 + 10;
				Render.dest.set(xp1, y, xp2, yp2);
				Render.src.set(40, 221, 50, 231);
				Render.drawBitmap(GUI.guiImage,false);

				if ( xp2 > x + newwidth - 16 )
				{
					xp2 = x + newwidth - 16;
				}
				xp1 = xp2;
			}

			// The final part..
			Render.dest.set(xp1, y, xp1 + 16, yp2);
			Render.src.set(46, 221, 63, 231);
			Render.drawBitmap(GUI.guiImage,false);
		}

		// The button text..
		GUI.renderText( text, 0, x + 8, y + 2, 180, 0);

		if ( GUI.buttonHover == 1 &&
			(
				( GameInput.touchReleased && GameInput.touchX >= x && GameInput.touchY >= y - 8 &&
						GameInput.touchX <= x + 30 && GameInput.touchY <= y + 20 ) ||
				( GameInput.cursorX >= x && GameInput.cursorX <= x + 30 &&
					GameInput.cursorY >= y - 8 && GameInput.cursorY <= y + 20 && GameInput.mbLeft && ! GameInput.mbLeftLocked ) ) )
		{
			// Locks the mouse button if it made the click; otherwise consumes the tap.
			if ( GameInput.mbLeft )
			{
				GameInput.mbLeftLocked = true;
			}
			else
			{
				GameInput.touchReleased = false;
			}
			Audio.playUISelect();
			clickListener.onSelected();
		}
		
	}

	/**
	 * Shows how to continue and calls clickListener.onSelected when the user does. With only a
	 * keyboard or gamepad it draws a centred hint 24 pixels above the bottom, using gamepad 0's
	 * label for A or the '~4' action-key icon. With a touchscreen or mouse it shows an "okay"
	 * hover button at the screen centre.
	 */
	public static final void renderXToContinue(GUIListener clickListener) {
		if ( ! GameInput.isTouchscreen && ! GameInput.isMouse )
		{
			if ( GameInput.isGamepad )
			{
				GUI.renderText(GameInput.gamepads[0].mapping.visualKeyMapping[GameInput.gamepads[0].mapping.BUTTON_A] +" to continue",0,GUI.textCenter,Render.height - 24,64,0);
			}
			else if ( GameInput.isKeyboard )
			{
				GUI.renderText("~4 to continue",0,GUI.textCenter,Render.height-24,160,0);
			}
		}
		else
		{
			// Wraps clickListener in a GUIListener whose onSelected calls its subListener.
			renderHoverButton( "okay", (Render.width >> 1) - 15, Render.height-24, new GUIListener(clickListener) {
				
				@Override
				public void onSelected() {
					subListener.onSelected();				
				}
			});
		}

		// This check runs for every device, so a fresh button or gamepad A also continues while
		// the okay button is shown. A is locked on each pad that has it held down.
		if( GameInput.anyButtonX(true, true) ||
			( GameInput.gamepads[0].buttonPressed[GameInput.gpButtonA] && ! GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA] ) ||
			( GameInput.gamepads[1].buttonPressed[GameInput.gpButtonA] && ! GameInput.gamepads[1].buttonLocked[GameInput.gpButtonA] ) )
		{
			if( GameInput.gamepads[0].buttonPressed[GameInput.gpButtonA] )
			{
				GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA] = true;
			}
			if( GameInput.gamepads[1].buttonPressed[GameInput.gpButtonA] )
			{
				GameInput.gamepads[1].buttonLocked[GameInput.gpButtonA] = true;
			}
			
			Audio.playUISelect();
			clickListener.onSelected();
			
		}
	}

	

	/**
	 * Draws footer hints for navigation, selecting and going back, and calls onBackListener on a
	 * back press. Keyboard and gamepad get text hints with '~D', '~4' and '~6' icons at the bottom
	 * left and bottom right. Touch and mouse get a back area at the bottom right that dims to
	 * alpha 64 unless it is hovered.
	 */
	public static final void renderNavigateInstructions(boolean renderUpDown, boolean activate, boolean back, String textForA, String textForB, GUIListener onBackListener) {
		if ( ! GameInput.isTouchscreen && ! GameInput.isMouse )
		{
			if ( GameInput.isGamepad )
			{
				if ( renderUpDown )
				{
					if ( activate )
					{
						// '~D' draws the icon for renderButtonInfo code 'D' before the A-button
						// label.
						GUI.renderText( "~D " + GameInput.gamepads[0].mapping.visualKeyMapping[GameInput.gamepads[0].mapping.BUTTON_A] + ":" + textForA, 0, 16, Render.height - 24, 160,0);
					}
					else
					{
						GUI.renderText("~D", 0, 16, Render.height-24, 160,0);
					}
				}
				else
				{
					if ( activate )
					{
						// Without the up/down icon, three spaces lead the select hint.
						GUI.renderText( "   " + GameInput.gamepads[0].mapping.visualKeyMapping[GameInput.gamepads[0].mapping.BUTTON_A] + ":" + textForA, 0, 16, Render.height - 24, 160, 0);
					}
				}

				if ( back )
				{
					GUI.renderText(GameInput.gamepads[0].mapping.visualKeyMapping[GameInput.gamepads[0].mapping.BUTTON_B] + ":" + textForB, 0, Render.width - 48, Render.height - 24, 64,0);
				}
			}
			else if ( GameInput.isKeyboard )
			{
				if ( renderUpDown )
				{
					if ( activate )
					{
						GUI.renderText("~D :" + textForA,0,16, Render.height - 24,160,0);
					}
					else
					{
						GUI.renderText("~D",0,16, Render.height - 24,160,0);
					}
				
				}
				else if ( activate )
				{
					GUI.renderText("   ~4:"+textForA,0,16, Render.height - 24,160,0);
				}

				if ( back )
				{
					GUI.renderText("~6:"+textForB,0, Render.width - 58, Render.height - 24,64,0);
				}
			}
		}
		else
		{
			int x,y;
			x = Render.width - 36;
			y = Render.height - 24;
			// For the mouse, the back area covers x-2..x+34 by y-8..y+18; a tap is accepted over a
			// slightly wider x range, x-8..x+36.
			if( GameInput.cursorX >= x-2 &&
				GameInput.cursorX <= x + 34 &&
				GameInput.cursorY >= y - 8 &&
				GameInput.cursorY <= y + 18 )
			{
				Render.setAlpha( 200 );
			}
			else
			{
				Render.setAlpha( 64 );
			}
			if( ( GameInput.touchReleased && GameInput.touchX >= x - 8 && GameInput.touchX <= x + 36 &&
					GameInput.touchY >= y - 8 && GameInput.touchY <= y + 18 ) ||
				( ! GameInput.mbLeftLocked && GameInput.cursorX >= x-2 && GameInput.cursorX <= x + 34 &&
					GameInput.cursorY >= y - 8 && GameInput.cursorY <= y + 18 && GameInput.mbLeft ) )
			{
				if ( GameInput.mbLeft )
				{
					GameInput.mbLeftLocked = true;
				}
				else
				{
					GameInput.touchReleased = false;
				}

				Audio.playUISelect();

				if ( onBackListener != null )
				{
					onBackListener.onSelected();
				}
			}
			if( back )
			{
				GUI.renderText(textForB, 0, x + 3, y+1, 29,0);
			}
			Render.setAlpha( 255 );
		}

		// Back from any source calls the same listener, and each source that is held down is
		// locked so the press is taken only once.
		if(GameInput.anyBackPressed(true, true)) {
			if(GameInput.backPressed) {
				GameInput.backLocked=true;
			}
			if(GameInput.gamepads[0].buttonPressed[GameInput.gpButtonB]) {
				GameInput.gamepads[0].buttonLocked[GameInput.gpButtonB]=true;
			}
			if(GameInput.gamepads[1].buttonPressed[GameInput.gpButtonB]) {
				GameInput.gamepads[1].buttonLocked[GameInput.gpButtonB]=true;
			}

			Audio.playUISelect();
			if( onBackListener != null )
			{
				onBackListener.onSelected();
			}
		}
	}

	
	/**
	 * A non-selectable row: a title gets the selected-style bar, and any other row draws only its
	 * text at alpha 120. It neither reads nor advances menuSelectedItem2.
	 */
	public static final void renderMenuOptionShort(String option, int x, int y, boolean isTitle) {
		if(isTitle) {
			GUI.renderMenuBar(x, y, 75,true);
		} else {
			Render.setAlpha(120);
		}
		
		GUI.renderText(option,0,x+4, y, Render.width,0);
		Render.setAlpha(255);
	}

	/**
	 * Draws one binding row in an input setup list, with the label on the left and the bound key
	 * from x+55. An index below 0 shows the reset entry; a gamepadIndex below 0 shows the keyboard
	 * binding for index, otherwise that gamepad's. It reads menuSelectedItem2 to decide selection
	 * but neither advances it nor handles input.
	 */
	public static final void renderMenuOptionInputSetup(int x, int y, int index, int gamepadIndex) {
		boolean isSelected;
		isSelected = (GUI.menuSelectedItem == GUI.menuSelectedItem2);
		GUI.renderMenuBar(x, y, 75, isSelected);
		
		if(!isSelected) {
			Render.setAlpha(128);
		}
		
		if (index < 0) {
			GUI.renderText("reset default",0,x+4, y, Render.width,0);
		} else if (gamepadIndex < 0) {
			GUI.renderText(GameInput.keyboardConfigNames[index],0,x+4, y, Render.width,0);
			GUI.renderButton(x+55,y,index, false);
		} else {
			GUI.renderText(GameInput.gamepadConfigNames[gamepadIndex][index],0,x+4, y, Render.width,0);
			// A gamepad binding shows its mapping's visual name when the mapping has one for that
			// code, otherwise the raw code: for example, code 5 with a four-name mapping shows
			// "5".
			if ( GameInput.gamepads[gamepadIndex].mapping.visualKeyMapping != null && GameInput.gamepadConfig[gamepadIndex][index] < GameInput.gamepads[gamepadIndex].mapping.visualKeyMapping.length)
			{
				GUI.renderText(GameInput.gamepads[gamepadIndex].mapping.visualKeyMapping[GameInput.gamepadConfig[gamepadIndex][index]],0, x + 55, y, 32,0);
			}
			else
			{
				GUI.renderText(Integer.toString(GameInput.gamepadConfig[gamepadIndex][index]), 0, x + 55, y, 32,0);
			}
		}
		
		Render.setAlpha(255);
	}

	/**
	 * A 78x16 menu button that returns whether it is selected or was just activated. Hover needs
	 * the cursor strictly inside y..y+16, while touch also accepts the edges.
	 */
	public static final boolean renderMenuButton(String text, boolean centered, int x, int y, GUIListener selectListener) {
		if( GameInput.cursorX >= x && GameInput.cursorY > y &&
				GameInput.cursorX <= x + 80 && GameInput.cursorY < y + 16 )
		{
			GUI.menuSelectedItem = GUI.menuSelectedItem2;
		}
		else if ( GameInput.isMouse && GUI.menuSelectedItem == GUI.menuSelectedItem2 )
		{
			GUI.menuSelectedItem = -1;
		}

		if( GameInput.touchX >= x && GameInput.touchY >= y &&
				GameInput.touchX <= x + 80 && GameInput.touchY <= y + 16 && GameInput.touchReleased )
		{
			GUI.menuSelectedItem = GUI.menuSelectedItem2;
		}
		else if ( GameInput.isTouchscreen )
		{
			GUI.menuSelectedItem = -1;
		}

		int textX = x + 2;
		if ( centered )
		{
			// Centring puts the label's middle at x+39, the middle of the 78-pixel button, so a
			// 30-pixel label starts at x+24.
			GUI.calculateFont(2);
			textX = x + (39 - (GUI.calculateWidth(text, 0) >> 1));
		}

		boolean isSelected;
		if ( GUI.menuSelectedItem2 == GUI.menuSelectedItem )
		{
			Render.dest.set(x, y, x + 78, y + 16);
			Render.src.set(0, 56, 78, 72);
			Render.drawBitmap(GUI.guiImage,false);
			GUI.renderText(text, 0, textX, y + 5, 78, 0);
			isSelected = true;
		}
		else
		{
			Render.dest.set(x, y, x + 78, y + 16);
			Render.src.set(0, 73, 78, 89);
			Render.drawBitmap(GUI.guiImage,false);
			Render.setAlpha(255);
			GUI.renderText(text, 0, textX, y + 5, 78, 0);
			Render.setAlpha(255);
			isSelected = false;
		}

		// User has pressed the button..
		if( GUI.menuSelectedItem2 == GUI.menuSelectedItem && selectListener != null &&
				( ( GameInput.gamepads[0].buttonPressed[GameInput.gpButtonA] && ! GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA] ) ||
				( GameInput.gamepads[1].buttonPressed[GameInput.gpButtonA] && ! GameInput.gamepads[1].buttonLocked[GameInput.gpButtonA] ) ||
				( GameInput.isTouchscreen && GameInput.touchReleased ) ||
				( GameInput.keyboardPressed[GameInput.kbAction] && ! GameInput.keyboardLocked[GameInput.kbAction] ) ||
				( GameInput.mbLeft && ! GameInput.mbLeftLocked ) ) )
		{
			if ( GameInput.keyboardPressed[GameInput.kbAction] )
			{
				GameInput.keyboardLocked[GameInput.kbAction] = true;
			}
			else if ( GameInput.mbLeft )
			{
				GameInput.mbLeftLocked = true;
			}
			else
			{
				if ( GameInput.gamepads[0].buttonPressed[GameInput.gpButtonA] )
				{
					GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA] = true;
				}
				if ( GameInput.gamepads[1].buttonPressed[GameInput.gpButtonA] )
				{
					GameInput.gamepads[1].buttonLocked[GameInput.gpButtonA] = true;
				}
			}
			GameInput.touchReleased = false;

			Audio.playUISelect();

			selectListener.onSelected();
			// Returns before the counter increment below, so this button does not advance
			// menuSelectedItem2 on the frame it fires.
			return true;
		}

		++GUI.menuSelectedItem2;
		return isSelected;
	}

	/**
	 * Call after the frame's list widgets: it turns the counter into the last index and moves the
	 * selection with up or down.
	 */
	public static final void handleMenuSelection() {
		// menuSelectedItem2 was counted one past the last rendered item
		--GUI.menuSelectedItem2;

		// Up stops at item 0, and from no selection it goes to item 0 without a sound.
		if(GameInput.anyUpPressed(true, true)) {
			if(GUI.menuSelectedItem>0) {
				GUI.menuSelectedItem--;
			}
			if(GUI.menuSelectedItem<0) {
				GUI.menuSelectedItem=0;
			} else {
				Audio.playUISelect();
			}
		}

		// Down from no selection first sets 0 and then still steps once, so with three items it
		// lands on item 1; it stops at the last index.
		if(GameInput.anyDownPressed(true, true)) {
			if(GUI.menuSelectedItem<0) {
				GUI.menuSelectedItem=0;
			}
			if(GUI.menuSelectedItem<GUI.menuSelectedItem2) {
				GUI.menuSelectedItem++;
				Audio.playUISelect();
			}
		}
	}


}
