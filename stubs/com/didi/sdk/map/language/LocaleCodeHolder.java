// Stand-in for com.didi.sdk.map.language.LocaleCodeHolder, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.map.language;

import java.util.Locale;

/**
 * 地图、地址请求使用的语言。应用启动时设置来源；没有设置时取系统语言。
 */
public final class LocaleCodeHolder {

    private static final LocaleCodeHolder INSTANCE = new LocaleCodeHolder();

    private volatile LocaleCodeListener listener;

    private LocaleCodeHolder() {
    }

    public static LocaleCodeHolder getInstance() {
        return INSTANCE;
    }

    public void setCurrentLang(LocaleCodeListener listener) {
        this.listener = listener;
    }

    /**
     * 语言代码，如 "zh-CN"
     */
    public String getCurrentLang() {
        LocaleCodeListener current = listener;
        String code = current == null ? null : current.getLocaleCode();
        if (code == null || code.length() == 0) {
            code = Locale.getDefault().toLanguageTag();
        }
        return code;
    }
}
