// Stand-in for the framework library's ConfigParser: a plug-in's configuration string as KEY=VALUE
// pairs separated by ';', e.g. "APPID=300000;APPKEY=ABC;ORDERS=1".
package com.app.lib.config;

import java.util.HashMap;
import java.util.Map;

public class ConfigParser {
	private final Map<String, String> values = new HashMap<String, String>();

	/**
	 * Each pair is split at its first '=', so a value may itself hold '='; a part without '=' is
	 * skipped.
	 */
	public ConfigParser(String config) {
		for (String pair : config.split(";")) {
			int i = pair.indexOf('=');
			if (i > 0)
				values.put(pair.substring(0, i), pair.substring(i + 1));
		}
	}

	/**
	 * The value of key, or null when the configuration does not hold it.
	 */
	public String get(String key) {
		return values.get(key);
	}
}
