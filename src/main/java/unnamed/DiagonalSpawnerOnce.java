/*
 * Runnable that, when run, appends two Enemy objects built with arguments 2 and 4 to the game
 * scene's enemyShots. They sit at the owner's position offset by (−30, −25) and (−30, +25).
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

final class DiagonalSpawnerOnce implements Runnable {
    private EnemyUnit owner;

    DiagonalSpawnerOnce(EnemyUnit owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The loop body runs exactly once, and there is no sleep.
        for (int i = 0; i <= 0; ++i) {
            BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(2, 4, this.owner.getPosition()[0] - 30, this.owner.getPosition()[1] - 25));
            BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(2, 4, this.owner.getPosition()[0] - 30, this.owner.getPosition()[1] + 25));
        }

    }
}
