/*
 * Runnable that appends two Enemy objects at the owner's position offset by (−35, +30). It sleeps
 * 1000 ms after each, including the last one.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

final class SpawnerTwiceLow implements Runnable {
    private EnemyUnit owner;

    SpawnerTwiceLow(EnemyUnit owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        for (int i = 0; i < 2; ++i) {
            BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(0, 1, this.owner.getPosition()[0] - 35, this.owner.getPosition()[1] + 30));

            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
