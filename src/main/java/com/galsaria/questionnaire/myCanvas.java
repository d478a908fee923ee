/*
 * Runs the whole game on one canvas: a numeric GameState selects what LogicLoop updates, what
 * renderPostLights draws at render resolution and what renderStatusbar draws at screen resolution.
 * Startup goes from init (state 1) to the loading bar (2), which lasts until the AssetManager
 * finishes, then the splash (3), the main menu (4), and INITMAP into play (6). Pause, options,
 * settings, codex, credits and continue screens are entered by assigning GameState. Static World,
 * PlayerEntity and PlayerProfile fields carry game state between passes. Static scratch fields
 * such as tx, ty and percent are shared, so a helper may read values its caller left there.
 */
package com.galsaria.questionnaire;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.galsaria.controller.GameInput;
import com.galsaria.controller.GameInputGamepadListener;
import com.galsaria.plugins.ConsoleListener;
import com.galsaria.plugins.SirQTwitchListener;
import com.galsaria.questionnaire.ai.FXEntityList;
import com.galsaria.questionnaire.ai.MonsterEntity;
import com.galsaria.questionnaire.ai.MonsterEntityList;
import com.galsaria.questionnaire.ai.PlayerEntity;
import com.galsaria.questionnaire.ui.uibackpack;
import com.galsaria.questionnaire.ui.uicodex;
import com.galsaria.questionnaire.ui.uicontrollersetup;
import com.galsaria.questionnaire.ui.uicore;
import com.galsaria.questionnaire.ui.uicredits;
import com.galsaria.questionnaire.ui.uidungeonmaster;
import com.galsaria.questionnaire.ui.uigameover;
import com.galsaria.questionnaire.ui.uihatselect;
import com.galsaria.questionnaire.ui.uiinventory;
import com.galsaria.questionnaire.ui.uikingbrag;
import com.galsaria.questionnaire.ui.uikingdefeated;
import com.galsaria.questionnaire.ui.uimerchant;
import com.galsaria.questionnaire.ui.uinpctalk;
import com.galsaria.questionnaire.ui.uiquests;
import com.galsaria.questionnaire.ui.uireaper;
import com.galsaria.questionnaire.ui.uiseeker;
import com.galsaria.questionnaire.ui.uisettings;
import com.galsaria.questionnaire.ui.uiskills;
import com.galsaria.questionnaire.ui.uisplash;
import com.galsaria.questionnaire.ui.uitheend;
import com.galsaria.utils.ArcadeCanvas;
import com.galsaria.utils.Audio;
import com.galsaria.utils.Fader;
import com.galsaria.utils.FaderListener;
import com.galsaria.utils.GUI;
import com.galsaria.utils.GUIListener;
import com.galsaria.utils.Light;
import com.galsaria.utils.Local;
import com.galsaria.utils.Render;
import com.galsaria.utils.SpriteList;

/**
 * Extends ArcadeCanvas, whose overridden hooks LogicLoop, GameLoop, renderPostLights,
 * renderStatusbar and setConsoleInfo are the entry points. GameState, paused, sprites, worldTicks,
 * myConsole, mySocial and myScriptHandler are not declared in this class, so they come from
 * ArcadeCanvas or its ancestors.
 */
public class myCanvas extends ArcadeCanvas {

    /**
     * Named GameState values. The literals 1 to 6 in the switches (init, loading, splash, main
     * menu, pause, in game) have no constants and are written as numbers throughout.
     */
    public static final int INTHEEND = 19;

    public static final int INCODEX = 18;
    public static final int INCREDITS = 16;
    public static final int INDUNGEONMASTER = 17;

    /**
     * The four controller-setup states are drawn in pairs in renderStatusbar: the two PC states go
     * to tickControllerSetup and the two gamepad states go to tickGamepadsetup.
     */
    public static final int INGAMEPADSETUP = 14;
    public static final int INGAMEPADSETUPSET = 15;
    public static final int INCONTROLLERSETUPPC = 12;
    public static final int INCONTROLLERSETUPPCSET = 13;

    public static final int INOPTIONS = 10;
    public static final int INSETTINGS = 11;
    /**
     * INITMAP lasts a single tick: LogicLoop builds a new game there and moves straight on to
     * state 6.
     */
    public static final int INITMAP = 20;
    /**
     * INCONTINUE shows the yes/no prompt for resuming a save. Its answer sets loadGame and returns
     * to INITMAP.
     */
    public static final int INCONTINUE = 23;
    /**
     * Full-screen inventory used in portrait. renderPostLights leaves it for state 6 as soon as
     * the render area is wider than it is tall.
     */
    public static final int INUIINVENTORY = 21;

    /**
     * Advanced and drawn after every state's drawing in renderPostLights, so a fade covers menus
     * and play alike.
     */
    private Fader myFader = new Fader();

    /**
     * The single player and world instances are created in init and reset by initMenu and
     * initNewGame. They are static so the static helpers and the anonymous listeners can reach
     * them.
     */
    public static PlayerEntity myPlayer;
    public static World myWorld;
    private boolean done;
    private boolean foundFirst;
    /**
     * Receives the preloaded assets from Audio.preLoadassets. Its update and getProgress calls
     * drive the loading screen in state 2, and Audio.initSounds reads from it once loading ends.
     */
    private AssetManager manager = new AssetManager();

    private static int tile;

    /**
     * Tracks whether debug mode is on; setDebugMode compares against it to ignore repeat calls.
     */
    private static boolean isCheatOn;

    /**
     * Scratch value for bar widths, shared by the loading bar, the room pips, the XP bar and the
     * vote bars. It is overwritten before each use.
     */
    private float percent;

    /**
     * Stored profile settings and flags. init loads it before anything else reads it, because
     * window mode, audio flags, volumes and key bindings are copied from it.
     */
    public static PlayerProfile activePlayer;

    /**
     * should we render the scifi version of the game.
     */
    public static boolean useScifi = false;

    /**
     * Scratch coordinates shared by every draw method. renderPlayerStats, uiskills and uicore
     * calls read ty exactly as the caller left it, so reordering assignments moves HUD elements.
     */
    private static int tx, ty, tx2, ty2;

    /**
     * Id returned when the remap console command is registered; the console listener compares
     * incoming command ids against it.
     */
    private static int commandRemap;

    /**
     * Keeps a reference to the chat listener that twitchScriptHandlerInit registers.
     */
    private SirQTwitchListener myListener;

    /**
     * Whether the codex interface is skipped by default in streamer mode.
     */
    public static boolean streamerIgnoreCodex = true;

    /**
     * Twitch setting: when true the game is played manually and chat votes are not executed.
     */
    public static boolean twitchSetting_ManualPlay = true;

    /**
     * Twitch setting: the speed of the voting process.
     */
    public static int twitchSetting_VoteSpeed = 8;

    /**
     * Twitch setting: disables voiceovers during stream play.
     */
    public static boolean twitchSetting_DisableVoiceOver = false;

    /**
     * Writes a fixed banner to the debug log. The console's own version line is added only when a
     * console object exists.
     */
    @Override
    public void setConsoleInfo() {
        Globals.debug("Brightleaf framework - code version:1.7.3");
        Globals.debug("LibGDX :1.9.10");
        if (myConsole != null) {
            Globals.debug(myConsole.VERSION());
        }

        Globals.debug("-----------------");
    }

    /**
     * Runs once from state 1. Globals and the splash are set up first, then the stored profile,
     * because window mode, audio and key bindings are copied from it before the systems that use
     * them start. The method ends by switching to the loading screen.
     */
    private void init() {
        Globals.initGlobals();

        uisplash.initSplash();

        activePlayer = new PlayerProfile();
        activePlayer.loadSettings();
        // A negative stored window mode means none was saved yet. Mode 6 becomes the default and
        // is written back at once, so the next start reads it.
        windowedModeID = activePlayer.storedWindowedModeID;
        if (windowedModeID < 0) {
            windowedModeID = 6;
            activePlayer.storedWindowedModeID = windowedModeID;
            activePlayer.saveSettings();
        }

        if (useScifi) {
            GUI.initGui("uipcfontscifi.png");
        } else {
            GUI.initGui("uipcfont.png");
        }

        Audio.useMusic = activePlayer.useMusic;
        Audio.useSFX = activePlayer.useSFX;

        // Pre-load a couple of assets.
        Audio.preLoadassets(manager);
        Audio.MusicVolume = activePlayer.musicVolume;
        Audio.SoundVolume = activePlayer.soundVolume;

        Local.init();
        Globals.fetchLocalization();

        // Input must be initialised before the controller link and the two bindKey calls. Those
        // calls store the returned key slots in kbInventory and kbMap, which the key handlers and
        // the codex button read later.
        GameInput.initGameInput();
        if (Globals.isIOS) {
            // The first gamepad slot is linked only on iOS, and only when a controller object is
            // present.
            if (myMFIController != null) {
                myMFIController.linkController(GameInput.gamepads[0]);
            }
        }
        GameInput.kbInventory = GameInput.bindKey("Inventory", 61, 61);
        GameInput.kbMap = GameInput.bindKey("Codex", 244, 244);

        // copy local keyboard controls

        for (int i = 0; i <= 10; i++) {
            // The loop covers indexes 0 through 10, eleven slots. A negative stored binding means
            // unset, so the default is written into both the profile and the live config. Example:
            // keyboardSettings[4] of -1 becomes keyboardConfigDefaults[4] in both arrays.
            if (activePlayer.keyboardSettings[i] < 0) {
                activePlayer.keyboardSettings[i] = GameInput.keyboardConfigDefaults[i];
            }
            GameInput.keyboardConfig[i] = activePlayer.keyboardSettings[i];
        }

        // re-apply the stored controller mapping whenever a new gamepad mapping arrives.
        GameInput.setListener(new GameInputGamepadListener() {
            @Override
            public void onNewGamepadMapping() {
                super.onNewGamepadMapping();

                // The super call runs first, so these overrides land last. Only non-negative
                // stored buttons replace the freshly applied mapping; a -1 in controller1 keeps
                // that button's default.
                for (int i = 0; i < GameInput.boundButtons; i++) {
                    if (activePlayer.controller1[i] >= 0) {
                        GameInput.gamepadConfig[0][i] = activePlayer.controller1[i];
                    }
                }
            }

        });

        // Console commands are registered only when a console object exists, because setupConsole
        // dereferences myConsole without checking it.
        if (myConsole != null) {
            myConsole.initConsole();
            setupConsole();

        }

        // The player and the FX, monster and sprite lists are created before the World is
        // constructed. myWorld is then passed to every update and render call.
        myPlayer = new PlayerEntity();
        FXEntityList.initList();
        MonsterEntityList.initList();
        SpriteList.initList();

        myWorld = new World();

        if (useScifi) {
            // sprites[0] is the main sheet that every source rectangle in this class points into;
            // the true argument asks LibGDX for mipmaps. Both branches load four fonts in the same
            // colour order but use different files and sizes.
            sprites[0] = new Texture(Gdx.files.internal("spriteset01scifi.png"), true);
            GUI.loadFont("piXelize.ttf", Color.WHITE, 10, false, true);
            GUI.loadFont("piXelize.ttf", new Color(.40625f, .39453125f, .34765625f, 1f), 10, false, false);
            GUI.loadFont("piXelize.ttf", Color.WHITE, 32, false, true);
            GUI.loadFont("piXelize.ttf", Color.BLACK, 16, false, false);
        } else {
            sprites[0] = new Texture(Gdx.files.internal("spriteset01.png"), true);
            GUI.loadFont("BeggarsExtended.ttf", Color.WHITE, 16, false, true);
            GUI.loadFont("piXelize.ttf", new Color(.40625f, .39453125f, .34765625f, 1f), 10, false, false);
            GUI.loadFont("WarpathExtended.ttf", Color.WHITE, 32, false, true);
            GUI.loadFont("piXelize.ttf", Color.BLACK, 16, false, false);
        }

        // sprites[1] holds the logo, which is passed to the main menu, settings, dungeon master
        // and controller-setup screens.
        sprites[1] = new Texture(Gdx.files.internal("logo.png"), true);

        // Enables lit rendering and loads the light texture. worldTicks is reset here and again
        // when loading ends, so the splash's 48-tick wait counts from the splash itself.
        isLightRendering = true;
        Light.initLights("lights.png");
        worldTicks = 0;
        // loading screen
        GameState = 2;

    }

    /**
     * Per-tick state handler. Interface states update their UI and redraw the scene. A paused
     * interface state runs the full GameLoop instead, so the dungeon keeps animating behind the
     * menu. States 2 and 6 have no case here, so this method does nothing for them.
     */
    @Override
    public final void LogicLoop() {

        // fade in the menu.
        if (uicore.menuAlpha < 255) {
            // Raises menu opacity by 32 per tick and clamps it to 255. From 0 it reaches full
            // opacity in eight ticks (224 + 32 = 256, clamped to 255). initPauseMenu and the
            // options shortcut reset it to 0 to restart this fade.
            uicore.menuAlpha += 32;
            if (uicore.menuAlpha >= 255)
                uicore.menuAlpha = 255;
        }
        switch (GameState) {
            // The end, credits and codex screens share the same update-and-redraw pair here; only
            // their drawing in the two render passes differs.
            case INTHEEND:

                uicore.updateInterface(myWorld, myPlayer);
                renderScene();
                break;

            case INCREDITS:

                uicore.updateInterface(myWorld, myPlayer);
                renderScene();
                break;

            case INCODEX: // codex screen

                uicore.updateInterface(myWorld, myPlayer);
                renderScene();
                break;
            case 5: // in-game pause menu
            case INOPTIONS: // options menu
            case INSETTINGS: // settings menu
            case INCONTROLLERSETUPPC: // settings menu
            case INCONTROLLERSETUPPCSET: // settings menu
            case INGAMEPADSETUP:
            case INGAMEPADSETUPSET:
            case INDUNGEONMASTER:
            case INUIINVENTORY:
                // While paused, World.inInterface is forced true, so handleInput inside GameLoop
                // returns early and gameplay input is ignored behind the menu. Without pause,
                // these states just update the interface.
                if (paused) {
                    World.inInterface = true;
                    GameLoop();
                    renderScene();
                    break;
                }
                uicore.updateInterface(myWorld, myPlayer);
                renderScene();
                break;

            // Starts a game in one tick. The new game is built first, then the state becomes 6,
            // then either the save is loaded or hat selection begins. loadGame is cleared
            // afterwards so the next pass through INITMAP starts fresh.
            case INITMAP:

                uiinventory.initFadeIn();

                // start playing music!
                initNewGame();
                GameState = 6;

                if (myScriptHandler != null) {
                    // The announcement goes out when the player stands in level 1, room 1 after
                    // initNewGame, or whenever a save is about to be loaded.
                    if ((World.level == 1 && World.currentRoom == 1) || loadGame) {
                        myScriptHandler.giveWorldProgress("A new adventure starts, venture deeper into this dungeon of blood, bones, magic and danger! Type !join to join the party.");
                    }
                }

                // The loaded save replaces the fresh world state, so a new room is generated for
                // the loaded player rather than reusing the starting room.
                if (loadGame) {
                    PlayerProfile.loadGame(true);
                    World.generateNewRoom(myPlayer);

                } else {
                    uihatselect.init();
                }

                loadGame = false;
                renderScene();
                break;

            case INCONTINUE:
                uicore.updateInterface(myWorld, myPlayer);
                renderScene();
                break;

            // Waits for more than 48 ticks and for the splash to report done, so even a fast
            // splash stays up for at least 49 ticks.
            case 3: // splash screen
                if (worldTicks > 48) {

                    if (uisplash.splashDone) {

                        if (mySocial != null) {
                            mySocial.initSocial();
                            mySocial.loginSocial();
                        }

                        // offsetX centres the floor horizontally. Example: a 320-wide render and a
                        // 160-wide floor give 160 - 80 = 80.
                        World.floorSprite.x = 0;
                        World.floorSprite.y = 0;
                        World.offsetX = ((Render.width >> 1) - (World.floorSprite.w >> 1));

                        // we need to know the exact location of our map on the
                        // screen in order to draw the GUI.
                        World.offsetY = Render.height / 3;

                        // Music starts here for the menu; initNewGame calls playBackgroundMusic
                        // again when play begins.
                        Audio.playBackgroundMusic();

                        uiinventory.initAlpha(0);
                        // GameState is set to INITMAP before uicore.initMenuUI runs, so any state
                        // assigned inside that call takes precedence.
                        GameState = INITMAP;
                        uicore.initMenuUI(myWorld, myPlayer);

                        // A negative objective type means no objective is active yet. One is drawn
                        // now, before the menu shows its progress bar.
                        if (PlayerProfile.currentObjectiveType < 0)
                            PlayerProfile.getNewObjective();

                        if (myScriptHandler != null) {
                            twitchScriptHandlerInit();
                        }
                    }
                }
                break;

            case 4: // main menu
                uicore.updateInterface(myWorld, myPlayer);
                renderScene();
                break;

            // After init has switched GameState to 2, the stored window mode id is mapped to a row
            // of windowedModes. Columns 1 and 2 of that row give the width and height passed to
            // setDisplayMode.
            case 1: // Init state
                init();
                int mode = fetchWindowMode(windowedModeID);
                int width = windowedModes[mode][1];
                int height = windowedModes[mode][2];

                setDisplayMode(width, height, false);

                break;
        }

    }

