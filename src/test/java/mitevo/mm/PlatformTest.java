package mitevo.mm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.compat.midp.ui.Image;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.GameConfig;
import unnamed.ImageCache;
import unnamed.SaveData;

/** The J2ME stand-in draws the game's first screens (loading, splash, prompt) and keeps its records in the app's files. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

	@Test
	public void drawsLoadingThenSoundPromptAndKeepsRecordsAcrossActivities() throws Exception {
		ActivityController<AppActivity> first = Robolectric.buildActivity(AppActivity.class);
		AppActivity activity = first.create().start().postCreate(null).resume().get();
		// ProgressScreen fills the bar with image 1; SplashScreen's prompt is the dialog image 52.
		assertTrue("loading bar", Launcher.waitFor(() -> count(activity, ImageCache.images[1]) > 0, 20000));
		first.visible();
		// Then the title splash, image 265, for its two seconds.
		assertTrue("splash", Launcher.waitFor(() -> ImageCache.images[265] != null
				&& count(activity, ImageCache.images[265]) > ImageCache.images[265].getWidth() * ImageCache.images[265].getHeight() / 2, 20000));
		assertTrue("sound prompt", Launcher.waitFor(() -> ImageCache.images[52] != null
				&& count(activity, ImageCache.images[52]) > ImageCache.images[52].getWidth() * ImageCache.images[52].getHeight() / 2, 30000));
		// Once the prompt shows, not one pixel of the loading bar's colour is left.
		assertEquals(0, count(activity, ImageCache.images[1]));

		GameConfig.getInstance().setCoins(777);
		SaveData.getInstance().setExtras(new int[] {3, 1, 0, 0, 0, 0, 0, 2});
		first.pause().stop().destroy();
		// What a new process would not have: the open stores and the loaded settings.
		((Map<?, ?>) field(javax.microedition.rms.RecordStore.class, "open").get(null)).clear();
		for (String name : new String[] {"instance", "store"})
			field(GameConfig.class, name).set(null, null);
		for (String name : new String[] {"instance", "recordStore"})
			field(SaveData.class, name).set(null, null);
		Robolectric.buildActivity(AppActivity.class).setup();
		assertEquals(777, GameConfig.getInstance().getCoins());
		assertArrayEquals(new int[] {3, 1, 0, 0, 0, 0, 0, 2}, SaveData.getInstance().getExtras());
	}

	/** Screen pixels of the colour at the centre of the image. */
	private static int count(AppActivity activity, Image image) {
		int[] colour = new int[1];
		// One pixel, the image's centre; the count needs it drawn without any change of colour.
		image.getRGB(colour, 0, 1, image.getWidth() / 2, image.getHeight() / 2, 1, 1);
		try {
			Bitmap screen = Launcher.save(activity, null);
			int[] pixels = new int[screen.getWidth() * screen.getHeight()];
			screen.getPixels(pixels, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
			int n = 0;
			for (int pixel : pixels)
				if (pixel == colour[0])
					n++;
			return n;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
