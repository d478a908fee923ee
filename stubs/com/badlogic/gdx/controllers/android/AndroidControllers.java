// Stand-in for gdx-controllers' Android backend, which Controllers loads by this name on Android and no
// registry serves. The device side is the host's: it attaches pads and sends their events through here.
package com.badlogic.gdx.controllers.android;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.ControllerManager;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntFloatMap;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.IntSet;

public class AndroidControllers implements ControllerManager {
	/** The manager Controllers made last, for the host to reach. */
	public static AndroidControllers instance;

	// the pads plugged into the device, there before any manager asks
	private static final Array<Controller> controllers = new Array<Controller>();
	private final Array<ControllerListener> listeners = new Array<ControllerListener>();

	public AndroidControllers() {
		instance = this;
	}

	@Override
	public Array<Controller> getControllers() {
		return controllers;
	}

	@Override
	public void addListener(ControllerListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(ControllerListener listener) {
		listeners.removeValue(listener, true);
	}

	@Override
	public Array<ControllerListener> getListeners() {
		return listeners;
	}

	@Override
	public void clearListeners() {
		listeners.clear();
	}

	/** A pad plugged in: it joins the controllers and the listeners, if a manager runs, hear of it. */
	public static AndroidController attach(String name) {
		AndroidController c = new AndroidController(name);
		controllers.add(c);
		if (instance != null) {
			for (ControllerListener l : instance.all(c)) l.connected(c);
		}
		return c;
	}

	/** A pad pulled out. */
	public void detach(AndroidController c) {
		controllers.removeValue(c, true);
		for (ControllerListener l : all(c)) l.disconnected(c);
	}

	/** A device with no pads plugged in. */
	public static void unplugAll() {
		controllers.clear();
	}

	public void buttonDown(AndroidController c, int button) {
		c.buttons.add(button);
		for (ControllerListener l : all(c)) l.buttonDown(c, button);
	}

	public void buttonUp(AndroidController c, int button) {
		c.buttons.remove(button);
		for (ControllerListener l : all(c)) l.buttonUp(c, button);
	}

	public void axisMoved(AndroidController c, int axis, float value) {
		c.axes.put(axis, value);
		for (ControllerListener l : all(c)) l.axisMoved(c, axis, value);
	}

	public void povMoved(AndroidController c, int pov, PovDirection direction) {
		c.povs.put(pov, direction);
		for (ControllerListener l : all(c)) l.povMoved(c, pov, direction);
	}

	/** The pad's own listeners, then the global ones; a copy, so a listener may add or remove. */
	private Array<ControllerListener> all(AndroidController c) {
		Array<ControllerListener> all = new Array<ControllerListener>(c.listeners);
		all.addAll(listeners);
		return all;
	}

	/** A pad: answers from the state its last events left. */
	public static class AndroidController implements Controller {
		private final String name;
		final IntSet buttons = new IntSet();
		final IntFloatMap axes = new IntFloatMap();
		final IntMap<PovDirection> povs = new IntMap<PovDirection>();
		final Array<ControllerListener> listeners = new Array<ControllerListener>();

		AndroidController(String name) {
			this.name = name;
		}

		@Override
		public boolean getButton(int buttonCode) {
			return buttons.contains(buttonCode);
		}

		@Override
		public float getAxis(int axisCode) {
			return axes.get(axisCode, 0);
		}

		@Override
		public PovDirection getPov(int povCode) {
			PovDirection d = povs.get(povCode);
			return d == null ? PovDirection.center : d;
		}

		@Override
		public boolean getSliderX(int sliderCode) {
			return false;
		}

		@Override
		public boolean getSliderY(int sliderCode) {
			return false;
		}

		@Override
		public Vector3 getAccelerometer(int accelerometerCode) {
			return Vector3.Zero;
		}

		@Override
		public void setAccelerometerSensitivity(float sensitivity) {
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public void addListener(ControllerListener listener) {
			listeners.add(listener);
		}

		@Override
		public void removeListener(ControllerListener listener) {
			listeners.removeValue(listener, true);
		}
	}
}
