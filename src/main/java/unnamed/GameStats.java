package unnamed;

/**
 * Shared static values with no reset here; whatever sets them must also clear them between games.
 */
public final class GameStats {
   public static int score;
   public static int lives;
   public static int stageIndex;
   public static int coins;
   public static int timer;
   public static int timeLeft;
   public static int bonusPoints;
   public static int comboCount;
   public static int mode;
}
