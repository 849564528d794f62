// Stands in for the J2ME (MIDP 2.0) platform: javax.microedition.lcdui.Canvas.
package com.compat.midp.ui;

import android.view.View;

public abstract class Canvas extends Displayable {

	// The host view always fills the activity, so full screen mode has nothing to change.
	public void setFullScreenMode(boolean mode) {
	}

	public final void repaint() {
		View v = view;
		if (v != null)
			v.postInvalidate();
	}

	// Two screens: paint fills one while the host view shows the other.
	private final Image[] screens = new Image[2];
	private volatile Image shown;

	// As on MIDP, the frame has been painted when serviceRepaints returns: paint runs here, on the
	// caller's thread, into the screen that the host view shows next.
	public final void serviceRepaints() {
		int next = shown == screens[0] ? 1 : 0;
		if (screens[next] == null || screens[next].getWidth() != getWidth() || screens[next].getHeight() != getHeight())
			screens[next] = Image.createImage(getWidth(), getHeight());
		paint(screens[next].getGraphics());
		shown = screens[next];
		repaint();
	}

	protected abstract void paint(Graphics g);

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void keyRepeated(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void showNotify() {
	}

	protected void hideNotify() {
	}

	public final void hostShown(boolean shown) {
		if (shown)
			showNotify();
		else
			hideNotify();
	}

	public final void hostPaint(Graphics g) {
		Image screen = shown;
		if (screen == null)
			paint(g);
		else
			g.drawImage(screen, 0, 0, 0);
	}

	public final void hostKey(int action, int keyCode) {
		if (action == 0)
			keyPressed(keyCode);
		else if (action == 1)
			keyReleased(keyCode);
		else
			keyRepeated(keyCode);
	}

	public final void hostPointer(int action, int x, int y) {
		if (action == 0)
			pointerPressed(x, y);
		else if (action == 1)
			pointerReleased(x, y);
		else
			pointerDragged(x, y);
	}
}
