/*
 * Holds the look of one bottom-bar item as plain values: a source image, a background colour and
 * drawable, a text colour and text. Each constructor fills only its own subset, and setters
 * overwrite single fields with no checks.
 */
package com.didi.beatles.im.views.bottombar;

/**
 * IM底部栏条目的背景、 图片等元素包装类
 */

public class IMSkinElement {
    private int mSrcDrawable;

    private int mBgColor;

    private int mBgDrawable;

    private int mTextColor;
    private String mText;

    /**
     * 构造函数
     */
    public IMSkinElement(int drawable) {
        // Only the source image is set, so the other ints stay 0 and the text stays null.
        mSrcDrawable = drawable;
    }

    /**
     * 构造函数
     */
    public IMSkinElement(String text) {
        // Text-only form, so every int field keeps its default of 0.
        mText = text;
    }

    /**
     * 构造函数
     */
    public IMSkinElement(int bgColor, int bgDrawable, int textColor, String text) {
        // All fields but the source image are set, so the source image stays 0.
        mBgColor = bgColor;
        mBgDrawable = bgDrawable;
        mTextColor = textColor;
        mText = text;
    }

    public int getSrcDrawable() {
        return mSrcDrawable;
    }

    public void setSrcDrawable(int srcDrawable) {
        mSrcDrawable = srcDrawable;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
    }

    public int getBgDrawable() {
        return mBgDrawable;
    }

    public void setBgDrawable(int bgDrawable) {
        mBgDrawable = bgDrawable;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }
}
