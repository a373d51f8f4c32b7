/*
 * Wires up the booking reminder component. The presenter and view are each built from the
 * component context's Android context. Both come through protected factory methods that a subclass
 * can override to supply other BookingRemindView or presenter implementations.
 */
package com.didi.es.comp.bookingremind;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public class BookingRemindComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createView(componentContext, viewGroup);
    }

    protected BookingRemindView createView(ComponentContext componentContext, ViewGroup viewGroup) {
        return new BookingRemindViewImpl(componentContext.context);
    }

    protected BookingRemindPresenter createPresenter(ComponentContext componentContext) {
        return new BookingRemindPresenter(componentContext.context);
    }
}
