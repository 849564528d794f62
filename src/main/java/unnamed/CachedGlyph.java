/*
 * Holds one rendered glyph image with the mode and two RGB triples it was made with, so BitmapFont
 * can reuse it when a later draw asks for the same mode and colours. The arrays are kept by
 * reference; matching compares their three components by value.
 */
package unnamed;

import com.compat.midp.ui.Image;

final class CachedGlyph {
    private int mode;
    private Image image;
    private int[] color;
    private int[] shadowColor;

    public CachedGlyph(BitmapFont font, int mode, Image image, int[] color, int[] shadowColor) {
        this.mode = mode;
        this.image = image;
        this.color = color;
        this.shadowColor = shadowColor;
    }

    public final Image getImage() {
        return this.image;
    }

    public final boolean matches(int mode, int[] color, int[] shadowColor) {
        return this.mode == mode
                && this.color[0] == color[0]
                && this.color[1] == color[1]
                && this.color[2] == color[2]
                && this.shadowColor[0] == shadowColor[0]
                && this.shadowColor[1] == shadowColor[1]
                && this.shadowColor[2] == shadowColor[2];
    }
}
