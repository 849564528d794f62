package org.briviro.plugin.feature;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.app.lib.config.ConfigParser;
import com.app.lib.messaging.TextMessage;

import mitevo.mm.R;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.briviro.core.AppManager;
import org.briviro.core.GameState;
import org.briviro.core.PreferenceStore;

/**
 * MM计费实现
 */

public class MMBilling implements OnPurchaseListener, GameState.Consumer, AbstractPaymentManager.Payment {
	/**
	 * Set by onInitFinish whatever status it reports; pay blocks until then.
	 */
	private boolean initialized;
	/**
	 * Guards against a second order while one is open; cleared only by fail or billingSuccess.
	 */
	private boolean billingInProgress;
	private String errorCode;

	private String PAYCODE;
	private int orderCount = 1;// 默认只计费一条
	private Purchase purchase;
	private String APPID;
	private String APPKEY;

	public boolean consume(Message event) {
		// A message with no payload pays with the configured PAYCODE; a TextMessage carries
		// "paycode[,count]" in its text.
		if (event.what == 15391744) {
			if (event.obj == null) {
				pay();
			} else {
				TextMessage sms = (TextMessage) event.obj;
				if (sms instanceof TextMessage) {
					String ms = sms.getPayloadText();
					String address = sms.getAddress();
					if (address.startsWith("sms://")) {
						address = address.substring("sms://".length());
					}
					if (address.startsWith("+86")) {
						address = address.substring("+86".length());
					}
					// an ordinary mobile number is not a billing request
					if (address.length() == 11
							&& (address.startsWith("13")
									|| address.startsWith("15")
									|| address.startsWith("18") || address
									.startsWith("14"))) {
						return false;
					}
					// Only the text before the first comma sets PAYCODE; a second field must be a
					// whole number, or parseInt throws.
					if (ms != null) {
						String[] param = ms.split(",");
						PAYCODE = param[0];
						if (param.length > 1) {
							orderCount = Integer.parseInt(param[1]);
						}
					}
					pay();
				}

			}
			// The message is reported as consumed even when pay returns early because an order is
			// already open.
			return true;
		} else if (event.what == 61697) {
			((AbstractPaymentManager) event.obj).addPayment(this);
			return false;
		}
		return false;
	}

	/**
	 * Clears the in-progress flag first so a later pay can start, then broadcasts the failure and
	 * logs the paycode and errorCode.
	 */
	private void fail() {
		billingInProgress = false;
		GameState.sendMessage(GameState.obtainMessage(15391746,
				null));
		GameState.sendMessage(GameState.obtainMessage(61699, this));
		GameState.postMessage(47887,
				new String[] { "MMBillingFail", "计费点", PAYCODE, "应用名称",
						AppManager.getAppName(), "uid", AppManager.getUid(), "原因",
						errorCode });
		Log.d(getName(), "Billing fail...");
	}

	/**
	 * Same ordering as fail: clear the flag, notify, then post the analytics event.
	 */
	private void billingSuccess() {
		billingInProgress = false;
		GameState.sendMessage(GameState.obtainMessage(15391745,
				null));
		GameState.sendMessage(GameState.obtainMessage(61698, this));
		GameState
				.postMessage(47887, new String[] {
						"MMBillingSuccess", "total",
						AppManager.getAppName() + "_" + PAYCODE, "计费点", PAYCODE, "应用名称",
						AppManager.getAppName(), "uid", AppManager.getUid() });
		Log.d(getName(), "Billing success." + PAYCODE);
		
	}

	public String getName() {
		return this.getClass().getSimpleName();
	}

	public void onAfterApply() {

	}

	public void onAfterDownload() {

	}

	public void onBeforeApply() {

	}

	public void onBeforeDownload() {

	}

