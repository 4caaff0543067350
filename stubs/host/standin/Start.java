package standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's start (./run): Robolectric builds the manifest's launcher activity inside the real
 * Application, with the stand-in server running, and plays the activities the app starts. Steps
 * from the file named by -Dsteps act as the user, one a line: key NAME, click ID, item ID N,
 * longitem ID N, longpress (a long touch on the activity in front), dialog positive|negative|neutral,
 * type ID TEXT, wait MS, screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Integer> requests = new ArrayList<>();
	private int shots;

	@Test
	public void run() throws Exception {
		String steps = System.getProperty("steps", "");
		Start host = open();
		for (String line : steps.isEmpty() ? new ArrayList<String>() : Files.readAllLines(Paths.get(steps))) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			System.out.println("> " + line);
			host.step(line);
			if (host.exited()) {
				System.out.println("app exited");
				return;
			}
		}
	}

	/** Starts the stand-in server (on its data setting) and the app's launcher activity. */
	public static Start open() throws Exception {
		return open(new Intent());
	}

	/** The same, the launcher started with the given extras. */
	public static Start open(Intent extras) throws Exception {
		StandIn.start(null);
		// a TV: keys move the focus, the windows are not in touch mode
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		Start host = new Start();
		Context app = RuntimeEnvironment.getApplication();
		host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtras(extras), -1);
		host.settle();
		return host;
	}

	public boolean exited() {
		return stack.isEmpty() || ShadowProcess.wasKilled(android.os.Process.myPid());
	}

	/** The activity in front. */
	public Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** Steps "wait 500" until the condition holds (60 s at most): the app's own delays vary with the machine's load. */
	public void until(java.util.function.BooleanSupplier done) throws Exception {
		for (int i = 0; i < 120 && !done.getAsBoolean(); i++)
			step("wait 500");
		if (!done.getAsBoolean())
			throw new AssertionError("not reached in 60 s:\n" + text());
	}

	/** One step, as a line of a steps file. */
	public void step(String line) throws Exception {
		step(line.split(" ", 3));
		settle();
	}

	private void launch(Intent intent, int request) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null)
			below.pause();
		stack.add(Robolectric.buildActivity(cls, intent).setup());
		requests.add(request);
		// the screens are opaque: the one below stops, as on a device
		if (below != null)
			below.stop();
	}

	/** Runs the main looper, starts the activities the app asked for and ends the finished ones. */
	private void settle() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult next;
		while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
			Context app = RuntimeEnvironment.getApplication();
			if (next.intent.getComponent() == null)
				next.intent.setComponent(next.intent.resolveActivity(app.getPackageManager()));
			if (next.intent.getComponent() != null && app.getPackageName().equals(next.intent.getComponent().getPackageName()))
				launch(next.intent, next.requestCode);
			else
				System.out.println("started outside the app: " + next.intent);
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity a = stack.get(i).get();
			if (!a.isFinishing() && !a.isDestroyed())
				continue;
			boolean wasTop = i == stack.size() - 1;
			if (!a.isDestroyed())
				(wasTop ? stack.get(i).pause().stop() : stack.get(i)).destroy();
			int request = requests.remove(i);
			stack.remove(i);
			if (wasTop && !stack.isEmpty()) {
				ShadowActivity finished = shadowOf(a);
				// as on a device: onRestart, onStart, then the result, then onResume
				stack.get(stack.size() - 1).restart();
				if (request >= 0)
					shadowOf(top()).callOnActivityResult(request, finished.getResultCode(), finished.getResultIntent());
				stack.get(stack.size() - 1).resume();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void step(String[] s) throws Exception {
		switch (s[0]) {
		case "key":
			int code = KeyEvent.keyCodeFromString("KEYCODE_" + s[1]);
			View root = topWindow();
			boolean handled = root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			// an arrow that no view takes moves the focus, as the device's input stage does
			int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN
					? View.FOCUS_DOWN : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
					: code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
			View focused = root.findFocus();
			View next = handled || direction == 0 || focused == null ? null : focused.focusSearch(direction);
			if (next != null)
				next.requestFocus(direction);
			break;
		case "click":
			find(s[1]).performClick();
			break;
		case "item":
		case "longitem":
			AdapterView<?> list = (AdapterView<?>) find(s[1]);
			int n = Integer.parseInt(s[2]);
			View row = list.getChildAt(n - list.getFirstVisiblePosition());
			if (row == null)
				row = list.getAdapter().getView(n, null, list);
			long id = list.getAdapter().getItemId(n);
			if (s[0].equals("item"))
				list.performItemClick(row, n, id);
			else
				list.getOnItemLongClickListener().onItemLongClick(list, row, n, id);
			break;
		case "dialog":
			Dialog d = ShadowDialog.getLatestDialog();
			int which = s[1].equals("positive") ? AlertDialog.BUTTON_POSITIVE
					: s[1].equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
			((AlertDialog) d).getButton(which).performClick();
			break;
		case "longpress":
			long t = android.os.SystemClock.uptimeMillis();
			top().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
			top().dispatchTouchEvent(MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 100, 0));
			break;
		case "type":
			((TextView) find(s[1])).setText(s.length > 2 ? s[2] : "");
			break;
		case "wait":
			for (long end = System.currentTimeMillis() + Long.parseLong(s[1]); System.currentTimeMillis() < end;) {
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
				Thread.sleep(50);
				settle();
				if (stack.isEmpty())
					return;
			}
			break;
		case "screen":
			screen();
			break;
		default:
			System.out.println("unknown step: " + s[0]);
		}
	}

	private List<View> windows() {
		List<View> roots = new ArrayList<>();
		WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
		for (String name : wm.getViewRootNames()) {
			View v = wm.getRootView(name);
			Context c = v == null ? null : v.getContext();
			while (c instanceof android.content.ContextWrapper && !(c instanceof Activity))
				c = ((android.content.ContextWrapper) c).getBaseContext();
			// the windows of a finished screen (a dialog it left open) go with it
			if (v != null && v.isShown() && !(c instanceof Activity && ((Activity) c).isFinishing()))
				roots.add(v);
		}
		return roots;
	}

	/** The top window that takes keys. */
	private View topWindow() {
		List<View> roots = windows();
		for (int i = roots.size() - 1; i >= 0; i--) {
			ViewGroup.LayoutParams p = roots.get(i).getLayoutParams();
			if (!(p instanceof WindowManager.LayoutParams)
					|| (((WindowManager.LayoutParams) p).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0)
				return roots.get(i);
		}
		return top().getWindow().getDecorView();
	}

	/** A view by its id name, or by its class name when it has none. */
	public View find(String idName) {
		Context app = RuntimeEnvironment.getApplication();
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		List<View> roots = windows();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View v = id != 0 ? roots.get(i).findViewById(id) : byClass(roots.get(i), idName);
			if (v != null)
				return v;
		}
		throw new IllegalStateException("no view " + idName + " on the screen");
	}

	/** The first view of the named class (a view the app built without an id, e.g. GridView). */
	private View byClass(View v, String cls) {
		if (v.getClass().getSimpleName().equals(cls))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = byClass(((ViewGroup) v).getChildAt(i), cls);
			if (found != null)
				return found;
		}
		return null;
	}

	/** What a user sees: the activity in front, the texts and list rows of each window, the last toast. */
	public String text() {
		StringBuilder sb = new StringBuilder("activity: " + (stack.isEmpty() ? "-" : top().getClass().getName()) + "\n");
		for (View root : windows()) {
			List<String> texts = new ArrayList<>();
			collect(root, texts);
			sb.append("window " + root.getClass().getSimpleName() + ": " + String.join(" | ", texts) + "\n");
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null)
			sb.append("toast: " + toast + "\n");
		return sb.toString();
	}

	/** Prints what a user sees and saves a picture of the activity in front. */
	public String screen() throws Exception {
		String text = text();
		System.out.print(text);
		View decor = stack.isEmpty() ? null : top().getWindow().getDecorView();
		if (decor != null && decor.getWidth() > 0 && decor.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File png = new File("target/screens/screen" + (++shots) + ".png");
			png.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("picture: " + png);
		}
		return text;
	}

	private void collect(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			texts.add(((TextView) v).getText().toString());
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			Adapter adapter = list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount() && i < 30; i++) {
				List<String> row = new ArrayList<>();
				collect(adapter.getView(i, null, list), row);
				texts.add("[" + i + "] " + String.join(" ", row));
			}
		} else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), texts);
	}
}
