/*
 * Each boolean EGL10 call returns true, and each lookup or create call hands back one shared
 * display, context or surface. Unlike a driver's EGL, nothing is created or destroyed.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Device stand-in (GPU driver): plain Java in place of the platform's native EGL, which cannot be
 * shadowed under Robolectric. It offers one ES 2.0 config, so libGDX accepts the device; the GL
 * calls themselves go to device.Gl.
 */
public class EGLImpl implements EGL10 {
	private final EGLDisplay display = new EGLDisplayImpl(1);
	private final EGLContext context = new EGLContextImpl(1);
	private final EGLSurface surface = new EGLSurfaceImpl(1);
	private final EGLConfig config = new EGLConfig() {};

	/**
	 * The attribute list is ignored and one config is always reported. Native EGL returns only the
	 * configs that match the attributes.
	 */
	public boolean eglChooseConfig(EGLDisplay d, int[] attribs, EGLConfig[] configs, int size, int[] num) {
		if (configs != null && size > 0) configs[0] = config;
		num[0] = 1;
		return true;
	}
	public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] configs, int size, int[] num) {
		return eglChooseConfig(d, null, configs, size, num);
	}
	public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attribute, int[] value) {
		value[0] = attribute == EGL_DEPTH_SIZE || attribute == EGL_STENCIL_SIZE || attribute == EGL_SAMPLES ? 0 : 8;
		return true;
	}
	public EGLDisplay eglGetDisplay(Object nativeDisplay) { return display; }
	public boolean eglInitialize(EGLDisplay d, int[] version) {
		if (version != null) { version[0] = 1; version[1] = 4; }
		return true;
	}
	public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] attribs) { return context; }
	public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object win, int[] attribs) { return surface; }
	public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] attribs) { return surface; }
	public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object pixmap, int[] attribs) { return surface; }
	public EGLContext eglGetCurrentContext() { return context; }
	public EGLDisplay eglGetCurrentDisplay() { return display; }
	public EGLSurface eglGetCurrentSurface(int readdraw) { return surface; }
	public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { return true; }
	public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
	public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
	public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attribute, int[] value) { value[0] = 0; return true; }
	public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attribute, int[] value) { value[0] = 0; return true; }
	public String eglQueryString(EGLDisplay d, int name) { return ""; }
	public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return true; }
	public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object pixmap) { return true; }
	public boolean eglTerminate(EGLDisplay d) { return true; }
	public boolean eglWaitGL() { return true; }
	public boolean eglReleaseThread() { return true; }
	public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
	public int eglGetError() { return EGL_SUCCESS; }
}
