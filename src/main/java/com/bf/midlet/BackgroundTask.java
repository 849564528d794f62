package com.bf.midlet;

import unnamed.GameUtil;

/**
 * Loads the bitmap font (GameUtil.bitmapFont) on its own thread at startup.
 */
final class BackgroundTask implements Runnable
{
	BackgroundTask(BF_MIDlet midlet)
	{

	}

	public final void run()
	{
		GameUtil.bitmapFont.load();
	}
}
