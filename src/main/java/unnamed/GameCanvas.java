/*
 * Full-screen canvas that owns an offscreen frame buffer at least the engine's layout size, and
 * draws that buffer on each paint, shifted randomly while the engine reports shaking. Key presses,
 * key releases and loss of visibility go to the owning GameEngine, and a pointer press goes to its
 * current screen. The buffer size is also given to GameUtil, so its screen clearing covers the
 * same area.
 */
package unnamed;

final class GameCanvas extends com.compat.midp.ui.Canvas {
    /**
     * Shake length in milliseconds, measured from lastPaintTime; the constructor sets it to 1000.
     */
    private int timeoutMillis;
	private long lastPaintTime;
	private int width;
	private int height;
	private com.compat.midp.ui.Image frameBuffer;
	private com.compat.midp.ui.Graphics bufferGraphics;
    private GameEngine owner;

    GameCanvas(final GameEngine owner) {
        this.owner = owner;
        this.timeoutMillis = 1000;
        // Full-screen mode is set before the size is read, so getWidth and getHeight report the
        // whole display.
        this.setFullScreenMode(true);
        this.repaint();
        this.width = this.getWidth();
        this.height = this.getHeight();
        // Each side is raised to at least the layout size: a 176-pixel-wide display with a 240
        // layout width gives a 240-wide buffer.
        if (this.width < GameEngine.getLayoutWidth()) {
            this.width = GameEngine.getLayoutWidth();
        }
        if (this.height < GameEngine.getLayoutHeight()) {
            this.height = GameEngine.getLayoutHeight();
        }
        this.frameBuffer = com.compat.midp.ui.Image.createImage(this.width, this.height);
        // Sharing the buffer size lets GameUtil.clearScreen clip and fill exactly this area.
        GameUtil.setScreenSize(this.width, this.height);
        this.bufferGraphics = this.frameBuffer.getGraphics();
        this.bufferGraphics.setFont(com.compat.midp.ui.Font.getFont(0, 0, 8));
    }

	static int readHeight(final GameCanvas canvas) {
        return canvas.height;
    }

	public final int getFrameWidth() {
        return this.width;
    }

	public final com.compat.midp.ui.Graphics getBufferGraphics() {
        return this.bufferGraphics;
    }

	public final com.compat.midp.ui.Image getBuffer() {
        return this.frameBuffer;
    }

	@Override
	protected final void hideNotify() {
        GameEngine.pauseScreen(this.owner);
    }

	@Override
	protected final void keyPressed(final int keyCode) {
        GameEngine.pressKey(this.owner, keyCode);
    }

	@Override
	protected final void keyReleased(final int keyCode) {
        GameEngine.releaseKey(this.owner, keyCode);
    }

	@Override
	protected final void keyRepeated(final int keyCode) {
        // Repeats go to the base class, not to the engine.
        super.keyRepeated(keyCode);
    }

	@Override
	protected final void paint(final com.compat.midp.ui.Graphics g) {
        if (this.frameBuffer != null) {
            int randX = 0;
            int randY = 0;
            // While shaking, the buffer is drawn at a random offset in [0, shakeAmplitude] on
            // each axis, so a larger amplitude gives a wider shake.
            if (GameEngine.isShaking(this.owner)) {
                randX = GameUtil.randomIndex(GameEngine.getShakeAmplitude(this.owner) + 1);
				randY = GameUtil.randomIndex(GameEngine.getShakeAmplitude(this.owner) + 1);
                // Shaking stops once timeoutMillis (1000) have passed since the last paint
                // before it was set.
                if (System.currentTimeMillis() - this.lastPaintTime > this.timeoutMillis) {
                    GameEngine.stopShaking(this.owner, false);
                }
            } else {
                this.lastPaintTime = System.currentTimeMillis();
            }
            // Clearing first blacks out the strip that a shifted buffer leaves uncovered at the
            // top and left.
            GameUtil.clearScreen(g);
            g.drawImage(this.frameBuffer, randX, randY, 0);
        }
    }

	@Override
	protected final void pointerDragged(final int x, final int y) {
    }

	@Override
	protected final void pointerPressed(final int x, final int y) {
        // The press coordinates are handed to the current screen's onSizeChanged.
        GameEngine.getCurrentScreen(this.owner).onSizeChanged(x, y);
    }

	@Override
	protected final void pointerReleased(final int x, final int y) {
    }

	@Override
	protected final void showNotify() {
    }
}
