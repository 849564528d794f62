package unnamed;

/**
 * Tuning tables read by the game. Per aircraft, weapon, enemy type, boss kind, map and level;
 * colours are RGB triples.
 */
public final class GameConstants {
	// Per aircraft: move step in px per frame, and the time (ms clock) from which it may move.
	public static final int[][] aircraftSteps = {{3, 0}, {3, 0}, {4, 0}, {4, 0}, {5, 0}};
	// Volley damage per weapon (row) and weapon level (column).
	public static final int[][] volleyDamage = {{10, 12, 14}, {10, 12, 14}, {12, 14, 16}};
	// Energy cap by the highest owned aircraft.
	public static final int[] energyCaps = {200, 250, 300, 350, 400};
	// Per enemy type: where its shots start and where image 203 is drawn, from its centre.
	public static final int[][] enemyOffsets = {{-15, 0}, {-15, 0}, {-15, 0}, {-15, 0}, {-15, 0}, {-20, 0}, {-15, 0}, {-15, 0}, {-15, 0}, {-15, 0}, {-20, 0}, {-20, 0}};
	/**
	 * Same order and length as enemyOffsets.
	 */
	public static final int[][] spriteOffsets = {{12, 0}, {12, 0}, {12, 0}, {12, 0}, {12, 0}, {16, 0}, {12, 0}, {12, 0}, {12, 0}, {12, 0}, {16, 0}, {16, 0}};
	// Per enemy type: health, fire interval in ms, and kill money.
	public static final int[] enemyHealth = {10, 10, 10, 15, 20, 20, 15, 20, 20, 15, 30, 40};
	/**
	 * Every per-enemy-type table holds 12 entries, indexed by the same type; a new type needs a
	 * value in each.
	 */
	public static final int[] enemyFireIntervals = {2500, 2500, 2500, 2000, 2500, 3000, 2000, 2500, 2500, 2000, 3000, 3000};
	public static final int[] enemyRewards = {10, 10, 15, 15, 20, 30, 15, 20, 20, 15, 30, 40};
	// Per boss kind: health and kill money.
	public static final int[] bossHealth = {200, 240, 280, 320};
	/**
	 * Indexed by boss kind 0 to 3, which is a bossImages row / 2. Example: map 5 gives kind 2,
	 * health 280, reward 2000, image 242.
	 */
	public static final int[] bossRewards = {1000, 1500, 2000, 2500};
	// Per map and level: rows of {delay in ms, wave}; row 0 only gives the opening delay, each
	// later row's wave spawns when the delay of the row before it has passed.
	public static final int[][][][] waveSpawnTable = {
		{{{2000, 0}, {3000, 0}, {3000, 2}, {1000, 8}}, {{2000, 0}, {3000, 5}, {3000, 0}, {1000, 6}}, {{2000, 0}, {4000, 3}, {3000, 2}, {1000, 9}}, {{2000, 0}, {3000, 0}, {3000, 8}, {1000, 10}}},
		{{{2000, 0}, {3000, 2}, {3000, 5}, {1000, 0}}, {{2000, 0}, {4000, 4}, {3000, 6}, {1000, 8}}, {{2000, 0}, {3000, 9}, {4000, 7}, {1000, 10}}, {{2000, 0}, {3000, 10}, {3000, 6}, {1000, 11}}},
		{{{2000, 0}, {3000, 8}, {3000, 0}, {1000, 2}}, {{2000, 0}, {3000, 6}, {4000, 3}, {1000, 5}}, {{2000, 0}, {3000, 10}, {4000, 4}, {1000, 9}}, {{2000, 0}, {3000, 11}, {4000, 7}, {1000, 0}}},
		{{{2000, 0}, {3000, 9}, {3000, 2}, {1000, 6}}, {{2000, 0}, {3000, 0}, {4000, 7}, {1000, 11}}, {{2000, 0}, {3000, 5}, {4000, 4}, {1000, 8}}, {{2000, 0}, {3000, 2}, {4000, 3}, {1000, 10}}},
		{{{2000, 0}, {3000, 10}, {3000, 0}, {1000, 5}}, {{2000, 0}, {3000, 11}, {4000, 3}, {1000, 2}}, {{2000, 0}, {3000, 6}, {4000, 7}, {1000, 9}}, {{2000, 0}, {3000, 8}, {4000, 4}, {1000, 0}}},
		{{{2000, 0}, {3000, 0}, {3000, 11}, {1000, 8}}, {{2000, 0}, {3000, 2}, {4000, 4}, {1000, 10}}, {{2000, 0}, {4000, 3}, {3000, 9}, {1000, 6}}, {{2000, 0}, {3000, 5}, {4000, 7}, {1000, 11}}},
		{{{2000, 0}, {3000, 6}, {3000, 10}, {1000, 2}}, {{2000, 0}, {3000, 8}, {4000, 3}, {1000, 9}}, {{2000, 0}, {3000, 11}, {4000, 7}, {1000, 0}}, {{2000, 0}, {4000, 4}, {3000, 5}, {1000, 10}}},
		{{{2000, 0}, {3000, 5}, {3000, 9}, {1000, 11}}, {{2000, 0}, {3000, 10}, {4000, 4}, {1000, 6}}, {{2000, 0}, {3000, 0}, {4000, 3}, {1000, 8}}, {{2000, 0}, {4000, 7}, {3000, 2}, {1000, 11}}}
	};
	// Rows of {map, boss image id}; the row number / 2 is the boss kind of that map's level 4.
	public static final int[][] bossImages = {{0, 240}, {1, 240}, {2, 241}, {3, 241}, {4, 242}, {5, 242}, {6, 243}, {7, 243}};
	/**
	 * MenuScreen draws plain text with highlightColor and coreColor, selected text with glowColor
	 * and borderColor.
	 */
	public static final int[] highlightColor = {255, 255, 255};
	public static final int[] coreColor = {0, 0, 128};
	public static final int[] backgroundColor = {16, 32, 64};
	public static final int[] glowColor = {255, 255, 0};
	public static final int[] borderColor = {0, 0, 0};
	public static final int[][] paletteColors = {{64, 96, 160}, {128, 160, 224}, {200, 220, 255}};
}
