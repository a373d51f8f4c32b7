/*
 * Shows the greeting as a TextView that fulfils the greeting view contract. It records the color
 * it last applied so that getSpecialTextColor can return it, and it plays a translate animation
 * loaded from resources.
 */
package com.didi.es.biz.common.startpage.hellocomp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.didi.es.biz.common.startpage.backgroundcomp.StartActivityBackgroundView;
import com.didi.es.fw.devtools.DebugShortcuts;

public class HelloView extends TextView implements HelloContract.HelloContractView {

    /**
     * Starts as the current time slot's color, so getSpecialTextColor returns that color even
     * before setHelloText is called.
     */
    private int textColor = StartActivityBackgroundView.DefaultTime.getCurTime().getTxtColor();

    public HelloView(Context context) {
        super(context);
    }

    public HelloView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HelloView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HelloView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void setHelloText(String text, int color) {
        setText(text);
        setTextColor(color);
        // Kept in step with the applied color; getSpecialTextColor reads this field instead of the
        // TextView's color state.
        textColor = color;
        // Each call replaces the previous listener, and a tap opens the debug panel.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugShortcuts.openDebugPanel();
            }
        });
    }

    @Override
    public void playAnimation() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), com.didi.es.psngr.es.biz.common.R.anim.translate_esa_a_start_activity_hello_tv));
    }

    @Override
    public int getSpecialTextColor() {
        return textColor;
    }

    @Override
    public View getView() {
        return this;
    }
}
