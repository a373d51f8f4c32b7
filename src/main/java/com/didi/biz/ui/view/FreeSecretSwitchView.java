/*
 * A row that inflates its own layout with a title and a switch button. Callers choose the title
 * from a channel code, set the checked state from an integer flag and listen for changes. The
 * listener is attached straight to the switch, so every checked change reaches it.
 */
package com.didi.biz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.fw.ui.switchbutton.SwitchButton;
import com.didi.es.psngr.R;

public class FreeSecretSwitchView extends RelativeLayout {

    private SwitchButton switchButton;
    private TextView titleView;

    public FreeSecretSwitchView(Context context) {
        this(context, null);
    }

    public FreeSecretSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the title and switch views are always looked up
     * after the layout is inflated.
     */
    public FreeSecretSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.freesecretswitch, this);
        titleView = (TextView) findViewById(R.id.title);
        switchButton = (SwitchButton) findViewById(R.id.swbutton);
    }

    public void setSwitchListener(CompoundButton.OnCheckedChangeListener listener){
        switchButton.setOnCheckedChangeListener(listener);
    }

    /**
     * Channel 133 and channel 134 each select their own title string. Any other value leaves the
     * current title unchanged.
     */
    public void setSwitchTitle(int channel){
        if (channel == 133) {
            titleView.setText(R.string.free_secret_wx);
        } else if (channel == 134) {
            titleView.setText(R.string.free_secret_ali);
        }
    }

    /**
     * Only exactly 1 checks the switch; 0, 2 or a negative value all uncheck it.
     */
    public void setSwitchButton(int on){
        switchButton.setChecked(on==1,false);
    }
}
