/*
 * Holds the static drawing state shared by the game: one SpriteBatch, one ShapeRenderer, a camera
 * and a global ARGB colour. Sprite draws are grouped by texture: globalTexture records which
 * texture the open batch run was started for, and a draw with a different texture ends that run
 * and starts a new one. Shape methods end the batch before using the ShapeRenderer. When fps60 is
 * false, the bitmap draw methods skip frames whose counter is odd. initRender must run before any
 * draw.
 */
package com.galsaria.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.galsaria.questionnaire.Globals;

public class Render {

	
	public static SpriteBatch batch;
	public static ShapeRenderer shapeRenderer;

	
	public static int lowestFramerate=60;	
	
	/**
	 * The texture the open batch run was started for; while it is null, endBatch does nothing.
	 */
	public static Texture globalTexture=null;
	public static int width;
	public static int height;

	public static int fullScreenWidth;
	public static int fullScreenHeight;

	public static int effectiveWidth;
	public static int effectiveHeight;
	
	
	public static float zoom=1f;
	public static float cameraTilt=-2.4f;
	public static boolean tiltedCamera;
	
	public static int maxVertical;
	public static int currentVertical;
	
	
	public static Rect dest=new Rect();
	public static Rect src=new Rect();


	public static OrthographicCamera camera;
	public static int globalAlpha;       //alpha value (255 solid, 0 invisible)
	public static int globalRed;       //red value (0-255)
	public static int globalGreen;       //green value (0-255)
	public static int globalBlue;       //blue value (0-255)

	

	/**
	 * When false, bitmap draws happen only on frames where frameCounter is even.
	 */
	public static boolean fps60=true;

	public static int frameCounter;
	public static int myFramerate;
	public static int droppedRate;


	/**
	 * Mirrors which shader is on the batch; setGrayscale compares against it to skip redundant
	 * switches.
	 */
	public static boolean s_Grayscale;
	
	
	static String vertexShader = "attribute vec4 a_position;\n" +
	        "attribute vec4 a_color;\n" +
	        "attribute vec2 a_texCoord0;\n" +
	        "\n" +
	        "uniform mat4 u_projTrans;\n" +
	        "\n" +
	        "varying vec4 v_color;\n" +
	        "varying vec2 v_texCoords;\n" +
	        "\n" +
	        "void main() {\n" +
	        "    v_color = a_color;\n" +
	        "    v_texCoords = a_texCoord0;\n" +
	        "    gl_Position = u_projTrans * a_position;\n" +
	        "}";
	
	/**
	 * Tints the texel by the vertex colour, then replaces red, green and blue with their plain
	 * average and keeps alpha.
	 */
	static String fragmentShader = 	"#ifdef GL_ES\n" +
	        "    precision mediump float;\n" +
	        "#endif\n" +
	        "\n" +
	        "varying vec4 v_color;\n" +
	        "varying vec2 v_texCoords;\n" +
	        "uniform sampler2D u_texture;\n" +
	        "\n" +
	        "void main() {\n" +
	        "  vec4 c = v_color * texture2D(u_texture, v_texCoords);\n" +
	        "  float grey = (c.r + c.g + c.b) / 3.0;\n" +
	        "  gl_FragColor = vec4(grey, grey, grey, c.a);\n" +
	        "}";
	 
	/**
	 * Compiled when the class is first loaded, so Render must not be touched before the GL context
	 * exists.
	 */
	public static ShaderProgram grayscaleShader = new ShaderProgram(vertexShader, fragmentShader);

	
	public static final void initRender() {
	
		camera = new OrthographicCamera();
		// 1200 is the number of sprites the batch holds before it flushes.
		batch = new SpriteBatch(1200);
		batch.setBlendFunction(GL20.GL_ONE, -1);
		shapeRenderer = new ShapeRenderer();
	    shapeRenderer.setProjectionMatrix(camera.combined);
	    
	    
	    frameCounter=0;
		droppedRate=0;

		s_Grayscale=false;
		
		
		Globals.debug("Render initialised");
	    
	}
	
	/**
	 * Only ends a run when globalTexture is set; clearing it afterwards forces the next draw
	 * through startBatch.
	 */
	public static final void endBatch() {
		if (globalTexture!=null) {
			if (batch.isDrawing()) {
				batch.end();
				globalTexture=null;
			}
		}
	}
	
