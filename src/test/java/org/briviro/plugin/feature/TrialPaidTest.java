package org.briviro.plugin.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.time.Duration;

import mitevo.mm.AppActivity;
import mitevo.mm.Launcher;
import mitevo.mm.R;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paid activation: the success toast, and the trial of a next start does not prompt again. */
@RunWith(RobolectricTestRunner.class)
public class TrialPaidTest {

	@Test
	public void paidActivationIsKept() throws Exception {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// Runs the clock past the trial time so the activation prompt is showing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
		// Set before the click so the purchase reports paid.
		Purchase.setOrderStatusForTest(Purchase.ORDER_OK);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		String success = activity.getString(R.string.activate_success);
		assertTrue(Launcher.waitFor(() -> success.equals(ShadowToast.getTextOfLatestToast()), 30000));
		assertFalse(activity.isFinishing());

		// the trial plug-in of the next start (a second game cannot run in this JVM)
		new TrialActivation().init("MSG=?;TIME=300");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
		// Still the first prompt only: the new init found "activated" set and scheduled nothing.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
