/*
 * Paints a rectangular frame in three layers: a rounded fill, one corner image at each corner,
 * then straight border lines between the corners.
 */
package unnamed;

import com.compat.midp.ui.Graphics;
import com.compat.midp.ui.Image;

/**
 * Draws a filled frame with corner pieces and layered border lines.
 */
public final class BorderRenderer {
    /**
     * fillColor and each frameColors row need at least three components, passed in order to
     * setColor; an empty frameColors draws only the fill and corners.
     */
    public final void drawFrame(Graphics canvas, Image borderImage, int[] fillColor, int[][] frameColors,
                                int x, int y, int width, int height, int cornerInset) {
        int cornerWidth = borderImage.getWidth();
        int cornerHeight = borderImage.getHeight();

        canvas.setColor(fillColor[0], fillColor[1], fillColor[2]);
        // The fill is inset by half a corner on each side, so an 8x8 corner on a 100x60 frame at
        // (0,0) fills 92x52 from (4,4).
        canvas.fillRoundRect(x + cornerWidth / 2, y + cornerHeight / 2, width - cornerWidth, height - cornerHeight,
                cornerWidth, cornerHeight);

        int horizontalInset = borderImage.getWidth();
        int verticalInset = borderImage.getHeight();
        // one corner piece per corner
        IconLoader.draw(canvas, borderImage, x, y, 20);
        IconLoader.drawWhole(canvas, borderImage, x + width, y, 24, 2);
        IconLoader.drawWhole(canvas, borderImage, x, y + height, 36, 1);
        IconLoader.drawWhole(canvas, borderImage, x + width, y + height, 40, 3);

        // Row index draws four lines, each index pixels in from its edge, so two rows give two
        // nested outlines; right and bottom use width-index-1 and height-index-1 to stay inside
        // the frame.
        for (int index = 0; index < frameColors.length; index++) {
            canvas.setColor(frameColors[index][0], frameColors[index][1], frameColors[index][2]);
            // Each line stops one corner-image size short of both ends, leaving those spans to the
            // corner pieces.
            canvas.drawLine(x + index, y + verticalInset, x + index, y + height - verticalInset);
            canvas.drawLine(x + horizontalInset, y + index, x + width - horizontalInset, y + index);
            canvas.drawLine(x + width - index - 1, y + verticalInset, x + width - index - 1,
                    y + height - verticalInset);
            canvas.drawLine(x + horizontalInset, y + height - index - 1,
                    x + width - horizontalInset, y + height - index - 1);
        }
    }
}
