/*
 * Runs a two-state splash screen. In state 0, paint shows one centred image and, once frameDelay
 * milliseconds of GameUtil.startTime have passed, advances frameIndex until frameCount is reached
 * and switches to state 1. State 1 paints a set of images with a scrolling message, and update
 * waits there for one of two key codes; each code sets BF_MIDlet.active and starts menu mode.
 * loadResources must run before painting so the four image ids are in ImageCache, and it puts the
 * screen back in state 0.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;
import com.compat.midp.ui.Graphics;

import java.util.Vector;

public final class SplashScreen extends Screen {
	private int state;
	private int frameIndex = 0;
	private int frameCount = 1;
	private long startTime;
	private int frameDelay = 2000;
	private Vector resourceList = new Vector();
	private int[] resourceIds = new int[] { 52, 56, 256, 265 };

	@Override
	public final void update() {
		// Keys are read only in state 1; the timed move out of state 0 is driven by paint, not
		// here.
		switch (this.state) {
			case 0:
				break;
			case 1:
				if (this.checkKeyPress(32768)) {
					BF_MIDlet.active = true;
					BF_MIDlet.instance.startMenuMode();
				} else if (this.checkKeyPress(65536)) {
					BF_MIDlet.active = false;
					BF_MIDlet.instance.startMenuMode();
				}
		}

	}

	@Override
	public final void paint(Graphics canvas) {
		GameUtil.clearScreen(canvas);
		switch (this.state) {
			case 0:
				switch (this.frameIndex)
				{
					case 0:
						IconLoader.draw(canvas, ImageCache.images[265], screenWidth / 2, screenHeight / 2, 3);
						break;
					default:
						break;
				}

				// A zero startTime marks the first painted frame, which only records the clock, so
				// the delay is measured from when the image first appears.
				if (this.startTime == 0L) {
					this.startTime = GameUtil.startTime;
				} else if (GameUtil.startTime - this.startTime >= this.frameDelay) {
					this.startTime = GameUtil.startTime;
					++this.frameIndex;
					// With frameCount at 1, a single frame passes before the prompt state.
					if (this.frameIndex >= this.frameCount) {
						this.frameIndex = 0;
						this.state = 1;
					}
				}
				break;
			case 1:
				IconLoader.draw(canvas, ImageCache.images[52], screenWidth / 2, screenHeight / 2, 10);
				IconLoader.drawWhole(canvas, ImageCache.images[52], screenWidth / 2, screenHeight / 2, 6, 2);
				IconLoader.draw(canvas, ImageCache.images[56], screenWidth / 2, screenHeight / 2 - 2, 33);
				GameUtil.iconLoader.drawTileRow(canvas, ImageCache.images[256], screenWidth / 2 - 40, screenHeight / 2 + 5, 0, 2, 24);
				GameUtil.iconLoader.drawTileRow(canvas, ImageCache.images[256], screenWidth / 2 + 40, screenHeight / 2 + 5, 1, 2, 20);
				GameUtil.textPager.showScrollingColoredText(canvas, "\u6e29\u99a8\u63d0\u793a:\u5173\u95ed\u6e38\u620f\u58f0\u97f3,\u5c06\u63d0\u9ad8\u6e38\u620f\u7684\u6574\u4f53\u6027\u80fd\u54e6!", 1, 1, screenWidth - 2, GameConstants.highlightColor, GameConstants.coreColor, 0, 0);
		}

	}

	@Override
	public final void lateUpdate() {
	}

	public final void releaseResources() {
		ImageCache.releaseImages(this.resourceList);
	}

	public final void loadResources() {
		// The id list is rebuilt only when its size differs from resourceIds, so repeated loads
		// reuse the same Integer list.
		if (this.resourceList.size() != this.resourceIds.length) {
			this.resourceList.removeAllElements();

			for (int i = 0; i < this.resourceIds.length; ++i) {
				this.resourceList.addElement(new Integer(this.resourceIds[i]));
			}
		}

		ImageCache.loadImages(this.resourceList);
		// Loading starts at the timed splash frame; the prompt follows it.
		this.state = 0;
	}
}
