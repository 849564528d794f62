// Stands in for the J2ME (MIDP 2.0) platform: javax.microedition.lcdui.Display, hosted in an
// Android view (createView).
package com.compat.midp.ui;

import android.content.Context;
import android.view.View;

import com.midp.api.display.Listener;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.midlet.MIDlet;

public class DisplayManager {

	private static final Map<MIDlet, DisplayManager> displays = new HashMap<MIDlet, DisplayManager>();

	private volatile Listener current;
	private volatile View view;

	public static synchronized DisplayManager forMidlet(MIDlet midlet) {
		DisplayManager display = displays.get(midlet);
		if (display == null)
			displays.put(midlet, display = new DisplayManager());
		return display;
	}

	public Listener getCurrent() {
		return current;
	}

	// null hides the current displayable and shows nothing.
	public synchronized void show(Listener next) {
		Listener previous = current;
		if (next == previous)
			return;
		current = next;
		if (previous != null) {
			previous.setView(null);
			previous.hostShown(false);
		}
		if (next != null) {
			next.setView(view);
			next.hostShown(true);
		}
		if (view != null)
			view.postInvalidate();
	}

	/** The host's view for this display: it draws the current displayable and passes it keys and touches. */
	public synchronized View createView(Context context) {
		view = new DisplayView(context, this);
		if (current != null)
			current.setView(view);
		return view;
	}
}
