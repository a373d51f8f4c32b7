/*
 * Shared base for NPS card presenters: it keeps the component context and order id for subclasses,
 * creates the HTTP service in the constructor so requests can be made right away, and leaves
 * showComments to each subclass.
 */
package com.didi.es.comp.nps.presenter;

import com.didi.component.core.IPresenter;
import com.didi.component.core.ComponentContext;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.service.api.OrderApi;
import com.didi.es.comp.nps.model.NpsCommentsModel;
import com.didi.es.comp.nps.view.NpsContentView;

public abstract class NpsPresenterBase extends IPresenter<NpsContentView> {

    protected String orderId;
    protected ComponentContext context;
    protected OrderApi httpRequester;

    public NpsPresenterBase(ComponentContext context) {
        super(context);
        this.context = context;
        httpRequester = new BannerService();
    }

    /**
     * show the nps comments
     */
    protected abstract void showComments(NpsCommentsModel commentsModel);
}
