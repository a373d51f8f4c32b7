/*
 * Serializable card data. Each piece of text is a ContentAndColor, and an int flag decides whether
 * the card shows.
 */
package com.sdk.poibase.model.poi;

import com.sdk.poibase.model.ContentAndColor;

import java.io.Serializable;

/**
 * 上车点附近有禁停区时的提示卡片：图片、标题、内容和离开按钮的文字。
 */
public class PickUpShiftBoxInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 1 表示展示卡片
     */
    public int isShowDeparureCard;
    public String imgUrl;
    public ContentAndColor title;
    public ContentAndColor content;
    public ContentAndColor cancleButton;
}
