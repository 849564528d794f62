// Stands in for the J2ME (MIDP 2.0) platform: the device screen and keypad of
// javax.microedition.lcdui.Display, as an Android view.
package com.compat.midp.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

import javax.microedition.enhance.MIDPHelper;

public class DisplayView extends View {

	// MIDP key codes of UP, DOWN, LEFT, RIGHT, FIRE, left soft key, right soft key for each
	// platform mode of /bf_config.ini (GameEngine.keyToFlag).
	private static final int[][] KEYS = {{1, 6, 2, 5, 8, 9, 10}, {-1, -2, -3, -4, -5, -6, -7}, {-1, -6, -2, -5, -20, -21, -22}};

	private final Display display;
	private final int[] keys;

	DisplayView(Context context, Display display) {
		super(context);
		this.display = display;
		keys = KEYS[platformMode()];
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	// The third field of /bf_config.ini (width,height,platformMode,animFlag,); 0 when unreadable.
	private static int platformMode() {
		try {
			InputStream in = MIDPHelper.getResourceAsStream(DisplayView.class, "/bf_config.ini");
			byte[] bytes = new byte[in.available()];
			in.read(bytes);
			in.close();
			return Integer.parseInt(new String(bytes).split(",")[2].trim());
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		Displayable current = display.getCurrent();
		if (current != null) {
			int count = canvas.save();
			current.hostPaint(new Graphics(canvas, getWidth(), getHeight()));
			canvas.restoreToCount(count);
		}
	}

	private int midpKey(int keyCode) {
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
			return '0' + keyCode - KeyEvent.KEYCODE_0;
		switch (keyCode) {
		case KeyEvent.KEYCODE_STAR: return '*';
		case KeyEvent.KEYCODE_POUND: return '#';
		case KeyEvent.KEYCODE_DPAD_UP: return keys[0];
		case KeyEvent.KEYCODE_DPAD_DOWN: return keys[1];
		case KeyEvent.KEYCODE_DPAD_LEFT: return keys[2];
		case KeyEvent.KEYCODE_DPAD_RIGHT: return keys[3];
		case KeyEvent.KEYCODE_DPAD_CENTER: return keys[4];
		case KeyEvent.KEYCODE_MENU: return keys[5];
		case KeyEvent.KEYCODE_BACK: return keys[6];
		}
		return 0;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return key(event.getRepeatCount() > 0 ? 2 : 0, keyCode) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return key(1, keyCode) || super.onKeyUp(keyCode, event);
	}

	private boolean key(int action, int keyCode) {
		int code = midpKey(keyCode);
		Displayable current = display.getCurrent();
		if (code != 0 && current != null)
			current.hostKey(action, code);
		return code != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked(); // DOWN 0, UP 1, MOVE 2: pressed, released, dragged
		Displayable current = display.getCurrent();
		if (current != null && action <= MotionEvent.ACTION_MOVE)
			current.hostPointer(action, (int) event.getX(), (int) event.getY());
		return true;
	}
}
