package unnamed;

/**
 * thread에서 sound 재생 요청을 처리한다.
 */
public final class SoundQueueRunner implements Runnable {
	
	 /** thread 활성화 여부 */
	private boolean active;
	 
	 /** 재생 요청 여부 */
	private volatile boolean playRequested;

	/** 사용할 sound index */
	private int soundIndex;

	/** 재생할 sound의 볼륨값 */ 
	private int volume;
	
	/** 사용할 sound */
	private AudioPlayer audio;

	/**
	 * 생성자
	 */
	public SoundQueueRunner() {
		active = false;
		playRequested = false;

		volume = 0;
		audio = new AudioPlayer();

		active = true;
	}

	/**
	 * 사용중인 sound를 종료한다.
	 */
	public final synchronized void cancelPlayback() {
		playRequested = false;
		audio.stopAll();
	}

	/**
	 * sound 재생을 요청한다. ( index 0, 볼륨 40으로 고정되며 인자는 사용하지 않는다 )
	 * @param aIdx		사용하지 않음
	 * @param aVolume	사용하지 않음
	 */
	public final synchronized void requestPlay(final int aIdx, 
			final int aVolume) {
		// The arguments are ignored. The volume is fixed at 40 and the index at 0. The request is
		// only flagged here; the run loop plays it within about one 50 ms cycle.
		volume = 40;
		soundIndex = 0;
		playRequested = true;
	}

	/**
	 * 사용중인 sound의 상태값을 return한다.
	 * @return 해당 Player의 상태값, Player가 없으면 -1
	 */
	public final int currentState() {
		// Reports the state of the Player at the current soundIndex, which stays 0 because requestPlay
		// always sets it to 0.
		return AudioPlayer.getPlayerState(soundIndex);
	}

	/**
	 * active값이 true일때동안 
	 * 요청된 sound를 재생하고, 50밀리초 주기로 sleep한다
	 */
	@Override
	public final void run() {
		long elapsedTime;
		while (active) { 
			elapsedTime = System.currentTimeMillis();
			if (playRequested) {
				// The request is cleared before it is played, so a request made during playback
				// is kept for the next cycle, and a failed one is not retried.
				playRequested = false;
				try {
					audio.playSound(soundIndex, volume);
				} catch (Exception aErr) {
					aErr.printStackTrace();
				}
			}

			elapsedTime = System.currentTimeMillis()
					- elapsedTime;
			// Pads each cycle to 50 ms. A cycle that took 50 ms or longer starts the next one
			// without sleeping.
			if (elapsedTime < 50) {
				try {
					Thread.sleep(50 - elapsedTime);
				} catch (InterruptedException ignored) {
				}
			}
		}
	}

}
