/*
 * Simulates one hostile projectile group: each instance holds one or more moving points, draws
 * them, moves them on a rate-limited tick, and keeps a matching hitbox row per point. The
 * constructor sizes the hitboxes from kind and variant. Every call to render then both draws and
 * advances the pattern, and the first call also runs per-instance setup such as copying the spawn
 * point or computing an aimed path. Collision code reads the rows through getBoxes and reports
 * contact through onHit, whose flag render then honours by no longer drawing that point. The
 * instance takes itself out of gameScene.enemyShots once its points have left the screen or its
 * sequence ends.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;
import com.compat.midp.ui.Graphics;

import java.lang.reflect.Array;

public final class Enemy {
   /**
    * Chooses the behaviour in both initBoxes and render. For 0, variant selects one of seven
    * spread patterns. For 1 and 2 it is a single point moving straight left, and for 3 an aimed
    * path. For 4 it is a screen-wide sequence of phases, and for 5 an aimed shot that spawns a
    * kind 0 variant 4 burst when it arrives.
    */
   public int kind;
   private int tileG;
   private int intervalMs = 20;
   /**
    * Spawn point as x, y. Most kinds copy it into their point rows on the first render and never
    * move it; kind 4 draws and places its box from it on every frame.
    */
   private int[] position = new int[2];
   private int[][] trajectoryG;
   private long lastTickTime;
   private int variant;
   // one row per hitbox: x, y, width, height, hit flag
   private int[][] boxes;
   private int tileA;
   private int tileE;
   private int stepA = 4;
   private int ringStep;
   /**
    * Width and height per kind 0 to 4, copied into box columns 2 and 3 by initBoxes. Kind 5 has no
    * row here, so its box keeps a zero size.
    */
   private int[][] spriteSizes = new int[][]{{10, 7}, {22, 4}, {30, 10}, {15, 15}, {Screen.screenWidth, 20}};
   private int stepB = 2;
   private int stepC;
   private int[][] trajectoryB;
   private int[][] trajectoryC;
   /**
    * Variant 5 of kind 0 lets row i start moving once radialTicks reaches delayFactor * i. With 2,
    * row 0 moves on the first tick and row 14 waits for the 28th.
    */
   private int delayFactor;
   private int stepD;
   /**
    * Pixels moved left per tick by kind 2, indexed by variant. Variant 2, for example, moves 8.
    */
   private int[] speeds;
   private int[][] trajectoryF;
   /**
    * Variant 6 of kind 0 holds rows 4 to 7 until circleTicks reaches this value. Rows 0 to 3 have
    * a threshold of 0 because i / 4 is 0 for them.
    */
   private int ringDelay;
   private int[][] trajectoryE;
   private int tileF;
   private int radialTicks;
   private int radialStep;
   private int[][] trajectoryD;
   private int spiralStep;
   private int lineStep;
   /**
    * Point rows as x, y, one per projectile. Row i of each trajectory array is paired with row i
    * of boxes, so both must have the same row count.
    */
   private int[][] trajectoryA;
   /**
    * Lets each render branch do its setup on the first call. It is cleared only after the whole
    * switch, so every branch sees it as true for that call.
    */
   private boolean firstUpdate = true;
   private int tileC;
   private int tileD;
   /**
    * Tile index drawn by kind 4 at each phase. Its length of 9 sets how many phases run before the
    * instance removes itself.
    */
   private int[] animFrames;
   private int cycleOffset;
   private int tileB;
   private int circleTicks;
   private int waypointIndex;
   private int pathStepB;
   private int pathIndex;
   private int pathStep;
   private int stepSpeed = 4;
   private int flashInterval;
   private int[][] pathPoints;
   private int tilePath;
   private int repeatCount;
   private int[][] trajectoryH;
   /**
    * Only the length of 13 is used, as the cycle length of frameIndex for kind 3.
    */
   private int[] frameDurations;
   private int waypointStep;
   private int[][] pathPointsB;
   private int[][] pathPointsC;
   private int frameDelay;
   private int frameIndex;
   private int frameInterval;
   private int phase;
   private long lastFrameTime;
   private long lastFlashTime;
   /**
    * Tile per step of the kind 5 flash cycle, indexed by flashIndex.
    */
   private int[] flashFrames;
   private int flashIndex;
   private int pathIndexB;

   /**
    * Fields with initialisers are set before this body runs. The body sets the array sizes and
    * constants that the render branches rely on, for example the 15 rows of trajectoryE that match
    * variant 5's 15 boxes.
    */
   public Enemy(int kind, int variant, int x, int y) {
      this.trajectoryA = (int[][])Array.newInstance(int.class, new int[]{1, 2});
      this.trajectoryB = (int[][])Array.newInstance(int.class, new int[]{3, 2});
      this.stepC = 3;
      this.stepD = 2;
      this.trajectoryC = (int[][])Array.newInstance(int.class, new int[]{5, 2});
      this.pathStep = 3;
      this.spiralStep = 3;
      this.trajectoryD = (int[][])Array.newInstance(int.class, new int[]{8, 2});
      this.radialStep = 3;
      this.trajectoryE = (int[][])Array.newInstance(int.class, new int[]{15, 2});
      this.delayFactor = 2;
      this.ringStep = 3;
      this.trajectoryF = (int[][])Array.newInstance(int.class, new int[]{8, 2});
      this.ringDelay = 10;
      this.lineStep = 4;
      this.trajectoryG = (int[][])Array.newInstance(int.class, new int[]{1, 2});
      this.speeds = new int[]{7, 6, 8, 7, 5};
      this.trajectoryH = (int[][])Array.newInstance(int.class, new int[]{1, 2});
      this.pathStepB = 5;
      this.frameDurations = new int[]{5, 4, 3, 2, 1, 0, 1, 2, 3, 4, 5, 6, 7};
      this.frameDelay = 5;
      this.frameInterval = 20;
      this.animFrames = new int[]{6, 3, 4, 5, 4, 3, 2, 1, 0};
      this.cycleOffset = 0;
      this.waypointStep = 5;
      this.flashFrames = new int[]{0, 1, 1, 0, 0, 1};
      this.flashInterval = 50;
      this.kind = kind;
      this.variant = variant;
      this.position[0] = x;
      this.position[1] = y;
      // Must come after kind and variant are stored, because the box count and size depend on
      // both.
      this.initBoxes();
   }

   // Line from the position to the target, continued by mirroring it past the target point.
   private int[][] buildPath() {
      // The aim position is read once per call. Callers run this only on the first render, so the
      // path stays fixed even if the aim point later moves.
      int[] target = BF_MIDlet.instance.gameScene.player.getAimPosition();
      short[][] line = Geometry.bresenhamLine(this.position[0], this.position[1], target[0], target[1]);
      // A line of n points gives n original points plus n - 1 mirrored ones. For example, 3 points
      // become 5. A single-point line gives a path of just that point.
      int[][] points = new int[(line.length << 1) - 1][];

      for(int i = 0; i < points.length; ++i) {
         if (i < line.length) {
            points[i] = new int[]{line[i][0], line[i][1]};
         } else {
            // Mirrors earlier line points through the last one. For the line (0,0),(1,0),(2,0): i
            // = 3 uses line[1] and gives 2*2 - 1 = 3, and i = 4 uses line[0] and gives 4 - 0 = 4.
            // The path therefore continues to twice the distance from the start.
            points[i] = new int[]{2 * line[line.length - 1][0] - line[line.length - (i - line.length) - 2][0], 2 * line[line.length - 1][1] - line[line.length - (i - line.length) - 2][1]};
         }
      }

      return points;
   }

   /**
    * Rate limiter shared by every movement branch through lastTickTime. It returns true at most
    * once per interval and restarts the interval only when it does. Time comes from
    * GameUtil.startTime, not the system clock.
    */
   private boolean elapsed(int intervalMs) {
      boolean fired;
      if (GameUtil.startTime - this.lastTickTime >= intervalMs) {
         this.lastTickTime = GameUtil.startTime;
         fired = true;
      } else {
         fired = false;
      }

      return fired;
   }

   /**
    * Column 4 of each row is the hit flag. It starts at 0 because new int arrays are zero-filled.
    * For kind 0, the row count per variant matches the row count of the trajectory array that
    * variant moves.
    */
   private void initBoxes() {
      switch(this.kind) {
      case 0:
         switch(this.variant) {
         case 0:
            this.boxes = (int[][])Array.newInstance(int.class, new int[]{1, 5});
            break;
         case 1:
            this.boxes = (int[][])Array.newInstance(int.class, new int[]{3, 5});
            break;
         case 2:
            this.boxes = (int[][])Array.newInstance(int.class, new int[]{5, 5});
            break;
         case 3:
            this.boxes = (int[][])Array.newInstance(int.class, new int[]{1, 5});
            break;
         case 4:
            this.boxes = (int[][])Array.newInstance(int.class, new int[]{8, 5});
            break;
         case 5:
            this.boxes = (int[][])Array.newInstance(int.class, new int[]{15, 5});
            break;
         case 6:
            this.boxes = (int[][])Array.newInstance(int.class, new int[]{8, 5});
         }

         // All kind 0 rows share the first sprite size, 10 by 7.
         for(int i = 0; i < this.boxes.length; ++i) {
            this.boxes[i][2] = this.spriteSizes[0][0];
            this.boxes[i][3] = this.spriteSizes[0][1];
         }
         break;
      case 1:
         this.boxes = (int[][])Array.newInstance(int.class, new int[]{1, 5});

         for(int i = 0; i < this.boxes.length; ++i) {
            this.boxes[i][2] = this.spriteSizes[1][0];
            this.boxes[i][3] = this.spriteSizes[1][1];
         }
         break;
      case 2:
         this.boxes = (int[][])Array.newInstance(int.class, new int[]{1, 5});

         for(int i = 0; i < this.boxes.length; ++i) {
            this.boxes[i][2] = this.spriteSizes[2][0];
            this.boxes[i][3] = this.spriteSizes[2][1];
         }
         break;
      case 3:
         this.boxes = (int[][])Array.newInstance(int.class, new int[]{1, 5});

         for(int i = 0; i < this.boxes.length; ++i) {
            this.boxes[i][2] = this.spriteSizes[3][0];
            this.boxes[i][3] = this.spriteSizes[3][1];
         }
         break;
      case 4:
         this.boxes = (int[][])Array.newInstance(int.class, new int[]{1, 5});

         // Kind 4's single box is as wide as the screen and 20 high.
         for(int i = 0; i < this.boxes.length; ++i) {
            this.boxes[i][2] = this.spriteSizes[4][0];
            this.boxes[i][3] = this.spriteSizes[4][1];
         }
         break;
      case 5:
         // Kind 5 gets one row but no size, so its width and height stay 0.
         this.boxes = (int[][])Array.newInstance(int.class, new int[]{1, 5});
      }

      // Places every box at the screen's bottom-right corner until render first positions it.
      for(int i = 0; i < this.boxes.length; ++i) {
         this.boxes[i][0] = Screen.screenWidth;
         this.boxes[i][1] = Screen.screenHeight;
      }

   }

   /**
    * Must run every frame, since it is the only place that advances motion, timers and removal.
    * Each branch first draws the unhit points and moves their boxes, then advances at most once
    * per intervalMs through elapsed.
    */
   public final void render(Graphics g) {
      boolean step = false;
      int i;
      int offscreen;
      switch(this.kind) {
      case 0:
         switch(this.variant) {
         case 0:
            if (this.firstUpdate) {
               this.tileA = GameUtil.randomIndex(3);

               for(i = 0; i < this.trajectoryA.length; ++i) {
                  this.trajectoryA[i][0] = this.position[0];
                  this.trajectoryA[i][1] = this.position[1];
               }
            }

            // The offscreen flag starts at 1 only on a tick that moves points. Any moved point
            // still inside both axes resets it to 0, so removal is decided only on move ticks,
            // once every point is out.
            step = this.elapsed(this.intervalMs);
            offscreen = step ? 1 : 0;

            for(i = 0; i < this.trajectoryA.length; ++i) {
               // A row that was hit is no longer drawn and its box stays where it was, but its
               // point keeps moving and still counts for the offscreen test.
               if (this.boxes[i][4] == 0) {
                  GameUtil.iconLoader.drawTileRow(g, ImageCache.images[176], this.trajectoryA[i][0], this.trajectoryA[i][1], this.tileA, 3, 3);
                  // Centres the box on the point: x minus half the width, and y minus half the
                  // height.
                  this.boxes[i][0] = this.trajectoryA[i][0] - this.boxes[i][2] / 2;
                  this.boxes[i][1] = this.trajectoryA[i][1] - this.boxes[i][3] / 2;
               }

               if (step) {
                  this.trajectoryA[i][0] -= this.stepSpeed;
                  if (!Overlay.instance.isOffscreenX(this.trajectoryA[i][0]) && !Overlay.instance.isOffscreenY(this.trajectoryA[i][1])) {
                     offscreen = 0;
                  }
               }
            }

            if (offscreen != 0) {
               this.remove();
            }
            break;
         case 1:
            if (this.firstUpdate) {
               this.tileB = GameUtil.randomIndex(3);

               for(i = 0; i < this.trajectoryB.length; ++i) {
                  this.trajectoryB[i][0] = this.position[0];
                  this.trajectoryB[i][1] = this.position[1];
               }
            }

            step = this.elapsed(this.intervalMs);
            offscreen = step ? 1 : 0;

            for(i = 0; i < this.trajectoryB.length; ++i) {
               if (this.boxes[i][4] == 0) {
                  GameUtil.iconLoader.drawTileRow(g, ImageCache.images[176], this.trajectoryB[i][0], this.trajectoryB[i][1], this.tileB, 3, 3);
                  this.boxes[i][0] = this.trajectoryB[i][0] - this.boxes[i][2] / 2;
                  this.boxes[i][1] = this.trajectoryB[i][1] - this.boxes[i][3] / 2;
               }

               if (step) {
                  // Every row first moves stepA (4) left. The onscreen test below sees that x
                  // before the row-specific changes that follow.
                  this.trajectoryB[i][0] -= this.stepA;
                  if (!Overlay.instance.isOffscreenX(this.trajectoryB[i][0]) && !Overlay.instance.isOffscreenY(this.trajectoryB[i][1])) {
                     offscreen = 0;
                  }

                  if (i == 0) {
                     // Rows 0 and 1 take back 1 pixel, for a net 3 left, and drift 2 up or down.
                     // Row 2 keeps going straight left at 4.
                     ++this.trajectoryB[i][0];
                     this.trajectoryB[i][1] -= this.stepB;
                  }

                  if (i == 1) {
                     ++this.trajectoryB[i][0];
                     this.trajectoryB[i][1] += this.stepB;
                  }
               }
            }

            if (offscreen != 0) {
               this.remove();
            }
            break;
         case 2:
            if (this.firstUpdate) {
               this.tileC = GameUtil.randomIndex(3);

               for(i = 0; i < this.trajectoryC.length; ++i) {
                  this.trajectoryC[i][0] = this.position[0];
                  this.trajectoryC[i][1] = this.position[1];
               }
            }

            step = this.elapsed(this.intervalMs);
            offscreen = step ? 1 : 0;

            for(i = 0; i < this.trajectoryC.length; ++i) {
               if (this.boxes[i][4] == 0) {
                  GameUtil.iconLoader.drawTileRow(g, ImageCache.images[176], this.trajectoryC[i][0], this.trajectoryC[i][1], this.tileC, 3, 3);
                  this.boxes[i][0] = this.trajectoryC[i][0] - this.boxes[i][2] / 2;
                  this.boxes[i][1] = this.trajectoryC[i][1] - this.boxes[i][3] / 2;
               }

               if (step) {
                  // Rows 0 and 1 net 2 left and 2 up or down. Rows 2 and 3 net 1 left and 2 * 20 /
                  // 12 = 3 up or down, using integer division. Row 4 goes straight left by 3.
                  this.trajectoryC[i][0] -= this.stepC;
                  if (!Overlay.instance.isOffscreenX(this.trajectoryC[i][0]) && !Overlay.instance.isOffscreenY(this.trajectoryC[i][1])) {
                     offscreen = 0;
                  }

                  if (i == 0) {
                     ++this.trajectoryC[i][0];
                     this.trajectoryC[i][1] -= this.stepD;
                  }

                  if (i == 1) {
                     ++this.trajectoryC[i][0];
                     this.trajectoryC[i][1] += this.stepD;
                  }

                  if (i == 2) {
                     this.trajectoryC[i][0] += 2;
                     this.trajectoryC[i][1] -= this.stepD * 20 / 12;
                  }

                  if (i == 3) {
                     this.trajectoryC[i][0] += 2;
                     this.trajectoryC[i][1] += this.stepD * 20 / 12;
                  }
               }
            }

            if (offscreen != 0) {
               this.remove();
            }
            break;
         case 3:
            if (this.firstUpdate) {
               this.tilePath = GameUtil.randomIndex(3);
               this.pathIndex = 0;
               this.pathPoints = this.buildPath();
            }

            // This pattern has a single point, drawn at the current index into the aimed path.
            if (this.boxes[0][4] == 0) {
               GameUtil.iconLoader.drawTileRow(g, ImageCache.images[176], this.pathPoints[this.pathIndex][0], this.pathPoints[this.pathIndex][1], this.tilePath, 3, 3);
               this.boxes[0][0] = this.pathPoints[this.pathIndex][0] - this.boxes[0][2] / 2;
               this.boxes[0][1] = this.pathPoints[this.pathIndex][1] - this.boxes[0][3] / 2;
            }

            if (this.elapsed(this.intervalMs)) {
               // Skips 3 path points per tick. When the index passes the end it is clamped to the
               // last point. That point is then pushed left by pathStep each tick while it is on
               // screen, and the instance is removed once it leaves.
               this.pathIndex += this.pathStep;
               if (this.pathIndex >= this.pathPoints.length) {
                  this.pathIndex = this.pathPoints.length - 1;
                  if (!Overlay.instance.isOffscreenX(this.pathPoints[this.pathIndex][0]) && !Overlay.instance.isOffscreenY(this.pathPoints[this.pathIndex][1])) {
                     this.pathPoints[this.pathIndex][0] -= this.pathStep;
                  } else {
                     this.remove();
                  }
               }
            }
            break;
         case 4:
            if (this.firstUpdate) {
               this.tileD = GameUtil.randomIndex(3);

               for(i = 0; i < this.trajectoryD.length; ++i) {
                  this.trajectoryD[i][0] = this.position[0];
                  this.trajectoryD[i][1] = this.position[1];
               }
            }

            step = this.elapsed(this.intervalMs);
            offscreen = step ? 1 : 0;

            for(i = 0; i < this.trajectoryD.length; ++i) {
               if (this.boxes[i][4] == 0) {
                  GameUtil.iconLoader.drawTileRow(g, ImageCache.images[176], this.trajectoryD[i][0], this.trajectoryD[i][1], this.tileD, 3, 3);
                  this.boxes[i][0] = this.trajectoryD[i][0] - this.boxes[i][2] / 2;
                  this.boxes[i][1] = this.trajectoryD[i][1] - this.boxes[i][3] / 2;
               }

               if (step) {
                  // All 8 rows start together. Rows 0 to 3 move along the axes by 3, and rows 4 to
                  // 7 move diagonally by 2 on each axis.
                  if (i == 0) {
                     this.trajectoryD[i][0] -= this.spiralStep;
                  }

                  if (i == 1) {
                     this.trajectoryD[i][0] += this.spiralStep;
                  }

                  if (i == 2) {
                     this.trajectoryD[i][1] -= this.spiralStep;
                  }

                  if (i == 3) {
                     this.trajectoryD[i][1] += this.spiralStep;
                  }

                  if (i == 4) {
                     this.trajectoryD[i][0] -= this.spiralStep - 1;
                     this.trajectoryD[i][1] -= this.spiralStep - 1;
                  }

                  if (i == 5) {
                     this.trajectoryD[i][0] += this.spiralStep - 1;
                     this.trajectoryD[i][1] -= this.spiralStep - 1;
                  }

                  if (i == 6) {
                     this.trajectoryD[i][0] -= this.spiralStep - 1;
                     this.trajectoryD[i][1] += this.spiralStep - 1;
                  }

                  if (i == 7) {
                     this.trajectoryD[i][0] += this.spiralStep - 1;
                     this.trajectoryD[i][1] += this.spiralStep - 1;
                  }

                  if (!Overlay.instance.isOffscreenX(this.trajectoryD[i][0]) && !Overlay.instance.isOffscreenY(this.trajectoryD[i][1])) {
                     offscreen = 0;
                  }
               }
            }

            if (offscreen != 0) {
               this.remove();
            }
            break;
         case 5:
            if (this.firstUpdate) {
               this.tileE = GameUtil.randomIndex(3);

               for(i = 0; i < this.trajectoryE.length; ++i) {
                  this.trajectoryE[i][0] = this.position[0];
                  this.trajectoryE[i][1] = this.position[1];
               }

               this.radialTicks = 0;
            }

            if (this.elapsed(this.intervalMs)) {
               step = true;
               ++this.radialTicks;
            }

            offscreen = step ? 1 : 0;

            for(i = 0; i < this.trajectoryE.length; ++i) {
               if (this.boxes[i][4] == 0) {
                  GameUtil.iconLoader.drawTileRow(g, ImageCache.images[176], this.trajectoryE[i][0], this.trajectoryE[i][1], this.tileE, 3, 3);
                  this.boxes[i][0] = this.trajectoryE[i][0] - this.boxes[i][2] / 2;
                  this.boxes[i][1] = this.trajectoryE[i][1] - this.boxes[i][3] / 2;
               }

               // Rows start in sequence, 2 ticks apart. Their directions turn in steps of 45
               // degrees, from up to up-left to left and so on, and rows 8 to 14 repeat the turn.
               // Axial moves are 3 and diagonal moves are 2 per axis. A row that has not started
               // yet neither moves nor can clear the offscreen flag.
               if (step && this.radialTicks >= this.delayFactor * i) {
                  if (i == 0) {
                     this.trajectoryE[i][1] -= this.radialStep;
                  }

                  if (i == 1) {
                     this.trajectoryE[i][0] -= this.radialStep - 1;
                     this.trajectoryE[i][1] -= this.radialStep - 1;
                  }

                  if (i == 2) {
                     this.trajectoryE[i][0] -= this.radialStep;
                  }

                  if (i == 3) {
                     this.trajectoryE[i][0] -= this.radialStep - 1;
                     this.trajectoryE[i][1] += this.radialStep - 1;
                  }

                  if (i == 4) {
                     this.trajectoryE[i][1] += this.radialStep;
                  }

                  if (i == 5) {
                     this.trajectoryE[i][0] += this.radialStep - 1;
                     this.trajectoryE[i][1] += this.radialStep - 1;
                  }

                  if (i == 6) {
                     this.trajectoryE[i][0] += this.radialStep;
                  }

                  if (i == 7) {
                     this.trajectoryE[i][0] += this.radialStep - 1;
                     this.trajectoryE[i][1] -= this.radialStep - 1;
                  }

                  if (i == 8) {
                     this.trajectoryE[i][1] -= this.radialStep;
                  }

                  if (i == 9) {
                     this.trajectoryE[i][0] -= this.radialStep - 1;
                     this.trajectoryE[i][1] -= this.radialStep - 1;
                  }

                  if (i == 10) {
                     this.trajectoryE[i][0] -= this.radialStep;
                  }

                  if (i == 11) {
                     this.trajectoryE[i][0] -= this.radialStep - 1;
                     this.trajectoryE[i][1] += this.radialStep - 1;
                  }

                  if (i == 12) {
                     this.trajectoryE[i][1] += this.radialStep;
                  }

                  if (i == 13) {
                     this.trajectoryE[i][0] += this.radialStep - 1;
                     this.trajectoryE[i][1] += this.radialStep - 1;
                  }

                  if (i == 14) {
                     this.trajectoryE[i][0] += this.radialStep;
                  }

                  if (!Overlay.instance.isOffscreenX(this.trajectoryE[i][0]) && !Overlay.instance.isOffscreenY(this.trajectoryE[i][1])) {
                     offscreen = 0;
                  }
               }
            }

            if (offscreen != 0) {
               this.remove();
            }
            break;
         case 6:
            if (this.firstUpdate) {
               this.tileF = GameUtil.randomIndex(3);

               for(i = 0; i < this.trajectoryF.length; ++i) {
                  this.trajectoryF[i][0] = this.position[0];
                  this.trajectoryF[i][1] = this.position[1];
               }

               this.circleTicks = 0;
            }

            if (this.elapsed(this.intervalMs)) {
               step = true;
               ++this.circleTicks;
            }

            offscreen = step ? 1 : 0;

            for(i = 0; i < this.trajectoryF.length; ++i) {
               if (this.boxes[i][4] == 0) {
                  GameUtil.iconLoader.drawTileRow(g, ImageCache.images[176], this.trajectoryF[i][0], this.trajectoryF[i][1], this.tileF, 3, 3);
                  this.boxes[i][0] = this.trajectoryF[i][0] - this.boxes[i][2] / 2;
                  this.boxes[i][1] = this.trajectoryF[i][1] - this.boxes[i][3] / 2;
               }

               // Two rings of four: the axial rows 0 to 3 start immediately, and the diagonal rows
               // 4 to 7 start once circleTicks reaches ringDelay (10).
               if (step && this.circleTicks >= i / 4 * this.ringDelay) {
                  if (i == 0) {
                     this.trajectoryF[i][0] -= this.ringStep;
                  }

                  if (i == 1) {
                     this.trajectoryF[i][0] += this.ringStep;
                  }

                  if (i == 2) {
                     this.trajectoryF[i][1] -= this.ringStep;
                  }

                  if (i == 3) {
                     this.trajectoryF[i][1] += this.ringStep;
                  }

                  if (i == 4) {
                     this.trajectoryF[i][0] -= this.ringStep - 1;
                     this.trajectoryF[i][1] -= this.ringStep - 1;
                  }

                  if (i == 5) {
                     this.trajectoryF[i][0] += this.ringStep - 1;
                     this.trajectoryF[i][1] -= this.ringStep - 1;
                  }

                  if (i == 6) {
                     this.trajectoryF[i][0] -= this.ringStep - 1;
                     this.trajectoryF[i][1] += this.ringStep - 1;
                  }

                  if (i == 7) {
                     this.trajectoryF[i][0] += this.ringStep - 1;
                     this.trajectoryF[i][1] += this.ringStep - 1;
                  }

                  if (!Overlay.instance.isOffscreenX(this.trajectoryF[i][0]) && !Overlay.instance.isOffscreenY(this.trajectoryF[i][1])) {
                     offscreen = 0;
                  }
               }
            }

            if (offscreen != 0) {
               this.remove();
            }
         }
         break;
      case 1:
         if (this.firstUpdate) {
            this.tileG = GameUtil.randomIndex(3);

            for(i = 0; i < this.trajectoryG.length; ++i) {
               this.trajectoryG[i][0] = this.position[0];
               this.trajectoryG[i][1] = this.position[1];
            }
         }

         step = this.elapsed(this.intervalMs);
         offscreen = step ? 1 : 0;

         for(i = 0; i < this.trajectoryG.length; ++i) {
            if (this.boxes[i][4] == 0) {
               GameUtil.iconLoader.drawTileRow(g, ImageCache.images[177], this.trajectoryG[i][0], this.trajectoryG[i][1], this.tileG, 3, 3);
               this.boxes[i][0] = this.trajectoryG[i][0] - this.boxes[i][2] / 2;
               this.boxes[i][1] = this.trajectoryG[i][1] - this.boxes[i][3] / 2;
            }

            if (step) {
               this.trajectoryG[i][0] -= this.lineStep;
               if (!Overlay.instance.isOffscreenX(this.trajectoryG[i][0]) && !Overlay.instance.isOffscreenY(this.trajectoryG[i][1])) {
                  offscreen = 0;
               }
            }
         }

         if (offscreen != 0) {
            this.remove();
         }
         break;
      case 2:
         int imageIndex;
         switch(this.variant) {
         case 0:
            imageIndex = 178;
            break;
         case 1:
            imageIndex = 179;
            break;
         case 2:
            imageIndex = 186;
            break;
         case 3:
            imageIndex = 187;
            break;
         case 4:
            imageIndex = 188;
            break;
         default:
            imageIndex = 178;
         }

         // No tile is chosen for this kind. The image picked by variant is drawn whole.
         if (this.firstUpdate) {
            for(i = 0; i < this.trajectoryH.length; ++i) {
               this.trajectoryH[i][0] = this.position[0];
               this.trajectoryH[i][1] = this.position[1];
            }
         }

         step = this.elapsed(this.intervalMs);
         offscreen = step ? 1 : 0;

         for(i = 0; i < this.trajectoryH.length; ++i) {
            if (this.boxes[i][4] == 0) {
               IconLoader.drawWhole(g, ImageCache.images[imageIndex], this.trajectoryH[i][0], this.trajectoryH[i][1], 3, 2);
               this.boxes[i][0] = this.trajectoryH[i][0] - this.boxes[i][2] / 2;
               this.boxes[i][1] = this.trajectoryH[i][1] - this.boxes[i][3] / 2;
            }

            if (step) {
               // Speed comes from speeds by variant, so variant 4 moves 5 pixels per tick.
               this.trajectoryH[i][0] -= this.speeds[this.variant];
               if (!Overlay.instance.isOffscreenX(this.trajectoryH[i][0]) && !Overlay.instance.isOffscreenY(this.trajectoryH[i][1])) {
                  offscreen = 0;
               }
            }
         }

         if (offscreen != 0) {
            this.remove();
         }
         break;
      case 3:
         if (this.firstUpdate) {
            this.pathIndexB = 0;
            this.pathPointsB = this.buildPath();
         }

         if (this.boxes[0][4] == 0) {
            // frameIndex runs 0 to 12. While it is below frameDelay (0 to 4) the whole image is
            // drawn; for 5 to 12 the other draw call is used.
            if (this.frameDelay > this.frameIndex) {
               IconLoader.drawWhole(g, ImageCache.images[201], this.pathPointsB[this.pathIndexB][0], this.pathPointsB[this.pathIndexB][1], 3, 2);
            } else {
               IconLoader.draw(g, ImageCache.images[201], this.pathPointsB[this.pathIndexB][0], this.pathPointsB[this.pathIndexB][1], 3);
            }

            this.boxes[0][0] = this.pathPointsB[this.pathIndexB][0] - this.boxes[0][2] / 2;
            this.boxes[0][1] = this.pathPointsB[this.pathIndexB][1] - this.boxes[0][3] / 2;
         }

         // A second timer, separate from lastTickTime, so the animation cycle runs every
         // frameInterval ms no matter how the path moves.
         if (GameUtil.startTime - this.lastFrameTime >= this.frameInterval) {
            this.lastFrameTime = GameUtil.startTime;
            ++this.frameIndex;
            if (this.frameIndex >= this.frameDurations.length) {
               this.frameIndex = 0;
            }
         }

         if (this.elapsed(this.intervalMs)) {
            // Moves 5 path points per tick and handles the end of the path the same way as the
            // kind 0 variant 3 path.
            this.pathIndexB += this.pathStepB;
            if (this.pathIndexB >= this.pathPointsB.length) {
               this.pathIndexB = this.pathPointsB.length - 1;
               if (!Overlay.instance.isOffscreenX(this.pathPointsB[this.pathIndexB][0]) && !Overlay.instance.isOffscreenY(this.pathPointsB[this.pathIndexB][1])) {
                  this.pathPointsB[this.pathIndexB][0] -= this.pathStepB;
               } else {
                  this.remove();
               }
            }
         }
         break;
      case 4:
         if (this.firstUpdate) {
            // Interval 0 always passes, so this only stamps lastTickTime with the spawn time. The
            // first phase step then waits a full intervalMs.
            this.elapsed(0);
            this.repeatCount = Screen.screenWidth / ImageCache.images[164].getWidth() + 1;
         }

         if (this.phase == 0) {
            // Phase 0 draws one column beside the spawn point. Later phases repeat that column
            // leftward, one images[164] width apart, enough times to cover the screen width.
            IconLoader.drawTileColumn(g, ImageCache.images[180], this.position[0] + 10, this.position[1] + 12, this.animFrames[this.phase], 7, 10, 2);
         } else {
            for(i = 0; i < this.repeatCount; ++i) {
               IconLoader.drawTileColumn(g, ImageCache.images[180], this.position[0] + 10 - ImageCache.images[164].getWidth() * i, this.position[1] + 12, this.animFrames[this.phase], 7, 10, 2);
            }
         }

         if (this.boxes[0][4] == 0) {
            // Subtracting the full width puts the box's right edge at the spawn x, so the
            // screen-wide box reaches to the left of it.
            this.boxes[0][0] = this.position[0] - this.boxes[0][2];
            this.boxes[0][1] = this.position[1] - this.boxes[0][3] / 2;
         }

         // The sprite at the spawn point alternates between two images on even and odd phases.
         int imageId = this.phase % 2 == 0 ? 161 : 163;
         IconLoader.drawWhole(g, ImageCache.images[imageId], this.position[0], this.position[1], 3, 2);
         // One phase per tick: after the 9th step phase reaches 9 and the instance is removed.
         // That takes at least 9 * 20 = 180 ms after the first render.
         if (this.elapsed(this.intervalMs)) {
            ++this.phase;
            if (this.phase >= this.animFrames.length) {
               this.remove();
            }
         }
         break;
      case 5:
         if (this.firstUpdate) {
            this.waypointIndex = 0;
            int[] target = BF_MIDlet.instance.gameScene.player.getAimPosition();
            short[][] line = Geometry.bresenhamLine(this.position[0], this.position[1], target[0], target[1]);
            // Unlike buildPath, the line is not extended, so the shot stops at the aim point.
            int[][] points = new int[line.length][];

            for(i = 0; i < points.length; ++i) {
               points[i] = new int[]{line[i][0], line[i][1]};
            }

            this.pathPointsC = points;
         }

         // Draws the current path point whether or not the box was hit. This kind never updates
         // its box, which keeps the corner position and zero size set by initBoxes.
         GameUtil.iconLoader.drawTileRow(g, ImageCache.images[185], this.pathPointsC[this.waypointIndex][0], this.pathPointsC[this.waypointIndex][1], this.flashFrames[this.flashIndex], 2, 3);
         // flashIndex loops over flashFrames every flashInterval ms, and its value is passed to
         // drawTileRow as the frame.
         if (GameUtil.startTime - this.lastFlashTime >= this.flashInterval) {
            this.lastFlashTime = GameUtil.startTime;
            ++this.flashIndex;
            if (this.flashIndex >= this.flashFrames.length) {
               this.flashIndex = 0;
            }
         }

         if (this.elapsed(this.intervalMs)) {
            // Moves 5 line points per tick. On reaching the end it is clamped to the last point,
            // which is the spawn location of the follow-up burst.
            this.waypointIndex += this.waypointStep;
            if (this.waypointIndex >= this.pathPointsC.length) {
               this.waypointIndex = this.pathPointsC.length - 1;
               // The instance is removed first, then a kind 0 variant 4 shot (the eight-direction
               // burst) is added at the arrival point.
               this.remove();
               // spawns a new enemy at the end point of the path
               BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(0, 4, this.pathPointsC[this.waypointIndex][0], this.pathPointsC[this.waypointIndex][1]));
            }
         }
      }

      // Runs after every branch, so the setup of the first call happens exactly once per instance.
      if (this.firstUpdate) {
         this.firstUpdate = false;
      }

   }

   /**
    * boxIndex must be a valid row of boxes, as seen through getBoxes.
    */
   public final void onHit(int boxIndex) {
      // Marks the box as hit, which stops drawing it and stops moving its box. The effect is placed
      // at the box's left x and vertical centre.
      this.boxes[boxIndex][4] = 1;
      BF_MIDlet.instance.gameScene.effects.addElement(new Effect(1, this.boxes[boxIndex][0], this.boxes[boxIndex][1] + this.boxes[boxIndex][3] / 2));
   }

   /**
    * Takes this instance out of gameScene.enemyShots. Once removed, it is no longer held there.
    */
   public final void remove() {
      BF_MIDlet.instance.gameScene.enemyShots.removeElement(this);
   }

   /**
    * Returns the live array rather than a copy. Callers see each render's updated positions, and
    * any writes they make change this instance's boxes.
    */
   public final int[][] getBoxes() {
      return this.boxes;
   }
}
