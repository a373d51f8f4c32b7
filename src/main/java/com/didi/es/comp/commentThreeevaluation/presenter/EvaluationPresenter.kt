package com.didi.es.comp.commentThreeevaluation.presenter

import android.content.Context
import com.didi.component.core.IPresenter
import com.didi.es.comp.commentThreeevaluation.view.EvaluationView

/**
 * Presenter side of the three-level evaluation: drives an EvaluationView. ThreeEvaluationPlugin
 * builds one through newPresenter.
 */
abstract class EvaluationPresenter(context: Context) : IPresenter<EvaluationView>(context)
