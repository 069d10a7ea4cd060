/*
 * Read-only lookups over the loaded properties, used for every SDK setting.
 */
package com.ck.sdk;

import java.util.Properties;

/**
 * assets/ck_config.properties中的配置
 */
public class SDKParams {

	private final Properties props;

	public SDKParams(Properties props) {
		this.props = props;
	}

	public String getString(String key) {
		// Null for a missing key.
		return props.getProperty(key);
	}

	/**
	 * 0 when the key is missing or not a number.
	 */
	public int getInt(String key) {
		try {
			// The "" default makes a missing key fail parsing and return 0; trim lets a value with
			// trailing spaces such as "100 " still parse as 100.
			return Integer.parseInt(props.getProperty(key, "").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
