package unnamed;

import com.bf.midlet.BF_MIDlet;
import com.compat.midp.ui.Graphics;

import java.util.Vector;

/**
 * Main menu: a list of five entries, four of which open a sub-screen (map choice, hangar, shop,
 * quick slots) and the last the operator's page. The left soft key chooses, the right soft key
 * backs out to the list and, on the list, exits.
 */
public final class MenuScreen extends Screen {
	/**
	 * Order matters: entry 4 opens the website, entries 0 to 3 become states 1 to 4, and a
	 * sub-screen's title is entries[state - 1].
	 */
	private static final String[] entries = new String[] { "开始游戏", "机库", "商店", "快捷键", "更多游戏" };
	// 0 the list; 1 to 4 the sub-screen of entry state - 1.
	private int state;
	private int entry;
	// Map, aircraft, item or quick slot shown in the sub-screen.
	private int index;
	private Vector resourceList = new Vector();
	/**
	 * Image 256 is the soft-key strip drawn in paint; idsFrom60 are the map pictures, idsFrom80
	 * the aircraft, idsFrom88 the items.
	 */
	private int[][] resourceIds = new int[][] { { 85, 256 }, ImageCache.idsFrom60, ImageCache.idsFrom80, ImageCache.idsFrom88 };

	@Override
	public final void update() {
		// Each check that finds its key clears every pending press, so one key acts per update.
		if (checkKeyPress(65536)) {
			if (this.state == 0) {
				BF_MIDlet.exitApp();
			} else {
				this.state = 0;
			}
			return;
		}
		// A found choose clears the other presses, so choosing and moving never happen in the same
		// update.
		boolean choose = checkKeyPress(32768);
		// UP or 2, DOWN or 8, LEFT or 4, RIGHT or 6.
		int vertical = checkKeyPress(1024 | 4) ? -1 : (checkKeyPress(2048 | 256) ? 1 : 0);
		int horizontal = checkKeyPress(4096 | 16) ? -1 : (checkKeyPress(8192 | 64) ? 1 : 0);
		switch (this.state) {
			case 0:
				// Adding the length keeps the sum non-negative: entry 0 going up gives (0 - 1 + 5)
				// % 5 = 4, the last entry.
				this.entry = (this.entry + vertical + entries.length) % entries.length;
				if (choose) {
					if (this.entry == 4) {
						BF_MIDlet.instance.openWebsite(true);
					} else {
						this.state = this.entry + 1;
						// The map list opens on the furthest map, the hangar on the aircraft in use.
						this.index = this.entry == 0 ? GameConfig.getInstance().getMapReached() : (this.entry == 1 ? SaveData.getInstance().getAircraft() : 0);
					}
				}
				break;
			case 1:
				// Only one of vertical and horizontal is non-zero, and both step through maps.
				// Example: index 0, 3 maps, LEFT gives (0 - 1 + 3) % 3 = 2.
				this.index = (this.index + vertical + horizontal + mapCount()) % mapCount();
				if (choose) {
					GameScene scene = BF_MIDlet.instance.gameScene;
					scene.mapIndex = this.index;
					// The same rule GameScene uses when a stage is won: the frontier map keeps its
					// level in the stars, every other map (all of them once the game is finished)
					// in its extras counter.
					if (GameConfig.getInstance().isGameFinished() || this.index != GameConfig.getInstance().getMapReached()) {
						scene.levelIndex = SaveData.getInstance().getExtras()[this.index];
					} else {
						scene.levelIndex = GameConfig.getInstance().getLevelReached();
					}
					BF_MIDlet.instance.startGameMode();
				}
				break;
			case 2:
				this.index = (this.index + vertical + horizontal + GameData.aircraftTable.length) % GameData.aircraftTable.length;
				// Only an owned aircraft (unlock 1) can be equipped; choosing one not owned does
				// nothing.
				if (choose && SaveData.getInstance().getUnlocks()[this.index] == 1) {
					SaveData.getInstance().setAircraft(this.index);
				}
				break;
			case 3:
				this.index = (this.index + vertical + horizontal + GameData.itemTable.length) % GameData.itemTable.length;
				if (choose) {
					this.buy(this.index);
				}
				break;
			case 4:
				// There are always three quick slots.
				this.index = (this.index + vertical + 3) % 3;
				if (choose) {
					// Choosing steps the slot's item forward, like RIGHT.
					horizontal = 1;
				}
				if (horizontal != 0) {
					// Items 1 to 5 in turn; an unset slot (-1) starts at 1 going right, 5 going left.
					int[] selection = SaveData.getInstance().getSelection();
					// Worked values: slot at 5 going right gives 6, which wraps to 1; slot at 1
					// going left gives 0, which wraps to 5. Item 0 is never put in a slot.
					int item = (selection[this.index] < 1 ? (horizontal > 0 ? 0 : 6) : selection[this.index]) + horizontal;
					selection[this.index] = item > 5 ? 1 : (item < 1 ? 5 : item);
					SaveData.getInstance().setSelection(selection);
				}
				break;
		}
	}

