/*
 * Builds the normal order form as a single component rather than a group. The framework calls the
 * create hooks, which make a NormalOrderFormPresenter and a DNL_NormalOrderFormView.
 */
package com.didi.es.comp.compFormNormal;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compFormNormal.feed.NormalOrderFormPresenter;
import com.didi.es.comp.compFormNormal.view.DNL_NormalOrderFormView;

public class NormalOrderComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext context) {
        return createOrderFormPresenter(context);
    }

    @Override
    protected IView onCreateView(ComponentContext context, ViewGroup container) {
        return createOrderFormView(context, container);
    }

    /**
     * Protected so that a subclass can return another view; only the component context is passed
     * on, and the container is ignored.
     */
    protected DNL_NormalOrderFormView createOrderFormView(ComponentContext context, ViewGroup container) {
        return new DNL_NormalOrderFormView(context);
    }

    /**
     * The return type is the abstract NormalOrderPresenter, so an override may supply any
     * presenter that handles the time and address row taps.
     */
    protected NormalOrderContract.NormalOrderPresenter createOrderFormPresenter(ComponentContext context) {
        return new NormalOrderFormPresenter(context);
    }

}
