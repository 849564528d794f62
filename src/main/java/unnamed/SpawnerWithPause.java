/*
 * Runnable that fires two rounds. Each round appends an Enemy at offset (−40, +10), calls
 * EnemyUnit.setExtraDelay on the owner with 1500, and sleeps 2000 ms, about 4 s in all.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

final class SpawnerWithPause implements Runnable {
    private EnemyUnit owner;

    SpawnerWithPause(EnemyUnit owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        for (int i = 0; i < 2; ++i) {
            BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(0, 5, this.owner.getPosition()[0] - 40, this.owner.getPosition()[1] + 10));
            EnemyUnit.setExtraDelay(this.owner, 1500);

            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
