/*
 * Supplies the scan button's two header icons, a black and a white drawable, to TopButtonViewComp,
 * and lets the header put the white one back through refresh; the three constructors only pass
 * their arguments to the parent view.
 */
package com.didi.es.biz.common.home.v3.home.mainPage;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.es.biz.main.comp.a.main.TopButtonViewComp;
import com.didi.es.psngr.es.biz.common.R;

/**
 * The home header's scan button.
 */
public class ScanQRTopButtonViewComp extends TopButtonViewComp {

    public ScanQRTopButtonViewComp(Context context) {
        super(context);
    }

    public ScanQRTopButtonViewComp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScanQRTopButtonViewComp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Left empty, so this button creates no views of its own here.
     */
    @Override
    public void initViews() {
    }

    @Override
    public int getBlackBg() {
        return R.drawable.home_nav_scan_black;
    }

    @Override
    public int getWhiteBg() {
        return R.drawable.home_nav_scan_white;
    }

    /** Back to the icon of the header without a skin. */
    public void refresh() {
        setBackgroundResId(getWhiteBg());
    }
}
