/*
 * Supplies the texts, URLs, agreement details and image styling the login screens ask for, and
 * subclasses override the methods they need. The base versions of the app name, welcome, footer,
 * notice and agreement getters return null, and styleImage does nothing. The other text, icon and
 * URL getters ignore the Context and return whatever was last stored in LoginTexts. A
 * FragmentMessenger, bound by LoginConfig.getDelegate, lets subclasses read the current phone cell
 * through the final helpers.
 */
package com.didi.unifylogin.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.utils.phone.PhoneUtils;

public class LoginDelegate {

    private FragmentMessenger messenger;

    /**
     * A plain value holder with public mutable fields. The base getAgreementInfo returns null
     * rather than an instance.
     */
    public static class AgreementInfo {
        public String label;
        public String url;
        public String prefix;
        public String suffix;

        public AgreementInfo(String label, String url, String prefix, String suffix) {
            this.label = label;
            this.url = url;
            this.prefix = prefix;
            this.suffix = suffix;
        }
    }

    public String getAppName(Context context) {
        return null;
    }

    public String getWelcomeText(Context context) {
        return null;
    }

    public String getFooterText(Context context) {
        return null;
    }

    public AgreementInfo getAgreementInfo(Context context) { return null; }

    public String getNoticeText(Context context) { return null;}

    /**
     * These getters ignore the context and read LoginTexts' static values. An unset text returns
     * null and an unset icon returns 0, unless a subclass overrides them.
     */
    public String getLinkText(Context context) { return LoginTexts.getLinkText(); }

    public String getBizName(Context context) { return LoginTexts.getBizName(); }

    public String getMainTitle(Context context) { return LoginTexts.getMainTitle(); }

    public String getSubTitle(Context context) { return LoginTexts.getSubTitle(); }

    public String getButtonText(Context context) { return LoginTexts.getButtonText(); }

    public String getHintText(Context context) { return LoginTexts.getHintText(); }

    public int getIconResId(Context context) { return LoginTexts.getIconResId(); }

    public String getLogoUrl(Context context) { return LoginTexts.getLogoUrl();}

    public String getHelpUrl(Context context) { return LoginTexts.getHelpUrl(); }

    public String getPrivacyUrl(Context context) {return LoginTexts.getPrivacyUrl();}

    public String getAgreementUrl(Context context) {return LoginTexts.getAgreementUrl();}

    public void styleImage(Context context, ImageView image, Drawable background) {
        // Do nothing
    }

    /**
     * Final, so subclasses cannot intercept binding. LoginConfig.getDelegate calls it on every
     * request, so the most recent caller's messenger wins.
     */
    public final void bindMessenger(FragmentMessenger messenger) {
        this.messenger = messenger;
    }

    /**
     * Returns null when no messenger has been bound; otherwise it returns the messenger's cell
     * unchanged, which may itself be null.
     */
    protected final String getMessengerCell() {
        if (messenger != null) {
            return messenger.getCell();
        }
        return null;
    }

    /**
     * Returns null with no messenger; otherwise returns the cell as formatted by
     * PhoneUtils.formatCell.
     */
    protected final String getHashedCell() {
        if (messenger != null) {
            return PhoneUtils.formatCell(messenger.getCell());
        }
        return null;
    }
}
