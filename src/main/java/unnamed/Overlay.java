/*
 * Draws two screen-wide effects and answers off-screen tests. startFade copies the engine's
 * current image into a shared snapshot. draw then plays fadeSequence over that snapshot, one entry
 * every frameDelay ms, and switches itself off after the last entry. showText starts a timed
 * message, which drawText renders inside a frame that opens over a few calls before the text
 * appears. Both effects keep their progress in fields, so draw and drawText must be called each
 * frame for them to advance and end.
 */
package unnamed;

import com.compat.midp.ui.Graphics;
import com.compat.midp.ui.Image;

public final class Overlay {
   /**
    * The constructor also assigns instance, so the most recently built Overlay is the one reached
    * through it.
    */
   public static Overlay instance = new Overlay();
   private int[] savedClip;
   private int offsetX;
   private long textStartTime;
   private boolean fadeActive;
   private boolean textShowing;
   private int marginX;
   private int marginY;
   private int[][] textBoxFrames;
   private int tileCols;
   private String text;
   private int textDuration;
   private int frameIndex;
   private int frameDelay;
   private int[] fadeSequence;
   /**
    * Static, so every Overlay shares one snapshot.
    */
   private static Image snapshot;
   private int tileRows;
   private int tileWidth;
   private int tileHeight;
   private long lastFrameTime;
   private int textStep;
   private long textStepTime;

   public Overlay() {
      this.offsetX = 0;
      this.marginX = 50;
      this.marginY = 30;
      this.fadeActive = false;
      this.text = "";
      this.textDuration = 1500;
      this.frameDelay = 20;
      // The snapshot is drawn while frameIndex is at most length / 2 = 1. The last of the three
      // steps therefore shows only the tiled pattern.
      this.fadeSequence = new int[]{1, -1, 1};
      this.savedClip = new int[4];
      // Inset of the text frame for each opening step, as {x inset, y inset}. The last row is
      // zero, which gives the full-size box.
      this.textBoxFrames = new int[][]{new int[]{50, 10}, new int[]{30, 6}, new int[]{10, 2}, new int[2]};
      instance = this;
   }

   public final void startFade() {
      this.fadeActive = true;
      // The snapshot is made again when the width or the height differs, or if none exists yet.
      if (snapshot == null || GameEngine.getImage().getWidth() != snapshot.getWidth() || GameEngine.getImage().getHeight() != snapshot.getHeight()) {
         snapshot = Image.createImage(GameEngine.getImage().getWidth(), GameEngine.getImage().getHeight());
      }

      // lastFrameTime is not reset here, so the first step can advance on the very next draw.
      snapshot.getGraphics().drawImage(GameEngine.getImage(), 0, 0, 20);
      this.frameIndex = 0;
   }

