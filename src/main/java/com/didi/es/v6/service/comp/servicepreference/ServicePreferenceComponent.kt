/*
 * Concrete preference component: onCreatePresenter forwards to createPresenter, which builds a
 * CustomizedServicePresenter on the context's activity, while view creation and binding use the
 * parent's defaults.
 */
package com.didi.es.v6.service.comp.servicepreference

import com.didi.component.core.ComponentContext
import com.didi.component.core.IPresenter
import com.didi.es.v6.service.comp.servicepreference.presenter.BasePreferencePresenter
import com.didi.es.v6.service.comp.servicepreference.presenter.CustomizedServicePresenter

class ServicePreferenceComponent : AbstractServicePreferenceComponent() {

    override fun onCreatePresenter(componentContext: ComponentContext): IPresenter<*>? {
        return createPresenter(componentContext)
    }

    override fun createPresenter(params: ComponentContext): BasePreferencePresenter {
        return CustomizedServicePresenter(params.activity)
    }
}
