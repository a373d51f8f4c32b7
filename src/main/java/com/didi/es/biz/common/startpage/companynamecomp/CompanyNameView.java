/*
 * Shows the company name as a TextView that fulfils the company-name view contract: it applies
 * text and color, and plays a translate animation loaded from resources.
 */
package com.didi.es.biz.common.startpage.companynamecomp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.didi.es.fw.devtools.DebugShortcuts;

public class CompanyNameView extends TextView implements CompanyNameContract.CompanyNameContractView {
    public CompanyNameView(Context context) {
        super(context);
    }

    public CompanyNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompanyNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CompanyNameView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The presenter is ignored; this view keeps no reference back to it.
     */
    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void setCompanyName(String name, int color) {
        setText(name);
        setTextColor(color);
        // Each call installs a new listener that replaces the previous one, and a tap toggles
        // debug logging.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugShortcuts.toggleLog();
            }
        });
    }

    @Override
    public void playAnimation() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), com.didi.es.psngr.es.biz.common.R.anim.translate_esa_a_start_activity_companyname_tv));
    }

    @Override
    public View getView() {
        // Returns null instead of this TextView, so getView callers receive no view from this
        // component.
        return null;
    }
}
