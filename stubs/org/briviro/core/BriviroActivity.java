// Stand-in for the briviro framework's BriviroActivity: it reads res/raw/globe, starts the feature
// plug-ins it names, and runs the MIDlet it names inside this activity.
package org.briviro.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.compat.midp.ui.Display;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import mitevo.mm.R;

public class BriviroActivity extends Activity {
	private MIDlet midlet;

	/**
	 * globe is UTF-8 text, one entry a line: "midlet=<MIDlet class>" and, for each feature,
	 * "feature=<class>;<its configuration>" (KEY=VALUE pairs separated by ';'); other lines are
	 * ignored. Features are created and given init(configuration) in their order, before the MIDlet.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.activity = this;
		RecordStore.directory = getFilesDir();
		AppManager.handler = new Handler(Looper.getMainLooper());
		try {
			String midletClass = null;
			BufferedReader in = new BufferedReader(new InputStreamReader(getResources()
					.openRawResource(R.raw.globe), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				if (line.startsWith("midlet=")) {
					midletClass = line.substring("midlet=".length());
				} else if (line.startsWith("feature=")) {
					String[] entry = line.substring("feature=".length()).split(";", 2);
					Object feature = Class.forName(entry[0]).getDeclaredConstructor().newInstance();
					feature.getClass().getMethod("init", String.class)
							.invoke(feature, entry.length > 1 ? entry[1] : "");
				}
			}
			in.close();
			midlet = (MIDlet) Class.forName(midletClass).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new RuntimeException("cannot start from res/raw/globe", e);
		}
		AppManager.midlet = midlet;
		midlet.finisher = new Runnable() {
			public void run() {
				finish();
			}
		};
		midlet.urlOpener = new java.util.function.Consumer<String>() {
			public void accept(String url) {
				AppManager.openUrl(url);
			}
		};
		View view = Display.getDisplay(midlet).createView(this);
		setContentView(view);
		view.requestFocus();
	}

	protected void onResume() {
		super.onResume();
		midlet.performStartApp();
	}

	protected void onPause() {
		super.onPause();
		midlet.performPauseApp();
	}

	protected void onDestroy() {
		midlet.performDestroyApp(true);
		super.onDestroy();
	}
}
