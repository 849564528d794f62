/*
 * Runs the engine's update loop, with GameEngine.instance, on its own thread.
 */
package unnamed;

final class EnterSceneThread extends Thread {

    EnterSceneThread(final GameEngine engine) {
    }

    @Override
    public final void run() {
        GameEngine.runUpdateLoop(GameEngine.instance);
    }
}
