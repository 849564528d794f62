/*
 * Adds two Enemy2 at minus Enemy2's margin on x, one second apart: first 150 above mid-height with
 * frame 8, then 150 below with frame 9.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

final class SpawnTopBottomTask implements Runnable {

	@Override
	public final void run() {
		int i;
		for (i = 0; i < 2; ++i) {
			if (i == 0) {
				BF_MIDlet.instance.gameScene.enemies.addElement(new Enemy2(1, -Enemy2.getMargin(), Screen.screenHeight / 2 - 150, 8));
			}
			if (i == 1) {
				BF_MIDlet.instance.gameScene.enemies.addElement(new Enemy2(1, -Enemy2.getMargin(), Screen.screenHeight / 2 + 150, 9));
			}
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
