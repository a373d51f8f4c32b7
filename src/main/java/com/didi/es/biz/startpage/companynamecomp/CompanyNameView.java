/*
 * Shows the start-page company name as a text view. setCompanyName applies the text and color and
 * makes a click on the view call DebugShortcuts.toggleLog, while playAnimation runs a translate
 * animation loaded from resources. The view keeps no state beyond what TextView itself holds.
 */
package com.didi.es.biz.startpage.companynamecomp;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.didi.es.biz.common.startpage.companynamecomp.CompanyNameContract;
import com.didi.es.fw.devtools.DebugShortcuts;
import com.didi.es.psngr.R;

/**
 * Start-page text view for the company name; it becomes clickable only once setCompanyName has
 * run.
 */
public class CompanyNameView extends TextView implements CompanyNameContract.CompanyNameContractView {

    public CompanyNameView(Context context) {
        super(context);
    }

    public CompanyNameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CompanyNameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CompanyNameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void setCompanyName(String text, int color) {
        setText(text);
        setTextColor(color);
        // setOnClickListener replaces any earlier listener, so repeated calls still leave one
        // toggle per click.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugShortcuts.toggleLog();
            }
        });
    }

    @Override
    public void playAnimation() {
        // The animation is loaded anew on each call, so calling playAnimation again replays it on
        // this view.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.translate_esa_a_start_activity_companyname_tv);
        startAnimation(animation);
    }
}
