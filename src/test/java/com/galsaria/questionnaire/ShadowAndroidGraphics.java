package com.galsaria.questionnaire;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Lets libGDX's AndroidGraphics run on the Robolectric host, where no GL thread draws: EGL is
 * native there (javax.* is not loaded into the sandbox), so checkGL20 and onSurfaceCreated skip
 * it, and pause/destroy run their frame on the calling thread instead of waiting for the GL thread.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
	@RealObject
	AndroidGraphics real;

	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	@Implementation
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		ReflectionHelpers.callInstanceMethod(real, "setupGL", ClassParameter.from(GL10.class, gl));
		ReflectionHelpers.callInstanceMethod(real, "updatePpi");
		ReflectionHelpers.callInstanceMethod(real, "updateSafeAreaInsets");
	}

	@Implementation
	protected void pause() {
		if (!(Boolean) ReflectionHelpers.getField(real, "running")) return;
		ReflectionHelpers.setField(real, "running", false);
		ReflectionHelpers.setField(real, "pause", true);
		real.onDrawFrame(null);
	}

	@Implementation
	protected void destroy() {
		ReflectionHelpers.setField(real, "running", false);
		ReflectionHelpers.setField(real, "destroy", true);
		real.onDrawFrame(null);
	}
}
