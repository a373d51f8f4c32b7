/*
 * Inflates the coupon share layout once and starts it hidden. Taps anywhere on the view go to the
 * presenter's red pack click. The view changes visibility only through setVisible.
 */
package com.didi.es.comp.share.coupon.view;

import android.view.LayoutInflater;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.share.coupon.presenter.CouponSharePresenter;
import com.didi.es.psngr.R;

/** The red pack entry of the finished order page; a tap opens the promotion. Hidden until one loads. */
public class CouponShareView implements ICouponShareView {

    private final View view;
    private CouponSharePresenter presenter;

    public CouponShareView(ComponentContext context) {
        view = LayoutInflater.from(context.getContext()).inflate(R.layout.comp_coupon_share, null);
        // The view starts GONE, so nothing shows until setVisible is called with VISIBLE.
        view.setVisibility(View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that comes before setPresenter is dropped, because the presenter field is
                // still null.
                if (presenter != null) {
                    presenter.onRedPackClick();
                }
            }
        });
    }

    @Override
    public void setVisible(int visibility) {
        view.setVisibility(visibility);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setPresenter(CouponSharePresenter presenter) {
        this.presenter = presenter;
    }
}
