package me.gall.verdandi.impl;

import me.gall.verdandi.ILogger;

/** The implementation a library caller puts on the classpath, as APIBridge loads it by name. */
public class Logger implements ILogger {
	/**
	 * Every method does nothing; only loading by name and identity are tested.
	 */
	public void setProperty(String key, String value, String announce) {
	}

	public void send(String key, String[] attribute, String[] value) {
	}

	public void send(String key, String attribute, String value) {
	}

	public void send(String tag) {
	}
}
