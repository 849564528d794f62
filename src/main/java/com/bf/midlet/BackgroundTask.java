package com.bf.midlet;

import unnamed.GameUtil;

/**
 * Runs one pause scene update on its own thread at startup.
 */
final class BackgroundTask implements Runnable
{
	BackgroundTask(BF_MIDlet midlet)
	{

	}

	public final void run()
	{
		GameUtil.pauseScene.update();
	}
}
