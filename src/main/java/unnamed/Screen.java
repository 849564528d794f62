/*
 * Base for game screens: subclasses supply update, lateUpdate and paint, and renderFrame paints
 * into GameEngine's graphics and then repaints the canvas. Static fields fix device and layout
 * sizes at class load.
 */
package unnamed;

public abstract class Screen
{
  public static final int screenWidth = GameEngine.getWidth();

  public static final int screenHeight = GameEngine.getHeight();

  public static int viewWidth = GameEngine.getConfigWidth();

  public static int viewHeight = GameEngine.getConfigHeight();

  /**
   * Centers the layout: a 240 px screen with a 176 px layout gives offsetX 32.
   */
  public static int offsetX = (screenWidth - viewWidth) / 2;

  public static int offsetY = (screenHeight - viewHeight) / 2;

  public static boolean checkKeyPress(int key)
  {
    return GameEngine.instance.consumeKeyPress(key);
  }

  public void show() {
    GameEngine.instance.setScreen(this);
    renderFrame();
  }

  public abstract void update();

  public final void renderFrame()
  {
    paint(GameEngine.getGraphics());
    GameEngine.repaintCanvas();
  }

  public abstract void paint(com.compat.midp.ui.Graphics canvas);

  protected void onSizeChanged(int width, int height)
  {
  }

  public void onSuspend()
  {
  }

  public abstract void lateUpdate();
}
