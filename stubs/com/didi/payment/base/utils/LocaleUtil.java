// Stand-in for com.didi.payment.base.utils.LocaleUtil, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers. It sorts a language tag into the payment pages' three language groups.
package com.didi.payment.base.utils;

public final class LocaleUtil {

    private LocaleUtil() {
    }

    /** Simplified Chinese. */
    public static boolean matchesFirstLangGroup(String lang) {
        return lang != null && (lang.equalsIgnoreCase("zh-CN") || lang.equalsIgnoreCase("zh"));
    }

    /** English. */
    public static boolean matchesSecondLangGroup(String lang) {
        return lang != null && lang.toLowerCase().startsWith("en");
    }

    /** Traditional Chinese. */
    public static boolean matchesThirdLangGroup(String lang) {
        return lang != null && (lang.equalsIgnoreCase("zh-HK") || lang.equalsIgnoreCase("zh-TW"));
    }
}
