package device;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dralevo.run.jdbc.DBHelper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;

/**
 * Device stand-in, the start command: the app on the device, driven from standard input, one
 * command a line (game space 480x800, y up): tap X Y, swipe X1 Y1 X2 Y2, tilt X, back, wait N
 * (frames), click TEXT-OR-ID, type ID TEXT, look, shot FILE.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Shell {
	private Device device;
	private Toast lastToast;

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Shell.class);
		for (Failure f : result.getFailures()) System.out.println("the app crashed: " + f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println("(the app has closed)")));
		System.setProperty("elmetia.server.url", new stub.SdkServer().start().getBaseUrl());
		device = Device.launch();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			String[] w = line.trim().split("\\s+", 3);
			if (w[0].isEmpty() || w[0].startsWith("#")) continue;
			System.out.println("> " + line.trim());
			String answer = command(w);
			if (answer != null) System.out.println(answer);
		}
	}

	private String command(String[] w) throws Exception {
		switch (w[0]) {
		case "tap":
		case "swipe":
			if (device.dialog() != null || device.graphics() == null) return "(nothing to touch there: " + front() + ")";
			String[] n = (w[1] + " " + (w.length > 2 ? w[2] : "")).trim().split("\\s+");
			if (w[0].equals("tap")) device.tap(f(n[0]), f(n[1]));
			else device.swipe(f(n[0]), f(n[1]), f(n[2]), f(n[3]));
			return front();
		case "tilt":
			device.tilt(f(w[1]));
			device.frames(1);
			return front();
		case "back":
			device.back();
			return front();
		case "wait":
			// frames at 60 a second, as on the phone: answers from the network arrive meanwhile
			for (int i = Integer.parseInt(w[1]); i > 0; i--) {
				long start = System.nanoTime();
				device.frames(1);
				Thread.sleep(Math.max(0, 16 - (System.nanoTime() - start) / 1000000));
			}
			return front();
		case "click":
		case "type":
			String target = w.length > 2 && w[0].equals("click") ? w[1] + " " + w[2] : w[1];
			View v = find(window(), target);
			if (v == null) return "(no such view: " + target + ")";
			// a tap on a text's link follows the link
			ClickableSpan link = link(v, target) != null ? link(v, target) : link(v, null);
			// a tap on a view that takes no clicks reaches the parent that does
			while (w[0].equals("click") && link == null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
			// A click calls the span's onClick or performClick directly, so no MotionEvent is
			// dispatched and touch listeners never fire, unlike a finger on Android. A type
			// command sets the whole text in one setText call, so a TextWatcher sees one change
			// rather than one per key as with a keyboard.
			if (w[0].equals("click") && link != null) link.onClick(v);
			else if (w[0].equals("click")) v.performClick();
			else ((EditText) v).setText(w.length > 2 ? w[2] : "");
			device.frames(1);
			return front();
		case "look":
			return look();
		case "shot":
			View root = window();
			Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
			// View.draw renders only the view tree. A GLSurfaceView's surface, where libGDX draws,
			// is not part of it, unlike a phone's screenshot.
			root.draw(new Canvas(b));
			try (FileOutputStream out = new FileOutputStream(w[1])) {
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			return "saved " + w[1] + " (" + b.getWidth() + "x" + b.getHeight() + ")";
		default:
			return "commands: tap X Y | swipe X1 Y1 X2 Y2 | tilt X | back | wait N | click TEXT-OR-ID | type ID TEXT | look | shot FILE";
		}
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}

	/** The window in front: a popup menu's, a dialog's, else the foreground activity's. */
	private View window() {
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) return popup.getContentView();
		Dialog d = device.dialog();
		return (d != null ? d.getWindow() : device.foreground().getWindow()).getDecorView();
	}

	private String front() {
		Dialog d = device.dialog();
		return "[" + device.foreground().getClass().getSimpleName() + (screen() != null ? " / " + screen().getClass().getSimpleName() : "")
				+ (d != null ? " / dialog: " + texts(d.getWindow().getDecorView()) : "") + "]";
	}

	private Object screen() {
		Activity a = device.foreground();
		if (!(a instanceof AndroidApplication) || !(((AndroidApplication) a).getApplicationListener() instanceof Game)) return null;
		return ((Game) ((AndroidApplication) a).getApplicationListener()).getScreen();
	}

	private String look() throws Exception {
		StringBuilder s = new StringBuilder();
		Activity a = device.foreground();
		s.append("activity: ").append(a.getClass().getSimpleName()).append('\n');
		Object screen = screen();
		if (screen != null) {
			s.append("screen: ").append(screen.getClass().getSimpleName());
			Stage stage = null;
			for (Field f : screen.getClass().getDeclaredFields()) {
				f.setAccessible(true);
				Object v = f.get(screen);
				if (v instanceof Stage) stage = (Stage) v;
				else if (Modifier.isPublic(f.getModifiers()) && (v instanceof String || v instanceof Number || v instanceof Boolean))
					s.append("  ").append(f.getName()).append('=').append(v);
			}
			s.append('\n');
			if (stage != null) {
				float bottom = stage.getCamera().position.y - Device.HEIGHT / 2f;
				s.append("actors (screen position):");
				for (Actor actor : stage.getActors()) {
					float y = actor.getY() - bottom;
					if (y + actor.getHeight() < 0 || y > Device.HEIGHT) continue;
					s.append("\n  ").append(actor.getClass().getSimpleName()).append(String.format(" (%.0f,%.0f)", actor.getX(), y));
					try {
						Object state = actor.getClass().getMethod("getHeroState").invoke(actor);
						s.append(' ').append(state);
					} catch (NoSuchMethodException e) {
						// only the hero tells its state
					}
				}
				s.append('\n');
			}
		} else {
			s.append("texts: ").append(texts(a.getWindow().getDecorView())).append('\n');
		}
		Dialog d = device.dialog();
		if (d != null) s.append("dialog: ").append(texts(d.getWindow().getDecorView())).append('\n');
		Toast t = ShadowToast.getLatestToast();
		if (t != null && t != lastToast) s.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		lastToast = t;
		SQLiteDatabase db = new DBHelper(a).getReadableDatabase();
		for (String table : new String[] { "mi_store", "mi_level", "mi_score" }) {
			s.append(table).append(':');
			try (Cursor c = db.rawQuery("select id, va from " + table, null)) {
				while (c.moveToNext()) s.append(' ').append(c.getString(0)).append('=').append(c.getString(1));
			}
			s.append('\n');
		}
		db.close();
		return s.toString().trim();
	}

	private static String texts(View v) {
		StringBuilder s = new StringBuilder();
		collect(v, s);
		return s.toString().trim();
	}

	private static void collect(View v, StringBuilder s) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) s.append(" | ").append(((TextView) v).getText());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), s);
		}
	}

	private static View find(View v, String target) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && target.equals(((TextView) v).getText().toString())) return v;
		if (link(v, target) != null) return v;
		if (v.getId() > 0) {
			try {
				if (target.equals(v.getResources().getResourceEntryName(v.getId()))) return v;
			} catch (RuntimeException e) {
				// a view whose id names no resource
			}
		}
		if (v instanceof ViewGroup) {
			// the child drawn last first: what lies on top is what a finger meets
			for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
				View found = find(((ViewGroup) v).getChildAt(i), target);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The link of a text that shows the target (null: its first link), or null. */
	private static ClickableSpan link(View v, String target) {
		if (!(v instanceof TextView) || !(((TextView) v).getText() instanceof Spanned)) return null;
		Spanned text = (Spanned) ((TextView) v).getText();
		for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
			if (target == null || target.equals(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString())) return link;
		}
		return null;
	}
}
