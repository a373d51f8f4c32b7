/*
 * Serializable holder of public, mutable settings for showing a web page: title, URL, share texts,
 * display and navigation flags, custom request parameters and the activity class name to open.
 * CommonWebViewEx reads isSupportCache from it to choose its cache mode.
 */
package com.didi.biz.web.models;

import com.didi.biz.web.activity.WebActivity;

import java.io.Serializable;
import java.util.HashMap;

public class WebViewModel implements Serializable
{
	/**
	 * Fixed so serialized instances are matched by this value and not a computed one; changing it
	 * stops earlier serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 2766023784148272746L;
	
	public static final String MENU_BANNER = "menu_banner" ;   //菜单栏banner定制
	public static final String FOUND = "found"; //发现页定制
	public static final String LOVE_SHARE = "love_share"; //爱心分享页定制
	public static final String MENU_GAME = "menu_game"; //菜单游戏定制
	public static final String FOOTBAR_GAME = "footbar_game"; //底部bar游戏定制
	public static final String SHORTCUT_GAME = "shortcut_game";
	public static final String WAIT = "wait"; //等待页定制

	public String title = "";

	public String source;

	public String url;

	public boolean isLoadLocalData = false;

	public int rightTextResId = -1;

	public int rightDrawableResId = -1;

	public boolean isSupportCache = true;

	public boolean canChangeWebViewTitle = true;

	public boolean showRefresh = false;

	public String share_title;

	public String share_icon_url;

	public String share_content;

	public String share_url;

	public int shareIconLocal = -1;

	public boolean isPostBaseParams = true;

	/**
	 * Another model held inside this one; toString prints it through its own toString, so a chain
	 * of models prints nested.
	 */
	public WebViewModel mWebViewModel;

	public String customparams = "";

	/**
	 * Serialized with the model, so every value put here must itself be Serializable for
	 * serialization to succeed.
	 */
	public HashMap<String, Object> customRequestParams = new HashMap<String, Object>();

	public String redirectClassName = WebActivity.class.getName();

	public String orderId = "";

	public boolean isShowCloseView = true;

	public boolean canGoBack = true;

	public boolean isShowProgressDialog = true;

	public boolean isUrlFinal = false;

	public boolean isFinalScheme = false;

	public int animType;

	@Override
	public String toString() {
		// Prints fields up to isShowCloseView; showRefresh, customRequestParams, orderId,
		// canGoBack, isShowProgressDialog, isUrlFinal, isFinalScheme and animType are left out.
		return "WebViewModel [title=" + title + ", source=" + source
				+ ", url=" + url + ", isLoadLocalData=" + isLoadLocalData
				+ ", rightTextResId=" + rightTextResId + ", rightDrawableResId=" + rightDrawableResId
				+ ", isSupportCache=" + isSupportCache + ", canChangeWebViewTitle=" + canChangeWebViewTitle
				+ ", share_title=" + share_title + ", share_icon_url=" + share_icon_url
				+ ", share_content="+share_content + ", share_url=" + share_url
				+ ", shareIconLocal=" + shareIconLocal + ", isPostBaseParams=" + isPostBaseParams 
				+ ", mWebViewModel=" + mWebViewModel + ", customparams=" + customparams
				+ ", redirectClassName=" + redirectClassName + ", isShowCloseView=" + isShowCloseView
				+ "]";
	}

}
