/*
 * Runnable that fires three rounds. Each round appends two Enemy objects at offsets (−85, −20) and
 * (−65, +10) from the owner's position.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

final class PairSpawnerThrice implements Runnable {
    private EnemyUnit owner;

    PairSpawnerThrice(EnemyUnit owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        for (int i = 0; i < 3; ++i) {
            BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(0, 0, this.owner.getPosition()[0] - 85, this.owner.getPosition()[1] - 20));
            BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(2, 0, this.owner.getPosition()[0] - 65, this.owner.getPosition()[1] + 10));

            try {
                // The sleep also follows the last round, so run returns after about 1.5 s. An
                // interrupt is printed and the loop continues with the next round.
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
