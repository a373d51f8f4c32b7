/*
 * Hooks its own DrawerListener in the constructor to record whether the drawer is open or moving,
 * and passes opened and closed events to an optional DrawerLayoutListener. setDrawerListener
 * replaces the listener, so a later call to it on this layout would remove this tracking.
 */
package com.didi.biz.menu;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawer layout that tracks the drawer state and forwards open/close events.
 */
public class DDDrawerLayout extends DrawerLayout {

    /**
     * True while a slide event reports a non-zero offset; it becomes false only when a slide event
     * reports exactly 0.
     */
    private boolean isDrawerMoving;

    private boolean isDrawerOpen;

    private DrawerLayoutListener drawerListener;

    public DDDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Installed during construction, so tracking starts before any drawer event can arrive.
        this.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                DDDrawerLayout.this.isDrawerMoving = (slideOffset != 0);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                DDDrawerLayout.this.isDrawerOpen = true;

                // The outside listener is optional and may never be set, so events are forwarded
                // only when one exists.
                if (drawerListener != null) {
                    drawerListener.onDrawerOpened(drawerView);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                DDDrawerLayout.this.isDrawerOpen = false;

                if (drawerListener != null) {
                    drawerListener.onDrawerClosed(drawerView);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    /**
     * 抽屉打开和关闭事件侦听类
     */
    public interface DrawerLayoutListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    /**
     * Holds one listener; a second call replaces the first, and passing null stops forwarding.
     */
    public void setDrawerLayoutListener(DrawerLayoutListener l) {
        this.drawerListener = l;
    }

}