    /**
     * Draws the low-resolution overlay for the current state and handles most menu clicks and key
     * presses while drawing. It then advances and draws the fader. In state 6 it adds banners,
     * game over and whichever sub-interface is open. An early return from the main menu case skips
     * the fader and HUD for that frame.
     */
    @Override
    public final void renderPostLights() {

        switch (GameState) {
            case INUIINVENTORY:

                // renderHud draws only in landscape, so in portrait just this panel appears,
                // placed 81 pixels left of centre. Once the render area is wider than tall, the
                // landscape HUD shows the inventory instead and the state drops back to play.
                renderHud();
                uiinventory.render((Render.width >> 1) - 81, 32);

                if (Render.width > Render.height) {
                    GameState = 6;
                }
                break;

            case INCODEX:// 18
                // The codex screen is drawn 70 pixels above the floor top, the same offset used
                // when the codex opens during play.
                ty = World.offsetY + World.floorSprite.y - 70;
                uicodex.render(sprites[0], World.offsetX, ty);
                break;
            case INCONTINUE:
                // The continue prompt reuses the two action buttons: both are enabled and the
                // inventory button is hidden before renderButtonInterface draws them.
                World.inInterfaceLeftButton = true;
                World.inInterfaceRightButton = true;
                World.inInterfaceInventoryButton = false;
                Render.setAlpha(255);
                renderButtonInterface();
                ty = World.buttonYOffset;

                // left button
                tx = World.offsetX + (World.floorSprite.w >> 1) - 56;
                // The button slides by leftButtonXoffset / 16, the same shift
                // renderButtonInterface applies, so the label and hit box follow the animated
                // button. Example: an offset of 64 moves it 4 pixels left.
                tx -= World.leftButtonXoffset >> 4;
                tx2 = GUI.calculateWidth("YES", 0);
                GUI.renderText("YES", 0, (tx + 24) - (tx2 >> 1), ty + 8, 48, 0);
                // YES accepts a touch release, an unlocked left mouse press, or any left input
                // inside the 48 by 24 button. The consumed input is locked (touchReleased cleared
                // or mbLeftLocked set), so the same press cannot also trigger the next screen.
                if ((GameInput.touchReleased && GameInput.touchX >= tx && GameInput.touchX < tx + 48 && GameInput.touchY >= ty && GameInput.touchY <= ty + 24)
                        || (!GameInput.mbLeftLocked && GameInput.mbLeft && GameInput.cursorX >= tx && GameInput.cursorX <= tx + 48 && GameInput.cursorY >= ty && GameInput.cursorY <= ty + 24)
                        || (GameInput.anyLeftPressed(true, true))) {
                    if (GameInput.isTouchscreen) {
                        GameInput.touchReleased = false;
                    } else if (GameInput.isMouse) {
                        GameInput.mbLeftLocked = true;
                    }
                    // YES only sets loadGame; INITMAP in LogicLoop performs the actual load on the
                    // next tick.
                    GameState = INITMAP;
                    loadGame = true;

                }

                // right button
                tx = World.offsetX + (World.floorSprite.w >> 1) + 8;
                tx += World.rightButtonXoffset >> 4;
                tx2 = GUI.calculateWidth("NO", 0);
                GUI.renderText("NO", 0, (tx + 24) - (tx2 >> 1), ty + 8, 48, 0);
                if ((GameInput.touchReleased && GameInput.touchX >= tx && GameInput.touchX < tx + 48 && GameInput.touchY >= ty && GameInput.touchY <= ty + 24)
                        || (!GameInput.mbLeftLocked && GameInput.mbLeft && GameInput.cursorX >= tx && GameInput.cursorX <= tx + 48 && GameInput.cursorY >= ty && GameInput.cursorY <= ty + 24)
                        || (GameInput.anyRightPressed(true, true))) {
                    if (GameInput.isTouchscreen) {
                        GameInput.touchReleased = false;
                    } else if (GameInput.isMouse) {
                        GameInput.mbLeftLocked = true;
                    }
                    // NO starts a fresh game and discards the stored save before it begins.
                    GameState = INITMAP;
                    loadGame = false;
                    PlayerProfile.resetSaveGame();
                }
                break;
            case INCREDITS:
                uicredits.render(sprites[0]);
                break;
            case INDUNGEONMASTER: // dungeon master screen
                // When this screen is reached from the pause menu, the game world is still
                // visible, so a black wash at half the menu opacity dims it. With menuAlpha at 255
                // the wash alpha is 127.
                if (paused) {
                    Render.drawPaint((uicore.menuAlpha >> 1), 0, 0, 0);
                    Render.setAlpha(uicore.menuAlpha);
                }
                uidungeonmaster.render(sprites[1], worldTicks, 32);
                // The codex can open on top of this screen. Only its high-resolution variant is
                // drawn, and ty is set the same way as in the codex state.
                if (World.inCodex) {
                    ty = World.offsetY + World.floorSprite.y - 70;
                    uicodex.renderHighRes(sprites[0]);
                }
                break;
            case INSETTINGS: // settings
                if (paused) {
                    Render.drawPaint((uicore.menuAlpha >> 1), 0, 0, 0);
                    Render.setAlpha(uicore.menuAlpha);
                }
                uisettings.tickSettings(sprites[1], worldTicks, 32);

                if (World.inCodex) {
                    ty = World.offsetY + World.floorSprite.y - 70;
                    uicodex.renderHighRes(sprites[0]);
                }
                break;
            case INOPTIONS: // options panel
                // The options panel takes the interface and hides all three action buttons, and it
                // resets the second menu selection every frame.
                World.inInterface = true;
                World.inInterfaceRightButton = false;
                World.inInterfaceLeftButton = false;
                World.inInterfaceInventoryButton = false;
                GUI.menuSelectedItem2 = 0;
                Render.setAlpha(uicore.menuAlpha);

                // The 112-wide header is centred on the floor (half the floor width minus 56). In
                // landscape it moves right by half the render width.
                tx = World.offsetX + World.floorSprite.x + ((World.floorSprite.w >> 1) - 56);
                if (Render.fullScreenWidth > Render.fullScreenHeight) {
                    tx += Render.width >> 1;
                }
                ty = 32;
                Render.dest.set(tx, ty, tx + 112, ty + 24);
                Render.src.set(0, 174, 112, 198);

                Render.drawBitmap(sprites[0], false);

                GUI.setCentered(true);
                GUI.renderText("OPTIONS", 0, tx, ty + 8, 112, 0);
                GUI.setCentered(false);
                ty += 32;

                // Each option takes a GUIListener whose onSelected runs when that option is
                // chosen. Each listener resets the default selection to 0 before acting.
                GUI.renderMenuOptionThin("Stats/Codex", tx, ty, new GUIListener() {
                    @Override
                    public void onSelected() {
                        GUI.setDefaultSelected(0);
                        uicodex.init(0, 0, true);

                    }
                });

                // Menu rows are 16 pixels apart on desktop and 22 pixels apart elsewhere.
                if (Globals.isDesktop)
                    ty += 16;
                else
                    ty += 22;

                // The social entry appears only when a social object exists. iOS always shows
                // Achievements, Android shows it only once logged in, and every other case offers
                // Login.
                if (mySocial != null) {

                    if (Globals.isIOS || (Globals.isAndroid && mySocial.isLoggedIn())) {
                        GUI.renderMenuOptionThin("Achievements", tx, ty, new GUIListener() {
                            @Override
                            public void onSelected() {
                                GUI.setDefaultSelected(0);
                                mySocial.showAchievements();
                            }
                        });
                    } else {
                        GUI.renderMenuOptionThin("Login", tx, ty, new GUIListener() {
                            @Override
                            public void onSelected() {
                                GUI.setDefaultSelected(0);
                                mySocial.loginSocial();
                            }
                        });
                    }
                    if (Globals.isDesktop)
                        ty += 16;
                    else
                        ty += 22;
                }

                GUI.renderMenuOptionThin("Settings", tx, ty, new GUIListener() {
                    @Override
                    public void onSelected() {
                        GUI.setDefaultSelected(0);
                        GameState = INSETTINGS;
                    }
                });
                if (Globals.isDesktop)
                    ty += 16;
                else
                    ty += 22;

                GUI.renderMenuOptionThin("Credits", tx, ty, new GUIListener() {
                    @Override
                    public void onSelected() {
                        GUI.setDefaultSelected(0);
                        uicredits.init();
                    }
                });

                if (Globals.isDesktop)
                    ty += 16;
                else
                    ty += 22;

                GUI.renderMenuOptionThin("Back", tx, ty, new GUIListener() {
                    @Override
                    public void onSelected() {
                        GUI.setDefaultSelected(0);
                        // Back returns to the main menu and restores the interface buttons that
                        // were hidden when the panel opened.
                        GameState = 4;
                        World.resetInterfaceButtons();
                    }
                });

                // Selection handling runs after every option has been registered for this frame.
                // The back input also returns to the main menu and resets the interface buttons.
                GUI.handleMenuSelection();
                if (GameInput.anyBackPressed(true, true)) {
                    GameState = 4;
                    World.resetInterfaceButtons();
                }

                break;
            case 4: // main menu
                // The bar's y is computed in render coordinates (16 above the floor's bottom edge)
                // and then scaled to screen coordinates. Example: ty 200 with renderH 240 and a
                // 720 height gives 600.
                ty = World.offsetY + World.floorSprite.y + World.floorSprite.h - 16;
                ty = Render.height * ty / World.renderH;
                uicore.renderProgressBar(PlayerProfile.preGamestartObjectiveCount, PlayerProfile.currentObjectiveTarget, ty, PlayerProfile.currentObjectiveDescription);
                ty += 48;

                // blinking start prompt
                if (worldTicks % 48 < 24) {
                    // The prompt is centred by subtracting half its measured width from the floor
                    // centre. In landscape it shifts right by half the render width, like the menu
                    // headers.
                    tx = World.offsetX + World.floorSprite.x + (World.floorSprite.w >> 1);
                    if (Render.fullScreenWidth > Render.fullScreenHeight) {
                        tx += Render.width >> 1;
                    }
                    // The prompt text depends on the active input kind. The ~ codes are passed to
                    // GUI.renderText unchanged.
                    if (GameInput.isTouchscreen) {
                        tx -= GUI.calculateWidth("touch to start", 0) >> 1;
                        GUI.renderText("touch to start", 0, tx, ty, Render.width, 0);
                    } else if (GameInput.isGamepad) {
                        tx -= GUI.calculateWidth("press ~0 to start", 0) >> 1;
                        GUI.renderText("press ~0 to start", 0, tx, ty, Render.width, 0);
                    } else {
                        tx -= GUI.calculateWidth("press ~4 to start", 0) >> 1;
                        GUI.renderText("press ~4 to start", 0, tx, ty, Render.width, 0);
                    }
                }

                // only allow starting once the objective progress bar caught up.
                if (PlayerProfile.preGamestartObjectiveCount >= PlayerProfile.currentObjectiveCount) {
                    // A touch start accepts any release within a band from 24 above to 16 below
                    // the prompt line, across the whole width. With a save present, the profile is
                    // loaded and the continue prompt is shown instead of a new game. The return
                    // skips the rest of this frame, including the fader and HUD.
                    if (GameInput.isTouchscreen) {
                        if (GameInput.touchReleased && GameInput.touchX > 0 && GameInput.touchY > ty - 24 && GameInput.touchY < ty + 16) {
                            GameInput.touchReleased = false;
                            loadGame = false;
                            GameState = INITMAP;
                            if (PlayerProfile.hasSaveGame()) {
                                PlayerProfile.loadGame(true);
                                GameState = INCONTINUE;
                            }
                            return;
                        }
                    } else if (GameInput.anyButtonX(true, true)) {
                        loadGame = false;
                        GameState = INITMAP;
                        if (PlayerProfile.hasSaveGame()) {
                            PlayerProfile.loadGame(true);
                            GameState = INCONTINUE;
                        }
                        return;
                    }
                }

                // Quit is not offered on iOS. The back input, or a touch release at or below the
                // label and no further right than 48 pixels past its start, exits the application.
                // On gamepad the Y button is locked first.
                if (!Globals.isIOS) {
                    tx = 8;
                    ty = Render.height - 24;
                    if (GameInput.isTouchscreen) {
                        GUI.renderText("quit", 0, tx, ty, 200, 0);
                    } else if (GameInput.isGamepad) {
                        GUI.renderText(GameInput.getVisualMapping(0, GameInput.gpButtonB, "~1") + " quit", 0, tx, ty, 200, 0);
                    } else {
                        GUI.renderText("~6 : quit", 0, tx, ty, 200, 0);
                    }

                    if (GameInput.anyBackPressed(true, true) || (GameInput.touchX >= 0 && GameInput.touchX <= tx + 48 && GameInput.touchY >= ty && GameInput.touchReleased)) {
                        if (GameInput.isGamepad) {
                            GameInput.gamepads[0].buttonLocked[GameInput.gpButtonY] = true;
                        }
                        GameInput.touchReleased = false;
                        Gdx.app.exit();
                    }
                }

                // The options label is right-aligned 8 pixels from the screen edge by subtracting
                // its measured width.
                tx = Render.width - 8;
                ty = Render.height - 24;
                if (GameInput.isTouchscreen) {
                    tx -= GUI.calculateWidth("options", 0);
                    GUI.renderText("options", 0, tx, ty, 200, 0);
                } else if (GameInput.isGamepad) {
                    tx -= GUI.calculateWidth("~3 : options", 0);
                    GUI.renderText("~3 : options", 0, tx, ty, 200, 0);
                } else {
                    tx -= GUI.calculateWidth("}o : options", 0);
                    GUI.renderText("}o : options", 0, tx, ty, 200, 0);
                }

                // Options open on key code 43, an unlocked gamepad Y press, or a touch release at
                // or beyond the label's top-left corner. menuAlpha is zeroed so the panel fades in
                // through LogicLoop.
                if (GameInput.lastKeyCode == 43
                        || (GameInput.gamepads[0].buttonPressed[GameInput.gpButtonY] && !GameInput.gamepads[0].buttonLocked[GameInput.gpButtonY])
                        || (GameInput.touchX >= tx && GameInput.touchY >= ty && GameInput.touchReleased)) {
                    if (GameInput.isGamepad) {
                        GameInput.gamepads[0].buttonLocked[GameInput.gpButtonY] = true;
                    }
                    GameInput.touchReleased = false;
                    uicore.menuAlpha = 0;
                    GameState = INOPTIONS;
                }

                // The unlock flash fades by 16 alpha per frame. Example: starting at 160 it shows
                // for ten frames before clamping at 0.
                if (uicore.flashUnlockAlpha > 0) {
                    Render.drawPaint(uicore.flashUnlockAlpha, 80, 32, 72);
                    uicore.flashUnlockAlpha -= 16;
                    if (uicore.flashUnlockAlpha <= 0) {
                        uicore.flashUnlockAlpha = 0;
                    }
                    Render.setAlpha(255);
                }
                break;
            case 5: // in-game pause menu

                // The pause menu draws over the still-running scene: first a black wash at half
                // the menu opacity, then the menu itself at menuAlpha.
                GUI.menuSelectedItem2 = 0;
                Render.drawPaint((uicore.menuAlpha >> 1), 0, 0, 0);
                Render.setAlpha(uicore.menuAlpha);

                if (Render.fullScreenWidth > Render.fullScreenHeight) {
                    tx = (Render.width >> 1);
                } else {
                    tx = 64;
                }

                // The header x is the floor centre minus 56, shifted right by half the render
                // width in landscape, as in the options panel.
                tx = World.offsetX + World.floorSprite.x + ((World.floorSprite.w >> 1) - 56);
                if (Render.fullScreenWidth > Render.fullScreenHeight) {
                    tx += Render.width >> 1;
                }
                ty = 32;
                Render.dest.set(tx, ty, tx + 112, ty + 24);
                Render.src.set(0, 174, 112, 198);

                Render.drawBitmap(sprites[0], false);

                GUI.setCentered(true);
                GUI.renderText("PAUSED", 0, tx, ty + 8, 112, 0);
                GUI.setCentered(false);
                ty += 32;

                // Continue clears the interface and pause flags and resumes state 6. The check
                // after handleMenuSelection then fades the landscape inventory back in.
                GUI.renderMenuOptionThin("Continue", tx, ty, new GUIListener() {
                    @Override
                    public void onSelected() {
                        GUI.setDefaultSelected(0);
                        World.inInterface = false;
                        paused = false;
                        GameState = 6;
                    }
                });
                if (Globals.isDesktop)
                    ty += 16;
                else
                    ty += 20;

                GUI.renderMenuOptionThin("Settings", tx, ty, new GUIListener() {
                    @Override
                    public void onSelected() {
                        GUI.setDefaultSelected(0);
                        GameState = INSETTINGS;
                    }
                });
                if (Globals.isDesktop)
                    ty += 16;
                else
                    ty += 20;
                // Quit clears pause, saves settings and hands control to uicore.initMenuUI.
                GUI.renderMenuOptionThin("Quit", tx, ty, new GUIListener() {
                    @Override
                    public void onSelected() {
                        GUI.setDefaultSelected(0);
                        paused = false;
                        activePlayer.saveSettings();
                        uicore.initMenuUI(myWorld, myPlayer);

                    }
                });

                GUI.handleMenuSelection();

                // initPauseMenu fades the inventory out on desktop and TV, so returning to play in
                // landscape fades it back in.
                if (GameState == 6 && Render.fullScreenWidth > Render.fullScreenHeight) {
                    uiinventory.initFadeIn();
                }

                break;
            case 6: // in game

                Render.setAlpha(255);

                // In Java && binds tighter than ||. The buttons therefore draw when not in an
                // interface, when in game over, or when using mouse or touch outside the king's
                // brag screen.
                if (!World.inInterface || World.inGameOver || (GameInput.isMouse || GameInput.isTouchscreen) && World.inKingBrag == false) {
                    renderButtonInterface();
                }

                // During a move delay the labels are drawn at alpha 96. The Render.setAlpha(255)
                // after this block restores full opacity.
                if (World.moveDelay > 0)
                    Render.setAlpha(96);

                if (myPlayer.died == false && !World.inInterface) {
                    ty = World.buttonYOffset;
                    // Left label choice, in order: blindness forces FEEL. A living, attacking left
                    // entity with the camera equipped gives PHOTO. A left LEAVE while the right
                    // entity is alive and attacking gives RUN. Otherwise the entity's own action
                    // is shown. leftShownActionID records the shown action for the chat-vote code,
                    // and -1 means none.
                    if (World.inInterfaceLeftButton) {
                        World.leftShownActionID = -1;
                        tx = World.offsetX + (World.floorSprite.w >> 1) - 56;
                        if (World.leftButtonID >= 0) {
                            if (World.isActionAvailable(3, myPlayer)) {
                                tx -= World.leftButtonXoffset >> 4;
                                if (myPlayer.blindnessCountdown > 0) {

                                    // Labels are centred in the 48-pixel button at tx + 24 - width
                                    // / 2. Example: a 30-pixel label at tx 100 starts at 109.
                                    tx2 = GUI.calculateWidth(Globals.itemActions[Globals.actionFEEL], 0);
                                    GUI.renderText(Globals.itemActions[Globals.actionFEEL], 0, (tx + 24) - (tx2 >> 1), ty + 8, 48, 0);
                                    World.leftShownActionID = Globals.actionFEEL;
                                } else {

                                    if (World.leftEntity != null && !World.leftEntity.died && World.leftEntity.actionIDX == Globals.actionATTACK && PlayerEntity.weaponID == Globals.itemCamera) {
                                        tx2 = GUI.calculateWidth(Globals.itemActions[Globals.actionPHOTO], 0);
                                        GUI.renderText(Globals.itemActions[Globals.actionPHOTO], 0, (tx + 24) - (tx2 >> 1), ty + 8, 48, 0);
                                        World.leftShownActionID = Globals.actionPHOTO;
                                    } else if ((World.leftEntity.actionIDX == Globals.actionLEAVE) && (World.rightEntity != null && !World.rightEntity.died && World.rightEntity.actionIDX == Globals.actionATTACK)) {
                                        tx2 = GUI.calculateWidth(Globals.itemActions[Globals.actionRUN], 0);
                                        GUI.renderText(Globals.itemActions[Globals.actionRUN], 0, (tx + 24) - (tx2 >> 1), ty + 8, 48, 0);
                                        World.leftShownActionID = Globals.actionRUN;
                                    } else {
                                        tx2 = GUI.calculateWidth(Globals.itemActions[World.leftEntity.actionIDX], 0);
                                        GUI.renderText(Globals.itemActions[World.leftEntity.actionIDX], 0, (tx + 24) - (tx2 >> 1), ty + 8, 48, 0);
                                        World.leftShownActionID = World.leftEntity.actionIDX;
                                    }
                                }

                            }
                        }
                    }
                    // Clicks are tested against tx and ty as the label code left them. Side 3 is
                    // passed to both isActionAvailable and handleAction, the same value the
                    // keyboard and gamepad handlers use for the left action.
                    if (World.isActionAvailable(3, myPlayer)) {
                        if (GameInput.isTouchscreen && GameInput.touchReleased) {
                            if (GameInput.touchX >= tx && GameInput.touchX <= tx + 48 && GameInput.touchY >= ty && GameInput.touchY <= ty + 24) {
                                // do the click
                                GameInput.touchReleased = false;
                                World.handleAction(myPlayer, World.leftButtonID, 3, false);
                            }
                        } else if (GameInput.isMouse) {
                            if (!GameInput.mbLeftLocked && GameInput.mbLeft && GameInput.cursorX >= tx && GameInput.cursorX <= tx + 48 && GameInput.cursorY >= ty && GameInput.cursorY <= ty + 24) {
                                // do the click
                                GameInput.mbLeftLocked = true;
                                World.handleAction(myPlayer, World.leftButtonID, 3, false);
                            }
                        }
                    }

                    // The right button mirrors the left, passing side 1 and shifting right by
                    // rightButtonXoffset / 16. Its PHOTO case also accepts an entity whose action
                    // is LIGHT, and RUN requires the left entity to be alive and attacking.
                    if (World.inInterfaceRightButton) {
                        World.rightShownActionID = -1;
                        tx = World.offsetX + (World.floorSprite.w >> 1) + 8;
                        if (World.rightButtonID >= 0) {
                            if (World.isActionAvailable(1, myPlayer)) {
                                tx += World.rightButtonXoffset >> 4;
                                if (myPlayer.blindnessCountdown > 0) {

                                    tx2 = GUI.calculateWidth(Globals.itemActions[Globals.actionFEEL], 0);
                                    GUI.renderText(Globals.itemActions[Globals.actionFEEL], 0, (tx + 24) - (tx2 >> 1), ty + 8, 48, 0);
                                    World.rightShownActionID = Globals.actionFEEL;
                                } else {
                                    if (World.rightEntity != null && !World.rightEntity.died
                                            && PlayerEntity.weaponID == Globals.itemCamera && (World.rightEntity.actionIDX == Globals.actionATTACK || World.rightEntity.actionIDX == Globals.actionLIGHT)) {
                                        tx2 = GUI.calculateWidth(Globals.itemActions[Globals.actionPHOTO], 0);
                                        GUI.renderText(Globals.itemActions[Globals.actionPHOTO], 0, (tx + 24) - (tx2 >> 1), ty + 8, 48, 0);
                                        World.rightShownActionID = Globals.actionPHOTO;
                                    } else if ((World.rightEntity.actionIDX == Globals.actionLEAVE) && (World.leftEntity != null && !World.leftEntity.died && World.leftEntity.actionIDX == Globals.actionATTACK)) {
                                        tx2 = GUI.calculateWidth(Globals.itemActions[Globals.actionRUN], 0);
                                        GUI.renderText(Globals.itemActions[Globals.actionRUN], 0, (tx + 24) - (tx2 >> 1), ty + 8, 48, 0);
                                        World.rightShownActionID = Globals.actionRUN;
                                    } else {
                                        tx2 = GUI.calculateWidth(Globals.itemActions[World.rightEntity.actionIDX], 0);
                                        GUI.renderText(Globals.itemActions[World.rightEntity.actionIDX], 0, (tx + 24) - (tx2 >> 1), ty + 8, 48, 0);
                                        World.rightShownActionID = World.rightEntity.actionIDX;
                                    }
                                }
                            }
                        }
                    }
                    if (World.isActionAvailable(1, myPlayer)) {
                        if (GameInput.isTouchscreen && GameInput.touchReleased) {
                            if (GameInput.touchX >= tx && GameInput.touchX <= tx + 48 && GameInput.touchY >= ty && GameInput.touchY <= ty + 24) {
                                // do the click
                                GameInput.touchReleased = false;
                                World.handleAction(myPlayer, World.rightButtonID, 1, false);
                            }
                        } else if (GameInput.isMouse) {
                            if (!GameInput.mbLeftLocked && GameInput.mbLeft && GameInput.cursorX >= tx && GameInput.cursorX <= tx + 48 && GameInput.cursorY >= ty && GameInput.cursorY <= ty + 24) {
                                // do the click
                                GameInput.mbLeftLocked = true;
                                World.handleAction(myPlayer, World.rightButtonID, 1, false);
                            }
                        }
                    }

                    // The inventory button appears only in portrait, 32 pixels below the action
                    // buttons, and its touch and mouse hit boxes are 94 pixels wide. Entering
                    // INUIINVENTORY starts the inventory fade-in.
                    if (World.inInterfaceInventoryButton && GameState != INUIINVENTORY && Render.fullScreenWidth < Render.fullScreenHeight) {
                        tx = World.offsetX + (World.floorSprite.w >> 1) - 56;
                        ty = World.buttonYOffset;
                        ty += 32;
                        GUI.setCentered(true);
                        GUI.renderText("INVENTORY", 0, tx, ty + 8, 112, 0);
                        GUI.setCentered(false);

                        if (GameInput.touchReleased) {
                            if (GameInput.touchX >= tx && GameInput.touchX <= tx + 94 && GameInput.touchY >= ty && GameInput.touchY <= ty + 24) {
                                GameInput.touchReleased = false;
                                GameState = INUIINVENTORY;
                                uiinventory.initFadeIn();

                            }
                        }
                        if (!GameInput.mbLeftLocked) {
                            if (GameInput.cursorX >= tx && GameInput.cursorX <= tx + 94 && GameInput.cursorY >= ty && GameInput.cursorY <= ty + 24) {
                                if (GameInput.mbLeft) {

                                    GameInput.mbLeftLocked = true;
                                    GameState = INUIINVENTORY;
                                    World.inInventory = true;
                                    uiinventory.initFadeIn();
                                }
                            }
                        }
                    }

                }
                Render.setAlpha(255);
                // Sprite layer 10 is drawn in this pass, after the button labels; renderScene
                // draws layers 0, 3 and 4.
                SpriteList.renderList(10, myWorld, sprites);
                Render.setAlpha(255);
                // Picks the codex page. When the left button id is 0, the right button's id and
                // its entity's subtype are used; otherwise the left's are used. ty2 keeps its
                // earlier value when the chosen entity is null.
                if (World.leftButtonID == 0) {
                    tx2 = World.rightButtonID;
                    if (World.rightEntity != null) {
                        ty2 = World.rightEntity.subType;
                    }
                } else {
                    tx2 = World.leftButtonID;
                    if (World.leftEntity != null) {
                        ty2 = World.leftEntity.subType;
                    }
                }

                // A negative id, meaning no action, or the exit id 900 falls back to codex page 0.
                if (tx2 < 0 || tx2 >= MonsterEntity.properties.length) {
                    tx2 = 0;
                }

                // The codex book sits 4 pixels in from the world offset. It is 40 pixels above the
                // render bottom in landscape and 30 pixels above the screen bottom in portrait.
                if (!World.inInterface) {

                    // open codex button.
                    tx = World.offsetX + 4;

                    if (Render.fullScreenWidth > Render.fullScreenHeight)
                        ty = World.renderH - 40;
                    else
                        ty = Render.height - 30;

                    // A different book icon is drawn when a new monster is waiting for a photo and
                    // the player can see. Both icons rotate by World.jiggleBookRotate around the
                    // point 11, 12.
                    if (World.newMonsterForSnapshot && myPlayer.blindnessCountdown == 0) {
                        Render.dest.set(tx, ty, tx + 23, ty + 18);
                        Render.src.set(188, 276, 211, 294);
                        Render.drawBitmapRotated(sprites[0], Render.src, Render.dest, World.jiggleBookRotate, 11, 12, false);
                    } else {
                        Render.dest.set(tx, ty, tx + 22, ty + 24);
                        Render.src.set(282, 0, 304, 24);
                        Render.drawBitmapRotated(sprites[0], Render.src, Render.dest, World.jiggleBookRotate, 11, 12, false);
                    }

                    // The book responds only outside passages, while the player is alive and there
                    // is no move delay. It reacts to a touch release, an unlocked mouse press, the
                    // unlocked codex key or the unlocked gamepad option button. Which lock is
                    // applied depends on the current input kind, so the press does not repeat next
                    // frame.
                    if (!World.inPassage && !myPlayer.died)
                        if (World.moveDelay == 0 && ((GameInput.touchReleased && GameInput.touchX >= tx && GameInput.touchX <= tx + 94 && GameInput.touchY >= ty && GameInput.touchY <= ty + 24)
                                || (!GameInput.mbLeftLocked && GameInput.cursorX >= tx && GameInput.cursorX <= tx + 94 && GameInput.cursorY >= ty && GameInput.cursorY <= ty + 24 && GameInput.mbLeft)
                                || (GameInput.keyboardPressed[GameInput.kbMap] && !GameInput.keyboardLocked[GameInput.kbMap])
                                || (GameInput.gamepads[0].buttonPressed[GameInput.gpOption] && !GameInput.gamepads[0].buttonLocked[GameInput.gpOption]))) {

                            if (GameInput.isTouchscreen)
                                GameInput.touchReleased = false;
                            else if (GameInput.isMouse)
                                GameInput.mbLeftLocked = true;
                            else if (GameInput.isKeyboard)
                                GameInput.keyboardLocked[GameInput.kbMap] = true;
                            else if (GameInput.isGamepad)
                                GameInput.gamepads[0].buttonLocked[GameInput.gpOption] = true;

                            // A pending snapshot takes priority over opening the codex. One item
                            // 57 is used, the camera sound and weapon animation start, and the
                            // monster is unlocked in the codex. The break leaves case 6, so the
                            // codex does not open in the same frame, but the fader and HUD after
                            // the switch still run.
                            if (World.newMonsterForSnapshot && myPlayer.blindnessCountdown == 0) {
                                World.addWorldProgress("You risk a [YELLOW]photo[] for your codex.");

                                Audio.playSoundPitched(Audio.FX_CAMERA);
                                myPlayer.useItem(57, 1);
                                PlayerEntity.weaponAnimationCount = 4;
                                World.tookPicture = true;

                                // The right entity is photographed when the left one is missing,
                                // is of type 0, or is marked hidden in MonsterEntity.properties;
                                // otherwise the left one is. A photographed entity that was
                                // attacking gets onRespond.
                                if (World.leftEntity == null || World.leftEntity.myType == 0
                                        || MonsterEntity.properties[World.leftEntity.myType][MonsterEntity.propHidden] != 0) {
                                    PlayerProfile.setCodexUnlockMonster(World.rightEntity.myType, 0);
                                    if (World.rightEntity.actionIDX == Globals.actionATTACK) {
                                        World.rightEntity.onRespond(myPlayer);
                                    }

                                } else {
                                    PlayerProfile.setCodexUnlockMonster(World.leftEntity.myType, 0);
                                    if (World.leftEntity.actionIDX == Globals.actionATTACK) {
                                        World.leftEntity.onRespond(myPlayer);
                                    }
                                }

                                World.newMonsterForSnapshot = false;
                                break;
                            }

                            // Opening the codex marks it as opened, which hides the codex key hint
                            // in renderStatusbar. When either entity has type 14, the page comes
                            // from ty2 with mode 1; otherwise it comes from tx2 with mode 0.
                            activePlayer.openedCodex = true;
                            if ((World.leftEntity != null && World.leftEntity.myType == 14) || (World.rightEntity != null && World.rightEntity.myType == 14)) {
                                uicodex.init(ty2, 1, true);
                            } else {
                                uicodex.init(tx2, 0, true);
                            }
                        }
                }

                break;
            case INTHEEND:
                uitheend.render(sprites[0]);
                break;

            case 3: // splash screen
                uisplash.tickSplash(worldTicks);
                break;

            // The loading screen is repainted on black every frame. It draws a 152 by 43 box
            // centred horizontally, an icon positioned from the size in MonsterEntity.properties
            // row 80, then the bar.
            case 2: // loading screen.
                Render.drawPaint(255, 0, 0, 0);
                Render.setAlpha(255);
                // draw square.
                tx = (Render.width >> 1) - (152 >> 1);
                ty = (Render.height >> 1) - 40;

                Render.dest.set(tx, ty, tx + 152, ty + 43);
                Render.src.set(0, 0, 152, 43);

                Render.drawBitmap(sprites[0], false);

                // render an icon on top of the box
                tx = (Render.width >> 1) - (MonsterEntity.properties[80][MonsterEntity.propW] >> 1);
                ty -= MonsterEntity.properties[80][MonsterEntity.propH] - 12;

                Render.dest.set(tx, ty, tx + 34, ty + 38);
                Render.src.set(279, 209, 313, 247);

                Render.drawBitmap(sprites[0], false);

                tx = (Render.width >> 1) - (34);
                ty = (Render.height >> 1) + 8;

                // display loading bar.
                Render.dest.set(tx, ty, tx + 53, ty + 8);
                Render.src.set(203, 188, 256, 196);
                Render.drawBitmap(GUI.guiImage, false);

                // Progress is cut to tenths before scaling, so the bar grows in 5.1-pixel steps up
                // to 51. Example: progress 0.57 gives 5, then 25.5, drawn 25 pixels wide.
                percent = (int) (manager.getProgress() * 10);
                percent = percent * 5.1f;
                Render.dest.set(tx + 1, ty + 1, tx + 1 + (int) percent, ty + 7);
                Render.src.set(205, 197, (int) percent + 205, 197 + 6);
                Render.drawBitmap(GUI.guiImage, false);

                tx = (Render.width >> 1) - (GUI.calculateWidth("Loading...", 0) >> 1);
                ty += 8;
                GUI.renderText("Loading...", 0, tx, ty, Render.width, 0);

                // manager.update loads queued assets and returns true once all are done. The
                // Fader.inFade check starts the fade-out only once. When the fade ends, sounds are
                // built from the loaded assets, the splash sound plays, and the splash state
                // begins with worldTicks at 0.
                if (manager.update()) {
                    // done!
                    if (Fader.inFade() == false) {
                        Fader.initFadeOut(new FaderListener() {
                            @Override
                            public void onDone() {
                                Audio.initSounds(manager, true);
                                Audio.playSound(Audio.FX_SPLASH);

                                GameState = 3;
                                worldTicks = 0;
                                Fader.setFadeOff();
                            }
                        });

                    }
                }

                break;

        }

        // The fader is advanced and drawn after every state's drawing. The early return from the
        // main menu skips it for that frame.
        myFader.updateFade();
        myFader.renderFader();

        // Play-state HUD. ty is 8 pixels below the floor's bottom edge. Outside interfaces at most
        // one banner shows, in this priority: quest done, level up, new dungeon.
        if (GameState == 6) {

            renderHud();

            ty = World.floorSprite.y + World.floorSprite.h + 8 + World.offsetY;

            if (!World.inInterface) {
                if (World.showQuestDone > 0) {

                    // completing a quest bag unlocks an achievement per difficulty.
                    if (World.showQuestDone == 4 && mySocial != null && mySocial.isLoggedIn()) {

                        // Difficulty 2 maps to achievement 14 and difficulty 3 to achievement 9;
                        // any other value uploads 3.
                        switch (World.questBagDifficulty) {
                            default:
                                mySocial.uploadAchievement(3);
                                break;
                            case 2:
                                mySocial.uploadAchievement(14);
                                break;
                            case 3:
                                mySocial.uploadAchievement(9);
                                break;
                        }

                    }

                    tx = World.offsetX + World.floorSprite.x + (World.floorSprite.w >> 1) - 80;
                    // Every banner uses the same 159 by 60 frame from 512,256 in the main sheet.
                    // It is centred 80 pixels left of the floor centre and raised 8 pixels.
                    Render.dest.set(tx, ty - 8, tx + 159, ty + 60 - 8);
                    Render.src.set(512, 256, 512 + 159, 256 + 60);
                    Render.drawBitmap(sprites[0], false);

                    tx = World.floorSprite.x + World.offsetX + 16;
                    GUI.setCentered(true);
                    // The text is centred within 128 pixels starting 16 pixels in from the floor's
                    // left edge, with DONE 22 pixels below QUEST.
                    GUI.renderText("QUEST", 0, tx, ty, 128, 2);
                    GUI.renderText("DONE", 0, tx, ty + 22, 128, 2);
                    GUI.setCentered(false);

                    Render.setAlpha(255);
                } else if (World.showLevelUpDelay > 0) {
                    tx = World.offsetX + World.floorSprite.x + (World.floorSprite.w >> 1) - 80;
                    Render.dest.set(tx, ty - 8, tx + 159, ty + 60 - 8);
                    Render.src.set(512, 256, 512 + 159, 256 + 60);
                    Render.drawBitmap(sprites[0], false);

                    tx = World.floorSprite.x + World.offsetX + 16;
                    GUI.setCentered(true);
                    GUI.renderText("LEVEL UP", 0, tx, ty, 128, 2);
                    GUI.setCentered(false);

                    Render.setAlpha(255);
                } else if (World.showNewDungeonDelay > 0) {
                    if (!World.inInterface) {
                        tx = World.offsetX + World.floorSprite.x + (World.floorSprite.w >> 1) - 80;
                        Render.dest.set(tx, ty - 8, tx + 159, ty + 60 - 8);
                        Render.src.set(512, 256, 512 + 159, 256 + 60);
                        Render.drawBitmap(sprites[0], false);
                    }
                }
            }

            // Game over appears only after GameLoop has moved diedCountdown from 0 to -1, which
            // happens once per death.
            if (myPlayer.died && PlayerEntity.diedCountdown == -1) {
                uigameover.render(sprites[0], World.offsetX, 32);
            }

            // At most one sub-interface is drawn, chosen by this priority chain. The codex sits 70
            // pixels above the floor, the king screens 32, and the rest 60. renderStatusbar walks
            // a similar chain for the high-resolution layer without the codex.
            if (World.inHatSelect) {
                ty = World.offsetY + World.floorSprite.y - 60;
                uihatselect.render(sprites[0], World.offsetX, ty);
            } else if (World.inBackpack) {
                ty = World.offsetY + World.floorSprite.y - 60;
                uibackpack.render(sprites[0], World.offsetX, ty);
            } else if (World.inSkills) {
                ty = World.offsetY + World.floorSprite.y - 60;
                uiskills.render(sprites[0], World.offsetX, ty);
            } else if (World.inReaper) {
                ty = World.offsetY + World.floorSprite.y - 60;
                uireaper.render(sprites[0], World.offsetX, ty);
            } else if (World.inCodex) {
                ty = World.offsetY + World.floorSprite.y - 70;
                uicodex.render(sprites[0], World.offsetX, ty);
            } else if (World.inQuests) {
                ty = World.offsetY + World.floorSprite.y - 60;
                uiquests.render(sprites[0], World.offsetX, ty);
            } else if (World.inSeeker) {
                ty = World.offsetY + World.floorSprite.y - 60;
                uiseeker.render(sprites[0], World.offsetX, ty);
            } else if (World.inNPC) {
                ty = World.offsetY + World.floorSprite.y - 60;
                uinpctalk.render(sprites[0], World.offsetX, ty);
            } else if (World.inMerchant) {
                ty = World.offsetY + World.floorSprite.y - 60;
                uimerchant.render(sprites[0], World.offsetX, ty);
            } else if (World.inKingBrag) {
                ty = World.offsetY + World.floorSprite.y - 32;
                uikingbrag.render(sprites[0], World.offsetX, ty);
            } else if (World.inKingVictory) {
                ty = World.offsetY + World.floorSprite.y - 32;
                uikingdefeated.render(sprites[0], World.offsetX, ty);
            }
        }

    }

