package unnamed;

/**
 * 오디오 재생용 SoundQueueRunner 쓰레드들을 생성하고 관리한다.
 */
public final class AudioManager {
	
	/** 사운드 매니저 instance */
	private static AudioManager instance;
	
	/** 음악용 SoundQueueRunner */
	private SoundQueueRunner musicQueue;
	
	/** musicQueue를 구동하는 thread */
	private Thread musicThread;
	
	/** 효과음용 SoundQueueRunner */
	private SoundQueueRunner soundQueue;
	
	/** soundQueue를 구동하는 thread */
	private Thread soundThread;

	/**
	 * 생성자
	 */
	private AudioManager() {
		// Each runner has its own AudioPlayer, but the Player array is static, so both threads
		// share the same Players.
		musicQueue = new SoundQueueRunner();
		musicThread = new Thread(musicQueue);
		// Both threads start at construction and run their loops from then on; the first
		// getInstance call creates them.
		musicThread.start();
		
		soundQueue = new SoundQueueRunner();
		soundThread = new Thread(soundQueue);
		soundThread.start();
	}

	/**
	 * instance를 return한다.
	 * @return instance
	 */
	public static AudioManager getInstance() {
		// Creates the single instance lazily on first use.
		if (instance == null) {
			instance = new AudioManager();
		}
		return instance;
	}

	/**
	 * 음악용 SoundQueueRunner를 return한다.
	 * @return musicQueue
	 */
	public final SoundQueueRunner getMusicQueue() {
		return musicQueue;
	}
	
}
