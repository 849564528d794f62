// Stand-in for the briviro framework's GameState: the message bus between the framework, the game
// and the feature plug-ins.
package org.briviro.core;

import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameState {

	public interface Consumer {
		/**
		 * True when the message is consumed, which ends its dispatch.
		 */
		boolean consume(Message message);
	}

	// plug-ins register on the main thread while messages are sent from others
	private static final List<Consumer> consumers = new CopyOnWriteArrayList<Consumer>();

	public static void register(Consumer consumer) {
		consumers.add(consumer);
	}

	/**
	 * Hands the message to the consumers in the order they registered until one consumes it, on
	 * the caller's thread; true when one did.
	 */
	public static boolean sendMessage(Message message) {
		for (Consumer consumer : consumers) {
			if (consumer.consume(message))
				return true;
		}
		return false;
	}

	/**
	 * Sends the message as sendMessage does, from a thread of its own.
	 */
	public static void postMessage(int what, Object obj) {
		final Message message = obtainMessage(what, obj);
		new Thread() {
			public void run() {
				sendMessage(message);
			}
		}.start();
	}

	public static Message obtainMessage(int what, Object obj) {
		Message message = new Message();
		message.what = what;
		message.obj = obj;
		return message;
	}
}
