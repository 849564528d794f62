/*
 * Singleton that reads a comma-separated config resource, owns the game canvas and drives the
 * current Screen. runUpdateLoop stamps GameUtil.startTime, runs the screen's update, lateUpdate
 * and renderFrame, then music, and sleeps out the rest of frameDelay. pressKey and releaseKey map
 * device key codes to bit flags in keyHeld, keyPressed and keyReleased under the instance lock,
 * and screens poll those flags through consumeKeyPress and isKeyHeld. start must run before
 * setScreen, which uses the display that start stores.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.enhance.MIDPHelper;
import javax.microedition.midlet.MIDlet;

public final class GameEngine
{
  /**
   * Stays 0 when the config is missing or fails to parse.
   */
  private static int configHeight;
  private static int configWidth;
  public static final GameEngine instance = new GameEngine();
  /**
   * Bit flags of keys currently down; each key bit is cleared on release.
   */
  private int keyHeld = 0;

  /**
   * Latched press flags, set on key down and cleared by consumeKeyPress, setScreen or clearKeys.
   */
  private int keyPressed = 0;
  private com.compat.midp.ui.Display display;
  private Thread updateThread;
  private Thread repaintThread;
  private long updateTime = 0L;

  private Screen currentScreen = null;
  private long frameStart;
  private long frameElapsed = 0L;

  private int platformMode = 0;

  private int frameDelay = 50;

  private boolean shaking = false;

  private int shakeAmplitude = 1;
  private GameCanvas gameCanvas;
  private int keyReleased = 0;

  private GameEngine()
  {
    InputStream inputStream = null;
    String configString = "";
    try
    {
      inputStream = MIDPHelper.getResourceAsStream(getClass(), "/bf_config.ini");
      // Reads the whole file up to its end, whatever available() or a single read gives.
      ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
      for (int b; (b = inputStream.read()) != -1;) {
        byteArray.write(b);
      }

      // Decodes with the platform default charset.
      configString = new String(byteArray.toByteArray());
    }
    catch (IOException readException)
    {
    }
    finally
    {
      if (inputStream != null) {
        try {
          inputStream.close();
        }
        catch (IOException closeException)
        {
          closeException.printStackTrace();
        }
      }
    }
    // For example, "240,320,1,1," gives width 240, height 320, platform mode 1 with animation on.
    // Each field needs a trailing comma, or indexOf returns -1 and substring throws.
    try {
      // Config format: width,height,platformMode,animationFlag,
      if (!configString.equals(""))
      {
        int startIdx = 0;
        int endIdx = configString.indexOf(",");
        int width = Integer.parseInt(configString.substring(startIdx, endIdx));
        configString = configString.substring(endIdx + 1);
        endIdx = configString.indexOf(",");
        int height = Integer.parseInt(configString.substring(startIdx, endIdx));
        configString = configString.substring(endIdx + 1);
        endIdx = configString.indexOf(",");
        int platformType = Integer.parseInt(configString.substring(startIdx, endIdx));
        configString = configString.substring(endIdx + 1);
        endIdx = configString.indexOf(",");
        int enableAnim = Integer.parseInt(configString.substring(startIdx, endIdx));

        // Assigned only after all four fields parse, so a malformed config changes nothing here
        // and only the log line is written.
        configWidth = width;
        configHeight = height;
        this.platformMode = platformType;

        if (enableAnim == 0)
        {
          GameUtil.running = false;
        }

      }

    }
    catch (Exception e)
    {
      GameUtil.log("initStartConfig error :" + e.getMessage());
    }
    // Created last; getWidth, getHeight and the Graphics accessors all go through this canvas.
    this.gameCanvas = new GameCanvas(this);
  }

  public static int getHeight() {
    return GameCanvas.readHeight(instance.gameCanvas);
  }

  public static int getWidth() {
    return instance.gameCanvas.getFrameWidth();
  }

  public static int getConfigHeight() {
    return configHeight;
  }

  public static int getConfigWidth() {
    return configWidth;
  }

  public static com.compat.midp.ui.Graphics getGraphics()
  {
    return instance.gameCanvas.getBufferGraphics();
  }

  public static com.compat.midp.ui.Image getImage() {
    return instance.gameCanvas.getBuffer();
  }

  // Maps a key code to its bit flag; soft and direction keys depend on the platform mode
  private int keyToFlag(int keyCode)
  {
    switch (keyCode)
    {
    // The standard MIDP codes for digits 0 to 9 map to bits 1 to 512, and '*' and '#' to 262144
    // and 524288.
    case 48:
      return 1;
    case 49:
      return 2;
    case 50:
      return 4;
    case 51:
      return 8;
    case 52:
      return 16;
    case 53:
      return 32;
    case 54:
      return 64;
    case 55:
      return 128;
    case 56:
      return 256;
    case 57:
      return 512;
    case 42:
      return 262144;
    case 35:
      return 524288;
    case -11:
      return 2097152;
    case -10:
      return 1048576;
    case -8:
      return 131072;
    }

    // The remaining bits, 1024 to 65536, depend on platformMode. Unknown codes return 0, so
    // pressKey and releaseKey then change nothing.
    switch (this.platformMode)
    {
    case 0:
      switch (keyCode)
      {
      case 1:
        return 1024;
      case 6:
        return 2048;
      case 2:
        return 4096;
      case 5:
        return 8192;
      case 8:
        return 16384;
      case 9:
        return 32768;
      case 10:
        return 65536;
      }
      break;
    case 1:
      switch (keyCode)
      {
      case -22:
      case -7:
        return 65536;
      case -21:
      case -6:
        return 32768;
      case -5:
        return 16384;
      case -4:
        return 8192;
      case -3:
        return 4096;
      case -2:
        return 2048;
      case -1:
        return 1024;
      }
      break;
    case 2:
      switch (keyCode)
      {
      case -22:
        return 65536;
      case -21:
        return 32768;
      case -20:
        return 16384;
      case -5:
        return 8192;
      case -6:
        return 2048;
      case -2:
        return 4096;
      case -1:
        return 1024;
      }
    }
    return 0;
  }

  public final void start(MIDlet midlet)
  {
    instance.display = com.compat.midp.ui.Display.getDisplay(midlet);
    // Each thread is created once, so repeat calls only refresh the display.
    if (instance.updateThread == null)
    {
      instance.updateThread = new EnterSceneThread(this);
      instance.updateThread.setPriority(Thread.MAX_PRIORITY);
      instance.updateThread.start();
    }
    if (instance.repaintThread == null)
    {
      instance.repaintThread = new ExitSceneThread(this);
      instance.repaintThread.setPriority(Thread.NORM_PRIORITY);
      instance.repaintThread.start();
    }
  }

  final void setScreen(Screen screen) {
    if (instance.currentScreen != screen) {
      instance.currentScreen = screen;
      instance.display.setCurrent(instance.gameCanvas);
      // Clears pressed and held bits so that a key down during the switch does not carry into the
      // new screen; keyReleased is left as is.
      this.keyPressed = (this.keyHeld = 0);
    }
  }

  public final void setFrameDelay(int ms) {
    this.frameDelay = 50;
  }

  /**
   * A match clears every pressed bit, not only the tested one. For example, with bits 4 and 16
   * pressed, consumeKeyPress(4) is true and a later consumeKeyPress(16) is false.
   */
  public final synchronized boolean consumeKeyPress(int key) {
    boolean pressed = (this.keyPressed & key) != 0;
    if (pressed)
    {
      this.keyPressed = 0;
    }
    return pressed;
  }

  public final synchronized boolean isKeyHeld(int key) {
    return (this.keyHeld & key) != 0;
  }

  public final synchronized void clearKeys() {
    this.keyReleased = 0;
    this.keyHeld = 0;
    this.keyPressed = 0;
  }

  static int getLayoutWidth() {
    return configWidth;
  }

  static int getLayoutHeight() {
    return configHeight;
  }

  static void pressKey(GameEngine e, int keycode) {
    // The UI thread sets the masks that the update thread reads and clears, so both take turns.
    synchronized (e) {
      if (e.currentScreen != null) {
        int keyBit = e.keyToFlag(keycode);
        e.keyHeld |= keyBit;
        e.keyPressed |= keyBit;
      }
    }
  }

  static void releaseKey(GameEngine e, int keycode) {
    synchronized (e) {
      if (e.currentScreen != null) {
        // XOR with all ones is a bitwise NOT, so only this key's bit is cleared from keyHeld.
        e.keyHeld &= (e.keyToFlag(keycode) ^ 0xFFFFFFFF);
        e.keyReleased |= e.keyToFlag(keycode);
      }
    }
  }

  static void runUpdateLoop(GameEngine e) {
    try {
      while (true) {
        // The shared clock that Effect timers and other GameUtil users compare against for this
        // frame.
        GameUtil.startTime = System.currentTimeMillis();
        if (e.currentScreen != null) {
          e.currentScreen.update();
          e.currentScreen.lateUpdate();
          e.currentScreen.renderFrame();
          BF_MIDlet.instance.updateMusic();
        }
        e.updateTime = (System.currentTimeMillis() - GameUtil.startTime);
        // Sleeps out the rest of the frame; for example, a 30 ms update sleeps 20 ms, and a 70 ms
        // update sleeps 1 ms, never zero or less.
        Thread.sleep(Math.max(1L, e.frameDelay - e.updateTime));
        System.currentTimeMillis();
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      ex.toString();
      repaintCanvas();
    }
  }

  static void repaintCanvas() {
    instance.gameCanvas.repaint();
    instance.gameCanvas.serviceRepaints();
  }

  /**
   * Forwards a suspend to the current screen, if one is set.
   */
  static void pauseScreen(GameEngine e) {
    if (e.currentScreen != null)
      e.currentScreen.onSuspend();
  }

  static void runRepaintLoop(GameEngine e)
  {
    try {
      while (true) {
        e.frameStart = System.currentTimeMillis();
        e.frameElapsed = (System.currentTimeMillis() - e.frameStart);
        Thread.sleep(Math.max(1L, e.frameDelay - e.frameElapsed));
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      ex.toString();
      repaintCanvas();
    }
  }

  static Screen getCurrentScreen(GameEngine e) {
    return e.currentScreen;
  }

  static int getShakeAmplitude(GameEngine e) {
    return e.shakeAmplitude;
  }

  static boolean isShaking(GameEngine e) {
    return e.shaking;
  }

  static void stopShaking(GameEngine e, boolean v) {
    e.shaking = false;
  }
}
