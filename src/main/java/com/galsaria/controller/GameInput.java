package com.galsaria.controller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.utils.Array;
import com.galsaria.utils.Render;

/**
 * All input as static state, filled by myProcessor (keys, touch, mouse) and by the controller
 * listener (gamepads). A consumer that acts on a press sets its ...Locked flag; GameInput clears
 * the flag when that input is released, so a held input acts once.
 */
public class GameInput {

	// platform, set by ArcadeCanvas
	public static boolean IS_ANDROID = false;
	public static boolean IS_IOS = false;
	public static boolean isDesktop = false;
	public static boolean ARGUMENT_NOCONTROLLERS = false;

	// the device used last; exactly one is true once anything was used
	public static boolean isTouchscreen = false;
	public static boolean isMouse = false;
	public static boolean isKeyboard = false;
	public static boolean isGamepad = false;

	// pointer, in the resolution of the last convert call; -1 when there is none
	public static int touchX = -1;
	public static int touchY = -1;
	public static int cursorX = -1;
	public static int cursorY = -1;
	// a finger was lifted at touchX/touchY: true for the one frame after it, a consumer clears it
	public static boolean touchReleased = false;
	public static boolean mbLeft = false;
	public static boolean mbLeftLocked = false;
	// 999 on every mouse event; ArcadeCanvas counts it down once another device is used
	public static int hideMouse = 0;

	// keyboard slots
	public static final int kbLeft = 2;
	public static final int kbRight = 3;
	public static final int kbAction = 4;
	public static final int kbDrop = 5;
	public static final int kbCancel = 6;
	public static int kbInventory;
	public static int kbMap;
	private static final int kbUp = 0;
	private static final int kbDown = 1;

	public static boolean[] keyboardPressed = new boolean[16];
	public static boolean[] keyboardLocked = new boolean[16];
	public static int[] keyboardConfig = new int[16];
	public static int[] keyboardConfigDefaults = new int[16];
	public static String[] keyboardConfigNames = new String[16];
	public static int boundKeys = 0;

	// last key held down, -1 when none; only keys with a name
	public static int lastKeyCode = -1;
	public static boolean lastKeyLocked = false;
	public static Character keyTyped = ' ';
	public static boolean keyTypedNew = false;

	// Android BACK, Escape or the cancel key is held
	public static boolean backPressed = false;
	public static boolean backLocked = false;

	// gamepad slots: buttonPressed[] of a pad is indexed by these, gamepadConfig[pad][slot] holds
	// the raw button of a slot. The directions come from d-pad, POV and left stick together.
	public static final int gpButtonA = 0;
	public static final int gpButtonB = 1;
	public static final int gpButtonX = 2;
	public static final int gpButtonY = 3;
	public static final int gpOption = 7;
	public static final int gpLeft = 14;
	public static final int gpRight = 15;
	private static final int gpUp = 12;
	private static final int gpDown = 13;

	public static Gamepad[] gamepads = new Gamepad[4];
	public static int[][] gamepadConfig = new int[4][12];
	public static String[][] gamepadConfigNames = new String[4][];
	public static int boundButtons = 10;

	// last raw button held down on pad 0, -1 when none
	public static int lastGamepadButton = -1;
	public static boolean lastGamepadButtonLocked = false;
	public static int controllersFound = 0;

	// stick travel, in tenths, below which it counts as centred
	private static final int DEADZONE = 4;

	private static final int TOUCHSCREEN = 0;
	private static final int MOUSE = 1;
	private static final int KEYBOARD = 2;
	private static final int GAMEPAD = 3;

	private static boolean[] keyHeld = new boolean[256];
	private static boolean[] keyDownUnseen = new boolean[256];
	private static boolean[] keyUpPending = new boolean[256];
	private static boolean[][] buttonHeld = new boolean[4][256];
	// per pad: up, down, left, right from the POV
	private static boolean[][] povHeld = new boolean[4][4];

	private static int rawMouseX = -1;
	private static int rawMouseY = -1;
	private static int rawTouchX = -1;
	private static int rawTouchY = -1;
	private static boolean touchUpPending = false;
	private static long lastFrameId = -1;

	private static GameInputGamepadListener gamepadListener = new GameInputGamepadListener();

