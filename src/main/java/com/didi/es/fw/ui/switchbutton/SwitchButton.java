package com.didi.es.fw.ui.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch whose state can be set at once without telling its checked-change listener
 * (to show or restore the state the server holds).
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

    /** Checks or unchecks at once; the listener hears it only if notify. */
    public void setChecked(boolean checked, boolean notify) {
        if (!notify) {
            super.setOnCheckedChangeListener(null);
        }
        setChecked(checked);
        jumpDrawablesToCurrentState();
        if (!notify) {
            super.setOnCheckedChangeListener(listener);
        }
    }

    public void updateChecked(boolean checked, boolean notify) {
        setChecked(checked, notify);
    }
}
