/*
 * Computes the request signature. The parameter names plus an extra "key" entry are sorted, joined
 * as name=value pairs with &, hashed with SHA-1 and written as lowercase hex.
 * SignedRequest.prepare() calls sign after it adds the timestamp, so only parameters present at
 * that moment are covered.
 */
package com.didi.es.psngr.esbase.push.out.http;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class SignUtil {
    public static final String PREFIX_IGNORE = "";
    public static final String RESERVED_B = "";
    public static final String RESERVED_C = "";
    private static final String KEY_NAME = "key";

    /**
     * 计算数字签名
     *
     * @param params 请求参数
     * @param salt   key
     * @return 数字签名
     * @see SignedRequest#prepare()
     */

    public static String sign(HashMap<String, Object> params, String salt) {
        Set<String> keySet = params.keySet();
        List<String> keyList = new ArrayList<>(keySet);
        // The salt enters the string only through this added name, so it affects the signature
        // without being placed in params; if params already hold "key", that name appears twice
        // and both copies take the salt.
        keyList.add(KEY_NAME);
        Object[] keyArr = keyList.toArray();
        // Sorting Object[] uses the strings' natural, case-sensitive order ("Z" before "a"), which
        // makes the result independent of HashMap order.
        Arrays.sort(keyArr);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keyArr.length; i++) {
            if (null != keyArr[i]) {

                String tempStr = (String) keyArr[i];
                //过滤不参与服务端校验的参数 (前缀为空时不过滤: 每个键都以空串开头)
                if (PREFIX_IGNORE.isEmpty() || !tempStr.startsWith(PREFIX_IGNORE)) {
                    builder.append(tempStr).append("=");
                    if (tempStr.equals(KEY_NAME)) {
                        builder.append(salt);
                    } else {
                        // Values go through StringBuilder.append, so a Long timestamp appears in
                        // decimal and a null as "null"; for params {timestamp=5} and salt s the
                        // string is key=s&timestamp=5& before the last character is replaced.
                        builder.append(params.get(tempStr));
                    }
                    builder.append("&");
                }
            }
        }
        // The added key entry means the builder always holds at least one pair here, so the
        // character being replaced is the trailing &.
        builder.replace(builder.length() - 1, builder.length(), RESERVED_B);
        try {
            return sha1(builder.toString());
        } catch (NoSuchAlgorithmException e) {
            // Without a SHA-1 provider the sign is an empty string, which putParam then discards.
            return "";
        }
    }

    /**
     * sha1算法
     *
     * @param text 要转换的字串
     */
    private static String sha1(String text) throws NoSuchAlgorithmException {
        if (text == null || 0 == text.length()) {
            return RESERVED_C;
        }
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        md.update(text.getBytes());
        return toHex(md.digest());
    }

    /**
     * 转换为hex
     */
    private static String toHex(byte[] bytes) {
        String result = RESERVED_C;
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps the signed byte to 0–255, and single-digit results get a
            // leading 0, so 0x0a becomes "0a" and the 20-byte digest yields 40 characters.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                result += "0" + hex;
            } else {
                result += hex;
            }
        }
        return result;
    }
}
