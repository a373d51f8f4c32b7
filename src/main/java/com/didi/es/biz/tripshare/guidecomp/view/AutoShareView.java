/*
 * Custom RelativeLayout that inflates the auto-share guide layout into itself and forwards clicks
 * on its open button to the attached GuideAction's perform(). All three constructors run the same
 * setup, so the view works whether it is built in code or inflated from XML.
 */
package com.didi.es.biz.tripshare.guidecomp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.didi.es.biz.tripshare.guidecomp.presenter.GuideAction;
import com.didi.es.psngr.R;

public class AutoShareView extends RelativeLayout implements AutoShareGuideView {

    /**
     * Assigned through setPresenter after construction; until then, or after it is set to null,
     * button clicks are ignored.
     */
    private GuideAction presenter;

    public AutoShareView(Context context) {
        super(context);
        initView();
    }

    public AutoShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AutoShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPresenter(GuideAction presenter) {
        this.presenter = presenter;
    }

    private void initView() {
        // Passing this view with attachToRoot true makes the inflated layout its children, so
        // findViewById below finds the button without a separate root reference.
        LayoutInflater.from(getContext()).inflate(R.layout.component_auto_share, this, true);
        ((Button) findViewById(R.id.comp_auto_share_open_btn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.perform();
                }
            }
        });
    }
}
