/*
 * Lays out and draws text three ways: a box whose wrapped lines scroll upward with pauses at both
 * ends, a box split into pages with an optional scrollbar, and a single line that slides right to
 * left when it is wider than its box. Per-slot arrays cache each box's last trimmed text and
 * geometry, and a draw call re-wraps and resets scroll or page position only when either changes,
 * so callers redraw every frame with the same arguments. The public show methods set the shared
 * mode field, which picks the font style, then delegate; advancePage and getPageInfo work on
 * paged-box state.
 */
package unnamed;

import com.compat.midp.ui.Graphics;

import java.util.Vector;

public final class TextPager {
	/**
	 * State for the single-line marquee drawn by showScrollingColoredText; only index 0 of these
	 * arrays is read or written.
	 */
	private String[] curText = { "", "", "", "", "" };
	private int[] textX = new int[5];
	private int[] textY = new int[5];
	private int[] boxWidth = new int[5];
	private int[] lineHeight = new int[5];
	/**
	 * Milliseconds between marquee steps; no code in this class assigns it, so it stays 0.
	 */
	private int[] scrollDelay = new int[5];
	private long[] lastScrollTime = new long[5];
	private long[] scrollTimeNow = new long[5];
	private int scrollStep = 3;
	/**
	 * Marquee position: the text is drawn at textX minus this value, so larger values move it
	 * further left.
	 */
	private int[] scrollOffset = new int[5];
	private int[] textPixelWidth = new int[5];
	private int[] textColorR = new int[5];
	private int[] textColorG = new int[5];
	private int[] textColorB = new int[5];
	private int[] shadowColorR = new int[5];
	private int[] shadowColorG = new int[5];
	private int[] shadowColorB = new int[5];
	private boolean[] needsScroll = new boolean[5];
	/**
	 * Cached state of the vertically scrolling box, per slot: segments holds the wrapped lines,
	 * stepCount is the current scroll in pixels, and stepLimit is the scroll needed to bring the
	 * last line to the bottom edge.
	 */
	private Vector[] segments = new Vector[5];
	private String[] segText = { "", "", "", "", "" };
	private int[] segX = new int[5];
	private int[] segY = new int[5];
	private int[] segWidth = new int[5];
	private int[] segHeight = new int[5];
	private int[] stepCount = new int[5];
	private int[] stepLimit = new int[5];
	/**
	 * Phase delays in milliseconds for the vertical scroller: wait at the top, step one pixel
	 * every scrollStepMs, then wait at the end. currentDelay holds whichever phase is active, and
	 * phases are told apart only by comparing it to these three values, so they must stay
	 * distinct.
	 */
	private int startPauseMs = 3000;
	private int endPauseMs = 5000;
	private int scrollStepMs = 100;
	private int[] currentDelay = new int[5];
	private long[] lastMarkTime = new long[5];
	private long[] nowMarkTime = new long[5];
	private int[] segColorR = new int[5];
	private int[] segColorG = new int[5];
	private int[] segColorB = new int[5];
	private int[] segShadowR = new int[5];
	private int[] segShadowG = new int[5];
	private int[] segShadowB = new int[5];
	/**
	 * Cached state of the paged box, per slot: wrapped lines, lines per page, page count, current
	 * page, the area it was laid out for, and its outline colours.
	 */
	private Vector[] pageSegments = new Vector[5];
	private String[] pageText = { "", "", "", "", "" };
	private int[] linesPerPage = new int[5];
	private int[] pageCount = new int[5];
	private int[] currentPage = new int[5];
	private int[] areaX = new int[5];
	private int[] areaY = new int[5];
	private int[] areaWidth = new int[5];
	private int[] areaHeight = new int[5];
	private int[] pageColorR = new int[5];
	private int[] pageColorG = new int[5];
	private int[] pageColorB = new int[5];
	private int[] pageShadowR = new int[5];
	private int[] pageShadowG = new int[5];
	private int[] pageShadowB = new int[5];
	/**
	 * Width taken from the right of a paged area for the scrollbar when flag bit 2 is set.
	 */
	private int scrollbarWidth = 5;
	private int[] trackColor = { 255, 255, 255 };
	private int[] borderColor = { 255, 255, 0 };
	/**
	 * Drawing style shared by all three renderers: 0 plain, 1 and 2 gradients, 3 outlined with the
	 * stored colours, 4 and 5 outlined gradients. Each show method sets it before drawing, so the
	 * last call decides the style.
	 */
	private int mode;

