package org.briviro.plugin.feature;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.util.Log;

import mitevo.mm.R;

import org.briviro.core.AppManager;
import org.briviro.core.DialogHelper;
import org.briviro.core.GameState;

/**
 * 试玩转激活实现。
 */
public class TrialActivation extends AbstractTrialActivation {
	/**
	 * A null message skips the confirmation dialog; a null url skips opening a page before
	 * quitting.
	 */
	private String message;
	private String url;

	/**
	 * Pauses, reports the cancellation, opens url if set, then quits the app.
	 */
	public void cancel() {
		DialogHelper.dismiss();
		AppManager.pause();
		Log.d(getName(), "Activation canceled.");
		GameState.sendMessage(GameState.obtainMessage(
				47887,
				new String[] { "ActivationCancel", AppManager.getAppName() }));
		if (url != null)
			AppManager.openUrl(url);
		AppManager.quit();
	}

	public void init(String config) {
		super.init(config);
		message = getConfigValue("MSG");
		url = getConfigValue("URL");
	}

	/**
	 * The one-second sleep gives the toast time to show before the app quits.
	 */
	public void fail() {
		DialogHelper.dismiss();
		super.fail();
		GameState.sendMessage(GameState.obtainMessage(
				47887,
				new String[] { "ActivationFail", AppManager.getAppName() }));
		AppManager.pause();
		Log.d(getName(), "Activation failed.");
		AppManager.showToast(AppManager.getString(R.string.activate_fail), 1);
		SystemClock.sleep(1000);
		if (url != null)
			AppManager.openUrl(url);
		AppManager.quit();
	}

	public String getName() {
		return this.getClass().getSimpleName();
	}

	/**
	 * The dialog cannot be dismissed with the back key (last argument false); rejecting clears the
	 * activating flag before cancel.
	 */
	public void promptActivation() {
		AppManager.pause();
		if (message == null)
			activate();
		else
			DialogHelper.show(null,
					getMessage(),
					getConfirmText(),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								activate();
							}
						}

					}, getRejectText(), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_NEGATIVE) {
								setActivating(false);
								cancel();
							}
						}
					}, false);
	}

	public void success() {
		DialogHelper.dismiss();
		super.success();
		GameState.sendMessage(GameState.obtainMessage(
				47887,
				new String[] { "ActivationSuccess", AppManager.getAppName() }));
		Log.d(getName(), "Activation successed.");
		AppManager.showToast(AppManager.getString(R.string.activate_success), 1);
	}

	public String getMessage() {
		return message;
	}

	public String getConfirmText() {
		return AppManager.getString(R.string.confirm);
	}

	public String getRejectText() {
		return AppManager.getString(R.string.reject);
	}

}
