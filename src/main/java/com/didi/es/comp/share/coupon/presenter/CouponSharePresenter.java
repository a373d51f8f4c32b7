/*
 * Base presenter for the coupon-share view: it keeps the component context for subclasses, offers
 * event reporting, and leaves sharing and red-pack clicks to implementations such as
 * CouponSharePresenterImpl.
 */
package com.didi.es.comp.share.coupon.presenter;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.share.coupon.view.ICouponShareView;
import com.didi.es.psngr.esbase.track.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 运营策略展示Presenter
 */
public abstract class CouponSharePresenter extends IPresenter<ICouponShareView> {

    protected ComponentContext context;

    public CouponSharePresenter(ComponentContext context) {
        super(context);
        this.context = context;
    }

    /**
     * Sends eventCode to EventTracker with the status as its only parameter, under the key
     * reportType.
     */
    protected void reportEvent(String eventCode, int status) {
        Map<String, Object> params = new HashMap<>();
        params.put("reportType", status);
        EventTracker.trackEvent(eventCode, params);
    }

    public abstract void share();
    public abstract void onRedPackClick();
}
