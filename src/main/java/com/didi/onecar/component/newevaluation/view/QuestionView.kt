/*
 * Shows one questionnaire question and a row of answers as the first page of a view pager. bind
 * fills the question text and builds one AnswerView per answer. If the question is already marked
 * answered, only the chosen answers are shown. Tapping an unchosen answer reports it to the
 * server, animates it to the centre while the other answers fade out, shows its feedback text in
 * place of the question, and blocks further taps. The switch text moves the pager to page 1.
 */
package com.didi.onecar.component.newevaluation.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.didi.es.biz.service.api.BannerService
import com.didi.es.comp.commentEvaluation.util.SpannableUtil
import com.didi.es.comp.commentEvaluation.view.AnswerView
import com.didi.es.comp.commentEvaluation.view.WrapViewPager
import com.didi.es.data.OrderStore
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.http.callback.HttpCallback2
import com.didi.es.travel.core.evaluation.model.EvaluationCardsItem
import com.didi.es.travel.core.evaluation.model.FeedbackQuestionnaireItem
import com.didi.sdk.util.SystemUtil
import java.util.ArrayList
import java.util.HashMap

class QuestionView(context: Context) : RelativeLayout(context) {

    private var questionBodyView: TextView
    private var changeOverView: TextView
    private var answerContainer: LinearLayout
    private var viewPager: ViewPager? = null
    /**
     * Keys are positions in the shown list. After filtering, these differ from positions in
     * item.answerList.
     */
    private var answerViews = HashMap<Int, AnswerView>()
    /**
     * Starts true and is set false by the first accepted tap; nothing here resets it, so each
     * instance accepts one answer.
     */
    private var answerEnabled = true

    init {
        // Inflates into this layout, so the ids below are found among this view's own children.
        val view = LayoutInflater.from(context).inflate(R.layout.oc_end_question_evaluation_card_layout, this)
        questionBodyView = view.findViewById(R.id.tv_question_body)
        changeOverView = view.findViewById(R.id.switch_view)
        answerContainer = view.findViewById(R.id.ll_question_options_container)
    }

    /**
     * answerContainer is not cleared, so binding the same instance twice appends a second row of
     * answers. A null item stores the pager and leaves the texts and answers empty.
     */
    fun bind(item: FeedbackQuestionnaireItem?, viewPager: ViewPager) {
        this.viewPager = viewPager
        val icon = R.drawable.oc_anonymous
        item?.let {
            val body = it.questionBody
            val questionBody = body?: ""
            // Braces are stripped before the icon span is added, e.g. "How was {the trip}?"
            // becomes "How was the trip?".
            val replace = questionBody.replace("{", "").replace("}", "")
            val questionSpan = SpannableUtil.generatorSpannableString2(context, replace, icon)
            questionBodyView.text = questionSpan
            val answerList: List<FeedbackQuestionnaireItem.FeedbackAnswerListItem>?
            if (item.questionAnswerStatus == 1) {
                answerList = filterChosenAnswers(it.answerList)
            } else {
                answerList = it.answerList
            }
            answerList?.let {
                for ((index, answer) in it.withIndex()) {
                    val answerState = answer.answerState
                    val answerText = answer.answerText
                    val answerView = AnswerView(context, answerState, answerText)
                    answerView.setOnClickListener {
                        // A tap counts only if this answer is not already chosen and no earlier
                        // tap was accepted. In the status-1 case only chosen answers are shown, so
                        // taps there do nothing.
                        if (answer.answerIsChosen != 1 && answerEnabled) {
                            reportAnswer(item, answer)
                            // index is the position in the shown list, matching the keys of
                            // answerViews.
                            setSelectAnim(index)
                            answerEnabled = false
                            val answerFeedbackText = answer.answerFeedbackText
                            val afSpan = SpannableUtil.generatorSpannableString2(context, answerFeedbackText ?: "", icon)
                            questionBodyView.text = afSpan
                            val extraInfo = mutableMapOf<String, Any>()
                            extraInfo["answer_state"] = answer.answerState
                            extraInfo["question_id"] = item.questionId
                        }
                    }
                    // Zero width with weight 1 shares the row equally, e.g. three answers each get
                    // a third of the width.
                    val layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.weight = 1F
                    layoutParams.gravity = Gravity.CENTER
                    answerContainer.addView(answerView, layoutParams)
                    answerViews[index] = answerView
                }
            }
            changeOverView.text = item.questionChangeOverText
            changeOverView.setOnClickListener {
                EvaluationCardView.ViewTracker.track(2)
              // Page index 1 is the page after this view, which is registered as page 0 below.
              viewPager.currentItem = 1
            }
            val extraInfo = mutableMapOf<String, Any>()
            extraInfo["question_answer_state"] = item.questionAnswerStatus
            extraInfo["question_id"] = item.questionId
        }
    }

