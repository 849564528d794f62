package mitevo.mm;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of a start: builds AppActivity under Robolectric, types the keys given in the
 * system property "keys" and saves what the screen shows after each step as target/screens/NN-step.png.
 * A step is a key name (LSK, RSK, UP, DOWN, LEFT, RIGHT, FIRE, 0-9, STAR, POUND), a key held for a
 * time (UP:800), or a wait in milliseconds (a number of two digits or more).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void run() throws Exception {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
		AppActivity activity = controller.create().start().postCreate(null).resume().get();
		File dir = new File("target/screens");
		dir.mkdirs();
		// Old screens are removed so each run numbers its pictures from 00.
		for (File old : dir.listFiles())
			old.delete();
		int step = 0;
		// The first picture is taken before the activity is made visible.
		save(activity, new File(dir, String.format("%02d-start.png", step++)));
		controller.visible();
		for (String token : System.getProperty("keys", "").trim().split("\\s+")) {
			// An empty "keys" property splits to one empty token, which is skipped.
			if (token.isEmpty())
				continue;
			// Single digits are key names, so "5" presses key 5 while "50" waits 50 ms.
			if (token.matches("\\d{2,}")) {
				run(Long.parseLong(token));
			} else {
				String[] hold = token.split(":");
				// Without a ":time", a key is held 150 ms; "UP:800" holds it 800 ms.
				press(activity, hold[0], hold.length > 1 ? Long.parseLong(hold[1]) : 150);
			}
			if (activity.isFinishing()) {
				System.out.println("The app finished.");
				break;
			}
			// The colon is replaced for the file name: step 3 "UP:800" is saved as 03-UP-800.png.
			save(activity, new File(dir, String.format("%02d-%s.png", step++, token.replace(':', '-'))));
		}
	}

	/** Presses a key by name, holds it for the given time, releases it and lets a little time pass. */
	public static void press(AppActivity activity, String name, long holdMillis) throws InterruptedException {
		View view = focus(activity);
		int code = keyCode(name);
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		run(holdMillis);
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		run(100);
	}

	/** Runs time on until the condition holds, at most the given time; tells whether it held. */
	public static boolean waitFor(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
		// Checks every 50 ms, plus once more when the time is used up; a time of 0 or less checks
		// just once.
		for (long left = millis; left > 0; left -= 50) {
			if (condition.getAsBoolean())
				return true;
			run(50);
		}
		return condition.getAsBoolean();
	}

	/** Lets real time (the game's threads) and the main looper's clock run together. */
	public static void run(long millis) throws InterruptedException {
		// Steps of at most 20 ms, so 50 runs as 20, 20 and 10.
		for (long left = millis; left > 0; left -= 20) {
			Thread.sleep(Math.min(20, left));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(20, left)));
		}
	}

	public static View focus(AppActivity activity) {
		View view = activity.getWindow().getDecorView().findFocus();
		return view != null ? view : activity.getWindow().getDecorView();
	}

	public static int keyCode(String name) {
		switch (name) {
		case "LSK": return KeyEvent.KEYCODE_MENU;
		case "RSK": return KeyEvent.KEYCODE_BACK;
		case "UP": return KeyEvent.KEYCODE_DPAD_UP;
		case "DOWN": return KeyEvent.KEYCODE_DPAD_DOWN;
		case "LEFT": return KeyEvent.KEYCODE_DPAD_LEFT;
		case "RIGHT": return KeyEvent.KEYCODE_DPAD_RIGHT;
		case "FIRE": return KeyEvent.KEYCODE_DPAD_CENTER;
		case "STAR": return KeyEvent.KEYCODE_STAR;
		case "POUND": return KeyEvent.KEYCODE_POUND;
		// Any other name must be a digit; KEYCODE_0 to KEYCODE_9 are consecutive, and anything
		// non-numeric throws.
		default: return KeyEvent.KEYCODE_0 + Integer.parseInt(name);
		}
	}

	/** Draws the activity's content as a user would see it and writes it as a PNG. */
	public static Bitmap save(AppActivity activity, File file) throws Exception {
		View content = activity.findViewById(android.R.id.content);
		// Before the first layout the view has no size, so it is measured and laid out to the
		// display.
		if (content.getWidth() == 0) {
			android.util.DisplayMetrics size = activity.getResources().getDisplayMetrics();
			content.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY));
			content.layout(0, 0, size.widthPixels, size.heightPixels);
		}
		// At least 1 by 1, since a bitmap cannot have a zero size.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, content.getWidth()), Math.max(1, content.getHeight()),
				Bitmap.Config.ARGB_8888);
		content.draw(new android.graphics.Canvas(bitmap));
		// With a null file the bitmap is only returned, which is how PlatformTest counts pixels.
		if (file != null)
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		return bitmap;
	}
}
