/*
 * Runnable that appends one mirrored pair of Enemy objects at the owner's position offset by (−45,
 * −43) and (−45, +43). The loop runs once and never sleeps.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

final class SymmetricSpawnerOnce implements Runnable {
    private EnemyUnit owner;

    SymmetricSpawnerOnce(EnemyUnit owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        for (int i = 0; i <= 0; ++i) {
            BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(0, 2, this.owner.getPosition()[0] - 45, this.owner.getPosition()[1] - 43));
            BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(0, 2, this.owner.getPosition()[0] - 45, this.owner.getPosition()[1] + 43));
        }

    }
}
