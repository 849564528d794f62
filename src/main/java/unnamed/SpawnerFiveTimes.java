/*
 * Runnable that appends five Enemy objects at the owner's position offset by (−65, +24), sleeping
 * 500 ms after each. Run therefore lasts about 2.5 s.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

final class SpawnerFiveTimes implements Runnable {
    private EnemyUnit owner;

    SpawnerFiveTimes(EnemyUnit owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        for (int i = 0; i < 5; ++i) {
            BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(0, 3, this.owner.getPosition()[0] - 65, this.owner.getPosition()[1] + 24));

            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