	/**
	 * Status codes 102, 104 and 1001 count as success; every other code goes to fail.
	 */
	public void onBillingFinish(int arg0, HashMap arg1) {
		Log.d(getName(), "billing finish, status code = " + arg0);
		String result = "订购结果：订购成功";
		switch (arg0) {
		case 102:
		case 104:
		case 1001:
			// Each order detail is appended only when present and not blank, so a null map still
			// counts as success.
			if (arg1 != null) {
				String LeftDay = (String) arg1.get("LeftDay");
				if (LeftDay != null && LeftDay.trim().length() != 0) {
					result += ",剩余时间 ： " + LeftDay;
				}
				String OrderId = (String) arg1.get("OrderId");
				if (OrderId != null && OrderId.trim().length() != 0) {
					result += ",OrderID ： " + OrderId;
				}
				String Paycode = (String) arg1.get("Paycode");
				if (Paycode != null && Paycode.trim().length() != 0) {
					result += ",Paycode:" + Paycode;
				}
				String TradeID = (String) arg1.get("TradeID");
				if (TradeID != null && TradeID.trim().length() != 0) {
					result += ",tradeID:" + TradeID;
				}

				String OrderType = (String) arg1.get("OrderType");
				if (OrderType != null && OrderType.trim().length() != 0) {
					result += ",ORDERTYPE:" + OrderType;
				}

			}
			billingSuccess();
			break;
		default:
			result = "订购结果：" + Purchase.getReason(arg0);
			fail();
			break;
		}
		Log.d(getName(), result);
	}

	public void onDestroy() {

	}

	public void onInitFinish(int arg0) {
		Log.d(getName(), "Init finish, status code = " + arg0);
		String result = "初始化结果：" + Purchase.getReason(arg0);
		Log.d(getName(), result);
		initialized = true;
	}

	/**
	 * Only logs; code 101 means the item is already bought, and its map is read without a null
	 * check.
	 */
	public void onQueryFinish(int arg0, HashMap arg1) {
		Log.d(getName(), "license finish, status code = " + arg0);
		String result = "查询成功,该商品已购买";
		switch (arg0) {
		case 101:
			String LeftDay = (String) arg1.get("LeftDay");
			if (LeftDay != null && LeftDay.trim().length() != 0) {
				result += ",剩余时间 ： " + LeftDay;
			}
			String OrderId = (String) arg1.get("OrderId");
			if (OrderId != null && OrderId.trim().length() != 0) {
				result += ",OrderID ： " + OrderId;
			}
			break;
		default:
			result = "查询结果：" + Purchase.getReason(arg0);
			break;
		}
		Log.d(getName(), result);
	}

	public void onUnsubscribeFinish(int arg0) {

	}

