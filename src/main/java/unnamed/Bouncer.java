/*
 * A short-lived sprite that moves diagonally and bounces off the screen edges. The constructor
 * picks a random kind, direction and pace. Each draw call both renders the sprite and moves it, so
 * its speed depends on how often draw runs. Once the lifetime has passed, the next edge crossing
 * removes it from gameScene.pickups. getBounds gives a square box centred on the current position.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;
import com.compat.midp.ui.Graphics;

public final class Bouncer {
   /**
    * Used as an index into ImageCache.idsFrom245 in draw. The two tables in this class only supply
    * values 0 to 10.
    */
   public int kind;
   private int[] position = new int[2];
   private long startTime;
   private int lifetime = 8000;
   private long lastStepTime;
   private int frameIndex;
   private int frameInterval = 500;
   private int[] frames = new int[]{0, 1};
   /**
    * 0 moves toward smaller coordinates and 1 toward larger ones. draw flips the value at each
    * screen edge.
    */
   private int directionY = 0;
   private int directionX = 0;
   /**
    * Extra pixels per move on top of speed, chosen once per instance, so each bouncer keeps its
    * own pace.
    */
   private int step;
   private boolean expired = false;
   private int[][] bounds = new int[1][4];
   private int size;
   private int speed = 2;
   private static int[] rareKinds = new int[]{3, 4, 5, 6, 7, 8, 9, 10};
   private static int[] commonKinds = new int[]{0, 1, 2};

   public Bouncer(int x, int y) {
      this.size = 20;
      this.position[0] = x;
      this.position[1] = y;
      // one time in ten the kind comes from the rarer table
      if (GameUtil.randomIndex(10) == 9) {
         this.kind = rareKinds[GameUtil.randomIndex(rareKinds.length)];
      } else {
         this.kind = commonKinds[GameUtil.randomIndex(commonKinds.length)];
      }

      this.directionY = GameUtil.randomIndex(2);
      this.directionX = GameUtil.randomIndex(2);
      // The box's width and height are fixed at size here; getBounds only refreshes the corner.
      this.bounds[0][2] = this.size;
      this.bounds[0][3] = this.size;
      this.step = GameUtil.randomIndex(3);
      this.startTime = GameUtil.startTime;
   }

   public final void removeSelf() {
      BF_MIDlet.instance.gameScene.pickups.removeElement(this);
   }

   public final void draw(Graphics g) {
      // The background tile cycles frames 0 and 1, switching once at least frameInterval ms of
      // GameUtil.startTime have passed.
      GameUtil.iconLoader.drawTileRow(g, ImageCache.images[244], this.position[0], this.position[1], this.frames[this.frameIndex], 2, 3);
      if (GameUtil.startTime - this.lastStepTime >= this.frameInterval) {
         this.lastStepTime = GameUtil.startTime;
         ++this.frameIndex;
         if (this.frameIndex >= this.frames.length) {
            this.frameIndex = 0;
         }
      }

      IconLoader.draw(g, ImageCache.images[ImageCache.idsFrom245[this.kind]], this.position[0], this.position[1], 3);
      if (this.directionY == 0) {
         // The position is not pulled back inside the screen when it crosses an edge; the flipped
         // direction carries it back on the next call.
         this.position[1] -= this.speed + this.step;
         if (this.position[1] < 0) {
            this.directionY = 1;
            if (this.expired) {
               this.removeSelf();
            }
         }
      } else {
         this.position[1] += this.speed + this.step;
         if (this.position[1] >= Screen.screenHeight) {
            this.directionY = 0;
            if (this.expired) {
               this.removeSelf();
            }
         }
      }

      if (this.directionX == 0) {
         this.position[0] -= this.speed + this.step;
         if (this.position[0] < 0) {
            this.directionX = 1;
            if (this.expired) {
               this.removeSelf();
            }
         }
      } else {
         this.position[0] += this.speed + this.step;
         if (this.position[0] >= Screen.screenWidth) {
            this.directionX = 0;
            if (this.expired) {
               this.removeSelf();
            }
         }
      }

      // once the lifetime is over, the next wall hit removes it
      if (GameUtil.startTime - this.startTime >= this.lifetime) {
         this.expired = true;
      }

   }

   public final int[][] getBounds() {
      // Converts the centre to the top-left corner: with size 20 and position (100, 50) the box is
      // (90, 40, 20, 20). The same array is returned each time and is overwritten by the next
      // call.
      this.bounds[0][0] = this.position[0] - this.size / 2;
      this.bounds[0][1] = this.position[1] - this.size / 2;
      return this.bounds;
   }
}
