// Stand-in for Umeng analytics' MobclickAgent: it sends nothing, it logs each call it is given.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onEvent(Context context, String event, Map<String, String> values) {
		Log.i(TAG, "onEvent " + event + " " + values);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getPackageName());
	}
}