    /**
     * One simulation step followed by a scene render. Sprite and light lists are cleared, input is
     * read, then the world, camera, monsters, player and effects update. Room lights are queued,
     * the scene is drawn, and finally death and room-entry events fire. LogicLoop also calls this
     * while a menu is paused.
     */
    @Override
    public final void GameLoop() {
        // reset sprites per frame
        SpriteList.resetList();
        Light.resetLights();

        // Input is ignored in passages, after death, and while a move delay runs. handleInput adds
        // its own checks for fades, the console and interfaces.
        if (!World.inPassage && !myPlayer.died) {
            if (World.moveDelay == 0)
                handleInput();
        }

        // run world!
        myWorld.update(myPlayer);
        // In landscape the floor is centred in the left half (quarter width minus half the floor
        // width); in portrait it is centred in the full width. Either way it sits one third down.
        // Example: width 640 and floor 160 give x 80 in landscape and 240 in portrait.
        if (Render.fullScreenWidth > Render.fullScreenHeight) {
            World.setCameraDirect(((Render.width >> 2) - (World.floorSprite.w >> 1)), Render.height / 3);
        } else {
            World.setCameraDirect(((Render.width >> 1) - (World.floorSprite.w >> 1)), Render.height / 3);
        }
        // handles global camera effects.
        World.handleCamera();

        // Monsters are frozen while the player is blind; the player and effects still update.
        if (!World.blindNess)
            MonsterEntityList.update(myPlayer, myWorld);

        myPlayer.update(myWorld);

        FXEntityList.update(myPlayer, myWorld);

        // set up some basic lighting.
        tx = World.floorSprite.x;
        // Base lighting: three beams over the floor unless the swamp carpet is present, then three
        // coloured lights around the pillar. All positions come from the floor and pillar sprites,
        // so the lights follow room layout changes.
        ty = World.floorSprite.y + 16;
        if (!World.hasCarpetSwamp) {
            Light.addLightBeam(tx + (World.floorSprite.w >> 1), ty + World.floorSprite.h, 256, 16, .6f, .8f, 1f, 1f);
            Light.addLightBeam(tx + (World.floorSprite.w >> 1) - 24, ty + 32, 128, 16, .3f, .4f, .6f, 1f);
            Light.addLightBeam(tx + (World.floorSprite.w >> 1) + 24, ty + 24, 96, 16, .3f, .4f, .6f, 1f);
        }

        tx = World.floorSpritePilar.x + (World.floorSpritePilar.w >> 1);
        ty = World.floorSpritePilar.y + (World.floorSpritePilar.h - 16);

        Light.addLight(tx, ty + 24, 256f, 5, .4f, 0.0f, 0.0f, .4f, true);
        Light.addLight(tx + 48, ty - 48, 72f, 5, .0f, 0.0f, 1f, 1f, false);
        Light.addLight(tx - 60, ty - 48, 96f, 5, 1f, 0.0f, 0.0f, 1f, false);

        if (useScifi) {
            tx = World.floorSprite.x + (World.floorSprite.w >> 1);
            ty = World.floorSprite.y + 77;
            Light.addLight(tx, ty, 80f, 5, 1f, .7f, .2f, 1f, false);
        }
        // Carpet lights and ambient colour apply only when there is neither darkness nor
        // blindness; otherwise a dim blue ambient is used. Labyrinth and water share one look;
        // fire and swamp have their own; the default adds an extra light for the desert carpet.
        if (World.darkNess == false && World.blindNess == false) {

            if (World.hasCarpetLabyrinth || World.hasCarpetWater) {
                tx = World.floorSprite.x + (World.floorSprite.w >> 1);
                ty = World.floorSprite.y;
                Light.addLight(tx, ty - 48, 160f, 5, .0f, .3f, .8f, 1f, true);
                Light.addLight(tx, ty - 120, 130f, 2, .1f, .6f, .8f, 1f, false);
                Light.setAmbientLight(0.52f, 0.48f, 0.2f, 1f);

            } else if (World.hasCarpetFire) {
                tx = World.floorSprite.x + (World.floorSprite.w >> 1);
                ty = World.floorSprite.y;
                Light.addLight(tx, ty - 48, 160f, 5, .8f, .3f, .0f, 1f, true);
                Light.addLight(tx, ty - 120, 130f, 2, .8f, .6f, .1f, 1f, false);

                Light.setAmbientLight(0.52f, 0.48f, 0.2f, 1f);
            } else if (World.hasCarpetSwamp) {
                tx = World.floorSprite.x + (World.floorSprite.w >> 1);
                ty = World.floorSprite.y;
                Light.addLight(tx, ty - 32, 160f, 5, .7f, 1.0f, .5f, 1f, true);
                Light.addLight(tx, ty - 120, 130f, 2, .8f, .9f, .4f, 1f, false);
                Light.setAmbientLight(0.2f, 0.52f, 0.48f, 1f);
            } else {
                tx = World.floorSprite.x + (World.floorSprite.w >> 1);
                ty = World.floorSprite.y;
                Light.addLight(tx, ty - 48, 160f, 5, .0f, .3f, .8f, 1f, true);
                Light.addLight(tx, ty - 120, 130f, 2, .8f, .6f, .1f, 1f, false);

                if (World.hasCarpetDesert)
                    Light.addLight(tx, ty, 120f, 5, 1f, .8f, .2f, 1f, false);

                Light.setAmbientLight(0.3f, 0.48f, 0.52f, 1f);
            }
        } else {
            // darkness
            Light.setAmbientLight(0.1f, 0.12f, .24f, 1f);
        }
        // The scene is drawn after every update and light, so the frame shows the new positions.
        renderScene();

        // When diedCountdown reaches 0 the death is recorded once: the streak ends, a game is
        // counted, and the counter moves to -1. That stops this block and lets the game-over
        // screen render.
        if (myPlayer.died && PlayerEntity.diedCountdown == 0) {
            PlayerProfile.statsVictoriesInStreak = false;
            PlayerProfile.statsVictoriesStreak = 0;
            PlayerProfile.statsGamesPlayed++;
            PlayerEntity.diedCountdown--;
            uigameover.init();
        }
        // On room entry outside an interface, the room speech runs. A logged-in social service
        // then receives an achievement for floors 5, 10 or 15, or for the overlord room, whichever
        // matches first.
        if (!World.inInterface && World.doRoomIntro) {

            World.handleRoomEntrySpeech(myPlayer);
            if (mySocial != null && mySocial.isLoggedIn()) {
                if (World.level == 5)
                    mySocial.uploadAchievement(0);
                else if (World.level == 10)
                    mySocial.uploadAchievement(1);
                else if (World.level == 15)
                    mySocial.uploadAchievement(2);
                else if (World.isInDungeonOverlord)
                    mySocial.uploadAchievement(15);
            }

        }

    }

