package com.didi.es.comp.commentThreeevaluation.presenter

import android.content.Context
import android.os.Bundle
import android.view.View
import com.didi.es.biz.service.api.BannerService
import com.didi.es.comp.commentThreeevaluation.EvaluationManager
import com.didi.es.comp.commentThreeevaluation.model.EvaluationFeedback
import com.didi.es.comp.commentThreeevaluation.view.EmpowerDialog
import com.didi.es.comp.commentThreeevaluation.view.EvaluationView
import com.didi.es.data.FormStore
import com.didi.es.psngr.esbase.http.callback.HttpCallback
import com.didi.es.travel.core.evaluation.model.SubmitEvaluationModel

/**
 * Shows the ended order's satisfaction card (FormStore's evaluation card) on the view, sends the
 * rating that the view collects when its submit is tapped, and then offers the grant dialog that
 * the reply asks for. The view's close icon reaches onConfirm.
 */
class EvaluationPresenterImpl(context: Context) : EvaluationPresenter(context),
        EvaluationView.EvaluationViewListener {

    override fun onAdd(arguments: Bundle?) {
        super.onAdd(arguments)
        EvaluationManager.getInstance().reset()
        mView.setOnDismissAction { submit() }
        val card = FormStore.getInstance().evaluationCard?.data ?: return
        val feedback = EvaluationFeedback()
        feedback.satisfaction = card.feedbackSatisfaction?.setIconLists()
        feedback.score = card.feedbackSatisfaction?.chosenLevel?.optionState ?: 0
        feedback.feedbackBan = card.feedbackBan
        mView.showFeedback(feedback)
        card.feedbackBan?.let { mView.showFeedbackBan(it) }
    }

    private fun submit() {
        mView.showSubmitting()
        BannerService().getApi().submitEvaluation(mView.collectParams(), object : HttpCallback<SubmitEvaluationModel>() {
            override fun onSuccess(result: SubmitEvaluationModel) {
                mView.hideSubmitting()
                val grant = result.data?.empowerDialogModel
                if (grant != null && grant.grantDisplay != 0) {
                    EmpowerDialog(activity ?: context).show(grant)
                }
            }

            override fun onError(result: SubmitEvaluationModel) {
                mView.finish()
            }

            override fun onFailure(result: SubmitEvaluationModel) {
                mView.finish()
            }
        })
    }

    override fun onConfirm() {
        mView.dismiss()
        mView.view.visibility = View.GONE
    }
}
