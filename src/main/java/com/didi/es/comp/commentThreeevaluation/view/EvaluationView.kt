/*
 * Declares what the presenter can ask of the evaluation view: show score, feedback, ban and grant
 * state, show submission progress and errors, collect input, and close. The nested listener is the
 * only path back to the presenter. It reports confirmation to whatever setListener last
 * registered.
 */
package com.didi.es.comp.commentThreeevaluation.view

import android.app.Activity
import com.didi.component.core.IView
import com.didi.es.comp.commentThreeevaluation.model.EvaluationFeedback
import com.didi.es.comp.commentThreeevaluation.presenter.EvaluationPresenter
import com.didi.es.travel.core.evaluation.model.FeedbackBan
import java.util.HashMap

/**
 * View side of the evaluation component. ThreeEvaluationPlugin wires the presenter in through
 * setListener.
 */
public interface EvaluationView : IView<EvaluationPresenter> {

    fun bindActivity(activity: Activity)

    fun setOnDismissAction(callback: () -> Unit)

    fun setListener(listener: EvaluationViewListener?)

    fun showContent()

    fun dismiss()

    fun finish()

    fun refresh()

    /**
     * Returns the user's input as string key and value pairs, ready to be sent as request
     * parameters.
     */
    fun collectParams(): HashMap<String, String>

    fun showGrantType(grantType: Int?)

    fun showScore(score: Int)

    fun showFeedback(model: EvaluationFeedback?)

    fun showFeedbackBan(ban: FeedbackBan?)

    fun showError()

    fun showSubmitting()

    fun hideSubmitting()

    fun hideKeyboard()

    fun submit()

    /**
     * ThreeEvaluationPlugin casts the presenter to this type, so every presenter used with this
     * view must implement it.
     */
    interface EvaluationViewListener {

        fun onConfirm()
    }
}
