/*
 * Controls the player's craft. readInput turns held keys into four direction flags and sends at
 * most one key press to the game scene. update then moves aimPos from those flags, records recent
 * positions and adds bullets to the scene. draw renders the craft, its exhaust and side markers,
 * and adds spark effects. aimPos is one shared array: getAimPosition returns it, activePos points
 * at it and clampAim writes into it. draw is the only place that sets lastTarget, which the side
 * shots in update need, and setAimPosition lasts only until the next update clears aimFixed.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;
import com.compat.midp.ui.Graphics;

import java.util.Vector;

public final class Player2 {
   /**
    * The direction flags are rebuilt by each readInput call and read by update and draw until the
    * next call.
    */
   private boolean upHeld = false;
   private boolean downHeld = false;
   private boolean leftHeld = false;
   private boolean rightHeld = false;
   public int aircraftType = 0;
   private int shotType = 3;
   public int sideShotCount = 0;
   public int weaponType = 0;
   public int weaponLevel = 0;
   private long trailTime;
   private int trailInterval = 50;
   /**
    * Set by setAimPosition and cleared at the start of update. While it is set, draw leaves out
    * the trail and the side markers.
    */
   private boolean aimFixed = false;
   /**
    * Centre of the craft. The same array is reached through getAimPosition and activePos, and is
    * read by getHitbox and getTargetPosition, so all of them see each move at once.
    */
   private int[] aimPos = new int[2];
   private int energy;
   private int[] aimTarget = new int[2];
   /**
    * One row per aircraftType value, so aircraftType must stay in 0 to 4 for getTargetPosition.
    */
   private int[][] muzzleOffsets = new int[][]{new int[]{24, -6}, new int[]{25, -10}, new int[]{25, -10}, new int[]{30, -6}, new int[]{30, -8}};
   private long lastBobTime;
   private long lastMoveTime;
   private long lastSparkTime;
   private int bobInterval = 20;
   /**
    * Older of the two recorded path points, set only in draw. Until draw has set it, update fires
    * no side shots.
    */
   private int[] lastTarget;
   private int baseStepSize = 0;
   private int stepSize;
   private int animFrame;
   /**
    * Vertical bob in pixels; one full idle cycle takes eight steps.
    */
   private int[] animOffsets = new int[]{0, 0, 1, 1, 0, 0, -1, -1};
   private int frameIndex;
   private long lastPulseTime;
   private int pulseInterval = 100;
   private int pulseFrame;
   private int[] pulseFrames = new int[]{0, 1};
   private int moveInterval = 20;
   private int moveStep;
   /**
    * Glide speeds after a key is released, one entry per moveInterval. The entries sum to 21, but
    * the pixels covered also depend on how often update runs, because each call moves by the
    * current entry.
    */
   private int[] moveSpeeds = new int[]{3, 3, 3, 3, 2, 2, 2, 1, 1, 1};
   /**
    * One slot per direction (up, down, left, right), marking which keys were held at the last
    * update that had a key held.
    */
   private int[] moveKeys = new int[4];
   private int spawnInterval = 500;
   private long lastSpawnTime;
   private int[][] aimFrames = new int[][]{new int[]{1, 1, 2, 2}, new int[]{1, 1, 2, 2}, new int[]{1, 1, 2, 2}};
   private int[][] aimFramesMoving = new int[][]{new int[]{0, 0, 1, 1}, new int[]{0, 0, 1, 1}, new int[]{0, 0, 1, 1}};
   private int[][] aimFramesBlocked = new int[][]{new int[]{2, 2, 3, 3}, new int[]{2, 2, 3, 3}, new int[]{2, 2, 3, 3}};
   private int shotInterval = 150;
   private long lastShotTime;
   /**
    * Four rows, so sideShotCount above 4 would index past this table in draw and update.
    */
   private int[][] sideMarkerOffsets = new int[][]{new int[]{10, -50}, new int[]{10, 50}, new int[]{-30, -35}, new int[]{-30, 35}};
   /**
    * An alias of aimPos, not a copy, so each change below moves the craft before clampAim runs.
    */
   private int[] activePos;
   private int sparkInterval = 20;
   private Vector trailPoints;
   private int pathInterval = 10;
   private Vector pathPoints = new Vector();
   private long lastPathTime;
   private int[][] markerOffsets = new int[][]{new int[]{-10, -15}, new int[]{-5, -10}, new int[]{-10, -5}};
   /**
    * Energy value seen by the last draw. It starts at zero, so the first draw after energy is set
    * also shows the overlay sprite.
    */
   private int lastEnergy;
   private int[] markerPos;
   private int[][] hitbox = new int[][]{new int[4]};
   private int fieldWidth = 20;
   private int fieldHeight = 30;
   private int damageBonus;
   /**
    * Compared with GameUtil.startTime in update. Free movement waits until the clock reaches it;
    * gliding does not.
    */
   private int readyTime;

   public Player2() {
      this.trailPoints = new Vector();
      this.hitbox[0][2] = this.fieldWidth;
      this.hitbox[0][3] = this.fieldHeight;
   }

   /**
    * Keeps the craft fieldWidth from the left and right edges and fieldHeight from the top and
    * bottom. With a 240-wide screen, x = 5 becomes 20 and x = 230 becomes 220. The upper limit is
    * applied last, so on a screen narrower than twice the margin it wins.
    */
   private void clampAim(int x, int y) {
      if (x < this.fieldWidth) {
         x = this.fieldWidth;
      }

      if (y < this.fieldHeight) {
         y = this.fieldHeight;
      }

      int clampedX = x > Screen.screenWidth - this.fieldWidth ? Screen.screenWidth - this.fieldWidth : x;
      int clampedY = y > Screen.screenHeight - this.fieldHeight ? Screen.screenHeight - this.fieldHeight : y;
      this.aimPos[0] = clampedX;
      this.aimPos[1] = clampedY;
   }

   private boolean hasDirectionHeld() {
      return this.upHeld || this.downHeld || this.leftHeld || this.rightHeld;
   }

   public final void readInput() {
      this.upHeld = false;
      this.downHeld = false;
      this.leftHeld = false;
      this.rightHeld = false;
      // Each direction accepts either of two key codes.
      if (GameEngine.instance.isKeyHeld(4) || GameEngine.instance.isKeyHeld(1024)) {
         this.upHeld = true;
      }

      if (GameEngine.instance.isKeyHeld(256) || GameEngine.instance.isKeyHeld(2048)) {
         this.downHeld = true;
      }

      if (GameEngine.instance.isKeyHeld(16) || GameEngine.instance.isKeyHeld(4096)) {
         this.leftHeld = true;
      }

      if (GameEngine.instance.isKeyHeld(64) || GameEngine.instance.isKeyHeld(8192)) {
         this.rightHeld = true;
      }

      // The else-if chain forwards at most one press per call, in this order. Checks after the
      // first match are not evaluated.
      if (GameEngine.instance.consumeKeyPress(2)) {
         BF_MIDlet.instance.gameScene.handleKey(0);
      } else if (GameEngine.instance.consumeKeyPress(8)) {
         BF_MIDlet.instance.gameScene.handleKey(1);
      } else if (GameEngine.instance.consumeKeyPress(128)) {
         BF_MIDlet.instance.gameScene.handleKey(2);
      } else if (GameEngine.instance.consumeKeyPress(512)) {
         BF_MIDlet.instance.gameScene.handleKey(3);
      } else if (GameEngine.instance.consumeKeyPress(262144)) {
         BF_MIDlet.instance.gameScene.handleKey(4);
      }
   }

   public final void setAimPosition(int x, int y) {
      this.aimFixed = true;
      this.aimPos[0] = x;
      this.aimPos[1] = y;
   }

   public final void draw(Graphics g) {
      if (this.isActive()) {
         // Only aircraftType 4 fills trailPoints, so other types never draw these markers.
         if (!this.aimFixed && this.trailPoints.size() >= 3) {
            // The oldest point (element 0) gets tile 2 and the newest gets tile 0.
            for (int i = 2; i >= 0; --i) {
               this.markerPos = ((Vec2)this.trailPoints.elementAt(2 - i)).getPosition();
               GameUtil.iconLoader.drawTileRow(g, ImageCache.images[183], this.markerPos[0], this.markerPos[1], i, 3, 3);
            }
         }

         // When picking the exhaust frame table, left takes priority over the other directions.
         int[][] frames = this.aimFrames;
         if (this.leftHeld) {
            frames = this.aimFramesBlocked;
         } else if (this.rightHeld || this.upHeld || this.downHeld) {
            frames = this.aimFramesMoving;
         }

         // The three exhaust sprites share frameIndex, which advances on the same timer as the
         // spark effect below.
         GameUtil.iconLoader.drawTileRow(g, ImageCache.images[181], this.aimPos[0] + this.markerOffsets[0][0] - 25, this.aimPos[1] + this.markerOffsets[0][1] + 9, frames[0][this.frameIndex], 4, 10);
         GameUtil.iconLoader.drawTileRow(g, ImageCache.images[181], this.aimPos[0] + this.markerOffsets[1][0] - 25, this.aimPos[1] + this.markerOffsets[1][1] + 9, frames[1][this.frameIndex], 4, 10);
         GameUtil.iconLoader.drawTileRow(g, ImageCache.images[181], this.aimPos[0] + this.markerOffsets[2][0] - 25, this.aimPos[1] + this.markerOffsets[2][1] + 9, frames[2][this.frameIndex], 4, 10);
         if (GameUtil.startTime - this.lastSparkTime >= this.sparkInterval) {
            BF_MIDlet.instance.gameScene.effects.addElement(new Effect(3, this.aimPos[0] - 35 + GameUtil.randomIndex(5), this.aimPos[1] - GameUtil.randomIndex(20)));
            this.lastSparkTime = GameUtil.startTime;
            ++this.frameIndex;
            if (this.frameIndex >= frames[0].length) {
               this.frameIndex = 0;
            }
         }

         IconLoader.draw(g, ImageCache.images[ImageCache.idsFrom139[this.aircraftType]], this.aimPos[0], this.aimPos[1] + this.animOffsets[this.animFrame], 3);
         // the overlay sprite is drawn only on the frame the energy changed
         if (this.lastEnergy != this.energy) {
            this.lastEnergy = this.energy;
            IconLoader.draw(g, ImageCache.images[ImageCache.idsFrom211[this.aircraftType]], this.aimPos[0], this.aimPos[1] + this.animOffsets[this.animFrame], 3);
         }

         // Holding a direction snaps the bob back to its rest offset. While idle, the bob steps
         // through animOffsets every bobInterval ms.
         if (this.hasDirectionHeld() && this.animFrame != 0) {
            this.animFrame = 0;
         } else if (!this.hasDirectionHeld() && GameUtil.startTime - this.lastBobTime >= this.bobInterval) {
            this.lastBobTime = GameUtil.startTime;
            ++this.animFrame;
            if (this.animFrame >= this.animOffsets.length) {
               this.animFrame = 0;
            }
         }

         if (!this.aimFixed && this.sideShotCount > 0 && this.pathPoints.size() > 0) {
            // Element 0 is the older of up to two path points, so the markers trail the craft by
            // one sample.
            this.lastTarget = ((Vec2)this.pathPoints.elementAt(0)).getPosition();

            for (int i = 0; i < this.sideShotCount; ++i) {
               int x = this.lastTarget[0] + this.sideMarkerOffsets[i][0];
               int y = this.lastTarget[1] + this.sideMarkerOffsets[i][1];
               // Markers are kept between 0 and the screen size inclusive, looser than clampAim's
               // margins. update clamps side shots the same way, so they leave from the markers.
               if (x < 0) {
                  x = 0;
               }

               if (x > Screen.screenWidth) {
                  x = Screen.screenWidth;
               }

               if (y < 0) {
                  y = 0;
               }

               if (y > Screen.screenHeight) {
                  y = Screen.screenHeight;
               }

               GameUtil.iconLoader.drawTileRow(g, ImageCache.images[ImageCache.idsFrom173[this.weaponType]], x, y, this.pulseFrames[this.pulseFrame], 2, 3);
            }

            if (GameUtil.startTime - this.lastPulseTime >= this.pulseInterval) {
               this.lastPulseTime = GameUtil.startTime;
               ++this.pulseFrame;
               if (this.pulseFrame >= this.pulseFrames.length) {
                  this.pulseFrame = 0;
               }
            }
         }

      }
   }

   /**
    * Values at or below zero are stored as 0. The explosion effects and the combo count fire only
    * when the craft was still active, so a second fatal call adds nothing.
    */
   public final void setEnergy(int energy) {
      if (energy <= 0) {
         if (this.isActive()) {
            ++GameStats.comboCount;
            BF_MIDlet.instance.gameScene.effects.addElement(new Effect(6, this.aimPos[0], this.aimPos[1]));
            BF_MIDlet.instance.gameScene.effects.addElement(new Effect(6, this.aimPos[0], this.aimPos[1]));
            BF_MIDlet.instance.gameScene.effects.addElement(new Effect(6, this.aimPos[0], this.aimPos[1]));
            BF_MIDlet.instance.gameScene.effects.addElement(new Effect(7, this.aimPos[0], this.aimPos[1]));
            BF_MIDlet.instance.gameScene.effects.addElement(new Effect(7, this.aimPos[0], this.aimPos[1]));
            BF_MIDlet.instance.gameScene.effects.addElement(new Effect(8, this.aimPos[0], this.aimPos[1]));
            BF_MIDlet.instance.gameScene.effects.addElement(new Effect(9, this.aimPos[0], this.aimPos[1]));
            BF_MIDlet.instance.gameScene.effects.addElement(new Effect(0, this.aimPos[0], this.aimPos[1]));
         }

         energy = 0;
      }

      this.energy = energy;
   }

   public final boolean isActive() {
      return this.energy > 0;
   }

   public final void update() {
      this.aimFixed = false;
      if (this.isActive()) {
         // Free movement is gated by readyTime; the glide branch below is not.
         if (GameUtil.startTime >= this.readyTime) {
            this.activePos = this.aimPos;
            this.stepSize = BF_MIDlet.instance.gameScene.speedBoost + this.baseStepSize;
            // Diagonals move one pixel less on each axis: with stepSize 4, up-left moves (-3, -3).
            // In the final else branch opposite keys cancel, so up plus down gives no vertical
            // move.
            if (this.upHeld && this.leftHeld) {
               this.activePos[0] -= this.stepSize - 1;
               this.activePos[1] -= this.stepSize - 1;
            } else if (this.upHeld && this.rightHeld) {
               this.activePos[0] += this.stepSize - 1;
               this.activePos[1] -= this.stepSize - 1;
            } else if (this.downHeld && this.leftHeld) {
               this.activePos[0] -= this.stepSize - 1;
               this.activePos[1] += this.stepSize - 1;
            } else if (this.downHeld && this.rightHeld) {
               this.activePos[0] += this.stepSize - 1;
               this.activePos[1] += this.stepSize - 1;
            } else {
               if (this.upHeld) {
                  this.activePos[1] -= this.stepSize;
               }

               if (this.downHeld) {
                  this.activePos[1] += this.stepSize;
               }

               if (this.leftHeld) {
                  this.activePos[0] -= this.stepSize;
               }

               if (this.rightHeld) {
                  this.activePos[0] += this.stepSize;
               }
            }

            // activePos has already moved aimPos, so this pulls it back inside the margins.
            if (this.hasDirectionHeld()) {
               this.clampAim(this.activePos[0], this.activePos[1]);
            }
         }

         // While keys are held, the glide restarts from moveSpeeds[0] with the current directions.
         if (this.hasDirectionHeld()) {
            this.moveStep = 0;

            for (int i = 0; i < this.moveKeys.length; ++i) {
               this.moveKeys[i] = 0;
            }

            if (this.upHeld) {
               this.moveKeys[0] = 1;
            }

            if (this.downHeld) {
               this.moveKeys[1] = 1;
            }

            if (this.leftHeld) {
               this.moveKeys[2] = 1;
            }

            if (this.rightHeld) {
               this.moveKeys[3] = 1;
            }
         } else {
            // after release, keep gliding in the last direction with decreasing speed
            for (int i = 0; i < this.moveKeys.length; ++i) {
               if (this.moveKeys[i] == 1) {
                  this.activePos = this.aimPos;
                  switch (i) {
                  case 0:
                     this.activePos[1] -= this.moveSpeeds[this.moveStep];
                     break;
                  case 1:
                     this.activePos[1] += this.moveSpeeds[this.moveStep];
                     break;
                  case 2:
                     this.activePos[0] -= this.moveSpeeds[this.moveStep];
                     break;
                  case 3:
                     this.activePos[0] += this.moveSpeeds[this.moveStep];
                     break;
                  default:
                     break;
                  }

                  this.clampAim(this.activePos[0], this.activePos[1]);
                  if (GameUtil.startTime - this.lastMoveTime >= this.moveInterval) {
                     this.lastMoveTime = GameUtil.startTime;
                     ++this.moveStep;
                     if (this.moveStep >= this.moveSpeeds.length) {
                        this.moveStep = 0;
                        this.moveKeys[i] = 0;
                     }
                  }
                  break;
               }
            }
         }

         // Keeps at most two positions, sampled every pathInterval ms; element 0 is the older one
         // and feeds the side markers.
         if (GameUtil.startTime - this.lastPathTime >= this.pathInterval) {
            this.lastPathTime = GameUtil.startTime;
            this.pathPoints.addElement(new Vec2(this.aimPos[0], this.aimPos[1]));
            if (this.pathPoints.size() > 2) {
               this.pathPoints.removeElementAt(0);
            }
         }

         // Only aircraftType 4 records a trail, holding the last three positions.
         if (this.aircraftType == 4 && GameUtil.startTime - this.trailTime >= this.trailInterval) {
            this.trailTime = GameUtil.startTime;
            this.trailPoints.addElement(new Vec2(this.aimPos[0], this.aimPos[1]));
            if (this.trailPoints.size() > 3) {
               this.trailPoints.removeElementAt(0);
            }
         }

         // Firing runs only while the scene has enemies or an activated boss.
         if (BF_MIDlet.instance.gameScene.enemies.size() != 0 || BF_MIDlet.instance.gameScene.boss != null && BF_MIDlet.instance.gameScene.boss.isActivated()) {
            if (GameUtil.startTime - this.lastShotTime >= this.shotInterval) {
               this.lastShotTime = GameUtil.startTime;
               // The main shot leaves from the muzzle point of the current aircraftType.
               BF_MIDlet.instance.gameScene.bullets.addElement(new BulletPattern(this.weaponType, this.weaponLevel, this.getTargetPosition()[0], this.getTargetPosition()[1]));
            }

            if (GameUtil.startTime - this.lastSpawnTime >= this.spawnInterval && this.lastTarget != null) {
               this.lastSpawnTime = GameUtil.startTime;
               // weaponType 0, 1 and 2 pick shot types 3, 4 and 5; any other value keeps 3.
               this.shotType = 3;
               switch (this.weaponType) {
               case 0:
                  this.shotType = 3;
                  break;
               case 1:
                  this.shotType = 4;
                  break;
               case 2:
                  this.shotType = 5;
                  break;
               default:
                  break;
               }

               // One shot per side marker, at level 0, from the same clamped spot draw uses for
               // that marker.
               for (int i = 0; i < this.sideShotCount; ++i) {
                  int x = this.lastTarget[0] + this.sideMarkerOffsets[i][0];
                  int y = this.lastTarget[1] + this.sideMarkerOffsets[i][1];
                  if (x < 0) {
                     x = 0;
                  }

                  if (x > Screen.screenWidth) {
                     x = Screen.screenWidth;
                  }

                  if (y < 0) {
                     y = 0;
                  }

                  if (y > Screen.screenHeight) {
                     y = Screen.screenHeight;
                  }

                  BF_MIDlet.instance.gameScene.bullets.addElement(new BulletPattern(this.shotType, 0, x, y));
               }
            }

         }
      }
   }

   /**
    * Reads the craft setup from SaveData. Energy gains five per point of slot[1] and slot[2]:
    * saved energy 100 with slot values 2 and 1 gives 115. slot[3] adds to the step size in whole
    * thirds, so 5 adds 1. Energy goes through setEnergy, so a sum at or below zero becomes 0.
    */
   public final void loadState() {
      this.aircraftType = SaveData.getInstance().getAircraft();
      this.shotType = GameStats.mode / 3;
      this.sideShotCount = SaveData.getInstance().getCounters()[0];
      this.weaponType = SaveData.getInstance().getBulletType();
      this.weaponLevel = SaveData.getInstance().getBulletLevel();
      int[] slot = SaveData.getInstance().getSlot(this.aircraftType);
      this.setEnergy(SaveData.getInstance().getEnergy() + (slot[1] + slot[2]) * 5);
      this.baseStepSize = GameConstants.aircraftSteps[this.aircraftType][0] + slot[3] / 3;
      this.readyTime = GameConstants.aircraftSteps[this.aircraftType][1];
      this.damageBonus = slot[0];
   }

   public final int[] getAimPosition() {
      return this.aimPos;
   }

   /**
    * Returns the same array on each call, refreshed from aimPos plus the muzzle row for
    * aircraftType.
    */
   public final int[] getTargetPosition() {
      this.aimTarget[0] = this.aimPos[0] + this.muzzleOffsets[this.aircraftType][0];
      this.aimTarget[1] = this.aimPos[1] + this.muzzleOffsets[this.aircraftType][1];
      return this.aimTarget;
   }

   public final int getEnergy() {
      return this.energy;
   }

   /**
    * Turns the centre into a top-left corner: aim (120, 200) gives (110, 185, 20, 30). The array
    * is shared and overwritten by the next call.
    */
   public final int[][] getHitbox() {
      this.hitbox[0][0] = this.aimPos[0] - this.hitbox[0][2] / 2;
      this.hitbox[0][1] = this.aimPos[1] - this.hitbox[0][3] / 2;
      return this.hitbox;
   }

   public final int getVolleyDamage() {
      // The bonus is halved with integer division, so damageBonus 3 adds 1.
      return GameConstants.volleyDamage[this.weaponType][this.weaponLevel] + this.damageBonus / 2;
   }
}
