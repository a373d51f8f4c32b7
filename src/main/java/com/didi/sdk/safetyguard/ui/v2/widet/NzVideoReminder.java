/*
 * Compound view holding a single text line. The one- and two-argument constructors chain to the
 * three-argument one, which inflates the layout once and finds the text view; setContent then
 * replaces that view's text.
 */
package com.didi.sdk.safetyguard.ui.v2.widet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.safetyguard.R;

public class NzVideoReminder extends LinearLayout {

    private TextView mTextView;

    public NzVideoReminder(Context context) {
        this(context, null);
    }

    public NzVideoReminder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NzVideoReminder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){

        // Inflated without a parent, then added as the only child of this LinearLayout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.nz_driver_card, null);
        addView(rootView);

        mTextView = (TextView)rootView.findViewById(R.id.video_audio_txt);
    }


    public void setContent(String text){
        mTextView.setText(text);
    }
}
