// Stand-in for China Mobile MM's billing SDK (mm.purchasesdk.Purchase). It is not the SDK and
// cannot bill: every order answers unpaid (ORDER_NOT_PAID) unless a test has called
// setOrderStatusForTest.
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int AUTH_OK = 104;
	public static final int WEAK_ORDER_OK = 1001;
	public static final int INIT_NO_APPINFO = 110;
	public static final int ORDER_NOT_INIT = 400;
	public static final int ORDER_NOT_PAID = 401;

	private static Purchase instance;
	private static int orderStatus = ORDER_NOT_PAID;

	private String appId;
	private String appKey;
	private boolean initialized;

	public static synchronized Purchase getInstance() {
		if (instance == null)
			instance = new Purchase();
		return instance;
	}

	/**
	 * For tests only, nothing in the app calls it: the status every later order answers with
	 * (ORDER_OK to answer paid, ORDER_NOT_PAID again to answer unpaid).
	 */
	public static void setOrderStatusForTest(int status) {
		orderStatus = status;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	/**
	 * Reports INIT_OK to the listener once setAppInfo has given both an app id and key, and
	 * INIT_NO_APPINFO otherwise.
	 */
	public void init(Context context, OnPurchaseListener listener) {
		initialized = appId != null && appKey != null;
		listener.onInitFinish(initialized ? INIT_OK : INIT_NO_APPINFO);
	}

	/**
	 * Answers through onBillingFinish from a thread of its own, as the SDK does once its
	 * exchange with the billing server ends: ORDER_NOT_INIT before a successful init, otherwise
	 * the order status (unpaid unless a test set it).
	 */
	public void order(Context context, String paycode, int count, String tradeId, boolean needQuery,
			final OnPurchaseListener listener) {
		final int status = initialized ? orderStatus : ORDER_NOT_INIT;
		final HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", paycode);
		new Thread() {
			public void run() {
				listener.onBillingFinish(status, result);
			}
		}.start();
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case ORDER_OK:
			return "订购成功";
		case AUTH_OK:
			return "鉴权成功，该商品已购买";
		case WEAK_ORDER_OK:
			return "订购成功（弱联网）";
		case INIT_NO_APPINFO:
			return "初始化失败：缺少APPID或APPKEY";
		case ORDER_NOT_INIT:
			return "订购失败：未初始化";
		case ORDER_NOT_PAID:
			return "订购失败：未付费";
		default:
			return "未知状态码：" + code;
		}
	}
}
