/*
 * Shared constants for the charset name, the avatar radius and the driver product id. The first
 * two are mutable statics.
 */
package com.didi.sdk.util.config;

import com.didi.hotpatch.Hack;

public class Configuration {


	public static String CHARSET_ENCODING = "UTF-8";

	public static int AVATAR_RADIUS = 5;

	/**
	 * 司机端产品id
	 */
	public static final int PRODUCT_ID_DRIVE = 261;

	public Configuration() {
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable ignored) {}
		}
	}
}
