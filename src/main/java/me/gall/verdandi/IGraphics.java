package me.gall.verdandi;

import com.compat.midp.ui.Graphics;
import com.compat.midp.ui.Image;

import java.io.InputStream;

/**
 * Image helpers drawn with a Graphics; HORIZONTAL and VERTICAL name orientations for callers.
 */
public interface IGraphics {
	
	public final static int HORIZONTAL = 1;
	public final static int VERTICAL = 0;

	/**
	 * maxWidth bounds the width of the decoded image.
	 */
	public abstract Image createSampleImage(
			InputStream is, int maxWidth);

	public abstract void drawFilterImage(Graphics g, Image image,
			int argb, int x, int y, int anchor);

	public abstract void drawGrayscaleImage(Graphics g, Image image,
			int x, int y);

	public abstract void drawMirrorImage(Graphics g, Image image,
			int anchor, int x, int y);

	public abstract void drawTransparentImage(Graphics g, Image image,
			int alpha, int x, int y);

	public abstract void drawZoomImage(Graphics g, Image image, int width,
			int height, int x, int y, boolean darken);

	public abstract Image getImageFromUrl(String urlstr);

	/**
	 * Frees the image's resources, so the image must not be drawn after this.
	 */
	public abstract void recycle(Image image);

}
