/*
 * Answers GL calls through a dynamic proxy. Unlike a driver, shader and program status queries
 * report success for compile and link status and 0 for any other query. Every location is a fresh
 * id, never -1.
 */
package device;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Device stand-in (the GPU): GL20 and GL10 that draw nothing. Shaders compile, programs link,
 * every uniform is found, and textures, buffers and the like get fresh ids; GL10 answers
 * glGetString with an ES 2.0 version for the renderer callbacks.
 */
public class Gl implements InvocationHandler {
	private int ids = 1;

	public static GL20 gl20() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, new Gl());
	}

	public static GL10 gl10() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, new Gl());
	}

	@Override
	public Object invoke(Object proxy, Method m, Object[] args) {
		String name = m.getName();
		Class<?> type = m.getReturnType();
		if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
			int pname = (Integer) args[1];
			boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
			((IntBuffer) args[2]).put(0, ok ? 1 : 0);
		} else if ((name.equals("glGenTextures") || name.equals("glGenBuffers") || name.equals("glGenFramebuffers")
				|| name.equals("glGenRenderbuffers")) && args[1] instanceof IntBuffer) {
			IntBuffer b = (IntBuffer) args[1];
			for (int i = 0; i < (Integer) args[0]; i++) b.put(b.position() + i, ids++);
		} else if (name.equals("glGetIntegerv") && args[1] instanceof IntBuffer) {
			((IntBuffer) args[1]).put(0, 4096);
		} else if (name.equals("glCheckFramebufferStatus")) {
			return GL20.GL_FRAMEBUFFER_COMPLETE;
		} else if (name.equals("glGetString")) {
			return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0" : (Integer) args[0] == GL20.GL_EXTENSIONS ? "" : "stand-in";
		} else if (name.equals("toString")) {
			return "GL stand-in";
		} else if (name.equals("hashCode")) {
			return System.identityHashCode(proxy);
		} else if (name.equals("equals")) {
			return proxy == args[0];
		}
		if (type == int.class) {
			return name.startsWith("glCreate") || name.startsWith("glGen") || name.endsWith("Location") ? ids++ : 0;
		}
		if (type == String.class) return "";
		if (type == boolean.class) return Boolean.FALSE;
		if (type == float.class) return 0f;
		return null;
	}
}
