/*
 * Runs a libGDX game frame by frame: each frame is drawn into an offscreen low-resolution
 * framebuffer, optionally multiplied by a separate light buffer, topped with a post-light pass,
 * and then stretched over the whole screen. A status bar and an optional console are drawn
 * afterwards, each at its own virtual resolution. Subclasses fill in the empty hooks (GameLoop,
 * LogicLoop, renderStatusbar, renderPostLights, setConsoleInfo), while sizes and input state are
 * shared through the static fields of Render, GameInput, World and Globals. create must run before
 * render, and framebuffers are built lazily on the first render after any resize. Alt+Enter
 * switches between windowed and fullscreen through setDisplayMode.
 */
package com.galsaria.utils;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.galsaria.controller.GameInput;
import com.galsaria.controller.MFIController;
import com.galsaria.plugins.ChatScriptInterface;
import com.galsaria.plugins.NewsletterPopup;
import com.galsaria.plugins.ScriptConsole;
import com.galsaria.plugins.ShareIT;
import com.galsaria.plugins.Social;
import com.galsaria.questionnaire.Globals;
import com.galsaria.questionnaire.World;

public class ArcadeCanvas implements ApplicationListener {
    /**
     * Values stored in GameState; render sends INGAME to GameLoop and every other state to
     * LogicLoop.
     */
    public static final int ININIT = 1, INLOADER = 2, INSPLASH = 3, INMENU = 4, INPAUSE = 5, INGAME = 6;
    /**
     * Column indexes into each row of windowedModes: id, width, height.
     */
    public final static int propWinID = 0, propWinWidth = 1, propWinHeight = 2;

    /**
     * Each platform flag tests the lower-cased os.name property once, when the class loads.
     */
    public static final boolean IS_MAC = System.getProperty("os.name").toLowerCase().contains("mac");
    public static final boolean IS_WINDOWS = System.getProperty("os.name").toLowerCase().contains("windows");
    public static final boolean IS_LINUX = System.getProperty("os.name").toLowerCase().contains("linux");
    public static boolean argument_noController = false;
    public static boolean argument_forceWindowed = false;
    public static boolean argument_hasConsole = false;
    public static boolean isFullScreen = false;

    public static boolean toggledToLandscape = false;
    /**
     * Index in modes of the last acceptable fallback found by setDisplayMode.
     */
    private static int fallbackModeID = 0;
    public static int toggleToLandScapeCounter = 0;

    /**
     * Rows are {id, width, height}; the final 999 row is what fetchWindowMode returns when no id
     * matches.
     */
    public static final int[][] windowedModes = {{0, 1024, 640},
        {1, 1080, 720},
        {2, 1280, 720},
        {3, 1440, 900},
        {4, 1680, 1050},
        {5, 1920, 1200},
        {6, 492, 694},
        {7, 332, 430},
        {999, 9999, 9999}};
    /**
     * Parallel to windowedModes, so both arrays must keep the same length (nine entries).
     */
    public static final String[] windowedModesExtraInfo = {"", "", "", "", "", "", "(Portrait)", "(Portrait)", ""};
    public static int windowedModeID = 1;

    public static Social mySocial = null;
    public static NewsletterPopup myNewsLetter = null;
    public static ChatScriptInterface myScriptHandler = null;

    public static ShareIT myShare = null;

    public ScriptConsole myConsole = null;
    public MFIController myMFIController = null;

    public static Texture sprites[] = null;

    private static FrameBuffer m_fbo = null;
    private static FrameBuffer lightBuffer;

    private static TextureRegion m_fboRegion = null;
    private static TextureRegion lightBufferRegion;

    public static Graphics.DisplayMode[] modes = null;
    /**
     * Stays -1 until setDisplayMode picks a fullscreen mode.
     */
    public static int currentModeID = -1;
    /**
     * Last windowed size; Alt+Enter uses it, so leaving fullscreen restores the previous window
     * size (1080x720 until a windowed mode is set).
     */
    private static int lastModeHorizontal = 1080;
    private static int lastModeVertical = 720;

