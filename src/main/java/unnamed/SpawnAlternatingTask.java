/*
 * Toggles Enemy2's active flag, then adds four Enemy2 at screen width plus its margin, mid-height,
 * 400 ms apart; the frame alternates 16 and 17 per run.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

final class SpawnAlternatingTask implements Runnable {

	@Override
	public final void run() {
		int frame = Enemy2.isActive() ? 16 : 17;
		Enemy2.setActive(!Enemy2.isActive());
		
		for (int i = 0; i < 4; ++i) {
			BF_MIDlet.instance.gameScene.enemies.addElement(new Enemy2(
					6, Screen.screenWidth + Enemy2.getMargin(),
					Screen.screenHeight / 2, frame));
			try {
				Thread.sleep(400L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
