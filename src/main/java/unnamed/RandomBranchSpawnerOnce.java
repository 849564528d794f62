/*
 * Runnable that picks one of two patterns at random. It then appends a pair of Enemy objects at
 * the owner's position offset by (−105, −27) and (−105, +27).
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

final class RandomBranchSpawnerOnce implements Runnable {
    private EnemyUnit owner;

    RandomBranchSpawnerOnce(EnemyUnit owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The choice is made once, before the single-pass loop. Choice 0 uses second argument 4.
        // Any other value uses 5 and also calls EnemyUnit.setExtraDelay on the owner with 1500.
        int choice = GameUtil.randomIndex(2);

        for (int i = 0; i <= 0; ++i) {
            if (choice == 0) {
                BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(0, 4, this.owner.getPosition()[0] - 105, this.owner.getPosition()[1] - 27));
                BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(0, 4, this.owner.getPosition()[0] - 105, this.owner.getPosition()[1] + 27));
            } else {
                BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(0, 5, this.owner.getPosition()[0] - 105, this.owner.getPosition()[1] - 27));
                BF_MIDlet.instance.gameScene.enemyShots.addElement(new Enemy(0, 5, this.owner.getPosition()[0] - 105, this.owner.getPosition()[1] + 27));
                EnemyUnit.setExtraDelay(this.owner, 1500);
            }
        }

    }
}
