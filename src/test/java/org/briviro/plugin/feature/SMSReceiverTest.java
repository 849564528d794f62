package org.briviro.plugin.feature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;

import mitevo.mm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The manifest's SMS receiver reports MM refund notices from 10086 and nothing else. */
@RunWith(RobolectricTestRunner.class)
public class SMSReceiverTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final String app = context.getString(R.string.app_name);

	@Test
	public void reportsARefundNoticeFrom10086() throws Exception {
		// Counts only when both the sender is 10086 and the text is a refund notice.
		receive("10086", "您订购的" + app + "业务未扣费，不收取费用。");
		assertEquals(1, refunds());
	}

	@Test
	public void ignoresOtherSendersAndPurchaseNotices() throws Exception {
		receive("10010", "您订购的" + app + "业务未扣费，不收取费用。");
		// The same sender with a purchase notice must not count.
		receive("10086", "您已成功订购" + app + "，费用2元。");
		assertEquals(0, refunds());
	}

	private void receive(String from, String text) throws Exception {
		context.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { pdu(from, text) }).putExtra("format", "3gpp"));
		// Runs the broadcast's receiver before refunds are counted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static long refunds() {
		return ShadowLog.getLogsForTag("MobclickAgent").stream()
				.filter(l -> l.msg.startsWith("onEvent MMBillingRefund")).count();
	}

	/** A GSM SMS-DELIVER PDU without SMSC, national sender number, UCS2 text. */
	private static byte[] pdu(String from, String text) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { 0, 0x04, (byte) from.length(), (byte) 0x81 });
		for (int i = 0; i < from.length(); i += 2)
			out.write((i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF) << 4 | from.charAt(i) - '0');
		out.write(new byte[] { 0, 0x08, 0x42, 0x10, 0x10, 0x21, 0, 0, 0x23 });
		byte[] body = text.getBytes("UTF-16BE");
		// One byte holds the body length, so texts must stay under 128 characters.
		out.write(body.length);
		out.write(body);
		return out.toByteArray();
	}
}
