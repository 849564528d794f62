// Stand-in for the briviro framework's AppManager: the running activity, its MIDlet and the app
// services the plug-ins use. Callable from any thread; UI work runs on the main thread.
package org.briviro.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import javax.microedition.midlet.MIDlet;

import mitevo.mm.R;

public class AppManager {
	// set by BriviroActivity.onCreate
	static Activity activity;
	static Handler handler;
	static MIDlet midlet;

	public static Activity getActivity() {
		return activity;
	}

	/**
	 * A Handler on the main looper.
	 */
	public static Handler getHandler() {
		return handler;
	}

	public static String getAppName() {
		return getString(R.string.app_name);
	}

	public static String getString(int id) {
		return activity.getString(id);
	}

	/**
	 * The device's id, Settings.Secure.ANDROID_ID.
	 */
	public static String getUid() {
		return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void openUrl(final String url) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
	}

	public static void showToast(final String text, final int duration) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, text, duration).show();
			}
		});
	}

	/**
	 * Pauses the MIDlet, on the caller's thread.
	 */
	public static void pause() {
		midlet.performPauseApp();
	}

	/**
	 * Pauses the MIDlet and finishes the activity, which then destroys the MIDlet.
	 */
	public static void quit() {
		pause();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.finish();
			}
		});
	}
}