    public static int GameState;
    @Override
    public void create() {
        toggledToLandscape = false;
        toggleToLandScapeCounter = 0;
        // All three platform flags are cleared first so that exactly one is set by the switch
        // below.
        Globals.isDesktop = false;
        Globals.isAndroid = false;
        Globals.isIOS = false;
        switch (Gdx.app.getType()) {
            case Android:
                Globals.isAndroid = true;
                GameInput.IS_ANDROID = true;
                GameInput.isTouchscreen = true;
                break;
            case iOS:
                Globals.isIOS = true;
                GameInput.IS_IOS = true;
                GameInput.isTouchscreen = true;
                break;
            default:
                GameInput.isDesktop = true;
                GameInput.isKeyboard = true;
                Globals.isDesktop = true;
                break;
        }

        setConsoleInfo();

        Render.initRender();

        Render.fullScreenWidth = Gdx.graphics.getWidth();
        Render.fullScreenHeight = Gdx.graphics.getHeight();

        // setPixelSize replaces this value by orientation, so it matters only to code that reads
        // it before that call.
        if ((!Globals.isDesktop) && (!Globals.isAndroidTV)) {
            Render.maxVertical = 160;
        } else {
            Render.maxVertical = 200;
        }

        Render.currentVertical = -1;

        setPixelSize(Render.maxVertical);
 
        sprites = new Texture[32];


        Gdx.app.getInput().setInputProcessor(GameInput.myProcessor);
       
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);
        // Back and menu keys are caught so the Android system does not close the app; the cursor
        // is hidden and locked to the window.
        Gdx.input.setCursorCatched(true);

        if (argument_noController) {
            GameInput.ARGUMENT_NOCONTROLLERS = true;
        }