   public final void draw(Graphics g) {
      if (this.fadeActive) {
         if (this.frameIndex <= this.fadeSequence.length / 2) {
            IconLoader.draw(g, snapshot, Screen.screenWidth / 2, Screen.screenHeight / 2, 3);
         }

         g.setClip(0, 0, Screen.screenWidth, Screen.screenHeight);
         // -1 fills the screen black, other values tile the pattern that many times
         if (this.fadeSequence[this.frameIndex] == -1) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
         } else {
            this.drawTiles(g, this.fadeSequence[this.frameIndex], 0, 0, Screen.screenWidth, Screen.screenHeight);
         }

         // The step advances only on calls made at least frameDelay ms apart. After the third step
         // the fade clears fadeActive.
         if (GameUtil.startTime - this.lastFrameTime >= (long)this.frameDelay) {
            this.lastFrameTime = GameUtil.startTime;
            ++this.frameIndex;
            if (this.frameIndex >= this.fadeSequence.length) {
               this.frameIndex = 0;
               this.fadeActive = false;
            }
         }

      }
   }

   public final void drawTiles(Graphics g, int count, int x, int y, int width, int height) {
      for (int i = 0; i < count; ++i) {
         // Repeats the full tiling pass count times over the same area.
         this.tileImage(g, ImageCache.images[31], 0, y, width, height);
      }

   }

   /**
    * Covers the area with copies of the image, clipped to the area, then restores the caller's
    * clip. Tile counts round up: a 240-wide area with 32-wide tiles needs 7 full columns plus one
    * partial, 8 in all. The tile fields are scratch state overwritten on each call.
    */
   public final void tileImage(Graphics g, Image image, int x, int y, int width, int height) {
      this.savedClip[0] = g.getClipX();
      this.savedClip[1] = g.getClipY();
      this.savedClip[2] = g.getClipWidth();
      this.savedClip[3] = g.getClipHeight();
      g.setClip(x, y, width, height);
      this.tileWidth = image.getWidth();
      this.tileHeight = image.getHeight();
      this.tileCols = width / this.tileWidth;
      this.tileRows = height / this.tileHeight;
      if (width % this.tileWidth != 0) {
         ++this.tileCols;
      }

      if (height % this.tileHeight != 0) {
         ++this.tileRows;
      }

      for (int row = 0; row < this.tileRows; ++row) {
         for (int col = 0; col < this.tileCols; ++col) {
            IconLoader.draw(g, image, this.tileWidth * col + x, this.tileHeight * row + y, 20);
         }
      }

      g.setClip(this.savedClip[0], this.savedClip[1], this.savedClip[2], this.savedClip[3]);
   }

   public final void showText(String text) {
      // An empty string is ignored and leaves any current message running.
      if (!text.equals("")) {
         this.textShowing = true;
         this.text = text;
         this.textStartTime = GameUtil.startTime;
         // longer texts stay on screen longer
         if (this.text.length() < 10) {
            this.textDuration = 1500;
         } else {
            // A 30-character text stays 1500 + 20 * 50 = 2500 ms.
            this.textDuration = 1500 + (this.text.length() - 10) * 50;
         }

         // Resetting the step replays the box-opening animation for every new text.
         this.textStep = 0;
      }
   }

   public final void drawText(Graphics g) {
      if (this.textShowing) {
         int textOffsetY;
         // The step is raised before the frame is drawn, so row 0 of textBoxFrames is never used.
         // The first three calls draw insets {30,6}, {10,2} and {0,0} with the text pushed down by
         // screenHeight. The text shows from the fourth call, provided the clock has not gone
         // back.
         if (this.textStep < this.textBoxFrames.length - 1) {
            if (GameUtil.startTime - this.textStepTime >= 0L) {
               this.textStepTime = GameUtil.startTime;
               ++this.textStep;
            }

            // keep the text off screen while the box is still opening
            textOffsetY = Screen.screenHeight;
         } else {
            textOffsetY = 0;
         }

         BorderRenderer frameRenderer = GameUtil.borderRenderer;
         Image frameImage = ImageCache.images[85];
         int[] background = GameConstants.backgroundColor;
         int[][] palette = GameConstants.paletteColors;
         int boxX = Screen.offsetX + 10;
         int frameX = this.textBoxFrames[this.textStep][0] + boxX;
         int boxY = Screen.offsetY + 120;
         // The frame width is 220 less twice the x inset. The height is the line height times one
         // more than getPageInfo(4)[3], less twice the y inset.
         frameRenderer.drawFrame(g, frameImage, background, palette, frameX, this.textBoxFrames[this.textStep][1] + boxY, 220 - (this.textBoxFrames[this.textStep][0] << 1),
               GameUtil.bitmapFont.getLineHeight(g) * (GameUtil.textPager.getPageInfo(4)[3] + 1) - (this.textBoxFrames[this.textStep][1] << 1), 0);
         TextPager pager = GameUtil.textPager;
         int textX = Screen.offsetX + 10;
         int textY = Screen.offsetY + 120 + textOffsetY;
         pager.showColoredPagedSegment(g, this.text, textX, GameUtil.bitmapFont.getLineHeight(g) / 2 + textY, 220, GameUtil.bitmapFont.getLineHeight(g) * 5, GameConstants.glowColor, GameConstants.borderColor, 1, 4);
         // After the duration the message is cleared, so drawText draws nothing until showText is
         // called again.
         if (GameUtil.startTime - this.textStartTime >= (long)this.textDuration) {
            this.textShowing = false;
            this.text = "";
         }

      }
   }

   public final boolean isOffscreenX(int x) {
      // True only beyond a 50-pixel margin. With a 240-wide screen, x = 291 and x = -51 are off
      // screen, while 290 and -50 are not.
      return Screen.screenWidth + this.marginX < x || x < -this.marginX;
   }

   public final boolean isOffscreenY(int y) {
      return Screen.screenHeight + this.marginY < y || y < -this.marginY;
   }
}
