/*
 * Runnable that appends two Enemy objects at the owner's position offset by (+30, −45). It sleeps
 * 1000 ms after each, so run lasts about two seconds.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

final class SpawnerTwiceHigh implements Runnable {
    private EnemyUnit owner;

    SpawnerTwiceHigh(EnemyUnit owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        for (int i = 0; i < 2; ++i) {
            BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(5, 0, this.owner.getPosition()[0] + 30, this.owner.getPosition()[1] - 45));

            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
