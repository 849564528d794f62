/*
 * MIDlet entry point that builds the progress, splash, menu and game screens once, then moves
 * between the splash, menu and game stages. Each switch follows the same order: set busy, write
 * ProgressScreen.stage, show the progress screen, then start a task thread whose runModeTask frees
 * the other stages, loads the target one and clears busy. updateMusic starts or stops the music
 * queue from GameStats.sceneState and the static active flag. openWebsite hands a web request to
 * the platform on its own thread and then exits the MIDlet.
 */
package com.bf.midlet;

import com.compat.midp.ui.Display;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.AudioManager;
import unnamed.GameEngine;
import unnamed.GameScene;
import unnamed.GameStats;
import unnamed.GameUtil;
import unnamed.MenuScreen;
import unnamed.ProgressScreen;
import unnamed.SplashScreen;

public class BF_MIDlet extends MIDlet {

	/**
	 * Set by the constructor; the static helpers (showMenu, runModeTask, exitApp and others) reach
	 * the screens through it, so they need a constructed MIDlet first.
	 */
	public static BF_MIDlet instance;
	/**
	 * The music state updateMusic aims for; this class only reads it, apart from its initial
	 * false.
	 */
	public static boolean active = false;

	private static Thread openUrlThread;
	private boolean initialized = false;

	/**
	 * When true, startApp also starts BackgroundTask, so the font loads alongside the first stage
	 * instead of before it.
	 */
	private boolean loadFontInBackground = true;
	/**
	 * Values 1 and 2 make the constructor configure the icon loader with imageTable; any other
	 * value skips that step.
	 */
	private int startMode = 2;
	
	/**
	 * Flat list of pairs, each file name followed by a numeric string; the whole array goes to
	 * iconLoader.configure unchanged.
	 */
	private String[] imageTable = {"0.png", "544", "1.png", "146", "10.png", "38132", "100.png", "595", "101.png", "654", "102.png", "381", "103.png", "899", "104.png", "427", "105.png", "618", "106.png", "462", "107.png", "20251", "108.png", "2228", "109.png", "2891", "11.png", "1910", "110.png", "1771", "111.png", "11444", "112.png", "9626", "113.png", "14330", "114.png", "2629", "115.png", "9980", "116.png", "7674", "117.png", "10518", "118.png", "2792", "119.png", "2861", "12.png", "1153", "120.png", "12914", "121.png", "9206", "122.png", "2966", "123.png", "8603", "124.png", "9384", "125.png", "14313", "126.png", "4898", "127.png", "15571", "128.png", "9986", "129.png", "11348", "13.png", "3658", "130.png", "3663", "131.png", "7704", "132.png", "4007", "133.png", "13360", "134.png", "11399", "135.png", "10189", "136.png", "6103", "137.png", "2647", "138.png", "2688", "139.png", "729", "14.png", "2429", "140.png", "803", "141.png", "885", "142.png", "998", "143.png", "815", "144.png", "1993", "145.png", "324", "146.png", "1060", "147.png", "227", "148.png", "162", "149.png", "165", "15.png", "165", "150.png", "167", "151.png", "197", "152.png", "250", "153.png", "399", "154.png", "1020", "155.png", "372", "156.png", "519", "157.png", "159", "158.png", "1189", "159.png", "1403", "16.png", "355", "160.png", "1720", "161.png", "136", "162.png", "3744", "163.png", "149", "164.png", "434", "165.png", "2253", "166.png", "2246", "167.png", "386", "168.png", "4299", "169.png", "884", "17.png", "4625", "170.png", "7275", "171.png", "3598", "172.png", "771", "173.png", "1407", "174.png", "1409", "175.png", "1575", "176.png", "1029", "177.png", "125", "178.png", "669", "179.png", "728", "18.png", "367", "180.png", "462", "181.png", "5522", "182.png", "637", "183.png", "1852", "184.png", "157", "185.png", "719", "186.png", "537", "187.png", "753", "188.png", "790", "189.png", "4523", "19.png", "1715", "190.png", "523", "191.png", "857", "192.png", "824", "193.png", "4107", "194.png", "690", "195.png", "514", "196.png", "590", "197.png", "716", "198.png", "959", "199.png", "4083", "2.png", "199", "20.png", "2039", "200.png", "763", "201.png", "3833", "202.png", "1914", "203.png", "3741", "204.png", "164", "205.png", "548", "206.png", "429", "207.png", "205", "208.png", "336", "209.png", "155", "21.png", "1941", "210.png", "23303", "211.png", "680", "212.png", "761", "213.png", "792", "214.png", "951", "215.png", "759", "216.png", "1365", "217.png", "1636", "218.png", "581", "219.png", "1132", "22.png", "1872", "220.png", "370", "221.png", "142", "222.png", "142", "223.png", "3315", "224.png", "1724", "225.png", "2198", "226.png", "487", "227.png", "253", "228.png", "233", "229.png", "231", "23.png", "1998", "230.png", "229", "231.png", "237", "232.png", "1377", "233.png", "930", "234.png", "527", "235.png", "452", "236.png", "8087", "237.png", "324", "238.png", "1843", "239.png", "1494", "24.png", "1998", "240.png", "2306", "241.png", "1951", "242.png", "2959", "243.png", "2570", "244.png", "420", "245.png", "261", "246.png", "272", "247.png", "276", "248.png", "274", "249.png", "264", "25.png", "1978", "250.png", "255", "251.png", "269", "252.png", "268", "253.png", "275", "254.png", "312", "255.png", "275", "256.png", "715", "257.png", "335", "258.png", "331", "259.png", "3838", "26.png", "1962", "260.png", "548", "261.png", "22027", "262.png", "294", "263.png", "304", "264.png", "418", "265.png", "1965", "27.png", "412", "28.png", "436", "29.png", "377", "3.png", "169", "30.png", "168", "31.png", "169", "32.png", "5541", "33.png", "428", "34.png", "176", "35.png", "176", "36.png", "529", "37.png", "394", "38.png", "447", "39.png", "433", "4.png", "3675", "40.png", "2693", "41.png", "172", "42.png", "211", "43.png", "993", "44.png", "2043", "45.png", "479", "46.png", "451", "47.png", "329", "48.png", "346", "49.png", "935", "5.png", "993", "50.png", "429", "51.png", "380", "52.png", "1283", "53.png", "1013", "54.png", "755", "55.png", "949", "56.png", "939", "57.png", "201", "58.png", "196", "59.png", "425", "6.png", "985", "60.png", "3649", "61.png", "2584", "62.png", "3503", "63.png", "3896", "64.png", "3247", "65.png", "3293", "66.png", "4178", "67.png", "3110", "68.png", "326", "69.png", "1060", "7.png", "995", "70.png", "2997", "71.png", "689", "72.png", "290", "73.png", "295", "74.png", "1541", "75.png", "1054", "76.png", "917", "77.png", "680", "78.png", "399", "79.png", "417", "8.png", "1027", "80.png", "2620", "81.png", "2321", "82.png", "2527", "83.png", "2419", "84.png", "2453", "85.png", "181", "86.png", "477", "87.png", "3224", "88.png", "1783", "89.png", "1928", "9.png", "977", "90.png", "2181", "91.png", "1997", "92.png", "1866", "93.png", "1933", "94.png", "1685", "95.png", "1907", "96.png", "2046", "97.png", "503", "98.png", "907", "99.png", "610"};
	
