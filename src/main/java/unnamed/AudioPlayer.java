package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.enhance.MIDPHelper;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * 오디오를 load하고 play한다.
 */
public final class AudioPlayer {
	
	/** 재생할 음악 파일 배열 */
	private static String[] soundFiles = {"bg.mid"};
	
	/** 
	  * 음악 배열을 처리할 플레이어 
	  * 해당 음악의 State값은 해당 index의 Player[index] 값을 이용하여 return한다.
	  */
	private static Player[] players = new Player[soundFiles.length];
	
	/** 재생할 음악의 볼륨값 */
	private static int[] volumes = {60};
	
	/** 재생할 음악 Loop횟수 ( -1 : 무한 반복 ) */
	private static int[] loopCounts = {-1};

	/**
	 * 음악 Player들의 State 값을 return한다
	 * @param aIdx		: 해당음악의 index
	 * @return      	해당음악이 존재하지 않을경우 -1값을 return한다 
	 * 					해당음악이 존재할 경우 해당음악의 상태값을 return한다
	 */
	public static int getPlayerState(int aIdx) {
		// Returns -1 while no Player has been created for this index, or after stopAndRelease has
		// dropped it.
		return (players[aIdx] != null) ? players[aIdx].getState() : -1;
	}

	/**
	 * Player를 load한다
	 * @param aIdx		: 해당음악의 index
	 */
	private synchronized void createPlayer(int aIdx) {
		GameUtil.log("AudioPlay.java createSound()");
		try {
			// Every index takes the default branch. It is loaded as MIDI and the loop count and
			// stored volume are applied. A missing resource leaves players[aIdx] null.
			switch (aIdx) {
			default:
				InputStream in = openStream(aIdx);
				if (in != null) {
					players[aIdx] = Manager.createPlayer(in, "audio/midi");
					players[aIdx].realize();
					players[aIdx].prefetch();
					// A loop count of -1 repeats the track endlessly.
					players[aIdx].setLoopCount(loopCounts[aIdx]);
					VolumeControl vc = (VolumeControl)players[aIdx].getControl("VolumeControl");
					if (vc != null) {
						vc.setLevel(volumes[aIdx]);
					}
				}
				else
				{
					GameUtil.log("AudioPlay.java createSound() [ Error ] : music "+aIdx+" is NULL");					
				}
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 재생중인 Player들을 종료한다
	 */
	private synchronized void stopAndRelease() {

		try {
			// Each Player is stopped, released and nulled, so the next playSound creates it again
			// from the stream.
			for (int i = 0; i < players.length; i++) {
				if (players[i] != null) {
					players[i].stop();
					players[i].deallocate();
					players[i]  = null;
				}
			}
		} catch (MediaException e) {
			e.printStackTrace();
		} finally {
			// Runs even when stop throws, so released Players can be reclaimed.
			System.gc();
		}

	}

	/**
	 * InputStream를 open한다
	 * @param aIdx		: 해당음악의 index
	 */
	private synchronized InputStream openStream(int aIdx) throws IOException {
		return MIDPHelper.getResourceAsStream(	Thread
				.currentThread().getClass(), "/sound/" + soundFiles[aIdx] );
	}

	/**
	 * 재생중인 모든음악을 종료한다
	 */
	public final synchronized void stopAll() {
		stopAndRelease();
	}

	/**
	 * 특정의 음악을 재생한다(background music)
	 * @param aIdx		: 음악을 재생할 Player의 index
	 * @param aVolume	: 음악의 volume값
	 */
	public final synchronized void playSound(int aIdx, int aVolume) {
		GameUtil.log("AudioPlay.java playSound("+aIdx + "," + aVolume+")");
		// A volume of 0 or less returns without playing and without touching the stored volume.
		// Values above 100 are clamped to 100.
		if (aVolume <= 0) {
			return;
		}
		if (aVolume >= 100) {
			aVolume = 100;
		}
		volumes[aIdx] = aVolume;


		try {

			if (players[aIdx] == null) {
				createPlayer(aIdx);
			} else {
				// A Player made before takes the new volume too.
				VolumeControl vc = (VolumeControl)players[aIdx].getControl("VolumeControl");
				if (vc != null) {
					vc.setLevel(volumes[aIdx]);
				}
			}
			// A missing or unreadable resource leaves no Player, and nothing is played.
			if (players[aIdx] == null) {
				return;
			}
			// Rewinds so each request restarts the track from the beginning instead of resuming.
			players[aIdx].setMediaTime(0L);
			players[aIdx].start();
		} catch (MediaException e) {
			GameUtil.log("AudioPlay.java playSound() [ Error ] : "+e.getMessage());
		}

	}
	
}
