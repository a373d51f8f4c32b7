/*
 * Holds one panel entry, a View plus a visibility flag; setVisible calls the onShow hook only on a
 * false-to-true change, before the flag is updated.
 */
package com.didi.es.fw.esXPanel;

import android.view.View;

/**
 * 嵌套单元数据元素
 */
public class XPanelItem {

    protected boolean visible = false;
    private View view;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean newVisible) {
        if (visible != newVisible) {
            if (newVisible) {
                onShow();
            }
        }
        visible = newVisible;
    }

    public void setView(View v) {
        view = v;
    }

    public View getView() {
        return view;
    }

    /**
     * Empty hook for subclasses; runs while visible is still false.
     */
    public void onShow() {
    }
}
