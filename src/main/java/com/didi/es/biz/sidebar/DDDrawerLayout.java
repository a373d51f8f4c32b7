/*
 * Extends the support DrawerLayout to track whether a drawer is mid-slide or open, and forwards
 * open and close events to one optional listener set through setDrawerLayoutListener. The internal
 * DrawerListener is installed in the constructor, so a later call to setDrawerListener replaces
 * this tracking.
 */
package com.didi.es.biz.sidebar;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;

public class DDDrawerLayout extends DrawerLayout {

    /**
     * This is true whenever the last slide offset was non-zero, for example 0.4 while dragging,
     * and false once the offset returns to 0.
     */
    private boolean sliding = false;
    private boolean opened = false;
    /**
     * Only one listener is held, and it may be null, so each callback checks it before calling.
     */
    private DrawerOpenCloseListener drawerListener;

    public DDDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDrawerListener(new DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                sliding = slideOffset == 0.0f ? false : true;
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                opened = true;
                if(DDDrawerLayout.this.drawerListener != null){
                    DDDrawerLayout.this.drawerListener.onOpened(drawerView);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                opened = false;
                if(DDDrawerLayout.this.drawerListener != null){
                    DDDrawerLayout.this.drawerListener.onClosed(drawerView);
                }
            }
        });
    }

    public void setDrawerLayoutListener(DrawerOpenCloseListener drawerOpenCloseListener){
        this.drawerListener = drawerOpenCloseListener;
    }

    /**
     * Both callbacks get the drawer view from DrawerLayout, after the opened flag has already been
     * updated.
     */
    public interface DrawerOpenCloseListener{
        void onOpened(View drawerView);
        void onClosed(View drawerView);
    }
}
