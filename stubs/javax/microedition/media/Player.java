// Stands in for the J2ME (MIDP 2.0) platform: javax.microedition.media.Player. The sound device is
// not rebuilt: this plain stand-in keeps the media, the MMAPI states, loop count, media time and
// volume, and makes no sound, so a started player stays STARTED.
package javax.microedition.media;

import javax.microedition.media.control.VolumeControl;

public class Player {

	public static final int UNREALIZED = 100, REALIZED = 200, PREFETCHED = 300, STARTED = 400, CLOSED = 0;

	private final byte[] media;
	private final String type;
	private final VolumeControl volume = new VolumeControl();
	private int state = UNREALIZED;
	private int loopCount = 1;
	private long mediaTime;

	Player(byte[] media, String type) {
		this.media = media;
		this.type = type;
	}

	public void realize() throws MediaException {
		if (state == UNREALIZED)
			state = REALIZED;
	}

	public void prefetch() throws MediaException {
		realize();
		if (state == REALIZED)
			state = PREFETCHED;
	}

	public void deallocate() {
		if (state >= PREFETCHED)
			state = REALIZED;
	}

	public void start() throws MediaException {
		prefetch();
		state = STARTED;
	}

	public void stop() throws MediaException {
		if (state == STARTED)
			state = PREFETCHED;
	}

	public void setLoopCount(int count) {
		loopCount = count;
	}

	public long setMediaTime(long now) throws MediaException {
		return mediaTime = Math.max(0, now);
	}

	public int getState() {
		return state;
	}

	public Object getControl(String controlType) {
		// Every state gives the control here; MMAPI throws IllegalStateException while the player
		// is UNREALIZED or CLOSED.
		return controlType.endsWith("VolumeControl") ? volume : null;
	}
}
