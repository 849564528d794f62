/*
 * Holds one x, y pair; getPosition returns the live array, not a copy.
 */
package unnamed;

public final class Vec2 {
   private int[] position = new int[2];

   public Vec2(int x, int y) {
      this.position[0] = x;
      this.position[1] = y;
   }

   public final int[] getPosition() {
      return this.position;
   }
}