	/**
	 * Coins and counters change as GameScene's resupply and useItem change them; the last item is
	 * the aircraft 梦魇号, which also becomes owned.
	 */
	private void buy(int item) {
		// itemTable columns as used here: 0 name, 1 description, 2 price, 3 count limit; columns 2
		// and 3 must be numeric.
		int[] counters = SaveData.getInstance().getCounters();
		int price = Integer.parseInt(GameData.itemTable[item][2]);
		// The limit is checked before the coins, so a full item never costs anything.
		if (counters[item] >= Integer.parseInt(GameData.itemTable[item][3])) {
			Overlay.instance.showText("已达上限");
		} else if (GameConfig.getInstance().getCoins() < price) {
			Overlay.instance.showText("余额不足");
		} else {
			GameConfig.getInstance().setCoins(GameConfig.getInstance().getCoins() - price);
			++counters[item];
			SaveData.getInstance().setCounters(counters);
			if (item == GameData.itemTable.length - 1) {
				int[] owned = SaveData.getInstance().getUnlocks();
				owned[4] = 1;
				SaveData.getInstance().setUnlocks(owned);
			}
		}
	}

	/**
	 * Maps 0 to the furthest one reached, all of them once the game is finished.
	 */
	private static int mapCount() {
		// Example: reaching map 2 gives 3 selectable maps, 0 to 2.
		return GameConfig.getInstance().isGameFinished() ? ImageCache.idsFrom60.length : GameConfig.getInstance().getMapReached() + 1;
	}

	private static void drawText(Graphics canvas, String text, int x, int y, boolean selected) {
		GameUtil.bitmapFont.drawOutlined(canvas, text, x, y, 17, selected ? GameConstants.glowColor : GameConstants.highlightColor, selected ? GameConstants.borderColor : GameConstants.coreColor);
	}

	/**
	 * Picture in the upper half, two lines of text under it, and the description scrolling in the
	 * space left above the soft keys.
	 */
	private static void drawDetails(Graphics canvas, int imageId, String title, String info, String description, int line) {
		// The description starts 2.5 lines below the middle and its height stops it 2.5 lines
		// above the bottom. With a 16 px line on a 320 px screen, it runs from 200 to 280.
		IconLoader.draw(canvas, ImageCache.images[imageId], screenWidth / 2, screenHeight / 4 + line, 3);
		drawText(canvas, title, screenWidth / 2, screenHeight / 2, true);
		drawText(canvas, info, screenWidth / 2, screenHeight / 2 + line, false);
		GameUtil.textPager.showColoredSegment(canvas, description, 10, screenHeight / 2 + line * 5 / 2, screenWidth - 20, screenHeight / 2 - line * 5, GameConstants.highlightColor, GameConstants.coreColor, 0);
	}