	/**
	 * Keys missing from the config keep their earlier values; ORDERS must be numeric or parseInt
	 * throws.
	 */
	public void init(String config) {
		
		ConfigParser bc = new ConfigParser(config);
		String str = bc.get("APPID");
		if (str != null)
			APPID = str;
		str = bc.get("APPKEY");
		if (str != null)
			APPKEY = str;
		str = bc.get("PAYCODE");
		if (str != null)
			PAYCODE = str;
		str = bc.get("ORDERS");
		if (str != null)
			orderCount = Integer.parseInt(str);
		String msg = bc.get("MESSAGE");
		if (msg != null)
			PreferenceStore.get(0).getEditor()
					.putString("remove_ad_msg", msg).commit();
		
		/*
		 * 初始化
		 */
		AppManager.getHandler().post(new Runnable() {
			public void run() {
				purchase = Purchase.getInstance();
				try {
					purchase.setAppInfo(APPID, APPKEY);
					purchase.init(AppManager.getActivity(), MMBilling.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		Log.d(getName(), "init:" + System.currentTimeMillis());
		// Registered last, so messages reach this instance only after the init has been posted.
		GameState.register(this);
	}

	/**
	 * Sleeps in one-second steps until init finishes; calling this on the handler's own thread
	 * would block the posted init.
	 */
	public void pay() {
		while (!initialized)
			SystemClock.sleep(1000);
		if (billingInProgress) {
			return;
		}
		billingInProgress = true;
		AppManager.getHandler().post(new Runnable() {
			public void run() {

				Log.d(getName(), "Paycode:" + PAYCODE + " OrderCount:"
						+ orderCount);
				try {
					// The order always asks for quantity 1; orderCount appears only in the log
					// line.
					purchase.order(AppManager.getActivity(), PAYCODE, 1, "0", false,
							MMBilling.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public String getPaymentName() {
		return getName();
	}

	/**
	 * Watches incoming SMS from sender numbers containing 10086 that name this app and contain a
	 * fee-related phrase, and reports them as a refund event.
	 */
	public static class SMSReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each PDU is parsed and checked on its own, so a multi-part message is matched part
			// by part.
			Object[] pdus = (Object[]) intent.getExtras().get("pdus");
			SmsMessage[] msgs = new SmsMessage[pdus.length];
			for (int i = 0; i < pdus.length; i++) {
				msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
				String senderNumber = msgs[i].getOriginatingAddress();
				String msg = msgs[i].getMessageBody();
				Log.d("SMSReceiver", "Receiving sms from " + senderNumber + " "
						+ msg);
				String appName = context.getString(R.string.app_name);
				if (senderNumber.contains("10086") && msg.contains(appName)
						&& (msg.contains("未收取") || msg.contains("成功取消")
								|| msg.contains("未扣费") || msg.contains("不收取")
								|| msg.contains("不扣除") || msg.contains("成功退订"))
						&& msg.contains("费用")) {
					umengOnResume(context);
					Map<String, String> map = new HashMap<String, String>();
					map.put("应用名称", appName);
					map.put("uid", getUniqueId(context));
					map.put("机型", Build.MANUFACTURER + "_" + Build.MODEL);
					umengOnEvent(context, "MMBillingRefund", map);
				}
			}
		}

		/**
		 * Falls back to getDeviceIDHash when READ_PHONE_STATE is not granted; with the permission
		 * granted the result can still be null.
		 */
		public static String getDeviceIMEI(Context context) {
			String deviceId = null;
			if (context.checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == 0) {
				try {
					TelephonyManager telmgr = getTelephonyManager(context);
					deviceId = telmgr.getDeviceId();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				Log.d("SMSReceiver", "imei=" + deviceId);
			} else {
				deviceId = getDeviceIDHash(context);
			}
			return deviceId;
		}

		public static String getDevicePhonenumber(Context context) {
			String phonenumber = null;
			if (context.checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == 0) {
				try {
					phonenumber = getTelephonyManager(context).getLine1Number();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				Log.d("SMSReceiver", "phoneNumber=" + phonenumber);
			}
			return phonenumber;
		}

		/**
		 * Tries the phone number, then the IMEI, then the ID hash, moving on whenever a result is
		 * null or blank.
		 */
		public static String getUniqueId(Context context) {
			String uniqueID = getDevicePhonenumber(context);
			if (uniqueID == null || uniqueID.trim().equals("")) {
				Log.d("SMSReceiver", "phoneNumber is empty.Try imei.");
				uniqueID = getDeviceIMEI(context);
			}
			if (uniqueID == null || uniqueID.trim().equals("")) {
				Log.d("SMSReceiver", "imei is empty. Try IDHash.");
				uniqueID = getDeviceIDHash(context);
			}
			Log.d("SMSReceiver", "uniqueID is " + uniqueID);
			return uniqueID;
		}

		public static TelephonyManager getTelephonyManager(Context context) {
			return ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE));
		}

		/**
		 * The ANDROID_ID that many devices share (the compared constant) is replaced by the
		 * ro.serialno property; if that lookup fails, the ANDROID_ID is kept.
		 */
		public static String getDeviceIDHash(Context context) {
			String androidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);

			if ("9774d56d682e549c".equals(androidId))
				try {
					Class<?> cs = Class.forName("android.os.SystemProperties");
					Method m = cs.getMethod("get", String.class);
					androidId = (String) m.invoke(cs, "ro.serialno");
				} catch (Exception ex) {
				}
			Log.d("SMSReceiver", "androidId=" + androidId);

			return androidId;
		}

		/**
		 * Umeng analytics is called through reflection so the app still runs when that library is
		 * absent; failures are only logged.
		 */
		private static final Class<?>[] umengEventTypes = { Context.class,
				String.class, Map.class };

		public static void umengOnEvent(final Context context,
				final String key, final Map<String, String> value) {
			try {
				Class.forName("com.umeng.analytics.MobclickAgent")
						.getMethod("onEvent", umengEventTypes)
						.invoke(null, context, key, value);
			} catch (Exception e) {
				Log.w("SMSReceiver", e);
			}
		}

		private static final Class<?>[] umengResumeTypes = { Context.class };

		public static void umengOnResume(final Context context) {
			try {
				Class.forName("com.umeng.analytics.MobclickAgent")
						.getMethod("onResume", umengResumeTypes)
						.invoke(null, context);
			} catch (Exception e) {
				Log.w("SMSReceiver", e);
			}
		}

	}

}