	static {
		String[] names = { "Select", "Back", "Drop", "Items", "LB", "RB", "View", "Codex", "LS", "RS" };
		for (int p = 0; p < gamepads.length; p++) {
			gamepads[p] = new Gamepad();
			gamepads[p].mapping = new XBox();
			gamepadConfigNames[p] = names;
		}
	}

	public static final InputProcessor myProcessor = new InputAdapter() {

		@Override
		public boolean keyDown(int keycode) {
			if (keycode < 0 || keycode > 255) return false;
			// pressed again before its last release was applied
			if (keyUpPending[keycode]) {
				keyUpPending[keycode] = false;
				releaseKey(keycode);
			}
			// Android repeats keyDown while a key is held; only the first one is a new press
			boolean newPress = !keyHeld[keycode];
			keyHeld[keycode] = true;
			if (newPress) keyDownUnseen[keycode] = true;

			if (isBackKey(keycode)) backPressed = true;
			if (newPress && Input.Keys.toString(keycode) != null) {
				lastKeyCode = keycode;
				lastKeyLocked = false;
			}
			for (int s = 0; s < boundKeys; s++) {
				if (keyboardConfig[s] == keycode) keyboardPressed[s] = true;
			}

			// the phone's own keys leave the touch screen as the device
			if (!((IS_ANDROID || IS_IOS) && (keycode == Input.Keys.BACK || keycode == Input.Keys.MENU
					|| keycode == Input.Keys.VOLUME_UP || keycode == Input.Keys.VOLUME_DOWN))) {
				setDevice(KEYBOARD);
			}
			return false;
		}

		@Override
		public boolean keyUp(int keycode) {
			if (keycode < 0 || keycode > 255) return false;
			// a key let go before any frame saw it is released after the next frame
			if (keyDownUnseen[keycode]) {
				keyUpPending[keycode] = true;
			} else {
				releaseKey(keycode);
			}
			return false;
		}

		@Override
		public boolean keyTyped(char character) {
			keyTyped = character;
			keyTypedNew = true;
			return false;
		}

		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {
			if (IS_ANDROID || IS_IOS) {
				rawTouchX = screenX;
				rawTouchY = screenY;
				setDevice(TOUCHSCREEN);
			} else {
				mouseAt(screenX, screenY);
				if (button == Input.Buttons.LEFT) mbLeft = true;
			}
			return false;
		}

		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button) {
			if (IS_ANDROID || IS_IOS) {
				rawTouchX = screenX;
				rawTouchY = screenY;
				touchUpPending = true;
			} else if (button == Input.Buttons.LEFT) {
				mbLeft = false;
				mbLeftLocked = false;
			}
			return false;
		}

		@Override
		public boolean touchDragged(int screenX, int screenY, int pointer) {
			if (IS_ANDROID || IS_IOS) {
				rawTouchX = screenX;
				rawTouchY = screenY;
				setDevice(TOUCHSCREEN);
			} else {
				mouseAt(screenX, screenY);
			}
			return false;
		}

