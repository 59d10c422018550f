package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.SharedLibraryLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Device stand-in: what a phone adds to Robolectric's Android. A 480x800 screen whose GL thread
 * draws a frame at 60 fps when asked (the main looper is idled after each frame), a touch screen in
 * the game's space (480x800, y up), an accelerometer, the back key, and the activities the app
 * starts brought up in front, as Android would.
 */
public class Device {
	public static final int WIDTH = 480, HEIGHT = 800;
	private static final long FRAME_NANOS = 1000000000L / 60;

	private final ArrayList<ActivityController<? extends Activity>> activities = new ArrayList<ActivityController<? extends Activity>>();
	private final GL10 gl10 = Gl.gl10();
	private final GL20 gl20 = Gl.gl20();
	private Sensor accelerometer;
	private float tilt;

	/** Starts the app as the launcher does: its launcher activity, on this device. */
	public static Device launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Device device = new Device();
		device.open(launch);
		return device;
	}

	private Device() {
		new SharedLibraryLoader().load("gdx");
		// Every media file reports a length of 600000 ms (10 minutes) here, whatever it holds,
		// unlike a phone, which reads it from the file.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	public Activity foreground() {
		return activities.get(activities.size() - 1).get();
	}

	public AndroidGraphics graphics() {
		Activity a = foreground();
		return a instanceof AndroidApplication ? (AndroidGraphics) ((AndroidApplication) a).getGraphics() : null;
	}

	/** The dialog shown in front, if any. */
	public Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
		return null;
	}

	/** Draws n frames; the app's handler messages and started activities follow each one. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			AndroidGraphics g = graphics();
			// libGDX takes its delta from real elapsed time. Backdating lastFrameTime by
			// FRAME_NANOS makes each frame read as 1/60 s (16,666,666 ns), however long the host
			// took.
			if (g != null) {
				set(g, "lastFrameTime", System.nanoTime() - FRAME_NANOS);
				g.onDrawFrame(gl10);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			follow();
		}
	}

	/** A tap at (x, y) in the game's space. */
	public void tap(float x, float y) {
		swipe(x, y, x, y);
	}

	/** A finger put down at (x1, y1), moved to (x2, y2) and lifted, in the game's space. */
	public void swipe(float x1, float y1, float x2, float y2) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x1, y1);
		frames(1);
		if (x1 != x2 || y1 != y2) touch(down, MotionEvent.ACTION_MOVE, x2, y2);
		touch(down, MotionEvent.ACTION_UP, x2, y2);
		frames(1);
	}

	private void touch(long down, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, HEIGHT - y, 0);
		graphics().getView().dispatchTouchEvent(e);
		e.recycle();
	}

	/** Holds the phone tilted: the accelerometer's x reads this value from now on. */
	public void tilt(float x) {
		tilt = x;
		sendTilt();
	}

	private void sendTilt() {
		SensorManager sm = (SensorManager) foreground().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { tilt, 0f, 9.8f }).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
	}

	/** The back key: to the dialog in front, else to the foreground activity. */
	public void back() {
		Dialog d = dialog();
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			KeyEvent e = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
			if (d != null) d.dispatchKeyEvent(e);
			else foreground().dispatchKeyEvent(e);
		}
		frames(1);
	}

	private void open(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create();
			SensorManager sm = (SensorManager) c.get().getSystemService(Context.SENSOR_SERVICE);
			if (sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
				accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
				shadowOf(sm).addSensor(accelerometer);
			}
			c.start().postCreate(null).resume().visible().topActivityResumed(true);
			activities.add(c);
			AndroidGraphics g = graphics();
			if (g != null) {
				g.setGL20(gl20);
				g.onSurfaceCreated(gl10, null);
				g.onSurfaceChanged(gl10, WIDTH, HEIGHT);
				sendTilt();
			}
			frames(1);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Brings up an activity the app started, and closes the one in front once it finishes. */
	private void follow() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next != null && next.getComponent() == null) {
			answer(next);
		} else if (next != null) {
			ActivityController<? extends Activity> top = activities.get(activities.size() - 1);
			pause(top);
			top.stop();
			open(next);
		} else if (activities.size() > 1 && foreground().isFinishing()) {
			ActivityController<? extends Activity> top = activities.remove(activities.size() - 1);
			top.pause().stop().destroy();
			// A finishing activity is dropped only when another lies below it. The last one stays
			// even when finishing, where Android would close the app.
			activities.get(activities.size() - 1).restart().resume().topActivityResumed(true);
			sendTilt();
		}
	}

	/**
	 * The device's own apps for an intent without a class: its gallery, holding one photo, and the
	 * gallery's crop, which scales the picked photo to the size asked. No other app (no browser)
	 * is on this device, so any other such intent opens nothing.
	 */
	private void answer(Intent asked) {
		Intent result = new Intent();
		try {
			if (Intent.ACTION_GET_CONTENT.equals(asked.getAction())) {
				File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery-photo.png");
				Bitmap b = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
				b.eraseColor(Color.rgb(70, 140, 200));
				try (FileOutputStream out = new FileOutputStream(photo)) {
					b.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				result.setData(Uri.fromFile(photo));
			} else if ("com.android.camera.action.CROP".equals(asked.getAction())) {
				Bitmap picked = BitmapFactory.decodeFile(asked.getData().getPath());
				result.putExtra("data", Bitmap.createScaledBitmap(picked, asked.getIntExtra("outputX", 200), asked.getIntExtra("outputY", 200), true));
			} else {
				return;
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		shadowOf(foreground()).receiveResult(asked, Activity.RESULT_OK, result);
	}

	/** libGDX's onPause waits for its GL thread to take the pause: here that thread is this device. */
	private void pause(ActivityController<? extends Activity> c) {
		final AndroidGraphics g = c.get() instanceof AndroidApplication ? (AndroidGraphics) ((AndroidApplication) c.get()).getGraphics() : null;
		if (g != null) {
			Thread glThread = new Thread(() -> {
				try {
					for (int i = 0; i < 5000 && !(Boolean) get(g, "pause"); i++) Thread.sleep(1);
				} catch (InterruptedException e) {
					return;
				}
				g.onDrawFrame(gl10);
			});
			glThread.setDaemon(true);
			glThread.start();
		}
		c.pause();
	}

	private static Object get(Object o, String name) {
		try {
			Field f = AndroidGraphics.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void set(Object o, String name, long value) {
		try {
			Field f = AndroidGraphics.class.getDeclaredField(name);
			f.setAccessible(true);
			f.setLong(o, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
