/*
 * A base component that builds a preference view and passes view/presenter binding on to typed
 * hooks. onCreateView delegates to createPreferenceView, which by default builds a
 * PreferenceSettingView on the context's activity. bindViewAndPresenter narrows the generic view
 * and presenter to ServicePreferenceView and BasePreferencePresenter, then hands them to
 * bindPreferenceView. Subclasses must supply the presenter through createPresenter.
 */
package com.didi.es.v6.service.comp.servicepreference

import android.view.ViewGroup
import com.didi.component.base.BaseComponent
import com.didi.component.core.ComponentContext
import com.didi.component.core.ComponentView
import com.didi.component.core.IPresenter
import com.didi.component.core.IView
import com.didi.es.v6.service.comp.servicepreference.presenter.BasePreferencePresenter
import com.didi.es.v6.service.comp.servicepreference.view.PreferenceSettingView
import com.didi.es.v6.service.comp.servicepreference.view.ServicePreferenceView

abstract class AbstractServicePreferenceComponent : BaseComponent<ComponentView<*>, IPresenter<*>>() {
    override fun onCreateView(componentContext: ComponentContext, viewGroup: ViewGroup?): IView<*>? {
        return createPreferenceView(componentContext, viewGroup)
    }

    override fun bindViewAndPresenter(componentContext: ComponentContext?, view: ComponentView<*>?, iPresenter: IPresenter<*>?) {
        // The casts are nullable, so null arguments pass through as null, but a non-null view or
        // presenter of another type throws ClassCastException here.
        bindPreferenceView(componentContext, view as ServicePreferenceView?, iPresenter as BasePreferencePresenter?)
    }

    protected open fun createPreferenceView(params: ComponentContext, viewGroup: ViewGroup?): ServicePreferenceView {
        return PreferenceSettingView(params.activity)
    }

    /**
     * Does nothing by default; subclasses override it to wire the typed view and presenter.
     */
    protected open fun bindPreferenceView(componentContext: ComponentContext?, view: ServicePreferenceView?, presenter: BasePreferencePresenter?){

    }
    protected abstract override fun createPresenter(params: ComponentContext): BasePreferencePresenter
}
