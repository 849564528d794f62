// Stands in for the J2ME (MIDP 2.0) platform: javax.microedition.lcdui.Graphics, drawing into an
// android.graphics.Canvas pixel for pixel (no anti-aliasing, no filtering). The game draws into one
// Graphics from two threads (startApp and its update loop), so the calls that use the Android
// canvas take turns.
package com.compat.midp.ui;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class Graphics {

	private static final Font DEFAULT_FONT = Font.getFont(0, 0, 0);

	private final android.graphics.Canvas canvas;
	private final Paint paint = new Paint(0);
	private final Matrix matrix = new Matrix();
	private final int base;
	private int clipX, clipY, clipWidth, clipHeight;
	private Font font;

	Graphics(android.graphics.Canvas canvas, int width, int height) {
		this.canvas = canvas;
		base = canvas.save();
		paint.setAntiAlias(false);
		paint.setFilterBitmap(false);
		setColor(0, 0, 0);
		setFont(DEFAULT_FONT);
		setClip(0, 0, width, height);
	}

	public void setColor(int red, int green, int blue) {
		paint.setColor(0xff000000 | (red & 0xff) << 16 | (green & 0xff) << 8 | blue & 0xff);
	}

	public int getColor() {
		return paint.getColor() & 0xffffff;
	}

	public synchronized void setClip(int x, int y, int width, int height) {
		canvas.restoreToCount(base);
		canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
		clipX = x;
		clipY = y;
		clipWidth = width;
		clipHeight = height;
	}

	public synchronized void clipRect(int x, int y, int width, int height) {
		int right = Math.min(clipX + clipWidth, x + width), bottom = Math.min(clipY + clipHeight, y + height);
		x = Math.max(clipX, x);
		y = Math.max(clipY, y);
		setClip(x, y, Math.max(0, right - x), Math.max(0, bottom - y));
	}

	public int getClipX() {
		return clipX;
	}

	public int getClipY() {
		return clipY;
	}

	public int getClipWidth() {
		return clipWidth;
	}

	public int getClipHeight() {
		return clipHeight;
	}

	public synchronized void fillRect(int x, int y, int width, int height) {
		if (width > 0 && height > 0)
			canvas.drawRect(x, y, x + width, y + height, paint);
	}

	// The outline covers width + 1 by height + 1 pixels, as in MIDP.
	public synchronized void drawRect(int x, int y, int width, int height) {
		if (width < 0 || height < 0)
			return;
		fillRect(x, y, width + 1, 1);
		fillRect(x, y + height, width + 1, 1);
		fillRect(x, y, 1, height + 1);
		fillRect(x + width, y, 1, height + 1);
	}

	// Bresenham, both end points included.
	public synchronized void drawLine(int x1, int y1, int x2, int y2) {
		int dx = Math.abs(x2 - x1), dy = -Math.abs(y2 - y1), sx = x1 < x2 ? 1 : -1, sy = y1 < y2 ? 1 : -1, err = dx + dy;
		while (true) {
			fillRect(x1, y1, 1, 1);
			if (x1 == x2 && y1 == y2)
				return;
			int e2 = 2 * err;
			if (e2 >= dy) {
				err += dy;
				x1 += sx;
			}
			if (e2 <= dx) {
				err += dx;
				y1 += sy;
			}
		}
	}

	public synchronized void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		canvas.drawRoundRect(new RectF(x, y, x + width, y + height), arcWidth / 2f, arcHeight / 2f, paint);
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
		paint.setTypeface(font.paint.getTypeface());
		paint.setTextSize(font.paint.getTextSize());
		paint.setUnderlineText(font.paint.isUnderlineText());
	}

	/**
	 * Anchor bits are not checked here; MIDP throws IllegalArgumentException for an anchor that is
	 * not legal.
	 */
	public synchronized void drawString(String text, int x, int y, int anchor) {
		if ((anchor & 1) != 0)
			x -= font.stringWidth(text) / 2;
		else if ((anchor & 8) != 0)
			x -= font.stringWidth(text);
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		if ((anchor & 32) != 0)
			y -= metrics.descent;
		else if ((anchor & 64) == 0)
			y -= metrics.ascent;
		canvas.drawText(text, x, y, paint);
	}

	public synchronized void drawImage(Image image, int x, int y, int anchor) {
		drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 0, x, y, anchor);
	}

	// Transforms: 0 none, 1 mirror+rot180, 2 mirror, 3 rot180, 4 mirror+rot270, 5 rot90, 6 rot270,
	// 7 mirror+rot90 (rotations clockwise).
	public synchronized void drawRegion(Image image, int xSrc, int ySrc, int width, int height, int transform, int x, int y, int anchor) {
		// Transform, anchor and source bounds are not checked here; MIDP throws
		// IllegalArgumentException when one is invalid or the region exceeds the image.
		boolean turned = transform >= 4;
		int w = turned ? height : width, h = turned ? width : height;
		if ((anchor & 1) != 0)
			x -= w / 2;
		else if ((anchor & 8) != 0)
			x -= w;
		if ((anchor & 2) != 0)
			y -= h / 2;
		else if ((anchor & 32) != 0)
			y -= h;
		// Maps a point (u, v) of the region to (a u + b v + c, d u + e v + f) in the destination.
		int a = 0, b = 0, c = 0, d = 0, e = 0, f = 0;
		switch (transform) {
		case 0: a = 1; e = 1; break;
		case 1: a = 1; e = -1; f = height; break;
		case 2: a = -1; c = width; e = 1; break;
		case 3: a = -1; c = width; e = -1; f = height; break;
		case 4: b = 1; d = 1; break;
		case 5: b = -1; c = height; d = 1; break;
		case 6: b = 1; d = -1; f = width; break;
		case 7: b = -1; c = height; d = -1; f = width; break;
		}
		matrix.setValues(new float[] {a, b, x + c - a * xSrc - b * ySrc, d, e, y + f - d * xSrc - e * ySrc, 0, 0, 1});
		canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
		canvas.drawBitmap(image.bitmap, matrix, paint);
		canvas.restore();
	}
}
