/*
 * Runs one large route-following enemy with a health bar. update moves it along a waypoint route,
 * launches its per-type timed attacks and spawns waves and shots. render draws it, drives its
 * animation and health bar, and carries out its death sequence, while damage and kill end it.
 * Routes live in a static table that the first constructor call fills from the screen size at that
 * time. Position and hit box are shared arrays: the attack Runnables read the live position from
 * their own threads, and update reads the hit box that getHitBox last wrote.
 */
package unnamed;

import com.compat.midp.ui.Graphics;
import com.compat.midp.ui.Image;
import com.bf.midlet.BF_MIDlet;

/**
 * Every timer below compares against GameUtil.startTime, so each interval is in that clock's
 * units, and a stored time of 0 means the timer has not started.
 */
public final class EnemyUnit {
    // Waypoints per route: x, y, step size along the path, extra delay before moving on
    private static int[][][] routeTable = new int[27][][];
    /**
     * Static, so the first construction builds the routes once for all instances from
     * Screen.screenWidth and Screen.screenHeight as they are then; only slots 0 to 3 of routeTable
     * are filled, so routeIndex must be one of those.
     */
    private static boolean routesBuilt = false;
    /**
     * Random addition to puffInterval for the next enemy-shot gap; it starts at 0, so the first
     * gap is exactly puffInterval.
     */
    private int puffDelay;
    private int frameIndex;
    private long flashStart;
    /**
     * Starts at 0, so the first update steps as soon as startTime is at least stepDelay.
     */
    private long lastStepTime;
    private int animFrame;
    /**
     * Bresenham points from the position at the start of the current leg to its waypoint, rebuilt
     * whenever pathState[2] is back at 0.
     */
    private int[][] path;
    private long waveTime;
    private long puffTime;
    private long wingTime;
    private long tailTime;
    private int tailFrame;
    /**
     * Slot 0 is set to 1 once the position lies on screen, slot 1 is the index of the waypoint
     * being approached, slot 2 is the index into path of the next point to take, and slot 3 is the
     * stride through path, copied from the waypoint.
     */
    private int[] pathState = new int[4];
    private int stepDelay = 20;
    /**
     * One-off addition to the next step gap, set from the waypoint's fourth column or by
     * setExtraDelay and cleared whenever a step is taken.
     */
    private int extraDelay = 0;
    /**
     * Parallel pairs: for boss type t, slot i of attackIntervals(t+1) is the gap between launches
     * of attack i, and the matching attackLastTimes slot holds the last launch, with 0 meaning not
     * yet seeded.
     */
    private int[] attackIntervals1 = {8000, 10000, 12000, 15000};
    private long[] attackLastTimes1 = new long[attackIntervals1.length];
    private int[] attackIntervals2 = {13000, 10000, 8000, 12000, 16000};
    private long[] attackLastTimes2 = new long[attackIntervals2.length];
    private int[] attackIntervals3 = {10000, 8000, 12000, 14000, 16000};
    private long[] attackLastTimes3 = new long[attackIntervals3.length];
    private int[] attackIntervals4 = {10000, 8000, 12000, 14000, 16000};
    private long[] attackLastTimes4 = new long[attackIntervals4.length];
    /**
     * Gap between Enemy2 waves; this timer runs from the first update while hp is above 0, whether
     * or not the unit is activated.
     */
    private int waveInterval = 10000;
    private int puffInterval = 8000;
    /**
     * Keeps the flash overlay and its screen shake to at most one per instance.
     */
    private boolean flashShown = false;
    private boolean flashing = false;
    private int flashDuration = 5000;
    /**
     * Overlay tile per render call: five calls of frame 0, then five of frame 1, advanced per call
     * rather than by time.
     */
    private int[] flashFrames;
    private int[] position;
    /**
     * spreadX and spreadY serve both as the hit-box width and height and as the scatter range for
     * explosion effects.
     */
    private int spreadX;
    private int spreadY;
    /**
     * One rectangle {x, y, width, height}; getHitBox rewrites x and y, while width and height stay
     * spreadX and spreadY.
     */
    private int[][] hitBox;
    private int hp;
    private int wingFrameDelay;
    private int[] wingFrames;
    private int tailFrameDelay;
    /**
     * Vertical offsets added to the body's y, giving a one-unit bob up and down over eight frames.
     */
    private int[] tailOffsets;
    /**
     * Set once the hit box overlaps the screen; it gates the attacks and decides whether the first
     * render shows the flash.
     */
    private boolean activated;
    private boolean dead;
    /**
     * dying runs from a fatal damage call until render sees deathDurations[0] pass, and then dead
     * is set.
     */
    private boolean dying;
    /**
     * Slot 0 is the full death-sequence length and also the screen-shake length; slot 1 is the
     * explosion phase (minionPhase) and also the screen-flash length.
     */
    private int[] deathDurations;
    private long[] deathStart;
    /**
     * While true, render keeps drawing the body after hp reaches 0, and the dying branch keeps
     * exploding; it starts true and is cleared only after deathDurations[1] of dying.
     */
    private boolean minionPhase;
    /**
     * Effect types, one of which may drop at random during the explosion phase.
     */
    private int[] pickupTypes;
    private int type;
    private int routeIndex;