	/**
	 * True from the start of a stage switch until its task thread has finished runModeTask; it is
	 * written on both the calling thread and the worker thread.
	 */
	public boolean busy = false;
	
	/**
	 * All three stage tasks do the same work; which stage they load comes only from
	 * ProgressScreen.stage, written just before the thread starts.
	 */
	private Runnable startTask = new StartTask(this);
	private Runnable menuTask = new MenuTask(this); // 返回菜单
	private Runnable pauseTask = new PauseTask(this);
	private Runnable backgroundTask = new BackgroundTask(this);

	/**
	 * Set by pauseApp and never cleared in this class, so every later startApp returns before
	 * loading anything.
	 */
	private boolean paused = false;
	/**
	 * The music state last acted on; updateMusic compares it with active so it only starts or
	 * stops the queue on a change.
	 */
	private boolean musicPlaying = false;

	private ProgressScreen progressScreen;
	private SplashScreen splashScreen;
	private MenuScreen menuScreen;
	
	public GameScene gameScene;

	public BF_MIDlet() {
		GameUtil.debugEnabled = false;
		
		// With startMode 2, the second case falls through to configure(2, imageTable); case 1
		// shares the same call.
		switch (startMode) {
			case 1:
			case 2:
				GameUtil.iconLoader.configure(startMode, imageTable);
				break;
			default:
				break;
		}
		GameEngine engine = GameEngine.instance;
		engine.start(this);
		engine.setFrameDelay(20);
		// Assigned before the screens are built, because the checks below read and write the
		// screens through instance.
		instance = this;
		// On a freshly constructed object all four screen fields are still null, so each check
		// passes and every screen is built exactly once here.
		if (progressScreen == null) {
			instance.progressScreen = new ProgressScreen();
		}
		if (instance.splashScreen == null) {
			instance.splashScreen = new SplashScreen();
		}
		if (instance.menuScreen == null) {
			instance.menuScreen = new MenuScreen();
		}
		if (instance.gameScene == null) {
			instance.gameScene = new GameScene();
		}
	}
	