	public TextPager() {
		this.initVectors();
	}

	/**
	 * Creates the line Vector for every slot of both the paged and the scrolling boxes; the layout
	 * steps call removeAllElements on them directly, so this must run before any draw.
	 */
	private void initVectors() {
		int index = 0;

		while (true) {
			if (index >= this.pageSegments.length) {
				for (index = 0; index < this.segments.length; ++index) {
					this.segments[index] = new Vector();
				}

				return;
			}

			this.pageSegments[index] = new Vector();
			++index;
		}
	}

	/**
	 * Draws one slot's wrapped text inside its box and advances the vertical scroll by elapsed
	 * wall-clock time, so it must be called repeatedly for the text to move.
	 */
	private void drawSegment(Graphics canvas, String text, int x, int y, int width, int height, int slot) {
		// Re-layout happens only when the trimmed text or the box changes; it also restarts the
		// scroll at the top with a fresh start pause.
		if (!this.segText[slot].trim().equals(text.trim()) || this.segX[slot] != x || this.segY[slot] != y || this.segWidth[slot] != width || this.segHeight[slot] != height) {
			this.segX[slot] = x;
			this.segY[slot] = y;
			this.segWidth[slot] = width;
			this.segHeight[slot] = height;
			this.stepCount[slot] = 0;
			this.lastMarkTime[slot] = System.currentTimeMillis();
			this.currentDelay[slot] = this.startPauseMs;
			this.segText[slot] = text.trim();
			this.segments[slot].removeAllElements();
			int lineStart = 0;

			// '*' forces a line break; otherwise a line is wrapped once it gets wider than the box
			int pos;
			// Example with 8 px glyphs in a 30 px box: for ABCDE the test at pos 3 measures ABCD
			// as 32 px, so ABC is emitted and the next line starts at D; the last character then
			// emits the rest, DE. A trailing '*' ends the loop without adding an empty final line.
			for (pos = 0; pos < this.segText[slot].length(); ++pos) {
				if (this.segText[slot].charAt(pos) == 42) {
					this.segments[slot].addElement(this.segText[slot].substring(lineStart, pos));
					lineStart = pos + 1;
				} else {
					if (GameUtil.bitmapFont.measureText(canvas, this.segText[slot].substring(lineStart, pos + 1)) > this.segWidth[slot]) {
						this.segments[slot].addElement(this.segText[slot].substring(lineStart, pos));
						lineStart = pos;
					}

					if (pos == this.segText[slot].length() - 1) {
						this.segments[slot].addElement(this.segText[slot].substring(lineStart));
					}
				}
			}

			// For example, 5 lines of 12 px in a 40 px box gives 20. When the text fits, this is
			// zero or negative, so the scroller goes straight from the start pause to the end
			// pause and the text never moves.
			this.stepLimit[slot] = this.segments[slot].size() * GameUtil.bitmapFont.getLineHeight(canvas) - this.segHeight[slot];
		}

		if (this.segments[slot] != null && this.segments[slot].size() > 0) {
			// The clip extends one pixel past each edge of the box and is reset to the full screen
			// at the end, so any clip the caller had set is replaced, not restored.
			canvas.setClip(this.segX[slot] - 1, this.segY[slot] - 1, this.segWidth[slot] + 2, this.segHeight[slot] + 2);
			// pause at the top, scroll step by step, pause at the end, then start over
			this.nowMarkTime[slot] = System.currentTimeMillis();
			if (this.nowMarkTime[slot] - this.lastMarkTime[slot] >= this.currentDelay[slot]) {
				this.lastMarkTime[slot] = this.nowMarkTime[slot];
				// The first tick after the start pause only switches to stepping; each later tick
				// scrolls one pixel. When stepCount reaches stepLimit the step phase becomes the
				// end pause, and the tick after that pause returns to the top.
				if (this.currentDelay[slot] == this.startPauseMs) {
					this.currentDelay[slot] = this.scrollStepMs;
				} else if (this.currentDelay[slot] == this.scrollStepMs) {
					++this.stepCount[slot];
				}

				if (this.stepCount[slot] >= this.stepLimit[slot]) {
					if (this.currentDelay[slot] == this.scrollStepMs) {
						this.currentDelay[slot] = this.endPauseMs;
					} else if (this.currentDelay[slot] == this.endPauseMs) {
						this.stepCount[slot] = 0;
						this.currentDelay[slot] = this.startPauseMs;
					}
				}
			}

			for (int line = 0; line < this.segments[slot].size(); ++line) {
				// A line is drawn only if some of it lies inside the box: its bottom, (line+1)
				// line heights down, is not above the scroll offset, and its top is not below the
				// box's bottom edge. The clip trims the part that hangs over.
				if (this.stepCount[slot] - (line + 1) * GameUtil.bitmapFont.getLineHeight(canvas) <= 0 && this.segHeight[slot] >= GameUtil.bitmapFont.getLineHeight(canvas) * line - this.stepCount[slot]) {
					switch (this.mode) {
						case 0:
							// Each line sits at the box top, shifted up by the scroll offset and
							// down by whole line heights.
							GameUtil.bitmapFont.drawString(canvas, (String) this.segments[slot].elementAt(line), this.segX[slot], this.segY[slot] - this.stepCount[slot] + GameUtil.bitmapFont.getLineHeight(canvas) * line, 20);
							break;
						case 1:
							GameUtil.bitmapFont.drawVerticalGradient(canvas, (String) this.segments[slot].elementAt(line), this.segX[slot], this.segY[slot] - this.stepCount[slot] + GameUtil.bitmapFont.getLineHeight(canvas) * line, 20, null);
							break;
						case 2:
							GameUtil.bitmapFont.drawHorizontalGradient(canvas, (String) this.segments[slot].elementAt(line), this.segX[slot], this.segY[slot] - this.stepCount[slot] + GameUtil.bitmapFont.getLineHeight(canvas) * line, 20, null);
							break;
						case 3:
							GameUtil.bitmapFont.drawOutlined(canvas, (String) this.segments[slot].elementAt(line), this.segX[slot], this.segY[slot] - this.stepCount[slot] + GameUtil.bitmapFont.getLineHeight(canvas) * line, 20, new int[] { this.segColorR[slot], this.segColorG[slot], this.segColorB[slot] }, new int[] { this.segShadowR[slot], this.segShadowG[slot], this.segShadowB[slot] });
							break;
						case 4:
							GameUtil.bitmapFont.drawVerticalGradientOutlined(canvas, (String) this.segments[slot].elementAt(line), this.segX[slot], this.segY[slot] - this.stepCount[slot] + GameUtil.bitmapFont.getLineHeight(canvas) * line, 20, null, new int[] { this.segShadowR[slot], this.segShadowG[slot], this.segShadowB[slot] });
							break;
						case 5:
							GameUtil.bitmapFont.drawHorizontalGradientOutlined(canvas, (String) this.segments[slot].elementAt(line), this.segX[slot], this.segY[slot] - this.stepCount[slot] + GameUtil.bitmapFont.getLineHeight(canvas) * line, 20, null, new int[] { this.segShadowR[slot], this.segShadowG[slot], this.segShadowB[slot] });
							break;
						default:
							break;
					}
				}
			}

			canvas.setClip(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
		}

	}

	private void drawPagedSegment(Graphics canvas, String text, int x, int y, int width, int height, int flags, int slot) {
		// Flag bit 1 centres each line in the area. Bit 2 reserves scrollbarWidth pixels on the
		// right, and the reduced width is what gets cached and compared, so callers keep passing
		// the full width.
		boolean centered = (flags & 1) != 0;
		boolean showScrollbar = (flags & 2) != 0;
		if (showScrollbar) {
			width -= this.scrollbarWidth;
		}

		if (!this.pageText[slot].trim().equals(text.trim()) || this.areaX[slot] != x || this.areaY[slot] != y || this.areaWidth[slot] != width || this.areaHeight[slot] != height) {
			this.areaX[slot] = x;
			this.areaY[slot] = y;
			this.areaWidth[slot] = width;
			this.areaHeight[slot] = height;
			this.linesPerPage[slot] = 0;
			this.pageCount[slot] = 0;
			this.currentPage[slot] = 0;
			this.pageText[slot] = text.trim();
			this.pageSegments[slot].removeAllElements();
			int lineStart = 0;

			// '*' forces a line break; otherwise a line is wrapped once it gets wider than the area
			int pos;
			for (pos = 0; pos < this.pageText[slot].length(); ++pos) {
				if (this.pageText[slot].charAt(pos) == 42) {
					this.pageSegments[slot].addElement(this.pageText[slot].substring(lineStart, pos));
					lineStart = pos + 1;
				} else {
					if (GameUtil.bitmapFont.measureText(canvas, this.pageText[slot].substring(lineStart, pos + 1)) > this.areaWidth[slot]) {
						this.pageSegments[slot].addElement(this.pageText[slot].substring(lineStart, pos));
						lineStart = pos;
					}

					if (pos == this.pageText[slot].length() - 1) {
						this.pageSegments[slot].addElement(this.pageText[slot].substring(lineStart));
					}
				}
			}

			// Lines per page is floor(height / lineHeight), minus one when the height is an exact
			// multiple. For example 40 px at 12 px per line gives 3, and 36 px gives 2. A page
			// always holds at least one line, so a box one line high or shorter still shows text.
			this.linesPerPage[slot] = this.areaHeight[slot] / GameUtil.bitmapFont.getLineHeight(canvas);
			--this.linesPerPage[slot];
			if (this.areaHeight[slot] % GameUtil.bitmapFont.getLineHeight(canvas) != 0) {
				++this.linesPerPage[slot];
			}
			if (this.linesPerPage[slot] < 1) {
				this.linesPerPage[slot] = 1;
			}

			// Page count rounds up: 7 lines at 3 per page gives 2 full pages plus 1, so 3.
			this.pageCount[slot] = this.pageSegments[slot].size() / this.linesPerPage[slot];
			if (this.pageSegments[slot].size() % this.linesPerPage[slot] != 0) {
				++this.pageCount[slot];
			}
		}

		int line;
		if (this.pageSegments[slot] != null && this.pageSegments[slot].size() > 0) {
			for (line = 0; line < this.linesPerPage[slot]; ++line) {
				// Lines of the current page start at currentPage times linesPerPage; the last page
				// may be short, so indices past the line count are skipped.
				if (this.currentPage[slot] * this.linesPerPage[slot] + line < this.pageSegments[slot].size()) {
					if (centered) {
						switch (this.mode) {
							case 0:
								// Centred x is the area's left edge plus half the leftover width;
								// for example, a 40 px line in a 100 px area starts 30 px in.
								GameUtil.bitmapFont.drawString(canvas, (String) this.pageSegments[slot].elementAt(this.currentPage[slot] * this.linesPerPage[slot] + line), this.areaX[slot] + (this.areaWidth[slot] - GameUtil.bitmapFont.measureText(canvas, (String) this.pageSegments[slot].elementAt(this.currentPage[slot] * this.linesPerPage[slot] + line))) / 2, this.areaY[slot] + GameUtil.bitmapFont.getLineHeight(canvas) * line, 20);
								break;
							case 1:
								GameUtil.bitmapFont.drawVerticalGradient(canvas, (String) this.pageSegments[slot].elementAt(this.currentPage[slot] * this.linesPerPage[slot] + line), this.areaX[slot] + (this.areaWidth[slot] - GameUtil.bitmapFont.measureText(canvas, (String) this.pageSegments[slot].elementAt(this.currentPage[slot] * this.linesPerPage[slot] + line))) / 2, this.areaY[slot] + GameUtil.bitmapFont.getLineHeight(canvas) * line, 20, null);
								break;
							case 2:
								GameUtil.bitmapFont.drawHorizontalGradient(canvas, (String) this.pageSegments[slot].elementAt(this.currentPage[slot] * this.linesPerPage[slot] + line), this.areaX[slot] + (this.areaWidth[slot] - GameUtil.bitmapFont.measureText(canvas, (String) this.pageSegments[slot].elementAt(this.currentPage[slot] * this.linesPerPage[slot] + line))) / 2, this.areaY[slot] + GameUtil.bitmapFont.getLineHeight(canvas) * line, 20, null);
								break;
							case 3:
								GameUtil.bitmapFont.drawOutlined(canvas, (String) this.pageSegments[slot].elementAt(this.currentPage[slot] * this.linesPerPage[slot] + line), this.areaX[slot] + (this.areaWidth[slot] - GameUtil.bitmapFont.measureText(canvas, (String) this.pageSegments[slot].elementAt(this.currentPage[slot] * this.linesPerPage[slot] + line))) / 2, this.areaY[slot] + GameUtil.bitmapFont.getLineHeight(canvas) * line, 20, new int[] { this.pageColorR[slot], this.pageColorG[slot], this.pageColorB[slot] }, new int[] { this.pageShadowR[slot], this.pageShadowG[slot], this.pageShadowB[slot] });
								break;
							case 4:
								GameUtil.bitmapFont.drawVerticalGradientOutlined(canvas, (String) this.pageSegments[slot].elementAt(this.currentPage[slot] * this.linesPerPage[slot] + line), this.areaX[slot] + (this.areaWidth[slot] - GameUtil.bitmapFont.measureText(canvas, (String) this.pageSegments[slot].elementAt(this.currentPage[slot] * this.linesPerPage[slot] + line))) / 2, this.areaY[slot] + GameUtil.bitmapFont.getLineHeight(canvas) * line, 20, null, new int[] { this.pageShadowR[slot], this.pageShadowG[slot], this.pageShadowB[slot] });
								break;
							case 5:
								GameUtil.bitmapFont.drawHorizontalGradientOutlined(canvas, (String) this.pageSegments[slot].elementAt(this.currentPage[slot] * this.linesPerPage[slot] + line), this.areaX[slot] + (this.areaWidth[slot] - GameUtil.bitmapFont.measureText(canvas, (String) this.pageSegments[slot].elementAt(this.currentPage[slot] * this.linesPerPage[slot] + line))) / 2, this.areaY[slot] + GameUtil.bitmapFont.getLineHeight(canvas) * line, 20, null, new int[] { this.pageShadowR[slot], this.pageShadowG[slot], this.pageShadowB[slot] });
							default:
								break;
						}
					} else {
						switch (this.mode) {
							case 0:
								GameUtil.bitmapFont.drawString(canvas, (String) this.pageSegments[slot].elementAt(this.currentPage[slot] * this.linesPerPage[slot] + line), this.areaX[slot], this.areaY[slot] + GameUtil.bitmapFont.getLineHeight(canvas) * line, 20);
								break;
							case 1:
								GameUtil.bitmapFont.drawVerticalGradient(canvas, (String) this.pageSegments[slot].elementAt(this.currentPage[slot] * this.linesPerPage[slot] + line), this.areaX[slot], this.areaY[slot] + GameUtil.bitmapFont.getLineHeight(canvas) * line, 20, null);
								break;
							case 2:
								GameUtil.bitmapFont.drawHorizontalGradient(canvas, (String) this.pageSegments[slot].elementAt(this.currentPage[slot] * this.linesPerPage[slot] + line), this.areaX[slot], this.areaY[slot] + GameUtil.bitmapFont.getLineHeight(canvas) * line, 20, null);
								break;
							case 3:
								GameUtil.bitmapFont.drawOutlined(canvas, (String) this.pageSegments[slot].elementAt(this.currentPage[slot] * this.linesPerPage[slot] + line), this.areaX[slot], this.areaY[slot] + GameUtil.bitmapFont.getLineHeight(canvas) * line, 20, new int[] { this.pageColorR[slot], this.pageColorG[slot], this.pageColorB[slot] }, new int[] { this.pageShadowR[slot], this.pageShadowG[slot], this.pageShadowB[slot] });
								break;
							case 4:
								GameUtil.bitmapFont.drawVerticalGradientOutlined(canvas, (String) this.pageSegments[slot].elementAt(this.currentPage[slot] * this.linesPerPage[slot] + line), this.areaX[slot], this.areaY[slot] + GameUtil.bitmapFont.getLineHeight(canvas) * line, 20, null, new int[] { this.pageShadowR[slot], this.pageShadowG[slot], this.pageShadowB[slot] });
								break;
							case 5:
								GameUtil.bitmapFont.drawHorizontalGradientOutlined(canvas, (String) this.pageSegments[slot].elementAt(this.currentPage[slot] * this.linesPerPage[slot] + line), this.areaX[slot], this.areaY[slot] + GameUtil.bitmapFont.getLineHeight(canvas) * line, 20, null, new int[] { this.pageShadowR[slot], this.pageShadowG[slot], this.pageShadowB[slot] });
						}
					}
				}
			}
		}

		if (showScrollbar && this.pageCount[slot] > 1) {
			canvas.setColor(this.trackColor[0], this.trackColor[1], this.trackColor[2]);
			// The thumb is areaHeight/pageCount tall plus the division remainder and moves down by
			// that share per page. With a 40 px area and 3 pages it is 14 px tall and sits at
			// offsets 0, 13 and 26, so the last page's thumb ends exactly at the bottom.
			canvas.fillRect(this.areaX[slot] + this.areaWidth[slot], this.areaY[slot] + this.currentPage[slot] * this.areaHeight[slot] / this.pageCount[slot], this.scrollbarWidth, this.areaHeight[slot] / this.pageCount[slot] + this.areaHeight[slot] % this.pageCount[slot]);
			canvas.setColor(this.borderColor[0], this.borderColor[1], this.borderColor[2]);
			// The outline is drawn after the thumb, so it covers the whole track including the
			// thumb's edges.
			canvas.drawRect(this.areaX[slot] + this.areaWidth[slot], this.areaY[slot], this.scrollbarWidth, this.areaHeight[slot]);
		}

	}

	/**
	 * Draws into slot 0 of the vertically scrolling box in plain style.
	 */
	public final void showSegment(Graphics canvas, String text, int x, int y, int width, int height, int flags) {
		this.mode = 0;
		this.drawSegment(canvas, text, x, y, width, height, 0);
	}

	public final void showPagedSegment(Graphics canvas, String text, int x, int y, int width, int height, int flags, int slot) {
		this.mode = 0;
		this.drawPagedSegment(canvas, text, 5, y, width, height, 1, 0);
	}

	/**
	 * Stores the outline colours in slot 0, the slot drawSegment reads in mode 3, then draws that
	 * box.
	 */
	public final void showColoredSegment(Graphics canvas, String text, int x, int y, int width, int height, int[] textColor, int[] shadowColor, int flags) {
		this.mode = 3;
		this.segColorR[0] = textColor[0];
		this.segColorG[0] = textColor[1];
		this.segColorB[0] = textColor[2];
		this.segShadowR[0] = shadowColor[0];
		this.segShadowG[0] = shadowColor[1];
		this.segShadowB[0] = shadowColor[2];
		this.drawSegment(canvas, text, x, y, width, height, 0);
	}

	/**
	 * Colours are stored per slot before drawing, because mode 3 reads them from that slot's
	 * entries on every draw.
	 */
	public final void showColoredPagedSegment(Graphics canvas, String text, int x, int y, int width, int height, int[] textColor, int[] shadowColor, int flags, int slot) {
		this.mode = 3;
		this.pageColorR[slot] = textColor[0];
		this.pageColorG[slot] = textColor[1];
		this.pageColorB[slot] = textColor[2];
		this.pageShadowR[slot] = shadowColor[0];
		this.pageShadowG[slot] = shadowColor[1];
		this.pageShadowB[slot] = shadowColor[2];
		this.drawPagedSegment(canvas, text, x, y, width, height, flags, slot);
	}

	public final void showScrollingColoredText(Graphics canvas, String text, int x, int y, int width, int[] textColor, int[] shadowColor, int flags, int slot) {
		this.mode = 3;
		this.textColorR[0] = textColor[0];
		this.textColorG[0] = textColor[1];
		this.textColorB[0] = textColor[2];
		this.shadowColorR[0] = shadowColor[0];
		this.shadowColorG[0] = shadowColor[1];
		this.shadowColorB[0] = shadowColor[2];
		// The marquee is re-measured and restarted only when the trimmed text or the width
		// changes; the stored position is fixed at 1, 1.
		if (!this.curText[0].trim().equals(text.trim()) || this.textX[0] != 1 || this.textY[0] != 1 || this.boxWidth[0] != width) {
			this.curText[0] = text.trim();
			this.textX[0] = 1;
			this.textY[0] = 1;
			this.boxWidth[0] = width;
			this.lineHeight[0] = GameUtil.bitmapFont.getLineHeight(canvas);
			// Starting at minus the box width puts the text's left edge at the box's right edge,
			// so it slides in from the right.
			this.scrollOffset[0] = -this.boxWidth[0];
			this.lastScrollTime[0] = System.currentTimeMillis();
			this.textPixelWidth[0] = GameUtil.bitmapFont.measureText(canvas, this.curText[0]);
			// Text that fits is not scrolled; it is instead centred at 1 plus half the box width
			// minus half the text width.
			if (this.textPixelWidth[0] > this.boxWidth[0]) {
				this.needsScroll[0] = true;
			} else {
				this.needsScroll[0] = false;
			}
		}

		if (this.needsScroll[0]) {
			// With scrollDelay at 0, each call moves the text scrollStep pixels, so the speed
			// follows the call rate. Once the offset reaches the text width, the text has left the
			// left edge and restarts from the right. For a 100 px box and 250 px text, the offset
			// runs -100, -97, and so on up to 251 before wrapping.
			if (this.scrollDelay[0] == 0) {
				this.scrollOffset[0] += this.scrollStep;
				if (this.scrollOffset[0] >= this.textPixelWidth[0]) {
					this.scrollOffset[0] = -this.boxWidth[0];
				}
			} else {
				this.scrollTimeNow[0] = System.currentTimeMillis();
				if (this.scrollTimeNow[0] - this.lastScrollTime[0] >= this.scrollDelay[0]) {
					this.lastScrollTime[0] = this.scrollTimeNow[0];
					this.scrollOffset[0] += this.scrollStep;
					if (this.scrollOffset[0] >= this.textPixelWidth[0]) {
						this.scrollOffset[0] = -this.boxWidth[0];
					}
				}
			}
		}

		// The clip is one line tall plus a pixel above and below, which hides the text outside the
		// box while it slides; it is reset to the full screen at the end.
		canvas.setClip(this.textX[0] - 1, this.textY[0] - 1, this.boxWidth[0] + 2, this.lineHeight[0] + 2);
		switch (this.mode) {
			case 0:
				if (this.needsScroll[0])
					GameUtil.bitmapFont.drawString(canvas, this.curText[0], this.textX[0] - this.scrollOffset[0], this.textY[0], 20);
				else
					GameUtil.bitmapFont.drawString(canvas, this.curText[0], this.textX[0] + this.boxWidth[0] / 2 - this.textPixelWidth[0] / 2, this.textY[0], 20);
				break;
			case 1:
				if (this.needsScroll[0])
					GameUtil.bitmapFont.drawVerticalGradient(canvas, this.curText[0], this.textX[0] - this.scrollOffset[0], this.textY[0], 20, null);
				else
					GameUtil.bitmapFont.drawVerticalGradient(canvas, this.curText[0], this.textX[0] + this.boxWidth[0] / 2 - this.textPixelWidth[0] / 2, this.textY[0], 20, null);
				break;
			case 2:
				if (this.needsScroll[0])
					GameUtil.bitmapFont.drawHorizontalGradient(canvas, this.curText[0], this.textX[0] - this.scrollOffset[0], this.textY[0], 20, null);
				else
					GameUtil.bitmapFont.drawHorizontalGradient(canvas, this.curText[0], this.textX[0] + this.boxWidth[0] / 2 - this.textPixelWidth[0] / 2, this.textY[0], 20, null);
				break;
			case 3:
				if (this.needsScroll[0])
					GameUtil.bitmapFont.drawOutlined(canvas, this.curText[0], this.textX[0] - this.scrollOffset[0], this.textY[0], 20, new int[]{this.textColorR[0], this.textColorG[0], this.textColorB[0]}, new int[]{this.shadowColorR[0], this.shadowColorG[0], this.shadowColorB[0]});
				else
					GameUtil.bitmapFont.drawOutlined(canvas, this.curText[0], this.textX[0] + this.boxWidth[0] / 2 - this.textPixelWidth[0] / 2, this.textY[0], 20, new int[]{this.textColorR[0], this.textColorG[0], this.textColorB[0]}, new int[]{this.shadowColorR[0], this.shadowColorG[0], this.shadowColorB[0]});
				break;
			case 4:
				if (this.needsScroll[0])
					GameUtil.bitmapFont.drawVerticalGradientOutlined(canvas, this.curText[0], this.textX[0] - this.scrollOffset[0], this.textY[0], 20, null, new int[]{this.shadowColorR[0], this.shadowColorG[0], this.shadowColorB[0]});
				else
					GameUtil.bitmapFont.drawVerticalGradientOutlined(canvas, this.curText[0], this.textX[0] + this.boxWidth[0] / 2 - this.textPixelWidth[0] / 2, this.textY[0], 20, null, new int[]{this.shadowColorR[0], this.shadowColorG[0], this.shadowColorB[0]});
				break;
			case 5:
				if (this.needsScroll[0])
					GameUtil.bitmapFont.drawHorizontalGradientOutlined(canvas, this.curText[0], this.textX[0] - this.scrollOffset[0], this.textY[0], 20, null, new int[]{this.shadowColorR[0], this.shadowColorG[0], this.shadowColorB[0]});
				else
					GameUtil.bitmapFont.drawHorizontalGradientOutlined(canvas, this.curText[0], this.textX[0] + this.boxWidth[0] / 2 - this.textPixelWidth[0] / 2, this.textY[0], 20, null, new int[]{this.shadowColorR[0], this.shadowColorG[0], this.shadowColorB[0]});
		}

		canvas.setClip(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
	}

	/**
	 * Splits source at each occurrence of target and joins the pieces with replacement. For
	 * example, (a-b-, -, +) gives the pieces a, b and an empty last piece, so a+b+. Matches are
	 * found left to right without overlap.
	 */
	public final String replaceAll(String source, String target, String replacement) {
		Vector parts;
		for (parts = new Vector(); source.indexOf(target) != -1; source = source.substring(source.indexOf(target) + target.length())) {
			parts.addElement(source.substring(0, source.indexOf(target)));
		}

		parts.addElement(source);
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < parts.size(); ++i) {
			buffer.append(parts.elementAt(i));
			if (i != parts.size() - 1) {
				buffer.append(replacement);
			}
		}

		return buffer.toString();
	}

	/**
	 * Moves the page by delta and wraps. Going past the last page returns to page 0 and returns
	 * true; going below 0 jumps to the last page, or to 0 when there are no pages, and returns
	 * false.
	 */
	public final boolean advancePage(int slot, int delta) {
		int wrapped = 0;
		this.currentPage[0] += delta;
		if (this.currentPage[0] >= this.pageCount[0]) {
			this.currentPage[0] = 0;
			wrapped = 1;
		} else if (this.currentPage[0] < 0) {
			if (this.pageCount[0] - 1 >= 0) {
				this.currentPage[0] = this.pageCount[0] - 1;
			} else {
				this.currentPage[0] = 0;
			}
		}

		return wrapped != 0;
	}

	/**
	 * Returns the current page, page count, lines per page and total wrapped lines, in that order,
	 * for the slot's paged box.
	 */
	public final int[] getPageInfo(int slot) {
		return new int[]{this.currentPage[slot], this.pageCount[slot], this.linesPerPage[slot], this.pageSegments[slot].size()};
	}
}