	@Override
	public final void paint(Graphics canvas) {
		GameUtil.clearScreen(canvas);
		int line = GameUtil.bitmapFont.getLineHeight(canvas);
		switch (this.state) {
			case 0:
				for (int i = 0; i < entries.length; ++i) {
					// Entries sit at -5, -3, -1, 1 and 3 lines from the middle, two lines apart.
					drawText(canvas, entries[i], screenWidth / 2, screenHeight / 2 + (2 * i - entries.length) * line, i == this.entry);
				}
				break;
			case 1:
				IconLoader.draw(canvas, ImageCache.images[ImageCache.idsFrom60[this.index]], screenWidth / 2, screenHeight / 2, 3);
				// Shown 1-based, for example "< 3/5 >" for index 2.
				drawText(canvas, "< " + (this.index + 1) + "/" + mapCount() + " >", screenWidth / 2, screenHeight - line * 3, true);
				break;
			case 2:
				String[] aircraft = GameData.aircraftTable[this.index];
				String status = SaveData.getInstance().getUnlocks()[this.index] != 1 ? "未拥有" : (SaveData.getInstance().getAircraft() == this.index ? "已装备" : "已拥有");
				drawDetails(canvas, ImageCache.idsFrom80[this.index], aircraft[0] + " 等级:" + aircraft[2], status, aircraft[1], line);
				break;
			case 3:
				String[] item = GameData.itemTable[this.index];
				drawDetails(canvas, ImageCache.idsFrom88[this.index], item[0] + " 价格:" + item[2], "数量:" + SaveData.getInstance().getCounters()[this.index] + "/" + item[3] + " 金币:" + GameConfig.getInstance().getCoins(), item[1], line);
				break;
			case 4:
				int[] selection = SaveData.getInstance().getSelection();
				int[] counters = SaveData.getInstance().getCounters();
				// -1 marks an unset slot; nothing is drawn for it.
				if (selection[this.index] != -1) {
					IconLoader.draw(canvas, ImageCache.images[ImageCache.idsFrom88[selection[this.index]]], screenWidth / 2, screenHeight / 4 + line, 3);
				}
				for (int i = 0; i < 3; ++i) {
					drawText(canvas, "快捷键" + (i + 1) + ":" + (selection[i] == -1 ? "未设置" : GameData.itemTable[selection[i]][0] + " " + counters[selection[i]]), screenWidth / 2, screenHeight / 2 + 2 * i * line, i == this.index);
				}
				break;
		}
		if (this.state != 0) {
			drawText(canvas, entries[this.state - 1], screenWidth / 2, 4, false);
		}

		// Soft keys: the strip's two frames at the bottom corners, each with its label on it.
		int keyWidth = ImageCache.images[256].getWidth();
		// The strip holds the two key frames one above the other, so each frame is half its
		// height.
		int keyHeight = ImageCache.images[256].getHeight() / 2;
		GameUtil.iconLoader.drawTileRow(canvas, ImageCache.images[256], 2, screenHeight - 2, 0, 2, 36);
		GameUtil.iconLoader.drawTileRow(canvas, ImageCache.images[256], screenWidth - 2, screenHeight - 2, 1, 2, 40);
		drawText(canvas, GameData.buttonLabels[0], 2 + keyWidth / 2, screenHeight - 2 - keyHeight / 2 - line / 2, false);
		drawText(canvas, GameData.buttonLabels[1], screenWidth - 2 - keyWidth / 2, screenHeight - 2 - keyHeight / 2 - line / 2, false);
		Overlay.instance.drawText(canvas);
	}

	@Override
	public final void lateUpdate() {
	}

	public final void releaseResources() {
		ImageCache.releaseImages(this.resourceList);
	}

	public final void loadResources() {
		// The id list is built once, so repeated loads do not add duplicates.
		if (this.resourceList.size() == 0) {
			for (int i = 0; i < this.resourceIds.length; ++i) {
				for (int j = 0; j < this.resourceIds[i].length; ++j) {
					this.resourceList.addElement(new Integer(this.resourceIds[i][j]));
				}
			}
		}

		ImageCache.loadImages(this.resourceList);
		// Every visit, including the return from a stage, starts on the list.
		this.state = 0;
		this.entry = 0;
	}
}
