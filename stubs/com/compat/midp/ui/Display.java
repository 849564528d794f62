// Stands in for the J2ME (MIDP 2.0) platform: javax.microedition.lcdui.Display, hosted in an
// Android view (createView).
package com.compat.midp.ui;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.midlet.MIDlet;

public class Display {

	private static final Map<MIDlet, Display> displays = new HashMap<MIDlet, Display>();

	private volatile Displayable current;
	private volatile View view;

	public static synchronized Display getDisplay(MIDlet midlet) {
		Display display = displays.get(midlet);
		if (display == null)
			displays.put(midlet, display = new Display());
		return display;
	}

	public Displayable getCurrent() {
		return current;
	}

	// null hides the current displayable and shows nothing.
	public synchronized void setCurrent(Displayable next) {
		// A null argument clears the current displayable here; MIDP's setCurrent(null) leaves it
		// unchanged.
		Displayable previous = current;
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
