package com.didi.es.fw.ui.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch whose state can be set without the animation, or without telling its
 * checked-change listener (to restore the state after a failed request).
 */
public class SwitchButton extends Switch {

    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /** Checks or unchecks, moving the thumb at once unless animate. */
    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
        if (!animate) {
            jumpDrawablesToCurrentState();
        }
    }

    /** Checks or unchecks at once; the listener hears it only if notify. */
    public void updateChecked(boolean checked, boolean notify) {
        if (!notify) {
            super.setOnCheckedChangeListener(null);
        }
        setChecked(checked, false);
        if (!notify) {
            super.setOnCheckedChangeListener(listener);
        }
    }
}
