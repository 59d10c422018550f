package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Device stand-in (GPU driver): plain Java in place of the platform's native EGL context, which
 * EGL10's static fields create and which cannot be shadowed under Robolectric.
 */
public class EGLContextImpl extends EGLContext {
	long mEGLContext;

	public EGLContextImpl(long ctx) {
		mEGLContext = ctx;
	}

	/**
	 * This stub gives null, unlike the platform, which returns the context's GL object.
	 */
	@Override
	public GL getGL() {
		return null;
	}
}
