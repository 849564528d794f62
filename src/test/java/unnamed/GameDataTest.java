package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bf.midlet.BF_MIDlet;
import com.compat.midp.ui.Graphics;
import com.compat.midp.ui.Image;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import mitevo.mm.AppActivity;
import mitevo.mm.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The art, the font and the level tables, through the launched game's own loaders and scene. */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

	@Test
	public void imagesLoadFontDrawsAndEveryLevelClears() throws Exception {
		Robolectric.buildActivity(AppActivity.class).setup();
		// Image 52 being loaded and the MIDlet no longer busy marks the launch as done.
		assertTrue(Launcher.waitFor(() -> !BF_MIDlet.instance.busy && ImageCache.images[52] != null, 60000));
		// The test takes the game loop over: the engine's thread stays in this screen's update, so the
		// game clock (GameUtil.startTime) is the test's and nothing else draws or updates the game.
		AtomicBoolean held = new AtomicBoolean();
		// update sets the flag and then parks the engine thread for good, since interrupts are
		// swallowed. No engine frame can then run alongside the test's own.
		new Screen() {
			public void update() {
				held.set(true);
				synchronized (held) {
					while (true)
						try {
							held.wait();
						} catch (InterruptedException e) {
						}
				}
			}
			public void paint(Graphics g) {
			}
			public void lateUpdate() {
			}
		}.show();
		// Until the flag is set, the engine may still be in a frame of the previous screen.
		assertTrue(Launcher.waitFor(held::get, 10000));

		// Every id of the image table, through the mode-2 loader BF_MIDlet configured (a size mismatch
		// makes that image and every later one null).
		Vector<Integer> ids = new Vector<Integer>();
		for (int id = 0; id < ImageCache.images.length; id++)
			ids.addElement(id);
		ImageCache.loadImages(ids);
		for (int id = 0; id < ImageCache.images.length; id++)
			assertNotNull("image " + id, ImageCache.images[id]);

		// The font BackgroundTask loaded draws its own glyphs: not the background, not the platform font.
		assertTrue(Launcher.waitFor(() -> !Arrays.equals(text(true, "开始"), text(false, "开始")), 20000));
		// An empty string leaves only the background, so a difference proves the glyphs put down
		// ink.
		assertFalse(Arrays.equals(text(true, "开始"), text(true, "")));
		assertFalse(Arrays.equals(text(true, "开"), text(true, "始")));

		// A volley, a boss shot and the special drawn again in the same frame, with no move due,
		// stay in their lists until they have moved off the screen.
		GameScene scene = BF_MIDlet.instance.gameScene;
		BulletPattern volley = new BulletPattern(0, 0, 100, 100);
		Enemy shot = new Enemy(0, 0, 100, 100);
		SceneEffect special = new SceneEffect(2, false, 100, 100);
		scene.bullets.addElement(volley);
		scene.enemyShots.addElement(shot);
		scene.sceneEffects.addElement(special);
		Graphics g = Image.createImage(240, 320).getGraphics();
		// Two draws in one frame: the second must not drop anything from its list.
		for (int draw = 0; draw < 2; draw++) {
			volley.draw(g);
			shot.render(g);
			special.render(g);
		}
		assertTrue(scene.bullets.contains(volley));
		assertTrue(scene.enemyShots.contains(shot));
		assertTrue(scene.sceneEffects.contains(special));

		// The spawn threads of waves 3, 4 and 7 (Enemy2.spawnWave) join this group, so the test can keep
		// the game clock at real pace while one is alive.
		ThreadGroup waves = new ThreadGroup("waves");
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		// The test thread runs inside the group too, so an active count above 1 means a spawn
		// thread is alive.
		Thread player = new Thread(waves, () -> {
			try {
				playEveryLevel(waves);
			} catch (Throwable e) {
				failure.set(e);
			}
		});
		player.start();
		// Assertion errors thrown on the player thread cannot fail the test directly. They are
		// carried back through failure.
		player.join(300000);
		assertFalse("levels still running", player.isAlive());
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	private static void playEveryLevel(ThreadGroup waves) throws InterruptedException {
		GameScene scene = BF_MIDlet.instance.gameScene;
		scene.enterStage();
		// Enemies each wave spawns, through the same call the scene makes; all die by the game's own kill.
		Map<Integer, Integer> spawned = new HashMap<Integer, Integer>();
		for (int wave = 0; wave < 12; wave++) {
			Enemy2.spawnWave(wave);
			// Waits at most 200 × 50 ms = 10 s for this wave's spawn threads to finish.
			for (int i = 0; i < 200 && waves.activeCount() > 1; i++)
				Thread.sleep(50);
			// Recorded before killAll, which empties the list.
			spawned.put(wave, scene.enemies.size());
			assertTrue("wave " + wave, scene.enemies.size() > 0);
			killAll(scene);
			assertEquals(0, scene.enemies.size());
		}
		for (int map = 0; map < 8; map++)
			for (int level = 0; level < 4; level++) {
				int[][] rows = GameConstants.waveSpawnTable[map][level];
				int expected = 0;
				// Row 0 is skipped. Column 1 must be a wave id below 12, or spawned.get gives null
				// and unboxing it throws.
				for (int row = 1; row < rows.length; row++)
					expected += spawned.get(rows[row][1]);
				assertTrue(rows.length >= 2 && expected > 0);
				scene.mapIndex = map;
				scene.levelIndex = level;
				scene.enterStage();
				boolean boss = false;
				// The engine's frame (GameEngine.runUpdateLoop) with 50 ms steps of game time.
				for (int frame = 0; frame < 2000 && GameStats.sceneState != 2; frame++) {
					// Game time only runs ahead of real time when no spawn thread is alive.
					if (waves.activeCount() > 1)
						Thread.sleep(50);
					GameUtil.startTime += 50;
					scene.update();
					scene.lateUpdate();
					scene.renderFrame();
					killAll(scene);
					// Set if a boss appears in any frame. Only level 3 is expected to have one.
					boss |= scene.boss != null;
				}
				String name = "map " + map + " level " + level;
				assertEquals(name + " cleared", 2, GameStats.sceneState);
				assertEquals(name + " kills", expected, scene.statKills);
				assertEquals(name + " boss", level == 3, boss);
			}
	}

	/** What the game's bomb does to every enemy and the boss. */
	private static void killAll(GameScene scene) {
		// Iterates a copy, because the kills empty scene.enemies.
		for (Object enemy : scene.enemies.toArray())
			((Enemy2) enemy).damage(0);
		if (scene.boss != null)
			scene.boss.damage(0);
	}

	/** A string drawn white on black by the bitmap font or, as its fallback does, by the platform's. */
	private static int[] text(boolean bitmapFont, String text) {
		Image image = Image.createImage(40, 20);
		Graphics g = image.getGraphics();
		// A black fill makes white ink differ from the background.
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 40, 20);
		g.setColor(255, 255, 255);
		if (bitmapFont)
			GameUtil.bitmapFont.drawString(g, text, 2, 2, 20);
		else
			g.drawString(text, 2, 2, 20);
		int[] pixels = new int[40 * 20];
		image.getRGB(pixels, 0, 40, 0, 0, 40, 20);
		return pixels;
	}
}
