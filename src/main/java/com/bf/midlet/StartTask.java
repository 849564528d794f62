/*
 * Worker started by startApp: runs runModeTask for the startup stage, then clears busy.
 */
package com.bf.midlet;

final class StartTask implements Runnable
{
	private BF_MIDlet midlet;

	StartTask(BF_MIDlet midlet)
	{
		this.midlet = midlet;
	}

	public final void run()
	{
		BF_MIDlet.runModeTask(this.midlet);
		this.midlet.busy = false;
	}
}
