// Stand-in for the briviro framework's PreferenceStore: numbered SharedPreferences files of the app.
package org.briviro.core;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
	private final SharedPreferences preferences;

	private PreferenceStore(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	/**
	 * Store number index, the preferences file "briviro_<index>".
	 */
	public static PreferenceStore get(int index) {
		return new PreferenceStore(AppManager.getActivity().getSharedPreferences("briviro_" + index,
				Context.MODE_PRIVATE));
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public SharedPreferences.Editor getEditor() {
		return preferences.edit();
	}
}
