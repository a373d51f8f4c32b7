/*
 * Holds the look of one swipe-menu button: a background colour resource, a width, a title, a title
 * size and a title colour. SwipeMenuListView reads these when it builds the button.
 */
package com.didi.biz.ui.widget.xswipemenu;

import android.content.Context;

/**
 * One button of a row's swipe menu: its background colour (a colour resource), width in pixels,
 * title, title size in sp and title colour.
 */
public class SwipeMenuItem {

    private final Context context;
    /**
     * 0 means no background is set on the button.
     */
    private int background;
    /**
     * A width of 0 or less makes the button wrap its title.
     */
    private int width;
    private String title;
    /**
     * In sp, as SwipeMenuListView applies it.
     */
    private int titleSize = 15;
    /**
     * Opaque white in ARGB.
     */
    private int titleColor = 0xffffffff;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(int colorResId) {
        this.background = colorResId;
    }

    public int getBackground() {
        return background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Looked up at once through the context given at construction; only the resulting string is
     * kept.
     */
    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }
}
