/*
 * Runnable that appends two Enemy objects exactly at the owner's position, sleeping 500 ms after
 * each. An interrupt is printed and does not end the loop.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

final class SpawnerTwiceCentre implements Runnable {
    private EnemyUnit owner;

    SpawnerTwiceCentre(EnemyUnit owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        for (int i = 0; i < 2; ++i) {
            BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(0, 1, this.owner.getPosition()[0], this.owner.getPosition()[1]));

            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