    /**
     * The first leg runs from posX, posY to waypoint 0 of routeIndex; after that the route loops
     * from waypoint 1.
     */
    public EnemyUnit(int type, int posX, int posY, int routeIndex) {
        this.flashFrames = new int[]{0, 0, 0, 0, 0, 1, 1, 1, 1, 1};
        this.position = new int[2];
        this.spreadX = 80;
        this.spreadY = 60;
        this.hitBox = new int[][]{{0, 0, this.spreadX, this.spreadY}};
        this.hp = 0;
        this.wingFrameDelay = 20;
        this.wingFrames = new int[]{0, 1};
        this.tailFrameDelay = 50;
        this.tailOffsets = new int[]{0, 0, 1, 1, 0, 0, -1, -1};
        this.activated = false;
        this.dead = false;
        this.dying = false;
        this.deathDurations = new int[]{5000, 3000};
        this.deathStart = new long[this.deathDurations.length];
        this.minionPhase = true;
        this.pickupTypes = new int[]{5, 6, 7, 8};
        this.type = type;
        this.position[0] = posX;
        this.position[1] = posY;
        this.routeIndex = routeIndex;
        // The four routes share one shape and differ only in how far in from the right edge their
        // x values sit (30, 20, 10 and 0); later instances reuse them even if the screen size has
        // changed.
        if (!routesBuilt) {
            routesBuilt = true;
            // Waypoint 0 is the entry point and is used only on the first pass; the other 15 form
            // the loop.
            routeTable[0] = new int[][]{
                {Screen.screenWidth - 30, Screen.screenHeight / 2, 7, 0},
                {Screen.screenWidth - 30, Screen.screenHeight / 2 - 90, 4, 0},
                {Screen.screenWidth - 30 - 50, Screen.screenHeight / 2 - 90, 4, 0},
                {Screen.screenWidth - 30 - 50, Screen.screenHeight / 2 + 90, 6, 0},
                {Screen.screenWidth - 30, Screen.screenHeight / 2 + 90, 4, 0},
                {Screen.screenWidth - 30, Screen.screenHeight / 2 - 90, 5, 0},
                {Screen.screenWidth - 30, Screen.screenHeight / 2, 5, 0},
                {Screen.screenWidth - 200, Screen.screenHeight / 2, 9, 0},
                {Screen.screenWidth - 30, Screen.screenHeight / 2, 9, 0},
                {Screen.screenWidth - 30, Screen.screenHeight / 2 + 90, 5, 0},
                {Screen.screenWidth - 30, Screen.screenHeight / 2 - 90, 4, 0},
                {Screen.screenWidth - 30 - 75, Screen.screenHeight / 2 - 90, 4, 0},
                {Screen.screenWidth - 30 - 75, Screen.screenHeight / 2 + 90, 6, 0},
                {Screen.screenWidth - 30, Screen.screenHeight / 2 + 90, 4, 0},
                {Screen.screenWidth - 30, 20, 5, 0},
                {Screen.screenWidth - 30, Screen.screenHeight - 20, 5, 0}};
            routeTable[1] = new int[][]{
                {Screen.screenWidth - 20, Screen.screenHeight / 2, 7, 0},
                {Screen.screenWidth - 20, Screen.screenHeight / 2 - 90, 4, 0},
                {Screen.screenWidth - 20 - 50, Screen.screenHeight / 2 - 90, 4, 0},
                {Screen.screenWidth - 20 - 50, Screen.screenHeight / 2 + 90, 6, 0},
                {Screen.screenWidth - 20, Screen.screenHeight / 2 + 90, 4, 0},
                {Screen.screenWidth - 20, Screen.screenHeight / 2 - 90, 5, 0},
                {Screen.screenWidth - 20, Screen.screenHeight / 2, 5, 0},
                {Screen.screenWidth - 200, Screen.screenHeight / 2, 9, 0},
                {Screen.screenWidth - 20, Screen.screenHeight / 2, 9, 0},
                {Screen.screenWidth - 20, Screen.screenHeight / 2 + 90, 5, 0},
                {Screen.screenWidth - 20, Screen.screenHeight / 2 - 90, 4, 0},
                {Screen.screenWidth - 20 - 75, Screen.screenHeight / 2 - 90, 4, 0},
                {Screen.screenWidth - 20 - 75, Screen.screenHeight / 2 + 90, 6, 0},
                {Screen.screenWidth - 20, Screen.screenHeight / 2 + 90, 4, 0},
                {Screen.screenWidth - 20, 20, 5, 0},
                {Screen.screenWidth - 20, Screen.screenHeight - 20, 5, 0}};
            routeTable[2] = new int[][]{
                {Screen.screenWidth - 10, Screen.screenHeight / 2, 7, 0},
                {Screen.screenWidth - 10, Screen.screenHeight / 2 - 90, 4, 0},
                {Screen.screenWidth - 10 - 50, Screen.screenHeight / 2 - 90, 4, 0},
                {Screen.screenWidth - 10 - 50, Screen.screenHeight / 2 + 90, 6, 0},
                {Screen.screenWidth - 10, Screen.screenHeight / 2 + 90, 4, 0},
                {Screen.screenWidth - 10, Screen.screenHeight / 2 - 90, 5, 0},
                {Screen.screenWidth - 10, Screen.screenHeight / 2, 5, 0},
                {Screen.screenWidth - 200, Screen.screenHeight / 2, 9, 0},
                {Screen.screenWidth - 10, Screen.screenHeight / 2, 9, 0},
                {Screen.screenWidth - 10, Screen.screenHeight / 2 + 90, 5, 0},
                {Screen.screenWidth - 10, Screen.screenHeight / 2 - 90, 4, 0},
                {Screen.screenWidth - 10 - 75, Screen.screenHeight / 2 - 90, 4, 0},
                {Screen.screenWidth - 10 - 75, Screen.screenHeight / 2 + 90, 6, 0},
                {Screen.screenWidth - 10, Screen.screenHeight / 2 + 90, 4, 0},
                {Screen.screenWidth - 10, 20, 5, 0},
                {Screen.screenWidth - 10, Screen.screenHeight - 20, 5, 0}};
            routeTable[3] = new int[][]{
                {Screen.screenWidth, Screen.screenHeight / 2, 7, 0},
                {Screen.screenWidth, Screen.screenHeight / 2 - 90, 4, 0},
                {Screen.screenWidth - 50, Screen.screenHeight / 2 - 90, 4, 0},
                {Screen.screenWidth - 50, Screen.screenHeight / 2 + 90, 6, 0},
                {Screen.screenWidth, Screen.screenHeight / 2 + 90, 4, 0},
                {Screen.screenWidth, Screen.screenHeight / 2 - 90, 5, 0},
                {Screen.screenWidth, Screen.screenHeight / 2, 5, 0},
                {Screen.screenWidth - 200, Screen.screenHeight / 2, 9, 0},
                {Screen.screenWidth, Screen.screenHeight / 2, 9, 0},
                {Screen.screenWidth, Screen.screenHeight / 2 + 90, 5, 0},
                {Screen.screenWidth, Screen.screenHeight / 2 - 90, 4, 0},
                {Screen.screenWidth - 75, Screen.screenHeight / 2 - 90, 4, 0},
                {Screen.screenWidth - 75, Screen.screenHeight / 2 + 90, 6, 0},
                {Screen.screenWidth, Screen.screenHeight / 2 + 90, 4, 0},
                {Screen.screenWidth, 20, 5, 0},
                {Screen.screenWidth, Screen.screenHeight - 20, 5, 0}};
        }
        // Full health comes from the per-type table, and render's health bar divides by the same
        // entry.
        this.hp = GameConstants.bossHealth[this.type];
        this.dead = false;
    }