        // Both timers start here so that the first one-second and 300 ms checks in render measure
        // from startup.
        loopPause = System.currentTimeMillis();
        loopTickUpdate = System.currentTimeMillis();
        GameState = ArcadeCanvas.ININIT;
    }

    @Override
    public void dispose() {
        // Teardown order: social plugin, then the shared sprite batch, then the newsletter popup
        // hook.
        if (mySocial != null) {
            mySocial.disposeSocial();
        }
        
        Render.batch.dispose();
        
        if (myNewsLetter != null) {
            myNewsLetter.handlePopup();
        }

    }

    // the vertical resolution is picked from the screen orientation; the argument is not used
    public static void setPixelSize(int maxVerticalRes) {
        // Landscape screens get 240 virtual rows and portrait screens 160 virtual columns.
        if (Render.fullScreenWidth > Render.fullScreenHeight) {
            Render.maxVertical = 240;
        } else {
            Render.maxVertical = 160;
        }

        Render.currentVertical = Render.maxVertical;

        if (Render.fullScreenWidth > Render.fullScreenHeight) {
            // The scale is a whole number, so every virtual pixel covers an exact block of screen
            // pixels. For example, a 1920x1080 screen gives floor(1080/240)=4, so height = 1080/4
            // = 270 and width = 1920/4 = 480.
            Render.height = (int) (Render.fullScreenHeight / (Math.floor(Render.fullScreenHeight / Render.maxVertical)));
            Render.width = (int) (Render.fullScreenWidth / ((Render.fullScreenHeight) / ((float) Render.fullScreenHeight / (Math.floor(Render.fullScreenHeight / Render.maxVertical)))));

        } else {
            // Portrait case, based on width: a 1080x1920 screen gives floor(1080/160)=6, so width
            // = 180 and height = 1920/6 = 320.
            Render.width = (int) (Render.fullScreenWidth / (Math.floor(Render.fullScreenWidth / 160)));
            Render.height = (int) (Render.fullScreenHeight / ((Render.fullScreenWidth) / ((float) Render.fullScreenWidth / (Math.floor(Render.fullScreenWidth / 160)))));

        }

        Globals.debug(" pixel_resolution:" + Render.width + "x" + Render.height + "  (full:" + Render.fullScreenWidth + "x" + Render.fullScreenHeight + ")");

        // The region is dropped and rebuilt from the existing buffer; if no framebuffer exists yet
        // it stays null until generateFrameBuffers creates one.
        m_fboRegion = null;
        setPixelFrameBuffers();
    }

    public static void setPixelFrameBuffers() {
        if (m_fbo == null) {
            return;
        }

        // Only the Render.width x Render.height corner that the scene draws into is used from the
        // power-of-two texture, taken at offset (0, textureHeight - Render.height).
        m_fboRegion = new TextureRegion(m_fbo.getColorBufferTexture(), 0, m_fbo.getHeight() - Render.height, Render.width, Render.height);
        m_fboRegion.flip(false, false);

        lightBufferRegion = new TextureRegion(lightBuffer.getColorBufferTexture(), 0, lightBuffer.getHeight() - Render.height, Render.width, Render.height);
        lightBufferRegion.flip(false, false);

    }

    @Override
    public void resize(int width, int height) {
        // The old size is kept so a portrait-to-landscape rotation can be detected below.
        int oldWidth = Render.fullScreenWidth;
        int oldHeight = Render.fullScreenHeight;
        Render.fullScreenWidth = width;
        Render.fullScreenHeight = height;
        setPixelSize(Render.currentVertical);

        if (World.floorSprite != null) {
            // Centers the floor sprite horizontally and puts it a third of the way down. With
            // Render.width 480 and a floor 200 wide, offsetX = 240 - 100 = 140.
            World.offsetX = (Render.width >> 1) - (World.floorSprite.w >> 1);
            World.offsetY = (Render.height / 3);
        }

        // Both buffers are released so that the next render rebuilds them at the new size; the
        // light buffer is only released together with the scene buffer.
        if (m_fbo != null) {
            m_fbo.dispose();
            m_fbo = null;

            if (lightBuffer != null) {
                lightBuffer.dispose();
                lightBuffer = null;
            }
        }
        if (GameInput.controllersFound > 0) {
            Controllers.clearListeners();
        }
        // Resetting the count makes render rescan for controllers at the next one-second mark.
        GameInput.controllersFound = 0;

        if (Globals.isIOS || Globals.isAndroid) {

            // Only a change from portrait to landscape raises the flag, with a 256 countdown and a
            // UI sound; any other resize clears it.
            if ((Render.fullScreenWidth > Render.fullScreenHeight) && (oldWidth < oldHeight)) {

                toggledToLandscape = true;
                toggleToLandScapeCounter = 256;
                Audio.playSound(Audio.FX_UI_SELECT);
            } else {
                toggledToLandscape = false;
                toggleToLandScapeCounter = 0;
            }

        }

    }

    /**
     * Creates the scene and light framebuffers at power-of-two sizes large enough for the virtual
     * resolution, with nearest filtering so pixels stay sharp when stretched. For 480x270 both
     * become 512x512.
     */
    public final void generateFrameBuffers() {
        if (m_fbo != null) {
            m_fbo.dispose();
        }

        int pixelWidth = 0;
        int pixelHeight = 0;

        //compute pixelsize
        if (Render.fullScreenWidth > Render.fullScreenHeight) {
            pixelHeight = (int) (Render.fullScreenHeight / (Math.floor(Render.fullScreenHeight / Render.maxVertical)));
            pixelWidth = (int) (Render.fullScreenWidth / ((Render.fullScreenHeight) / ((float) Render.fullScreenHeight / (Math.floor(Render.fullScreenHeight / Render.maxVertical)))));

        } else {
            pixelWidth = (int) (Render.fullScreenWidth / (Math.floor(Render.fullScreenWidth / Render.maxVertical)));
            // Unlike setPixelSize, the portrait width here divides by maxVertical, while the
            // height uses 160.
            pixelHeight = (int) (Render.fullScreenHeight / ((Render.fullScreenWidth) / ((float) Render.fullScreenWidth / (Math.floor(Render.fullScreenWidth / 160)))));

        }

        m_fbo = new FrameBuffer(Pixmap.Format.RGB888, PowerOf2(pixelWidth), PowerOf2(pixelHeight), false);
        m_fbo.getColorBufferTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

        if (lightBuffer != null) {
            lightBuffer.dispose();
        }

        // The light buffer has an alpha channel (RGBA8888), while the scene buffer is RGB only.
        lightBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, PowerOf2(pixelWidth), PowerOf2(pixelHeight), false);
        lightBuffer.getColorBufferTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

        setPixelFrameBuffers();

    }

    @Override
    public void render() {
        // The buffers are null after a resize, and on the first frame, so they are rebuilt here
        // before drawing.
        if (ArcadeCanvas.m_fbo == null) {
            generateFrameBuffers();
        }

        // The lock makes holding Alt+Enter fire only once; it clears when either key is released.
        if ((Gdx.input.isKeyPressed(Input.Keys.ENTER)) && ((Gdx.input.isKeyPressed(Input.Keys.ALT_LEFT)) || (Gdx.input.isKeyPressed(Input.Keys.ALT_RIGHT)))) {
            if (!switchFullScreenLocked) {
                switchFullScreen = true;
                switchFullScreenLocked = true;

                triggerFullScreenSwitch = true;
            }
        } else {
            switchFullScreen = false;
            switchFullScreenLocked = false;
        }

        if (triggerFullScreenSwitch) {
            // Toggles fullscreen, using the last windowed size as the target when going back to a
            // window.
            ArcadeCanvas.setDisplayMode(lastModeHorizontal, lastModeVertical, !ArcadeCanvas.isFullScreen);
            triggerFullScreenSwitch = false;
        }

        // worldTicks counts 0..1000 and then wraps.
        worldTicks++;
        if (worldTicks > 1000) {
            worldTicks = 0;
        }

        // Pointer positions are mapped into the virtual resolution before any game logic reads
        // them.
        GameInput.convertMouseToScreenCoords();
        GameInput.convertTouchToScreenCoords();

        m_fbo.begin();
        Gdx.gl.glDisable(GL20.GL_BLEND);

        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // A y-down orthographic camera sized to the whole framebuffer texture, not just the used
        // region.
        Render.camera.setToOrtho(true, m_fbo.getWidth(), m_fbo.getHeight());
        Render.camera.update();

        Render.batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        Render.setAlpha(255);

        if (ArcadeCanvas.GameState == INGAME) {
            GameLoop();
        } else {
            LogicLoop();
        }

        // A non-null Render.globalTexture is taken to mean the batch is still open, so it is ended
        // and the marker cleared before the buffer is closed.
        if (Render.globalTexture != null) {
            Render.batch.end();
            Render.globalTexture = null;
        }

        Light.render(true);

        m_fbo.end();

        // The light buffer is cleared to the ambient color and lights are added on top. Drawing it
        // with GL_DST_COLOR, GL_ZERO multiplies scene by light: a scene value 0.8 under light 0.5
        // becomes 0.4, and white light leaves the scene unchanged.
        if (isLightRendering) {
            lightBuffer.begin();
            Gdx.gl.glClearColor(Light.ambientColor.r, Light.ambientColor.g, Light.ambientColor.b, Light.ambientColor.a);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            Light.render(false);
            lightBuffer.end();

            m_fbo.begin();
            Render.batch.begin();
            Render.batch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_ZERO);

            Render.batch.setColor(1, 1, 1, 1);   
            Render.batch.draw(lightBufferRegion, 0, 0, Render.width, Render.height);
            Render.batch.end();

            m_fbo.end();
        }

        // The snapshot is taken after lighting but before the post-light pass; the camera is then
        // reset because takeSnapshot resizes it for its caption buffer.
        if (World.takeSnapshot == true) {
            m_fbo.begin();
            takeSnapshot();
            World.takeSnapshot = false;
            m_fbo.end();

            Render.camera.setToOrtho(true, m_fbo.getWidth(), m_fbo.getHeight());
            Render.camera.update();
        }

        // pass drawn on top of the lights
        m_fbo.begin();
        // The normal alpha blend is restored after the multiply pass above.
        Render.batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        
        renderPostLights();
        
        if (Render.globalTexture != null) {
            Render.batch.end();
            Render.globalTexture = null;
        }

        m_fbo.end();

        // Back on the default framebuffer: the scene region is stretched over the full screen,
        // with optional tilt and zoom.
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        Render.camera.setToOrtho(true, Render.fullScreenWidth, Render.fullScreenHeight);

        if (Render.tiltedCamera) {
            Render.camera.rotate(Render.cameraTilt);
        }
        Render.camera.zoom = Render.zoom;

        Render.camera.update();

        Render.batch.setProjectionMatrix(Render.camera.combined);
        Render.batch.begin();
        Render.batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        Render.batch.setColor(1, 1, 1, 1);
        Render.batch.draw(m_fboRegion, 0, 0, Render.fullScreenWidth, Render.fullScreenHeight);
        Render.batch.end();

        // virtual resolution for the statusbar
        Render.camera.zoom = 1.0f;
        Render.camera.update();

        // Render.width and Render.height are swapped for the status bar and console resolutions
        // and restored below, so later code sees the game resolution again.
        int oldH = Render.height;
        int oldW = Render.width;

        if (Render.fullScreenWidth > Render.fullScreenHeight) {
            // For example, 1920x1080 gives floor(1080/320)=3, so the status bar works at 640x360.
            Render.height = (int) (Render.fullScreenHeight / (Math.floor(Render.fullScreenHeight / 320)));
            Render.width = (int) (Render.fullScreenWidth / ((Render.fullScreenHeight) / ((float) Render.fullScreenHeight / (Math.floor(Render.fullScreenHeight / 320)))));
        } else {
            Render.width = (int) (Render.fullScreenWidth / (Math.floor(Render.fullScreenWidth / 240)));
            Render.height = (int) (Render.fullScreenHeight / ((Render.fullScreenWidth) / ((float) Render.fullScreenWidth / (Math.floor(Render.fullScreenWidth / 240)))));

        }

        Render.camera.setToOrtho(true, Render.width, Render.height);
        Render.batch.setProjectionMatrix(Render.camera.combined);
        // Pointer positions are converted again so the status bar reads them in its own
        // resolution.
        GameInput.convertMouseToScreenCoords();
        GameInput.convertTouchToScreenCoords();

        renderStatusbar();
        if (Render.globalTexture != null) {
            Render.batch.end();
            Render.globalTexture = null;
        }

        if ((ArcadeCanvas.argument_hasConsole) && (myConsole != null)) {

            // The console always uses the landscape formula, whatever the orientation.
            Render.height = (int) (Render.fullScreenHeight / (Math.floor(Render.fullScreenHeight / 320)));
            Render.width = (int) (Render.fullScreenWidth / ((Render.fullScreenHeight) / ((float) Render.fullScreenHeight / (Math.floor(Render.fullScreenHeight / 320)))));

            Render.camera.setToOrtho(true, Render.width, Render.height);
            Render.batch.setProjectionMatrix(Render.camera.combined);
            myConsole.update(Render.myFramerate);
            if (Render.globalTexture != null) {
                Render.batch.end();
                Render.globalTexture = null;
            }
        }
        Render.height = oldH;
        Render.width = oldW;

        fpsCount++;

        // loopEnd is updated at the end of the frame, so these checks use the previous frame's
        // time. Once more than a second has passed, the framerate becomes the number of frames
        // counted and a controller scan is retried if none were found.
        if (loopEnd - loopPause > 1000) {
            secondPassed = true;
            loopPause = loopEnd;

            if (GameInput.controllersFound == 0) {
                GameInput.initControllers();
            }

            Render.myFramerate = fpsCount;
            fpsCount = 0;
        }

        // secondPassed and worldTickUpdate are set true here and are not cleared anywhere in this
        // class.
        if (loopEnd - loopTickUpdate > 300) {
            worldTickUpdate = true;
            loopTickUpdate = loopEnd;
        }

        loopEnd = System.currentTimeMillis();

        // A hideMouse value of 999 keeps the cursor shown; without a mouse it becomes a 128-frame
        // countdown, after which the cursor is moved to -1,-1.
        if ((!GameInput.isMouse) && (GameInput.hideMouse == 999)) {
            GameInput.hideMouse = 128;
        }

        if (GameInput.hideMouse > 0) {
            if (GameInput.hideMouse != 999) {
                GameInput.hideMouse--;
            }
        } else {
            GameInput.cursorX = -1;
            GameInput.cursorY = -1;
        }

        if (mySocial != null) {
            mySocial.processInfo();
        }

    }

    /**
     * Switches between windowed and fullscreen, returning early if size and mode already match.
     * Fullscreen looks for a mode at least as large and as wide as the desktop's current mode,
     * with the highest refresh rate.
     */
    public static void setDisplayMode(int width, int height, boolean fullscreen) {
        if (argument_forceWindowed) {
            fullscreen = false;
        }

        if ((Gdx.app.getGraphics().getWidth() == width) && (Gdx.app.getGraphics().getHeight() == height) && (Gdx.app.getGraphics().isFullscreen() == fullscreen)) {
            return;
        }

        int oneW, oneH;
        oneW = width;
        oneH = height;
        
        if (fullscreen) {
            // Fullscreen ignores the requested size and aims for the desktop's current resolution.
            oneW = Gdx.app.getGraphics().getDisplayMode().width;
            oneH = Gdx.app.getGraphics().getDisplayMode().height;
        }
        float ratio = (float) oneW / oneH;

        Graphics.DisplayMode fallbackDisplayMode = null;
        Graphics.DisplayMode bestDisplayMode = null;

        modes = Gdx.app.getGraphics().getDisplayModes();
        if (fullscreen) {
            int bestHz = 0;
            for (int i = 0; i < modes.length; i++) {
                Graphics.DisplayMode one = modes[i];
                float oneRatio = (float) one.width / one.height;

                // Modes that are too small or too narrow become fallbacks only if bit depth and
                // refresh rate match the current ones; the last such mode wins.
                if ((one.width < oneW) || (one.height < oneH) || (oneRatio < ratio)) {

                    if ((one.bitsPerPixel == Gdx.app.getGraphics().getDisplayMode().bitsPerPixel) && (one.refreshRate == Gdx.app.getGraphics().getDisplayMode().refreshRate)) {
                        fallbackModeID = i;
                        fallbackDisplayMode = one;
                    }
                } else {
                    // Because of >=, a later mode with the same refresh rate replaces an earlier
                    // one.
                    if ((one.refreshRate >= bestHz) && (one.bitsPerPixel >= Gdx.app.getGraphics().getDisplayMode().bitsPerPixel)) {
                        currentModeID = i;
                        bestHz = one.refreshRate;
                        bestDisplayMode = one;

                    }
                }

            }
        
            if (bestDisplayMode != null) {                
                Gdx.app.getGraphics().setFullscreenMode(bestDisplayMode);
            } else {        
                // If neither a best mode nor a fallback is found, the screen mode is left
                // unchanged, but isFullScreen is still set below.
                if (fallbackDisplayMode != null) {
                    Gdx.app.getGraphics().setFullscreenMode(fallbackDisplayMode);
                    currentModeID = fallbackModeID;
                }
            }
        } else {
        
            Gdx.app.getGraphics().setWindowedMode(width, height);
            // Only windowed sizes are remembered, which is what lets Alt+Enter return to the
            // previous window.
            lastModeHorizontal = width;
            lastModeVertical = height;
        }

        isFullScreen = fullscreen;
        if (ArcadeCanvas.isFullScreen) {
            // The cursor is centered in both cases, but it is locked to the window only in
            // fullscreen.
            Gdx.input.setCursorPosition((Render.fullScreenWidth >> 1), (Render.fullScreenHeight >> 1));
            Gdx.input.setCursorCatched(true);
        } else {
            Gdx.input.setCursorPosition((Render.fullScreenWidth >> 1), (Render.fullScreenHeight >> 1));
            Gdx.input.setCursorCatched(false);
        }

        // Forces a controller rescan after the display change.
        GameInput.controllersFound = 0;
    }

    /**
     * Returns the row index whose id equals iWin, or the last (999) row if none does: 6 gives 6,
     * and 42 gives 8.
     */
    public static final int fetchWindowMode(int iWin) {
        int i = 0;

        for (i = 0; i < windowedModes.length; i++) {
            if (windowedModes[i][0] == iWin) {
                return i;
            }
        }
        return windowedModes.length - 1;

    }

    public void setConsoleInfo() {

    }

    public void GameLoop() {
        // override in subclass
    }

    public void LogicLoop() {
        // override in subclass
    }
    public void renderStatusbar() {
        // override in subclass
    }
    
    public void renderPostLights() {
        // override in subclass
    }
    
    /**
     * Must run while m_fbo is bound, because it reads that buffer's pixels. It saves a 2x crop
     * around the floor sprite on a white canvas, with a caption underneath. For a floor of 100x60
     * the canvas is 216x360: the picture fills 200x280 at (8,18) and the 24-pixel caption starts
     * at y=300.
     */
    public static final void takeSnapshot() {
        byte[] pixels;

        pixels = ScreenUtils.getFrameBufferPixels(0, 0, m_fbo.getWidth(), m_fbo.getHeight(), true);
        Pixmap pixmap = new Pixmap(m_fbo.getWidth(), m_fbo.getHeight(), Pixmap.Format.RGBA8888);
        BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);

        int cropSize = 80;

        Pixmap pixmapCropped = new Pixmap(World.floorSprite.w * 2 + 16, (World.floorSprite.h + cropSize) * 2 + 80, Pixmap.Format.RGBA8888);
        pixmapCropped.setFilter(Pixmap.Filter.NearestNeighbour);
        pixmapCropped.setColor(Color.WHITE);
        pixmapCropped.fill();

        // The source rectangle starts 64 pixels above the floor sprite and is 80 pixels taller
        // than it, so what stands on the floor is included.
        pixmapCropped.drawPixmap(pixmap, World.floorSprite.x + World.offsetX, World.floorSprite.y - 64 + World.offsetY, World.floorSprite.w, World.floorSprite.h + cropSize, 8, 18, World.floorSprite.w * 2, (World.floorSprite.h + cropSize) * 2);

        // The caption is drawn into its own 24-pixel-high framebuffer and read back, because text
        // can only be drawn with GL and not onto a Pixmap.
        FrameBuffer textFBO = new FrameBuffer(Pixmap.Format.RGB888, pixmapCropped.getWidth(), 24, false);
        textFBO.begin();

        Render.camera.setToOrtho(true, textFBO.getWidth(), textFBO.getHeight());
        Render.camera.update();

        Gdx.gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        Render.drawPaint(255, 255, 255, 255);
        GUI.renderText("[BLACK]" + World.funnySnapshotQuote, 0, 4, 2, textFBO.getWidth() - 8, 3);
        Render.batch.end();

        pixels = ScreenUtils.getFrameBufferPixels(0, 0, textFBO.getWidth(), textFBO.getHeight(), true);
        textFBO.end();

        Render.camera.setToOrtho(true, m_fbo.getWidth(), m_fbo.getHeight());
        Render.camera.update();

        Pixmap pixmapCaption = new Pixmap(textFBO.getWidth(), textFBO.getHeight(), Pixmap.Format.RGBA8888);
        BufferUtils.copy(pixels, 0, pixmapCaption.getPixels(), pixels.length);

        pixmapCropped.drawPixmap(pixmapCaption, 8, (World.floorSprite.h + cropSize) * 2 + 20);

        // The file goes to local storage and overwrites the previous snapshot.
        PixmapIO.writePNG(Gdx.files.local("snapshots/sirq.png"), pixmapCropped);

        pixmap.dispose();
        pixmapCropped.dispose();
        pixmapCaption.dispose();
        textFBO.dispose();

    }

    // MATH METHODS
    public static int PowerOf2(int width) {
        // Smallest power of two not below width, with 1 for width up to 1: 270 gives 512 and 256
        // gives 256.
        int i = 1;

        while (i < width) {
            i *= 2;
        }
        return i;
    }

    /**
     * A NaN input fails both tests and is returned unchanged.
     */
    public static float clamp(float v, float min, float max) {
        if (v < min) {
            return min;
        }

        if (v > max) {
            return max;
        }

        return v;
    }

    /**
     * Alt+Enter state: a pending switch request, the current press, and the lock that stops repeat
     * firing.
     */
    public boolean triggerFullScreenSwitch = false;
    public boolean switchFullScreen = false;
    public boolean switchFullScreenLocked = false;

    private int fpsCount = 0;
    private long loopEnd, loopPause, loopTickUpdate;
    public static boolean secondPassed = false;
    public static boolean worldTickUpdate = false;
    public static int worldTicks = 0;
    
    public static boolean paused=false;
    public static boolean isLightRendering;
    
    @Override
    public void resume() {
        // do nothing
    }

    @Override
    public void pause() {
    }

}
