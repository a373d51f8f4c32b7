/*
 * Wires the auto-share time row: the base delegate builds a ShareTimeView and a
 * ShareTimePresenterImpl through the two factory methods. The container constructor also places
 * the row into the given container. The constructor that takes a ready display adds nothing to any
 * layout.
 */
package com.didi.es.biz.tripshare.timecomp;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.es.biz.tripshare.timecomp.a.ShareTimePresenter;
import com.didi.es.biz.tripshare.timecomp.a.ShareTimePresenterImpl;
import com.didi.es.biz.tripshare.timecomp.view.ShareTimeDisplay;
import com.didi.es.biz.tripshare.timecomp.view.ShareTimeView;
import com.didi.es.fw.mvp.MvpDelegate;
import com.didi.es.psngr.esbase.util.DensityUtils;

public class ShareTimeComp extends MvpDelegate<ShareTimeDisplay, ShareTimePresenter> {

    public ShareTimeComp(Context context, ViewGroup container) {
        super(context, container);
        // The row spans the full width and wraps its content height, with 10dp (converted to
        // pixels) on the left, top and right and no bottom margin. It uses the view field that the
        // base constructor has just filled in.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(DensityUtils.dp2px(10.0F), DensityUtils.dp2px(10.0F), DensityUtils.dp2px(10.0F), 0 );
        container.addView(view.getView(), lp);
    }

    public ShareTimeComp(Context context, ShareTimeDisplay v) {
        super(context, v);
    }

    @Override
    protected ShareTimePresenter createPresenter(Context context) {
        return new ShareTimePresenterImpl(context);
    }

    @Override
    protected ShareTimeDisplay createView(Context context, ViewGroup container) {
        return new ShareTimeView(context);
    }
}
