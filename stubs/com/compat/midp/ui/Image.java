// Stands in for the J2ME (MIDP 2.0) platform: javax.microedition.lcdui.Image, over an
// android.graphics.Bitmap.
package com.compat.midp.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.enhance.MIDPHelper;

public class Image {

	final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	// A mutable image, white as MIDP creates it.
	public static Image createImage(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xffffffff);
		return new Image(bitmap);
	}

	public static Image createImage(String name) throws IOException {
		InputStream in = MIDPHelper.getResourceAsStream(Image.class, name);
		if (in == null)
			throw new IOException(name);
		return createImageFromStream(in);
	}

	public static Image createImageFromStream(InputStream in) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		if (bitmap == null)
			throw new IOException("undecodable image");
		return new Image(bitmap);
	}

	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		int[] pixels = rgb;
		if (!processAlpha) {
			pixels = new int[width * height];
			for (int i = 0; i < pixels.length; i++)
				pixels[i] = rgb[i] | 0xff000000;
		}
		return new Image(Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888));
	}

	public void getRGB(int[] argb, int offset, int scanlength, int x, int y, int width, int height) {
		bitmap.getPixels(argb, offset, scanlength, x, y, width, height);
	}

	public Graphics getGraphics() {
		return new Graphics(new android.graphics.Canvas(bitmap), bitmap.getWidth(), bitmap.getHeight());
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
