/*
 * Runnable that picks one of two patterns at random. It fires three rounds of Enemy pairs at the
 * owner's position offset by (+28, −22) and (+28, +22), 500 ms apart.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

final class RandomBranchSpawnerThrice implements Runnable {
    private EnemyUnit owner;

    RandomBranchSpawnerThrice(EnemyUnit owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The choice is made once before the loop, so all three rounds use the same second
        // argument: 3 when choice is 0, otherwise 0. getPosition is called again for every shot.
        int choice = GameUtil.randomIndex(2);

        for (int i = 0; i < 3; ++i) {
            if (choice == 0) {
                BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(0, 3, this.owner.getPosition()[0] + 28, this.owner.getPosition()[1] - 22));
                BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(0, 3, this.owner.getPosition()[0] + 28, this.owner.getPosition()[1] + 22));
            } else {
                BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(0, 0, this.owner.getPosition()[0] + 28, this.owner.getPosition()[1] - 22));
                BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(0, 0, this.owner.getPosition()[0] + 28, this.owner.getPosition()[1] + 22));
            }

            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
