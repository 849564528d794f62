package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.compat.midp.ui.Graphics;
import com.compat.midp.ui.Image;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapFontTest {

	/**
	 * Every glyph of a string in a colour never drawn before (so each one misses the glyph cache,
	 * and the repeated ones then hit it) is drawn in its own cell on that first call, plain and
	 * outlined.
	 */
	@Test
	public void textInANewColourDrawsEveryCharacterOnItsFirstFrame() throws Exception {
		BitmapFont font = new BitmapFont();
		font.load();
		// The load result is read from a private field by reflection; if loading failed, the pixel
		// checks below would test nothing of the bitmap font.
		Field loaded = BitmapFont.class.getDeclaredField("fontLoadedOk");
		loaded.setAccessible(true);
		assertTrue(loaded.getBoolean(font));
		String text = "开始开始";
		Image image = Image.createImage(200, 60);
		Graphics g = image.getGraphics();
		g.setColor(0x12, 0x34, 0x56);
		font.drawString(g, text, 0, 0, 20);
		font.drawOutlined(g, text, 0, 30, 20, new int[] { 0x65, 0x43, 0x21 }, new int[] { 0, 0, 0 });
		// Assumes every glyph of the string is equally wide: e.g. a measured width of 80 for four
		// characters gives 20-pixel cells.
		int cell = font.measureText(g, text) / text.length();
		int[] pixels = new int[200 * 60];
		image.getRGB(pixels, 0, 200, 0, 0, 200, 60);
		for (int i = 0; i < text.length(); i++) {
			assertTrue("plain glyph " + i, inked(pixels, i * cell, 0, cell, 0xff123456));
			assertTrue("outlined glyph " + i, inked(pixels, i * cell, 30, cell, 0xff654321));
		}
	}

	/** Paged text in a box one line high shows a line a page. */
	@Test
	public void pagedTextInABoxOneLineHighShowsOneLineAPage() {
		GameUtil.bitmapFont.load();
		Image image = Image.createImage(200, 60);
		Graphics g = image.getGraphics();
		int line = GameUtil.bitmapFont.getLineHeight(g);
		GameUtil.textPager.showColoredPagedSegment(g, "开始*开始", 0, 0, 200, line, new int[] { 0x65, 0x43, 0x21 }, new int[] { 0, 0, 0 }, 0, 1);
		// For this text, index 1 of the page info is expected to be 2 when only one line fits the
		// box.
		assertEquals(2, GameUtil.textPager.getPageInfo(1)[1]);
		int[] pixels = new int[200 * 60];
		image.getRGB(pixels, 0, 200, 0, 0, 200, 60);
		assertTrue(inked(pixels, 0, 0, 200, 0xff654321));
	}

	/**
	 * Scans 30 rows down from y, with a row stride of 200. It only fits the 200-by-60 images of
	 * this class. y must be at most 30 to stay inside the buffer.
	 */
	private static boolean inked(int[] pixels, int x, int y, int width, int colour) {
		for (int row = y; row < y + 30; row++)
			for (int col = x; col < x + width; col++)
				if (pixels[row * 200 + col] == colour)
					return true;
		return false;
	}
}
