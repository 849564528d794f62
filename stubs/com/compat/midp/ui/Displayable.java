// Stands in for the J2ME (MIDP 2.0) platform: javax.microedition.lcdui.Displayable.
package com.compat.midp.ui;

import android.content.res.Resources;
import android.view.View;

public abstract class Displayable {

	/** The view this is shown on, null while it is not shown. */
	protected volatile View view;

	// Host hooks, called by Display and DisplayView.
	public void setView(View view) {
		this.view = view;
	}

	public abstract void hostShown(boolean shown);

	public abstract void hostPaint(Graphics g);

	/** action 0 pressed, 1 released, 2 repeated. */
	public abstract void hostKey(int action, int keyCode);

	/** action 0 pressed, 1 released, 2 dragged. */
	public abstract void hostPointer(int action, int x, int y);

	public int getWidth() {
		View v = view;
		return v != null && v.getWidth() > 0 ? v.getWidth() : Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public int getHeight() {
		View v = view;
		return v != null && v.getHeight() > 0 ? v.getHeight() : Resources.getSystem().getDisplayMetrics().heightPixels;
	}
}
