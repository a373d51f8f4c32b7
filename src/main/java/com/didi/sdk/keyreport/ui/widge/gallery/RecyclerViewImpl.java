/*
 * A RecyclerView that stops intercepting touches when its adapter reports exactly one item, so
 * that single page's child gets every gesture. With any other count, or no adapter, it uses the
 * default behavior. In Gallery, one picture turns cycling off and gives that count of one.
 */
package com.didi.sdk.keyreport.ui.widge.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewImpl extends RecyclerView {

    public RecyclerViewImpl(Context context) {
        super(context);
    }

    public RecyclerViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean intercept;
        Adapter adapter = getAdapter();
        // A single page never needs to take the touch away from its child
        if (adapter != null && adapter.getItemCount() == 1) {
            intercept = false;
        } else {
            intercept = super.onInterceptTouchEvent(e);
        }
        return intercept;
    }
}
