package unnamed;

public final class Geometry {
    // True when the rectangle (x3, y3, x4, y4) touches or overlaps the rectangle (x1, y1, x2, y2); sizes are the last two of each.
    public static boolean rectsOverlap(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
        return y3 + y4 >= y1 && y3 <= y1 + y2 && x3 + x4 >= x1 && x3 <= x1 + x2;
    }

    /**
     * Returns the integer points of a line from (x0, y0) to (x1, y1) inclusive, one per step along
     * the major axis, always ordered from the first point to the second.
     */
    public static short[][] bresenhamLine(int x0, int y0, int x1, int y1) {
        boolean reversed = false;
        int dx = x1 - x0;
        int dy = y1 - y0;
        int minorStep = 1;
        int error = 0;

        int endX;
        int endY;

        short[][] points;

        // The axis with the larger change is stepped one unit per point; the other moves by minorStep
        // when the error passes half the major length.
        if (Math.abs(dy) < Math.abs(dx)) {
            if (dx < 0) {
                // Walk from the end point and fill the array backwards.
                reversed = true;
                dy = -dy;
                dx = -dx;
                endX = x0;
                endY = y0;
                x0 = x1;
                y0 = y1;
            } else {
                endX = x1;
                endY = y1;
            }
            if (dy < 0) {
                minorStep = -1;
            }

            int absDy = Math.abs(dy);
            // Starting the threshold at half the major length rounds the minor coordinate to the
            // nearest pixel.
            int threshold = dx >> 1;
            // One slot per step plus one for the end point; a line from (0,0) to (4,1) yields five
            // points.
            points = new short[dx + 1][2];
            for (int i = 0; i < dx; i++) {
                if (reversed) {
                    points[dx - i][0] = (short) x0;
                    points[dx - i][1] = (short) y0;
                } else {
                    points[i][0] = (short) x0;
                    points[i][1] = (short) y0;
                }
                x0++;
                error += absDy;
                if (error > threshold) {
                    error -= dx;
                    y0 += minorStep;
                }
            }
        } else {
            if (dy < 0) {
                reversed = true;
                dy = -dy;
                dx = -dx;
                endX = x0;
                endY = y0;
                x0 = x1;
                y0 = y1;
            } else {
                endX = x1;
                endY = y1;
            }
            if (dx < 0) {
                minorStep = -1;
            }

            int absDx = Math.abs(dx);
            int threshold = dy >> 1;
            points = new short[dy + 1][2];
            for (int i = 0; i < dy; i++) {
                if (reversed) {
                    points[dy - i][0] = (short) x0;
                    points[dy - i][1] = (short) y0;
                } else {
                    points[i][0] = (short) x0;
                    points[i][1] = (short) y0;
                }
                y0++;
                error += absDx;
                if (error > threshold) {
                    error -= dy;
                    x0 += minorStep;
                }
            }
        }

        // The loop stops one short, so the last slot, or the first when walking backwards, is set
        // to the exact end point here.
        if (reversed) {
            points[0][0] = (short) endX;
            points[0][1] = (short) endY;
        } else {
            points[points.length - 1][0] = (short) endX;
            points[points.length - 1][1] = (short) endY;
        }

        return points;
    }

    // True when the one-pixel cell at (x3, y3) lies inside the rectangle (x1, y1, x2, y2).
    public static boolean pointInRect(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
        // The point is treated as a 1x1 cell, so it must fit wholly inside; x3 == x1 + x2 is
        // outside.
        return y3 >= y1
                && y3 + 1 <= y1 + y2
                && x3 >= x1
                && x3 + 1 <= x1 + x2;
    }
}
