/*
 * Runs one stage of a scrolling game: a layered background scrolls behind enemy waves, a possible
 * boss, pickups and the player's shots and effects, followed by result, refill, game-over and
 * pause screens. enterStage creates the player, loads the stage images and calls resetStage, so it
 * has to run before update, lateUpdate or paint. update reads keys for the current
 * GameStats.sceneState and the open quit dialog. lateUpdate moves the actors, tests overlaps and
 * applies damage, pickups and the wave schedule. paint draws everything and also advances the
 * scrolling, flash, letterbox and HUD animations, and in states 0 and 2 it moves to the next state
 * itself. The scene shares its progress with GameStats, SaveData and GameConfig, which the other
 * screens also read.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;
import com.compat.midp.ui.Graphics;

import java.util.Vector;

public final class GameScene extends Screen {
    /**
     * Row index into GameConstants.waveSpawnTable[mapIndex][levelIndex]. lateUpdate moves it
     * forward and holds it at the last row, and the stage-clear check waits for that row.
     */
    private int waveStep;
    /**
     * Set by enterStage as the boss table row divided by 2. It indexes GameConstants.bossHealth
     * and is passed twice to the EnemyUnit constructor.
     */
    private int bossKind;
    /**
     * The long fields from here on hold GameUtil.startTime snapshots in milliseconds. Each timer
     * compares startTime minus its snapshot with an interval or duration, so re-taking a snapshot
     * restarts that timer.
     */
    private long lastSlideTick;
    private long lastSkillUseTime;
    private long blastStart;
    private long lastWaveTime;
    private long speedBoostStart;
    private long lastMoveTick;
    private long shakeStart;
    private int shakeDuration;
    private long flashStart;
    private int flashDuration;
    private int flashStep;
    private long lastSecondTick;
    /**
     * Pending sound choice for the pause sub-menu. setSubState(1) copies BF_MIDlet.active into it,
     * the arrow keys flip it, and only the confirm key in update writes it back to
     * BF_MIDlet.active.
     */
    private boolean soundOn;
    /**
     * Replaced by a new Player2 on every enterStage. Almost every method reads it without a null
     * check.
     */
    public Player2 player;
    /**
     * Stays null until the last wave of a boss stage is cleared. lateUpdate then creates it off
     * the right edge, and resetStage sets it back to null.
     */
    public EnemyUnit boss;
    private long lastSpawnTick;
    private long lastTopHudTick;
    private long lastBottomHudTick;
    public int mapIndex = 0;
    public int levelIndex = 0;
    public int stageMoney = 0;
    /**
     * Money value shown in the HUD. paint raises it by 6 per frame toward stageMoney and drops it
     * straight to stageMoney when it is higher.
     */
    private int displayedBonus = stageMoney;
    /**
     * Health value drawn in the bar. paint lowers it by 2 per frame toward the player's energy and
     * raises it in one step.
     */
    private int displayedHealth = 0;
    /**
     * Energy cap from getHighestOwnedValue, set in resetStage. It divides the health bar width and
     * the refill price, so it has to be positive before paint or update state 4 runs.
     */
    private int maxHealth = 0;
    public int statKills = 0;
    public int statHits = 0;
    /**
     * Counted up once per 1000 ms of play state in lateUpdate and shown on the result screen.
     */
    private int statSeconds = 0;
    /**
     * Set by enterStage only for level 3 of a map listed in GameConstants.bossImages. It decides
     * whether clearing the last wave brings in a boss or ends the stage.
     */
    private boolean hasBoss = false;
    /**
     * resetStage empties all six lists. paint draws them and lateUpdate runs the overlap tests on
     * them.
     */
    public Vector bullets = new Vector(); // BulletPattern
    public Vector sceneEffects = new Vector(); // SceneEffect
    public Vector enemies = new Vector(); // Enemy2
    public Vector enemyShots = new Vector(); // Enemy
    public Vector effects = new Vector(); // Effect
    public Vector pickups = new Vector(); // Bouncer
    /**
     * Built and loaded by enterStage. releaseStageImages frees the same list, so both must see the
     * same contents.
     */
    private Vector stageImageIds = new Vector(); // Integer image ids
    /**
     * Image ids that every stage loads. enterStage adds the map, aircraft and boss ids after them.
     */
    private int[] preloadIds = new int[]{
        4, 5, 6, 13, 21, 22, 29, 30, 31, 32, 36, 50, 51, 52, 53, 79, 85, 98, 99, 100, 101, 102, 147, 148, 149, 150, 151,
        155, 156, 157, 158, 159, 160, 161, 162, 163, 164, 165, 166, 167, 168, 169, 170, 171, 172, 173, 174, 175, 176, 177,
        178, 179, 180, 181, 182, 183, 184, 185, 186, 187, 188, 189, 190, 191, 192, 193, 194, 195, 196, 197, 198, 199, 200,
        201, 202, 203, 204, 205, 206, 207, 208, 209, 210, 216, 217, 218, 219, 220, 221, 222, 223, 224, 225, 226, 227, 228,
        229, 230, 231, 232, 233, 234, 235, 236, 237, 238, 239, 244, 245, 246, 247, 248, 249, 250, 251, 252, 253, 254, 255,
        259, 260};
    /**
     * setPanelOpen sets panelTarget. paint moves panelOffset toward it by slideStep every
     * slideInterval ms and draws black bars that tall at the top and bottom of the screen.
     */
    private boolean panelOpen = false;
    private int panelTarget = 0;
    private int panelOffset = 0;
    private int slideInterval = 20;
    private int slideStep = 5;
    /**
     * Cleared when handleKey fires skill 0 or 1. lateUpdate sets it again after skillCooldown ms,
     * and paint draws a shrinking bar over the bottom HUD in the meantime.
     */
    private boolean canUseSkill = true;
    private int skillCooldown = 8000;
    /**
     * While this is set, lateUpdate calls damage(0) on every enemy each frame until blastDuration
     * ms have passed. The boss is not included.
     */
    private boolean blastActive = false;
    private int blastDuration = 500;
    /**
     * speedBoost is public. This class only sets it to speedBoostAmount when the boost starts and
     * back to 0 after speedBoostDuration ms.
     */
    private boolean speedBoostActive = false;
    private int speedBoostDuration = 12000;
    public int speedBoost = 0;
    private int speedBoostAmount = 3;
    /**
     * Chosen per state by setState. Each scroll tick moves background layer n by moveSpeed * (n +
     * 1) pixels and the foreground drop by moveSpeed * 4.
     */
    private int moveSpeed = 0;
    private int scrollInterval = 20;
    // per background layer: tile count, scroll offset, tile width
    private int[][] bgLayers = new int[3][3];
    private int shakeX = 0;
    private int shakeY = 0;
    private boolean shakeActive = false;
    private boolean flashActive = false;
    /**
     * flashColors holds RGB rows. flashPattern picks one row per painted frame, and -1 skips the
     * fill. The flash therefore cycles red, nothing, white, nothing until flashDuration ends.
     */
    private int[][] flashColors = new int[][]{new int[]{255, 0, 0}, new int[]{255, 255, 255}};
    private int[] flashPattern = new int[]{0, -1, 1, -1};
    // active flag, x, tile width, tile count, spacing
    private int[] dropState = new int[5];
    /**
     * The foreground drop comes back after this base wait plus a random extra. Both are in
     * milliseconds.
     */
    private int spawnIntervalBase = 5000;
    /**
     * Wait in ms, counted from lastSpawnTick, before paint may start the next foreground drop.
     */
    private int nextSpawnTime;
    /**
     * The top HUD is fully shown at offset 0 and hidden at topHudMinOffset (-50). paint moves it
     * by topHudStep (5) every topHudInterval (20) ms, so a full slide takes 10 steps.
     */
    private int topHudInterval;
    private int topHudStep;
    private int topHudOffset;
    private int topHudMinOffset;
    private boolean topHudShown;
    /**
     * The bottom HUD mirrors the top one with positive offsets. At bottomHudMaxOffset (50) it has
     * been pushed below the screen edge.
     */
    private int bottomHudInterval;
    private int bottomHudStep;
    private int bottomHudOffset;
    private int bottomHudMaxOffset;
    private boolean bottomHudShown;

    /**
     * lastSpawnTick starts at 0, so the first foreground drop waits the base interval measured
     * from startTime 0. Both HUD bars start shown and at rest.
     */
    public GameScene() {
        this.nextSpawnTime = this.spawnIntervalBase;
        this.topHudInterval = 20;
        this.topHudStep = 5;
        this.topHudOffset = 0;
        this.topHudMinOffset = -50;
        this.topHudShown = true;
        this.bottomHudInterval = 20;
        this.bottomHudStep = 5;
        this.bottomHudOffset = 0;
        this.bottomHudMaxOffset = 50;
        this.bottomHudShown = true;
    }

    /**
     * Called by useItem slot 2 and pickup kind 8. It arms the enemy-clearing blast in lateUpdate
     * and starts a flash of the same 500 ms on the scene held by BF_MIDlet.instance.
     */
    private void startScreenBlast() {
        this.blastActive = true;
        this.blastStart = GameUtil.startTime;
        BF_MIDlet.instance.gameScene.flashScreen(this.blastDuration);
    }

    /**
     * Called by useItem slot 3 and pickup kind 9. A second call assigns the same amount and
     * restarts the timer, so boosts do not add up.
     */
    private void activateSpeedBoost() {
        this.speedBoostActive = true;
        this.speedBoostStart = GameUtil.startTime;
        this.speedBoost = this.speedBoostAmount;
    }

    /**
     * Clears all per-stage actors and counters and opens the intro. It reads background image
     * widths from ImageCache, so enterStage calls it only after ImageCache.loadImages.
     */
    private void resetStage() {
        this.boss = null;
        this.bullets.removeAllElements();
        this.sceneEffects.removeAllElements();
        this.enemies.removeAllElements();
        this.enemyShots.removeAllElements();
        this.effects.removeAllElements();
        this.pickups.removeAllElements();

        for (int i = 0; i < this.bgLayers.length; i++) {
            int width = ImageCache.images[ImageCache.idGrid107[this.mapIndex][i]].getWidth();
            // Each layer draws enough tiles to cover the screen with two spare. For example, a 240
            // px screen with 50 px tiles gives 240/50+2 = 6 tiles, so the scrolled offset never
            // shows a gap.
            this.bgLayers[i][0] = screenWidth / width + 2;
            this.bgLayers[i][1] = 0;
            this.bgLayers[i][2] = width;
        }

        this.waveStep = 0;
        this.stageMoney = 0;
        // Copied after stageMoney is zeroed so the HUD money counter starts from 0 and does not
        // count down.
        this.displayedBonus = this.stageMoney;
        this.displayedHealth = 0;
        // The cap is read again for each stage, so unlocks bought between stages take effect on
        // the next entry.
        this.maxHealth = getHighestOwnedValue();
        this.statKills = 0;
        this.statHits = 0;
        this.statSeconds = 0;
        // Runs on the Player2 that enterStage has just created, after the stage counters are
        // cleared.
        this.player.loadState();
        // A quitDialogState of -1 means no quit dialog is open. resetStage then sets sub-state -1 and state
        // 0, the intro state.
        GameStats.quitDialogState = -1;
        GameStats.pauseMenuIndex = 0;
        this.setSubState(-1);
        this.setState(0);
    }

    /**
     * Walks the unlock flags from the last entry back and returns the energy cap of the first one
     * equal to 1. For example, flags {1, 1, 0} return GameConstants.energyCaps[1]. Later entries
     * win over earlier ones, whatever their cap values.
     */
    public static int getHighestOwnedValue() {
        int[] owned = SaveData.getInstance().getUnlocks();

        for (int i = owned.length - 1; i >= 0; i--) {
            if (owned[i] == 1) {
                return GameConstants.energyCaps[i];
            }
        }

        // Used when no flag is 1, including an empty array.
        return 100;
    }

    /**
     * Draws two images at the bottom-left and bottom-right corners of the view area (offsetX,
     * offsetY + viewHeight and offsetX + viewWidth). The pause sub-menus call it.
     */
    private static void drawStatusIcons(Graphics g, int leftId, int rightId) {
        IconLoader.draw(g, ImageCache.images[leftId], offsetX, offsetY + viewHeight, 36);
        IconLoader.draw(g, ImageCache.images[rightId], offsetX + viewWidth, offsetY + viewHeight, 40);
    }

    /**
     * Only a real change of open state is applied, so repeated calls keep the current target. The
     * open target is screenHeight / 8. A 320 px screen gives 40 px bars, reached in 8 steps of 5.
     */
    private void setPanelOpen(boolean open) {
        if (open && !this.panelOpen) {
            this.panelOpen = open;
            this.panelTarget = screenHeight / 8;
        } else if (!open && this.panelOpen) {
            this.panelOpen = open;
            this.panelTarget = 0;
        }
    }

    /**
     * slot indexes the saved counters array. When the count is positive, one is spent and saved
     * and an Effect of kind 2 is added at the player's target position, then the slot's action
     * runs. Slot 0 and slots above 5 only spend the count. A count of zero shows a message and
     * changes nothing.
     */
    private void useItem(int slot) {
        int[] counters = SaveData.getInstance().getCounters();
        if (counters[slot] > 0) {
            BF_MIDlet.instance.gameScene.effects.addElement(new Effect(2, this.player.getTargetPosition()[0], this.player.getTargetPosition()[1]));
            --counters[slot];
            SaveData.getInstance().setCounters(counters);
            switch (slot) {
                case 1:
                    if (!SceneEffect.effectActive) {
                        this.sceneEffects.addElement(new SceneEffect(1, false, this.player.getTargetPosition()[0], this.player.getTargetPosition()[1]));
                    }
                    break;
                case 2:
                    this.startScreenBlast();
                    break;
                case 3:
                    this.activateSpeedBoost();
                    break;
                case 4:
                    // Heals 30% of the cap, limited to the cap. With maxHealth 200 and energy 150:
                    // 150 + 60 = 210, which is set to 200.
                    int healed = this.player.getEnergy() + this.maxHealth * 3 / 10;
                    int capped = this.maxHealth < healed ? this.maxHealth : healed;
                    this.player.setEnergy(capped);
                    break;
                case 5:
                    // Doubles the stage money, for example 350 to 700. Stage clear adds this value
                    // to the saved coins.
                    this.stageMoney <<= 1;
            }
        } else {
            Overlay.instance.showText("物品不足");
        }
    }

    /**
     * The state number is stored in GameStats.sceneState, and update and paint switch on that
     * value. Every state except 1 and 7 holds the letterbox panel open.
     */
    private void setState(int newState) {
        // Scroll speed per state: intro (0) and stage end (2) at 1, play (1) at 3, result, refill,
        // game-over and finish screens at 2, pause (7) at 0.
        switch (newState) {
            case 0:
                this.setPanelOpen(true);
                this.moveSpeed = 1;
                break;
            case 1:
                this.setPanelOpen(false);
                this.moveSpeed = 3;
                // Restarts the wave timer, so the first wave delay counts from the start of play.
                // Resuming from pause comes through here too and restarts the current row's delay.
                this.lastWaveTime = GameUtil.startTime;
                break;
            case 2:
                this.setPanelOpen(true);
                this.moveSpeed = 1;
                break;
            case 3:
                this.setPanelOpen(true);
                this.moveSpeed = 2;
                break;
            case 4:
                this.setPanelOpen(true);
                this.moveSpeed = 2;
                break;
            case 5:
                this.setPanelOpen(true);
                this.moveSpeed = 2;
                break;
            case 6:
                this.setPanelOpen(true);
                this.moveSpeed = 2;
                break;
            case 7:
                this.setPanelOpen(false);
                this.moveSpeed = 0;
        }

        GameStats.sceneState = newState;
    }

    /**
     * Sub-state 0 resumes play and stores -1. Sub-state 3 opens the quit dialog through
     * GameStats.quitDialogState and returns without changing subState.
     */
    private void setSubState(int newSubState) {
        switch (newSubState) {
            case 0:
                this.setState(1);
                newSubState = -1;
                break;
            case 1:
                // Copies the live sound flag so the sound screen edits a copy that is only
                // committed on confirm.
                this.soundOn = BF_MIDlet.active;
                break;
            case 2:
            default:
                break;
            case 3:
                GameStats.quitDialogState = 0;
                return;
        }

        // Stored unchanged for -1 (the pause menu list), 1, 2 and any other value.
        GameStats.subState = newSubState;
    }

    /**
     * Keeps the pause index in 0..3, wrapping at both ends. For example, 0 + -1 gives 3, and 3 + 1
     * gives 4, which becomes 0. The four values match the four menu rows paint draws and the
     * sub-states setSubState accepts.
     */
    private static void cycleMenuIndex(int delta) {
        if ((GameStats.pauseMenuIndex += delta) < 0) {
            GameStats.pauseMenuIndex = 3;
        }

        if (GameStats.pauseMenuIndex > 3) {
            GameStats.pauseMenuIndex = 0;
        }

    }

    public final int getMoveSpeed() {
        return this.moveSpeed;
    }

    @Override
    public final void update() {
        // Set only in state 3 when the last map's last level is cleared. The sound toggle in state
        // 7 also reads it, and there it is still false.
        boolean finished = false;

        // While the quit dialog is open (state 0) it takes all input and the scene state is not
        // handled. Key mask 32768 leaves for the menu, and 65536 closes the dialog.
        switch (GameStats.quitDialogState) {
            case 0:
                if (Screen.checkKeyPress(32768)) {
                    GameStats.quitDialogState = -1;
                    BF_MIDlet.instance.startMenuMode();
                } else if (Screen.checkKeyPress(65536)) {
                    GameStats.quitDialogState = -1;
                }
                break;
            default:
                switch (GameStats.sceneState) {
                    case 0:
                    default:
                        break;
                    case 1:
                        // During play the player reads its own keys, and key mask 65536 opens the
                        // pause state.
                        this.player.readInput();
                        if (Screen.checkKeyPress(65536)) {
                            this.setState(7);
                        }
                        break;
                    case 2:
                        // Stage end waits for key mask 32768 to show the result screen. In the
                        // boss-level branch, paint never leaves state 2 on its own.
                        if (Screen.checkKeyPress(32768)) {
                            this.setState(3);
                        }
                        break;
                    case 3:
                        if (Screen.checkKeyPress(32768)) {
                            // Stage progress is saved only on confirm. If the game is already
                            // finished, or the map is not the furthest one reached, only the
                            // per-map extras counter and the weapon are saved.
                            if (GameConfig.getInstance().isGameFinished() || this.mapIndex != GameConfig.getInstance().getMapReached()) {
                                int[] extras = SaveData.getInstance().getExtras();
                                // The counter cycles through 0..3. For example, 3 becomes 4, which
                                // is reset to 0.
                                ++extras[this.mapIndex];
                                if (extras[this.mapIndex] > 3) {
                                    extras[this.mapIndex] = 0;
                                }

                                SaveData.getInstance().setExtras(extras);
                                SaveData.getInstance().setBulletType(this.player.weaponType);
                                SaveData.getInstance().setBulletLevel(this.player.weaponLevel);
                            } else if (this.levelIndex < 3) {
                                GameConfig.getInstance().setLevelReached(this.levelIndex + 1);
                                SaveData.getInstance().setBulletType(this.player.weaponType);
                                SaveData.getInstance().setBulletLevel(this.player.weaponLevel);
                            } else if (this.mapIndex < 7) {
                                GameConfig.getInstance().setMapReached(this.mapIndex + 1);
                                GameConfig.getInstance().setLevelReached(0);
                                SaveData.getInstance().setBulletType(0);
                                SaveData.getInstance().setBulletLevel(0);
                            } else {
                                GameConfig.getInstance().finishGame(true);
                                finished = true;
                            }

                            // In every branch the stage money is added to the coins and the
                            // remaining energy is saved for the next stage.
                            GameConfig.getInstance().setCoins(GameConfig.getInstance().getCoins() + this.stageMoney);
                            SaveData.getInstance().setEnergy(this.player.getEnergy());
                            if (finished) {
                                this.setState(6);
                            } else {
                                this.setState(4);
                            }
                        }
                        break;
                    case 4:
                        if (Screen.checkKeyPress(32768)) {
                            // The refill compares saved energy with the cap. At full energy only a
                            // message is shown and no coins are taken.
                            if (SaveData.getInstance().getEnergy() == this.maxHealth) {
                                Overlay.instance.showText("无需补给");
                            } else {
                                // The price rises by 100 for each missing tenth of energy, plus
                                // 300. With energy 40 of 100: 40 * 10 / 100 = 4, so (10 - 4) * 100
                                // + 300 = 900. Energy 0 costs 1300, and energy 99 costs 400
                                // because the division rounds down.
                                int cost = (10 - SaveData.getInstance().getEnergy() * 10 / this.maxHealth) * 100 + 300;
                                if (GameConfig.getInstance().getCoins() < cost) {
                                    Overlay.instance.showText("余额不足");
                                } else {
                                    GameConfig.getInstance().setCoins(GameConfig.getInstance().getCoins() - cost);
                                    SaveData.getInstance().setEnergy(getHighestOwnedValue());
                                    int[] counters = SaveData.getInstance().getCounters();
                                    // Buying also refills the count and rate charges to
                                    // counters[8] and counters[7], the same caps pickups 4 and 5
                                    // use.
                                    SaveData.getInstance().setRate(counters[7]);
                                    SaveData.getInstance().setCount(counters[8]);
                                }
                            }
                        } else if (Screen.checkKeyPress(65536)) {
                            // Key mask 65536 leaves for the menu without buying.
                            BF_MIDlet.instance.startMenuMode();
                        }
                        break;
                    case 5:
                        if (Screen.checkKeyPress(32768)) {
                            // After a failed stage, the saved energy is reset to the full cap
                            // before returning to the menu.
                            SaveData.getInstance().setEnergy(getHighestOwnedValue());
                            BF_MIDlet.instance.startMenuMode();
                        }
                        break;
                    case 6:
                        if (Screen.checkKeyPress(32768)) {
                            BF_MIDlet.instance.startMenuMode();
                        }
                        break;
                    case 7:
                        // Sub-states 0 and 3 need no input here: 0 has already returned to play,
                        // and 3 is handled by the quit dialog above.
                        switch (GameStats.subState) {
                            case 0:
                            case 3:
                                break;
                            case 1:
                                // Confirm commits the pending sound choice and returns to the menu
                                // list.
                                if (Screen.checkKeyPress(32768)) {
                                    if (this.soundOn) {
                                        BF_MIDlet.active = true;
                                    } else {
                                        BF_MIDlet.active = false;
                                    }

                                    this.setSubState(-1);
                                } else if (Screen.checkKeyPress(1024) || Screen.checkKeyPress(4) || Screen.checkKeyPress(2048) || Screen.checkKeyPress(256)) {
                                    // Because finished is false here, this flips soundOn whichever
                                    // of the four arrow masks was pressed.
                                    this.soundOn = !this.soundOn ? true : finished;
                                }
                                break;
                            case 2:
                                // On the paged text, masks 1024 or 4 page back, 2048 or 256 page
                                // forward, and 65536 returns to the menu list.
                                if (!Screen.checkKeyPress(1024) && !Screen.checkKeyPress(4)) {
                                    if (!Screen.checkKeyPress(2048) && !Screen.checkKeyPress(256)) {
                                        if (Screen.checkKeyPress(65536)) {
                                            this.setSubState(-1);
                                        }
                                    } else {
                                        GameUtil.textPager.advancePage(0, 1);
                                    }
                                } else {
                                    GameUtil.textPager.advancePage(0, -1);
                                }
                                break;
                            default:
                                // On the menu list, masks 16384 or 32 enter the highlighted entry
                                // as the sub-state. The arrow pairs move the highlight down or up
                                // with wrap-around.
                                if (!Screen.checkKeyPress(16384) && !Screen.checkKeyPress(32)) {
                                    if (!Screen.checkKeyPress(1024) && !Screen.checkKeyPress(4)) {
                                        if (Screen.checkKeyPress(2048) || Screen.checkKeyPress(256)) {
                                            cycleMenuIndex(1);
                                        }
                                        break;
                                    }
                                    cycleMenuIndex(-1);
                                } else {
                                    this.setSubState(GameStats.pauseMenuIndex);
                                }
                        }
                }
        }

    }

    @Override
    public final void paint(Graphics g) {
        // Draw order from back to front: the three background layers, state actors, effects, the
        // foreground drop, the flash, the letterbox bars, the state screens, then the quit dialog
        // and the overlay.
        GameUtil.clearScreen(g);

        int i;
        for (i = 0; i < this.bgLayers[0][0]; ++i) {
            IconLoader.draw(g, ImageCache.images[ImageCache.idGrid107[this.mapIndex][0]], this.bgLayers[0][1] + this.bgLayers[0][2] * i + this.shakeX, offsetY + LevelData.layerOffsets[this.mapIndex][0] + this.shakeY, 20);
        }

        for (i = 0; i < this.bgLayers[1][0]; ++i) {
            IconLoader.draw(g, ImageCache.images[ImageCache.idGrid107[this.mapIndex][1]], this.bgLayers[1][1] + this.bgLayers[1][2] * i + this.shakeX, offsetY + LevelData.layerOffsets[this.mapIndex][1] + this.shakeY, 20);
        }

        for (i = 0; i < this.bgLayers[2][0]; ++i) {
            IconLoader.draw(g, ImageCache.images[ImageCache.idGrid107[this.mapIndex][2]], this.bgLayers[2][1] + this.bgLayers[2][2] * i + this.shakeX, offsetY + LevelData.layerOffsets[this.mapIndex][2] + this.shakeY, 20);
        }

        // Scrolling runs in paint, at most once per scrollInterval (20) ms however often paint is
        // called.
        if (GameUtil.startTime - this.lastMoveTick >= this.scrollInterval) {
            this.lastMoveTick = GameUtil.startTime;

            // farther layers scroll slower than nearer ones
            for (int layer = 0; layer < this.bgLayers.length; ++layer) {
                // Each layer's offset stays within (-width, 0]. For example, width 50, offset -48
                // and step 3 give -51. Since -51 + 50 <= 0, the offset becomes -1, and the extra
                // tiles from resetStage fill the gap.
                this.bgLayers[layer][1] -= this.moveSpeed * (layer + 1);
                if (this.bgLayers[layer][1] + this.bgLayers[layer][2] <= 0) {
                    this.bgLayers[layer][1] += this.bgLayers[layer][2];
                }
            }

            if (this.dropState[0] == 1) {
                // The drop moves four times moveSpeed, faster than any background layer. It is
                // switched off once its last tile is fully off the left edge: x + width + count *
                // spacing <= 0.
                this.dropState[1] -= this.moveSpeed * (this.bgLayers.length + 1);
                if (this.dropState[1] + this.dropState[2] + this.dropState[3] * this.dropState[4] <= 0) {
                    this.dropState[0] = 0;
                }
            }
        }

        // Actors are drawn only in the intro and stage-end states (player alone) and during play
        // (everything). The other states draw only background and effects under their screens.
        switch (GameStats.sceneState) {
            case 0:
            case 2:
                this.player.draw(g);
                break;
            case 1:
                if (this.boss != null) {
                    this.boss.render(g);
                }

                // During play, the boss is drawn first and scene effects last, so later lists
                // cover earlier ones.
                for (i = 0; i < this.enemies.size(); ++i) {
                    ((Enemy2) this.enemies.elementAt(i)).draw(g);
                }

                for (i = 0; i < this.pickups.size(); ++i) {
                    ((Bouncer) this.pickups.elementAt(i)).draw(g);
                }

                this.player.draw(g);

                for (i = 0; i < this.enemyShots.size(); ++i) {
                    ((Enemy) this.enemyShots.elementAt(i)).render(g);
                }

                for (i = 0; i < this.bullets.size(); ++i) {
                    ((BulletPattern) this.bullets.elementAt(i)).draw(g);
                }

                for (i = 0; i < this.sceneEffects.size(); ++i) {
                    ((SceneEffect) this.sceneEffects.elementAt(i)).render(g);
                }
        }

        // Effects are drawn in every state, so an effect made just before a state change is still
        // visible.
        for (i = 0; i < this.effects.size(); ++i) {
            ((Effect) this.effects.elementAt(i)).render(g);
        }

        // A new drop starts only when none is active and nextSpawnTime has passed. The wait is
        // then drawn again as the base plus GameUtil.randomIndex(base).
        if (GameUtil.startTime - this.lastSpawnTick >= this.nextSpawnTime && this.dropState[0] == 0) {
            this.nextSpawnTime = this.spawnIntervalBase + GameUtil.randomIndex(this.spawnIntervalBase);
            this.lastSpawnTick = GameUtil.startTime;
            this.dropState[0] = 1;
            this.dropState[1] = screenWidth;
            this.dropState[2] = ImageCache.images[ImageCache.idGrid107[this.mapIndex][3]].getWidth();
            // Tile count is GameUtil.randomIndex(2) + 1, and spacing comes from
            // GameUtil.randomInRange(width / 3, width * 2). For example, a 60 px tile gives
            // arguments 20 and 120.
            this.dropState[3] = GameUtil.randomIndex(2) + 1;
            this.dropState[4] = GameUtil.randomInRange(this.dropState[2] / 3, this.dropState[2] << 1);
        }

        // The drop is drawn after the actors, so it passes in front of them.
        if (this.dropState[0] == 1) {
            for (i = 0; i < this.dropState[3]; ++i) {
                IconLoader.draw(g, ImageCache.images[ImageCache.idGrid107[this.mapIndex][3]], this.dropState[1] + this.dropState[4] * i, offsetY + LevelData.layerOffsets[this.mapIndex][3], 20);
            }
        }

        // Each paint shows one pattern step, so the flash's look depends on frame rate while its
        // length is set in milliseconds.
        if (this.flashActive) {
            if (this.flashPattern[this.flashStep] != -1) {
                g.setColor(this.flashColors[this.flashPattern[this.flashStep]][0], this.flashColors[this.flashPattern[this.flashStep]][1], this.flashColors[this.flashPattern[this.flashStep]][2]);
                g.fillRect(0, 0, screenWidth, screenHeight);
            }

            ++this.flashStep;
            if (this.flashStep >= this.flashPattern.length) {
                this.flashStep = 0;
            }

            if (GameUtil.startTime - this.flashStart >= this.flashDuration) {
                this.flashActive = false;
            }
        }

        // The bars move only while the offset differs from the target, one step per slideInterval.
        // Each step is clamped so it never passes the target.
        if (this.panelOffset != this.panelTarget && GameUtil.startTime - this.lastSlideTick >= this.slideInterval) {
            this.lastSlideTick = GameUtil.startTime;
            if (this.panelOpen) {
                this.panelOffset += this.slideStep;
                if (this.panelOffset > this.panelTarget) {
                    this.panelOffset = this.panelTarget;
                }
            } else {
                this.panelOffset -= this.slideStep;
                if (this.panelOffset < this.panelTarget) {
                    this.panelOffset = this.panelTarget;
                }
            }
        }

        // The bars are drawn after the flash so they stay black over it.
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, this.panelOffset);
        g.fillRect(0, screenHeight - this.panelOffset, screenWidth, this.panelOffset);
        switch (GameStats.sceneState) {
            case 0:
                // The intro moves the player's aim x by 1 px per frame up to 70 and then starts
                // play, so its length depends on where Player2 starts.
                Overlay.instance.drawTiles(g, 1, 0, 0, screenWidth, screenHeight);
                GameUtil.iconLoader.drawTileRow(g, ImageCache.images[216], screenWidth / 2, screenHeight / 2, 8, 9, 3);
                GameUtil.iconLoader.drawTileRow(g, ImageCache.images[216], screenWidth / 2 - 20, screenHeight / 2, this.mapIndex, 9, 3);
                GameUtil.iconLoader.drawTileRow(g, ImageCache.images[216], screenWidth / 2 + 20, screenHeight / 2, this.levelIndex, 9, 3);
                if (this.player.getAimPosition()[0] < 70) {
                    this.player.setAimPosition(this.player.getAimPosition()[0] + 1, screenHeight / 2);
                } else {
                    this.setState(1);
                }
                break;
            case 1:
                // Each HUD bar moves toward its shown or hidden offset only when its own interval
                // has passed. lateUpdate chooses shown or hidden from the player's y.
                if (this.topHudShown) {
                    if (this.topHudOffset != 0 && GameUtil.startTime - this.lastTopHudTick >= this.topHudInterval) {
                        this.lastTopHudTick = GameUtil.startTime;
                        this.topHudOffset += this.topHudStep;
                        if (this.topHudOffset > 0) {
                            this.topHudOffset = 0;
                        }
                    }
                } else if (this.topHudOffset != this.topHudMinOffset && GameUtil.startTime - this.lastTopHudTick >= this.topHudInterval) {
                    this.lastTopHudTick = GameUtil.startTime;
                    this.topHudOffset -= this.topHudStep;
                    if (this.topHudOffset < this.topHudMinOffset) {
                        this.topHudOffset = this.topHudMinOffset;
                    }
                }

                if (this.bottomHudShown) {
                    if (this.bottomHudOffset != 0 && GameUtil.startTime - this.lastBottomHudTick >= this.bottomHudInterval) {
                        this.lastBottomHudTick = GameUtil.startTime;
                        this.bottomHudOffset -= this.bottomHudStep;
                        if (this.bottomHudOffset < 0) {
                            this.bottomHudOffset = 0;
                        }
                    }
                } else if (this.bottomHudOffset != this.bottomHudMaxOffset && GameUtil.startTime - this.lastBottomHudTick >= this.bottomHudInterval) {
                    this.lastBottomHudTick = GameUtil.startTime;
                    this.bottomHudOffset += this.bottomHudStep;
                    if (this.bottomHudOffset > this.bottomHudMaxOffset) {
                        this.bottomHudOffset = this.bottomHudMaxOffset;
                    }
                }

                IconLoader.draw(g, ImageCache.images[217], 0, this.topHudOffset + 0, 20);
                // The drain makes damage visible as a falling bar, while healing shows at once.
                if (this.displayedHealth > this.player.getEnergy()) {
                    this.displayedHealth -= 2;
                } else if (this.displayedHealth < this.player.getEnergy()) {
                    this.displayedHealth = this.player.getEnergy();
                }

                // The clip width scales the bar image. For example, image width 100, displayed
                // health 60 and cap 120 give 100 * 60 / 120 = 50 px.
                g.setClip(49, this.topHudOffset + 4, ImageCache.images[218].getWidth() * this.displayedHealth / this.maxHealth, ImageCache.images[218].getHeight());
                IconLoader.draw(g, ImageCache.images[218], 49, this.topHudOffset + 4, 20);
                g.setClip(0, 0, screenWidth, screenHeight);
                // Counting up by 6 can pass the target. With stageMoney 10, the shown value goes
                // 0, 6, 12, then snaps back to 10 on the next frame.
                if (this.displayedBonus > this.stageMoney) {
                    this.displayedBonus = this.stageMoney;
                } else if (this.displayedBonus < this.stageMoney) {
                    this.displayedBonus += 6;
                }

                GameUtil.iconLoader.drawNumberAligned(g, ImageCache.images[151], this.displayedBonus, 73, this.topHudOffset + 14, 1, 6, 3);
                IconLoader.draw(g, ImageCache.images[219], 44, this.topHudOffset + 18, 20);
                GameUtil.iconLoader.drawNumber(g, ImageCache.images[36], SaveData.getInstance().getCounters()[6], 96, this.topHudOffset + 28, -3, 3);
                IconLoader.draw(g, ImageCache.images[220], 0, screenHeight + this.bottomHudOffset, 36);

                // One icon is drawn for each remaining count charge and one for each rate charge,
                // each row spaced by icon width plus 3 px.
                for (i = 0; i < SaveData.getInstance().getCount(); ++i) {
                    IconLoader.draw(g, ImageCache.images[221], (ImageCache.images[221].getWidth() + 3) * i + 3, screenHeight - 15 + this.bottomHudOffset, 36);
                }

                for (i = 0; i < SaveData.getInstance().getRate(); ++i) {
                    IconLoader.draw(g, ImageCache.images[222], (ImageCache.images[222].getWidth() + 3) * i + 3, screenHeight - 3 + this.bottomHudOffset, 36);
                }

                if (!this.canUseSkill) {
                    // The elapsed part scales the bottom image width by elapsed / skillCooldown,
                    // and the long result is turned to text and parsed back to an int. For
                    // example, width 80 after 2000 of 8000 ms gives 20, so a 60 px cover remains
                    // and shrinks to 0 as the cooldown ends.
                    String elapsedWidth = String.valueOf(ImageCache.images[220].getWidth() * (GameUtil.startTime - this.lastSkillUseTime) / this.skillCooldown);
                    g.setClip(0, screenHeight - ImageCache.images[220].getHeight() + this.bottomHudOffset, ImageCache.images[220].getWidth() - Integer.parseInt(elapsedWidth), ImageCache.images[220].getHeight());
                    Overlay.instance.drawTiles(g, 1, 0, screenHeight - ImageCache.images[220].getHeight(), ImageCache.images[220].getWidth() - Integer.parseInt(elapsedWidth), ImageCache.images[220].getHeight());
                    g.setClip(0, 0, screenWidth, screenHeight);
                    IconLoader.draw(g, ImageCache.images[260], ImageCache.images[220].getWidth() / 2, screenHeight - ImageCache.images[220].getHeight() / 2 + this.bottomHudOffset, 3);
                }

                IconLoader.draw(g, ImageCache.images[259], screenWidth - 5, screenHeight - 5 + this.bottomHudOffset, 40);
                int[] selection = SaveData.getInstance().getSelection();
                int[] counters = SaveData.getInstance().getCounters();

                // Three quick slots are drawn from the right edge leftward. An empty slot (-1)
                // shows only its frame. A filled slot shows the item image and its remaining
                // count.
                for (i = 0; i < 3; ++i) {
                    IconLoader.draw(g, ImageCache.images[147], screenWidth - ImageCache.images[147].getWidth() * i, this.topHudOffset + 0, 24);
                    if (selection[i] != -1) {
                        IconLoader.draw(g, ImageCache.images[ImageCache.idsFrom97[selection[i]]], screenWidth - ImageCache.images[147].getWidth() * i, this.topHudOffset + 0, 24);
                        GameUtil.iconLoader.drawNumber(g, ImageCache.images[155], counters[selection[i]], screenWidth - (i + 1) * ImageCache.images[147].getWidth() + 2, this.topHudOffset + ImageCache.images[147].getHeight() - 2, 0, 36);
                    }

                    IconLoader.draw(g, ImageCache.images[ImageCache.idsFrom148[i]], screenWidth - ImageCache.images[147].getWidth() * i, ImageCache.images[147].getHeight() + this.topHudOffset, 40);
                }
                break;
            case 2:
                Overlay.instance.drawTiles(g, 1, 0, 0, screenWidth, screenHeight);
                // On level 3 of the furthest map reached, the player flies off while a message box
                // from GameData.messageLines is shown, and update waits for a key. Otherwise the
                // player moves 9 px per frame until 70 px past the right edge, then the result
                // screen opens.
                if (this.mapIndex == GameConfig.getInstance().getMapReached() && this.levelIndex == 3) {
                    if (this.player.getAimPosition()[0] < screenWidth + 70) {
                        this.player.setAimPosition(this.player.getAimPosition()[0] + 9, this.player.getAimPosition()[1]);
                    }

                    IconLoader.draw(g, ImageCache.images[210], screenWidth / 2, screenHeight, 36);
                    int boxX = screenWidth / 2 - ImageCache.images[238].getWidth() / 2;
                    int boxY = screenHeight - ImageCache.images[210].getHeight() - ImageCache.images[238].getHeight();
                    IconLoader.draw(g, ImageCache.images[238], boxX, boxY, 20);
                    // The text is clipped to the box minus 15 px on each side and 10 px top, 20 px
                    // bottom inset.
                    g.clipRect(boxX + 15, boxY + 10, ImageCache.images[238].getWidth() - 30, ImageCache.images[238].getHeight() - 30);
                    g.setColor(0, 255, 0);
                    GameUtil.textPager.showSegment(g, GameData.messageLines[this.mapIndex], boxX + 15, boxY + 10, ImageCache.images[238].getWidth() - 30, ImageCache.images[238].getHeight() - 30, 0);
                    IconLoader.draw(g, ImageCache.images[79], 5, screenHeight - 5, 36);
                } else if (this.player.getAimPosition()[0] < screenWidth + 70) {
                    this.player.setAimPosition(this.player.getAimPosition()[0] + 9, this.player.getAimPosition()[1]);
                } else {
                    this.setState(3);
                }
                break;
            case 3:
                // The result screen shows kills, hits, seconds and stage money beside the aircraft
                // image chosen by player.aircraftType.
                Overlay.instance.drawTiles(g, 1, 0, 0, screenWidth, screenHeight);
                IconLoader.draw(g, ImageCache.images[223], screenWidth / 2, screenHeight / 2, 3);
                IconLoader.draw(g, ImageCache.images[232], screenWidth / 2 + 3, screenHeight / 2, 3);
                IconLoader.draw(g, ImageCache.images[ImageCache.idsFrom227[this.player.aircraftType]], screenWidth / 2 + 45, screenHeight / 2 - 46, 3);
                GameUtil.iconLoader.drawNumber(g, ImageCache.images[237], this.statKills, screenWidth / 2 + 22, screenHeight / 2 - 22, 0, 3);
                GameUtil.iconLoader.drawNumber(g, ImageCache.images[237], this.statHits, screenWidth / 2 + 22, screenHeight / 2 + 1, -2, 3);
                GameUtil.iconLoader.drawNumber(g, ImageCache.images[237], this.statSeconds, screenWidth / 2 + 23, screenHeight / 2 + 26, 0, 3);
                GameUtil.iconLoader.drawNumber(g, ImageCache.images[237], this.stageMoney, screenWidth / 2 + 26, screenHeight / 2 + 50, -1, 3);
                IconLoader.draw(g, ImageCache.images[79], 5, screenHeight - 5, 36);
                break;
            case 4:
                // The refill screen shows saved energy, count and rate charges, coins and the same
                // price formula as update state 4. The price is shown as 0 at full energy.
                Overlay.instance.drawTiles(g, 1, 0, 0, screenWidth, screenHeight);
                IconLoader.draw(g, ImageCache.images[239], screenWidth / 2, screenHeight / 2, 3);
                IconLoader.draw(g, ImageCache.images[233], screenWidth / 2, screenHeight / 2 - 45, 3);
                g.setClip((screenWidth - ImageCache.images[218].getWidth()) / 2, screenHeight / 2 - 30, ImageCache.images[218].getWidth() * SaveData.getInstance().getEnergy() / this.maxHealth, ImageCache.images[218].getHeight());
                IconLoader.draw(g, ImageCache.images[218], (screenWidth - ImageCache.images[218].getWidth()) / 2, screenHeight / 2 - 30, 20);
                g.setClip(0, 0, screenWidth, screenHeight);
                IconLoader.draw(g, ImageCache.images[220], (screenWidth - ImageCache.images[220].getWidth()) / 2, screenHeight / 2, 36);

                for (i = 0; i < SaveData.getInstance().getCount(); ++i) {
                    IconLoader.draw(g, ImageCache.images[221], (screenWidth - ImageCache.images[220].getWidth()) / 2 + 3 + (ImageCache.images[221].getWidth() + 3) * i, screenHeight / 2 - 15, 36);
                }

                for (i = 0; i < SaveData.getInstance().getRate(); ++i) {
                    IconLoader.draw(g, ImageCache.images[222], (screenWidth - ImageCache.images[220].getWidth()) / 2 + 3 + (ImageCache.images[222].getWidth() + 3) * i, screenHeight / 2 - 3, 36);
                }

                GameUtil.iconLoader.drawNumber(g, ImageCache.images[237], GameConfig.getInstance().getCoins(), screenWidth / 2 + 20, screenHeight / 2 + 30, 0, 3);
                int cost = (10 - SaveData.getInstance().getEnergy() * 10 / this.maxHealth) * 100 + 300;
                cost = SaveData.getInstance().getEnergy() == this.maxHealth ? 0 : cost;
                GameUtil.iconLoader.drawNumber(g, ImageCache.images[237], cost, screenWidth / 2 + 20, screenHeight / 2 + 12, 0, 3);
                IconLoader.draw(g, ImageCache.images[51], screenWidth / 2 - 35, screenHeight / 2 + 38, 24);
                IconLoader.draw(g, ImageCache.images[50], screenWidth / 2 + 35, screenHeight / 2 + 38, 20);
                break;
            case 5:
                // The game-over (5) and game-finished (6) screens differ only in the image drawn
                // at the centre.
                Overlay.instance.drawTiles(g, 1, 0, 0, screenWidth, screenHeight);
                IconLoader.draw(g, ImageCache.images[52], screenWidth / 2, screenHeight / 2, 10);
                IconLoader.drawWhole(g, ImageCache.images[52], screenWidth / 2, screenHeight / 2, 6, 2);
                IconLoader.draw(g, ImageCache.images[51], screenWidth / 2 - 50, screenHeight / 2 + 5, 24);
                IconLoader.draw(g, ImageCache.images[234], screenWidth / 2, screenHeight / 2 + 5, 33);
                break;
            case 6:
                Overlay.instance.drawTiles(g, 1, 0, 0, screenWidth, screenHeight);
                IconLoader.draw(g, ImageCache.images[52], screenWidth / 2, screenHeight / 2, 10);
                IconLoader.drawWhole(g, ImageCache.images[52], screenWidth / 2, screenHeight / 2, 6, 2);
                IconLoader.draw(g, ImageCache.images[51], screenWidth / 2 - 50, screenHeight / 2 + 5, 24);
                IconLoader.draw(g, ImageCache.images[235], screenWidth / 2, screenHeight / 2 + 5, 33);
                break;
            case 7:
                // Pause draws nothing extra for sub-states 0 and 3. The menu list is the default
                // case, reached with sub-state -1.
                switch (GameStats.subState) {
                    case 0:
                    case 3:
                        break;
                    default:
                        Overlay.instance.drawTiles(g, 1, 0, 0, screenWidth, screenHeight);
                        IconLoader.draw(g, ImageCache.images[223], screenWidth / 2, screenHeight / 2, 3);
                        IconLoader.draw(g, ImageCache.images[226], screenWidth / 2, screenHeight / 2 - 80, 3);

                        // Four rows 25 px apart. The highlighted row uses image 225 and the rest
                        // use 224, each with its row index as the tile.
                        for (i = 0; i < 4; ++i) {
                            if (i == GameStats.pauseMenuIndex) {
                                GameUtil.iconLoader.drawTileRow(g, ImageCache.images[225], screenWidth / 2, i * 25 + (screenHeight / 2 - 35), i, 4, 3);
                            } else {
                                GameUtil.iconLoader.drawTileRow(g, ImageCache.images[224], screenWidth / 2, i * 25 + (screenHeight / 2 - 35), i, 4, 3);
                            }
                        }
                        break;
                    case 1:
                        IconLoader.draw(g, ImageCache.images[4], screenWidth / 2, screenHeight / 2, 10);
                        IconLoader.drawWhole(g, ImageCache.images[4], screenWidth / 2, screenHeight / 2, 6, 2);
                        IconLoader.draw(g, ImageCache.images[22], screenWidth / 2, screenHeight / 2 - 135, 3);
                        IconLoader.draw(g, ImageCache.images[29], screenWidth / 2, screenHeight / 2 - 25, 3);
                        IconLoader.drawWhole(g, ImageCache.images[29], screenWidth / 2, screenHeight / 2 + 25, 3, 3);
                        // The tiles drawn for the two rows depend on the pending sound choice, not
                        // on the live flag.
                        if (this.soundOn) {
                            GameUtil.iconLoader.drawTileRow(g, ImageCache.images[32], screenWidth / 2, screenHeight / 2, 0, 4, 33);
                            GameUtil.iconLoader.drawTileRow(g, ImageCache.images[32], screenWidth / 2, screenHeight / 2, 3, 4, 17);
                        } else {
                            GameUtil.iconLoader.drawTileRow(g, ImageCache.images[32], screenWidth / 2, screenHeight / 2, 1, 4, 33);
                            GameUtil.iconLoader.drawTileRow(g, ImageCache.images[32], screenWidth / 2, screenHeight / 2, 2, 4, 17);
                        }

                        drawStatusIcons(g, 5, 13);
                        break;
                    case 2:
                        IconLoader.draw(g, ImageCache.images[4], screenWidth / 2, screenHeight / 2, 10);
                        IconLoader.drawWhole(g, ImageCache.images[4], screenWidth / 2, screenHeight / 2, 6, 2);
                        IconLoader.draw(g, ImageCache.images[21], screenWidth / 2, screenHeight / 2 - 135, 3);
                        GameUtil.textPager.showColoredPagedSegment(g, "导航键上/数字键2为上方向*导航键左/数字键4为左方向*导航键右/数字键6为右方向*导航键下/数字键8为下方向*游戏中:*右软键为菜单*数字键1为特殊技*数字键3为必杀技*数字键7号,9号,星号为道具快捷键", offsetX + 25, offsetY + 65, 190, 200, GameConstants.highlightColor, GameConstants.coreColor, 2, 0);
                        // The page arrows appear only when the pager reports more than one page
                        // for slot 0.
                        if (GameUtil.textPager.getPageInfo(0)[1] > 1) {
                            IconLoader.draw(g, ImageCache.images[29], screenWidth / 2, screenHeight / 2 - 105, 3);
                            IconLoader.drawWhole(g, ImageCache.images[29], screenWidth / 2, screenHeight / 2 + 115, 3, 3);
                        }

                        drawStatusIcons(g, 13, 6);
                }
        }

        // The quit dialog is drawn over every state screen.
        switch (GameStats.quitDialogState) {
            case 0:
                Overlay.instance.drawTiles(g, 1, 0, 0, screenWidth, screenHeight);
                IconLoader.draw(g, ImageCache.images[52], screenWidth / 2, screenHeight / 2, 10);
                IconLoader.drawWhole(g, ImageCache.images[52], screenWidth / 2, screenHeight / 2, 6, 2);
                IconLoader.draw(g, ImageCache.images[51], screenWidth / 2 - 40, screenHeight / 2 + 5, 24);
                IconLoader.draw(g, ImageCache.images[50], screenWidth / 2 + 40, screenHeight / 2 + 6, 20);
        }

        // Case 0 falls through into default, so the overlay and its text are drawn last in every
        // state.
        switch (GameStats.quitDialogState) {
            case 0:
                IconLoader.draw(g, ImageCache.images[53], screenWidth / 2, screenHeight / 2, 33);
            default:
                Overlay.instance.draw(g);
                Overlay.instance.drawText(g);
        }
    }

    /**
     * Key codes 0 and 1 fire the count and rate skills and share the cooldown. Codes 2 to 4 use
     * quick slots 0 to 2. Other codes do nothing.
     */
    public final void handleKey(int keyCode) {
        switch (keyCode) {
            case 0:
            case 1:
                // While cooling down, the skill codes return here. The other codes fall through to
                // the inner switch.
                if (!this.canUseSkill) {
                    return;
                }
            case 2:
            default:
                switch (keyCode) {
                    case 0:
                        if (SaveData.getInstance().getCount() > 0) {
                            SaveData.getInstance().setCount(SaveData.getInstance().getCount() - 1);
                            // The count skill adds a scene effect of the current weapon type with
                            // alternate false, which lateUpdate treats as a hit area.
                            this.sceneEffects.addElement(new SceneEffect(this.player.weaponType, false, this.player.getTargetPosition()[0], this.player.getTargetPosition()[1]));
                            this.canUseSkill = false;
                            this.lastSkillUseTime = GameUtil.startTime;
                        } else {
                            Overlay.instance.showText("物品不足");
                        }
                        return;
                    case 1:
                        if (SaveData.getInstance().getRate() > 0) {
                            SaveData.getInstance().setRate(SaveData.getInstance().getRate() - 1);
                            // The rate skill adds the same kind with alternate true, which
                            // lateUpdate treats as a screen-wide attack that also clears enemy
                            // shots.
                            this.sceneEffects.addElement(new SceneEffect(this.player.weaponType, true, this.player.getTargetPosition()[0], this.player.getTargetPosition()[1]));
                            this.canUseSkill = false;
                            this.lastSkillUseTime = GameUtil.startTime;
                        } else {
                            Overlay.instance.showText("物品不足");
                        }
                        return;
                    case 2:
                        // Codes 2, 3 and 4 read one saved quick-slot entry each. -1 means no item
                        // has been assigned, and a message is shown.
                        int[] selection = SaveData.getInstance().getSelection();
                        if (selection[0] != -1) {
                            this.useItem(selection[0]);
                        } else {
                            Overlay.instance.showText("快捷键未设置");
                        }
                        return;
                    case 3:
                        selection = SaveData.getInstance().getSelection();
                        if (selection[1] != -1) {
                            this.useItem(selection[1]);
                        } else {
                            Overlay.instance.showText("快捷键未设置");
                        }
                        return;
                    case 4:
                        selection = SaveData.getInstance().getSelection();
                        if (selection[2] != -1) {
                            this.useItem(selection[2]);
                        } else {
                            Overlay.instance.showText("快捷键未设置");
                        }
                        return;
                }
        }
    }

    /**
     * Only the play state reacts: keys are cleared and the pause state opens. Other states ignore
     * it.
     */
    public final void cancel() {
        switch (GameStats.sceneState) {
            case 1:
                GameEngine.instance.clearKeys();
                this.setState(7);
            default:
        }
    }

    /**
     * Shake offsets are drawn again on each lateUpdate until duration ms pass, then reset to 0.
     */
    public final void shakeScreen(int duration) {
        this.shakeDuration = duration;
        this.shakeActive = true;
        this.shakeStart = GameUtil.startTime;
    }

    /**
     * Starts the pattern from the current flashStep. paint ends it after duration ms.
     */
    public final void flashScreen(int duration) {
        this.flashDuration = duration;
        this.flashActive = true;
        this.flashStart = GameUtil.startTime;
    }

    @Override
    public final void lateUpdate() {
        // Nothing in the stage moves while the quit dialog is open. Only the shake timer below
        // still runs.
        switch (GameStats.quitDialogState) {
            case 0:
                break;
            default:
                switch (GameStats.sceneState) {
                    case 1:
                        // Counts whole seconds of play. Time spent paused or in the dialog is not
                        // counted, because this branch does not run then.
                        if (GameUtil.startTime - this.lastSecondTick >= 1000L) {
                            this.lastSecondTick = GameUtil.startTime;
                            ++this.statSeconds;
                        }

                        this.player.update();

                        int idx;
                        for (idx = 0; idx < this.enemies.size(); ++idx) {
                            ((Enemy2) this.enemies.elementAt(idx)).update();
                        }

                        if (this.boss != null) {
                            // On even-numbered maps, once the boss drops below half of its kind's
                            // health, it stops its own update and moves right 7 px per frame. It
                            // is killed after passing screenWidth + 200. For example, bossHealth
                            // 400 starts this below 200.
                            if (this.mapIndex % 2 == 0 && this.boss.getHp() < GameConstants.bossHealth[this.bossKind] / 2) {
                                this.boss.moveTo(this.boss.getPosition()[0] + 7, this.boss.getPosition()[1]);
                                if (this.boss.getPosition()[0] > screenWidth + 200) {
                                    this.boss.kill();
                                }
                            } else {
                                this.boss.update();
                            }
                        }

                        // The skill becomes usable again skillCooldown (8000) ms after the last
                        // use.
                        if (!this.canUseSkill && GameUtil.startTime - this.lastSkillUseTime >= this.skillCooldown) {
                            this.canUseSkill = true;
                        }

                        this.bottomHudShown = !this.bottomHudShown;
                        // The top HUD slides out of view when the player's y is at most 50 (the
                        // negative of topHudMinOffset, -50). The bottom HUD does the same when the
                        // player is within 50 px of the bottom edge.
                        if (this.player.getAimPosition()[1] > -this.topHudMinOffset) {
                            this.topHudShown = true;
                        } else {
                            this.topHudShown = false;
                        }

                        if (this.player.getAimPosition()[1] < screenHeight - this.bottomHudMaxOffset) {
                            this.bottomHudShown = true;
                        } else {
                            this.bottomHudShown = false;
                        }

                        int part;
                        int other;
                        // A barrier body that overlaps an enemy or the boss is killed, and the
                        // target's health is set to its current value minus the pattern's damage
                        // per shot.
                        for (idx = 0; idx < this.bullets.size(); ++idx) {
                            BulletPattern pattern = (BulletPattern) this.bullets.elementAt(idx);
                            int[][] bodies = pattern.getHitBoxes();

                            for (part = 0; part < bodies.length; ++part) {
                                for (other = 0; other < this.enemies.size(); ++other) {
                                    Enemy2 enemy = (Enemy2) this.enemies.elementAt(other);
                                    int[][] enemyBox = enemy.getHitBox();
                                    // Only bodies whose fifth entry is 0 count. Each one is tested
                                    // against every enemy and then the boss in the same pass.
                                    if (bodies[part][4] == 0 && Geometry.rectsOverlap(bodies[part][0], bodies[part][1], bodies[part][2], bodies[part][3], enemyBox[0][0], enemyBox[0][1], enemyBox[0][2], enemyBox[0][3])) {
                                        pattern.hit(part);
                                        enemy.damage(enemy.getHealth() - pattern.getDamagePerShot());
                                    }
                                }

                                if (this.boss != null && bodies[part][4] == 0 && Geometry.rectsOverlap(bodies[part][0], bodies[part][1], bodies[part][2], bodies[part][3], this.boss.getHitBox()[0][0], this.boss.getHitBox()[0][1], this.boss.getHitBox()[0][2], this.boss.getHitBox()[0][3])) {
                                    pattern.hit(part);
                                    this.boss.damage(this.boss.getHp() - pattern.getDamagePerShot());
                                }
                            }
                        }

                        // Effect kinds 0, 1 and 2 come from the weapon type in handleKey, or 1
                        // from useItem slot 1 and pickup 6.
                        for (idx = 0; idx < this.sceneEffects.size(); ++idx) {
                            SceneEffect effect = (SceneEffect) this.sceneEffects.elementAt(idx);
                            Enemy2 enemy;
                            int[][] boxB;
                            int[][] boxA;
                            switch (effect.kind) {
                                case 0:
                                    // An alternate effect hits every enemy, and the boss for 10,
                                    // only on frames where nextState is non-zero.
                                    if (effect.alternate) {
                                        if (effect.nextState != 0) {
                                            for (other = 0; other < this.enemies.size(); ++other) {
                                                ((Enemy2) this.enemies.elementAt(other)).damage(0);
                                            }

                                            if (this.boss != null) {
                                                this.boss.damage(this.boss.getHp() - 10);
                                            }
                                        }

                                        // Every enemy shot is removed on each frame an alternate
                                        // effect of these kinds stays in the list.
                                        this.enemyShots.removeAllElements();
                                    } else {
                                        for (other = 0; other < this.enemies.size(); ++other) {
                                            enemy = (Enemy2) this.enemies.elementAt(other);
                                            boxA = enemy.getHitBox();
                                            boxB = effect.getHitBoxes();
                                            // Kind 0 hit areas test each enemy against the
                                            // effect's first box only and leave the boss alone.
                                            if (Geometry.rectsOverlap(boxA[0][0], boxA[0][1], boxA[0][2], boxA[0][3], boxB[0][0], boxB[0][1], boxB[0][2], boxB[0][3])) {
                                                enemy.damage(0);
                                            }
                                        }
                                    }
                                    break;
                                case 1:
                                    if (effect.alternate) {
                                        if (effect.nextState != 0) {
                                            for (other = 0; other < this.enemies.size(); ++other) {
                                                ((Enemy2) this.enemies.elementAt(other)).damage(0);
                                            }

                                            if (this.boss != null) {
                                                this.boss.damage(this.boss.getHp() - 10);
                                            }
                                        }

                                        this.enemyShots.removeAllElements();
                                    }
                                    // A non-alternate kind 1 effect does nothing in this loop.
                                    break;
                                case 2:
                                    if (effect.alternate) {
                                        if (effect.nextState != 0) {
                                            for (other = 0; other < this.enemies.size(); ++other) {
                                                ((Enemy2) this.enemies.elementAt(other)).damage(0);
                                            }

                                            if (this.boss != null) {
                                                this.boss.damage(this.boss.getHp() - 10);
                                            }
                                        }

                                        this.enemyShots.removeAllElements();
                                    } else {
                                        boxA = effect.getHitBoxes();

                                        for (other = 0; other < this.enemies.size(); ++other) {
                                            enemy = (Enemy2) this.enemies.elementAt(other);
                                            boxB = enemy.getHitBox();
                                            if (Geometry.rectsOverlap(boxB[0][0], boxB[0][1], boxB[0][2], boxB[0][3], boxA[0][0], boxA[0][1], boxA[0][2], boxA[0][3])) {
                                                enemy.damage(0);
                                            }
                                        }

                                        // A kind 2 hit area also takes 2 from the boss on every
                                        // frame they overlap.
                                        if (this.boss != null && Geometry.rectsOverlap(boxA[0][0], boxA[0][1], boxA[0][2], boxA[0][3], this.boss.getHitBox()[0][0], this.boss.getHitBox()[0][1], this.boss.getHitBox()[0][2], this.boss.getHitBox()[0][3])) {
                                            this.boss.damage(this.boss.getHp() - 2);
                                        }
                                    }
                            }
                        }

                        // Each pickup touching the player's first hitbox applies its kind and then
                        // removes itself.
                        for (idx = 0; idx < this.pickups.size(); ++idx) {
                            Bouncer pickup = (Bouncer) this.pickups.elementAt(idx);
                            int[][] pickupBox = pickup.getBounds();
                            int[][] playerBox = this.player.getHitbox();
                            if (Geometry.rectsOverlap(pickupBox[0][0], pickupBox[0][1], pickupBox[0][2], pickupBox[0][3], playerBox[0][0], playerBox[0][1], playerBox[0][2], playerBox[0][3])) {
                                switch (pickup.kind) {
                                    case 0:
                                        // Kinds 0 to 2 pick a weapon type. Taking the type already
                                        // held raises its level to at most 2, and any other type
                                        // switches to it at level 0. For example, type 1 level 2
                                        // taking kind 0 becomes type 0 level 0.
                                        if (this.player.weaponType == 0) {
                                            ++this.player.weaponLevel;
                                            if (this.player.weaponLevel > 2) {
                                                this.player.weaponLevel = 2;
                                            }
                                        } else {
                                            this.player.weaponType = 0;
                                            this.player.weaponLevel = 0;
                                        }
                                        break;
                                    case 1:
                                        if (this.player.weaponType == 1) {
                                            ++this.player.weaponLevel;
                                            if (this.player.weaponLevel > 2) {
                                                this.player.weaponLevel = 2;
                                            }
                                        } else {
                                            this.player.weaponType = 1;
                                            this.player.weaponLevel = 0;
                                        }
                                        break;
                                    case 2:
                                        if (this.player.weaponType == 2) {
                                            ++this.player.weaponLevel;
                                            if (this.player.weaponLevel > 2) {
                                                this.player.weaponLevel = 2;
                                            }
                                        } else {
                                            this.player.weaponType = 2;
                                            this.player.weaponLevel = 0;
                                        }
                                        break;
                                    case 3:
                                        if (this.player.sideShotCount < 4) {
                                            ++this.player.sideShotCount;
                                        }
                                        break;
                                    case 4:
                                        int[] counters = SaveData.getInstance().getCounters();
                                        // Count and rate pickups add one charge up to the caps in
                                        // counters[8] and counters[7].
                                        if (SaveData.getInstance().getRate() < counters[7]) {
                                            SaveData.getInstance().setRate(SaveData.getInstance().getRate() + 1);
                                        }
                                        break;
                                    case 5:
                                        counters = SaveData.getInstance().getCounters();
                                        if (SaveData.getInstance().getCount() < counters[8]) {
                                            SaveData.getInstance().setCount(SaveData.getInstance().getCount() + 1);
                                        }
                                        break;
                                    case 6:
                                        if (!SceneEffect.effectActive) {
                                            this.sceneEffects.addElement(new SceneEffect(1, false, this.player.getTargetPosition()[0], this.player.getTargetPosition()[1]));
                                        }
                                        break;
                                    case 7:
                                        // Same 30% heal, limited to the cap, as useItem slot 4.
                                        int healed = this.player.getEnergy() + this.maxHealth * 3 / 10;
                                        healed = this.maxHealth < healed ? this.maxHealth : healed;
                                        this.player.setEnergy(healed);
                                        break;
                                    case 8:
                                        this.startScreenBlast();
                                        break;
                                    case 9:
                                        this.activateSpeedBoost();
                                        break;
                                    case 10:
                                        counters = SaveData.getInstance().getCounters();
                                        // Counter 6 goes up by one, up to the number parsed from
                                        // GameData.itemTable[6][3]. It is the value shown next to
                                        // image 219 in the HUD.
                                        if (counters[6] < Integer.parseInt(GameData.itemTable[6][3])) {
                                            ++counters[6];
                                            SaveData.getInstance().setCounters(counters);
                                        }
                                }

                                pickup.removeSelf();
                            }
                        }

                        // While a scene effect is active, the player takes no contact damage from
                        // enemy shots, enemies or the boss.
                        if (!SceneEffect.effectActive) {
                            if (this.player.isActive()) {
                                // Each part of an enemy shot that overlaps the player counts
                                // separately, so one shot with two overlapping parts deals its
                                // damage twice in a frame.
                                for (idx = 0; idx < this.enemyShots.size(); ++idx) {
                                    Enemy trap = (Enemy) this.enemyShots.elementAt(idx);
                                    int[][] boxes = trap.getBoxes();
                                    int[][] playerBox = this.player.getHitbox();

                                    for (part = 0; part < boxes.length; ++part) {
                                        if (boxes[part][4] == 0 && Geometry.rectsOverlap(boxes[part][0], boxes[part][1], boxes[part][2], boxes[part][3], playerBox[0][0], playerBox[0][1], playerBox[0][2], playerBox[0][3])) {
                                            trap.onHit(part);
                                            // Kind 3 enemy shots are removed on contact and leave an
                                            // effect at the player's position. All other kinds
                                            // stay, so they can hit again on later frames.
                                            if (trap.kind == 3) {
                                                trap.remove();
                                                BF_MIDlet.instance.gameScene.effects.addElement(new Effect(0, this.player.getAimPosition()[0], this.player.getAimPosition()[1]));
                                            }

                                            int damage;
                                            // Damage per hit by shot kind: 0 → 5, 1 → 10, 2 → 15,
                                            // 3 → 20, 4 → 25, 5 → 20, any other → 5.
                                            switch (trap.kind) {
                                                case 0:
                                                    damage = 5;
                                                    break;
                                                case 1:
                                                    damage = 10;
                                                    break;
                                                case 2:
                                                    damage = 15;
                                                    break;
                                                case 3:
                                                    damage = 20;
                                                    break;
                                                case 4:
                                                    damage = 25;
                                                    break;
                                                case 5:
                                                    damage = 20;
                                                    break;
                                                default:
                                                    damage = 5;
                                            }

                                            this.player.setEnergy(this.player.getEnergy() - damage);
                                        }
                                    }
                                }
                            }

                            if (this.player.isActive()) {
                                // Touching an enemy costs 1 energy per enemy per frame, so the
                                // loss grows with frame rate and crowding.
                                for (idx = 0; idx < this.enemies.size(); ++idx) {
                                    int[][] enemyBox = ((Enemy2) this.enemies.elementAt(idx)).getHitBox();
                                    int[][] playerBox = this.player.getHitbox();
                                    if (Geometry.rectsOverlap(enemyBox[0][0], enemyBox[0][1], enemyBox[0][2], enemyBox[0][3], playerBox[0][0], playerBox[0][1], playerBox[0][2], playerBox[0][3])) {
                                        this.player.setEnergy(this.player.getEnergy() - 1);
                                    }
                                }
                            }

                            // Touching the boss costs 1 energy per frame.
                            if (this.boss != null) {
                                int[][] playerBox = this.player.getHitbox();
                                if (Geometry.rectsOverlap(this.boss.getHitBox()[0][0], this.boss.getHitBox()[0][1], this.boss.getHitBox()[0][2], this.boss.getHitBox()[0][3], playerBox[0][0], playerBox[0][1], playerBox[0][2], playerBox[0][3])) {
                                    this.player.setEnergy(this.player.getEnergy() - 1);
                                }
                            }
                        }

                        // waveStep indexes the wave table for the current map and level. Each row
                        // holds a delay in milliseconds followed by a wave id. The step only
                        // advances once the current row's delay has passed since the last step.
                        if (GameUtil.startTime - this.lastWaveTime >= GameConstants.waveSpawnTable[this.mapIndex][this.levelIndex][this.waveStep][0]) {
                            this.lastWaveTime = GameUtil.startTime;
                            ++this.waveStep;
                            // At the last row, waveStep is clamped so no more waves spawn. That is
                            // also the condition the stage-clear check below compares against.
                            if (this.waveStep >= GameConstants.waveSpawnTable[this.mapIndex][this.levelIndex].length) {
                                this.waveStep = GameConstants.waveSpawnTable[this.mapIndex][this.levelIndex].length - 1;
                            } else {
                                Enemy2.spawnWave(GameConstants.waveSpawnTable[this.mapIndex][this.levelIndex][this.waveStep][1]);
                            }
                        }

                        // The blast hits only regular enemies, once per frame, until blastDuration
                        // (500) ms have passed.
                        if (this.blastActive) {
                            for (idx = 0; idx < this.enemies.size(); ++idx) {
                                ((Enemy2) this.enemies.elementAt(idx)).damage(0);
                            }

                            if (GameUtil.startTime - this.blastStart >= this.blastDuration) {
                                this.blastActive = false;
                            }
                        }

                        // The boost ends speedBoostDuration (12000) ms after its last start.
                        if (this.speedBoostActive && GameUtil.startTime - this.speedBoostStart >= this.speedBoostDuration) {
                            this.speedBoostActive = false;
                            this.speedBoost = 0;
                        }

                        // The stage clears when the last row has been reached and no enemies
                        // remain. On boss stages the boss must also have stopped being available.
                        if (this.enemies.size() == 0 && this.waveStep == GameConstants.waveSpawnTable[this.mapIndex][this.levelIndex].length - 1) {
                            if (this.hasBoss) {
                                if (this.boss == null) {
                                    // The boss starts 1000 px past the right edge at mid height
                                    // and has to come in by itself.
                                    this.boss = new EnemyUnit(this.bossKind, screenWidth + 1000, screenHeight / 2, this.bossKind);
                                } else if (!this.boss.isAvailable()) {
                                    this.setState(2);
                                }
                            } else {
                                this.setState(2);
                            }
                        }

                        // This runs after the clear check, so if the player fails in the same
                        // frame the stage is cleared, state 5 is set last and wins.
                        if (!this.player.isActive()) {
                            this.setState(5);
                        }
                }
        }

        if (this.shakeActive) {
            this.shakeX = GameUtil.randomIndex(3);
            this.shakeY = GameUtil.randomIndex(3);
            if (GameUtil.startTime - this.shakeStart >= this.shakeDuration) {
                this.shakeActive = false;
                this.shakeX = 0;
                this.shakeY = 0;
            }
        }

    }

    /**
     * Frees the ids loaded by the last enterStage. Calling it before enterStage passes an empty
     * list.
     */
    public final void releaseStageImages() {
        ImageCache.releaseImages(this.stageImageIds);
    }

    @Override
    public final void onSuspend() {
        super.onSuspend();
        // Suspending during play therefore opens pause, so play does not continue while suspended.
        this.cancel();
    }

    /**
     * Starts a stage for the current mapIndex and levelIndex. Both must be set before the call.
     */
    public final void enterStage() {
        this.player = new Player2();
        // The list is rebuilt from preloadIds whenever its size differs. This drops the map,
        // aircraft and boss ids that an earlier call added after the preload ids.
        if (this.stageImageIds.size() != this.preloadIds.length) {
            this.stageImageIds.removeAllElements();

            for (int i = 0; i < this.preloadIds.length; ++i) {
                this.stageImageIds.addElement(new Integer(this.preloadIds[i]));
            }
        }

        int map = this.mapIndex;

        for (int i = 0; i < ImageCache.idGrid107[map].length; ++i) {
            this.stageImageIds.addElement(new Integer(ImageCache.idGrid107[map][i]));
        }

        // The saved aircraft index picks two aircraft images.
        int level = SaveData.getInstance().getAircraft();
        this.stageImageIds.addElement(new Integer(ImageCache.idsFrom139[level]));
        this.stageImageIds.addElement(new Integer(ImageCache.idsFrom211[level]));
        this.hasBoss = false;

        // Several table rows can name the same map, so the last match decides bossKind. bossKind
        // is i / 2, so rows 0 and 1 give kind 0, rows 2 and 3 give kind 1, and so on.
        for (int i = 0; i < GameConstants.bossImages.length; ++i) {
            if (this.levelIndex == 3 && this.mapIndex == GameConstants.bossImages[i][0]) {
                this.hasBoss = true;
                this.bossKind = i / 2;
                this.stageImageIds.addElement(new Integer(GameConstants.bossImages[i][1]));
            }
        }

        // Images are loaded before resetStage, which reads background widths from ImageCache.
        ImageCache.loadImages(this.stageImageIds);
        this.resetStage();
    }
}
