/*
 * Adapts the erasable text field's clear-click callback to the simpler ClearListener used by the
 * select page.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.address.widget.EditTextErasable;

/**
 * 选点页的输入框：带清除按钮的 EditTextErasable，清除时通知 ClearListener。
 */
public class PoiSelectEditTextErasable extends EditTextErasable {

    public interface ClearListener {
        void onClear();
    }

    public PoiSelectEditTextErasable(Context context) {
        super(context);
    }

    public PoiSelectEditTextErasable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PoiSelectEditTextErasable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setClearListener(final ClearListener listener) {
        // The argument has type ClearClickListener, so this calls the inherited overload rather
        // than recursing, and a null listener is passed on as null. A caller passing a bare null
        // literal must cast it, because both overloads accept null.
        setClearListener(listener == null ? null : new ClearClickListener() {
            @Override
            public void onClearClick() {
                listener.onClear();
            }
        });
    }
}
