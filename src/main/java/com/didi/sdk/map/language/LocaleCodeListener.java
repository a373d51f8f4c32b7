package com.didi.sdk.map.language;

/**
 * 给出当前语言代码，如 "zh-CN"。
 */
public interface LocaleCodeListener {
    String getLocaleCode();
}
