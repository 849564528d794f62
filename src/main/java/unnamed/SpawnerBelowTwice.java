/*
 * Runnable that appends two Enemy objects at the owner's position offset by (−85, −3). It sleeps
 * 500 ms after each, including the last, so run takes about one second.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

final class SpawnerBelowTwice implements Runnable {
    private EnemyUnit owner;

    SpawnerBelowTwice(EnemyUnit owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        for (int i = 0; i < 2; ++i) {
            BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(0, 2, this.owner.getPosition()[0] - 85, this.owner.getPosition()[1] - 3));

            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
