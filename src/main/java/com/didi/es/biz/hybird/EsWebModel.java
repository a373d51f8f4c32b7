/*
 * Carries the settings for opening a web page screen: the URL, titles, custom parameters, and
 * boolean and int options such as showCloseView, canGoBack and animType. Each setting has a
 * default in its field initializer. The class implements Serializable so an instance can be passed
 * whole, and toString prints every field for logging.
 */
package com.didi.es.biz.hybird;

import com.didi.hotpatch.Hack;

import java.io.Serializable;

public class EsWebModel implements Serializable {

    /**
     * A fixed serialVersionUID stops Java serialization from computing one from the class shape,
     * so streams stay readable after compatible changes such as an added field.
     */
    private static final long serialVersionUID = 0L;
    public String url;

    public String title;
    public String rightTitle;

    /**
     * The default of -1 cannot match a generated Android resource id, since those are positive.
     */
    public int rightDrawableRes = -1;

    public boolean canChangeTitle = true;
    /**
     * 拼接参数
     */
    public String customParams;

    public boolean showCloseView = false;

    public boolean canGoBack = true;

    @Deprecated
    public boolean showLoading = true;

    public boolean showRefresh = false;

    public boolean isFinalUrl = false;
    public  boolean isFinalScheme = false;

    public int animType = 0;

    public String tag = "";

    @Override
    public String toString() {
        return "EsWebModel{" +
                "url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", rightTitle='" + rightTitle + '\'' +
                ", rightDrawableRes=" + rightDrawableRes +
                ", canChangeTitle=" + canChangeTitle +
                ", customParams='" + customParams + '\'' +
                ", showCloseView=" + showCloseView +
                ", canGoBack=" + canGoBack +
                ", showLoading=" + showLoading +
                ", showRefresh=" + showRefresh +
                ", isFinalUrl=" + isFinalUrl +
                ", isFinalScheme=" + isFinalScheme +
                ", animType=" + animType +
                ", tag=" + tag +
                '}';
    }

    public EsWebModel() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }
}