    /**
     * Draws the frames for the two action buttons and, in portrait, the inventory button. Each
     * button has two side pieces rotated by offset / 8 in opposite directions and a body shifted
     * by offset / 16. Example: offset 64 tilts the pieces by 8 and moves the body 4 pixels. The
     * shift is undone afterwards, so tx ends unshifted.
     */
    private void renderButtonInterface() {
        // left button
        if (World.inInterfaceLeftButton) {

            ty = World.buttonYOffset;
            tx = World.offsetX + (World.floorSprite.w >> 1) - 56;

            Render.dest.set(tx - 14, ty - 30, tx + 6, ty + 2);
            Render.src.set(96, 92, 116, 124);
            Render.drawBitmapRotated(sprites[0], Render.src, Render.dest, -(World.leftButtonXoffset / 8f), 12, 32, false);

            Render.dest.set(tx + 32, ty - 28, tx + 32 + 20, ty + 4);
            Render.src.set(96, 92, 116, 124);
            Render.drawBitmapRotated(sprites[0], Render.src, Render.dest, World.leftButtonXoffset / 8f, 32, 32, true);

            tx -= World.leftButtonXoffset >> 4;

            Render.dest.set(tx, ty, tx + 48, ty + 24);
            Render.src.set(0, 43, 48, 67);
            Render.drawBitmap(sprites[0], false);

            tx += World.leftButtonXoffset >> 4;
        }

        // right button
        if (World.inInterfaceRightButton) {

            ty = World.buttonYOffset;
            tx = World.offsetX + (World.floorSprite.w >> 1) + 8;

            Render.dest.set(tx - 8, ty - 30, tx + 12, ty + 2);
            Render.src.set(96, 92, 116, 124);
            Render.drawBitmapRotated(sprites[0], Render.src, Render.dest, -(World.rightButtonXoffset / 8f), 12, 32, false);

            Render.dest.set(tx + 32, ty - 28, tx + 32 + 20, ty + 4);
            Render.src.set(96, 92, 116, 124);
            Render.drawBitmapRotated(sprites[0], Render.src, Render.dest, (World.rightButtonXoffset / 8f), 32, 32, true);

            tx += World.rightButtonXoffset >> 4;

            Render.dest.set(tx, ty, tx + 48, ty + 24);
            Render.src.set(0, 43, 48, 67);
            Render.drawBitmap(sprites[0], false);
            tx -= World.rightButtonXoffset >> 4;
        }

        // inventory button
        if (World.inInterfaceInventoryButton && GameState != INUIINVENTORY && Render.fullScreenWidth < Render.fullScreenHeight) {

            tx = World.offsetX + (World.floorSprite.w >> 1) - 56;
            // ty still holds the action-button row, so the inventory frame sits 32 pixels below
            // it.
            ty += 32;

            Render.dest.set(tx, ty, tx + 112, ty + 24);
            Render.src.set(0, 174, 112, 198);
            Render.drawBitmap(sprites[0], false);
        }
    }

