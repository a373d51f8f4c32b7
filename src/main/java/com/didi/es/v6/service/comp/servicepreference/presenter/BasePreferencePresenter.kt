/*
 * Abstract presenter base for the service preference component that fixes its view type to
 * ServicePreferenceView and adds no behaviour.
 */
package com.didi.es.v6.service.comp.servicepreference.presenter

import android.content.Context
import com.didi.component.core.IPresenter
import com.didi.es.v6.service.comp.servicepreference.view.ServicePreferenceView

abstract class BasePreferencePresenter(mContext: Context) : IPresenter<ServicePreferenceView>(mContext)