		@Override
		public boolean mouseMoved(int screenX, int screenY) {
			if (!IS_ANDROID && !IS_IOS) mouseAt(screenX, screenY);
			return false;
		}
	};

	private static final ControllerListener controllerListener = new ControllerAdapter() {

		@Override
		public void connected(Controller controller) {
			// rescanned by ArcadeCanvas within a second
			controllersFound = 0;
		}

		@Override
		public void disconnected(Controller controller) {
			int p = padOf(controller);
			if (p >= 0) resetPad(p);
			controllersFound = 0;
		}

		@Override
		public boolean buttonDown(Controller controller, int buttonCode) {
			int p = padOf(controller);
			if (p < 0 || buttonCode < 0 || buttonCode > 255) return false;
			boolean newPress = !buttonHeld[p][buttonCode];
			buttonHeld[p][buttonCode] = true;
			setDevice(GAMEPAD);

			if (p == 0 && newPress) {
				lastGamepadButton = buttonCode;
				lastGamepadButtonLocked = false;
			}
			for (int s = 0; s < boundButtons; s++) {
				if (gamepadConfig[p][s] == buttonCode) gamepads[p].buttonPressed[s] = true;
			}
			updateDirections(p);
			return false;
		}

		@Override
		public boolean buttonUp(Controller controller, int buttonCode) {
			int p = padOf(controller);
			if (p < 0 || buttonCode < 0 || buttonCode > 255) return false;
			buttonHeld[p][buttonCode] = false;

			for (int s = 0; s < boundButtons; s++) {
				if (!buttonHeld[p][gamepadConfig[p][s]]) {
					gamepads[p].buttonPressed[s] = false;
					gamepads[p].buttonLocked[s] = false;
				}
			}
			if (p == 0 && lastGamepadButton == buttonCode) lastGamepadButton = -1;
			updateDirections(p);
			return false;
		}

		@Override
		public boolean axisMoved(Controller controller, int axisCode, float value) {
			int p = padOf(controller);
			if (p < 0 || axisCode < 0 || axisCode >= gamepads[p].axis.length) return false;
			gamepads[p].axis[axisCode] = (int) (value * 10);
			if (updateDirections(p)) setDevice(GAMEPAD);
			return false;
		}

		@Override
		public boolean povMoved(Controller controller, int povCode, PovDirection value) {
			int p = padOf(controller);
			if (p < 0 || povCode != gamepads[p].mapping.POV) return false;
			povHeld[p][0] = value == PovDirection.north || value == PovDirection.northEast || value == PovDirection.northWest;
			povHeld[p][1] = value == PovDirection.south || value == PovDirection.southEast || value == PovDirection.southWest;
			povHeld[p][2] = value == PovDirection.west || value == PovDirection.northWest || value == PovDirection.southWest;
			povHeld[p][3] = value == PovDirection.east || value == PovDirection.northEast || value == PovDirection.southEast;
			updateDirections(p);
			if (value != PovDirection.center) setDevice(GAMEPAD);
			return false;
		}
	};

	/**
	 * Builds the base keyboard table (boundKeys 9; bindKey adds more) and binds every pad's
	 * slots to its mapping. The device flags set by ArcadeCanvas stay as they are.
	 */
	public static void initGameInput() {
		boundKeys = 0;
		bindKey("Up", Input.Keys.UP, Input.Keys.UP);
		bindKey("Down", Input.Keys.DOWN, Input.Keys.DOWN);
		bindKey("Left", Input.Keys.LEFT, Input.Keys.LEFT);
		bindKey("Right", Input.Keys.RIGHT, Input.Keys.RIGHT);
		bindKey("Action", Input.Keys.ENTER, Input.Keys.ENTER);
		bindKey("Drop", Input.Keys.D, Input.Keys.D);
		bindKey("Back", Input.Keys.ESCAPE, Input.Keys.ESCAPE);
		bindKey("Options", Input.Keys.O, Input.Keys.O);
		bindKey("Pause", Input.Keys.P, Input.Keys.P);
		applyDefaultGamepadConfig();
	}

	/**
	 * Adds a keyboard slot bound to keyCode, with defaultKeyCode as its default, and returns it.
	 */
	public static int bindKey(String name, int keyCode, int defaultKeyCode) {
		int slot = boundKeys++;
		keyboardConfigNames[slot] = name;
		keyboardConfig[slot] = keyCode;
		keyboardConfigDefaults[slot] = defaultKeyCode;
		return slot;
	}

	/**
	 * Looks for controllers and gives each found one a pad slot and a mapping. ArcadeCanvas calls
	 * it every second while controllersFound is 0.
	 */
	public static void initControllers() {
		if (ARGUMENT_NOCONTROLLERS) return;

		Array<Controller> controllers = Controllers.getControllers();
		controllersFound = Math.min(controllers.size, gamepads.length);
		for (int p = 0; p < controllersFound; p++) {
			Controller controller = controllers.get(p);
			gamepads[p].hashcode = controller.hashCode();
			gamepads[p].name = controller.getName();
			gamepads[p].mapping = mappingFor(controller.getName());
			resetPad(p);
		}
		if (controllersFound > 0) {
			// ArcadeCanvas may have cleared the listeners; this adds ours once
			Controllers.removeListener(controllerListener);
			Controllers.addListener(controllerListener);
			gamepadListener.onNewGamepadMapping();
		}
	}

	/**
	 * Sets the listener told of new gamepad mappings, and tells it once now.
	 */
	public static void setListener(GameInputGamepadListener listener) {
		gamepadListener = listener;
		gamepadListener.onNewGamepadMapping();
	}

	/**
	 * Binds every pad's slots to the buttons of its own mapping.
	 */
	public static void applyDefaultGamepadConfig() {
		for (int p = 0; p < gamepads.length; p++) {
			ControllerMapping m = gamepads[p].mapping;
			int[] config = gamepadConfig[p];
			config[0] = m.BUTTON_A;
			config[1] = m.BUTTON_B;
			config[2] = m.BUTTON_X;
			config[3] = m.BUTTON_Y;
			config[4] = m.BUTTON_LB;
			config[5] = m.BUTTON_RB;
			config[6] = m.BUTTON_BACK;
			config[7] = m.BUTTON_START;
			config[8] = m.BUTTON_LS;
			config[9] = m.BUTTON_RS;
		}
	}

	/**
	 * The label of the button bound to a slot of a pad, or fallback when it has none.
	 */
	public static String getVisualMapping(int gamepadIndex, int button, String fallback) {
		String[] labels = gamepads[gamepadIndex].mapping.visualKeyMapping;
		int raw = gamepadConfig[gamepadIndex][button];
		if (raw >= labels.length) return fallback;
		return labels[raw];
	}

	/**
	 * Mouse position in the current Render resolution; -1 while the mouse is hidden or unused.
	 */
	public static void convertMouseToScreenCoords() {
		if (hideMouse > 0 && rawMouseX >= 0) {
			cursorX = rawMouseX * Render.width / Render.fullScreenWidth;
			cursorY = rawMouseY * Render.height / Render.fullScreenHeight;
		} else {
			cursorX = -1;
			cursorY = -1;
		}
	}

	/**
	 * Touch position in the current Render resolution. The first call of a frame also turns a
	 * finger lift since the last frame into touchReleased, and an older one off, and lets go of
	 * keys released before the last frame saw them.
	 */
	public static void convertTouchToScreenCoords() {
		long frame = Gdx.graphics.getFrameId();
		if (frame != lastFrameId) {
			lastFrameId = frame;
			touchReleased = touchUpPending;
			touchUpPending = false;
			for (int k = 0; k < 256; k++) {
				if (keyUpPending[k] && !keyDownUnseen[k]) {
					keyUpPending[k] = false;
					releaseKey(k);
				}
				keyDownUnseen[k] = false;
			}
		}
		if (rawTouchX >= 0) {
			touchX = rawTouchX * Render.width / Render.fullScreenWidth;
			touchY = rawTouchY * Render.height / Render.fullScreenHeight;
		} else {
			touchX = -1;
			touchY = -1;
		}
	}

	// Each any... call checks the keyboard slot and the same direction or button on every pad.
	// checkLock skips sources already locked, setLock locks every source that fired.

	public static boolean anyLeftPressed(boolean checkLock, boolean setLock) {
		return anyPressed(kbLeft, gpLeft, checkLock, setLock);
	}

	public static boolean anyRightPressed(boolean checkLock, boolean setLock) {
		return anyPressed(kbRight, gpRight, checkLock, setLock);
	}

	public static boolean anyUpPressed(boolean checkLock, boolean setLock) {
		return anyPressed(kbUp, gpUp, checkLock, setLock);
	}

	public static boolean anyDownPressed(boolean checkLock, boolean setLock) {
		return anyPressed(kbDown, gpDown, checkLock, setLock);
	}

	// the action key or A
	public static boolean anyButtonX(boolean checkLock, boolean setLock) {
		return anyPressed(kbAction, gpButtonA, checkLock, setLock);
	}

	// the back keys (backPressed) or B
	public static boolean anyBackPressed(boolean checkLock, boolean setLock) {
		boolean fired = false;
		if (backPressed && (!checkLock || !backLocked)) {
			fired = true;
			if (setLock) backLocked = true;
		}
		return anyPadPressed(gpButtonB, checkLock, setLock) || fired;
	}

	private static boolean anyPressed(int key, int padButton, boolean checkLock, boolean setLock) {
		boolean fired = false;
		if (keyboardPressed[key] && (!checkLock || !keyboardLocked[key])) {
			fired = true;
			if (setLock) keyboardLocked[key] = true;
		}
		return anyPadPressed(padButton, checkLock, setLock) || fired;
	}

	private static boolean anyPadPressed(int padButton, boolean checkLock, boolean setLock) {
		boolean fired = false;
		for (Gamepad pad : gamepads) {
			if (pad.buttonPressed[padButton] && (!checkLock || !pad.buttonLocked[padButton])) {
				fired = true;
				if (setLock) pad.buttonLocked[padButton] = true;
			}
		}
		return fired;
	}

	private static void releaseKey(int keycode) {
		keyHeld[keycode] = false;

		// a slot is released once its key is up, whatever key pressed it
		for (int s = 0; s < boundKeys; s++) {
			if (!keyHeld[keyboardConfig[s]]) {
				keyboardPressed[s] = false;
				keyboardLocked[s] = false;
			}
		}
		if (!keyHeld[Input.Keys.BACK] && !keyHeld[Input.Keys.ESCAPE] && !keyHeld[keyboardConfig[kbCancel]]) {
			backPressed = false;
			backLocked = false;
		}
		if (lastKeyCode == keycode) lastKeyCode = -1;
	}

	private static boolean isBackKey(int keycode) {
		return keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE || keycode == keyboardConfig[kbCancel];
	}

	private static void mouseAt(int screenX, int screenY) {
		rawMouseX = screenX;
		rawMouseY = screenY;
		hideMouse = 999;
		setDevice(MOUSE);
	}

	private static void setDevice(int device) {
		isTouchscreen = device == TOUCHSCREEN;
		isMouse = device == MOUSE;
		isKeyboard = device == KEYBOARD;
		isGamepad = device == GAMEPAD;
	}

	private static int padOf(Controller controller) {
		for (int p = 0; p < gamepads.length; p++) {
			if (gamepads[p].name != null && gamepads[p].hashcode == controller.hashCode()) return p;
		}
		return -1;
	}

	private static void resetPad(int p) {
		gamepads[p].resetButtonPressed();
		for (int i = 0; i < gamepads[p].axis.length; i++) gamepads[p].axis[i] = 0;
		for (int i = 0; i < 256; i++) buttonHeld[p][i] = false;
		for (int d = 0; d < 4; d++) povHeld[p][d] = false;
	}

	/**
	 * Sets the four direction slots of a pad from its d-pad buttons, POV and left stick; a
	 * direction let go is unlocked. Returns whether the stick points anywhere.
	 */
	private static boolean updateDirections(int p) {
		Gamepad pad = gamepads[p];
		ControllerMapping m = pad.mapping;
		// all four on one index: this mapping has no d-pad buttons
		boolean dpad = m.BUTTON_DPAD_UP != m.BUTTON_DPAD_DOWN;
		int[] dpadButtons = { m.BUTTON_DPAD_UP, m.BUTTON_DPAD_DOWN, m.BUTTON_DPAD_LEFT, m.BUTTON_DPAD_RIGHT };
		boolean[] stick = { pad.axis[m.AXIS_LY] < -DEADZONE, pad.axis[m.AXIS_LY] > DEADZONE,
				pad.axis[m.AXIS_LX] < -DEADZONE, pad.axis[m.AXIS_LX] > DEADZONE };

		boolean stickMoved = false;
		for (int d = 0; d < 4; d++) {
			int slot = gpUp + d;
			if ((dpad && buttonHeld[p][dpadButtons[d]]) || povHeld[p][d] || stick[d]) {
				pad.buttonPressed[slot] = true;
			} else {
				pad.buttonPressed[slot] = false;
				pad.buttonLocked[slot] = false;
			}
			stickMoved |= stick[d];
		}
		return stickMoved;
	}

	/**
	 * Picks the mapping for a controller by its name and the system it runs on.
	 */
	private static ControllerMapping mappingFor(String name) {
		if (IS_ANDROID) return new GSGamePadAndroid();

		String n = name.toLowerCase();
		String os = System.getProperty("os.name").toLowerCase();
		if (n.contains("xbox") || n.contains("x-box") || n.contains("xinput")) {
			if (os.contains("mac")) return new XBoxOSX();
			if (os.contains("linux")) return new XBoxLinux();
			return new XBox();
		}
		if (n.contains("playstation(r)3") || n.contains("ps3")) return new PS3();
		if (n.contains("wireless controller") || n.contains("ps4")) {
			if (os.contains("mac")) return new PS4OSX();
			return new PS4();
		}
		if (n.contains("pro ex") || n.contains("powera")) return new ProExPowerA();
		return new GSGamePad();
	}
}
