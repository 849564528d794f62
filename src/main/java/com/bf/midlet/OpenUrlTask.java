/*
 * Asks the platform to open a fixed web address; a missing handler only prints its stack trace,
 * and the flag decides whether the MIDlet then exits.
 */
package com.bf.midlet;

import javax.microedition.io.ConnectionNotFoundException;

final class OpenUrlTask implements Runnable
{
	private final boolean exitAfterOpen;

	OpenUrlTask(BF_MIDlet midlet,boolean exitAfterOpen)
	{
		this.exitAfterOpen = exitAfterOpen;
	}

	public final void run()
	{
		try {
			BF_MIDlet.instance.platformRequest("http://g.10086.cn/e/action/middle/?utm=pl2");
		} catch (ConnectionNotFoundException ex) {
			ex.printStackTrace();
		}
		if (this.exitAfterOpen)
			BF_MIDlet.exitApp();
	}
}
