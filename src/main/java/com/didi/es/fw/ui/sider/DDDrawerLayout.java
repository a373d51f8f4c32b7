/*
 * DrawerLayout that relays opened and closed events to one DrawerStateListener through a single
 * SimpleDrawerListener added in the constructor. Only the constructor with attributes exists, the
 * one layout inflation calls.
 */
package com.didi.es.fw.ui.sider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * 侧边抽屉, 打开和关闭时通知监听者
 */
public class DDDrawerLayout extends DrawerLayout {

    private DrawerStateListener stateListener;

    public DDDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field is read at event time, so the listener may be set any time; a null one drops
        // events and a new one replaces the old.
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                if (stateListener != null) {
                    stateListener.onDrawerOpened(drawerView);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (stateListener != null) {
                    stateListener.onDrawerClosed(drawerView);
                }
            }
        });
    }

    public void setDrawerLayoutListener(DrawerStateListener listener) {
        this.stateListener = listener;
    }

    public interface DrawerStateListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }
}
