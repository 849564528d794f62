// Stand-in for the briviro framework's DialogHelper: one AlertDialog at a time over the activity.
package org.briviro.core;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogHelper {
	// touched on the main thread only
	private static AlertDialog dialog;

	/**
	 * Shows the dialog on the main thread, in place of any dialog still shown; a null title shows
	 * none.
	 */
	public static void show(final String title, final String message, final String positiveText,
			final DialogInterface.OnClickListener positiveListener, final String negativeText,
			final DialogInterface.OnClickListener negativeListener, final boolean cancelable) {
		AppManager.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (dialog != null)
					dialog.dismiss();
				dialog = new AlertDialog.Builder(AppManager.getActivity()).setTitle(title)
						.setMessage(message).setPositiveButton(positiveText, positiveListener)
						.setNegativeButton(negativeText, negativeListener).setCancelable(cancelable)
						.show();
			}
		});
	}

	public static void dismiss() {
		AppManager.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (dialog != null)
					dialog.dismiss();
				dialog = null;
			}
		});
	}
}
