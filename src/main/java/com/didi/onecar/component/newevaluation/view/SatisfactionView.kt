package com.didi.onecar.component.newevaluation.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.didi.component.core.event.BaseEventPublisher
import com.didi.es.car.events.CarEvents
import com.didi.es.comp.commentEvaluation.util.SpannableUtil
import com.didi.es.comp.commentEvaluation.view.ThreeLevelSatisfactionView
import com.didi.es.comp.commentEvaluation.view.WrapViewPager
import com.didi.es.psngr.R
import com.didi.es.travel.core.evaluation.model.EvaluationCardsItem

/**
 * The satisfaction page of the evaluation card: its question and the three levels. Once the
 * passenger has rated, the chosen level shows and a tap on it opens the rating given; before,
 * a tapped level goes on to the three-level rating. With a questionnaire page before it, a link
 * switches the pager back to page 0.
 */
class SatisfactionView(context: Context) : LinearLayout(context) {

    private val titleView: TextView
    private val subTitleView: TextView
    private val levelsView: ThreeLevelSatisfactionView
    private val changeOverView: TextView

    init {
        orientation = VERTICAL
        val view = LayoutInflater.from(context).inflate(R.layout.oc_satisfaction_card_layout, this)
        titleView = view.findViewById(R.id.satisfaction_title)
        subTitleView = view.findViewById(R.id.satisfaction_sub_title)
        levelsView = view.findViewById(R.id.satisfaction_levels)
        changeOverView = view.findViewById(R.id.satisfaction_switch_view)
    }

    fun bind(item: EvaluationCardsItem, viewPager: ViewPager) {
        val satisfaction = item.feedbackSatisfaction ?: return
        titleView.text = SpannableUtil.generatorSpannableString2(context, satisfaction.satisfactionTitle ?: "", R.drawable.oc_anonymous)
        subTitleView.text = satisfaction.satisfactionSecondTitle
        subTitleView.visibility = if (satisfaction.satisfactionSecondTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        levelsView.setLevelData(satisfaction.textList, satisfaction.grayIconList, satisfaction.lightIconList, satisfaction.gifIconList)
        val chosen = satisfaction.chosenLevel
        if (chosen != null) {
            levelsView.setLevel(chosen.optionState)
            levelsView.setLevelChangeEnable(false)
        }
        levelsView.setOnTouchLevelChangeListener(object : ThreeLevelSatisfactionView.LevelChangeListener {
            override fun onLevelChanged(level: Int) {
                if (satisfaction.chosenLevel != null) {
                    SatisfactionDialog(context).showDialog(item)
                } else {
                    BaseEventPublisher.getPublisher().publish(CarEvents.EvaluationEvents.SHOW_THREE_LEVEL_EVALUATION, level)
                }
            }
        })
        if (!item.feedbackQuestionnaire.isNullOrEmpty() && !satisfaction.satisfactionChangeOverText.isNullOrEmpty()) {
            changeOverView.visibility = View.VISIBLE
            changeOverView.text = satisfaction.satisfactionChangeOverText
            changeOverView.setOnClickListener {
                EvaluationCardView.ViewTracker.track(2)
                viewPager.currentItem = 0
            }
        } else {
            changeOverView.visibility = View.GONE
        }
    }

    fun setWrapContentHeightViewPager(viewPager: WrapViewPager) {
        // Without a questionnaire this view is page 0.
        viewPager.setPageView(this, 0)
    }
}