    /**
     * Draws the world layer. It updates the vote countdown, places the action buttons and paints
     * the background. It then draws the overlord, floor, shining sprites, carpet, sprite layers 0,
     * 3 and 4, the pickup flare and faded button previews. renderPostLights later draws labels and
     * interfaces over this.
     */
    private void renderScene() {

        if (myScriptHandler != null) {
            myScriptHandler.updateVoteCountdown();
        }

        // store ideal bottom-of-screen location for the buttoninterface.
        World.buttonYOffset = World.offsetY + (World.floorSprite.y + World.floorSprite.h) + 32;
        // On touch screens the buttons sit 100 pixels above the bottom (28 + 72). If that overlaps
        // the floor or the screen is under 260 tall, they go back to 32 below the floor. Example:
        // height 480 gives 380. With other inputs inside an interface, they sit 32 pixels from the
        // bottom.
        if (GameInput.isTouchscreen) {
            World.buttonYOffset = Render.height - 28 - 72;
            if (World.buttonYOffset < World.floorSprite.y + World.floorSprite.h + World.offsetY || Render.height < 260) {
                World.buttonYOffset = World.offsetY + (World.floorSprite.y + World.floorSprite.h) + 32;
            }
        } else {
            if (World.inInterface) {
                World.buttonYOffset = Render.height - 32;
            }

        }

        // The whole frame is first painted with the opaque colour 0,0,32, replacing the previous
        // frame.
        Render.drawPaint(255, 0, 0, 32);

        // The overlord's breathing offset / 16 is added to its y only while it is drawn and
        // removed right after, so the stored position never drifts.
        if (World.isInDungeonOverlord) {
            World.overLordSprite.y += (World.overLordBreathYOffset >> 4);
            SpriteList.renderSprite(World.overLordSprite, sprites);
            World.overLordSprite.y -= (World.overLordBreathYOffset >> 4);
        }

        Render.setAlpha(255);
        // Floor and carpet are copied from their sheet offsets at their own size and placed at
        // their sprite position plus the world offset.
        tx = World.offsetX + World.floorSprite.x;
        ty = World.offsetY + World.floorSprite.y;

        Render.dest.set(tx, ty, tx + World.floorSprite.w, ty + World.floorSprite.h);
        Render.src.set(World.floorSprite.xOffset, World.floorSprite.yOffset, World.floorSprite.xOffset + World.floorSprite.w, World.floorSprite.yOffset + World.floorSprite.h);
        Render.drawBitmap(sprites[0], false);

        // very bottom sprites.
        SpriteList.renderSpritelistShining(sprites);

        if (World.hasCarpet) {
            Render.setAlpha(255);
            tx = (World.floorSpriteCarpet.x) + World.offsetX;
            ty = (World.floorSpriteCarpet.y) + World.offsetY;
            Render.dest.set(tx, ty, tx + World.floorSpriteCarpet.w, ty + World.floorSpriteCarpet.h);
            Render.src.set(World.floorSpriteCarpet.xOffset, World.floorSpriteCarpet.yOffset, World.floorSpriteCarpet.xOffset + World.floorSpriteCarpet.w, World.floorSpriteCarpet.yOffset + World.floorSpriteCarpet.h);
            Render.drawBitmap(sprites[0], false);
        }

        // Draw order sets depth: floor, shining sprites, carpet, then sprite layers 0, 3 and 4.
        SpriteList.renderList(0, myWorld, sprites);
        SpriteList.renderList(3, myWorld, sprites);
        SpriteList.renderList(4, myWorld, sprites);

        // flare the camera a bit
        if (PlayerEntity.pickupFlareDelay > 0) {
            // render flare
            Render.setAlpha(255 - Globals.getRandomForcedUnseeded(16));

            // The flare's alpha drops by a random amount each frame, so it flickers. A 256 square
            // from the light texture is rotated and drawn 128 wide, centred on the floor and 24
            // pixels above the player. The picked item is drawn on top at twice its sheet size,
            // because its box spans its full width and height on each side of the centre.
            tx = World.floorSprite.x + (World.floorSprite.w >> 1) + World.offsetX;
            ty = myPlayer.y - 24 + World.offsetY;
            Render.dest.set(tx - 64, ty - 64, tx + 64, ty + 64);
            Render.src.set(0, 256, 256, 512);

            Render.drawBitmapRotated(Light.mySprite, Render.src, Render.dest, PlayerEntity.pickupFlareRotation, false);

            Render.dest.set(tx - Globals.itemLooks[PlayerEntity.pickupItemID][2], ty - Globals.itemLooks[PlayerEntity.pickupItemID][3],
                    tx + Globals.itemLooks[PlayerEntity.pickupItemID][2], ty + Globals.itemLooks[PlayerEntity.pickupItemID][3]);
            Render.src.set(Globals.itemLooks[PlayerEntity.pickupItemID][0], Globals.itemLooks[PlayerEntity.pickupItemID][1], Globals.itemLooks[PlayerEntity.pickupItemID][0] + Globals.itemLooks[PlayerEntity.pickupItemID][2],
                    Globals.itemLooks[PlayerEntity.pickupItemID][1] + Globals.itemLooks[PlayerEntity.pickupItemID][3]);

            Render.drawBitmap(sprites[0], false);

        }

        // button previews
        if (!World.inInterface) {
            // Button previews are drawn at alpha 200 outside interfaces. Each slot gets a body
            // from 0,222 and two side pieces from 116,92, offset 6 pixels toward the centre from
            // the live buttons. The inventory preview from 0,198 is added only in portrait.
            Render.setAlpha(200);
            // first guy
            ty = World.buttonYOffset;
            tx = World.offsetX + (World.floorSprite.w >> 1) - 56;
            tx += 6;
            ty += 4;

            Render.dest.set(tx, ty, tx + 48, ty + 24);
            Render.src.set(0, 222, 48, 246);
            Render.drawBitmap(sprites[0], false);

            Render.dest.set(tx - 14, ty - 30, tx + 6, ty + 2);
            Render.src.set(116, 92, 136, 124);
            Render.drawBitmap(sprites[0], false);

            Render.dest.set(tx + 32, ty - 32, tx + 32 + 20, ty);
            Render.src.set(116, 92, 136, 124);
            Render.drawBitmap(sprites[0], true);

            // second guy.
            ty = World.buttonYOffset;
            tx = World.offsetX + (World.floorSprite.w >> 1) + 8;
            tx -= 6;
            ty += 4;

            Render.dest.set(tx, ty, tx + 48, ty + 24);
            Render.src.set(0, 222, 48, 246);
            Render.drawBitmap(sprites[0], false);

            Render.dest.set(tx - 8, ty - 30, tx + 12, ty + 2);
            Render.src.set(116, 92, 136, 124);
            Render.drawBitmap(sprites[0], false);

            Render.dest.set(tx + 32, ty - 32, tx + 32 + 20, ty);
            Render.src.set(116, 92, 136, 124);
            Render.drawBitmap(sprites[0], true);

            if (Render.fullScreenWidth < Render.fullScreenHeight) {
                // inventory
                tx = World.offsetX + (World.floorSprite.w >> 1) - 56;
                ty += 32;
                Render.dest.set(tx, ty, tx + 112, ty + 24);
                Render.src.set(0, 198, 112, 222);
                Render.drawBitmap(sprites[0], false);
            }
            Render.setAlpha(255);
        }

    }

    /**
     * Draws and ages every active pickup message. Positions are in render coordinates scaled to
     * the screen, and the alpha equals the remaining delay. Each message is updated whether or not
     * it was drawn this frame.
     */
    public final void renderPickupmessages() {
        // render online text
        Render.setAlpha(255);
        for (int i = 0; i < World.pickupMessages.length; i++) {
            if (!World.pickupMessages[i].unused) {

                // blink while the message is about to expire
                if (World.pickupMessages[i].itemDelay > 16 || World.pickupMessages[i].itemDelay % 4 < 2) {
                    // With more than 16 frames left a message is always shown. From 16 down it
                    // shows on two of every four frames, when delay % 4 is 0 or 1. Example: delays
                    // 16 and 13 show, 15 and 14 hide.
                    tx = World.pickupMessages[i].x + World.offsetX;
                    ty = World.pickupMessages[i].y + World.offsetY;

                    // Render-to-screen scaling is x * width / renderW. Example: with renderW 320
                    // and width 1280, x 50 maps to 200.
                    tx = Render.width * tx / World.renderW;
                    ty = Render.height * ty / World.renderH;
                    Render.setAlpha(World.pickupMessages[i].itemDelay);
                    GUI.renderText(World.pickupMessages[i].myText, 0, tx, ty, 200, 0);
                }
                World.pickupMessages[i].update();
            }
        }
        Render.setAlpha(255);
    }

    /**
     * High-resolution pass in screen coordinates. Mouse coordinates are converted first, so hit
     * tests here match what is drawn. It then draws per-state text and screens, the stats bar in
     * play and inventory, the high-resolution sub-interfaces, the landscape notice and any global
     * message.
     */
    @Override
    public final void renderStatusbar() {
        GameInput.convertMouseToScreenCoords();
        switch (GameState) {
            case INTHEEND:
                uitheend.renderHighres(sprites[0], worldTicks);
                break;

            case INCREDITS:
                uicredits.renderHighres();
                break;
            case INCODEX:
                ty = World.offsetY + World.floorSprite.y - 70;
                uicodex.renderHighRes(sprites[0]);
                break;

            case INCONTROLLERSETUPPC:
            case INCONTROLLERSETUPPCSET:
                uicontrollersetup.tickControllerSetup(sprites[1], worldTicks);
                break;

            case INGAMEPADSETUP:
            case INGAMEPADSETUPSET:
                uicontrollersetup.tickGamepadsetup(sprites[1], worldTicks);
                break;

            case INCONTINUE:

                Render.setAlpha(255);
                // Text width is the floor width scaled to the screen. The stats block starts 20
                // pixels below the floor unless its 48-pixel height would reach the buttons, in
                // which case it starts 24 below the button row.
                int textWidth = Render.width * World.floorSprite.w / World.renderW;

                ty = World.offsetY + World.floorSprite.y + World.floorSprite.h + 20;
                if (ty + 48 > World.buttonYOffset) {
                    ty = World.buttonYOffset + 24;
                }
                ty = Render.height * ty / World.renderH;
                // ty must be scaled before renderPlayerStats reads it. The skills and crowns lines
                // then use ty + 20 and ty + 32, with ty as renderPlayerStats leaves it.
                renderPlayerStats();
                uiskills.renderCurrentStats(sprites[0], ty + 20);
                uicore.renderCrowns(sprites[0], ty + 32);

                GUI.setCentered(true);
                tx = World.offsetX + World.floorSprite.x;
                ty = World.offsetY + World.floorSprite.y + World.floorSprite.h;

                tx = Render.width * tx / World.renderW;
                ty = Render.height * ty / World.renderH;

                GUI.renderText("Continue previous game?", 0, tx, ty, textWidth, 0);

                GUI.setCentered(false);
                break;

            case INUIINVENTORY:
                uiinventory.renderHighRes();

                break;
            case 6:
                // for any live action etc, we render directly to the canvas to avoid pixelation.

                if (myPlayer.died && PlayerEntity.diedCountdown == -1) {
                    uigameover.renderHighres(sprites[0]);
                }

                renderPickupmessages();
                // live touchscreen pause button.
                if ((Globals.isAndroid || Globals.isIOS) && !World.inInterface && !GameInput.isGamepad) {
                    // Mobile pause button, shown outside interfaces unless a gamepad is active. It
                    // is drawn 24 by 26 but accepts touches over a 40 by 40 area from its corner.
                    tx = World.offsetX + (World.floorSprite.w >> 1) + 56;
                    if (Render.fullScreenWidth > Render.fullScreenHeight) {
                        ty = World.renderH - 40;
                    } else {
                        ty = World.renderH - 30;
                    }
                    tx = Render.width * tx / World.renderW;
                    ty = Render.height * ty / World.renderH;
                    Render.dest.set(tx, ty, tx + 24, ty + 26);
                    Render.src.set(112, 209, 112 + 12, 222);
                    Render.drawBitmap(sprites[0], false);

                    if (GameInput.touchReleased) {
                        if (GameInput.touchX > tx && GameInput.touchX <= tx + 40 && GameInput.touchY > ty && GameInput.touchY <= ty + 40) {
                            GameInput.touchReleased = false;
                            initPauseMenu();
                        }
                    }
                }

                // With the codex open, only its high-resolution layer is drawn. Otherwise the
                // progress log shows during play or at the merchant: 16 pixels down, or 38 above
                // the floor at the merchant, with each line spaced by its measured height plus 2.
                if (World.inCodex) {
                    uicodex.renderHighRes(sprites[0]);
                } else // text progress report, handles all in-game report stuff.
                    if (!World.inInterface || World.inMerchant) {

                        int demostartY = 16;
                        tx = World.offsetX + 4;
                        ty = demostartY;
                        if (World.inMerchant) {
                            ty = World.offsetY + World.floorSprite.y - 38;
                        }

                        tx = Render.width * tx / World.renderW;
                        ty = Render.height * ty / World.renderH;

                        for (int i = 0; i < World.currentProgressLine; i++) {
                            GUI.renderText(World.worldProgress[i], 0, tx, ty, 180, 0);
                            ty += GUI.getLastTextHeight() + 2;
                        }
                        // Until the codex has been opened once, a hint with the codex key or the
                        // gamepad option glyph appears near the bottom left.
                        if (!activePlayer.openedCodex) {

                            tx = World.offsetX + 8;
                            tx = Render.width * tx / World.renderW;

                            ty = World.renderH - 12;
                            ty = Render.height * ty / World.renderH;
                            if (GameInput.isKeyboard) {
                                GUI.renderButton(tx, ty, GameInput.kbMap, true);
                            } else if (GameInput.isGamepad) {
                                GUI.renderText(GameInput.getVisualMapping(0, GameInput.gpOption, "~3"), 0, tx, ty, 48, 0);
                            }
                        }
                    }

                // Area names for the new-dungeon banner are drawn at full resolution over the
                // frame from renderPostLights. Unlisted areas, including 0 and 3, show FLOOR with
                // the level number 18 pixels lower.
                if (World.showNewDungeonDelay > 0) {
                    if (!World.inInterface) {

                        ty = World.floorSprite.y + World.floorSprite.h + 8 + World.offsetY + 4;
                        tx = World.offsetX + World.floorSprite.x + 20;

                        tx = Render.width * tx / World.renderW;
                        ty = Render.height * ty / World.renderH;
                        tx2 = Render.width * 120 / World.renderW;
                        switch (World.dungeonArea) {
                            case 1:
                                GUI.setCentered(true);
                                GUI.renderText("WATERWORLD", 0, tx, ty, tx2, 2);
                                GUI.setCentered(false);
                                break;
                            case 2:
                                GUI.setCentered(true);
                                GUI.renderText("FIRE PITS", 0, tx, ty, tx2, 2);
                                GUI.setCentered(false);
                                break;
                            case 4:
                                GUI.setCentered(true);
                                GUI.renderText("THE SANDS", 0, tx, ty, tx2, 2);
                                GUI.setCentered(false);
                                break;
                            case 5:
                                GUI.setCentered(true);
                                GUI.renderText("THE SWAMPS", 0, tx, ty, tx2, 2);
                                GUI.setCentered(false);
                                break;
                            case 6:
                                GUI.setCentered(true);
                                GUI.renderText("LABYRINTH", 0, tx, ty, tx2, 2);
                                GUI.setCentered(false);
                                break;
                            case 7:
                                GUI.setCentered(true);
                                GUI.renderText("THE COLD", 0, tx, ty, tx2, 2);
                                GUI.setCentered(false);
                                break;

                            case 8:
                                GUI.setCentered(true);
                                GUI.renderText("MEDUSA LAIR", 0, tx, ty, tx2, 2);
                                GUI.setCentered(false);
                                break;

                            default:
                                GUI.setCentered(true);
                                GUI.renderText("FLOOR", 0, tx, ty, tx2, 2);
                                ty += 18;
                                GUI.renderText("" + World.level, 0, tx, ty, tx2, 2);
                                GUI.setCentered(false);
                        }

                    }
                }

                // In landscape the inventory's high-resolution layer is drawn on every play frame.
                if (Render.fullScreenWidth > Render.fullScreenHeight) {
                    uiinventory.renderHighRes();
                }
                // Vote bars need a script handler and the state still at 6, since the pause button
                // above can switch to state 5 in this same frame.
                if (myScriptHandler != null && GameState == 6) {
                    renderVoteProgress();
                }
                break;

            // Pause screen: the stats start 48 pixels below the floor top, with skills and crowns
            // below them.
            case 5:
                ty = World.offsetY + World.floorSprite.y + 48;
                ty = Render.height * ty / World.renderH;
                renderPlayerStats();
                uiskills.renderCurrentStats(sprites[0], ty + 20);
                uicore.renderCrowns(sprites[0], ty + 32);
                break;

            // Main menu: the objective text uses the same position as the bar drawn in
            // renderPostLights.
            case 4:
                ty = World.offsetY + World.floorSprite.y + World.floorSprite.h - 16;
                ty = Render.height * ty / World.renderH;
                uicore.renderProgressBarText(PlayerProfile.preGamestartObjectiveCount, PlayerProfile.currentObjectiveTarget, ty, PlayerProfile.currentObjectiveDescription);

                // animate the objective progress up to its current value.
                if (PlayerProfile.preGamestartObjectiveCount < PlayerProfile.currentObjectiveCount || PlayerProfile.currentObjectiveCount >= PlayerProfile.currentObjectiveTarget) {
                    // Counts the displayed objective up by one per frame until it matches the real
                    // count. If the objective is complete, the count still rises, and once both
                    // limits are met the objective is tallied and replaced. Example: count 3,
                    // target 3, shown 1 takes two frames, then a new objective appears.
                    PlayerProfile.preGamestartObjectiveCount++;
                    if (PlayerProfile.preGamestartObjectiveCount >= PlayerProfile.currentObjectiveCount && PlayerProfile.currentObjectiveCount >= PlayerProfile.currentObjectiveTarget) {
                        PlayerProfile.completedObjectivesCount++;
                        PlayerProfile.getNewObjective();
                    }
                }
                // inInterface is set on every menu frame, which keeps the codex button and the
                // button previews, both skipped in interfaces, off the menu.
                World.inInterface = true;
                uicore.renderLogo(sprites[1], worldTicks);

                break;

        }
        // The stats bar sits 29 pixels below the floor top in play, 64 pixels higher when a
        // sub-interface covers that area, or at y 16 on the inventory screen. It is scaled to the
        // screen before renderPlayerStats reads it.
        if (GameState == 6 || GameState == INUIINVENTORY) {

            ty = World.offsetY + World.floorSprite.y + 29;

            if (GameState == INUIINVENTORY) {
                ty = 16;
            } else {
                if (World.inSkills || World.inReaper || World.inCodex || World.inHatSelect || World.inBackpack || World.inKingBrag || World.inKingVictory || World.inSeeker || World.inNPC) {
                    ty -= 64;
                }
            }

            ty = Render.height * ty / World.renderH;
            renderPlayerStats();
        }

        if (World.inHatSelect) {
            uihatselect.renderHighres(sprites[0]);
        } else if (World.inBackpack) {
            uibackpack.renderHighres(sprites[0]);
        } else if (World.inSkills) {
            uiskills.renderHighres(sprites[0]);
        } else if (World.inReaper) {
            uireaper.renderHighres(sprites[0]);
        } else if (World.inQuests) {
            uiquests.renderHighres(sprites[0]);
        } else if (World.inSeeker) {
            uiseeker.renderHighres(sprites[0]);
        } else if (World.inNPC) {
            uinpctalk.renderHighres(sprites[0]);
        } else if (World.inMerchant) {
            uimerchant.renderHighres(sprites[0]);
        } else if (World.inKingBrag) {
            uikingbrag.renderHighres(sprites[0]);
        } else if (World.inKingVictory) {
            uikingdefeated.renderHighres(sprites[0]);
        }

        // The landscape notice shows while its counter is positive and decrements once per frame.
        // A tap inside the panel clears toggledToLandscape and hides it early.
        if (toggledToLandscape && toggleToLandScapeCounter > 0) {
            toggleToLandScapeCounter--;

            ty = Render.height >> 1;
            tx = 8;
            tx2 = (Render.width - 16);
            Render.setARGB(200, 99, 13, 38);
            Render.fillRect(tx, ty - 8, tx2, 64);
            GUI.setCentered(true);
            GUI.renderText("[YELLOW]Landscape mode is best used on large-screen devices only.", 0, tx, ty, tx2, 0);
            GUI.renderText("TAP to CONTINUE", 0, tx, ty + 38, tx2, 0);
            GUI.setCentered(false);
            if (GameInput.touchReleased) {
                if (GameInput.touchX >= tx && GameInput.touchX <= tx + tx2 && GameInput.touchY >= ty - 8 && GameInput.touchY <= ty + 64) {
                    GameInput.touchReleased = false;
                    toggledToLandscape = false;
                }
            }
        }

        // The global message, such as the chat join notice, is drawn along the bottom of the
        // screen while its countdown is positive.
        if (World.GlobalMessageCountdown > 0) {
            GUI.renderText(World.GlobalMessage, 0, 4, Render.height - 10, Render.width, 0);
        }
    }

