package me.gall.verdandi;

import com.compat.midp.ui.Canvas;
import com.compat.midp.ui.PixelImage;

import java.io.InputStream;

/**
 * Image helpers drawn onto a Canvas; HORIZONTAL and VERTICAL name orientations for callers.
 */
public interface IGraphics {
	
	public final static int HORIZONTAL = 1;
	public final static int VERTICAL = 0;

	/**
	 * maxWidth bounds the width of the decoded image.
	 */
	public abstract PixelImage createSampleImage(
			InputStream is, int maxWidth);

	public abstract void drawFilterImage(Canvas g, PixelImage image,
			int argb, int x, int y, int anchor);

	public abstract void drawGrayscaleImage(Canvas g, PixelImage image,
			int x, int y);

	public abstract void drawMirrorImage(Canvas g, PixelImage image,
			int anchor, int x, int y);

	public abstract void drawTransparentImage(Canvas g, PixelImage image,
			int alpha, int x, int y);

	public abstract void drawZoomImage(Canvas g, PixelImage image, int width,
			int height, int x, int y, boolean darken);

	public abstract PixelImage getImageFromUrl(String urlstr);

	/**
	 * Frees the image's resources, so the image must not be drawn after this.
	 */
	public abstract void recycle(PixelImage image);

}
