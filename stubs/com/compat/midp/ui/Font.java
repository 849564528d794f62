// Stands in for the J2ME (MIDP 2.0) platform: javax.microedition.lcdui.Font, measured with an
// android.graphics.Paint.
package com.compat.midp.ui;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {

	/** The text settings of this font; Graphics draws with them. */
	public final Paint paint = new Paint(0);

	// face SYSTEM 0, MONOSPACE 32, PROPORTIONAL 64; style PLAIN 0, BOLD 1, ITALIC 2, UNDERLINED 4;
	// size SMALL 8, MEDIUM 0, LARGE 16, in pixels 12, 16, 20.
	private Font(int face, int style, int size) {
		paint.setAntiAlias(false);
		paint.setTypeface(Typeface.create(face == 32 ? Typeface.MONOSPACE : Typeface.DEFAULT, style & 3));
		paint.setUnderlineText((style & 4) != 0);
		paint.setTextSize(size == 8 ? 12 : size == 16 ? 20 : 16);
	}

	/**
	 * Any face, style or size is accepted here; MIDP throws IllegalArgumentException for one it
	 * does not define.
	 */
	public static Font getFont(int face, int style, int size) {
		return new Font(face, style, size);
	}

	public int stringWidth(String text) {
		return (int) Math.ceil(paint.measureText(text));
	}

	public int getHeight() {
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		return metrics.descent - metrics.ascent;
	}
}
