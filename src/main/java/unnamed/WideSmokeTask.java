/*
 * Runs on its own thread as one attack of an EnemyUnit: three times, 500 ms apart, it adds a pair
 * of enemy shots, one 60 left and 50 above, the other 65 left and 35 below, the unit's current
 * position.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

final class WideSmokeTask implements Runnable {
    private EnemyUnit owner;

    WideSmokeTask(EnemyUnit owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        for (int i = 0; i < 3; i++) {
            BF_MIDlet.instance.gameScene.enemyShots.addElement(
                    new Enemy(0, 3, this.owner.getPosition()[0] - 60, this.owner.getPosition()[1] - 50));
            BF_MIDlet.instance.gameScene.enemyShots.addElement(
                    new Enemy(0, 3, this.owner.getPosition()[0] - 65, this.owner.getPosition()[1] + 35));
            try {
                // The sleep follows every round, including the last, so the thread lives about
                // 1500 ms.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
