// Stand-in for com.didi.sdk.map.language.LocaleCodeListener, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.map.language;

/**
 * 给出当前语言代码，如 "zh-CN"。
 */
public interface LocaleCodeListener {
    String getLocaleCode();
}
