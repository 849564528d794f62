package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bf.midlet.BF_MIDlet;

import java.lang.reflect.Constructor;

import mitevo.mm.AppActivity;
import mitevo.mm.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main menu as the app shows it, one feature after another; what each saves is read back
 * through SaveData's and GameConfig's own loading. RSK goes back to the list on the entry last
 * chosen, so each next entry is one DOWN further.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {
	/**
	 * Set by the test; keys sends presses to it.
	 */
	private AppActivity app;

	@Test
	public void hangarShopQuickSlotsStartAndMoreGames() throws Exception {
		app = Robolectric.buildActivity(AppActivity.class).setup().get();
		assertTrue(Launcher.waitFor(() -> screen() instanceof SplashScreen, 60000));
		keys("LSK");
		assertTrue(Launcher.waitFor(() -> screen() instanceof MenuScreen, 60000));
		// Set once the menu shows, so that loading at launch cannot overwrite them.
		SaveData.getInstance().setUnlocks(new int[] { 1, 0, 1, 0, 0 });
		GameConfig.getInstance().setCoins(2500);

		// Hangar: aircraft 1 is not owned, aircraft 2 is.
		keys("DOWN LSK RIGHT LSK");
		assertEquals(0, load(SaveData.class).getAircraft());
		keys("RIGHT LSK");
		assertEquals(2, load(SaveData.class).getAircraft());

		// Shop: item 1 costs 2000; the second purchase finds 500 coins.
		keys("RSK DOWN LSK RIGHT LSK");
		// 2500 − 2000 = 500.
		assertEquals(500, load(GameConfig.class).getCoins());
		assertEquals(1, load(SaveData.class).getCounters()[1]);
		// The second purchase is refused, so coins and the counter stay as they were.
		keys("LSK");
		assertEquals(500, load(GameConfig.class).getCoins());
		assertEquals(1, load(SaveData.class).getCounters()[1]);

		// Quick slots: slot 1 to item 2, slot 2 to item 1.
		keys("RSK DOWN LSK RIGHT RIGHT DOWN RIGHT");
		// The third slot keeps -1 because it was never assigned.
		assertArrayEquals(new int[] { 2, 1, -1 }, load(SaveData.class).getSelection());

		// Start: the map chooser opens on the furthest map, whose level is in the stars (its
		// extras counter is for maps played again).
		GameConfig.getInstance().setMapReached(2);
		GameConfig.getInstance().setLevelReached(1);
		SaveData.getInstance().setExtras(new int[] { 0, 0, 3, 0, 0, 0, 0, 0 });
		keys("RSK DOWN DOWN LSK LSK");
		GameScene scene = BF_MIDlet.instance.gameScene;
		assertTrue(Launcher.waitFor(() -> screen() == scene && GameStats.sceneState == 1, 120000));
		assertEquals(2, scene.mapIndex);
		assertEquals(1, scene.levelIndex);

		// Back to the menu (pause, its quit entry, confirm), then more games.
		keys("RSK UP FIRE LSK");
		assertTrue(Launcher.waitFor(() -> screen() instanceof MenuScreen, 60000));
		keys("UP LSK");
		// More games finishes the activity and starts a view intent for a web page.
		assertTrue(Launcher.waitFor(() -> app.isFinishing() && shadowOf(app).peekNextStartedActivity() != null, 20000));
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertTrue(page.getDataString().startsWith("http"));
	}

	private void keys(String keys) throws InterruptedException {
		// Keys are separated by single spaces; each press takes 150 ms.
		for (String key : keys.split(" "))
			Launcher.press(app, key, 150);
	}

	/**
	 * A new instance through the private constructor reloads what was saved, not the singleton's
	 * memory.
	 */
	private static <T> T load(Class<T> type) throws Exception {
		Constructor<T> fresh = type.getDeclaredConstructor();
		fresh.setAccessible(true);
		return fresh.newInstance();
	}

	private static Screen screen() {
		return GameEngine.getCurrentScreen(GameEngine.instance);
	}
}
