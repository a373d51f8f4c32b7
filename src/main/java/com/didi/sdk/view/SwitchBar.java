package com.didi.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * An on/off switch that tells its listener each time the user turns it.
 */
public class SwitchBar extends Switch {

    public interface OnChangedListener {
        void OnChanged(SwitchBar switchView, boolean isCheck);
    }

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
        setOnCheckedChangeListener(listener == null ? null : new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.OnChanged(SwitchBar.this, isChecked);
            }
        });
    }
}