	protected void startApp() {
		if (paused) {
			return;
		}
		// Raised before the task thread exists, so code that polls busy sees the switch in
		// progress even before the worker runs.
		busy = true;
		
		// The stage has to be set before showProgress and before the thread starts, because
		// runModeTask reads it on the new thread.
		ProgressScreen.stage = 1;
		showProgress();

		// With stage 1, StartTask's runModeTask loads the splash resources and then clears busy.
		new Thread(instance.startTask).start();
		
		if(loadFontInBackground)
		{
			// Nothing waits for this thread; the font load runs alongside the start task.
			new Thread(instance.backgroundTask).start();
		}
	}

	protected void pauseApp() {
		this.paused = true;
		// Stops the game scene when the platform pauses the MIDlet.
		instance.gameScene.cancel();
	}

	protected void destroyApp(boolean abort) {
		// Clears the current screen, then notifyDestroyed tells the platform the MIDlet has ended;
		// the abort argument is not consulted.
		Display.getDisplay(instance).setCurrent(null);
		notifyDestroyed();
	}

	public static void showSplash() {
		instance.splashScreen.show();
	}
	
	public static void showMenu() {
		instance.menuScreen.show();
	}
	
	public static void showGame() {
		instance.gameScene.show();
	}

	/**
	 * Frees every screen that does not belong to the current stage and then loads the one that
	 * does; stage 1 means splash, 2 menu, 3 game, and any other value only frees.
	 */
	static void runModeTask(BF_MIDlet midlet) {
		// The stage is read once, so the release and load steps below act on one consistent value.
		int stage = ProgressScreen.stage;
		GameUtil.bitmapFont.clearCache();
		
		// Releasing happens before loading, so only the target stage keeps its images; for stage 2
		// the splash resources and game stage images are freed, then the menu loads.
		if(stage != 1)
			instance.splashScreen.releaseResources();
		if(stage != 2)
			instance.menuScreen.releaseResources();
		if(stage != 3)
			instance.gameScene.releaseStageImages();
		
		switch (stage) {
		case 1:
			instance.splashScreen.loadResources();
			break;
		case 2:
			instance.menuScreen.loadResources();
			break;
		case 3:
			instance.gameScene.enterStage();
			break;
		default:
			break;
		}
	}

	private static void showProgress() {
		instance.progressScreen.show();
	}

	public static void exitApp() {
		try {
			// destroyApp declares no checked exception; this keeps the catch clause valid
			if (false) {
				throw (MIDletStateChangeException) null;
			}
			// Always called with abort true, which destroyApp ignores.
			instance.destroyApp(true);
		} catch (MIDletStateChangeException ex) {
			ex.printStackTrace();
		}
	}
	
	public final void startMenuMode() {
		// Same order as startApp: raise busy, write the stage, show progress, then hand the
		// loading to a worker.
		this.busy = true;
		ProgressScreen.stage = 2;
		showProgress();
		new Thread(instance.menuTask).start();
	}

	public final void startGameMode() {
		this.busy = true;

		ProgressScreen.stage = 3; // Game
		showProgress();
		// PauseTask runs the same runModeTask; with stage 3 it frees the splash and menu resources
		// and calls gameScene.enterStage.
		new Thread(instance.pauseTask).start();
	}

	public final void openWebsite(boolean exitAfterOpen) {
		// The thread is static, so a pending request from an earlier call is interrupted and
		// dropped before the new one starts.
		if (openUrlThread != null) {
			openUrlThread.interrupt();
			openUrlThread = null;
		}
		// the task always exits after opening, whatever the argument
		openUrlThread = new Thread(new OpenUrlTask(this, true));
		openUrlThread.start();
	}
	
	/**
	 * Music follows active only while sceneState equals 1; otherwise any playing music is stopped
	 * once and the flag is cleared.
	 */
	public final void updateMusic() {
		// Example: with sceneState 1, active true and musicPlaying false, the flag becomes true
		// and requestPlay(0, 40) runs once; if sceneState then changes to 2, the else branch stops
		// the queue and clears the flag.
		boolean inPlayState = (GameStats.sceneState == 1);
		if (inPlayState) {
			if(this.musicPlaying != active) {
				this.musicPlaying = active;
				if (this.musicPlaying) {
					AudioManager.getInstance().getMusicQueue().requestPlay(0, 40);
				} else {
					AudioManager.getInstance().getMusicQueue().cancelPlayback();
				}
			}
			// A player state of 300 (prefetched, so stopped) restarts play at the same arguments,
			// keeping the music looping while playing.
			if (this.musicPlaying && AudioManager.getInstance().getMusicQueue().currentState() == 300)
				AudioManager.getInstance().getMusicQueue().requestPlay(0, 40);
		} else if (this.musicPlaying) {
			this.musicPlaying = false;
			AudioManager.getInstance().getMusicQueue().cancelPlayback();
		}
	}
}
