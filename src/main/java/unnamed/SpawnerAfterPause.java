/*
 * Runnable that appends one Enemy at the owner's position offset by (−35, 0). It then calls
 * EnemyUnit.setExtraDelay on the owner with 1000, with no sleep.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

final class SpawnerAfterPause implements Runnable {
    private EnemyUnit owner;

    SpawnerAfterPause(EnemyUnit owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        for (int i = 0; i <= 0; ++i) {
            BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(4, 0, this.owner.getPosition()[0] - 35, this.owner.getPosition()[1]));
            EnemyUnit.setExtraDelay(this.owner, 1000);
        }

    }
}