    /**
     * Draws the quest target near the top right. With quests left, it shows the monster sprite
     * (types 0 and 1) or the item sprite (type 2) centred on tx, with the remaining count below.
     * With none left but a quest type set, it shows a backpack icon instead. Nothing is drawn in
     * the inventory state. tx and ty are parameters, but tx2 and ty2 are the shared statics.
     */
    private void renderQuest(int tx, int ty) {
        if (GameState == INUIINVENTORY)
            return;

        if (World.questCount <= 0) {
            if (World.questType >= 0) {
                ty += 28;
                tx2 = tx - (Globals.itemLooks[Globals.itemBackpack][2] >> 1);
                ty2 = ty - (Globals.itemLooks[Globals.itemBackpack][3] >> 1);
                Render.dest.set(tx2, ty2, tx2 + Globals.itemLooks[Globals.itemBackpack][2], ty2 + Globals.itemLooks[Globals.itemBackpack][3]);
                Render.src.set(Globals.itemLooks[Globals.itemBackpack][0], Globals.itemLooks[Globals.itemBackpack][1], Globals.itemLooks[Globals.itemBackpack][0] + Globals.itemLooks[Globals.itemBackpack][2],
                        Globals.itemLooks[Globals.itemBackpack][1] + Globals.itemLooks[Globals.itemBackpack][3]);
                Render.drawBitmap(sprites[0], false);
            }
            return;
        }

        // A positive questPopUI lifts the icon and the count by 2 pixels.
        if (World.questPopUI > 0) {
            ty -= 2;
        }
        switch (World.questType) {
            case 0:
            case 1:
                tx2 = tx - (MonsterEntity.properties[World.questIDX][MonsterEntity.propW] >> 1);
                ty2 = ty + 28 - (MonsterEntity.properties[World.questIDX][MonsterEntity.propH] >> 1);

                Render.dest.set(tx2, ty2, tx2 + (MonsterEntity.properties[World.questIDX][MonsterEntity.propW]), ty2 + (MonsterEntity.properties[World.questIDX][MonsterEntity.propH]));
                Render.src.set(MonsterEntity.properties[World.questIDX][MonsterEntity.propFrameX], MonsterEntity.properties[World.questIDX][MonsterEntity.propFrameY],
                        MonsterEntity.properties[World.questIDX][MonsterEntity.propFrameX] + MonsterEntity.properties[World.questIDX][MonsterEntity.propW],
                        MonsterEntity.properties[World.questIDX][MonsterEntity.propFrameY] + MonsterEntity.properties[World.questIDX][MonsterEntity.propH]);

                Render.drawBitmap(sprites[0], false);
                break;
            case 2:
                tx2 = tx - (Globals.itemLooks[World.questIDX][2] >> 1);
                ty2 = ty + 28 - (Globals.itemLooks[World.questIDX][3] >> 1);

                Render.dest.set(tx2, ty2, tx2 + Globals.itemLooks[World.questIDX][2], ty2 + Globals.itemLooks[World.questIDX][3]);
                Render.src.set(Globals.itemLooks[World.questIDX][0], Globals.itemLooks[World.questIDX][1], Globals.itemLooks[World.questIDX][0] + Globals.itemLooks[World.questIDX][2],
                        Globals.itemLooks[World.questIDX][1] + Globals.itemLooks[World.questIDX][3]);

                Render.drawBitmap(sprites[0], false);
                break;

            default:
                break;
        }

        // The count text is centred on tx by subtracting half its width, 32 pixels below ty.
        tx2 = tx - (GUI.calculateWidth("x" + World.questCount, 0) >> 1);
        GUI.renderText("x" + World.questCount, 0, tx2, ty + 32, 24, 0);
    }

    /**
     * Draws the stats bar at the current static ty: floor and room pips, level and XP bar, lives,
     * weapon, shield and active items, then the pill and quest. It moves ty down as rows are
     * added, and callers use that value afterwards. The main block is skipped when dead or while
     * most sub-interfaces show.
     */
    private void renderPlayerStats() {
        if (!myPlayer.died && World.inQuests == false && World.inMerchant == false && World.inNPC == false && World.inHatSelect == false && World.inBackpack == false && World.inCodex == false && !World.inKingBrag && !World.inKingVictory) {
            tx = World.offsetX + 8;

            tx = Render.width * tx / World.renderW;

            // floor number and room progress
            GUI.renderText("Floor:" + World.level, 0, tx, ty, Render.width, 0);
            tx2 = tx + GUI.getLastTextWidth() + 4;

            // Room progress is shown as ten pips, filled while the index is below 10 / maxRooms *
            // currentRoom. Example: 8 rooms at room 3 gives 3.75, so indexes 0 to 3 are filled.
            percent = (10.0f / World.maxRooms) * World.currentRoom;

            for (int i = 0; i < 10; i++) {
                if (i < percent) {
                    Render.dest.set(tx2, ty + 2, tx2 + 5, ty + 2 + 5);
                    Render.src.set(66, 68, 66 + 5, 68 + 5);
                    Render.drawBitmap(sprites[0], false);
                } else {
                    Render.dest.set(tx2, ty + 2, tx2 + 5, ty + 2 + 5);
                    Render.src.set(71, 68, 71 + 5, 68 + 5);
                    Render.drawBitmap(sprites[0], false);
                }
                tx2 += 6;
            }

            // The level text is right-aligned against the floor's right edge, using the width of
            // the XP text as the offset.
            tx2 = (World.offsetX + (World.floorSprite.x + World.floorSprite.w));

            tx2 -= GUI.calculateWidth("xp:" + myPlayer.experience + "/" + myPlayer.xpTable[myPlayer.level], 0);
            tx2 = Render.width * tx2 / World.renderW;

            GUI.renderText("Level:" + myPlayer.level, 0, tx2, ty, Render.width, 0);
            ty += 10;
            Render.dest.set(tx2, ty, tx2 + 53, ty + 8);
            Render.src.set(203, 188, 256, 196);
            Render.drawBitmap(GUI.guiImage, false);

            // The XP bar is at most 51 pixels wide: 51 / needed * experience, clamped. Example: 30
            // of 120 gives 12.75, drawn 12 pixels wide.
            percent = (51.0f / myPlayer.xpTable[myPlayer.level]) * myPlayer.experience;
            if (percent > 51f)
                percent = 51f;

            Render.dest.set(tx2 + 1, ty + 1, tx2 + 1 + (int) percent, ty + 7);
            Render.src.set(205, 197, (int) percent + 205, 197 + 6);
            Render.drawBitmap(GUI.guiImage, false);

            tx2 += 8;
            if (myPlayer.experienceAddCountDown > 0) {
                ty--;
            }
            GUI.renderText("" + myPlayer.experience, 0, tx2, ty, Render.width, 0);
            if (myPlayer.experienceAddCountDown > 0) {
                ty++;
            }
            tx2 += GUI.calculateWidth("" + myPlayer.experience, 0);

            GUI.renderText("/" + myPlayer.xpTable[myPlayer.level], 0, tx2, ty, Render.width, 0);

            for (int i = 0; i < myPlayer.maxlives; i++) {
                // Hearts are drawn up to maxlives. Filled hearts blink on a 24-tick cycle when two
                // or fewer lives remain.
                if (i < PlayerEntity.lives && (PlayerEntity.lives > 2 || (worldTicks % 24) < 12)) {
                    Render.dest.set(tx, ty, tx + 9, ty + 8);
                    Render.src.set(0, 231, 9, 231 + 8);
                    Render.drawBitmap(GUI.guiImage, false);
                } else {

                    Render.dest.set(tx, ty, tx + 9, ty + 8);
                    Render.src.set(11, 231, 11 + 9, 231 + 8);
                    Render.drawBitmap(GUI.guiImage, false);
                }
                tx += 10;
            }

            ty += 10;
            tx = World.offsetX + 8;
            // render active weapon
            tx = Render.width * tx / World.renderW;

            Render.dest.set(tx, ty, tx + myPlayer.extraSprites[1].w, ty + myPlayer.extraSprites[1].h);
            Render.src.set(myPlayer.extraSprites[1].xOffset, myPlayer.extraSprites[1].yOffset, myPlayer.extraSprites[1].xOffset + myPlayer.extraSprites[1].w,
                    myPlayer.extraSprites[1].yOffset + myPlayer.extraSprites[1].h);

            Render.drawBitmap(sprites[0], false);
            // Display how much weapon use is left.
            if (myPlayer.weaponUsage > 0) {
                // Remaining uses are centred under the weapon icon, half the text width left of
                // its centre. Weapons 37 and 57 show no count.
                if (myPlayer.weaponID != 37 && myPlayer.weaponID != 57) {

                    tx2 = GUI.calculateWidth("" + myPlayer.weaponUsage, 0) >> 1;
                    GUI.renderText("" + myPlayer.weaponUsage, 0, tx + (myPlayer.extraSprites[1].w >> 1) - tx2, ty + 10, 18, 0);
                }
            }

            // render active armor.
            tx += myPlayer.extraSprites[1].w + 2;

            // Without a shield, the item row still advances 12 pixels before the active items
            // start.
            if (PlayerEntity.shield > 0) {
                Render.dest.set(tx, ty, tx + myPlayer.extraSprites[0].w, ty + myPlayer.extraSprites[0].h);
                Render.src.set(myPlayer.extraSprites[0].xOffset, myPlayer.extraSprites[0].yOffset, myPlayer.extraSprites[0].xOffset + myPlayer.extraSprites[0].w,
                        myPlayer.extraSprites[0].yOffset + myPlayer.extraSprites[0].h);
                Render.drawBitmap(sprites[0], false);
                tx2 = GUI.calculateWidth("" + PlayerEntity.shield, 0) >> 1;
                GUI.renderText("" + PlayerEntity.shield, 0, tx + (myPlayer.extraSprites[0].w >> 1) - tx2, ty + 10, 18, 0);
                tx += myPlayer.extraSprites[0].w + 2;
            } else
                tx += 12;

            // active items
            for (int i = 0; i < myPlayer.activeItems.length; i++) {
                // Negative ids are empty slots. Each icon is followed by its time left, at full
                // opacity while flashing and at alpha 120 otherwise, and the next icon starts 2
                // pixels after it.
                if (myPlayer.activeItems[i] >= 0) {

                    Render.dest.set(tx, ty, tx + Globals.itemLooks[myPlayer.activeItems[i]][2], ty + Globals.itemLooks[myPlayer.activeItems[i]][3]);
                    Render.src.set(Globals.itemLooks[myPlayer.activeItems[i]][0], Globals.itemLooks[myPlayer.activeItems[i]][1], Globals.itemLooks[myPlayer.activeItems[i]][0] + Globals.itemLooks[myPlayer.activeItems[i]][2],
                            Globals.itemLooks[myPlayer.activeItems[i]][1] + Globals.itemLooks[myPlayer.activeItems[i]][3]);

                    Render.drawBitmap(sprites[0], false);
                    if (myPlayer.activeItemFlash[i] > 0) {

                        Render.setAlpha(myPlayer.activeItemFlash[i]);
                        // flash overlay sits directly below the item graphic in the sprite sheet
                        Render.dest.set(tx, ty, tx + Globals.itemLooks[myPlayer.activeItems[i]][2], ty + Globals.itemLooks[myPlayer.activeItems[i]][3]);
                        Render.src.set(Globals.itemLooks[myPlayer.activeItems[i]][0], Globals.itemLooks[myPlayer.activeItems[i]][1] + Globals.itemLooks[myPlayer.activeItems[i]][3],
                                Globals.itemLooks[myPlayer.activeItems[i]][0] + Globals.itemLooks[myPlayer.activeItems[i]][2], Globals.itemLooks[myPlayer.activeItems[i]][1] + Globals.itemLooks[myPlayer.activeItems[i]][3] + Globals.itemLooks[myPlayer.activeItems[i]][3]);
                        Render.drawBitmap(sprites[0], false);
                        GUI.renderText("" + myPlayer.activeItemsTimeLeft[i], 0, tx, ty + 10, 18, 0);
                        Render.setAlpha(255);
                    } else {
                        Render.setAlpha(120);
                        GUI.renderText("" + myPlayer.activeItemsTimeLeft[i], 0, tx, ty + 10, 18, 0);
                        Render.setAlpha(255);
                    }
                    tx += Globals.itemLooks[myPlayer.activeItems[i]][2] + 2;
                }
            }

            Render.setAlpha(255);
        }
        // The pill line appears 16 pixels lower outside interfaces, even when the main block was
        // skipped. The quest target is then drawn at y 4, 8 pixels in from the floor's right edge.
        if (!World.inInterface && myPlayer.myPillType > 0) {
            tx = World.offsetX + 8;
            tx = Render.width * tx / World.renderW;

            ty += 16;
            Render.dest.set(tx, ty, tx + 7, ty + 7);
            Render.src.set(Globals.itemLooks[Globals.itemPill][0], Globals.itemLooks[Globals.itemPill][1], Globals.itemLooks[Globals.itemPill][0] + Globals.itemLooks[Globals.itemPill][2],
                    Globals.itemLooks[Globals.itemPill][1] + Globals.itemLooks[Globals.itemPill][3]);
            Render.drawBitmap(sprites[0], false);
            GUI.renderText(Globals.pillNames[myPlayer.myPillType], 0, tx + 8, ty, 80, 0);
        }

        if (!World.inInterface) {
            tx2 = World.offsetX + (World.floorSprite.x + World.floorSprite.w - 8);
            tx2 = Render.width * tx2 / World.renderW;
            renderQuest(tx2, 4);
        }
    }

    /**
     * In landscape the inventory panel is drawn from the screen centre; portrait uses the
     * INUIINVENTORY state instead.
     */
    private void renderHud() {

        if (Render.fullScreenWidth > Render.fullScreenHeight) {
            uiinventory.render((Render.width >> 1), 0);
        }
    }

    /**
     * Sets Debug mode active or inactive.
     */
    private void setDebugMode(boolean setCheatmode) {
        // Repeat calls with the same value return early, so the notice prints only when debug mode
        // is switched on.
        if (isCheatOn == setCheatmode)
            return;

        isCheatOn = setCheatmode;

        if (isCheatOn) {
            Globals.debug("[YELLOW]DEBUG MODE[] : ON");
            Globals.debug("you are now playing in debug mode. This mode is used for testing.");
            Globals.debug("no game progress will be saved in debug mode.");
            Globals.debug("you have to quit and restart the game to undo this.");
        }
    }

    /**
     * Registers the remap command and a listener. The id returned by registerCommand is kept so
     * the listener can recognise the command's first word. remap turns on debug mode and starts a
     * new game.
     */
    private void setupConsole() {
        commandRemap = myConsole.registerCommand("remap", "", "generates a new level", null);

        myConsole.registerCommandListener(new ConsoleListener() {
            @Override
            public void onProcessCommand(String[] s) {
                super.onProcessCommand(s);
                if (myConsole.getCommandID(s[0]) == commandRemap) {
                    setDebugMode(true);
                    initNewGame();
                }
            }
        });
    }

