/*
 * Runnable that appends three Enemy objects at the owner's position offset by (−45, 0), sleeping
 * 500 ms after each. getPosition is called again for every shot.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

final class SpawnerThriceLeft implements Runnable {
    private EnemyUnit owner;

    SpawnerThriceLeft(EnemyUnit owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        for (int i = 0; i < 3; ++i) {
            BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(2, 4, this.owner.getPosition()[0] - 45, this.owner.getPosition()[1]));

            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
