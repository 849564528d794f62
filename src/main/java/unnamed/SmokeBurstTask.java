/*
 * Runs on its own thread as one attack of an EnemyUnit: five times, 500 ms apart, it adds an enemy
 * shot 60 left of and 20 above the unit's current position, reread each round.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

final class SmokeBurstTask implements Runnable {
    private EnemyUnit owner;

    SmokeBurstTask(EnemyUnit owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        for (int i = 0; i < 5; i++) {
            BF_MIDlet.instance.gameScene.enemyShots.addElement(
                    new Enemy(0, 3, this.owner.getPosition()[0] - 60, this.owner.getPosition()[1] - 20));
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
