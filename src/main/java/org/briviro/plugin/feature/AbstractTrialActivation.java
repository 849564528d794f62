package org.briviro.plugin.feature;

import android.os.Message;

import com.app.lib.config.ConfigParser;

import org.briviro.core.AppManager;
import org.briviro.core.GameState;
import org.briviro.core.PreferenceStore;

/**
 * 试玩转激活：试玩时间到后提示激活，激活通过计费插件付费。
 */
public abstract class AbstractTrialActivation extends AbstractPaymentManager implements GameState.Consumer {
	/**
	 * Parsed once in init; getConfigValue needs init to have run first.
	 */
	private ConfigParser config;
	/**
	 * Set while an activation payment is open; only then do 61698 and 61699 reach success and fail.
	 */
	private boolean activating;

	/**
	 * Keeps the configuration and registers; unless the app is activated, promptActivation runs
	 * on the main thread TIME seconds later (TIME must be numeric or parseInt throws).
	 */
	public void init(String config) {
		this.config = new ConfigParser(config);
		GameState.register(this);
		// A new install has no "activated" key, so it counts as not activated and gets the prompt.
		// The 1000L makes the delay a long, so TIME=300 gives 300000 ms without int overflow.
		if (!PreferenceStore.get(0).getBoolean("activated", false))
			AppManager.getHandler().postDelayed(new Runnable() {
				public void run() {
					promptActivation();
				}
			}, Integer.parseInt(getConfigValue("TIME")) * 1000L);
	}

	public String getConfigValue(String key) {
		return config.get(key);
	}

	public void setActivating(boolean activating) {
		this.activating = activating;
	}

	/**
	 * Collects the payments (each payment plug-in adds itself on 61697) and pays through the first
	 * one on a thread of its own, since a payment may wait for its billing SDK.
	 */
	public void activate() {
		// Set before the payments are asked for and before paying, so a result that arrives
		// quickly still reaches success or fail.
		setActivating(true);
		// Precondition: at least one payment must have added itself by the time the thread runs,
		// or get(0) throws.
		GameState.sendMessage(GameState.obtainMessage(61697, this));
		new Thread() {
			public void run() {
				getPayments().get(0).pay();
			}
		}.start();
	}

	public boolean consume(Message event) {
		// Outside an activation, 61698 and 61699 return false and pass on to the other consumers.
		if (activating && event.what == 61698) {
			success();
			return true;
		} else if (activating && event.what == 61699) {
			fail();
			return true;
		}
		return false;
	}

	/**
	 * Keeps the activation, so no later start prompts again.
	 */
	public void success() {
		setActivating(false);
		PreferenceStore.get(0).getEditor().putBoolean("activated", true).commit();
	}

	/**
	 * Leaves "activated" unset, so the next start prompts again.
	 */
	public void fail() {
		setActivating(false);
	}

	public abstract void promptActivation();

	public abstract void cancel();

	public abstract String getName();
}