    /**
     * Returns to the main menu: clears pause and the tilted camera, empties the effects list,
     * resets world and player, and sets state 4. Unlike initNewGame, it leaves the monster and
     * sprite lists as they are.
     */
    public static void initMenu() {
        paused = false;
        Render.tiltedCamera = false;

        FXEntityList.resetList();
        myWorld.initNewGame();
        myPlayer.initNewGame();

        GameState = 4;

    }

    /**
     * Set by the continue prompt's YES and cleared by NO and by the main-menu start. INITMAP reads
     * it to choose between loading a save and hat selection, then clears it.
     */
    private static boolean loadGame;

    /**
     * Builds a fresh run in a fixed order. Music starts, a new random table is seeded from three
     * unseeded values, the objective display is synced, and the effect and monster lists are
     * emptied. Then come the sprite fade-in and the world and player resets. The player is placed,
     * the starting room and carpet are set, the starting entity spawns, and the inventory is
     * initialised.
     */
    public static void initNewGame() {
        Audio.playBackgroundMusic();

        Globals.fillRandomTable(Globals.getRandomForcedUnseeded(3000), Globals.getRandomForcedUnseeded(3000), Globals.getRandomForcedUnseeded(3000));

        // Sets the menu's displayed count to the current count, so only progress made during this
        // run animates on the next main menu.
        PlayerProfile.preGamestartObjectiveCount = PlayerProfile.currentObjectiveCount;
        FXEntityList.resetList();
        MonsterEntityList.resetList();
        SpriteList.initFadeIn(null);

        myWorld.initNewGame();
        myPlayer.initNewGame();

        myPlayer.init(World.floorSprite.x + (World.floorSprite.w >> 1) - 6, World.floorSprite.y);
        World.setRoom(80, 0, myPlayer);

        World.hasCarpet = true;
        World.setFloorCarpetSprite();

        // -1 leaves the left button without an action; the codex page code treats negative ids as
        // page 0.
        World.leftButtonID = -1;

        // spawn the hat
        MonsterEntityList.add(81, World.floorSprite.x + (World.floorSprite.w >> 1), World.floorSprite.y + 8, 0, null);
        uiinventory.init();

    }

    /**
     * Enters pause. menuAlpha 0 restarts the fade-in in LogicLoop, and inInterface blocks gameplay
     * input. Desktop and TV builds fade the inventory out, and settings are saved on every pause.
     */
    public static void initPauseMenu() {
        GameState = 5;
        uicore.menuAlpha = 0;
        World.inInterface = true;

        if (Globals.isDesktop || Globals.isAndroidTV)
            uiinventory.initFadeOut();

        activePlayer.saveSettings();
        paused = true;
    }

    /**
     * Gameplay input for one frame, skipped during fades, an open console, any interface or a
     * pending level change. Keyboard and mouse are always polled, gamepad and touch only when
     * active, and chat votes when a handler exists. A back press opens the pause menu last.
     */
    private void handleInput() {
        if (Fader.inFade() || (myConsole != null && myConsole.isConsoleActive()) || World.inInterface || World.nextLevel)
            return;

        handleKeyboardMouseInput(myPlayer);
        if (GameInput.isGamepad)
            handleGamepadInput(myPlayer, 0);
        if (GameInput.isTouchscreen)
            handleTouchInput(myPlayer);

        if (myScriptHandler != null)
            handleScriptInput(myPlayer);

        if (GameInput.anyBackPressed(true, true)) {
            initPauseMenu();
        }
    }

    /**
     * Acts only when the left and right keys and the mouse button are all unlocked, so input still
     * locked from an earlier press is ignored. The inventory key wins over actions in the same
     * frame. In portrait it switches to the inventory state; in landscape play continues with the
     * inventory flags set.
     */
    private void handleKeyboardMouseInput(PlayerEntity myPlayer) {
        if (GameInput.keyboardLocked[GameInput.kbLeft] == false && GameInput.keyboardLocked[GameInput.kbRight] == false && GameInput.mbLeftLocked == false) {
            if (GameInput.keyboardPressed[GameInput.kbInventory] && GameInput.keyboardLocked[GameInput.kbInventory] == false) {
                GameInput.keyboardLocked[GameInput.kbInventory] = true;
                activePlayer.openedInventory = true;
                World.inInterface = true;
                World.inInventory = true;

                if (Render.width < Render.height)
                    GameState = INUIINVENTORY;

                uiinventory.initFadeIn();

            } else {
                if ((GameInput.anyLeftPressed(true, true))) {
                    if (World.isActionAvailable(3, myPlayer)) {
                        World.handleAction(myPlayer, World.leftButtonID, 3, false);
                    }
                }
                if ((GameInput.anyRightPressed(true, true))) {
                    if (World.isActionAvailable(1, myPlayer)) {
                        World.handleAction(myPlayer, World.rightButtonID, 1, false);
                    }
                }
            }
        }
    }

    /**
     * Same flow for gamepad gpIDX. When left and right are unlocked, Y opens the inventory;
     * otherwise left and right inputs trigger sides 3 and 1.
     */
    private void handleGamepadInput(PlayerEntity myPlayer, int gpIDX) {
        if (GameInput.isGamepad == false)
            return;

        if (GameInput.gamepads[gpIDX].buttonLocked[GameInput.gpLeft] == false && GameInput.gamepads[gpIDX].buttonLocked[GameInput.gpRight] == false) {
            if (GameInput.gamepads[gpIDX].buttonPressed[GameInput.gpButtonY] && GameInput.gamepads[gpIDX].buttonLocked[GameInput.gpButtonY] == false) {

                World.inInterface = true;
                World.inInventory = true;
                GameInput.gamepads[gpIDX].buttonLocked[GameInput.gpButtonY] = true;
                activePlayer.openedInventory = true;
                if (Render.width < Render.height) {
                    GameState = INUIINVENTORY;
                }
                uiinventory.initFadeIn();
            } else {
                if ((GameInput.anyLeftPressed(true, true))) {
                    if (World.isActionAvailable(3, myPlayer)) {
                        World.handleAction(myPlayer, World.leftButtonID, 3, false);
                    }
                }
                if ((GameInput.anyRightPressed(true, true))) {
                    if (World.isActionAvailable(1, myPlayer)) {
                        World.handleAction(myPlayer, World.rightButtonID, 1, false);
                    }
                }
            }

        }
    }

    private void handleTouchInput(PlayerEntity myPlayer) {
    }

    /**
     * Draws chat vote bars under each shown action that has votes: a timer bar, a participation
     * bar over it and the tally text. Both bars are at most catBar wide, which is 48 render pixels
     * in screen units. Example: width 1280 and renderW 320 give 192.
     */
    private void renderVoteProgress() {
        if (World.inInterface) {
            return;
        }

        float catBar = Render.width * 48 / World.renderW;

        if (World.leftShownActionID >= 0) {
            int participateVotes = myScriptHandler.getVotes(Globals.itemActions[World.leftShownActionID], null);
            if (participateVotes > 0) {
                tx = World.offsetX + (World.floorSprite.w >> 1) - 56;
                tx -= World.leftButtonXoffset >> 4;
                ty = World.buttonYOffset + 20;
                tx = Render.width * tx / World.renderW;
                ty = Render.height * ty / World.renderH;

                // The timer bar is catBar / 100 * getVoteTimer, so a timer of 50 fills half.
                // Participation is votes / max votes of catBar, so 3 of 6 also fills half.
                percent = (catBar / 100f) * myScriptHandler.getVoteTimer();

                Render.dest.set(tx + 1, ty, tx + 1 + (int) percent, ty + 3);
                Render.src.set(205, 204, (int) percent + 205, 204 + 3);
                Render.drawBitmap(GUI.guiImage, false);

                float participationWidth;

                participationWidth = catBar / myScriptHandler.getMaxVotes() * participateVotes;
                Render.dest.set(tx + 1, ty, tx + 1 + (int) participationWidth, ty + 3);
                Render.src.set(205, 197, (int) participationWidth + 205, 197 + 3);
                Render.drawBitmap(GUI.guiImage, false);
                GUI.renderText("votes:" + participateVotes + "/" + myScriptHandler.getMaxVotes(), 0, tx + 4, ty - 2, (int) catBar, 0);
            }
        }

        ty += 12;

        if (World.rightShownActionID >= 0) {
            int participateVotes = myScriptHandler.getVotes(Globals.itemActions[World.rightShownActionID], null);
            if (participateVotes > 0) {
                tx = World.offsetX + (World.floorSprite.w >> 1) + 8;
                tx += World.rightButtonXoffset >> 4;
                ty = World.buttonYOffset + 20;
                tx = Render.width * tx / World.renderW;
                ty = Render.height * ty / World.renderH;

                percent = (catBar / 100f) * myScriptHandler.getVoteTimer();

                Render.dest.set(tx + 1, ty, tx + 1 + (int) percent, ty + 3);
                Render.src.set(205, 204, (int) percent + 205, 204 + 3);
                Render.drawBitmap(GUI.guiImage, false);

                float participationWidth;

                participationWidth = catBar / myScriptHandler.getMaxVotes() * participateVotes;
                Render.dest.set(tx + 1, ty, tx + 1 + (int) participationWidth, ty + 3);
                Render.src.set(205, 197, (int) participationWidth + 205, 197 + 3);
                Render.drawBitmap(GUI.guiImage, false);
                GUI.renderText("votes:" + participateVotes + "/" + myScriptHandler.getMaxVotes(), 0, tx + 4, ty + 2, (int) catBar, 0);
            }
        }
    }

    /**
     * Executes the chat votes when manual play is off.<br>
     * Vote Priority:<br>
     * 1. Left button.<br>
     * 2. Right button.
     *
     * @param myPlayer
     */
    private void handleScriptInput(PlayerEntity myPlayer) {
        // Manual control is pushed to the handler every frame, so a settings change takes effect
        // at once. With manual play on, nothing is executed.
        myScriptHandler.setManualControl(twitchSetting_ManualPlay);

        if (twitchSetting_ManualPlay) {
            return;
        }

        // handle using objects from the inventory.
        for (int i = 0; i < PlayerEntity.inventoryItemIDS.length; i++) {
            // An item is votable when itemLooks column 4 is not 3 or when it has a context
            // purpose. A majority for "use X" or just "X" uses one. Otherwise, except for ids 57
            // and 37, a majority for "drop X" drops one. Each executed vote resets the turn.
            if (PlayerEntity.inventoryItemIDS[i] >= 0) {
                if (Globals.itemLooks[PlayerEntity.inventoryItemIDS[i]][4] != 3 || Globals.itemHasContextPurpase(PlayerEntity.inventoryItemIDS[i])) {
                    // use the item when the majority votes for it.
                    if (myScriptHandler.gotMajorityVote("use " + Globals.itemNames[PlayerEntity.inventoryItemIDS[i]][0], "") || myScriptHandler.gotMajorityVote(Globals.itemNames[PlayerEntity.inventoryItemIDS[i]][0], "")) {
                        Audio.playUIChoose();
                        myPlayer.useItem(PlayerEntity.inventoryItemIDS[i], 1);
                        myScriptHandler.resetNewTurn();

                    } else if (PlayerEntity.inventoryItemIDS[i] != 57 && PlayerEntity.inventoryItemIDS[i] != 37) {
                        // drop the item in the room.
                        if (myScriptHandler.gotMajorityVote("drop " + Globals.itemNames[PlayerEntity.inventoryItemIDS[i]][0], "")) {
                            // When World.roomHasItem(22) is true, the item is only reported as
                            // sunk. Otherwise an entity of type 14 carrying the item id spawns at
                            // the player's feet with aiState 5 and dangerLevel 1. Either way, one
                            // is removed from that inventory slot.
                            if (!World.roomHasItem(22)) {
                                // drop it in the room (make it vanish)
                                int index = MonsterEntityList.add(14, myPlayer.x + (myPlayer.w >> 1), myPlayer.y + myPlayer.h - 2, PlayerEntity.inventoryItemIDS[i], myPlayer);
                                if (index >= 0) {
                                    MonsterEntityList.myList[index].aiState = 5;
                                    MonsterEntityList.myList[index].dangerLevel = 1;
                                }
                            } else {
                                World.addWorldProgress("[YELLOW]" + Globals.itemNames[PlayerEntity.inventoryItemIDS[i]][0] + "[] fell in the lake, and sunk.");
                            }
                            myPlayer.decreaseInventoryIDX(i, 1);
                            myScriptHandler.resetNewTurn();
                        }
                    }
                }
            }
        }

        // A button acts on a majority for its shown label, or automatically when it is the only
        // button shown. The left and right checks run independently.
        if (World.leftShownActionID >= 0) {
            if (myScriptHandler.gotMajorityVote(Globals.itemActions[World.leftShownActionID], null) || World.rightShownActionID < 0) {

                World.handleAction(myPlayer, World.leftButtonID, 3, false);
                myScriptHandler.resetNewTurn();
            }
        }

        if (World.rightShownActionID >= 0) {
            if (myScriptHandler.gotMajorityVote(Globals.itemActions[World.rightShownActionID], null) || World.leftShownActionID < 0) {

                World.handleAction(myPlayer, World.rightButtonID, 1, false);
                myScriptHandler.resetNewTurn();
            }
        }
    }

    /**
     * Initialises the chat handler, registers help text for A, B, DROP and INVENTORY, and installs
     * a listener that turns chat events into world messages.
     */
    private void twitchScriptHandlerInit() {
        myScriptHandler.init();

        myScriptHandler.addCommand("A", "short hand for option A (left button) during choices");
        myScriptHandler.addCommand("B", "short hand for option B (right button) during choices");
        myScriptHandler.addCommand("DROP", "Drop <itemname> - Drop the specified item from inventory.");
        myScriptHandler.addCommand("INVENTORY", "Show list of items in inventory.");

        // The listener is kept in myListener as well as being registered with the handler.
        myScriptHandler.registerListener(myListener = new SirQTwitchListener() {
            @Override
            public void onNewUser(String s) {
                super.onNewUser(s);
                World.setNewGlobalMessage("A new lurker named [YELLOW]" + s + "[] enters the dungeon.");
            }

            @Override
            public void onPartUser(String s) {
                super.onPartUser(s);
            }

            @Override
            public void onNewPartymember(String s) {
                super.onNewPartymember(s);
                World.addWorldProgress("[YELLOW]" + s + "[] joins the party.");
            }

            @Override
            public void onLeavePartymember(String s) {
                super.onLeavePartymember(s);
                World.addWorldProgress("[YELLOW]" + s + "[] left the party.");
            }

            @Override
            public boolean onNewVoteIncoming(String user, String vote) {
                super.onNewVoteIncoming(user, vote);
                String cVote, cValue;
                // Splits at the first space only when the space is not the first character.
                // Example: "drop sword" gives cVote "drop" and cValue "sword". A leading space
                // leaves the whole text as cVote.
                if (vote.indexOf(" ") > 0) {
                    cVote = vote.substring(0, vote.indexOf(" "));
                    cValue = vote.substring(vote.indexOf(" ") + 1);
                } else {
                    cValue = "";
                    cVote = vote;
                }

                // special commands.
                if (World.leftShownActionID >= 0 && cVote.equalsIgnoreCase("a")) {
                    // "a" and "b" are converted into the label shown on the left or right button,
                    // so they count toward that action's vote.
                    myScriptHandler.turnVote("a", Globals.itemActions[World.leftShownActionID]);
                    vote = Globals.itemActions[World.leftShownActionID];
                }
                if (World.rightShownActionID >= 0 && cVote.equalsIgnoreCase("b")) {
                    myScriptHandler.turnVote("b", Globals.itemActions[World.rightShownActionID]);
                    vote = Globals.itemActions[World.rightShownActionID];
                }

                // Only the inventory listing returns true; every other branch returns false after
                // posting a message.
                if (cVote.equalsIgnoreCase("join")) {
                    World.addWorldProgress("[YELLOW]" + user + "[] " + "joined the brave party of adventurers in their quest to defeat the evil, but roughly handsome, dungeon master.");
                } else if (cVote.equalsIgnoreCase("leave")) {
                    World.addWorldProgress("[YELLOW]" + user + "[] left the brave party of adventurers to pursuit other dreams, and grow a garden of tiny cucumbers.");
                } else if (cVote.equalsIgnoreCase("inventory") || cVote.equalsIgnoreCase("inv")) {
                    // Lists item names, skipping empty slots and ids 57 and 10. A comma goes
                    // before every name except the first, which is detected by the text still
                    // ending with the colon.
                    String items = "The inventory contains: ";
                    for (int i = 0; i < PlayerEntity.inventoryItemIDS.length; i++) {
                        if (PlayerEntity.inventoryItemIDS[i] >= 0 && PlayerEntity.inventoryItemIDS[i] != 57 && PlayerEntity.inventoryItemIDS[i] != 10) {
                            if (!items.endsWith(": ")) {
                                items += ", ";
                            }
                            items += Globals.itemNames[PlayerEntity.inventoryItemIDS[i]][0];
                        }
                    }
                    myScriptHandler.giveWorldProgress(items);
                    return true;
                } else if (cVote.equalsIgnoreCase("drop")) {
                    // Drop votes are only announced here; handleScriptInput performs the drop once
                    // "drop X" wins a majority.
                    World.addWorldProgress("[YELLOW]" + user + "[] votes to drop [YELLOW]" + cValue + "[]");
                } else if (twitchCommandInInventory(cVote)) {
                    // A vote naming a held item is announced as a use vote; handleScriptInput
                    // executes it when it wins a majority.
                    World.addWorldProgress("[YELLOW]" + user + "[] votes to use [YELLOW]" + cVote + "[]");
                } else {
                    // Any other vote is announced with vote, which holds the button label when "a"
                    // or "b" was rewritten above.
                    World.addWorldProgress("[YELLOW]" + user + "[] votes [YELLOW]" + vote + "[]");
                    return false;
                }

                return false;
            }
        });

    }