    /**
     * The delay lengthens only the next step gap, because update zeroes extraDelay when that step
     * is taken; that step may then set it again from its waypoint.
     */
    static void setExtraDelay(EnemyUnit unit, int delay) {
        unit.extraDelay = delay;
    }

    private boolean isAlive() {
        return this.hp > 0;
    }

    /**
     * Does nothing once hp is 0; otherwise each call checks activation, takes at most one path
     * step, launches any attacks that are due, and then runs the wave and shot timers.
     */
    public final void update() {
        if (isAlive()) {
            // Uses hitBox as last written by getHitBox; before any getHitBox call it is still at
            // 0,0, which already overlaps the screen.
            if (!this.activated && Geometry.rectsOverlap(0, 0, Screen.screenWidth, Screen.screenHeight, this.hitBox[0][0], this.hitBox[0][1], this.hitBox[0][2], this.hitBox[0][3])) {
                this.activated = true;
            }
            // At most one step per call, however late the call is; extraDelay is cleared before a
            // new leg may load it from its waypoint, so a waypoint's delay stretches the gap after
            // the first step of that leg.
            if (GameUtil.startTime - this.lastStepTime >= this.stepDelay + this.extraDelay) {
                this.extraDelay = 0;
                this.lastStepTime = GameUtil.startTime;
                // Start of a leg: the point list is rebuilt from the current position, which may
                // fall short of the previous waypoint because a stride can jump past the end of a
                // path.
                if (this.pathState[2] == 0) {
                    int px = routeTable[this.routeIndex][this.pathState[1]][0];
                    int py = routeTable[this.routeIndex][this.pathState[1]][1];
                    short[][] segments = Geometry.bresenhamLine(this.position[0], this.position[1], px, py);
                    int[][] newPath = new int[segments.length][];
                    for (int k = 0; k < newPath.length; k++) {
                        newPath[k] = new int[]{segments[k][0], segments[k][1]};
                    }
                    this.path = newPath;
                    this.pathState[3] = routeTable[this.routeIndex][this.pathState[1]][2];
                    this.extraDelay = routeTable[this.routeIndex][this.pathState[1]][3];
                }
                // Example: with a path of 10 points and stride 4, the steps visit indices 0, 4 and
                // 8; the next index, 12, is past the end, so the leg ends with the unit at point 8
                // and the next leg starts from there.
                this.position[0] = this.path[this.pathState[2]][0];
                this.position[1] = this.path[this.pathState[2]][1];
                this.pathState[2] += this.pathState[3];
                // Marks the first step whose point lies inside the screen rectangle; the flag then
                // stays 1.
                if (this.pathState[0] == 0 && Geometry.pointInRect(0, 0, Screen.screenWidth, Screen.screenHeight, this.position[0], this.position[1], 1, 1)) {
                    this.pathState[0] = 1;
                }
                // After the last waypoint the index wraps to 1, not 0; with 16 waypoints, index 15
                // is followed by 1.
                if (this.pathState[2] >= this.path.length) {
                    if (routeTable[this.routeIndex].length > this.pathState[1] + 1) {
                        this.pathState[2] = 0;
                        this.pathState[1]++;
                    } else {
                        this.pathState[2] = 0;
                        this.pathState[1] = 1;
                    }
                }
            }
            // Each due attack runs on a new Thread holding this unit, so several can run at once,
            // and each reads the position as the unit moves.
            if (this.activated) {
                switch (this.type) {
                    case 0:
                        // A slot time of 0 is first seeded with the current time, so attack i
                        // first fires one full interval after activation (slot 3 after 15000); a
                        // late call fires once and restarts that interval from then.
                        for (int i = 0; i < this.attackLastTimes1.length; i++) {
                            if (this.attackLastTimes1[i] == 0) {
                                this.attackLastTimes1[i] = GameUtil.startTime;
                            }
                            if (GameUtil.startTime - this.attackLastTimes1[i] >= this.attackIntervals1[i]) {
                                this.attackLastTimes1[i] = GameUtil.startTime;
                                switch (i) {
                                    case 0:
                                        new Thread(new SmokeBurstTask(this)).start();
                                        break;
                                    case 1:
                                        new Thread(new SpawnerThriceLeft(this)).start();
                                        break;
                                    case 2:
                                        new Thread(new SpawnerTwiceCentre(this)).start();
                                        break;
                                    case 3:
                                        new Thread(new SpawnerTwiceBelow(this)).start();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    case 1:
                        // Same scheduling as type 0, with five slots and their own intervals.
                        for (int i = 0; i < this.attackLastTimes2.length; i++) {
                            if (this.attackLastTimes2[i] == 0) {
                                this.attackLastTimes2[i] = GameUtil.startTime;
                            }
                            if (GameUtil.startTime - this.attackLastTimes2[i] >= this.attackIntervals2[i]) {
                                this.attackLastTimes2[i] = GameUtil.startTime;
                                switch (i) {
                                    case 0:
                                        new Thread(new SpawnerTwiceWithPause(this)).start();
                                        break;
                                    case 1:
                                        new Thread(new SpawnerThriceAtMinus80(this)).start();
                                        break;
                                    case 2:
                                        new Thread(new SpawnerFiveTimes(this)).start();
                                        break;
                                    case 3:
                                        new Thread(new SpawnerTwiceLow(this)).start();
                                        break;
                                    case 4:
                                        new Thread(new SpawnerTwiceHigh(this)).start();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    case 2:
                        // Same scheduling again, with this type's five attacks.
                        for (int i = 0; i < this.attackLastTimes3.length; i++) {
                            if (this.attackLastTimes3[i] == 0) {
                                this.attackLastTimes3[i] = GameUtil.startTime;
                            }
                            if (GameUtil.startTime - this.attackLastTimes3[i] >= this.attackIntervals3[i]) {
                                this.attackLastTimes3[i] = GameUtil.startTime;
                                switch (i) {
                                    case 0:
                                        new Thread(new WideSmokeTask(this)).start();
                                        break;
                                    case 1:
                                        new Thread(new PairSpawnerThrice(this)).start();
                                        break;
                                    case 2:
                                        new Thread(new SpawnerBelowTwice(this)).start();
                                        break;
                                    case 3:
                                        new Thread(new SpawnerWithPause(this)).start();
                                        break;
                                    case 4:
                                        new Thread(new SpawnerRightTwice(this)).start();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    case 3:
                        // Same scheduling again, with this type's five attacks.
                        for (int i = 0; i < this.attackLastTimes4.length; i++) {
                            if (this.attackLastTimes4[i] == 0) {
                                this.attackLastTimes4[i] = GameUtil.startTime;
                            }
                            if (GameUtil.startTime - this.attackLastTimes4[i] >= this.attackIntervals4[i]) {
                                this.attackLastTimes4[i] = GameUtil.startTime;
                                switch (i) {
                                    case 0:
                                        new Thread(new RandomBranchSpawnerOnce(this)).start();
                                        break;
                                    case 1:
                                        new Thread(new SymmetricSpawnerOnce(this)).start();
                                        break;
                                    case 2:
                                        new Thread(new DiagonalSpawnerOnce(this)).start();
                                        break;
                                    case 3:
                                        new Thread(new RandomBranchSpawnerThrice(this)).start();
                                        break;
                                    case 4:
                                        new Thread(new SpawnerAfterPause(this)).start();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            // The wave and shot timers need only hp above 0, not activation, so both start
            // counting at the first update.
            if (this.waveTime == 0) {
                this.waveTime = GameUtil.startTime;
            }
            if (GameUtil.startTime - this.waveTime >= this.waveInterval) {
                this.waveTime = GameUtil.startTime;
                Enemy2.spawnWave(GameUtil.randomIndex(12));
            }
            if (this.puffTime == 0) {
                this.puffTime = GameUtil.startTime;
            }
            // The gap is puffInterval plus the delay drawn at the previous shot, so the first gap
            // is exactly 8000 and later gaps vary.
            if (GameUtil.startTime - this.puffTime >= this.puffInterval + this.puffDelay) {
                this.puffTime = GameUtil.startTime;
                this.puffDelay = GameUtil.randomIndex(this.puffInterval);
                // The shot enters at the right edge; its y is screenHeight/4 plus
                // randomIndex(screenHeight/2), so with a height of 320 it starts at 80 and adds
                // randomIndex(160).
                BF_MIDlet.instance.gameScene.enemyShots.addElement(
                        new Enemy(3, 0, Screen.screenWidth, GameUtil.randomIndex(Screen.screenHeight / 2) + Screen.screenHeight / 4));
            }
        }
    }

    /**
     * Places the unit directly without touching path or pathState, so the next update step puts it
     * back on the current path point unless a new leg begins there; when randomIndex(5) returns 0
     * it also adds an explosion effect.
     */
    public final void moveTo(int x, int y) {
        this.position[0] = x;
        this.position[1] = y;
        if (GameUtil.randomIndex(5) == 0) {
            // x starts at spreadX left of the position and adds randomIndex(2*spreadX); y starts
            // at spreadY/2 above and adds randomIndex(spreadY); with 80 and 60 that is 80 left and
            // 30 above.
            BF_MIDlet.instance.gameScene.effects.addElement(
                    new Effect(0,
                            this.position[0] - this.spreadX + GameUtil.randomIndex(this.spreadX << 1),
                            this.position[1] - this.spreadY / 2 + GameUtil.randomIndex(this.spreadY)));
        }
    }

    /**
     * Draws while alive or while minionPhase is true, so the body stays visible through the
     * explosion phase; the dying branch then runs on every call until dead is set, so render must
     * keep being called after a fatal hit.
     */
    public final void render(Graphics canvas) {
        if (isAlive() || this.minionPhase) {
            // Types 0 to 2 add wing tiles at type-specific offsets, and type 3 draws none.
            switch (this.type) {
                case 0:
                    IconLoader.drawTileColumn(canvas, ImageCache.images[203], this.position[0] + 45, this.position[1] - 5, this.wingFrames[this.animFrame], 2, 6, 2);
                    break;
                case 1:
                    GameUtil.iconLoader.drawTileRow(canvas, ImageCache.images[203], this.position[0] - 90, this.position[1] + 18, this.wingFrames[this.animFrame], 2, 10);
                    GameUtil.iconLoader.drawTileRow(canvas, ImageCache.images[203], this.position[0] - 90, this.position[1] + 22, this.wingFrames[this.animFrame], 2, 10);
                    break;
                case 2:
                    IconLoader.drawTileColumn(canvas, ImageCache.images[203], this.position[0] - 23, this.position[1] + 35, this.wingFrames[this.animFrame], 2, 17, 7);
                    IconLoader.drawTileColumn(canvas, ImageCache.images[203], this.position[0] + 23, this.position[1] + 35, this.wingFrames[this.animFrame], 2, 17, 7);
                    break;
                default:
                    break;
            }
            // Wing and bob frames advance by time, at most one frame per call.
            if (GameUtil.startTime - this.wingTime >= this.wingFrameDelay) {
                this.wingTime = GameUtil.startTime;
                this.animFrame++;
                if (this.animFrame >= this.wingFrames.length) {
                    this.animFrame = 0;
                }
            }
            // The body image id comes from ImageCache.idsFrom240 indexed by type.
            Image pixelImage = ImageCache.images[ImageCache.idsFrom240[this.type]];
            IconLoader.drawWhole(canvas, pixelImage, this.position[0], this.tailOffsets[this.tailFrame] + this.position[1], 3, 2);
            if (GameUtil.startTime - this.tailTime >= this.tailFrameDelay) {
                this.tailTime = GameUtil.startTime;
                this.tailFrame++;
                if (this.tailFrame >= this.tailOffsets.length) {
                    this.tailFrame = 0;
                }
            }
            // Happens only if the first render comes before activation; it also starts a screen
            // shake lasting flashDuration, and if update has already activated the unit, no flash
            // is ever shown.
            if (!this.flashShown && !this.activated) {
                this.flashShown = true;
                this.flashing = true;
                this.flashStart = GameUtil.startTime;
                BF_MIDlet.instance.gameScene.shakeScreen(this.flashDuration);
            }
            if (this.flashing) {
                GameUtil.iconLoader.drawTileRow(canvas, ImageCache.images[236], Screen.screenWidth / 2, Screen.screenHeight / 2, this.flashFrames[this.frameIndex], 2, 3);
                // The frame advances per call, so its speed follows the render rate, while the
                // overlay itself ends by time after flashDuration.
                this.frameIndex++;
                if (this.frameIndex >= this.flashFrames.length) {
                    this.frameIndex = 0;
                }
                if (GameUtil.startTime - this.flashStart >= this.flashDuration) {
                    this.flashing = false;
                }
            }
            // Multiplying before dividing keeps integer precision: a screen width of 240 gives
            // barWidth 160, and hp 50 of 200 fills 50*160/200 = 40. During dying hp is 0, so only
            // the white outline shows.
            int barWidth = Screen.screenWidth - 80;
            canvas.setColor(255, 0, 0);
            canvas.fillRect(40, Screen.screenHeight - 40, this.hp * barWidth / GameConstants.bossHealth[this.type], 12);
            canvas.setColor(255, 255, 255);
            canvas.drawRect(40, Screen.screenHeight - 40, barWidth, 12);
        }
        // damage starts both death timers together, so the explosion phase ends after
        // deathDurations[1] and the whole sequence ends after deathDurations[0].
        if (this.dying) {
            if (this.minionPhase) {
                // On every call of the explosion phase, 0 is passed to damage of each Enemy2 in
                // the scene.
                for (int i = 0; i < BF_MIDlet.instance.gameScene.enemies.size(); i++) {
                    ((Enemy2) BF_MIDlet.instance.gameScene.enemies.elementAt(i)).damage(0);
                }
                // A pickup effect of a random pickupTypes entry is added when randomIndex(3)
                // returns 0, and an explosion effect is added on every call.
                if (GameUtil.randomIndex(3) == 0) {
                    BF_MIDlet.instance.gameScene.effects.addElement(
                            new Effect(this.pickupTypes[GameUtil.randomIndex(this.pickupTypes.length)],
                                    this.position[0], this.position[1]));
                }
                BF_MIDlet.instance.gameScene.effects.addElement(
                        new Effect(0,
                                this.position[0] - this.spreadX + GameUtil.randomIndex(this.spreadX << 1),
                                this.position[1] - this.spreadY / 2 + GameUtil.randomIndex(this.spreadY)));
                // Ends the explosion phase once by adding four type-9 effects: 20 to the left and
                // right, and 5 plus randomIndex(15) above and below. Clearing minionPhase stops
                // both the body drawing and this branch.
                if (GameUtil.startTime - this.deathStart[1] >= this.deathDurations[1]) {
                    this.minionPhase = false;
                    BF_MIDlet.instance.gameScene.effects.addElement(
                            new Effect(9, this.position[0] - 20, this.position[1]));
                    BF_MIDlet.instance.gameScene.effects.addElement(
                            new Effect(9, this.position[0], this.position[1] - (GameUtil.randomIndex(15) + 5)));
                    BF_MIDlet.instance.gameScene.effects.addElement(
                            new Effect(9, this.position[0], this.position[1] + (GameUtil.randomIndex(15) + 5)));
                    BF_MIDlet.instance.gameScene.effects.addElement(
                            new Effect(9, this.position[0] + 20, this.position[1]));
                }
            }
            // dead is set only here or by kill.
            if (GameUtil.startTime - this.deathStart[0] >= this.deathDurations[0]) {
                this.dying = false;
                this.dead = true;
            }
        }
    }

    /**
     * The argument is the new hit-point value, not an amount to subtract: a positive value
     * replaces hp, and 0 or below starts death. Death starts only if hp was still above 0, so
     * repeated fatal calls trigger the sequence, shake, flash and reward only once; either way hp
     * ends at 0.
     */
    public final void damage(int amount) {
        int newHp = 0;
        if (amount <= 0) {
            if (isAlive()) {
                this.minionPhase = true;
                this.dying = true;
                // Both slots get the same start, so the two durations in render measure from the
                // same moment.
                for (int k = 0; k < this.deathStart.length; k++) {
                    this.deathStart[k] = GameUtil.startTime;
                }
                BF_MIDlet.instance.gameScene.shakeScreen(this.deathDurations[0]);
                BF_MIDlet.instance.gameScene.flashScreen(this.deathDurations[1]);
                BF_MIDlet.instance.gameScene.stageMoney += GameConstants.bossRewards[this.type];
            }
        } else {
            newHp = amount;
        }
        this.hp = newHp;
    }

    public final boolean isActivated() {
        return this.activated;
    }

    /**
     * Ends the unit at once without death effects or reward; dying and minionPhase keep their
     * values.
     */
    public final void kill() {
        this.dead = true;
        this.hp = 0;
    }

    /**
     * Counts both alive units and units in the dying sequence (hp 0, dead not yet set); it becomes
     * false after kill or once the sequence ends.
     */
    public final boolean isAvailable() {
        return isAlive() || !this.dead;
    }

    /**
     * Returns the live array: the attack Runnables read it on each round, so their spawn points
     * follow the unit, and a caller's writes move the unit.
     */
    public final int[] getPosition() {
        return this.position;
    }

    public final int getHp() {
        return this.hp;
    }

    /**
     * Rewrites and returns the shared hitBox. While alive it is centred on the position, so
     * position (200,120) with 80 by 60 gives x 160 and y 90; once hp is 0, its top-left corner
     * moves to (screenWidth, screenHeight).
     */
    public final int[][] getHitBox() {
        if (!isAlive()) {
            this.hitBox[0][0] = Screen.screenWidth;
            this.hitBox[0][1] = Screen.screenHeight;
        } else {
            this.hitBox[0][0] = this.position[0] - this.hitBox[0][2] / 2;
            this.hitBox[0][1] = this.position[1] - this.hitBox[0][3] / 2;
        }
        return this.hitBox;
    }
}
