/*
 * Draws and advances one short-lived sprite effect per instance; the constructor's kind picks the
 * sprite sheet, frame table and motion. Each render call both draws and steps the effect, so
 * drawing and timing share one call. Kinds 0 to 4 play a fixed frame table once, and kinds 5 to 8
 * follow a randomly chosen offset path through updateAnimation. Kind 9 flies with a velocity and
 * drops kind 4 smoke puffs. Each kind removes itself from the game scene's effects list when its
 * table or path ends or it leaves the screen, and firstFrame gates the one-time random choices.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

public final class Effect
{
  private int smokeFrame;
  private int puffCounter;
  private int explodeFrame;
  private int hitFrame;
  private int burstFrame;
  private int sparkleFrame;
  private int beamFrame;
  private int sparkleType;
  /**
   * Eight transform codes: kinds 0, 1 and 4 pick one at random on every draw, kind 9 picks one
   * once.
   */
  private int[] transformChoices;
  private int[] smokeFrames;
  private int[] hitFrames;
  private int[] burstFrames;
  private int[] beamFrames;
  /**
   * Passed in the same drawTileColumn argument slot that the other kinds fill from
   * transformChoices; kinds 5, 6 and 7 cycle through it instead of ending on it.
   */
  private int[] sparkleFrames;
  private int[] explodeFrames;
  private int sparkleRange;
  /**
   * Base x, y. Kinds 0, 1, 3, 4 and 9 move it; kinds 5 to 8 leave it fixed and add a path offset
   * when drawing.
   */
  private int[] position;
  /**
   * Minimum milliseconds between frame advances, measured against GameUtil.startTime through
   * isIntervalElapsed.
   */
  private int frameInterval;
  /**
   * Timer for path steps only, kept apart from lastIntervalTime so path motion and frame cycling
   * run on separate clocks.
   */
  private long lastTick = 0L;

  private boolean firstFrame = true;

  /**
   * Starts at 0, so the first isIntervalElapsed call always succeeds and the first frame advance
   * happens on the first render.
   */
  private long lastIntervalTime = 0L;
  private int kind;
  private int spinFrame;
  private int spinInterval;
  private int debrisType;
  private int velocityX;
  private int velocityY;
  private int debrisTransform;
  private int debrisRange;
  private int[] spinFrames;
  private int spinSize;
  /**
   * Separate timer for kind 8, which does not use isIntervalElapsed.
   */
  private long lastSpinTime;
  private int glintRange;
  private int glintType;
  private int glintFrame;
  private int twinkleRange;
  private int twinkleType;
  private int twinkleFrame;
  private int pathType;
  private int[][][] movePaths;
  private int pathInterval;
  private int pathStep;
  private int[][] pathChoices;

  public Effect(int effectKind, int x, int y)
  {
    this.frameInterval = 20;

    this.transformChoices = new int[] { 2, 1, 4, 7, 0, 3, 6, 5 };

    this.sparkleFrames = new int[] { 0, 5, 1, 4 };

    this.burstFrames = new int[] { 0, 1, 2, 2, 3, 3 };

    this.beamFrames = new int[] { 0, 1, 1, 2 };

    this.explodeFrames = new int[] { 0, 0, 1, 1, 2, 2, 3, 3 };

    this.hitFrames = new int[] { 0, 1, 2, 2, 3, 3, 3 };

    this.smokeFrames = new int[] { 0, 0, 1, 2, 3 };

    this.sparkleRange = 4;

    this.glintRange = 5;

    this.twinkleRange = 2;

    this.spinFrames = new int[] { 0, 1, 2, 3 };

    this.spinSize = 4;
    this.spinInterval = 20;

    this.velocityX = -3;
    this.velocityY = 6;
    this.debrisRange = 4;

    // Offsets from the start position, one entry per animation step
    this.movePaths = new int[][][] { { { 0, 0 }, { -10, -20 }, { -20, -35 }, { -30, -45 }, { -40, -50 }, { -50, -45 }, { -60, -35 }, { -70, -20 }, { -75, 0 }, { -80, 25 }, { -85, 55 }, { -90, 90 }, { -95, 130 }, { -95, 175 }, { -95, 225 }, { -95, 280 } }, { { 0, 0 }, { 10, -20 }, { 20, -35 }, { 30, -45 }, { 40, -50 }, { 50, -45 }, { 60, -35 }, { 70, -20 }, { 75, 0 }, { 80, 25 }, { 85, 55 }, { 90, 90 }, { 95, 130 }, { 95, 175 }, { 95, 225 }, { 95, 280 } }, { { 0, 0 }, { 15, -25 }, { 20, -45 }, { 25, -60 }, { 30, -70 }, { 35, -75 }, { 40, -70 }, { 45, -60 }, { 50, -45 }, { 55, -25 }, { 60, 0 }, { 65, 25 }, { 65, 55 }, { 65, 90 }, { 65, 130 }, { 65, 175 }, { 65, 225 }, { 65, 280 } }, { { 0, 0 }, { -15, -25 }, { -20, -45 }, { -25, -60 }, { -30, -70 }, { -35, -75 }, { -40, -70 }, { -45, -60 }, { -50, -45 }, { -55, -25 }, { -60, 0 }, { -65, 25 }, { -65, 55 }, { -65, 90 }, { -65, 130 }, { -65, 175 }, { -65, 225 }, { -65, 280 } }, { { 0, -20 }, { 0, -45 }, { 0, -65 }, { 0, -80 }, { 0, -90 }, { 0, -95 }, { 0, -98 }, { 0, -100 } }, { { -20, 5 }, { -45, 10 }, { -65, 15 }, { -80, 20 }, { -90, 25 }, { -95, 30 }, { -98, 35 }, { -100, 40 } }, { { 20, 5 }, { 45, 10 }, { 65, 15 }, { 80, 20 }, { 90, 25 }, { 95, 30 }, { 98, 35 }, { 100, 40 } }, { { 0, 0 }, { 15, 25 }, { 25, 35 }, { 40, 50 }, { 50, 60 }, { 65, 75 }, { 68, 78 }, { 70, 80 } }, { { 0, 0 }, { -15, 25 }, { -25, 35 }, { -40, 50 }, { -50, 60 }, { -65, 75 }, { -68, 78 }, { -70, 80 } } };

    // Milliseconds per path step; a 16-entry path is removed on its 16th advance, roughly 750 ms
    // after the first.
    this.pathInterval = 50;

    // Path indices each of the kinds 5..8 may pick from
    this.pathChoices = new int[][] { { 0, 1, 2, 3 }, { 0, 1, 2, 3 }, { 0, 1, 2, 3, 4, 5, 6, 7, 8 }, { 4, 5, 6, 7, 8 } };

    this.kind = effectKind;
    this.position = new int[2];
    this.position[0] = x;
    this.position[1] = y;
  }

  /**
   * Called only from kinds 5 to 8. On the first frame it picks pathType from that kind's row of
   * pathChoices, then advances pathStep once per pathInterval. Because lastTick starts at 0, the
   * first call already moves to step 1 before anything is drawn.
   */
  private void updateAnimation()
  {
    if (this.firstFrame)
    {
      switch (this.kind)
      {
      case 5:
        this.pathType = this.pathChoices[0][GameUtil.randomIndex(this.pathChoices[0].length)];

        break;
      case 6:
        this.pathType = this.pathChoices[1][GameUtil.randomIndex(this.pathChoices[1].length)];

        break;
      case 7:
        this.pathType = this.pathChoices[2][GameUtil.randomIndex(this.pathChoices[2].length)];

        break;
      case 8:
        this.pathType = this.pathChoices[3][GameUtil.randomIndex(this.pathChoices[3].length)];
      }

      this.pathStep = 0;
    }

    if (GameUtil.startTime - this.lastTick >= this.pathInterval)
    {
      this.lastTick = GameUtil.startTime;
      this.pathStep += 1;
      if (this.pathStep >= this.movePaths[this.pathType].length)
      {
        // Clamping to the last index keeps the movePaths lookup in render in bounds, since the
        // caller still draws in this same call after the removal.
        this.pathStep = (this.movePaths[this.pathType].length - 1);
        BF_MIDlet.instance.gameScene.effects.removeElement(this);
      }
    }
  }

  /**
   * Returns true at most once per interval and restarts the timer from the current startTime. One
   * timestamp serves the whole effect, so each render branch calls it at most once.
   */
  private boolean isIntervalElapsed(int interval) {
    boolean intervalReached;
    if (GameUtil.startTime - this.lastIntervalTime >= interval)
    {
      this.lastIntervalTime = GameUtil.startTime;
      intervalReached = true;
    } else
    {
      intervalReached = false;
    }
    return intervalReached;
  }

  /**
   * Draws the effect for its kind and then advances it. The one-time setup in each case relies on
   * firstFrame still being true, because it is cleared only after the switch.
   */
  public final void render(com.compat.midp.ui.Graphics g) {
    switch (this.kind) {
    default:
      break;
    case 0:
      // The last argument is picked again on every draw, so the transform changes from frame to
      // frame.
      IconLoader.drawTileColumn(g, ImageCache.images[166], this.position[0], this.position[1], this.burstFrames[this.burstFrame], 4, 3, this.transformChoices[GameUtil.randomIndex(this.transformChoices.length)]);

      if (isIntervalElapsed(this.frameInterval))
      {
        this.burstFrame += 1;
        // Drifts left with the scene speed; for example, a move speed of 2 shifts the effect 12 px
        // per frame step.
        this.position[0] -= 6 * BF_MIDlet.instance.gameScene.getMoveSpeed();

        // The frame is clamped so the table index stays valid; the effect leaves the list but
        // keeps its last frame.
        if (this.burstFrame >= this.burstFrames.length)
        {
          this.burstFrame = (this.burstFrames.length - 1);
          BF_MIDlet.instance.gameScene.effects.removeElement(this);
        }
      }
      break;
    case 1:
      IconLoader.drawTileColumn(g, ImageCache.images[167], this.position[0], this.position[1], this.beamFrames[this.beamFrame], 3, 3, this.transformChoices[GameUtil.randomIndex(this.transformChoices.length)]);

      if (isIntervalElapsed(this.frameInterval))
      {
        this.beamFrame += 1;
        this.position[0] -= 3 * BF_MIDlet.instance.gameScene.getMoveSpeed();

        if (this.beamFrame >= this.beamFrames.length)
        {
          this.beamFrame = (this.beamFrames.length - 1);
          BF_MIDlet.instance.gameScene.effects.removeElement(this);
        }
      }
      break;
    case 2:
      // Doubled entries hold each image for two steps, so the 8 entries show 4 images.
      GameUtil.iconLoader.drawTileRow(g, ImageCache.images[168], this.position[0], this.position[1], this.explodeFrames[this.explodeFrame], 4, 3);

      if (isIntervalElapsed(this.frameInterval))
      {
        this.explodeFrame += 1;
        if (this.explodeFrame >= this.explodeFrames.length)
        {
          this.explodeFrame = (this.explodeFrames.length - 1);
          BF_MIDlet.instance.gameScene.effects.removeElement(this);
        }
      }
      break;
    case 3:
      GameUtil.iconLoader.drawTileRow(g, ImageCache.images[182], this.position[0], this.position[1], this.hitFrames[this.hitFrame], 4, 3);

      if (isIntervalElapsed(this.frameInterval))
      {
        this.hitFrame += 1;
        // Each step shifts the effect left by a random amount from GameUtil.randomInRange(5, 10)
        // instead of the scene speed.
        this.position[0] -= GameUtil.randomInRange(5, 10);

        if (this.hitFrame >= this.hitFrames.length)
        {
          this.hitFrame = (this.hitFrames.length - 1);
          BF_MIDlet.instance.gameScene.effects.removeElement(this);
        }
      }
      break;
    case 4:
      IconLoader.drawTileColumn(g, ImageCache.images[204], this.position[0], this.position[1], this.smokeFrames[this.smokeFrame], 4, 3, this.transformChoices[GameUtil.randomIndex(this.transformChoices.length)]);

      if (isIntervalElapsed(this.frameInterval))
      {
        this.smokeFrame += 1;
        // Smoke rises by the scene speed on each step.
        this.position[1] -= BF_MIDlet.instance.gameScene.getMoveSpeed();
        if (this.smokeFrame >= this.smokeFrames.length)
        {
          this.smokeFrame = (this.smokeFrames.length - 1);
          BF_MIDlet.instance.gameScene.effects.removeElement(this);
        }
      }
      break;
    case 5:
      // Must run before the firstFrame check and the draw, because it sets pathType and pathStep,
      // which the draw indexes.
      updateAnimation();
      if (this.firstFrame)
      {
        // Sprite column chosen once, in the range 0 to sparkleRange - 1, and kept for the effect's
        // life.
        this.sparkleType = GameUtil.randomIndex(this.sparkleRange);
      }
      IconLoader.drawTileColumn(g, ImageCache.images[205], this.position[0] + this.movePaths[this.pathType][this.pathStep][0], this.position[1] + this.movePaths[this.pathType][this.pathStep][1], this.sparkleType, this.sparkleRange, 3, this.sparkleFrames[this.sparkleFrame]);

      if (isIntervalElapsed(this.frameInterval))
      {
        this.sparkleFrame += 1;
        // Wraps to 0 instead of ending, so the lifetime of kinds 5 to 7 is set only by their path.
        if (this.sparkleFrame >= this.sparkleFrames.length)
        {
          this.sparkleFrame = 0;
        }
      }
      break;
    case 6:
      updateAnimation();
      if (this.firstFrame)
      {
        this.glintType = GameUtil.randomIndex(this.glintRange);
      }
      // Shares the sparkleFrames table but keeps its own counter glintFrame.
      IconLoader.drawTileColumn(g, ImageCache.images[206], this.position[0] + this.movePaths[this.pathType][this.pathStep][0], this.position[1] + this.movePaths[this.pathType][this.pathStep][1], this.glintType, this.glintRange, 3, this.sparkleFrames[this.glintFrame]);

      if (isIntervalElapsed(this.frameInterval))
      {
        this.glintFrame += 1;
        if (this.glintFrame >= this.sparkleFrames.length)
        {
          this.glintFrame = 0;
        }
      }
      break;
    case 7:
      updateAnimation();
      if (this.firstFrame)
      {
        this.twinkleType = GameUtil.randomIndex(this.twinkleRange);
      }
      IconLoader.drawTileColumn(g, ImageCache.images[207], this.position[0] + this.movePaths[this.pathType][this.pathStep][0], this.position[1] + this.movePaths[this.pathType][this.pathStep][1], this.twinkleType, this.twinkleRange, 3, this.sparkleFrames[this.twinkleFrame]);

      if (isIntervalElapsed(this.frameInterval))
      {
        this.twinkleFrame += 1;
        if (this.twinkleFrame >= this.sparkleFrames.length)
        {
          this.twinkleFrame = 0;
        }
      }
      break;
    case 8:
      updateAnimation();
      if (this.firstFrame)
      {
        this.spinFrame = 0;
      }
      GameUtil.iconLoader.drawTileRow(g, ImageCache.images[208], this.position[0] + this.movePaths[this.pathType][this.pathStep][0], this.position[1] + this.movePaths[this.pathType][this.pathStep][1], this.spinFrames[this.spinFrame], this.spinSize, 3);

      // Uses the default 0 for lastSpinTime, so the first spin advance happens on the first
      // render.
      if (GameUtil.startTime - this.lastSpinTime >= this.spinInterval)
      {
        this.lastSpinTime = GameUtil.startTime;
        this.spinFrame += 1;
        if (this.spinFrame >= this.spinFrames.length)
        {
          this.spinFrame = 0;
        }
      }
      break;
    case 9:
      if (this.firstFrame)
      {
        // One-time random transform, sprite and velocity; randomOffset of 0 to 2 pushes further left
        // and down, e.g. 2 gives velocity (-5, 8).
        this.debrisTransform = this.transformChoices[GameUtil.randomIndex(this.transformChoices.length)];

        this.debrisType = GameUtil.randomIndex(this.debrisRange);
        int randomOffset = GameUtil.randomIndex(3);
        this.velocityX -= randomOffset;
        this.velocityY += randomOffset;
      }
      IconLoader.drawTileColumn(g, ImageCache.images[209], this.position[0], this.position[1], this.debrisType, this.debrisRange, 3, this.debrisTransform);

      if (isIntervalElapsed(this.frameInterval))
      {
        this.position[0] += this.velocityX;
        this.position[1] += this.velocityY;

        // The test rectangle reaches 50 px past each screen edge, so debris is removed only once
        // it is well off-screen.
        if (!Geometry.pointInRect(-50, -50, Screen.screenWidth + 100, Screen.screenHeight + 100, this.position[0], this.position[1], 1, 1))
        {
          // Removal does not stop this step; the puff counter below still runs and may add one
          // last puff.
          BF_MIDlet.instance.gameScene.effects.removeElement(this);
        }
        // Leave a smoke puff behind every third step
        this.puffCounter += 1;
        if (this.puffCounter >= 3)
        {
          this.puffCounter = 0;
          // Each puff is an independent kind 4 effect placed at the debris position after this
          // step's move.
          BF_MIDlet.instance.gameScene.effects.addElement(new Effect(4, this.position[0], this.position[1]));
        }
      }

      break;
    }

    // Cleared after the switch so that every one-time choice above sees true on exactly the first
    // render.
    if (this.firstFrame)
    {
      this.firstFrame = false;
    }
  }
}
