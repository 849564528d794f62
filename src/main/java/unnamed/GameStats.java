/*
 * Global game state kept in static int fields with no logic; every field starts at zero.
 */
package unnamed;

public final class GameStats {
   public static int quitDialogState;
   public static int lives;
   public static int stageIndex;
   public static int coins;
   public static int pauseMenuIndex;
   public static int subState;
   public static int sceneState;
   public static int comboCount;
   public static int mode;
}
