/*
 * Shared static state, such as screen size, a run flag and shared helper objects, plus helpers for
 * clearing the screen, debug-only logging and random numbers from one Random.
 */
package unnamed;

import java.util.Random;

public final class GameUtil {
	public static int screenWidth;
	public static int screenHeight;
	public static long startTime;
	public static boolean running = true;
	public static Object mainScene = new Object();
	public static Geometry menuScene = new Geometry();
	public static IconLoader iconLoader = new IconLoader();
	public static TextPager textPager = new TextPager();
	public static BorderRenderer borderRenderer = new BorderRenderer();
	public static BitmapFont bitmapFont = new BitmapFont();
	public static boolean debugEnabled = false;

	private static Random random = new Random();

	public static void setScreenSize(final int width, final int height) {
		screenWidth = width;
		screenHeight = height;
	}

	public static void clearScreen(final com.compat.midp.ui.Graphics c) {
		final int[] backgroundColor = new int[3];
		c.setColor(backgroundColor[0], backgroundColor[1], backgroundColor[2]);
		c.setClip(0, 0, screenWidth, screenHeight);
		c.fillRect(0, 0, screenWidth, screenHeight);
	}

	public static void log(final String s) {
		if (debugEnabled) {
			System.out.println(s);
		}
	}

	public static int randomInRange(int start, int end) {
		// Equal bounds return 0, not start: randomInRange(5, 5) gives 0.
		if (Math.abs(start - end) == 0) {
			return 0;
		}
		// Masking keeps the value non-negative even when Math.abs(Integer.MIN_VALUE) stays
		// negative.
		int absInt = Math.abs(random.nextInt()) & Integer.MAX_VALUE;
		int rangeLen = Math.abs(end - start);
		// Results run from start up to start plus the gap, exclusive: (3, 8) gives 3 to 7, and (8,
		// 3) gives 8 to 12.
		return (absInt % rangeLen) + start;
	}

	public static int randomIndex(int length) {
		int absInt = Math.abs(random.nextInt()) & Integer.MAX_VALUE;
		// Gives 0 to length minus 1; length must be positive, since zero makes the modulo throw.
		return absInt % length;
	}
}
