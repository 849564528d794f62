/*
 * Animates one of six screen effects, picked by kind (0, 1 or 2) and the alternate flag, and gives
 * some of them a hit box. The constructor sizes the work arrays and builds the hit boxes. After
 * that, render is called once per frame with the canvas and handles drawing, timing and cleanup
 * together. Timed steps go through tickElapsed, a single timer checked against GameUtil.startTime,
 * so each fires at most once per render call. Every branch removes the instance from the game
 * scene's sceneEffects when its animation ends, and the first render call also queues an Effect of
 * type 2.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

import com.compat.midp.ui.Graphics;

public final class SceneEffect {
    /**
     * Step of the kind 0 beam, used as an index into frameIds. Reaching 11 removes the effect.
     */
    private int frameIndex;
    private int[] frameIds = new int[]{6, 3, 4, 4, 5, 5, 4, 3, 2, 1, 0};
    private int counter;
    /**
     * Tile frames cycled by kind 1 non-alternate. An entry of -1 would skip the draw for that
     * step.
     */
    private int[] phaseFrames = new int[]{0, 0, 1, 1, 1, 2, 2, 2};
    private int phaseIndex;
    /**
     * GameUtil.startTime captured on the first frame of kind 1 non-alternate. The 12000 ms
     * lifetime is measured from this value.
     */
    private long startTime;
    private int lifetimeMs = 12000;
    /**
     * Timer behind tickElapsed, starting at 0. Only the kind 0 branches restart it on the first
     * frame.
     */
    private long lastTickTime;
    private int moveStep = 20;
    /**
     * Five x,y pairs for kind 2 non-alternate. Petal 4 keeps the start position and leads the
     * others.
     */
    private int[][] petalPositions;
    private int farPetalOffset = 40;
    private int nearPetalOffset = 20;
    private int[] speeds;
    /**
     * Three layers of 15 x,y particles for kind 0 alternate. The layer index also picks the tile
     * drawn and the speed used.
     */
    private int[][][] particles;
    /**
     * Milliseconds spent in states 0 and 1 of kind 0 alternate. Entry 1 is also the shake and
     * flash length.
     */
    private int[] stateDurations = new int[]{2000, 2000};
    /**
     * Phase of kind 0 alternate: state 0 moves particles, state 1 scatters Effect objects, and the
     * instance then removes itself.
     */
    private int state;
    /**
     * Lets the speed drop happen only once.
     */
    private boolean slowdownPending = true;
    /**
     * Frame for each drop step. Its 15 entries set both how long a drop lives and the divisor for
     * stepSize.
     */
    private int[] dropFrames;
    private int dropInterval = 20;
    private int maxDrops = 80;
    /**
     * Drops launched so far. Reaching maxDrops (80) removes the effect, and multiples of 5 trigger
     * flash and shake.
     */
    private int dropsStarted;
    private int stepSize;
    private int segmentWidth;
    /**
     * Per-letter index into wordFrames for kind 2 alternate, or -1 when the letter has not started
     * or has finished.
     */
    private int[] letterStates;
    private int wordInterval = 20;
    private int[] wordFrames;
    private int[] transformChoices;
    /**
     * Public progress marker. Kind 0 alternate copies state into it each frame, kind 1 alternate
     * sets it to 1 when a drop first finishes, and kind 2 alternate sets it to 1 once the fourth
     * letter shows. None of these lowers it again.
     */
    public int nextState = 0;
    /**
     * Static, so shared by all instances. A running kind 1 non-alternate effect sets it true each
     * frame and sets it false when it expires.
     */
    public static boolean effectActive = false;
    /**
     * Width and height of the non-alternate kind 0 and kind 2 hit boxes. Screen.screenWidth is
     * read when the instance is created.
     */
    private int[][] hitBoxSizes = new int[][]{{Screen.screenWidth, 20}, {60, 100}};
    private int[] position = new int[2];
    /**
     * One box of five ints. Render writes slots 0 and 1, and slots 2 and 3 hold the size set by
     * buildHitBoxes.
     */
    private int[][] hitBoxes;
    public int kind;
    public boolean alternate;
    private int tickInterval = 20;
    /**
     * Twenty slots of {frame index or -1, x, y} for kind 1 alternate.
     */
    private int[][] drops;
    private boolean firstFrame = true;
    /**
     * Beam tiles needed to span the screen width.
     */
    private int tileCount;

    /**
     * Allocates the work arrays for every kind, whichever kind is chosen. x and y give the start
     * position.
     */
    public SceneEffect(int kind, boolean alternate, int x, int y) {
        this.petalPositions = new int[5][2];
        this.speeds = new int[3];
        this.particles = new int[3][15][2];
        this.dropFrames = new int[]{0, 0, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
        this.drops = new int[20][3];
        this.wordFrames = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2};
        this.letterStates = new int[5];
        this.transformChoices = new int[]{2, 1, 0, 3};
        this.kind = kind;
        this.alternate = alternate;
        this.position[0] = x;
        this.position[1] = y;
        // Needs kind and alternate from the lines above. Called earlier, it would see kind 0 and
        // alternate false.
        this.buildHitBoxes();
    }

    // Returns true and restarts the timer once the given interval has passed.
    private boolean tickElapsed(int interval) {
        // Measured from the last time it returned true, so a false result leaves the timer
        // running. Called with interval 0, it restarts the timer at the current time, as long as
        // GameUtil.startTime is not below lastTickTime.
        if (GameUtil.startTime - this.lastTickTime >= interval) {
            this.lastTickTime = GameUtil.startTime;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only non-alternate kinds 0 and 2 get a non-zero size: screen width by 20, and 60 by 100.
     * Every other box stays all zero, and a kind outside 0 to 2 leaves hitBoxes null.
     */
    private void buildHitBoxes() {
        switch(this.kind) {
            case 0:
                if (this.alternate) {
                    this.hitBoxes = new int[1][5];
                } else {
                    this.hitBoxes = new int[1][5];

                    for(int i = 0; i < this.hitBoxes.length; ++i) {
                        this.hitBoxes[i][2] = this.hitBoxSizes[0][0];
                        this.hitBoxes[i][3] = this.hitBoxSizes[0][1];
                    }
                }
                break;
            case 1:
                if (this.alternate) {
                    this.hitBoxes = new int[1][5];
                } else {
                    this.hitBoxes = new int[1][5];
                }
                break;
            case 2:
                if (this.alternate) {
                    this.hitBoxes = new int[1][5];
                } else {
                    this.hitBoxes = new int[1][5];

                    for(int i = 0; i < this.hitBoxes.length; ++i) {
                        this.hitBoxes[i][2] = this.hitBoxSizes[1][0];
                        this.hitBoxes[i][3] = this.hitBoxSizes[1][1];
                    }
                }
        }

    }

    public final void render(Graphics canvas) {
        if (this.firstFrame) {
            // Queued only on the first call, at the constructor's position, before any branch
            // overwrites that position.
            BF_MIDlet.instance.gameScene.effects.addElement(new Effect(2, this.position[0], this.position[1]));
        }

        int i;
        switch(this.kind) {
            case 0:
                if (this.alternate) {
                    if (this.firstFrame) {
                        // Each particle starts at the negated randomIndex(screenWidth) on x and a
                        // random y. Layer speeds grow by 2 per layer, e.g. width 240 gives 12, 14
                        // and 16 px per render call.
                        for(i = 0; i < this.particles.length; ++i) {
                            for(int j = 0; j < this.particles[i].length; ++j) {
                                int[] particle = this.particles[i][j];
                                particle[0] = 0 - GameUtil.randomIndex(Screen.screenWidth);
                                particle[1] = GameUtil.randomIndex(Screen.screenHeight);
                            }

                            this.speeds[i] = Screen.screenWidth / 20 + (i << 1);
                        }

                        this.tickElapsed(0);
                    }

                    // Copied before the switch, so a state change made this frame appears in
                    // nextState on the next call.
                    this.nextState = this.state;
                    switch(this.state) {
                        case 0:
                            for(i = 0; i < this.particles.length; ++i) {
                                for(int j = 0; j < this.particles[i].length; ++j) {
                                    // Particles move on every render call, not only on ticks.
                                    this.particles[i][j][0] += this.speeds[i];
                                    GameUtil.iconLoader.drawTileRow(canvas, ImageCache.images[169], this.particles[i][j][0], this.particles[i][j][1], i, 3, 3);
                                    if (this.particles[i][j][0] >= Screen.screenWidth) {
                                        // The first wrap of a layer-2 particle, the fastest layer,
                                        // slows every layer once to screenWidth/100 + k, e.g. 2, 3
                                        // and 4 px at width 240.
                                        if (i == 2 && this.slowdownPending) {
                                            this.slowdownPending = false;

                                            for(int k = 0; k < this.speeds.length; ++k) {
                                                this.speeds[k] = Screen.screenWidth / 100 + k;
                                            }
                                        }

                                        this.particles[i][j][0] = 0 - GameUtil.randomIndex(Screen.screenWidth);
                                        this.particles[i][j][1] = GameUtil.randomIndex(Screen.screenHeight);
                                    }
                                }
                            }

                            // tickElapsed restarts the timer when it fires, so state 1 is timed
                            // from this switch.
                            if (this.tickElapsed(this.stateDurations[0])) {
                                ++this.state;
                                BF_MIDlet.instance.gameScene.shakeScreen(this.stateDurations[1]);
                                BF_MIDlet.instance.gameScene.flashScreen(this.stateDurations[1]);
                            }
                            break;
                        case 1:
                            // When randomIndex(3) returns 0, four type-0 Effect objects appear at
                            // random screen points.
                            if (GameUtil.randomIndex(3) == 0) {
                                for(i = 0; i < 4; ++i) {
                                    BF_MIDlet.instance.gameScene.effects.addElement(new Effect(0, GameUtil.randomIndex(Screen.screenWidth), GameUtil.randomIndex(Screen.screenHeight)));
                                }
                            }

                            if (this.tickElapsed(this.stateDurations[1])) {
                                BF_MIDlet.instance.gameScene.sceneEffects.removeElement(this);
                            }
                    }
                } else {
                    // Follows the player's target position every frame.
                    this.position[0] = BF_MIDlet.instance.gameScene.player.getTargetPosition()[0];
                    this.position[1] = BF_MIDlet.instance.gameScene.player.getTargetPosition()[1];
                    if (this.firstFrame) {
                        this.tickElapsed(0);
                        // One more tile than whole widths fit, e.g. width 240 and tile width 50
                        // give 240/50 + 1 = 5 tiles, or 250 px.
                        this.tileCount = Screen.screenWidth / ImageCache.images[164].getWidth() + 1;
                    }

                    // Step 0 draws one tile. Later steps draw the whole row, with tile i shifted
                    // right by i image widths.
                    if (this.frameIndex == 0) {
                        GameUtil.iconLoader.drawTileRow(canvas, ImageCache.images[164], this.position[0] + 8, this.position[1] + 7, this.frameIds[this.frameIndex], 7, 6);
                    } else {
                        for(i = 0; i < this.tileCount; ++i) {
                            GameUtil.iconLoader.drawTileRow(canvas, ImageCache.images[164], this.position[0] + ImageCache.images[164].getWidth() * i + 8, this.position[1] + 7, this.frameIds[this.frameIndex], 7, 6);
                        }
                    }

                    this.hitBoxes[0][0] = this.position[0];
                    // Centred on position's y, e.g. height 20 puts the top 10 px above it. The
                    // width stays the screen width.
                    this.hitBoxes[0][1] = this.position[1] - this.hitBoxes[0][3] / 2;
                    int imageId = this.frameIndex % 2 == 0 ? 161 : 163;
                    // Only the top three fifths of the image is drawn. The first copy uses
                    // transform 0 and anchor 33, and the next uses transform 1 and anchor 17.
                    canvas.drawRegion(ImageCache.images[imageId], 0, 0, ImageCache.images[imageId].getWidth(), ImageCache.images[imageId].getHeight() * 3 / 5, 0, this.position[0], this.position[1], 33);
                    canvas.drawRegion(ImageCache.images[imageId], 0, 0, ImageCache.images[imageId].getWidth(), ImageCache.images[imageId].getHeight() * 3 / 5, 1, this.position[0], this.position[1], 17);
                    // Steps 0 to 10 each need a 20 ms tick, so the beam lasts 11 ticks, at least
                    // 220 ms.
                    if (this.tickElapsed(this.tickInterval)) {
                        ++this.frameIndex;
                        if (this.frameIndex >= this.frameIds.length) {
                            BF_MIDlet.instance.gameScene.sceneEffects.removeElement(this);
                        }
                    }
                }
                break;
            case 1:
                if (this.alternate) {
                    if (this.firstFrame) {
                        // Longer screen side over 15, e.g. 320 / 15 = 21 px, so a drop's 15 steps
                        // carry it about 315 px on both axes.
                        this.dropsStarted = 0;
                        this.stepSize = Screen.screenWidth > Screen.screenHeight ? Screen.screenWidth : Screen.screenHeight;
                        this.stepSize /= this.dropFrames.length;

                        for(i = 0; i < this.drops.length; ++i) {
                            this.drops[i][0] = -1;
                        }
                    }

                    // Drawn every frame, but moved only on ticks.
                    for(i = 0; i < this.drops.length; ++i) {
                        if (this.drops[i][0] != -1) {
                            GameUtil.iconLoader.drawTileRow(canvas, ImageCache.images[170], this.drops[i][1], this.drops[i][2], this.dropFrames[this.drops[i][0]], 3, 3);
                        }
                    }

                    // On each tick, live drops step diagonally and retire after their 15th step.
                    // Each free slot starts a drop when randomIndex(3) returns 0.
                    if (this.tickElapsed(this.dropInterval)) {
                        for(i = 0; i < this.drops.length; ++i) {
                            if (this.drops[i][0] != -1) {
                                int[] drop = this.drops[i];
                                ++drop[0];
                                drop[1] += this.stepSize;
                                drop[2] += this.stepSize;
                                if (this.drops[i][0] >= this.dropFrames.length) {
                                    this.drops[i][0] = -1;
                                    this.nextState = 1;
                                }
                            } else if (GameUtil.randomIndex(3) == 0) {
                                this.drops[i][0] = 0;
                                // New drops start either on the top edge or on the left edge,
                                // offset by a random index within two thirds of that side.
                                if (GameUtil.randomIndex(2) == 0) {
                                    this.drops[i][1] = GameUtil.randomIndex((Screen.screenWidth << 1) / 3);
                                    this.drops[i][2] = 0;
                                } else {
                                    this.drops[i][1] = 0;
                                    this.drops[i][2] = GameUtil.randomIndex((Screen.screenHeight << 1) / 3);
                                }

                                ++this.dropsStarted;
                            }
                        }

                        // Also true while dropsStarted is still 0, so a flash and shake fire at
                        // each tick until the first drop starts.
                        if (this.dropsStarted % 5 == 0) {
                            // Checked on every tick, so this fires again each tick while
                            // dropsStarted rests on any multiple of 5. Each burst lasts 20 × 15 =
                            // 300 ms, one drop's lifetime.
                            BF_MIDlet.instance.gameScene.flashScreen(this.dropInterval * this.dropFrames.length);
                            BF_MIDlet.instance.gameScene.shakeScreen(this.dropInterval * this.dropFrames.length);
                        }
                    }

                    // Removal comes as soon as the 80th drop starts, even with drops still in
                    // flight.
                    if (this.dropsStarted >= this.maxDrops) {
                        BF_MIDlet.instance.gameScene.sceneEffects.removeElement(this);
                    }
                } else {
                    // Static, so another kind 1 non-alternate instance expiring also clears it.
                    effectActive = true;
                    this.position[0] = BF_MIDlet.instance.gameScene.player.getAimPosition()[0];
                    this.position[1] = BF_MIDlet.instance.gameScene.player.getAimPosition()[1];
                    if (this.firstFrame) {
                        // The lifetime is timed from here. This branch does not restart the tick
                        // timer.
                        this.startTime = GameUtil.startTime;
                    }

                    if (this.phaseFrames[this.phaseIndex] != -1) {
                        GameUtil.iconLoader.drawTileRow(canvas, ImageCache.images[165], this.position[0] + 12, this.position[1] - 12, this.phaseFrames[this.phaseIndex], 3, 3);
                        // The column starts one third of the image height below the row, at the
                        // same x.
                        IconLoader.drawTileColumn(canvas, ImageCache.images[165], this.position[0] + 12, this.position[1] - 12 + ImageCache.images[165].getHeight() / 3, this.phaseFrames[this.phaseIndex], 3, 3, 1);
                    }

                    if (this.tickElapsed(this.tickInterval)) {
                        ++this.phaseIndex;
                        if (this.phaseIndex >= this.phaseFrames.length) {
                            this.phaseIndex = 0;
                        }
                    }

                    // Counted in real time, so the effect ends 12000 ms after its first frame
                    // whatever the frame rate.
                    if (GameUtil.startTime - this.startTime >= this.lifetimeMs) {
                        effectActive = false;
                        BF_MIDlet.instance.gameScene.sceneEffects.removeElement(this);
                    }
                }
                break;
            case 2:
                if (this.alternate) {
                    if (this.firstFrame) {
                        // Five letters need four gaps, e.g. width 240 gives 60 px, placing letters
                        // at x = 0, 60, 120, 180 and 240.
                        this.segmentWidth = Screen.screenWidth / (this.letterStates.length - 1);
                        // Set once for the whole word: 20 × 17 × 5 = 1700 ms.
                        BF_MIDlet.instance.gameScene.flashScreen(this.wordInterval * this.wordFrames.length * 5);
                        BF_MIDlet.instance.gameScene.shakeScreen(this.wordInterval * this.wordFrames.length * 5);

                        for(i = 0; i < this.letterStates.length; ++i) {
                            if (i == 0) {
                                this.letterStates[i] = 0;
                            } else {
                                this.letterStates[i] = -1;
                            }
                        }
                    }

                    for(i = 0; i < this.letterStates.length; ++i) {
                        if (this.letterStates[i] != -1) {
                            if (i == 3) {
                                this.nextState = 1;
                            }

                            int tileX = i * this.segmentWidth;
                            int tileY = Screen.screenHeight / 2;
                            // Drawn twice at one point, with anchors 33 and 17, each with its own
                            // random transform every frame.
                            IconLoader.drawTile(canvas, ImageCache.images[171], tileX, tileY, this.wordFrames[this.letterStates[i]], 3, 33, this.transformChoices[GameUtil.randomIndex(this.transformChoices.length)]);
                            IconLoader.drawTile(canvas, ImageCache.images[171], i * this.segmentWidth, Screen.screenHeight / 2, this.wordFrames[this.letterStates[i]], 3, 17, this.transformChoices[GameUtil.randomIndex(this.transformChoices.length)]);
                        }
                    }

                    // On each tick, live letters advance and retire after 17 frames. Letter i
                    // starts in the same pass in which letter i-1 reaches 10. Trace: letters start
                    // on ticks 10, 20, 30 and 40, letter 4 retires on tick 57, and tick 58 finds
                    // all five at -1.
                    if (this.tickElapsed(this.wordInterval)) {
                        boolean allDone = true;

                        for(i = 0; i < this.letterStates.length; ++i) {
                            if (this.letterStates[i] != -1) {
                                allDone = false;
                                ++this.letterStates[i];
                                if (this.letterStates[i] >= this.wordFrames.length) {
                                    this.letterStates[i] = -1;
                                }
                            } else if (i > 0 && this.letterStates[i] == -1 && this.letterStates[i - 1] == 10) {
                                ++this.letterStates[i];
                            }
                        }

                        // allDone reflects states before this pass, so the tick that retires the
                        // last letter does not remove the effect; the next tick does.
                        if (allDone) {
                            BF_MIDlet.instance.gameScene.sceneEffects.removeElement(this);
                        }
                    }
                } else {
                    int[] petal;
                    // Petals 0 and 1 start at (−40, ∓40) from position, petals 2 and 3 at (−20,
                    // ∓20), and petal 4 on position.
                    if (this.firstFrame) {
                        for(i = 0; i < this.petalPositions.length; ++i) {
                            this.petalPositions[i][0] = this.position[0];
                            this.petalPositions[i][1] = this.position[1];
                            if (i == 0) {
                                petal = this.petalPositions[i];
                                petal[0] -= this.farPetalOffset;
                                petal[1] -= this.farPetalOffset;
                            }

                            if (i == 1) {
                                petal = this.petalPositions[i];
                                petal[0] -= this.farPetalOffset;
                                petal[1] += this.farPetalOffset;
                            }

                            if (i == 2) {
                                petal = this.petalPositions[i];
                                petal[0] -= this.nearPetalOffset;
                                petal[1] -= this.nearPetalOffset;
                            }

                            if (i == 3) {
                                petal = this.petalPositions[i];
                                petal[0] -= this.nearPetalOffset;
                                petal[1] += this.nearPetalOffset;
                            }
                        }
                    }

                    boolean ticked = this.tickElapsed(this.tickInterval);
                    boolean allOffscreen = ticked;
                    // The box sits left of petal 4 and is centred on its y, e.g. 60 by 100 spans
                    // x−60 to x and y−50 to y+50. It is set before this frame's move, so on tick
                    // frames it trails by one step.
                    this.hitBoxes[0][0] = this.petalPositions[4][0] - this.hitBoxes[0][2];
                    this.hitBoxes[0][1] = this.petalPositions[4][1] - this.hitBoxes[0][3] / 2;

                    for(i = 0; i < this.petalPositions.length; ++i) {
                        IconLoader.draw(canvas, ImageCache.images[160], this.petalPositions[i][0], this.petalPositions[i][1], 3);
                        // Each petal is drawn at its old spot, then moved 20 px in x and tested at
                        // the new spot.
                        if (ticked) {
                            petal = this.petalPositions[i];
                            petal[0] += this.moveStep;
                            // allOffscreen is decided on a tick only; with no tick the effect stays.
                            if (!Overlay.instance.isOffscreenX(this.petalPositions[i][0]) && !Overlay.instance.isOffscreenY(this.petalPositions[i][1])) {
                                allOffscreen = false;
                            }
                        }
                    }

                    if (allOffscreen) {
                        BF_MIDlet.instance.gameScene.sceneEffects.removeElement(this);
                    }

                    if (this.firstFrame) {
                        IconLoader.draw(canvas, ImageCache.images[163], this.position[0], this.position[1], 3);
                    }
                }
        }

        // Cleared last, so the first-frame Effect and every branch's setup see the same first
        // call.
        if (this.firstFrame) {
            this.firstFrame = false;
        }

    }

    /**
     * Returns the field itself, so callers see render's updates. It is null for a kind outside 0
     * to 2.
     */
    public final int[][] getHitBoxes() {
        return this.hitBoxes;
    }
}
