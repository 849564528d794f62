/*
 * Moves groups of enemies along precomputed waypoint routes and has them shoot at fixed intervals.
 * On its first call, spawnWave builds a shared static table of 27 routes from the screen size. It
 * then either adds new instances to the game scene's enemy list or starts a task thread. On each
 * update an instance walks a Bresenham line toward its current waypoint, skipping several points
 * per move. At the end of each line it switches to the next waypoint, loops, or parks and leaves
 * the screen, and it adds shots to the scene on a timer. draw animates two sprite layers,
 * getHitBox reports a box centred on the position, and damage sets the remaining health and pays
 * the kill reward once.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

public final class Enemy2 {

    /**
     * Static flag read and written only through isActive and setActive; nothing else in this class
     * reads it.
     */
    private static boolean active = true;
    // Waypoints per path: x, y, step size along the line, extra move delay
    private static int[][][] waypoints = new int[27][][];
    /**
     * Set on the first spawnWave call so the route table is built only once; its coordinates stay
     * fixed to the screen size at that moment.
     */
    private static boolean initialized = false;
    /**
     * Distance beyond the screen edges used for spawn points and exit waypoints, so enemies start
     * and finish outside the visible area.
     */
    private static int margin = 50;
    /**
     * Index into animFrames, advanced in draw every frameDelay.
     */
    private int animFrame;
    /**
     * Index into swayOffsets, advanced in draw every swayDelay.
     */
    private int swayFrame;
    /**
     * Points of the current segment from where the enemy stood to the current waypoint; rebuilt
     * whenever pathState[2] is 0.
     */
    private int[][] path;
    /**
     * Clock values of the last animation step, move, shot and sway step, each compared with
     * GameUtil.startTime.
     */
    private long lastFrameTime;
    private long lastMoveTime;
    /**
     * Zero means no shot timing yet; update then seeds it with the current time so the first shot
     * waits a full fireInterval.
     */
    private long lastShotTime;
    private long lastSwayTime;
    // [0] entered screen, [1] waypoint index, [2] step in path, [3] step size
    private int[] pathState = new int[4];
    /**
     * Base interval between moves, in GameUtil.startTime units; the current waypoint's fourth
     * value is added to it.
     */
    private int moveDelay = 20;
    /**
     * Fourth value of the current waypoint; it stays in force for every move of that segment, so a
     * segment to the same spot turns into a pause.
     */
    private int extraDelay = 0;
    private boolean spawnedFlag = false;
    private boolean pendingRemoval = false;
    private boolean hitFlag = false;
    private boolean visibleFlag = false;
    private int[] position = new int[2];
    /**
     * Must stay declared above hitBox because field initialisers run in order, which is how hitBox
     * picks up 20 and 30.
     */
    private int hitWidth = 20;
    private int hitHeight = 30;
    /**
     * Single box {x, y, width, height}; getHitBox rewrites x and y in place on each call and
     * returns this same array.
     */
    private int[][] hitBox = new int[][]
            {
                { 0, 0, hitWidth, hitHeight }
            };
    private int health = 0;
    /**
     * Reused buffer for getFirePoint, overwritten on each call.
     */
    private int[] firePoint = new int[2];
    /**
     * Animation steps every 20 units; the sway below steps every 50.
     */
    private int frameDelay = 20;
    /**
     * Frame numbers cycled through for the tile column drawn from image 203.
     */
    private int[] animFrames = new int[]
            {
                0, 1
            };
    private int swayDelay = 50;
    /**
     * Vertical pixel offsets applied to the main sprite; eight steps of swayDelay make one cycle,
     * bobbing one pixel up and down.
     */
    private int[] swayOffsets = new int[]
            {
                0, 0, 1, 1, 0, 0, -1, -1
            };
    /**
     * Enemy kind; indexes the GameConstants tables and the sprite image, and picks the shot made
     * in update.
     */
    private int type;
    /**
     * Index into waypoints and loopStages.
     */
    private int pathNumber;
    /**
     * Time between shots, copied from GameConstants.enemyFireIntervals in the constructor.
     */
    private int fireInterval;
    // Waypoint index to loop back to after the last one, or -1 for none
    private static int[] loopStages;

    static int getMargin() {
        return margin;
    }

    static void setActive(boolean value) {
        active = value;
    }

    /**
     * Muzzle position is the current position plus the per-type offset; returns the shared
     * firePoint array, so each call overwrites the previous result.
     */
    private int[] getFirePoint() {
        firePoint[0] = position[0] + GameConstants.enemyOffsets[type][0];
        firePoint[1] = position[1] + GameConstants.enemyOffsets[type][1];
        return firePoint;
    }

    static boolean isActive() {
        return active;
    }

    /**
     * Spawns one wave selected by mode; modes 3, 4 and 7 hand off to a new thread, and a mode
     * outside 0 to 11 only builds the table and adds nothing.
     */
    public static void spawnWave(int mode) {
        // Built lazily because every coordinate depends on Screen.screenWidth and
        // Screen.screenHeight as they stand at this first call.
        if (!initialized) {
            initialized = true;
            // Path 0, with its mirror path 2, comes in to x = width - 65. A repeat of the same
            // point with delay 1000 slows that segment so the enemy lingers. It then cuts
            // diagonally and exits at x = -65. For a 240-wide screen the third point's x is 175 -
            // 175/4 = 175 - 43 = 132.
            waypoints[0] =
                    new int[][]
                    {
                        new int[]
                        {
                            Screen.screenWidth - 65, Screen.screenHeight / 2 - 90, 4, 0
                        }, new int[]
                        {
                            Screen.screenWidth - 65, Screen.screenHeight / 2 - 90, 4, 1000
                        }, new int[]
                        {
                            Screen.screenWidth - 65 - (Screen.screenWidth - 65) / 4, Screen.screenHeight / 2 + 80, 4, 0
                        }, new int[]
                        {
                            -65, Screen.screenHeight / 2 + 150, 5, 0
                        }
                    };
            waypoints[1] =
                    new int[][]
                    {
                        new int[]
                        {
                            Screen.screenWidth - 65, Screen.screenHeight / 2, 4, 0
                        }, new int[]
                        {
                            Screen.screenWidth - 65, Screen.screenHeight / 2, 4, 1000
                        }, new int[]
                        {
                            -65, Screen.screenHeight / 2, 5, 0
                        }
                    };
            waypoints[2] =
                    new int[][]
                    {
                        new int[]
                        {
                            Screen.screenWidth - 65, Screen.screenHeight / 2 + 90, 4, 0
                        }, new int[]
                        {
                            Screen.screenWidth - 65, Screen.screenHeight / 2 + 90, 4, 1000
                        }, new int[]
                        {
                            Screen.screenWidth - 65 - (Screen.screenWidth - 65) / 4, Screen.screenHeight / 2 - 80, 4, 0
                        }, new int[]
                        {
                            -65, Screen.screenHeight / 2 - 150, 5, 0
                        }
                    };
            // Paths 3 and 4 hover at x = width - margin, moving between two heights with pauses;
            // loopStages sends them back to waypoint 1 after the last one, so they never leave on
            // their own.
            waypoints[3] =
                    new int[][]
                    {
                        new int[]
                        {
                            Screen.screenWidth - margin, Screen.screenHeight / 2 - 60, 3, 0
                        }, new int[]
                        {
                            Screen.screenWidth - margin, Screen.screenHeight / 2 - 120, 2, 0
                        }, new int[]
                        {
                            Screen.screenWidth - margin, Screen.screenHeight / 2 - 120, 2, 2000
                        }, new int[]
                        {
                            Screen.screenWidth - margin, Screen.screenHeight / 2 - 30, 2, 0
                        }, new int[]
                        {
                            Screen.screenWidth - margin, Screen.screenHeight / 2 - 30, 2, 1000
                        }
                    };
            waypoints[4] =
                    new int[][]
                    {
                        new int[]
                        {
                            Screen.screenWidth - margin, Screen.screenHeight / 2 + 60, 3, 0
                        }, new int[]
                        {
                            Screen.screenWidth - margin, Screen.screenHeight / 2 + 120, 2, 0
                        }, new int[]
                        {
                            Screen.screenWidth - margin, Screen.screenHeight / 2 + 120, 2, 2000
                        }, new int[]
                        {
                            Screen.screenWidth - margin, Screen.screenHeight / 2 + 30, 2, 0
                        }, new int[]
                        {
                            Screen.screenWidth - margin, Screen.screenHeight / 2 + 30, 2, 1000
                        }
                    };
            // Paths 5 to 7 approach at step 2 toward x = width - margin, hold with 1500 or 1000,
            // then fan out past the left edge at -margin.
            waypoints[5] =
                    new int[][]
                    {
                        new int[]
                        {
                            Screen.screenWidth - margin, Screen.screenHeight / 2 - 80, 2, 0
                        }, new int[]
                        {
                            Screen.screenWidth - margin, Screen.screenHeight / 2 - 80, 2, 1500
                        }, new int[]
                        {
                            -margin, Screen.screenHeight / 2 - 160, 3, 0
                        }
                    };
            waypoints[6] =
                    new int[][]
                    {
                        new int[]
                        {
                            Screen.screenWidth - margin, Screen.screenHeight / 2, 2, 0
                        }, new int[]
                        {
                            Screen.screenWidth - margin, Screen.screenHeight / 2, 2, 1000
                        }, new int[]
                        {
                            -margin, Screen.screenHeight / 2, 4, 0
                        }
                    };
            waypoints[7] =
                    new int[][]
                    {
                        new int[]
                        {
                            Screen.screenWidth - margin, Screen.screenHeight / 2 + 80, 2, 0
                        }, new int[]
                        {
                            Screen.screenWidth - margin, Screen.screenHeight / 2 + 80, 2, 1500
                        }, new int[]
                        {
                            -margin, Screen.screenHeight / 2 + 160, 3, 0
                        }
                    };
            // Because / binds tighter than <<, screenWidth / 3 << 1 is (width / 3) * 2; for width
            // 240 that is 80 << 1 = 160. Step 9 makes the entry fast.
            waypoints[8] =
                    new int[][]
                    {
                        new int[]
                        {
                            Screen.screenWidth / 3 << 1, Screen.screenHeight / 2 - 20, 9, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 3 << 1, Screen.screenHeight / 2 - 20, 9, 500
                        }, new int[]
                        {
                            Screen.screenWidth + margin, Screen.screenHeight / 2 - 150, 3, 0
                        }
                    };
            waypoints[9] =
                    new int[][]
                    {
                        new int[]
                        {
                            Screen.screenWidth / 3 << 1, Screen.screenHeight / 2 + 20, 9, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 3 << 1, Screen.screenHeight / 2 + 20, 9, 500
                        }, new int[]
                        {
                            Screen.screenWidth + margin, Screen.screenHeight / 2 + 150, 3, 0
                        }
                    };
            // screenWidth / 5 << 2 is four fifths of the width, e.g. 48 << 2 = 192 for width 240;
            // this route traces a rectangle before diving off the left edge.
            waypoints[10] =
                    new int[][]
                    {
                        new int[]
                        {
                            Screen.screenWidth / 5 << 2, Screen.screenHeight / 2 - 130, 4, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 5 * 3, Screen.screenHeight / 2 - 130, 5, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 5 * 3, Screen.screenHeight / 2 - 30, 5, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 5 << 2, Screen.screenHeight / 2 - 30, 5, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 5 << 2, Screen.screenHeight / 2 - 130, 5, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 5 << 1, Screen.screenHeight / 2 + 130, 6, 0
                        }, new int[]
                        {
                            -margin, Screen.screenHeight / 2 + 160, 7, 0
                        }
                    };
            waypoints[11] =
                    new int[][]
                    {
                        new int[]
                        {
                            Screen.screenWidth / 5 << 2, Screen.screenHeight / 2 + 130, 4, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 5 * 3, Screen.screenHeight / 2 + 130, 5, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 5 * 3, Screen.screenHeight / 2 + 30, 5, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 5 << 2, Screen.screenHeight / 2 + 30, 5, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 5 << 2, Screen.screenHeight / 2 + 130, 5, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 5 << 1, Screen.screenHeight / 2 - 130, 6, 0
                        }, new int[]
                        {
                            -margin, Screen.screenHeight / 2 - 160, 7, 0
                        }
                    };
            // Paths 12 and 13 differ only in their second point; screenWidth / 6 * 5 is five
            // sixths of the width, e.g. 200 for width 240.
            waypoints[12] =
                    new int[][]
                    {
                        new int[]
                        {
                            Screen.screenWidth / 5 << 2, Screen.screenHeight / 2 - 130, 3, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 5 << 2, Screen.screenHeight / 2, 4, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 6 * 5, Screen.screenHeight / 2 - 130, 4, 0
                        }, new int[]
                        {
                            -margin, Screen.screenHeight / 2 - 160, 6, 0
                        }
                    };
            waypoints[13] =
                    new int[][]
                    {
                        new int[]
                        {
                            Screen.screenWidth / 5 << 2, Screen.screenHeight / 2 - 130, 3, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 5 << 1, Screen.screenHeight / 2 - 100, 3, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 6 * 5, Screen.screenHeight / 2 - 130, 3, 0
                        }, new int[]
                        {
                            -margin, Screen.screenHeight / 2 - 160, 6, 0
                        }
                    };
            // Paths 14 and 15 cross the screen at step 9 with 1500 holds at each end before
            // leaving left; case 6 starts them from x = -margin.
            waypoints[14] =
                    new int[][]
                    {
                        new int[]
                        {
                            Screen.screenWidth / 6 * 5, Screen.screenHeight / 2 + 130, 9, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 6 * 5, Screen.screenHeight / 2 + 130, 9, 1500
                        }, new int[]
                        {
                            Screen.screenWidth / 6, Screen.screenHeight / 2 + 130, 9, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 6, Screen.screenHeight / 2 + 130, 9, 1500
                        }, new int[]
                        {
                            Screen.screenWidth / 6 * 5, Screen.screenHeight / 2 - 130, 9, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 6 * 5, Screen.screenHeight / 2 - 130, 9, 1500
                        }, new int[]
                        {
                            -margin, Screen.screenHeight / 2 - 160, 9, 0
                        }
                    };
            waypoints[15] =
                    new int[][]
                    {
                        new int[]
                        {
                            Screen.screenWidth / 6 * 5, Screen.screenHeight / 2 - 130, 9, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 6 * 5, Screen.screenHeight / 2 - 130, 9, 1500
                        }, new int[]
                        {
                            Screen.screenWidth / 6, Screen.screenHeight / 2 - 130, 9, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 6, Screen.screenHeight / 2 - 130, 9, 1500
                        }, new int[]
                        {
                            Screen.screenWidth / 6 * 5, Screen.screenHeight / 2 + 130, 9, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 6 * 5, Screen.screenHeight / 2 + 130, 9, 1500
                        }, new int[]
                        {
                            -margin, Screen.screenHeight / 2 + 160, 9, 0
                        }
                    };
            // Paths 16 and 17 zigzag between 145 above and 145 below centre in three legs at step
            // 6, then leave left at step 9.
            waypoints[16] =
                    new int[][]
                    {
                        new int[]
                        {
                            Screen.screenWidth / 6 * 5, Screen.screenHeight / 2 - 145, 6, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 2, Screen.screenHeight / 2 + 145, 6, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 6, Screen.screenHeight / 2 - 145, 6, 0
                        }, new int[]
                        {
                            -margin, Screen.screenHeight / 2 - 145, 9, 0
                        }
                    };
            waypoints[17] =
                    new int[][]
                    {
                        new int[]
                        {
                            Screen.screenWidth / 6 * 5, Screen.screenHeight / 2 + 145, 6, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 2, Screen.screenHeight / 2 - 145, 6, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 6, Screen.screenHeight / 2 + 145, 6, 0
                        }, new int[]
                        {
                            -margin, Screen.screenHeight / 2 + 145, 9, 0
                        }
                    };
            // Paths 18 and 19 stop at three quarters of the width, hold, then leave past the
            // bottom or the top edge.
            waypoints[18] =
                    new int[][]
                    {
                        new int[]
                        {
                            Screen.screenWidth / 4 * 3, Screen.screenHeight / 2 - 100, 4, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 4 * 3, Screen.screenHeight / 2 - 100, 4, 1000
                        }, new int[]
                        {
                            Screen.screenWidth / 3 << 1, Screen.screenHeight + margin, 3, 0
                        }
                    };
            waypoints[19] =
                    new int[][]
                    {
                        new int[]
                        {
                            Screen.screenWidth / 4 * 3, Screen.screenHeight / 2 + 100, 4, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 4 * 3, Screen.screenHeight / 2 + 100, 4, 1000
                        }, new int[]
                        {
                            Screen.screenWidth / 3 << 1, -margin, 3, 0
                        }
                    };
            // For paths 20 and 21, spawn mode 9 overwrites the y of the first two points with the
            // player's aim height before each such spawn.
            waypoints[20] =
                    new int[][]
                    {
                        new int[]
                        {
                            Screen.screenWidth / 6 * 5, Screen.screenHeight / 2, 9, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 6 * 5, Screen.screenHeight / 2, 9, 1000
                        }, new int[]
                        {
                            Screen.screenWidth / 5 << 1, Screen.screenHeight + margin, 6, 0
                        }
                    };
            waypoints[21] =
                    new int[][]
                    {
                        new int[]
                        {
                            Screen.screenWidth / 6 * 5, Screen.screenHeight / 2, 9, 0
                        }, new int[]
                        {
                            Screen.screenWidth / 6 * 5, Screen.screenHeight / 2, 9, 1000
                        }, new int[]
                        {
                            Screen.screenWidth / 5 << 1, -margin, 6, 0
                        }
                    };
            // Paths 22 to 24 follow the same entry as paths 0 to 2 but exit past the right edge at
            // width + margin.
            waypoints[22] =
                    new int[][]
                    {
                        new int[]
                        {
                            Screen.screenWidth - 65, Screen.screenHeight / 2 - 90, 4, 0
                        }, new int[]
                        {
                            Screen.screenWidth - 65, Screen.screenHeight / 2 - 90, 4, 1000
                        }, new int[]
                        {
                            Screen.screenWidth - 65 - (Screen.screenWidth - 65) / 4, Screen.screenHeight / 2 + 80, 4, 0
                        }, new int[]
                        {
                            Screen.screenWidth - 65 - (Screen.screenWidth - 65) / 4, Screen.screenHeight / 2 + 80, 4, 1000
                        }, new int[]
                        {
                            Screen.screenWidth + margin, Screen.screenHeight / 2 + 150, 5, 0
                        }
                    };
            waypoints[23] =
                    new int[][]
                    {
                        new int[]
                        {
                            Screen.screenWidth - 65, Screen.screenHeight / 2, 4, 0
                        }, new int[]
                        {
                            Screen.screenWidth - 65, Screen.screenHeight / 2, 4, 1000
                        }, new int[]
                        {
                            Screen.screenWidth + margin, Screen.screenHeight / 2, 5, 0
                        }
                    };
            waypoints[24] =
                    new int[][]
                    {
                        new int[]
                        {
                            Screen.screenWidth - 65, Screen.screenHeight / 2 + 90, 4, 0
                        }, new int[]
                        {
                            Screen.screenWidth - 65, Screen.screenHeight / 2 + 90, 4, 1000
                        }, new int[]
                        {
                            Screen.screenWidth - 65 - (Screen.screenWidth - 65) / 4, Screen.screenHeight / 2 - 80, 4, 0
                        }, new int[]
                        {
                            Screen.screenWidth - 65 - (Screen.screenWidth - 65) / 4, Screen.screenHeight / 2 - 80, 4, 1000
                        }, new int[]
                        {
                            Screen.screenWidth + margin, Screen.screenHeight / 2 - 150, 5, 0
                        }
                    };
            // Paths 25 and 26 subtract margin for the outer offset but use 65 inside the quarter,
            // so with width 240 the turning x is 240 - 50 - 43 = 147.
            waypoints[25] =
                    new int[][]
                    {
                        new int[]
                        {
                            Screen.screenWidth - 65, Screen.screenHeight / 2 - 90, 4, 0
                        }, new int[]
                        {
                            Screen.screenWidth - 65, Screen.screenHeight / 2 - 90, 4, 1000
                        }, new int[]
                        {
                            Screen.screenWidth - margin - (Screen.screenWidth - 65) / 4, Screen.screenHeight / 2 + 80, 4, 0
                        }, new int[]
                        {
                            Screen.screenWidth - margin - (Screen.screenWidth - 65) / 4, Screen.screenHeight / 2 + 80, 4, 500
                        }, new int[]
                        {
                            Screen.screenWidth + margin, Screen.screenHeight / 2 - 150, 5, 0
                        }
                    };
            waypoints[26] =
                    new int[][]
                    {
                        new int[]
                        {
                            Screen.screenWidth - 65, Screen.screenHeight / 2 + 90, 4, 0
                        }, new int[]
                        {
                            Screen.screenWidth - 65, Screen.screenHeight / 2 + 90, 4, 1000
                        }, new int[]
                        {
                            Screen.screenWidth - margin - (Screen.screenWidth - 65) / 4, Screen.screenHeight / 2 - 80, 4, 0
                        }, new int[]
                        {
                            Screen.screenWidth - margin - (Screen.screenWidth - 65) / 4, Screen.screenHeight / 2 - 80, 4, 500
                        }, new int[]
                        {
                            Screen.screenWidth + margin, Screen.screenHeight / 2 + 150, 5, 0
                        }
                    };
            // Needs one entry per path because update indexes it by pathNumber; only paths 3 and 4
            // loop, back to waypoint 1.
            loopStages = new int[]
                    {
                        -1, -1, -1, 1, 1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1
                    };
        }
        switch (mode) {
        case 0:
            // Three type-0 enemies start off the right edge; the outer two start half a margin out
            // and 180 above or below centre.
            BF_MIDlet.instance.gameScene.enemies.addElement(new Enemy2(0, Screen.screenWidth + margin / 2, Screen.screenHeight / 2 - 180, 0));
            BF_MIDlet.instance.gameScene.enemies.addElement(new Enemy2(0, Screen.screenWidth + margin, Screen.screenHeight / 2, 1));
            BF_MIDlet.instance.gameScene.enemies.addElement(new Enemy2(0, Screen.screenWidth + margin / 2, Screen.screenHeight / 2 + 180, 2));
            break;

        case 1:
            // Type-5 pair on the looping paths 3 and 4, so these never leave on their own.
            BF_MIDlet.instance.gameScene.enemies.addElement(new Enemy2(5, Screen.screenWidth + margin, Screen.screenHeight / 2 - 60, 3));
            BF_MIDlet.instance.gameScene.enemies.addElement(new Enemy2(5, Screen.screenWidth + margin, Screen.screenHeight / 2 + 60, 4));
            break;

        case 2:
            // Three type-7 enemies, each starting at its path's first y, so the entry leg is
            // horizontal.
            BF_MIDlet.instance.gameScene.enemies.addElement(new Enemy2(7, Screen.screenWidth + margin, Screen.screenHeight / 2 - 80, 5));
            BF_MIDlet.instance.gameScene.enemies.addElement(new Enemy2(7, Screen.screenWidth + margin, Screen.screenHeight / 2, 6));
            BF_MIDlet.instance.gameScene.enemies.addElement(new Enemy2(7, Screen.screenWidth + margin, Screen.screenHeight / 2 + 80, 7));
            break;

        // spawnWave does not wait for this thread; it returns as soon as the thread is started.
        case 3:
            (new Thread(new SpawnTopBottomTask())).start();
            break;

        case 4:
            (new Thread(new SpawnRepeatTask())).start();
            break;

        case 5:
            // Picks path 12 plus the value of GameUtil.randomIndex(2) for a single type-3 enemy.
            BF_MIDlet.instance.gameScene.enemies.addElement(new Enemy2(3, Screen.screenWidth + margin, Screen.screenHeight / 2 - 140, GameUtil.randomIndex(2) + 12));
            break;

        case 6:
            // Path 14 begins 130 below centre and path 15 130 above, so the spawn height matches
            // the first waypoint's y and the first leg is horizontal.
            int pathNumber = GameUtil.randomIndex(2) + 14;
            if (pathNumber == 14)
            {
                BF_MIDlet.instance.gameScene.enemies.addElement(new Enemy2(4, -margin, Screen.screenHeight / 2 + 130, pathNumber));
            }
            else
            {
                BF_MIDlet.instance.gameScene.enemies.addElement(new Enemy2(4, -margin, Screen.screenHeight / 2 - 130, pathNumber));
            }
            break;

        case 7:
            (new Thread(new SpawnAlternatingTask())).start();
            break;

        case 8:
            BF_MIDlet.instance.gameScene.enemies.addElement(new Enemy2(8, Screen.screenWidth + margin, Screen.screenHeight / 2 - 60, 18));
            BF_MIDlet.instance.gameScene.enemies.addElement(new Enemy2(8, Screen.screenWidth + margin, Screen.screenHeight / 2 + 60, 19));
            break;

        case 9:
            // Writes the player's current aim height into the shared table before spawning, so the
            // entry and hold points line up with the player. This also changes the targets of any
            // live enemy on path 20 or 21 that has not yet built those segments.
            waypoints[20][0][1] = BF_MIDlet.instance.gameScene.player.getAimPosition()[1];
            waypoints[20][1][1] = waypoints[20][0][1];
            waypoints[21][0][1] = BF_MIDlet.instance.gameScene.player.getAimPosition()[1];
            waypoints[21][1][1] = waypoints[21][0][1];
            // Chooses the top-left corner with path 20 or the bottom-left corner with path 21;
            // each exits past the opposite vertical edge from where it entered.
            if (GameUtil.randomIndex(2) == 0)
            {
                BF_MIDlet.instance.gameScene.enemies.addElement(new Enemy2(9, -margin, -margin, 20));
            }
            else
            {
                BF_MIDlet.instance.gameScene.enemies.addElement(new Enemy2(9, -margin, Screen.screenHeight + margin, 21));
            }
            break;

        case 10:
            // Same layout as mode 0 but with type 10 on paths 22 to 24, which exit right.
            BF_MIDlet.instance.gameScene.enemies.addElement(new Enemy2(10, Screen.screenWidth + margin / 2, Screen.screenHeight / 2 - 180, 22));
            BF_MIDlet.instance.gameScene.enemies.addElement(new Enemy2(10, Screen.screenWidth + margin, Screen.screenHeight / 2, 23));
            BF_MIDlet.instance.gameScene.enemies.addElement(new Enemy2(10, Screen.screenWidth + margin / 2, Screen.screenHeight / 2 + 180, 24));
            break;

        case 11:
            // Type-11 pair on paths 25 and 26, which mirror each other about the centre line.
            BF_MIDlet.instance.gameScene.enemies.addElement(new Enemy2(11, Screen.screenWidth + margin / 2, Screen.screenHeight / 2 - 180, 25));
            BF_MIDlet.instance.gameScene.enemies.addElement(new Enemy2(11, Screen.screenWidth + margin / 2, Screen.screenHeight / 2 + 180, 26));
            break;
        }
    }

    /**
     * Only sets type, start point, path, health and fire interval; movement toward waypoint 0
     * begins on the first update.
     */
    public Enemy2(int enemyType, int x, int y, int spawnPath) {
        type = enemyType;
        position[0] = x;
        position[1] = y;
        pathNumber = spawnPath;
        // Both values come from per-type tables, so type must be a valid index into them.
        health = GameConstants.enemyHealth[type];
        fireInterval = GameConstants.enemyFireIntervals[type];
    }

    private boolean isAlive() {
        return health > 0;
    }

    /**
     * Removes the enemy from the scene's enemy list only; health is left unchanged.
     */
    private void removeSelf() {
        BF_MIDlet.instance.gameScene.enemies.removeElement(this);
    }

    /**
     * Moves at most once per moveDelay + extraDelay, then fires if fireInterval has passed; a dead
     * enemy does neither.
     */
    public final void update() {
        if (!isAlive()) {
            return;
        }
        // Example: with extraDelay 1000, the next move waits 20 + 1000 = 1020 units after the last
        // one.
        if (GameUtil.startTime - lastMoveTime >= (moveDelay + extraDelay)) {
            lastMoveTime = GameUtil.startTime;
            // Index 0 marks the start of a segment. The line is rebuilt from wherever the enemy
            // stands now, which need not be the previous waypoint because stepping can stop short
            // of the line's end.
            if (pathState[2] == 0) {
                int targetX = waypoints[pathNumber][pathState[1]][0];
                int targetY = waypoints[pathNumber][pathState[1]][1];
                // Bresenham gives every point on the line; the points are copied into int pairs so
                // path can be read the same way as position.
                short[][] line = Geometry.bresenhamLine(position[0], position[1], targetX, targetY);
                int[][] newPath = new int[line.length][];
                for (int j = 0; j < newPath.length; j++) {
                    newPath[j] = new int[]
                    {
                        line[j][0], line[j][1]
                    };
                }
                path = newPath;
                // Step size is how many line points each move skips ahead, so larger values mean
                // faster travel.
                pathState[3] = waypoints[pathNumber][pathState[1]][2];
                extraDelay = waypoints[pathNumber][pathState[1]][3];
                // A nonzero delay marks a pause. Setting lastShotTime to 1 makes the shot check
                // below measure from 1, so the enemy fires in this same call whenever startTime -
                // 1 is at least fireInterval.
                if (extraDelay != 0) {
                    lastShotTime = 1L;
                }
            }
            // Moves to the point at the current index before advancing it, so the first move of a
            // segment lands on line point 0.
            position[0] = path[pathState[2]][0];
            position[1] = path[pathState[2]][1];
            // Example: a line of 10 points with step 4 visits indices 0, 4 and 8; the next index,
            // 12, ends the segment with the enemy one point short of the last.
            pathState[2] += pathState[3];
            // Marks the enemy once it has been inside the screen, so off-screen spawns are not
            // removed before they arrive.
            if (pathState[0] == 0 && Geometry.pointInRect(0, 0, Screen.screenWidth, Screen.screenHeight, position[0], position[1], 1, 1)) {
                pathState[0] = 1;
            }
            if (pathState[2] >= path.length) {
                // More waypoints remain, so the step index is reset and the next move builds a
                // segment toward the next one.
                if (waypoints[pathNumber].length > pathState[1] + 1) {
                    pathState[2] = 0;
                    pathState[1]++;
                } else if (loopStages[pathNumber] != -1) {
                    pathState[2] = 0;
                    pathState[1] = loopStages[pathNumber];
                } else {
                    // Final waypoint: the index is clamped to the last point, so later moves keep
                    // the enemy there and no new segment is built.
                    pathState[2] = path.length - 1;
                    // Removal happens only after the enemy has entered the screen and now stands
                    // outside it; a final point inside the screen leaves the enemy parked there.
                    if (pathState[0] == 1 && !Geometry.pointInRect(0, 0, Screen.screenWidth, Screen.screenHeight, position[0], position[1], 1, 1)) {
                        removeSelf();
                    }
                }
            }
        }
        // First pass seeds the shot clock, so firing starts one fireInterval after the first
        // update.
        if (lastShotTime == 0L) {
            lastShotTime = GameUtil.startTime;
        }
        // Shooting is checked even on calls where no move happened.
        if (GameUtil.startTime - lastShotTime >= fireInterval) {
            lastShotTime = GameUtil.startTime;
            // Each type maps to a fixed pair of shot arguments; types 0 and 6, 1 and 5, and 9 and
            // 10 share pairs. A type outside 0 to 11 still resets the shot clock but adds no shot.
            switch (type) {
            case 0:
                BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(0, 0, getFirePoint()[0], getFirePoint()[1]));
                break;

            case 1:
                BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(0, 1, getFirePoint()[0], getFirePoint()[1]));
                break;

            case 2:
                BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(0, 3, getFirePoint()[0], getFirePoint()[1]));
                break;

            case 3:
                BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(0, 2, getFirePoint()[0], getFirePoint()[1]));
                break;

            case 4:
                BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(0, 5, getFirePoint()[0], getFirePoint()[1]));
                break;

            case 5:
                BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(0, 1, getFirePoint()[0], getFirePoint()[1]));
                break;

            case 6:
                BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(0, 0, getFirePoint()[0], getFirePoint()[1]));
                break;

            case 7:
                BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(2, 0, getFirePoint()[0], getFirePoint()[1]));
                break;

            case 8:
                BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(2, 2, getFirePoint()[0], getFirePoint()[1]));
                break;

            case 9:
                BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(4, 0, getFirePoint()[0], getFirePoint()[1]));
                break;

            case 10:
                BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(4, 0, getFirePoint()[0], getFirePoint()[1]));
                break;

            case 11:
                BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(2, 1, getFirePoint()[0], getFirePoint()[1]));
                break;
            }
        }
    }

    /**
     * Draws nothing for a dead enemy; the animation counters advance here, so they only run while
     * draw is being called.
     */
    public final void draw(com.compat.midp.ui.Graphics canvas) {
        if (!isAlive()) {
            return;
        }
        // Draws the current frame from image 203 at the per-type sprite offset, then steps
        // animFrame every frameDelay, wrapping 0, 1, 0.
        IconLoader.drawTileColumn(canvas, ImageCache.images[203], position[0] + GameConstants.spriteOffsets[type][0], position[1] + GameConstants.spriteOffsets[type][1], animFrames[animFrame], 2, 6, 2);
        if (GameUtil.startTime - lastFrameTime >= frameDelay) {
            lastFrameTime = GameUtil.startTime;
            animFrame++;
            if (animFrame >= animFrames.length) {
                animFrame = 0;
            }
        }
        // Main sprite chosen by type through idsFrom189 and shifted vertically by the current sway
        // offset.
        IconLoader.drawWhole(canvas, ImageCache.images[ImageCache.idsFrom189[type]], position[0], swayOffsets[swayFrame] + position[1], 3, 2);
        if (GameUtil.startTime - lastSwayTime >= swayDelay) {
            lastSwayTime = GameUtil.startTime;
            swayFrame++;
            if (swayFrame >= swayOffsets.length) {
                swayFrame = 0;
            }
        }
    }

    /**
     * Centres the box on position: for position (100, 200), x = 100 - 10 = 90 and y = 200 - 15 =
     * 185. Callers receive the shared array.
     */
    public final int[][] getHitBox() {
        hitBox[0][0] = position[0] - hitBox[0][2] / 2;
        hitBox[0][1] = position[1] - hitBox[0][3] / 2;
        return hitBox;
    }

    /**
     * The argument is stored as the new health rather than subtracted from it; at zero or below,
     * the enemy is removed and, if it was still alive, rewarded once.
     */
    public final void damage(int damageAmount) {
        if (damageAmount <= 0) {
            removeSelf();
            // Checked before health is changed, so a second call on a dead enemy removes it again
            // but adds no reward, kill count or effects.
            if (isAlive()) {
                BF_MIDlet.instance.gameScene.stageMoney += GameConstants.enemyRewards[type];
                BF_MIDlet.instance.gameScene.statKills++;
                BF_MIDlet.instance.gameScene.effects.addElement(new Effect(6, position[0], position[1]));
                BF_MIDlet.instance.gameScene.effects.addElement(new Effect(6, position[0], position[1]));
                BF_MIDlet.instance.gameScene.effects.addElement(new Effect(7, position[0], position[1]));
                BF_MIDlet.instance.gameScene.effects.addElement(new Effect(8, position[0], position[1]));
                BF_MIDlet.instance.gameScene.effects.addElement(new Effect(9, position[0], position[1]));
                BF_MIDlet.instance.gameScene.effects.addElement(new Effect(0, position[0], position[1]));
                // A Bouncer pickup drops only when GameUtil.randomIndex(9) returns 0.
                if (GameUtil.randomIndex(9) == 0)
                {
                    BF_MIDlet.instance.gameScene.pickups.addElement(new Bouncer(position[0], position[1]));
                }
            }
            // Clamps negative values so health ends at exactly 0.
            damageAmount = 0;
        }
        health = damageAmount;
    }

    /**
     * Remaining health; it is 0 once the enemy has been killed through damage.
     */
    public final int getHealth() {
        return health;
    }

}