	/**
	 * The batch must not already be drawing. Each run started here resets the projection to the
	 * camera and the blend to standard alpha, which undoes blend changes such as the additive mode
	 * of Light.render.
	 */
	public static final void startBatch(Texture newTexture) {
		batch.begin();
		batch.setProjectionMatrix(camera.combined);
		batch.setBlendFunction(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);
		globalTexture=newTexture;
	}
	
	public static final void setGrayscale(boolean state) {
		// No-op when unchanged, so the batch is not ended needlessly.
		if (s_Grayscale==state) return;
		
		s_Grayscale=state;
		
		if (batch.isDrawing()) {
			endBatch();
		}
		if (s_Grayscale) {
			batch.setShader(grayscaleShader);
		}
		else {
			// Null restores the batch's default shader.
			batch.setShader(null);
		}
		// Forces the next draw to start a fresh run under the new shader.
		globalTexture=null;
	}
	
	/**
	 * Uses the shared static dest and src rects, so the caller fills those first. Sprites are
	 * tinted white with alpha from globalAlpha, so globalRed/Green/Blue do not colour them; 128
	 * gives about 0.502.
	 */
	public static final void drawBitmap(Texture newTexture, boolean flipX) {
		if (fps60==false) {
			if ( (frameCounter%2)!=0 ) return;
		}
		
		if (newTexture!=globalTexture) {
			endBatch();
			startBatch(newTexture);
		}
		
		// Reopens the batch when the texture matches but the batch was ended without globalTexture
		// being cleared.
		if (batch.isDrawing()==false) {
			batch.begin();
		}
		batch.setColor(1,1,1,((float)globalAlpha/255f));
		batch.draw(newTexture, dest.left, dest.top,  dest.width, dest.height, src.left, src.top,src.width,src.height,   flipX, true     /*flip pixmap-to-texture fliup */);
	
	}
	
	/**
	 * Same as the other overload but with explicit rects and without its reopen check, so it
	 * relies on the run for this texture still being open.
	 */
	public static final void drawBitmap(Texture newTexture, Rect src, Rect dst, boolean flipX) {
		if (fps60==false) {
			if ( (frameCounter%2)!=0 ) return;
		}
		
		
		if (newTexture!=globalTexture) {
			endBatch();
			startBatch(newTexture);
		}
		batch.setColor(1,1,1,((float)globalAlpha/255f));
		batch.draw(newTexture, dst.left, dst.top,  dst.width, dst.height, src.left, src.top,src.width,src.height,   flipX, true     /*flip pixmap-to-texture fliup */);

	}

	public static final void drawBitmapRotated(Texture newTexture, Rect src, Rect dst, float angle, int pivotX, int pivotY, boolean flipX) {
		if (fps60==false) {
			if ( (frameCounter%2)!=0 ) return;
		}
		
		if (newTexture!=globalTexture) {
			if (globalTexture!=null) {
				endBatch();
			}
			startBatch(newTexture);
		}
		batch.setColor(1,1,1,((float)globalAlpha/255f));

		// The pivot is relative to dst.left/top; the final true flips vertically, as in the other
		// draws.
		batch.draw(newTexture, dst.left, dst.top,  pivotX,pivotY, dst.width, dst.height,     1,1,angle,    src.left, src.top,src.width,src.height,   flipX, true     /*flip pixmap-to-texture fliup */);
	
	}
	
	public static final void drawBitmapRotated(Texture newTexture, Rect src, Rect dst, float angle, boolean flipX) {
		// Pivots on the rect centre: a 65 by 40 rect gives a pivot of 32, 20, because the shift
		// halves and rounds down.
		drawBitmapRotated(newTexture, src, dst, angle, (dst.width>>1), (dst.height>>1), flipX);
	}
	
