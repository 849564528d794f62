/*
 * Adds four Enemy2 at screen width plus its margin, mid-height, one second apart, all using one
 * frame picked at random as 10 or 11.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

final class SpawnRepeatTask implements Runnable {

	@Override
	public final void run() {
		int randomFrame = GameUtil.randomIndex(2) + 10;
		for (int i = 0; i < 4; ++i) {
			BF_MIDlet.instance.gameScene.enemies.addElement(new Enemy2(
					2, Screen.screenWidth + Enemy2.getMargin(),
					Screen.screenHeight / 2, randomFrame));
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
