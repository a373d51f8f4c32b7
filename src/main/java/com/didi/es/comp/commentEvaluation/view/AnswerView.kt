/*
 * Builds an answer bubble that shows the given text and, for states 1 and 3, picks a matching
 * background and Lottie animation. dismissAfterDelay then plays that animation and cancels it one
 * second later through DelayTask.
 */
package com.didi.es.comp.commentEvaluation.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.didi.es.comp.commentEvaluation.util.DelayTask
import com.didi.es.psngr.R

/**
 * 评价反馈的answer
 */
class AnswerView(context: Context, state: Int?, content: String) : RelativeLayout(context) {

    private var contentView: TextView
    private var lottieView: LottieAnimationView

    init {
        LayoutInflater.from(context).inflate(R.layout.oc_evaluation_feedback_answer, this, true)
        contentView = findViewById(R.id.answer_content)
        lottieView = findViewById(R.id.lottie_view)
        contentView.text = content
        // Only states 1 and 3 set a background and animation. Any other value, null included,
        // keeps the layout's defaults.
        when (state) {
            1 -> {
                contentView.setBackgroundResource(R.drawable.bg_evaluation_negative_answer)
                lottieView.setAnimation("lottie/anim_evaluate_negative.json")
            }
            3 -> {
                contentView.setBackgroundResource(R.drawable.bg_evaluation_positive_answer)
                lottieView.setAnimation("lottie/anim_evaluate_positive.json")
            }
        }
    }

    /**
     * Only the animation is stopped after 1000 ms. The view itself stays attached.
     */
    fun dismissAfterDelay() {
        lottieView.playAnimation()
        DelayTask.postDelayed( Runnable { lottieView.cancelAnimation() }, 1000L)
    }
}
