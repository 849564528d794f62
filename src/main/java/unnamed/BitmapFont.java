/*
 * Loads a packed one-bit-per-pixel font from the /font/font.fbf resource, turns its glyphs into
 * ARGB images in one of six colour modes and draws strings with them. Until load() has read the
 * whole file, each public draw, measure and line-height call uses the canvas font instead. Each
 * public draw method stores a mode and colours in fields, then calls drawTextInternal. For each
 * character, drawTextInternal either reuses an image from the per-glyph cache or copies the
 * glyph's bits into glyphBitmap, renders them with renderGlyphPixels and caches the result. The
 * cache is static, so all instances share it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import com.compat.midp.ui.Graphics;
import com.compat.midp.ui.Image;
import javax.microedition.enhance.MIDPHelper;

public final class BitmapFont {
    /**
     * One Vector of CachedGlyph per glyph index, created by load(); being static it is shared by
     * every instance and replaced whenever load() reads a font.
     */
    private static Vector[] glyphCache;
    /**
     * Checked first in drawTextInternal; while false the bitmap path draws nothing, though the
     * canvas-font fallback paths still draw.
     */
    private static boolean drawEnabled = true;

    /**
     * First byte of the font file; load() parses the rest only when it is 0.
     */
    private int version;
    /**
     * RGB triple, each component masked to 8 bits when packed, used for the outline in modes 3 to
     * 5.
     */
    private int[] outlineColor;
    /**
     * Set by each public draw method before drawing; renderGlyphPixels and the cache lookup in
     * drawTextInternal both branch on it.
     */
    private int mode = 0;
    /**
     * Transparent border added on every side of each glyph image, which gives the outline pass
     * room; with 1 the outline is one pixel wide.
     */
    private int paddingPixels = 1;
    /**
     * Becomes true only after load() has read the last byte of a version 0 file; while false,
     * measuring and drawing use the canvas font.
     */
    private boolean fontLoadedOk = false;
    private int extraSpacing = 0;
    /**
     * Added after every character, the last one included, both when drawing and in measureText.
     */
    private int charSpacing = 1;
    /**
     * Added to cellHeight to give the line height.
     */
    private int lineSpacing = 1;
    /**
     * Characters in glyph order; a character's index here is its index into glyphData and
     * glyphCache.
     */
    private String glyphChars;
    /**
     * Glyph cell size in pixels, this and cellHeight read from the file; characters at or above
     * 127 advance by cellWidth.
     */
    private int cellWidth;
    private int cellHeight;
    /**
     * Packed bytes per glyph row; bits past cellWidth in the last byte are skipped when rendering.
     */
    private int bytesPerRow;
    /**
     * Number of glyphs, read as a big-endian 16-bit value.
     */
    private int charCount;
    /**
     * Advance width for characters below 127, used in place of cellWidth.
     */
    private int narrowCharWidth;
    /**
     * Solid fill RGB triple for modes 0 and 3.
     */
    private int[] fillColor;
    /**
     * Table of RGB triples for the gradient modes, indexed by glyph row in modes 1 and 4 and by
     * glyph column in modes 2 and 5.
     */
    private int[][] glyphColors;
    /**
     * Every glyph's packed rows back to back, cellHeight * bytesPerRow values per glyph, each 0 to
     * 255, or -1 where the file ended early.
     */
    private int[] glyphData;
    /**
     * Scratch copy of one glyph, overwritten by each loadGlyphBitmap call.
     */
    private int[] glyphBitmap;

    // Modes: 0 solid colour, 1 per-row gradient, 2 per-column gradient; 3-5 are the same with an outline drawn first.
    private void renderGlyphPixels(int[] pixelBuffer) {
        // Row length of the padded buffer; cellWidth 8 and padding 1 give 10, so glyph pixel (row
        // 0, column 0) lands at index 1 * 10 + 1 = 11.
        int bufferStride = cellWidth + (paddingPixels << 1);
        // The buffer arrives zeroed, so every pixel that no pass writes stays fully transparent in
        // the image.
        switch (mode) {
            case 0:
                for (int row = 0; row < cellHeight; row++) {
                    for (int byteIdx = 0; byteIdx < bytesPerRow; byteIdx++) {
                        for (int bit = 0; bit < 8; bit++) {
                            // Bits are read most significant first, so bit 0 of byte 1 is column
                            // 8; with cellWidth 10 and 2 bytes per row, bits 2 to 7 of the second
                            // byte are skipped.
                            if ((byteIdx << 3) + bit < cellWidth && (glyphBitmap[bytesPerRow * row + byteIdx] & (128 >> bit)) != 0) {
                                // Opaque alpha plus each fill component masked to 8 bits, written
                                // at the glyph pixel shifted by the padding on both axes.
                                pixelBuffer[(paddingPixels + row) * bufferStride + (byteIdx << 3) + bit + paddingPixels] = 0xff000000 | (fillColor[0] << 16 & 0xff0000) | (fillColor[1] << 8 & 0xff00) | (fillColor[2] & 0xff);
                            }
                        }
                    }
                }
                break;
            case 1:
                for (int row = 0; row < cellHeight; row++) {
                    for (int byteIdx = 0; byteIdx < bytesPerRow; byteIdx++) {
                        for (int bit = 0; bit < 8; bit++) {
                            if ((byteIdx << 3) + bit < cellWidth && (glyphBitmap[bytesPerRow * row + byteIdx] & (128 >> bit)) != 0) {
                                // Rows past the end of the table reuse its last entry; with 4
                                // colours and cellHeight 6, rows 4 and 5 take entry 3.
                                if (row < glyphColors.length) {
                                    pixelBuffer[(paddingPixels + row) * bufferStride + (byteIdx << 3) + bit + paddingPixels] = 0xff000000 | (glyphColors[row][0] << 16 & 0xff0000) | (glyphColors[row][1] << 8 & 0xff00) | (glyphColors[row][2] & 0xff);
                                } else {
                                    pixelBuffer[(paddingPixels + row) * bufferStride + (byteIdx << 3) + bit + paddingPixels] = 0xff000000 | (glyphColors[glyphColors.length - 1][0] << 16 & 0xff0000) | (glyphColors[glyphColors.length - 1][1] << 8 & 0xff00) | (glyphColors[glyphColors.length - 1][2] & 0xff);
                                }
                            }
                        }
                    }
                }
                break;
            case 2:
                for (int row = 0; row < cellHeight; row++) {
                    for (int byteIdx = 0; byteIdx < bytesPerRow; byteIdx++) {
                        for (int bit = 0; bit < 8; bit++) {
                            int col = (byteIdx << 3) + bit;
                            if (col < cellWidth && (glyphBitmap[bytesPerRow * row + byteIdx] & (128 >> bit)) != 0) {
                                // The column is used as the table index without clamping, so the
                                // table needs an entry for each column the glyph sets.
                                pixelBuffer[(paddingPixels + row) * bufferStride + (byteIdx << 3) + bit + paddingPixels] = 0xff000000 | (glyphColors[col][0] << 16 & 0xff0000) | (glyphColors[col][1] << 8 & 0xff00) | (glyphColors[col][2] & 0xff);
                            }
                        }
                    }
                }
                break;
            case 3:
                for (int row = 0; row < cellHeight; row++) {
                    for (int byteIdx = 0; byteIdx < bytesPerRow; byteIdx++) {
                        for (int bit = 0; bit < 8; bit++) {
                            if ((byteIdx << 3) + bit < cellWidth && (glyphBitmap[bytesPerRow * row + byteIdx] & (128 >> bit)) != 0) {
                                // Outline pass: each set pixel stamps the outline colour
                                // paddingPixels above (this line), below, left and right of its
                                // own position, a plus-shaped spread with no diagonals.
                                pixelBuffer[bufferStride * row + (byteIdx << 3) + bit + paddingPixels] = 0xff000000 | (outlineColor[0] << 16 & 0xff0000) | (outlineColor[1] << 8 & 0xff00) | (outlineColor[2] & 0xff);
                                pixelBuffer[(row + (paddingPixels << 1)) * bufferStride + (byteIdx << 3) + bit + paddingPixels] = 0xff000000 | (outlineColor[0] << 16 & 0xff0000) | (outlineColor[1] << 8 & 0xff00) | (outlineColor[2] & 0xff);
                                pixelBuffer[(paddingPixels + row) * bufferStride + (byteIdx << 3) + bit] = 0xff000000 | (outlineColor[0] << 16 & 0xff0000) | (outlineColor[1] << 8 & 0xff00) | (outlineColor[2] & 0xff);
                                pixelBuffer[(paddingPixels + row) * bufferStride + (byteIdx << 3) + bit + (paddingPixels << 1)] = 0xff000000 | (outlineColor[0] << 16 & 0xff0000) | (outlineColor[1] << 8 & 0xff00) | (outlineColor[2] & 0xff);
                            }
                        }
                    }
                }
                // The fill runs after the outline so it overwrites the outline wherever both land,
                // leaving the outline visible only outside the glyph's own pixels.
                for (int row = 0; row < cellHeight; row++) {
                    for (int byteIdx = 0; byteIdx < bytesPerRow; byteIdx++) {
                        for (int bit = 0; bit < 8; bit++) {
                            if ((byteIdx << 3) + bit < cellWidth && (glyphBitmap[bytesPerRow * row + byteIdx] & (128 >> bit)) != 0) {
                                pixelBuffer[(paddingPixels + row) * bufferStride + (byteIdx << 3) + bit + paddingPixels] = 0xff000000 | (fillColor[0] << 16 & 0xff0000) | (fillColor[1] << 8 & 0xff00) | (fillColor[2] & 0xff);
                            }
                        }
                    }
                }
                break;
            case 4:
                for (int row = 0; row < cellHeight; row++) {
                    for (int byteIdx = 0; byteIdx < bytesPerRow; byteIdx++) {
                        for (int bit = 0; bit < 8; bit++) {
                            if ((byteIdx << 3) + bit < cellWidth && (glyphBitmap[bytesPerRow * row + byteIdx] & (128 >> bit)) != 0) {
                                // Same four-way outline as mode 3, followed by mode 1's row
                                // gradient fill.
                                pixelBuffer[bufferStride * row + (byteIdx << 3) + bit + paddingPixels] = 0xff000000 | (outlineColor[0] << 16 & 0xff0000) | (outlineColor[1] << 8 & 0xff00) | (outlineColor[2] & 0xff);
                                pixelBuffer[(row + (paddingPixels << 1)) * bufferStride + (byteIdx << 3) + bit + paddingPixels] = 0xff000000 | (outlineColor[0] << 16 & 0xff0000) | (outlineColor[1] << 8 & 0xff00) | (outlineColor[2] & 0xff);
                                pixelBuffer[(paddingPixels + row) * bufferStride + (byteIdx << 3) + bit] = 0xff000000 | (outlineColor[0] << 16 & 0xff0000) | (outlineColor[1] << 8 & 0xff00) | (outlineColor[2] & 0xff);
                                pixelBuffer[(paddingPixels + row) * bufferStride + (byteIdx << 3) + bit + (paddingPixels << 1)] = 0xff000000 | (outlineColor[0] << 16 & 0xff0000) | (outlineColor[1] << 8 & 0xff00) | (outlineColor[2] & 0xff);
                            }
                        }
                    }
                }
                for (int row = 0; row < cellHeight; row++) {
                    for (int byteIdx = 0; byteIdx < bytesPerRow; byteIdx++) {
                        for (int bit = 0; bit < 8; bit++) {
                            if ((byteIdx << 3) + bit < cellWidth && (glyphBitmap[bytesPerRow * row + byteIdx] & (128 >> bit)) != 0) {
                                if (row < glyphColors.length) {
                                    pixelBuffer[(paddingPixels + row) * bufferStride + (byteIdx << 3) + bit + paddingPixels] = 0xff000000 | (glyphColors[row][0] << 16 & 0xff0000) | (glyphColors[row][1] << 8 & 0xff00) | (glyphColors[row][2] & 0xff);
                                } else {
                                    pixelBuffer[(paddingPixels + row) * bufferStride + (byteIdx << 3) + bit + paddingPixels] = 0xff000000 | (glyphColors[glyphColors.length - 1][0] << 16 & 0xff0000) | (glyphColors[glyphColors.length - 1][1] << 8 & 0xff00) | (glyphColors[glyphColors.length - 1][2] & 0xff);
                                }
                            }
                        }
                    }
                }
                break;
            case 5:
                for (int row = 0; row < cellHeight; row++) {
                    for (int byteIdx = 0; byteIdx < bytesPerRow; byteIdx++) {
                        for (int bit = 0; bit < 8; bit++) {
                            if ((byteIdx << 3) + bit < cellWidth && (glyphBitmap[bytesPerRow * row + byteIdx] & (128 >> bit)) != 0) {
                                // Same four-way outline, followed by mode 2's column gradient
                                // fill, which again needs a table entry for each set column.
                                pixelBuffer[bufferStride * row + (byteIdx << 3) + bit + paddingPixels] = 0xff000000 | (outlineColor[0] << 16 & 0xff0000) | (outlineColor[1] << 8 & 0xff00) | (outlineColor[2] & 0xff);
                                pixelBuffer[(row + (paddingPixels << 1)) * bufferStride + (byteIdx << 3) + bit + paddingPixels] = 0xff000000 | (outlineColor[0] << 16 & 0xff0000) | (outlineColor[1] << 8 & 0xff00) | (outlineColor[2] & 0xff);
                                pixelBuffer[(paddingPixels + row) * bufferStride + (byteIdx << 3) + bit] = 0xff000000 | (outlineColor[0] << 16 & 0xff0000) | (outlineColor[1] << 8 & 0xff00) | (outlineColor[2] & 0xff);
                                pixelBuffer[(paddingPixels + row) * bufferStride + (byteIdx << 3) + bit + (paddingPixels << 1)] = 0xff000000 | (outlineColor[0] << 16 & 0xff0000) | (outlineColor[1] << 8 & 0xff00) | (outlineColor[2] & 0xff);
                            }
                        }
                    }
                }
                for (int row = 0; row < cellHeight; row++) {
                    for (int byteIdx = 0; byteIdx < bytesPerRow; byteIdx++) {
                        for (int bit = 0; bit < 8; bit++) {
                            int col = (byteIdx << 3) + bit;
                            if (col < cellWidth && (glyphBitmap[bytesPerRow * row + byteIdx] & (128 >> bit)) != 0) {
                                pixelBuffer[(paddingPixels + row) * bufferStride + (byteIdx << 3) + bit + paddingPixels] = 0xff000000 | (glyphColors[col][0] << 16 & 0xff0000) | (glyphColors[col][1] << 8 & 0xff00) | (glyphColors[col][2] & 0xff);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Needs charIndex below charCount; the source offset is charIndex * glyphBitmap.length, so
     * glyph 3 of a 12-row, 2-byte font starts at 72.
     */
    private void loadGlyphBitmap(int charIndex) {
        // Copies one glyph's packed bitmap, cellHeight * bytesPerRow values, from its slot in
        // glyphData into glyphBitmap for renderGlyphPixels.
        System.arraycopy(glyphData, glyphBitmap.length * charIndex, glyphBitmap, 0, glyphBitmap.length);
    }

    /**
     * Draws text with the mode and colours the caller already stored in fields. Anchor bit 8 moves
     * x left by the full measured width, bit 1 by half of it; bit 32 moves y up by the full line
     * height, bits 2 or 64 by half. Width 30 with bit 1 set turns x = 100 into 85.
     */
    private void drawTextInternal(Graphics canvas, String text, int x, int y, int anchor) {
        if (!drawEnabled) {
            return;
        }
        // Pen position relative to x, advanced after each glyph is drawn.
        int xOffset = 0;
        // Measured once up front so anchoring uses the whole string's width and one line's height.
        int textWidth = measureText(canvas, text);
        int textHeight = getLineHeight(canvas);
        if ((anchor & 8) != 0) {
            x -= textWidth;
        }
        if ((anchor & 32) != 0) {
            y -= textHeight;
        }
        if ((anchor & 1) != 0) {
            x -= textWidth >> 1;
        }
        if ((anchor & 2) != 0 || (anchor & 64) != 0) {
            y -= textHeight >> 1;
        }
        int charIndex;
        for (int i = 0; i < text.length(); i++) {
            int j;
            char c = text.charAt(i);
            // Glyphs are looked up by position in glyphChars; a character the font lacks is drawn
            // as glyph 0.
            charIndex = glyphChars.indexOf(c);
            if (charIndex == -1) {
                charIndex = 0;
            }
            // A glyph not yet cached in the current colours is rendered, cached and drawn in the same pass.
            switch (mode) {
                case 0:
                    boolean needsRender = true;
                    // Every cached entry whose key matches draws and advances; entries are added
                    // only when none matched, so normally at most one matches per key.
                    for (j = 0; j < glyphCache[charIndex].size(); j++) {
                        CachedGlyph cachedGlyph = (CachedGlyph) glyphCache[charIndex].elementAt(j);
                        // Solid mode uses the fill triple as both key colours.
                        if (cachedGlyph.matches(mode, fillColor, fillColor)) {
                            needsRender = false;
                            // Offsetting by the padding puts the glyph cell itself at (x +
                            // xOffset, y), with its border around it.
                            IconLoader.draw(canvas, cachedGlyph.getImage(), x - paddingPixels + xOffset, y - paddingPixels, 20);
                            // Same advance rule as measureText; with narrow width 6, cell width 12
                            // and spacing 1, a character below 127 advances 7 and one at or above
                            // 127 advances 13.
                            xOffset = c < 127 ? (xOffset + narrowCharWidth + charSpacing) : (xOffset + cellWidth + charSpacing);
                        }
                    }
                    if (needsRender) {
                        loadGlyphBitmap(charIndex);
                        // Padded size: an 8 by 12 cell with padding 1 needs 10 * 14 = 140 pixels.
                        int[] pixelBuffer = new int[(cellWidth + (paddingPixels << 1)) * (cellHeight + (paddingPixels << 1))];
                        renderGlyphPixels(pixelBuffer);
                        // The alpha flag keeps the untouched zero pixels transparent, so where
                        // padded images overlap, one glyph's border does not cover the previous
                        // glyph.
                        Image pixelImage = Image.createRGBImage(pixelBuffer, cellWidth + (paddingPixels << 1), cellHeight + (paddingPixels << 1), true);
                        // The key holds the colour arrays themselves, not copies, so changing a
                        // caller's array later changes what this entry matches.
                        glyphCache[charIndex].addElement(new CachedGlyph(this, mode, pixelImage, fillColor, fillColor));
                        IconLoader.draw(canvas, pixelImage, x - paddingPixels + xOffset, y - paddingPixels, 20);
                        xOffset = c < 127 ? (xOffset + narrowCharWidth + charSpacing) : (xOffset + cellWidth + charSpacing);
                    }
                    break;
                case 1:
                case 2:
                    boolean needsRender1 = true;
                    for (j = 0; j < glyphCache[charIndex].size(); j++) {
                        CachedGlyph cachedGlyph = (CachedGlyph) glyphCache[charIndex].elementAt(j);
                        // Gradient modes are keyed by the first and last table entries.
                        if (cachedGlyph.matches(mode, glyphColors[0], glyphColors[glyphColors.length - 1])) {
                            needsRender1 = false;
                            IconLoader.draw(canvas, cachedGlyph.getImage(), x - paddingPixels + xOffset, y - paddingPixels, 20);
                            xOffset = c < 127 ? (xOffset + narrowCharWidth + charSpacing) : (xOffset + cellWidth + charSpacing);
                        }
                    }
                    if (needsRender1) {
                        loadGlyphBitmap(charIndex);
                        int[] pixelBuffer = new int[(cellWidth + (paddingPixels << 1)) * (cellHeight + (paddingPixels << 1))];
                        renderGlyphPixels(pixelBuffer);
                        Image pixelImage = Image.createRGBImage(pixelBuffer, cellWidth + (paddingPixels << 1), cellHeight + (paddingPixels << 1), true);
                        glyphCache[charIndex].addElement(new CachedGlyph(this, mode, pixelImage, glyphColors[0], glyphColors[glyphColors.length - 1]));
                        IconLoader.draw(canvas, pixelImage, x - paddingPixels + xOffset, y - paddingPixels, 20);
                        xOffset = c < 127 ? (xOffset + narrowCharWidth + charSpacing) : (xOffset + cellWidth + charSpacing);
                    }
                    break;
                case 3:
                    boolean needsRender2 = true;
                    for (j = 0; j < glyphCache[charIndex].size(); j++) {
                        CachedGlyph cachedGlyph = (CachedGlyph) glyphCache[charIndex].elementAt(j);
                        // Outlined solid mode is keyed by the fill and outline colours.
                        if (cachedGlyph.matches(mode, fillColor, outlineColor)) {
                            needsRender2 = false;
                            IconLoader.draw(canvas, cachedGlyph.getImage(), x - paddingPixels + xOffset, y - paddingPixels, 20);
                            xOffset = c < 127 ? (xOffset + narrowCharWidth + charSpacing) : (xOffset + cellWidth + charSpacing);
                        }
                    }
                    if (needsRender2) {
                        loadGlyphBitmap(charIndex);
                        int[] pixelBuffer = new int[(cellWidth + (paddingPixels << 1)) * (cellHeight + (paddingPixels << 1))];
                        renderGlyphPixels(pixelBuffer);
                        Image pixelImage = Image.createRGBImage(pixelBuffer, cellWidth + (paddingPixels << 1), cellHeight + (paddingPixels << 1), true);
                        glyphCache[charIndex].addElement(new CachedGlyph(this, mode, pixelImage, fillColor, outlineColor));
                        IconLoader.draw(canvas, pixelImage, x - paddingPixels + xOffset, y - paddingPixels, 20);
                        xOffset = c < 127 ? (xOffset + narrowCharWidth + charSpacing) : (xOffset + cellWidth + charSpacing);
                    }
                    break;
                case 4:
                case 5:
                    boolean needsRender3 = true;
                    for (j = 0; j < glyphCache[charIndex].size(); j++) {
                        CachedGlyph cachedGlyph = (CachedGlyph) glyphCache[charIndex].elementAt(j);
                        // Outlined gradient modes use the same gradient-ends key as modes 1 and 2.
                        if (cachedGlyph.matches(mode, glyphColors[0], glyphColors[glyphColors.length - 1])) {
                            needsRender3 = false;
                            IconLoader.draw(canvas, cachedGlyph.getImage(), x - paddingPixels + xOffset, y - paddingPixels, 20);
                            xOffset = c < 127 ? (xOffset + narrowCharWidth + charSpacing) : (xOffset + cellWidth + charSpacing);
                        }
                    }
                    if (needsRender3) {
                        loadGlyphBitmap(charIndex);
                        int[] pixelBuffer = new int[(cellWidth + (paddingPixels << 1)) * (cellHeight + (paddingPixels << 1))];
                        renderGlyphPixels(pixelBuffer);
                        Image pixelImage = Image.createRGBImage(pixelBuffer, cellWidth + (paddingPixels << 1), cellHeight + (paddingPixels << 1), true);
                        glyphCache[charIndex].addElement(new CachedGlyph(this, mode, pixelImage, glyphColors[0], glyphColors[glyphColors.length - 1]));
                        IconLoader.draw(canvas, pixelImage, x - paddingPixels + xOffset, y - paddingPixels, 20);
                        xOffset = c < 127 ? (xOffset + narrowCharWidth + charSpacing) : (xOffset + cellWidth + charSpacing);
                    }
                    break;
                // Any other mode draws nothing and leaves xOffset unchanged.
                default:
                    break;
            }
        }
    }

    /**
     * Sums the per-character advance, trailing charSpacing included: with narrowCharWidth 5 and
     * spacing 1, "Hi" measures 12. Before loading, the canvas font measures instead.
     */
    public final int measureText(Graphics canvas, String text) {
        int width = 0;
        if (fontLoadedOk) {
            int length = text.length();
            for (int i = 0; i < length; i++) {
                if (text.charAt(i) < 127) {
                    width += narrowCharWidth + charSpacing;
                } else {
                    width += cellWidth + charSpacing;
                }
            }
        } else {
            width = canvas.getFont().stringWidth(text);
        }
        return width;
    }

    /**
     * File layout: a version byte; for version 0, width, height and bytes-per-row bytes, a 16-bit
     * glyph count, that many 2-byte characters, the glyph rows, then a narrow-width byte. Any
     * other version leaves the font unloaded, as does any exception, which is logged.
     */
    public final void load() {
        try {
            StringBuffer path = new StringBuffer();
            path.append("/font/");
            path.append("font.fbf");
            InputStream is = MIDPHelper.getResourceAsStream(getClass(), path.toString());
            DataInputStream dis = new DataInputStream(is);
            // DataInputStream.read() returns -1 at end of stream instead of throwing, so a short
            // file yields -1 values rather than an exception.
            version = dis.read();
            if (version == 0) {
                cellWidth = dis.read();
                cellHeight = dis.read();
                bytesPerRow = dis.read();
                // High byte first: 0x01 and 0x2C give 300.
                charCount = (dis.read() << 8) + dis.read();
                glyphChars = "";
                for (int i = 0; i < charCount; i++) {
                    // readChar takes two bytes, high byte first.
                    char c = dis.readChar();
                    glyphChars += c;
                }
                glyphData = new int[charCount * cellHeight * bytesPerRow];
                glyphBitmap = new int[cellHeight * bytesPerRow];
                // Replacing the static array drops every image cached from an earlier load.
                glyphCache = new Vector[charCount];
                int dataIndex = 0;
                for (int i = 0; i < charCount; i++) {
                    glyphCache[i] = new Vector();
                    for (int row = 0; row < cellHeight; row++) {
                        for (int byteIdx = 0; byteIdx < bytesPerRow; byteIdx++) {
                            // Each glyph occupies cellHeight * bytesPerRow values, in the order
                            // loadGlyphBitmap later copies them.
                            glyphData[dataIndex++] = dis.read();
                        }
                    }
                }
                // The narrow width comes after all the glyph data.
                narrowCharWidth = dis.read();
                // Set last, so a read that throws earlier never sets it.
                fontLoadedOk = true;
                dis.close();
                is.close();
            }
        } catch (Exception e) {
            GameUtil.log("FontG loading error : " + e.getMessage());
        }
    }

    /**
     * Draws in the canvas's current colour, split into an RGB triple (0xFF8000 becomes 255, 128,
     * 0) that serves as the solid-mode fill and cache key.
     */
    public final void drawString(Graphics canvas, String text, int x, int y, int anchor) {
        if (fontLoadedOk) {
            mode = 0;
            int canvasColor = canvas.getColor();
            // A fresh array each call; cache matching compares components by value, so a repeated
            // colour still reuses cached images.
            fillColor = new int[]{canvasColor >> 16 & 0xff, canvasColor >> 8 & 0xff, canvasColor & 0xff};
            drawTextInternal(canvas, text, x, y, 20);
        } else {
            canvas.drawString(text, x, y, 20);
        }
    }

    /**
     * Outlined solid text in mode 3, using the given triples directly. Without the font, the
     * stroke colour is drawn at the point and one pixel up, right, down and left, then the text
     * colour once at the point on top.
     */
    public final void drawOutlined(Graphics canvas, String text, int x, int y, int anchor, int[] textColor, int[] strokeColor) {
        if (fontLoadedOk) {
            mode = 3;
            fillColor = textColor;
            outlineColor = strokeColor;
            drawTextInternal(canvas, text, x, y, anchor);
        } else {
            canvas.setColor(strokeColor[0], strokeColor[1], strokeColor[2]);
            canvas.drawString(text, x, y, anchor);
            canvas.drawString(text, x, y - 1, anchor);
            canvas.drawString(text, x + 1, y, anchor);
            canvas.drawString(text, x, y + 1, anchor);
            canvas.drawString(text, x - 1, y, anchor);
            canvas.setColor(textColor[0], textColor[1], textColor[2]);
            canvas.drawString(text, x, y, anchor);
        }
    }

    /**
     * Row-gradient text in mode 1. Without the font, the table's middle entry serves as a single
     * colour: 5 entries pick index 2, and 4 entries also pick index 2.
     */
    public final void drawVerticalGradient(Graphics canvas, String text, int x, int y, int anchor, int[][] gradientColors) {
        if (fontLoadedOk) {
            mode = 1;
            glyphColors = gradientColors;
            // A null table falls back to solid mode, which then uses whatever fillColor was last
            // set.
            if (glyphColors == null) {
                mode = 0;
            }
            drawTextInternal(canvas, text, x, y, 20);
        } else {
            canvas.setColor(gradientColors[gradientColors.length / 2][0], gradientColors[gradientColors.length / 2][1], gradientColors[gradientColors.length / 2][2]);
            canvas.drawString(text, x, y, 20);
        }
    }

    /**
     * Row gradient with outline in mode 4; the fallback draws the same five-position outline as
     * drawOutlined, then the text in the middle gradient entry.
     */
    public final void drawVerticalGradientOutlined(Graphics canvas, String text, int x, int y, int anchor, int[][] gradientColors, int[] strokeColor) {
        if (fontLoadedOk) {
            mode = 4;
            glyphColors = gradientColors;
            outlineColor = strokeColor;
            drawTextInternal(canvas, text, x, y, anchor);
        } else {
            canvas.setColor(strokeColor[0], strokeColor[1], strokeColor[2]);
            canvas.drawString(text, x, y, anchor);
            canvas.drawString(text, x, y - 1, anchor);
            canvas.drawString(text, x + 1, y, anchor);
            canvas.drawString(text, x, y + 1, anchor);
            canvas.drawString(text, x - 1, y, anchor);
            canvas.setColor(gradientColors[gradientColors.length / 2][0], gradientColors[gradientColors.length / 2][1], gradientColors[gradientColors.length / 2][2]);
            canvas.drawString(text, x, y, anchor);
        }
    }

    /**
     * Column-gradient text in mode 2; a null table drops to solid mode as in drawVerticalGradient,
     * and the fallback draws the middle entry.
     */
    public final void drawHorizontalGradient(Graphics canvas, String text, int x, int y, int anchor, int[][] gradientColors) {
        if (fontLoadedOk) {
            mode = 2;
            glyphColors = gradientColors;
            if (glyphColors == null) {
                mode = 0;
            }
            drawTextInternal(canvas, text, x, y, 20);
        } else {
            canvas.setColor(gradientColors[gradientColors.length / 2][0], gradientColors[gradientColors.length / 2][1], gradientColors[gradientColors.length / 2][2]);
            canvas.drawString(text, x, y, 20);
        }
    }

    /**
     * Column gradient with outline in mode 5; like mode 2 it needs a table entry for each column a
     * glyph sets.
     */
    public final void drawHorizontalGradientOutlined(Graphics canvas, String text, int x, int y, int anchor, int[][] gradientColors, int[] strokeColor) {
        if (fontLoadedOk) {
            mode = 5;
            glyphColors = gradientColors;
            outlineColor = strokeColor;
            drawTextInternal(canvas, text, x, y, 20);
        } else {
            canvas.setColor(strokeColor[0], strokeColor[1], strokeColor[2]);
            canvas.drawString(text, x, y, 20);
            canvas.drawString(text, x, y - 1, 20);
            canvas.drawString(text, x + 1, y, 20);
            canvas.drawString(text, x, y + 1, 20);
            canvas.drawString(text, x - 1, y, 20);
            canvas.setColor(gradientColors[gradientColors.length / 2][0], gradientColors[gradientColors.length / 2][1], gradientColors[gradientColors.length / 2][2]);
            canvas.drawString(text, x, y, 20);
        }
    }

    /**
     * Cell height plus lineSpacing once loaded, otherwise the canvas font's height.
     */
    public final int getLineHeight(Graphics canvas) {
        return fontLoadedOk ? (cellHeight + lineSpacing) : canvas.getFont().getHeight();
    }

    /**
     * Empties each glyph's cache list so later draws render fresh images; the cache is static, so
     * this affects all instances. The loaded check keeps it from touching the array before load()
     * creates it.
     */
    public final void clearCache() {
        if (fontLoadedOk && glyphCache.length > 0) {
            for (int i = 0; i < glyphCache.length; i++) {
                glyphCache[i].removeAllElements();
            }
        }
    }
}
