/*
 * Worker that loads the stage in ProgressScreen.stage, then clears busy.
 */
package com.bf.midlet;

final class MenuTask implements Runnable
{
	private BF_MIDlet midlet;

	MenuTask(BF_MIDlet midlet)
	{
		this.midlet = midlet;
	}

	public final void run()
	{
		BF_MIDlet.runModeTask(this.midlet);
		this.midlet.busy = false;
	}
}