    fun setWrapContentHeightViewPager(mViewPagerView: WrapViewPager) {
        // Passes this view to the WrapViewPager with index 0.
        mViewPagerView.setPageView(this, 0)
    }

    /**
     * Always returns a new list, which is empty when the input is null; then no answers are drawn.
     */
    private fun filterChosenAnswers(answerList: List<FeedbackQuestionnaireItem.FeedbackAnswerListItem>?): List<FeedbackQuestionnaireItem.FeedbackAnswerListItem> {
        val list = ArrayList<FeedbackQuestionnaireItem.FeedbackAnswerListItem>()
        answerList?.let {
            for (answer in it) {
                if (answer.answerIsChosen == 1) {
                    list.add(answer)
                }
            }
        }
        return list
    }

    // 其余答案淡出，选中的答案移到屏幕中间
    private fun setSelectAnim(index: Int) {
        // An unknown index animates nothing.
        val answerView = answerViews[index]
        if (answerView != null) {
            val animators = ArrayList<ObjectAnimator>()
            for (j in answerViews.keys) {
                if (j != index) {
                    // Every other answer fades from alpha 1 to 0 over 400ms. These fades are
                    // started from the move animation's start callback, not here.
                    val objectAnimator = ObjectAnimator.ofFloat(answerViews[j], "alpha", 1F, 0F)
                    objectAnimator.duration = 400
                    animators.add(objectAnimator)
                }
            }
            answerView.dismissAfterDelay()
            // Target left x is half the screen width minus the view width over 1.5. For example, a
            // 1080px screen and a 300px view give 540 - 200 = 340, which puts the view's centre at
            // 490. The width is read at tap time, after layout.
            val animator = ObjectAnimator.ofFloat(answerView, "x", SystemUtil.getScreenWidth() / 2F - answerView.width / 1.5F)
            animator.duration = 400
            // The move waits 1000ms and then runs for 400ms.
            animator.startDelay = 1000
            animator.start()
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    animators.forEach {
                        it.start()
                    }
                }
            })
        }
    }

    private fun reportAnswer(item: FeedbackQuestionnaireItem, answer: FeedbackQuestionnaireItem.FeedbackAnswerListItem?) {
        // Nothing is reported without an order detail that has a non-empty orderId.
        if (OrderStore.getInstance().orderDetail == null || OrderStore.getInstance().orderDetail.orderId.isNullOrEmpty()) {
            return
        }
        answer?.let {
            // 上报所选答案
            val map = HashMap<String, String>()
            // All values are sent as strings. Numbers go through templates (questionId 7 gives
            // "7"), and null texts become "".
            map["question_id"] = "${item.questionId}"
            map["question_body"] = item.questionBody ?: ""
            map["answer_text"] = answer.answerText ?: ""
            map["question_stage"] = "${item.questionStage}"
            map["answer_state"] = "${answer.answerState}"
            map["answer_feedback_text"] = answer.answerFeedbackText ?: ""
            map["order_id"] = OrderStore.getInstance().orderID
            map["opportunity"] = "13"

            // Only onSuccess is overridden, and its body is empty, so the server's reply does not
            // change this view.
            BannerService().getService().reportAnswer(map, object : HttpCallback2<EvaluationCardsItem?>() {
                override fun onSuccess(item: EvaluationCardsItem?) {
                }
            })
        }
    }
}
