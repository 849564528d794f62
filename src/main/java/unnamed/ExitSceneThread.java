/*
 * Runs the engine's repaint loop, with GameEngine.instance, on its own thread.
 */
package unnamed;

final class ExitSceneThread extends Thread {

    ExitSceneThread(final GameEngine engine) {
    }

    @Override
    public final void run() {
        GameEngine.runRepaintLoop(GameEngine.instance);
    }
}
