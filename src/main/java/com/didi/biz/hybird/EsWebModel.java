/*
 * Holds the serializable launch settings for the hybrid web screen, passed whole under the
 * "data_model" intent extra; any field the sender leaves unset keeps its default here.
 */
package com.didi.biz.hybird;

import java.io.Serializable;

/**
 * 提供启动H5的Activity的参数模型
 */
public class EsWebModel implements Serializable {
    private static final long serialVersionUID = 0l;
    public String url;
    public String title;
    public String rightTitle;
    public int rightDrawableRes = -1;
    public boolean canChangeTitle = true;
    /**
     * Appended after the common parameters, with or without a leading "&".
     */
    public String customParams;
    public boolean showCloseView = true;
    /**
     * When false, back always closes the screen instead of going back through page history.
     */
    public boolean canGoBack = true;
    public boolean showLoading = true;
    public boolean showRefresh = false;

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
            '}';
    }
}
