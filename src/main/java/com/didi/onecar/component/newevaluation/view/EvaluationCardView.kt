/*
 * Builds a swipeable evaluation card with an optional question page followed by a satisfaction
 * page, and returns it through getView(). Each call to onEvaluationCardSelected rebuilds the page
 * list, installs a new adapter, may jump to the satisfaction page, and then swaps in a fresh page
 * listener. The companion pageIndex is shared by every instance. ViewTracker.track sets it before
 * a page switch, and the listener reads it when page 1 is selected, then resets it to 3.
 */
package com.didi.onecar.component.newevaluation.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.didi.component.core.IPresenter
import com.didi.es.comp.commentEvaluation.adapter.CardsPagerAdapter
import com.didi.es.comp.commentEvaluation.view.EvaluationCardsListener
import com.didi.es.comp.commentEvaluation.view.WrapViewPager
import com.didi.es.psngr.R
import com.didi.es.travel.core.evaluation.model.EvaluationCardsItem
import com.didi.onecar.component.newevaluation.presenter.EvaluationPresenter

class EvaluationCardView(val context: Context) : EvaluationCardsListener {
    private var cardsItem: EvaluationCardsItem? = null
    /**
     * True only while the current item has a non-empty questionnaire, which makes the pager hold
     * two pages instead of one.
     */
    private var hasQuestions = false
    /**
     * Kept so the next card selection can detach it before attaching a new one.
     */
    private var pageListener: ViewPager.OnPageChangeListener? = null
    private val pages = ArrayList<ViewGroup>()
    private val rootView = LayoutInflater.from(context).inflate(R.layout.oc_evaluation_card_layout, null)
    private val viewPager: WrapViewPager = rootView.findViewById(R.id.content_viewpager)

    override fun setPresenter(presenter: EvaluationPresenter?) {
        attachPresenter(presenter)
    }

    override fun getView(): View {
        return rootView
    }

    fun attachPresenter(presenter: EvaluationPresenter?){

    }

    override fun onEvaluationCardSelected(evaluationCardsItem: EvaluationCardsItem){
        cardsItem = evaluationCardsItem
        evaluationCardsItem.feedbackSatisfaction = evaluationCardsItem.feedbackSatisfaction?.setIconLists()

        pages.clear()
        hasQuestions = false
        // Only the first questionnaire entry gets a page, so the pager never holds more than two
        // pages.
        if (evaluationCardsItem.feedbackQuestionnaire != null && evaluationCardsItem.feedbackQuestionnaire!!.isNotEmpty()){
            hasQuestions = true
            val questionView = QuestionView(context)
            questionView.bind(cardsItem?.feedbackQuestionnaire?.get(0), viewPager)
            questionView.setWrapContentHeightViewPager(viewPager)
            pages.add(questionView)
        }

        SatisfactionView(context).apply {
            bind(evaluationCardsItem, viewPager)
            if (!hasQuestions){
                setWrapContentHeightViewPager(viewPager)
            }
            pages.add(this)
        }

        viewPager.adapter = CardsPagerAdapter(context, pages)

        // restorePage runs before initPageListener, so the listener is replaced only after any
        // jump to page 1.
        restorePage(hasQuestions)
        initPageListener()
    }

    private fun restorePage(hasQuestions: Boolean){
        // Example: a questionnaire exists and satisfactionIsReplied is 1, so the card opens on the
        // satisfaction page (index 1) and the switch is recorded as type 1.
        if (hasQuestions && cardsItem != null && cardsItem!!.feedbackSatisfaction != null && cardsItem!!.feedbackSatisfaction!!.satisfactionIsReplied == 1) {
            viewPager.setCurrentItem(1)
            pageIndex = 1
        }
    }

    private fun initPageListener(){
        // Without this removal, each card selection would add one more listener to the same pager.
        pageListener?.let { viewPager.removeOnPageChangeListener(it) }

        pageListener = object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                viewPager.updateCurrentPage(position)
                // With no questions there is a single page, so nothing beyond the pager update
                // applies.
                if (!hasQuestions) {
                    return
                }
                if (position != 1) {
                    // from satisfactionPage to question page
                    val questionnaire = cardsItem?.feedbackQuestionnaire?.get(0)
                    val map = mutableMapOf<String, Any>()
                    map["question_answer_state"] = questionnaire?.questionAnswerStatus ?: ""
                    map["question_id"] = questionnaire?.questionId ?: ""
                } else {
                    // from question page to satisfactionPage
                    val satisfactionIsReplied = cardsItem?.feedbackSatisfaction?.satisfactionIsReplied
                    val map = mutableMapOf<String, Any>()
                    // Example: track(2) then a page change to index 1 gives switch_type 2 with the
                    // text for 2; pageIndex then returns to 3, so later changes count as the
                    // default type until track is called again.
                    map["switch_type"] = pageIndex
                    map["switch_text"] = when (pageIndex) {
                        1 -> "自动"
                        2 -> "点击"
                        else -> "手滑"
                    }
                    pageIndex = 3
                }
            }
        }
        viewPager.addOnPageChangeListener(pageListener!!)
        viewPager.updateCurrentPage(0)
    }

    companion object{
        // how the pager was switched: 1 automatically, 2 by click, otherwise by swipe
        var pageIndex = 3
    }

    /** Records how the next page switch comes about (see pageIndex). */
    object ViewTracker {
        /**
         * Writes the shared companion value, so it affects whichever card view's listener next
         * sees page 1 selected.
         */
        fun track(switchType: Int) {
            pageIndex = switchType
        }
    }
}