    /**
     * Returns true when cVote matches, ignoring case, the first name of any held item other than
     * ids 57 and 10. An empty inventory gives false.
     */
    public static final boolean twitchCommandInInventory(String cVote) {
        for (int i = 0; i < PlayerEntity.inventoryItemIDS.length; i++) {
            if (PlayerEntity.inventoryItemIDS[i] >= 0 && PlayerEntity.inventoryItemIDS[i] != 57 && PlayerEntity.inventoryItemIDS[i] != 10) {
                if (Globals.itemNames[PlayerEntity.inventoryItemIDS[i]][0].equalsIgnoreCase(cVote)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * will dump the latest world progress, without any font/markup info, back into chat window.
     */
    private void dumpLatestWorldProgress() {
        // Lines are joined without separators, and only the RED and YELLOW opening tags are
        // stripped.
        String out = "";
        for (int i = 0; i < World.currentProgressLine; i++) {
            out += World.worldProgress[i].replaceAll("\\[RED\\]", "").replaceAll("\\[YELLOW\\]", "");
        }
        myScriptHandler.giveWorldProgress(out);
    }

    /**
     * Writes an HTML item table to sirq_wiki_items.txt in external storage. The old file is
     * deleted, and every later write appends. The contents list has one entry for each category 0
     * to 4 that has an item among ids 0 to 72, then each such category gets a heading and a table.
     */
    public static final void generateOurWikiItems() {
        FileHandle myStory = Gdx.files.external("sirq_wiki_items.txt");

        if (myStory.exists()) {
            myStory.delete();
        }

        myStory.writeString("<div class='wiki-toc'><strong>Contents</strong><br/><ul>\n", true);

        // build the actual group names but render in order.
        for (int i = 0; i < 5; i++) {
            for (int m = 0; m <= 72; m++) {
                if (Globals.itemLooks[m][Globals.itemWikiCateogry] == i) {
                    myStory.writeString("<li><a href='#" + Globals.wikiNames[i].replaceAll(" ", "") + "'>" + Globals.wikiNames[i] + "</a></li>\n", true);
                    // Setting m to 72 ends the scan after the first match: the loop increments to
                    // 73 and stops, so each category is listed once.
                    m = 72;
                }
            }
        }
        myStory.writeString("</ul></div>\n", true);

        for (int i = 0; i < 5; i++) {
            boolean hasItems = true;
            boolean evenrow = true;

            for (int m = 0; m <= 72; m++) {
                if (Globals.itemLooks[m][Globals.itemWikiCateogry] == i) {
                    // hasItems stays true until the category's first item writes the heading and
                    // table start, and the table is closed at the end only if it was opened.
                    // evenrow alternates the row class.
                    if (hasItems) {
                        // build sub-group topic.
                        myStory.writeString("<span id=\"" + Globals.wikiNames[i].replaceAll(" ", "") + "\">&nbsp;</span>", true);
                        myStory.writeString("<h2>" + Globals.wikiNames[i] + "</h2>\n", true);

                        myStory.writeString("<table class=\"wikitable\">\n", true);
                        myStory.writeString("<tr class=\"wikitopic\">\n", true);
                        myStory.writeString("<td style='width:200px;'>Name</td>\n", true);
                        myStory.writeString("<td style='width:64px;'>Image</td>\n", true);
                        myStory.writeString("<td style='width:64px;'>Rare</td>\n", true);
                        myStory.writeString("<td>Description</td>\n", true);
                        myStory.writeString("</tr>\n", true);

                        hasItems = false;
                    }
                    if (evenrow) {
                        myStory.writeString("<tr class=\"even\">\n", true);
                    } else {
                        myStory.writeString("<tr class=\"uneven\">\n", true);
                    }
                    evenrow = !evenrow;

                    myStory.writeString("<td class=\"wikiname\">" + Globals.itemNames[m][0] + "</td>\n", true);
                    myStory.writeString("<td class=\"wikiimage\"><img class=\"wikitable\" src='http://www.gamewiki.example/wiki/images/sirquestionnaire/" + Globals.itemNames[m][0].trim() + ".png'></td>\n", true);

                    // Drop rate bands: under 10 is very rare, under 30 rare, under 40 unique,
                    // under 80 common, and anything else very common. Example: 35 gives unique.
                    if (Globals.itemLooks[m][Globals.itemDropRate] < 10) {
                        myStory.writeString("<td class=\"wikiimage\">very rare</td>\n", true);
                    } else if (Globals.itemLooks[m][Globals.itemDropRate] < 30) {
                        myStory.writeString("<td class=\"wikiimage\">rare</td>\n", true);
                    } else if (Globals.itemLooks[m][Globals.itemDropRate] < 40) {
                        myStory.writeString("<td class=\"wikiimage\">unique</td>\n", true);
                    } else if (Globals.itemLooks[m][Globals.itemDropRate] < 80) {
                        myStory.writeString("<td class=\"wikiimage\">common</td>\n", true);
                    } else {
                        myStory.writeString("<td class=\"wikiimage\">very common</td>\n", true);
                    }

                    // The description loses the YELLOW tag and then every remaining square
                    // bracket. A note is appended only when column 2 is not empty.
                    String cS = Globals.itemNames[m][1].replaceAll("\\[YELLOW\\]", "").replaceAll("\\]", "").replaceAll("\\[", "");
                    myStory.writeString("<td class=\"wikiinfo\">", true);
                    myStory.writeString(cS, true);

                    if (!Globals.itemNames[m][2].isEmpty())
                        myStory.writeString("<br/><strong>note:</strong>" + Globals.itemNames[m][2], true);

                    myStory.writeString("</td>\n", true);
                    myStory.writeString("</tr>\n", true);

                }
            }

            if (hasItems == false) {
                myStory.writeString("</table>\n", true);
                myStory.writeString("<p><a href='#top'>back to ^ top</a></p>\n\n", true);
            }
        }
    }

    /**
     * Same export for monsters across nine element regions, skipping entries marked hidden. Each
     * region that has a monster also gets its own detail file, recreated when its first monster is
     * found. That file holds one section per monster with image, text, stats, floor range, chances
     * and avoidances.
     */
    public static final void generateOurWikiMonsters() {
        FileHandle myStory = Gdx.files.external("sirq_wiki_monsters.txt");

        if (myStory.exists()) {
            myStory.delete();
        }

        myStory.writeString("<div class='wiki-toc'><strong>Contents</strong><br/><ul>\n", true);

        // build the actual group names but render in order.
        for (int i = 0; i < 9; i++) {
            for (int m = 0; m <= 72; m++) {
                if (MonsterEntity.properties[m][MonsterEntity.propRegion] == i && MonsterEntity.properties[m][MonsterEntity.propHidden] == 0) {
                    myStory.writeString("<li><a href='#" + Globals.elementNames[i].replaceAll(" ", "") + "'>" + Globals.elementNames[i] + "</a></li>\n", true);
                    // As in the item export, setting m to 72 stops the scan after the first
                    // visible monster, so each region is listed once.
                    m = 72;
                }
            }
        }
        myStory.writeString("</ul></div>\n", true);

        FileHandle myStory2 = null;

        for (int i = 0; i < 9; i++) {
            boolean hasItems = true;
            boolean evenrow = true;

            for (int m = 0; m <= 72; m++) {
                if (MonsterEntity.properties[m][MonsterEntity.propRegion] == i && MonsterEntity.properties[m][MonsterEntity.propHidden] == 0) {
                    if (hasItems) {
                        // build sub-group topic.
                        myStory.writeString("<span id=\"" + Globals.elementNames[i].replaceAll(" ", "") + "\">&nbsp;</span>", true);
                        myStory.writeString("<h2>" + Globals.elementNames[i] + "</h2>\n", true);
                        myStory.writeString("<p>" + Globals.elementSpecifics[i] + "</p>\n", true);

                        myStory.writeString("<table class=\"wikitable\">\n", true);
                        myStory.writeString("<tr class=\"wikitopic\">\n", true);
                        myStory.writeString("<td style='width:200px;'>Name</td>\n", true);
                        myStory.writeString("<td style='width:128px;'>Image</td>\n", true);
                        myStory.writeString("<td>Description</td>\n", true);
                        myStory.writeString("</tr>\n", true);

                        // separate detail page per element group.
                        myStory2 = Gdx.files.external("sirq_monsters_sirq" + Globals.elementNames[i].replaceAll(" ", "") + ".txt");
                        if (myStory2.exists()) {
                            myStory2.delete();
                        }
                        myStory2.writeString("<div id=\"top\">&nbsp;</div><strong>navigation:</strong> <a href=\"https://www.gamewiki.example/wiki/sirquestionnaire\">Wiki Home</a> > <a href='https://www.gamewiki.example/wiki/sirq-monsters/'>Monsters</a>\n", true);
                        myStory2.writeString("<h2>" + Globals.elementNames[i] + "</h2>\n", true);
                        myStory2.writeString("<p>" + Globals.elementAreaDetails[i] + "</p>\n", true);

                        hasItems = false;
                    }
                    if (evenrow) {
                        myStory.writeString("<tr class=\"even\">\n", true);
                    } else {
                        myStory.writeString("<tr class=\"uneven\">\n", true);
                    }
                    evenrow = !evenrow;

                    myStory.writeString("<td class=\"wikiname\"><a href=\"http://www.gamewiki.example/wiki/sirq_monsters_" + Globals.elementNames[i].replaceAll(" ", "") + "#" + MonsterEntity.entityInfo[m][0] + "\">" + MonsterEntity.entityInfo[m][0] + "</td>\n", true);
                    myStory.writeString("<td class=\"wikiimage\"><img class=\"wikitable\" src='http://www.gamewiki.example/wiki/images/sirquestionnaire/" + MonsterEntity.entityInfo[m][0].trim() + ".png'></td>\n", true);
                    myStory.writeString("<td class=\"wikiinfo\">" + MonsterEntity.entityInfo[m][1] + "</td>\n", true);
                    myStory.writeString("</tr>\n", true);

                    // myStory2 is set when a region's first monster opens the table, so every
                    // monster row also gets its detail section.
                    if (myStory2 != null) {
                        myStory2.writeString("<div id=\"" + MonsterEntity.entityInfo[m][0].trim() + "\">&nbsp;</div>", true);
                        myStory2.writeString("<h3 style=\"border-bottom: 1px solid #202020; margin-bottom:10px;\">" + MonsterEntity.entityInfo[m][0] + "</h3>", true);
                        myStory2.writeString("<div style=\"float:left; width:20%;\">\n", true);
                        myStory2.writeString("<p><img src='http://www.gamewiki.example/wiki/images/sirquestionnaire/" + MonsterEntity.entityInfo[m][0].trim() + ".png'></p>\n", true);
                        myStory2.writeString("</div>\n", true);

                        myStory2.writeString("<div style=\"float:left; width:40%;\">\n", true);
                        myStory2.writeString("<p>\n" + MonsterEntity.entityInfo[m][1] + "</p>", true);

                        myStory2.writeString("<p>", true);
                        if (!MonsterEntity.entityInfo[m][2].isEmpty()) {
                            myStory2.writeString(MonsterEntity.entityInfo[m][2] + "<br/>", true);
                        }
                        if (!MonsterEntity.entityInfo[m][3].isEmpty()) {
                            myStory2.writeString(MonsterEntity.entityInfo[m][3] + "<br/>", true);
                        }
                        if (!MonsterEntity.entityInfo[m][4].isEmpty()) {
                            myStory2.writeString(MonsterEntity.entityInfo[m][4] + "<br/>", true);
                        }

                        myStory2.writeString("</p>", true);
                        myStory2.writeString("<p><a href='#top'>back to ^ top</a></p>", true);
                        myStory2.writeString("</div>\n", true);


                        myStory2.writeString("<div style='float:left; width:35%; background-color:#f0f0f0; border:1px solid #d0d0d0; padding:2px; margin:2px;'>\n", true);
                        myStory2.writeString("<p style='font-size:80%;'>", true);
                        if (MonsterEntity.properties[m][MonsterEntity.propScent] == 1) {
                            myStory2.writeString("<strong>Is attracted by scent.</strong><br/>", true);
                        }
                        if (MonsterEntity.properties[m][MonsterEntity.propLoot] == 1) {
                            myStory2.writeString("<strong>Is attracted by loot.</strong><br/>", true);
                        }
                        if (MonsterEntity.properties[m][MonsterEntity.propHP] > 0) {
                            myStory2.writeString("<strong>Base HP:</strong>" + MonsterEntity.properties[m][MonsterEntity.propHP] + "<br/>", true);
                        }
                        if (MonsterEntity.properties[m][MonsterEntity.propStrength] > 0) {
                            myStory2.writeString("<strong>Base Strength:</strong>" + MonsterEntity.properties[m][MonsterEntity.propStrength] + "<br/>", true);
                        }

                        // The floor range appears only when min and max differ, and a max of 99 or
                        // more prints as an open range. Example: 3 and 7 prints "3 - 7"; 3 and 99
                        // prints "3+".
                        if (MonsterEntity.properties[m][MonsterEntity.propMinFloor] != MonsterEntity.properties[m][MonsterEntity.propMaxFloor]) {
                            if (MonsterEntity.properties[m][MonsterEntity.propMaxFloor] < 99) {
                                myStory2.writeString("<strong>Floor range (most likely):</strong>" + MonsterEntity.properties[m][MonsterEntity.propMinFloor] + " - " + MonsterEntity.properties[m][MonsterEntity.propMaxFloor], true);
                            } else {
                                myStory2.writeString("<strong>Floor range (most likely):</strong>" + MonsterEntity.properties[m][MonsterEntity.propMinFloor] + "+", true);
                            }
                        }
                        myStory2.writeString("</p>", true);

                        // chances!
                        if (MonsterEntity.properties[m][MonsterEntity.propIsMonster] == 1 && (MonsterEntity.properties[m][MonsterEntity.propHitChance] > 0 || MonsterEntity.properties[m][MonsterEntity.propFlee] > 0 || MonsterEntity.properties[m][MonsterEntity.propHorde] > 0)) {
                            myStory2.writeString("<p style='font-size:80%;'>", true);
                            myStory2.writeString("<strong>Chances</strong></br>", true);

                            if (MonsterEntity.properties[m][MonsterEntity.propHitChance] > 0) {
                                myStory2.writeString("<strong>Attack:</strong>" + MonsterEntity.properties[m][MonsterEntity.propHitChance] + "%<br/>", true);
                            }
                            if (MonsterEntity.properties[m][MonsterEntity.propFlee] > 0) {
                                myStory2.writeString("<strong>Flee:</strong>" + MonsterEntity.properties[m][MonsterEntity.propFlee] + "%<br/>", true);
                            }
                            if (MonsterEntity.properties[m][MonsterEntity.propHorde] > 0) {
                                myStory2.writeString("<strong>Horde:</strong>" + MonsterEntity.properties[m][MonsterEntity.propHorde] + "%<br/>", true);
                            }
                            myStory2.writeString("</p>", true);
                        }

                        // avoiding
                        if (MonsterEntity.properties[m][MonsterEntity.propIsMonster] == 1 && (MonsterEntity.properties[m][MonsterEntity.propAvoidWeapon] > 0 || MonsterEntity.properties[m][MonsterEntity.propAvoidMagic] > 0 || MonsterEntity.properties[m][MonsterEntity.propAvoidProjectile] > 0)) {
                            myStory2.writeString("<p style='font-size:80%;'>", true);
                            myStory2.writeString("<strong>Avoiding</strong><br/>", true);
                            if (MonsterEntity.properties[m][MonsterEntity.propAvoidWeapon] > 0) {
                                myStory2.writeString("<strong>Hit Weapons:</strong>" + MonsterEntity.properties[m][MonsterEntity.propAvoidWeapon] + "%<br/>", true);
                            }
                            if (MonsterEntity.properties[m][MonsterEntity.propAvoidMagic] > 0) {
                                myStory2.writeString("<strong>Magic:</strong>" + MonsterEntity.properties[m][MonsterEntity.propAvoidMagic] + "%<br/>", true);
                            }
                            if (MonsterEntity.properties[m][MonsterEntity.propAvoidProjectile] > 0) {
                                myStory2.writeString("<strong>Projectiles:</strong>" + MonsterEntity.properties[m][MonsterEntity.propAvoidProjectile] + "%<br/>", true);
                            }
                            myStory2.writeString("</p>", true);

                        }


                        myStory2.writeString("</div>\n", true);
                        myStory2.writeString("<div style='clear:both;'>&nbsp;</div>\n", true);
                    }
                }
            }
            if (hasItems == false) {
                myStory.writeString("</table>\n", true);
                myStory.writeString("<p><a href='#top'>back to ^ top</a></p>", true);
            }
        }


    }

    public static final void generateOurWiki() {
    }
}
