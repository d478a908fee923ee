package com.galsaria.questionnaire;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.controllers.android.AndroidControllers;
import com.galsaria.controller.GameInput;
import com.galsaria.questionnaire.ai.PlayerEntity;
import com.galsaria.utils.Render;

import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The device's part of a phone, for the real AndroidLauncher on the Robolectric host: it plays the
 * GL thread (surface created and changed, one onDrawFrame a frame), sends the touch, key and
 * gamepad events a phone would, and tells what the screen shows.
 */
public class Phone {
	// AndroidGraphics only asks the GL10 it is handed for glGetString and glViewport
	static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, m, args) -> m.getName().equals("glGetString") ? "OpenGL ES 2.0 robolectric" : null);

	static final String[] STATES = { "", "INIT", "LOADING", "SPLASH", "MENU", "PAUSED", "GAME", "", "", "", "OPTIONS",
			"SETTINGS", "KEYBOARD SETUP", "KEYBOARD SETUP (press a key)", "GAMEPAD SETUP", "GAMEPAD SETUP (press a button)",
			"CREDITS", "DUNGEON MASTER", "CODEX", "THE END", "NEW GAME", "INVENTORY", "", "CONTINUE?" };

	// frames enough for the loading screen, whose sounds load on another thread
	static final int LOADING = 100000;

	public final ActivityController<AndroidLauncher> controller;
	public final AndroidLauncher activity;
	public int width, height;
	AndroidControllers.AndroidController pad;

	/** Launches the app and makes its surface, as a phone of width x height pixels does. */
	public Phone(int width, int height) {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		AndroidControllers.unplugAll();
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		activity = controller.get();
		this.width = width;
		this.height = height;
		graphics().onSurfaceCreated(GL, null);
		graphics().onSurfaceChanged(GL, width, height);
	}

	AndroidGraphics graphics() {
		return (AndroidGraphics) activity.getGraphics();
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			ShadowBitmapFont.drawn.clear();
			graphics().onDrawFrame(GL);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Frames until the condition holds, at most max; returns whether it does. */
	public boolean framesUntil(java.util.function.BooleanSupplier condition, int max) {
		for (int i = 0; i < max && !condition.getAsBoolean(); i++) {
			frames(1);
		}
		return condition.getAsBoolean();
	}

	void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		((AndroidInput) activity.getInput()).onTouch(graphics().getView(), e);
		e.recycle();
		frames(1);
	}

	/** A finger down and up at screen pixel x, y, and a frame that shows what it did. */
	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	/** A tap at a point of the game's own (virtual) resolution, in the middle of its screen pixels. */
	public void tapGame(int x, int y) {
		int sx = (2 * x + 1) * Render.fullScreenWidth / (2 * Render.width);
		int sy = (2 * y + 1) * Render.fullScreenHeight / (2 * Render.height);
		tap(sx, sy);
	}

	/** Taps the middle of the left or right action button, where the game draws it. */
	public void tapButton(boolean right) {
		int x = World.offsetX + (World.floorSprite.w >> 1) + (right ? 8 + (World.rightButtonXoffset >> 4) : -56 - (World.leftButtonXoffset >> 4));
		tapGame(x + 24, World.buttonYOffset + 12);
	}

	public void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	public void keyDown(int code) {
		((AndroidInput) activity.getInput()).onKey(graphics().getView(), code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		frames(1);
	}

	public void keyUp(int code) {
		((AndroidInput) activity.getInput()).onKey(graphics().getView(), code, new KeyEvent(KeyEvent.ACTION_UP, code));
		frames(1);
	}

	/** A key pressed and let go; code is an Android KeyEvent code. */
	public void key(int code) {
		keyDown(code);
		keyUp(code);
	}

	/** The phone's back key. */
	public void back() {
		key(KeyEvent.KEYCODE_BACK);
	}

	/** Turns the phone: the surface changes to height x width. */
	public void rotate() {
		int w = width;
		width = height;
		height = w;
		graphics().onSurfaceChanged(GL, width, height);
		frames(1);
	}

	/** Plugs a gamepad in; its events then go through the controllers backend. The game looks
	 * for pads once a second, so frames run in real time until it has found it. */
	public void attachPad(String name) throws InterruptedException {
		pad = AndroidControllers.attach(name);
		for (int i = 0; i < 150 && GameInput.controllersFound == 0; i++) {
			Thread.sleep(20);
			frames(1);
		}
	}

	public void padButton(int button) {
		AndroidControllers.instance.buttonDown(pad, button);
		frames(1);
		AndroidControllers.instance.buttonUp(pad, button);
		frames(1);
	}

	/** The newsletter prompt or any other dialog the activity shows, or null. */
	public AlertDialog dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Types text into the open dialog's field, if given, presses its OK or Cancel and waits for
	 * the threads that starts (the newsletter's call); false when no dialog is open. */
	public boolean answerDialog(boolean ok, String text) throws InterruptedException {
		AlertDialog d = dialog();
		if (d == null) return false;
		if (text != null) {
			((EditText) org.robolectric.Shadows.shadowOf(d).getView()).setText(text);
		}
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		d.getButton(ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t)) t.join(10000);
		}
		return true;
	}

	/** Closes the app as the phone does when it is left: paused, stopped and destroyed. */
	public void close() {
		controller.pause().stop().destroy();
	}

	/** What the screen shows now, one line of state and the room's log lines. */
	public String screen() {
		StringBuilder s = new StringBuilder();
		int state = myCanvas.GameState;
		s.append("state ").append(state > 0 && state < STATES.length ? STATES[state] : String.valueOf(state));
		s.append(" | dialog ").append(openDialog());
		if (state == 6 && !World.inInterface && !myCanvas.myPlayer.died) {
			s.append(" | buttons [").append(World.inInterfaceLeftButton ? label(World.leftShownActionID) : "");
			s.append("] [").append(World.inInterfaceRightButton ? label(World.rightShownActionID) : "").append("]");
		}
		if (state == 6 || state == 5 || state == 21) {
			s.append(" | floor ").append(World.level).append(" room ").append(World.currentRoom);
			s.append(" | lives ").append(PlayerEntity.lives).append('/').append(PlayerEntity.maxlives);
		}
		if (activity.isFinishing()) {
			s.append(" | app closed");
		}
		Set<String> texts = new LinkedHashSet<>(ShadowBitmapFont.drawn);
		for (int i = 0; state == 6 && i < World.currentProgressLine; i++) {
			String l = World.worldProgress[i].replaceAll("\\[[A-Z]*\\]", "");
			s.append("\n  ").append(l);
			texts.remove(l);
		}
		if (!texts.isEmpty()) s.append("\n  texts: ").append(String.join(" | ", texts));
		if (state == 21) {
			s.append("\n  items:");
			for (int i = 0; i < PlayerEntity.inventoryItemIDS.length; i++) {
				if (PlayerEntity.inventoryItemIDS[i] >= 0) {
					s.append(' ').append(Globals.itemNames[PlayerEntity.inventoryItemIDS[i]][0]).append(" x").append(PlayerEntity.inventoryItemCount[i]);
				}
			}
		}
		return s.toString();
	}

	static String label(int action) {
		return action >= 0 ? Globals.itemActions[action] : "";
	}

	String openDialog() {
		if (dialog() != null) return "\"" + org.robolectric.Shadows.shadowOf(dialog()).getTitle() + "\"";
		if (myCanvas.toggledToLandscape) return "landscape notice";
		if (World.inHatSelect) return "OUTFIT";
		if (World.inBackpack) return "GEAR UP";
		if (World.inSkills) return "SKILLS";
		if (World.inReaper) return "REAPER";
		if (World.inCodex) return "CODEX";
		if (World.inQuests) return "QUESTS";
		if (World.inSeeker) return "SEEK";
		if (World.inNPC) return "TALK";
		if (World.inMerchant) return "SHOP";
		if (World.inKingBrag) return "KING";
		if (World.inKingVictory) return "VICTORY";
		if (World.inGameOver) return "QUEST ENDS";
		return "-";
	}

	/**
	 * Carries out one typed line; returns false for quit. Lines: tap X Y, left / right (the action
	 * buttons), drag X1 Y1 X2 Y2, key NAME (an Android key name: BACK, ENTER, DPAD_LEFT, TAB, F1,
	 * O...), type TEXT, back, frames N, menu (frames until the main menu), ok [TEXT] / cancel (the
	 * open dialog), rotate, pause, resume, pad NAME, button N, quit. Start takes relaunch.
	 */
	public boolean run(String line) throws InterruptedException {
		String[] w = line.trim().split("\\s+");
		switch (w[0]) {
			case "tap": tap(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
			case "left": tapButton(false); break;
			case "right": tapButton(true); break;
			case "drag": drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])); break;
			case "key": key(KeyEvent.keyCodeFromString("KEYCODE_" + w[1].toUpperCase())); break;
			case "type":
				for (char c : line.trim().substring(4).trim().toUpperCase().toCharArray()) {
					key(KeyEvent.keyCodeFromString("KEYCODE_" + (c == ' ' ? "SPACE" : String.valueOf(c))));
				}
				break;
			case "back": back(); break;
			case "frames": frames(Integer.parseInt(w[1])); break;
			case "menu": framesUntil(() -> myCanvas.GameState == 4, LOADING); break;
			case "ok":
			case "cancel":
				if (!answerDialog(w[0].equals("ok"), w[0].equals("ok") && w.length > 1 ? line.trim().substring(2).trim() : null)) System.out.println("no dialog open");
				break;
			case "rotate": rotate(); break;
			case "pause": controller.pause(); break;
			case "resume": controller.resume(); frames(1); break;
			case "pad": attachPad(line.trim().substring(3).trim()); break;
			case "button": padButton(Integer.parseInt(w[1])); break;
			case "quit": return false;
			case "": break;
			default: System.out.println("? " + line);
		}
		return true;
	}
}
