/*
 * Displays the start-page greeting as a text view and remembers the color it was last given.
 * specialTextColor starts from StartActivityBackgroundView.DefaultTime.getCurTime() when the view
 * is built. setHelloText overwrites that color and makes a click on the view call
 * DebugShortcuts.openDebugPanel, and getSpecialTextColor returns the stored value. playAnimation
 * runs a translate animation loaded from resources.
 */
package com.didi.es.biz.startpage.hellocomp;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.didi.es.biz.common.startpage.backgroundcomp.StartActivityBackgroundView;
import com.didi.es.biz.common.startpage.hellocomp.HelloContract;
import com.didi.es.fw.devtools.DebugShortcuts;
import com.didi.es.psngr.R;

public class HelloView extends TextView implements HelloContract.HelloContractView {
    /**
     * Set during field initialization, so until setHelloText runs, getSpecialTextColor returns
     * this time-based default rather than whatever text color the layout applied.
     */
    private int specialTextColor = StartActivityBackgroundView.DefaultTime.getCurTime().getTxtColor();

    public HelloView(Context context) {
        super(context);
    }

    public HelloView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HelloView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public HelloView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public View getView() {
        return HelloView.this;
    }

    @Override
    public void setHelloText(String text, int color) {
        setText(text);
        setTextColor(color);
        // Kept in step with setTextColor so getSpecialTextColor reports the color last applied
        // here.
        specialTextColor = color;
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugShortcuts.openDebugPanel();
            }
        });
    }

    @Override
    public void playAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.translate_esa_a_start_activity_hello_tv);
        startAnimation(animation);
    }

    @Override
    public int getSpecialTextColor() {
        return specialTextColor;
    }

}
