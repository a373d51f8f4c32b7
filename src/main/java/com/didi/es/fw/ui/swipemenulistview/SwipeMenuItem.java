/*
 * Holds the look of one swipe-menu button as plain settable values, which SwipeMenuListView reads
 * each time it builds an open row's buttons.
 */
package com.didi.es.fw.ui.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: its background, width (px), title, title size (sp) and colour.
 */
public class SwipeMenuItem {

    private Drawable background;
    /**
     * Zero or less makes SwipeMenuListView wrap the button to its title instead of using pixels.
     */
    private int width;
    private String title;
    /**
     * Used unless setTitleSize is called, so an item with no size set shows 14 sp text.
     */
    private int titleSize = 14;
    /**
     * Defaults to 0, which as a colour int is fully transparent.
     */
    private int titleColor;

    public SwipeMenuItem(Context context) {
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
