// Stands in for the J2ME (MIDP 2.0) platform: javax.microedition.media.control.VolumeControl,
// keeping the level of a player that makes no sound.
package javax.microedition.media.control;

public class VolumeControl {

	private int level = 100;

	public int setLevel(int level) {
		return this.level = Math.max(0, Math.min(100, level));
	}
}
