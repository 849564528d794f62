package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bf.midlet.BF_MIDlet;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Vector;

import mitevo.mm.AppActivity;
import mitevo.mm.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The boss stage of the first map, entered from the menu: the mirrored shot path, a crystal shard
 * pickup, and the boss's first attack.
 */
@RunWith(RobolectricTestRunner.class)
public class StageTest {

	@Test
	public void mirroredPathShardPickupAndBossAttack() throws Exception {
		AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
		assertTrue(Launcher.waitFor(() -> screen() instanceof SplashScreen, 60000));
		Launcher.press(app, "LSK", 150);
		assertTrue(Launcher.waitFor(() -> screen() instanceof MenuScreen, 60000));
		// Level 3 is the map's boss level.
		GameConfig.getInstance().setLevelReached(3);
		Launcher.press(app, "LSK", 150);
		Launcher.press(app, "LSK", 150);
		GameScene scene = BF_MIDlet.instance.gameScene;
		assertTrue(Launcher.waitFor(() -> screen() == scene && GameStats.sceneState == 1, 120000));

		// buildPath's own example: the line (0,0),(1,0),(2,0) to the player goes on with (3,0),(4,0).
		int[] aim = scene.player.getAimPosition().clone();
		Method buildPath = Enemy.class.getDeclaredMethod("buildPath");
		buildPath.setAccessible(true);
		// Starting two pixels left of the aim point, the path runs through it and on two pixels
		// more: five points in all.
		int[][] path = (int[][]) buildPath.invoke(new Enemy(0, 3, aim[0] - 2, aim[1]));
		int[][] expected = new int[5][];
		for (int i = 0; i < 5; i++)
			expected[i] = new int[] { aim[0] - 2 + i, aim[1] };
		assertArrayEquals(expected, path);

		// A shard the player picks up is in the counters SaveData loads afresh.
		int shards = SaveData.getInstance().getCounters()[6];
		// Placed on the aim point so the player collects it on the next frames; kind 10 is a
		// shard.
		Bouncer shard = new Bouncer(aim[0], aim[1]);
		shard.kind = 10;
		scene.pickups.addElement(shard);
		assertTrue(Launcher.waitFor(() -> !scene.pickups.contains(shard), 10000));
		// A fresh SaveData reads the stored counters, not the singleton's memory.
		Constructor<SaveData> load = SaveData.class.getDeclaredConstructor();
		load.setAccessible(true);
		assertEquals(shards + 1, load.newInstance().getCounters()[6]);

		// The boss, made as GameScene makes it but further right, so that no shot of the player's
		// reaches it before its first attack (SmokeBurstTask, 8 s on).
		Vector<Object> shots = new Vector<Object>();
		// Records only the shots added from SmokeBurstTask's code, found in the stack trace; all
		// shots are still added.
		scene.enemyShots = new Vector() {
			@Override
			public synchronized void addElement(Object shot) {
				if (Arrays.stream(new Throwable().getStackTrace()).anyMatch(f -> f.getClassName().equals(SmokeBurstTask.class.getName())))
					shots.addElement(shot);
				super.addElement(shot);
			}
		};
		// 1300 px past the right edge puts the boss out of reach of the player's shots.
		scene.boss = new EnemyUnit(0, Screen.screenWidth + 1300, Screen.screenHeight / 2, 0);
		assertTrue(Launcher.waitFor(() -> shots.size() > 0, 20000));
		assertTrue(shots.get(0) instanceof Enemy);
		assertTrue(scene.enemies.stream().allMatch(e -> e instanceof Enemy2));
		long frame = GameUtil.startTime;
		// The game clock must still advance by a second after the attack.
		assertTrue(Launcher.waitFor(() -> GameUtil.startTime - frame >= 1000, 10000));
	}

	static Screen screen() {
		return GameEngine.getCurrentScreen(GameEngine.instance);
	}
}
