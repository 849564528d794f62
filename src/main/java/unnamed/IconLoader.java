/*
 * Loads icon images from resources and draws them whole, as one cell of an evenly divided strip,
 * or as a row of digits cut from a ten-cell strip. loadImage picks a loading path from the mode
 * set by configure. Mode 0 loads plainly, mode 1 checks the resource size against indexTable
 * first, and mode 2 reads a .bf file whose body is decoded and kept as a one-image cache. A size
 * mismatch sets failed, after which later loads return null. loadRgbImage wraps loading and, while
 * GameUtil.running is set, rebuilds the image from its ARGB pixels.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.enhance.MIDPHelper;

import com.compat.midp.ui.Graphics;
import com.compat.midp.ui.Image;

/**
 * Loads icon images, optionally checking their file sizes against an index
 * table, and draws whole images, tiles and numbers.
 */
public final class IconLoader {

    /**
     * An even index holds a name and the next index holds its size as a decimal string; sizes are
     * compared by string equality.
     */
    private String[] indexTable; // Pairs of file name and expected file size
    private String path = "/icons/"; // Icons directory
    private Image image;
    private int mode = 0; // Mode for loading images: 0 plain, 1 size-checked, 2 size-checked .bf files
    private InputStream stream = null;
    private ByteArrayInputStream byteStream = null;
    private Image cachedImage = null; // Last image loaded from a .bf file
    private String cachedName = ""; // Name of the cached image
    private boolean failed = false; // Blocks image loading once a file size does not match the index
    /**
     * Reused by loadRgbImage and replaced on each call with an array of width times height.
     */
    private int[] pixels;

    public static void draw(Graphics g, Image image, int x, int y, int align) {
        g.drawImage(image, x, y, align);
    }

