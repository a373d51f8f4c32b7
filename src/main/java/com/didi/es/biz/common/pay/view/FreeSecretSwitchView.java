/*
 * A RelativeLayout row with a title and a SwitchButton for the password-free setting, inflated
 * from its own layout by whichever constructor is used. Callers set the title from a channel id,
 * set the checked state from a status value and attach a change listener. The view keeps no state
 * of its own beyond its child views.
 */
package com.didi.es.biz.common.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.fw.ui.switchbutton.SwitchButton;
import com.didi.es.psngr.es.biz.common.R;

/**
 *  免密开关view
 */

public class FreeSecretSwitchView extends RelativeLayout {
    private SwitchButton switchButton;
    private TextView titleView;
    public FreeSecretSwitchView(Context context) {
        this(context,null);
    }
    public FreeSecretSwitchView(Context context,AttributeSet set){
        this(context,set,0);
    }
    public FreeSecretSwitchView(Context context,AttributeSet set,int defstyle){
        super(context,set,defstyle);
        initViews(context);
    }
    private void initViews(Context context){
        View v= LayoutInflater.from(context).inflate(R.layout.freesecretswitch,this);
        titleView= (TextView) v.findViewById(R.id.title);
        switchButton= (SwitchButton) v.findViewById(R.id.swbutton);
    }
    public void setSwitchListener(CompoundButton.OnCheckedChangeListener li){
        switchButton.setOnCheckedChangeListener(li);
    }
    /**
     * Only 133 and 134 select a title; any other id leaves the current title unchanged.
     */
    public void setSwitchTitle(int channelid){
        if(channelid==133){
            titleView.setText(R.string.free_secret);
        }else if(channelid==134){
            titleView.setText(R.string.free_secret_ali);
        }
    }
    public void setSwitchButton(int status){//status 1: checked, without animation
        // Any status other than 1, including 0 or negative values, unchecks the switch.
        switchButton.setChecked(status==1,false);
    }
}
