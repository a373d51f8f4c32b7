/*
 * Splits a URL's query string into a key-to-value map, without any URL decoding.
 */
package com.didi.sdk.util;

import com.didi.hotpatch.Hack;

import java.util.HashMap;
import java.util.Map;

public class ParseUrlParamUtil {

	public ParseUrlParamUtil() {
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable ignored) {}
		}
	}
	
	private static String truncateUrlPage(String strURL) {
		if (TextUtil.isEmpty(strURL))
			return null;
		// Only the text between the first and second ? is kept: "a?b=1?c=2" yields "b=1".
		String parts[] = strURL.trim().split("[?]");
		if (parts.length > 1 && parts[1] != null) {
			return parts[1];
		} else {
			return null;
		}
	}
	
	public static Map<String, String> getParams(String url) {
		
		Map<String, String> params = new HashMap<>();
		
		String paramStr = truncateUrlPage(url);
		
		if (paramStr == null)
			return params;
		
		String[] pairs = paramStr.split("[&]");
		for(String pair : pairs) {
			// Pairs with no = or an empty value are skipped, and text after a second = is dropped,
			// so "c=2=3" gives c=2. A repeated key keeps its last value.
			String[] temp = pair.split("[=]");
			if (temp.length > 1) {
				params.put(temp[0], temp[1]);
			}
		}
		
		return params;
	}
	
}
