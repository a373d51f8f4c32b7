/*
 * Serializable bean of options for opening a web page: address, title and title-bar buttons,
 * navigation, refresh, final-page handling, URL signing and token use. Fields are public and set
 * directly after the no-arg constructor, with defaults given inline; toString is its only
 * behaviour.
 */
package com.didi.es.fw.fusion;

import java.io.Serializable;

/**
 * 加载web页面封装类bean
 */

public class EsWebModel implements Serializable {

    /**
     * Fixed at 0, so the stream id does not change when fields are added.
     */
    private static final long serialVersionUID = 0L;

    /**
     * 网页地址
     */
    public String url;

    /**
     * 网页标题
     */
    public String title;

    /**
     * 网页右侧按钮文字标题
     */
    public String rightTitle;

    /**
     * 右侧按钮图标
     */
    public int rightDrawableRes = -1;

    /**
     * 是否可以自动设置网页标题
     */
    public boolean canChangeTitle = true;

    /**
     * 加载网页URL后拼接的参数
     */
    public String customParams;

    /**
     * 是否显示关闭标题栏
     */
    public boolean showCloseView = false;

    /**
     * 是否显示标题栏，不显示的情况但不用title和left_view等view
     */
    public boolean isShowTitle = true;

    /**
     * 是否显示标题栏左边返回按钮
     */
    public boolean showBackButton = true;

    /**
     * 是否可以返回上一页
     */
    public boolean canGoBack = true;

    /**
     * 是否显示加载动画，已废弃
     */
    @Deprecated
    public boolean showLoading = true;

    /**
     * 是否显示网页刷新按钮，默认设置为false
     */
    public boolean showRefresh = false;

    /**
     * 是否为最终落地页，如果是最终页则网页将不能跳转子页面
     */
    public boolean isFinalUrl = false;

    /**
     * 是否直接加载scheme，即直接交给webview加载sheme并获取页面内容
     */

    public boolean isFinalScheme = false;

    /**
     * 使用本浏览器加载时，使用的 activity 的 enter 动画和 exit 动画
     */

    public int animType = 0;

    /**
     * Free-form label; defaults to empty rather than null.
     */
    public String tag = "";

    /**
     * 是否直接头部返回按钮
     */
    public boolean showLeftBackView = true;

    /**
     * 是否对url进行签名处理
     */
    public boolean needSignParam = true;

    /**
     *  H5 请求是否需要带上token参数
     */
    public boolean mIsNeedToken = true;

    public EsWebModel() {
    }

    @Override
    public String toString() {
        // Leaves out isShowTitle, showBackButton and mIsNeedToken, so those three never appear in
        // logs.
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
            ", showLeftBackView=" + showLeftBackView +
            ", needSignParam=" + needSignParam +
            '}';
    }

}
