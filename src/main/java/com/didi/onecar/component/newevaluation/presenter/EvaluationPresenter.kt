/*
 * Open presenter base that fixes the view type to EvaluationCardsListener, so subclasses call card
 * callbacks through mView.
 */
package com.didi.onecar.component.newevaluation.presenter

import android.content.Context
import com.didi.component.core.IPresenter
import com.didi.es.comp.commentEvaluation.view.EvaluationCardsListener

open class EvaluationPresenter(context: Context) : IPresenter<EvaluationCardsListener>(context)
