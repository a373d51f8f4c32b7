package com.didi.es.esXPanel;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Transparent wrapper for card 0 at adapter position 0, so touches on its empty area can be told
 * apart.
 */
public class XPanelFirstPageContainer extends RelativeLayout {

    public XPanelFirstPageContainer(Context context) {
        super(context);
        initView(context);
    }

    public XPanelFirstPageContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XPanelFirstPageContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public XPanelFirstPageContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context mContext) {
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * True when (x, y) is inside this container's hit rect but outside child 0's hit rect. It
     * needs a child; with none, child is null and this throws. (x, y) and both rects are in the
     * parent's (the list's) coordinates: the child's hit rect is moved by this container's origin.
     */
    public boolean isOutsideChild(int x, int y) {
        Rect rect = new Rect();
        this.getHitRect(rect);

        View child = this.getChildAt(0);
        Rect childRect = new Rect();
        child.getHitRect(childRect);
        childRect.offset(rect.left, rect.top);

        return rect.contains(x, y) && !childRect.contains(x, y);
    }
}
