/*
 * Runnable that appends three Enemy objects at the owner's position offset by (−80, 0), 500 ms
 * apart. An interrupted sleep is printed and the next round still runs.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

final class SpawnerThriceAtMinus80 implements Runnable {
    private EnemyUnit owner;

    SpawnerThriceAtMinus80(EnemyUnit owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        for (int i = 0; i < 3; ++i) {
            BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(2, 2, this.owner.getPosition()[0] - 80, this.owner.getPosition()[1]));

            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
