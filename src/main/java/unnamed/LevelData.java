package unnamed;

/**
 * Eight rows, one per level up to maxLevel 7; entries not set here stay zero.
 */
public final class LevelData {
   public static int maxLevel = 7;
   public static int defaultSize = 4;
   public static int[][] spriteRects;

   static {
      spriteRects = new int[8][4];
      spriteRects[0][2] = 247;
      spriteRects[0][3] = 284;
      spriteRects[1][1] = 101;
      spriteRects[1][2] = 206;
      spriteRects[1][3] = 222;
      spriteRects[2][1] = 230;
      spriteRects[2][2] = 233;
      spriteRects[2][3] = 247;
      spriteRects[3][0] = 84;
      spriteRects[3][2] = 182;
      spriteRects[4][1] = 133;
      spriteRects[4][2] = 110;
      spriteRects[4][3] = 225;
      spriteRects[5][1] = 167;
      spriteRects[5][2] = 44;
      spriteRects[5][3] = 268;
      spriteRects[6][1] = 108;
      spriteRects[7][2] = 255;
      spriteRects[7][3] = 250;
   }
}
