/*
 * Static level constants plus an eight-by-four int table filled once when the class loads. Any
 * cell the static block leaves unset stays zero, so each row holds between one and three nonzero
 * values.
 */
package unnamed;

public final class LevelData {
   public static int maxLevel = 7;
   public static int defaultSize = 4;
   public static int[][] layerOffsets;

   static {
      layerOffsets = new int[8][4];
      layerOffsets[0][2] = 247;
      layerOffsets[0][3] = 284;
      layerOffsets[1][1] = 101;
      layerOffsets[1][2] = 206;
      layerOffsets[1][3] = 222;
      layerOffsets[2][1] = 230;
      layerOffsets[2][2] = 233;
      layerOffsets[2][3] = 247;
      layerOffsets[3][0] = 84;
      layerOffsets[3][2] = 182;
      layerOffsets[4][1] = 133;
      layerOffsets[4][2] = 110;
      layerOffsets[4][3] = 225;
      layerOffsets[5][1] = 167;
      layerOffsets[5][2] = 44;
      layerOffsets[5][3] = 268;
      layerOffsets[6][1] = 108;
      layerOffsets[7][2] = 255;
      layerOffsets[7][3] = 250;
   }
}
