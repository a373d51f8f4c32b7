/*
 * Pairs a ContactPresenter with a ContactView for the settings page. The ViewGroup constructor
 * appends the view to the parent. The other constructor wraps an existing ContactContract without
 * adding it anywhere.
 */
package com.didi.es.biz.tripshare.contactcomp;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.es.biz.tripshare.contactcomp.presenter.ContactPresenter;
import com.didi.es.biz.tripshare.contactcomp.view.ContactContract;
import com.didi.es.biz.tripshare.contactcomp.view.ContactView;
import com.didi.es.fw.mvp.MvpDelegate;
import com.didi.es.psngr.esbase.util.DensityUtils;

public class ContactComponent extends MvpDelegate {

    @Override
    protected ContactPresenter createPresenter(Context context) {
                return new ContactPresenter(context);
    }

    @Override
    protected ContactView createView(Context context, ViewGroup parent) {
                return new ContactView(context);
    }

    public ContactComponent(Context activity,ViewGroup view) {
        super(activity,view);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Full-width row with 10 dp margins on the left, top and right and none at the bottom.
            params.setMargins(DensityUtils.dpToPx(10), DensityUtils.dpToPx(10), DensityUtils.dpToPx(10), 0);
            // this.view is the view held by the base class after super returns, cast here to reach
            // getView.
            view.addView(((ContactContract) this.view).getView(), params);
    }

    public ContactComponent(Context activity, ContactContract tViews) {
        super(activity,tViews);
    }
}
