package com.didi.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch that tells its listener each time the user turns it (a tap); a state set by
 * code (setChecked) is not reported.
 */
public class SwitchBar extends Switch {

    public interface OnChangedListener {
        void OnChanged(SwitchBar switchView, boolean isCheck);
    }

    private OnChangedListener mListener;

    public SwitchBar(Context context) {
        this(context, null);
    }

    public SwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getChecked() {
        return isChecked();
    }

    public void setOnChangedListener(final OnChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void toggle() {
        super.toggle();
        if (mListener != null) {
            mListener.OnChanged(this, isChecked());
        }
    }
}
