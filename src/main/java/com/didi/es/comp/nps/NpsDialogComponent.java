/*
 * Builds the NPS dialog component that NpsDialogFragment hosts: the framework's presenter and view
 * hooks forward to overridable factories returning an NpsDialogPresenter and an NpsDialogView.
 * Subclasses can replace either part, but the fragment casts the results back to those concrete
 * types, so replacements must extend them.
 */
package com.didi.es.comp.nps;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.IPresenter;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IView;
import com.didi.es.comp.nps.presenter.NpsDialogPresenter;
import com.didi.es.comp.nps.view.INpsDialogView;
import com.didi.es.comp.nps.view.NpsDialogView;

public class NpsDialogComponent extends BaseComponent {
    @Override
    protected IPresenter createPresenter(ComponentContext context) {
        return createNpsPresenter(context);
    }

    @Override
    protected IView createView(ComponentContext context, ViewGroup parentView) {
        return createNpsDialogView(context, parentView);
    }

    protected INpsDialogView createNpsDialogView(ComponentContext context, ViewGroup parentView) {
        return new NpsDialogView(context);
    }

    protected NpsDialogPresenter createNpsPresenter(ComponentContext context) {
        return new NpsDialogPresenter(context);
    }
}
