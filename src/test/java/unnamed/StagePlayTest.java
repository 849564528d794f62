package unnamed;

import static mitevo.mm.Launcher.press;
import static mitevo.mm.Launcher.run;
import static mitevo.mm.Launcher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bf.midlet.BF_MIDlet;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.media.Player;

import mitevo.mm.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** One launch with sound on: music, the activity's pause, sound off, a stage to its results, resupply. */
@RunWith(RobolectricTestRunner.class)
public class StagePlayTest {

	/**
	 * Also imported by PauseMenuAndGameOverTest.
	 */
	static Screen screen() {
		return GameEngine.getCurrentScreen(GameEngine.instance);
	}

	static int musicState() {
		return AudioManager.getInstance().getMusicQueue().currentState();
	}

	/** Where every enemy is, as text. */
	static String enemyBoxes(GameScene scene) {
		StringBuilder boxes = new StringBuilder();
		for (Object enemy : scene.enemies.toArray())
			boxes.append(Arrays.toString(((Enemy2) enemy).getHitBox()[0]));
		return boxes.toString();
	}

	/** The text the overlay shows last (a private field). */
	static String overlayText() {
		try {
			Field text = Overlay.class.getDeclaredField("text");
			text.setAccessible(true);
			return (String) text.get(Overlay.instance);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Answers the sound prompt with the given soft key and starts map 1 from the menu. */
	static GameScene startStage(AppActivity a, String soundKey) throws Exception {
		// The sound prompt only takes keys once the MIDlet is no longer busy.
		assertTrue(waitFor(() -> screen() instanceof SplashScreen && !BF_MIDlet.instance.busy, 60000));
		press(a, soundKey, 100);
		assertTrue(waitFor(() -> screen() instanceof MenuScreen && !BF_MIDlet.instance.busy, 30000));
		// The first LSK opens map selection; the second starts map 1.
		press(a, "LSK", 100);
		press(a, "LSK", 100);
		GameScene scene = BF_MIDlet.instance.gameScene;
		assertTrue(waitFor(() -> screen() == scene && GameStats.sceneState == 1, 30000));
		return scene;
	}

	@Test
	public void playsAStageWithSoundToItsResultsAndResupply() throws Exception {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		AppActivity a = controller.get();
		GameScene scene = startStage(a, "LSK");

		// Sound on: the music player is started while the stage is played.
		assertTrue(waitFor(() -> musicState() == Player.STARTED, 5000));

		// A paused activity pauses the game: the pause menu opens and the enemies stop.
		assertTrue(waitFor(() -> scene.enemies.size() > 0, 20000));
		controller.pause();
		assertTrue(waitFor(() -> GameStats.sceneState == 7, 2000));
		// Lets a frame already under way finish before the snapshot.
		run(200);
		String frozen = enemyBoxes(scene);
		run(1500);
		assertEquals(frozen, enemyBoxes(scene));
		controller.resume();

		// Sound off in the pause menu's sound page (second entry); play resumes and the music stays stopped.
		press(a, "DOWN", 100);
		press(a, "FIRE", 100);
		press(a, "DOWN", 100);
		press(a, "LSK", 100);
		press(a, "UP", 100);
		press(a, "FIRE", 100);
		assertTrue(waitFor(() -> GameStats.sceneState == 1, 2000));
		run(1000);
		assertNotEquals(Player.STARTED, musicState());

		// The stage reaches its results with kills and money counted; key 1 fires the special.
		scene.player.setEnergy(120);
		int specials = SaveData.getInstance().getCount();
		press(a, "1", 100);
		// The special uses up one of the count SaveData holds.
		assertTrue(waitFor(() -> SaveData.getInstance().getCount() == specials - 1, 2000));
		assertTrue(waitFor(() -> GameStats.sceneState == 3, 60000));
		assertTrue(scene.statKills > 0);
		// Money must be at least 10 per kill.
		assertTrue(scene.stageMoney >= scene.statKills * 10);

		// Continuing saves the progress: the money, the next level and the energy left.
		int money = scene.stageMoney;
		press(a, "LSK", 100);
		assertTrue(waitFor(() -> GameStats.sceneState == 4, 2000));
		assertEquals(money, GameConfig.getInstance().getCoins());
		assertEquals(1, GameConfig.getInstance().getLevelReached());
		int limit = SaveData.getInstance().getEnergy();
		// Energy below the highest owned value leaves resupply something to fill.
		assertTrue(limit < GameScene.getHighestOwnedValue());

		// Resupply is refused with too few coins, and bought with enough.
		press(a, "LSK", 100);
		// The overlay's refusal text; coins and energy must be unchanged.
		assertTrue(waitFor(() -> "余额不足".equals(overlayText()), 2000));
		assertEquals(money, GameConfig.getInstance().getCoins());
		assertEquals(limit, SaveData.getInstance().getEnergy());
		// 5000 coins are enough for the second try.
		GameConfig.getInstance().setCoins(5000);
		press(a, "LSK", 100);
		assertTrue(waitFor(() -> SaveData.getInstance().getEnergy() == GameScene.getHighestOwnedValue(), 2000));
		assertTrue(GameConfig.getInstance().getCoins() < 5000);
		// After buying, counter 8 and the count are equal.
		assertEquals(SaveData.getInstance().getCounters()[8], SaveData.getInstance().getCount());
		press(a, "RSK", 100);
		assertTrue(waitFor(() -> screen() instanceof MenuScreen && !BF_MIDlet.instance.busy, 30000));
	}
}
