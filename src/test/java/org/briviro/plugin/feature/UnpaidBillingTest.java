package org.briviro.plugin.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.app.lib.messaging.TextMessage;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mitevo.mm.AppActivity;
import mitevo.mm.Launcher;
import mitevo.mm.R;

import org.briviro.core.GameState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Pay requests and the trial's activation, both answered unpaid by the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UnpaidBillingTest {

	@Test
	public void payRequestsAndActivationFailWhenUnpaid() throws Exception {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		List<Integer> seen = new CopyOnWriteArrayList<>();
		// Returns false so it only records and never takes a message from later consumers.
		GameState.register(m -> {
			seen.add(m.what);
			return false;
		});

		GameState.postMessage(15391744, null);
		// A pay request without a text message still ends unpaid with 61699, after 15391746.
		assertTrue(Launcher.waitFor(() -> seen.contains(61699), 30000));
		assertTrue(seen.contains(15391746));
		// The text is "paycode,count": "30000000000099,2" logs Paycode:30000000000099
		// OrderCount:2.
		GameState.postMessage(15391744, new TextMessage("sms://10658008", "30000000000099,2"));
		assertTrue(Launcher.waitFor(() -> Collections.frequency(seen, 61699) == 2, 30000));
		assertTrue(ShadowLog.getLogsForTag("MMBilling").stream()
				.anyMatch(l -> l.msg.equals("Paycode:30000000000099 OrderCount:2")));
		// The requests themselves never reach the recorder; a consumer registered earlier takes
		// them.
		assertFalse(seen.contains(15391744));
		// A text to a plain phone number is not taken as a pay request.
		assertFalse(GameState.sendMessage(GameState.obtainMessage(15391744,
				new TextMessage("+8613812345678", "30000000000099"))));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("试玩时间已到，是否付费激活完整版游戏？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A failed activation shows the fail toast, opens the activation page and finishes.
		assertTrue(Launcher.waitFor(activity::isFinishing, 30000));
		assertEquals(activity.getString(R.string.activate_fail), ShadowToast.getTextOfLatestToast());
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost/activate", view.getDataString());
	}
}
