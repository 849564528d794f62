/*
 * Runnable that fires two rounds. Each round appends an Enemy at offset (−80, +20), calls
 * EnemyUnit.setExtraDelay on the owner with 1000, then sleeps 1500 ms.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

final class SpawnerTwiceWithPause implements Runnable {
    private EnemyUnit owner;

    SpawnerTwiceWithPause(EnemyUnit owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        for (int i = 0; i < 2; ++i) {
            BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(4, 3, this.owner.getPosition()[0] - 80, this.owner.getPosition()[1] + 20));
            EnemyUnit.setExtraDelay(this.owner, 1000);

            try {
                Thread.sleep(1500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