	public static final void drawBitmapScaled(Texture newTexture, Rect src, Rect dst, float scale, boolean flipX) {
		if (fps60==false) {
			if ( (frameCounter%2)!=0 ) return;
		}
		
		if (newTexture!=globalTexture) {
			if (globalTexture!=null) {
				endBatch();
			}
			startBatch(newTexture);
		}
		batch.setColor(1,1,1,((float)globalAlpha/255f));

		// Scales by the same factor on both axes about the rect centre, with no rotation.
		batch.draw(newTexture, dst.left, dst.top,  dst.width>>1,dst.height>>1, dst.width, dst.height,     scale,scale,0,    src.left, src.top,src.width,src.height,   flipX, true     /*flip pixmap-to-texture fliup */);
	
	}
	
	/**
	 * Projects the rectangle through the camera and the batch transform into screen scissor
	 * coordinates and pushes it; each call needs a matching endClip.
	 */
	public static final void clipRect(int left, int top, int width, int height) {
		 
		Rectangle scissors=new Rectangle();
		
		ScissorStack.calculateScissors(Render.camera, batch.getTransformMatrix(), new Rectangle(left,top,width,height), scissors);
		ScissorStack.pushScissors(scissors);
	}
	
	public static final void endClip() {
		ScissorStack.popScissors();
	
	}
	
	public static final void setARGB(int a, int r, int g, int b) {
		globalAlpha=a;
		globalRed=r;
		globalGreen=g;
		globalBlue=b;
		// Values run from 0 to 255, so 255 maps to 1; the same colour goes to the GL clear colour
		// and the shape colour.
		Gdx.gl.glClearColor(globalRed/255f,globalGreen/255f,globalBlue/255f,globalAlpha/255f);
		shapeRenderer.setColor(globalRed/255f,globalGreen/255f,globalBlue/255f,globalAlpha/255f);
	}	
	
	public static final void setAlpha(int a) {
		globalAlpha=a;
		float alpha=((float)globalAlpha/255f);
		// The clear colour becomes white at this alpha and ignores globalRed/Green/Blue, while the
		// shape colour keeps them.
		Gdx.gl.glClearColor(1,1,1,alpha);
		shapeRenderer.setColor(globalRed/255f,globalGreen/255f,globalBlue/255f,alpha);
		
	}	
	
	public static final void setAlpha(float a) {
		// Truncates, so 0.5 becomes 127, not 128.
		globalAlpha=(int)(a*255);
		Gdx.gl.glClearColor(1,1,1,a);
		shapeRenderer.setColor(globalRed/255f,globalGreen/255f,globalBlue/255f,a);
		
	}	
	
	/**
	 * Fills the whole camera viewport with the given colour and leaves the global colour
	 * unchanged.
	 */
	public static final void drawPaint(int a, int r, int g, int b) {
		
		endBatch();
		
		 Gdx.gl.glEnable(GL20.GL_BLEND); //enable transparency
		 Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA); //enable transparency
		 shapeRenderer.setProjectionMatrix(camera.combined);
		 shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		 shapeRenderer.setColor(r/255f, g/255f, b/255f, a/255f);
		 shapeRenderer.rect(0, 0, camera.viewportWidth, camera.viewportHeight);
		 shapeRenderer.end();
			
	}
	
	public static final void drawRect(int left, int top, int width, int height) {
		
		endBatch();
		 Gdx.gl.glEnable(GL20.GL_BLEND); //enable transparency
		 // Colour blends by source alpha, while destination alpha is the sum of source and
		 // destination alpha.
		 Gdx.gl.glBlendFuncSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE); //enable transparency
		 shapeRenderer.setProjectionMatrix(camera.combined);
		 shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		 shapeRenderer.setColor(globalRed/255f, globalGreen/255f, globalBlue/255f, globalAlpha/255f);
		 shapeRenderer.rect(left, top, width, height);
		 shapeRenderer.end();
			
	}
	
	public static final void fillRect(int left, int top, int width, int height) {
		
		endBatch();
		 Gdx.gl.glEnable(GL20.GL_BLEND); //enable transparency
		 Gdx.gl.glBlendFuncSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE); //enable transparency
		 shapeRenderer.setProjectionMatrix(camera.combined);
		 shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		 shapeRenderer.setColor(globalRed/255f, globalGreen/255f, globalBlue/255f, globalAlpha/255f);
		 shapeRenderer.rect(left, top, width, height);
		 shapeRenderer.end();
			
	}
	
	
}
