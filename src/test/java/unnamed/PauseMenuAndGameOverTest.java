package unnamed;

import static mitevo.mm.Launcher.press;
import static mitevo.mm.Launcher.run;
import static mitevo.mm.Launcher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.StagePlayTest.screen;
import static unnamed.StagePlayTest.startStage;

import com.bf.midlet.BF_MIDlet;

import mitevo.mm.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** One launch with sound off: the pause menu resumes and quits, then a second stage ends in game over. */
@RunWith(RobolectricTestRunner.class)
public class PauseMenuAndGameOverTest {

	@Test
	public void pauseMenuResumesAndQuitsThenEnergyRunsOut() throws Exception {
		AppActivity a = Robolectric.buildActivity(AppActivity.class).setup().get();
		// RSK answers the sound prompt, so this launch runs with sound off.
		GameScene scene = startStage(a, "RSK");

		// The right soft key opens the pause menu; its first entry resumes play.
		press(a, "RSK", 100);
		assertTrue(waitFor(() -> GameStats.sceneState == 7, 2000));
		press(a, "FIRE", 100);
		assertTrue(waitFor(() -> GameStats.sceneState == 1, 2000));

		// Its last entry asks first: "back" keeps the stage, "OK" goes back to the menu.
		press(a, "RSK", 100);
		assertTrue(waitFor(() -> GameStats.sceneState == 7, 2000));
		// UP from the first entry reaches the last one, the quit entry.
		press(a, "UP", 100);
		press(a, "FIRE", 100);
		// Quit dialog state 0 means open; -1 means closed again.
		assertTrue(waitFor(() -> GameStats.quitDialogState == 0, 2000));
		press(a, "RSK", 100);
		assertTrue(waitFor(() -> GameStats.quitDialogState == -1, 2000));
		assertEquals(scene, screen());
		press(a, "FIRE", 100);
		assertTrue(waitFor(() -> GameStats.quitDialogState == 0, 2000));
		press(a, "LSK", 100);
		assertTrue(waitFor(() -> screen() instanceof MenuScreen && !BF_MIDlet.instance.busy, 30000));

		// Game over: with its energy at 1 the ship is flown into the enemies' shots (or the enemies) until hit.
		press(a, "LSK", 100);
		press(a, "LSK", 100);
		assertTrue(waitFor(() -> screen() == scene && GameStats.sceneState == 1, 30000));
		scene.player.setEnergy(1);
		long start = System.currentTimeMillis();
		// Capped at 60 s of real time in case the ship is never hit.
		while (GameStats.sceneState == 1 && System.currentTimeMillis() - start < 60000) {
			int[] target = null;
			for (Object shot : scene.enemyShots.toArray())
				for (int[] box : ((Enemy) shot).getBoxes())
					target = target == null && box[4] == 0 ? box : target;
			for (Object enemy : scene.enemies.toArray())
				target = target == null ? ((Enemy2) enemy).getHitBox()[0] : target;
			// With nothing to fly into, time runs on until shots or enemies appear.
			if (target == null) {
				run(100);
				continue;
			}
			int[] ship = scene.player.getAimPosition();
			// Aims at the box centre: e.g. box {100,40,20,10} gives (110,45).
			int dx = target[0] + target[2] / 2 - ship[0], dy = target[1] + target[3] / 2 - ship[1];
			// Closes the vertical gap first, to within 5 px, then moves sideways.
			press(a, Math.abs(dy) > 5 ? (dy < 0 ? "UP" : "DOWN") : (dx < 0 ? "LEFT" : "RIGHT"), 50);
		}
		// State 5 is game over.
		assertTrue(waitFor(() -> GameStats.sceneState == 5, 2000));
		assertFalse(scene.player.isActive());
		press(a, "LSK", 100);
		assertTrue(waitFor(() -> screen() instanceof MenuScreen && !BF_MIDlet.instance.busy, 30000));
	}
}
