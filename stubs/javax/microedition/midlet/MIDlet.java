// Stands in for the J2ME (MIDP 2.0) platform: javax.microedition.midlet.MIDlet, hosted by an
// Android activity (org.briviro.core).
package javax.microedition.midlet;

import javax.microedition.io.ConnectionNotFoundException;

public abstract class MIDlet {

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

	// Set by the host. Robolectric loads javax.* outside the app's class loader, so this class
	// cannot reach the host's statics (org.briviro.core.AppManager) itself.
	public Runnable finisher;
	public java.util.function.Consumer<String> urlOpener;

	// Host hooks, called with the activity's life.
	public final void performStartApp() {
		try {
			startApp();
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}
	}

	public final void performPauseApp() {
		pauseApp();
	}

	public final void performDestroyApp(boolean unconditional) {
		try {
			destroyApp(unconditional);
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike MIDP, finishing the activity here later calls destroyApp(true) through the activity's
	 * onDestroy.
	 */
	public final void notifyDestroyed() {
		finisher.run();
	}

	// The URL is opened at once, so the MIDlet need not exit first: false.
	public final boolean platformRequest(String url) throws ConnectionNotFoundException {
		urlOpener.accept(url);
		return false;
	}
}
