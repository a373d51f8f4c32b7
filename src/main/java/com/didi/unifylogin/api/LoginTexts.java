/*
 * Stores the texts, icon id and URLs that LoginDelegate's default getters return, as static fields
 * shared by the whole process, where the last setter call wins. Strings start null and the icon id
 * starts at 0. The text getters and setHintText are package-private, so only code in this package
 * can use them, while the URL getters and getIconResId are public.
 */
package com.didi.unifylogin.api;

public class LoginTexts {
    private static String linkText;
    private static String bizName;
    private static String mainTitle;
    private static String subTitle;
    private static String buttonText;
    /**
     * Defaults to 0 until setIconResId is called, and LoginDelegate.getIconResId passes that 0
     * through unchanged.
     */
    private static int iconResId;
    private static String hintText;
    private static String logoUrl;
    private static String helpUrl;
    private static String privacyUrl;
    private static String agreementUrl;

    static String getHintText() {
        return hintText;
    }

    /**
     * Package-private, unlike the other setters, so code outside com.didi.unifylogin.api cannot
     * set the hint text.
     */
    static void setHintText(String text) {
        hintText = text;
    }

    public static void setIconResId(int resId) {
        iconResId = resId;
    }

    static String getLinkText() {
        return linkText;
    }

    public static void setLinkText(String text) {
        linkText = text;
    }

    static String getBizName() {
        return bizName;
    }

    public static void setBizName(String bizName) {
        LoginTexts.bizName = bizName;
    }

    static String getMainTitle() {
        return mainTitle;
    }

    public static void setMainTitle(String title) {
        mainTitle = title;
    }

    static String getSubTitle() {
        return subTitle;
    }

    public static void setSubTitle(String title) {
        subTitle = title;
    }

    static String getButtonText() {
        return buttonText;
    }

    public static void setButtonText(String text) {
        buttonText = text;
    }

    public static int getIconResId() {
        return iconResId;
    }

    public static void setLogoUrl(String logoUrl) {
        LoginTexts.logoUrl = logoUrl;
    }

    public static String getLogoUrl() {
        return logoUrl;
    }

    public static void setHelpUrl(String helpUrl) {
        LoginTexts.helpUrl = helpUrl;
    }

    public static String getHelpUrl() {
        return helpUrl;
    }

    public static void setPrivacyUrl(String privacyUrl) {
        LoginTexts.privacyUrl = privacyUrl;
    }

    public static String getPrivacyUrl() {
        return privacyUrl;
    }

    public static void setAgreementUrl(String agreementUrl) {
        LoginTexts.agreementUrl = agreementUrl;
    }

    public static String getAgreementUrl() {
        return agreementUrl;
    }

}
