/*
 * Worker used by startGameMode: runs runModeTask for the stage set, then clears busy.
 */
package com.bf.midlet;

final class PauseTask implements Runnable
{
	private BF_MIDlet midlet;

	PauseTask(BF_MIDlet midlet)
	{
		this.midlet = midlet;
	}

	public final void run()
	{
		BF_MIDlet.runModeTask(this.midlet);
		this.midlet.busy = false;
	}
}