    public static void drawWhole(Graphics g, Image image, int x, int y, int align, int drawingMode) {
        // Copies the full image through drawRegion so that drawingMode can apply a transform,
        // which drawImage cannot do.
        g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), drawingMode, x, y, align);
    }

    /**
     * fx selects the digit cell, while the mx argument is ignored and the transform is 0.
     */
    private void drawFrame(Graphics g, Image image, int x, int y, int fx, int mx, int align) {
        // The image is always split into 10 frames
        drawTile(g, image, x, y, fx, 10, align, 0);
    }

    public static void drawTile(Graphics g, Image image, int x, int y, int fx, int mx, int align, int drawingMode) {
        // Cells are equal-width columns and integer division drops any remainder, e.g. a 105-pixel
        // strip with mx 10 gives 10-pixel cells, and fx 3 starts at x 30.
        int w = image.getWidth() / mx;
        g.drawRegion(image, fx * w, 0, w, image.getHeight(), drawingMode, x, y, align);
    }

    public static void drawTileColumn(Graphics g, Image image, int x, int y, int fy, int my, int align, int drawingMode) {
        int w = image.getWidth();
        // Vertical counterpart of drawTile, e.g. an image 60 high with my 4 gives 15-pixel rows,
        // and fy 2 starts at y 30.
        int h = image.getHeight() / my;
        g.drawRegion(image, 0, fy * h, w, h, drawingMode, x, y, align);
    }

    /**
     * Modes 1 and 2 iterate indexTable, so it needs setting before loading in those modes.
     */
    public final void configure(int mode, String[] indexTable) {
        this.mode = mode;
        this.indexTable = indexTable;
    }

    /**
     * Returns null once failed is set or when loading fails. The path argument is stored in
     * this.path for modes 0 and 1, but mode 2 always uses /icons/.
     */
    private Image loadImage(String path, String name) {
        Image loaded = null;
        if (!failed) {
            switch (mode) {
                case 0:
                    this.path = path;
                    try {
                        GameUtil.log("|  |" + this.path + name);
                        return Image.createImage(this.path + name);
                    } catch (Exception e) {
                        GameUtil.log("T.java createImage() " + this.path + name + " = null : \n" + e.getMessage());
                    }
                    break;
                case 1:
                    this.path = path;
                    GameUtil.log("|* |" + this.path + name);
                    try {
                        for (int i = 0; i < indexTable.length; i += 2) {
                            if (indexTable[i].equals(name.trim())) {
                                stream = MIDPHelper.getResourceAsStream(Thread.currentThread().getClass(), this.path + name);
                                // available() is taken as the file size. A mismatch only sets
                                // failed, so this image still loads and every later call returns
                                // null.
                                if (!String.valueOf(stream.available()).equals(indexTable[i + 1])) {
                                    failed = true;
                                }
                            }
                        }
                        // Names missing from indexTable load without any check, and the finally
                        // block closes the streams before this returns.
                        return Image.createImage(this.path + name);
                    } catch (Exception e) {
                        GameUtil.log("T.java createImage catch " + name + " = null : \n" + e.getMessage());
                    } finally {
                        try {
                            if (byteStream != null) {
                                byteStream.close();
                            }
                            if (stream != null) {
                                stream.close();
                            }
                        } catch (IOException e) {
                            GameUtil.log("T.java createImage finally \n" + e.getMessage());
                        }
                    }
                    // Falls through to the .bf loader when loading failed
                case 2:
                    this.path = "/icons/";
                    GameUtil.log("|**|" + this.path + name);
                    // A repeat request for the same name returns the cached image, while a new
                    // name drops the old image first so its memory can be collected.
                    if (cachedName.equals(name)) {
                        if (cachedImage != null) {
                            return cachedImage;
                        }
                    } else {
                        cachedName = name.trim();
                        cachedImage = null;
                        System.gc();
                    }
                    // The name must contain a dot, e.g. hero.png becomes /icons/hero.bf; without a
                    // dot, substring throws outside the try below.
                    String baseName = name.substring(0, name.indexOf("."));
                    try {
                        for (int i = 0; i < indexTable.length; i += 2) {
                            if (indexTable[i].equals(name.trim())) {
                                stream = MIDPHelper.getResourceAsStream(Thread.currentThread().getClass(), this.path + baseName + ".bf");
                                // The .bf file starts with a 12 byte header
                                int size = stream.available() - 12;
                                // indexTable stores the body length, e.g. 1012 available bytes
                                // give 1000, which must match "1000".
                                if (String.valueOf(size).equals(indexTable[i + 1])) {
                                    byte[] imageBytes = new byte[size];
                                    // Skipping the header first leaves exactly size bytes, which
                                    // readFully needs in order to fill the array.
                                    stream.skip(12);
                                    new DataInputStream(stream).readFully(imageBytes);
                                    byteStream = new ByteArrayInputStream(imageBytes);
                                    cachedImage = Image.createImageFromStream(byteStream);
                                    loaded = cachedImage;
                                } else {
                                    failed = true;
                                }
                                // Only the first matching entry is used, and a name not in the
                                // table leaves loaded null.
                                break;
                            }
                        }
                    } catch (Exception e) {
                        GameUtil.log("T.java createImage catch " + name + " = null : \n" + e.getMessage());
                    } finally {
                        try {
                            if (byteStream != null) {
                                byteStream.close();
                            }
                            if (stream != null) {
                                stream.close();
                            }
                        } catch (IOException e) {
                            GameUtil.log("T.java createImage finally \n" + e.getMessage());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return loaded;
    }

    public final void drawTileRow(Graphics g, Image image, int x, int y, int fy, int my, int align) {
        drawTileColumn(g, image, x, y, fy, my, align, 0);
    }

    public final void drawNumber(Graphics g, Image image, int number, int x, int y, int width, int align) {
        drawNumberAligned(g, image, number, x, y, width, 0, align);
    }

    /**
     * Draws number on screen.
     *
     * @param g Graphics.
     * @param image Image that has the digits 0 to 9 lined up horizontally.
     * @param number Number to be shown.
     * @param x Position in x, used depending on the alignment.
     * @param y Position in y.
     * @param width Spacing between digits.
     * @param expectedLength Expected length of the number. (0 for automatic
     * length, 1-11 pads with zeros or caps the number with nines).
     * @param align Alignment of image for numbers.
     *
     */
    public final void drawNumberAligned(Graphics g, Image image, int number, int x, int y, int width, int expectedLength, int align) {
        // w is the width of one digit cell in the ten-cell strip; numlen and advance are set
        // below.
        int w = image.getWidth() / 10, numlen, advance;
        // The sign is dropped, so a negative number shows its magnitude.
        String numstr = "" + Math.abs(number), padding = "";
        if (expectedLength > 0 && expectedLength <= 11) {
            // A number with too many digits is replaced by the largest value that fits, e.g. 345
            // with expectedLength 2 shows 99.
            if (expectedLength < numstr.length()) {
                numstr = "";
                for (int i = 0; i < expectedLength; i++) {
                    numstr += "9";
                }
            } else if (expectedLength > numstr.length()) {
                // The bound uses numstr's length, which does not change inside the loop, e.g. 42
                // with expectedLength 5 gets three zeros and becomes 00042.
                for (int i = 0; i < expectedLength - numstr.length(); i++) {
                    padding = "0" + padding;
                }
                numstr = padding + numstr;
            }
        }
        numlen = numstr.length();
        // offset equals i times width, so digit i starts i*(w+width) past the start point.
        for (int i = 0, offset = 0; i < numlen; i++, offset += width) {
            // Cases are MIDP anchor combinations (1 horizontal centre, 2 vertical centre, 4 left,
            // 8 right, 16 top, 32 bottom). Each draws the digits with a left anchor and its
            // vertical part, and shifts the start so the whole number lines up as requested.
            switch (align) {
                case 0x3:
                    advance = w + width;
                    // Centred: with w 8, width 2 and three digits, advance is 10 and the shift is
                    // 15, giving digits at x-15, x-5 and x+5.
                    drawFrame(g, image, x + i * w + offset - numlen * advance / 2, y, Integer.parseInt(numstr.charAt(i) + ""), 10, 6);
                    break;
                case 0x6:
                    drawFrame(g, image, x + i * w + offset, y, Integer.parseInt(numstr.charAt(i) + ""), 10, 6);
                    break;
                case 0xa:
                    advance = w + width;
                    // Right-aligned: the shift is numlen*advance minus the trailing gap, e.g.
                    // 30-2=28, so the last digit starts at x-8 and ends exactly at x.
                    drawFrame(g, image, x + i * w + offset - numlen * advance + width, y, Integer.parseInt(numstr.charAt(i) + ""), 10, 6);
                    break;
                case 0x11:
                    advance = w + width;
                    drawFrame(g, image, x + i * w + offset - numlen * advance / 2, y, Integer.parseInt(numstr.charAt(i) + ""), 10, 20);
                    break;
                case 0x18:
                    advance = w + width;
                    drawFrame(g, image, x + i * w + offset - numlen * advance + width, y, Integer.parseInt(numstr.charAt(i) + ""), 10, 20);
                    break;
                case 0x21:
                    advance = w + width;
                    drawFrame(g, image, x + i * w + offset - numlen * advance / 2, y, Integer.parseInt(numstr.charAt(i) + ""), 10, 36);
                    break;
                case 0x24:
                    drawFrame(g, image, x + i * w + offset, y, Integer.parseInt(numstr.charAt(i) + ""), 10, 36);
                    break;
                case 0x28:
                    advance = w + width;
                    drawFrame(g, image, x + i * w + offset - numlen * advance + width, y, Integer.parseInt(numstr.charAt(i) + ""), 10, 36);
                    break;
                default:
                    // Any other align value falls back to left-top placement with no shift.
                    drawFrame(g, image, x + i * w + offset, y, Integer.parseInt(numstr.charAt(i) + ""), 10, 20);
                    break;
            }
        }
    }

    public final Image loadRgbImage(String path, String name) {
        try {
            image = loadImage(path, name);
            // When running, the image is rebuilt from its ARGB pixels with alpha kept. A null from
            // loadImage makes getWidth throw, which the catch turns into a null result.
            if (GameUtil.running) {
                pixels = new int[image.getWidth() * image.getHeight()];
                image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
                return Image.createRGBImage(pixels, image.getWidth(), image.getHeight(), true);
            } else {
                return image;
            }
        } catch (Exception e) {
            GameUtil.log("T RGBIMAGE ERROR : \n" + e.getMessage());
        }
        return null;
    }
}
