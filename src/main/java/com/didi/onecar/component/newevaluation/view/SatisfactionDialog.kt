/*
 * Shows a bottom-anchored dialog that presents a satisfaction choice already made, filled from an
 * EvaluationCardsItem. The layout is inflated once per instance and becomes the dialog's custom
 * view. showDialog first builds and shows the dialog, then fills the title, subtitle, level icon,
 * tags and written content from the chosen level, and finally the ban notice. The context must be
 * a FragmentActivity, because the dialog is shown through its supportFragmentManager. Views are
 * only switched to visible here, apart from the two tag views, so anything not turned on keeps the
 * visibility set in the layout.
 */
package com.didi.onecar.component.newevaluation.view

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.didi.es.comp.commentEvaluation.util.TextSpanUtil
import com.didi.es.comp.commentEvaluation.view.MaxHeightRecyclerView
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.util.ImageLoader2
import com.didi.es.travel.core.evaluation.model.EvaluationCardsItem
import com.didi.es.travel.core.evaluation.model.FeedbackBan
import com.didi.es.travel.core.evaluation.model.FeedbackSatisfactionOptionListItem
import com.didi.onecar.component.newevaluation.adapter.EvaluationTagAdapter
import com.didi.sdk.util.TextUtil
import com.didi.sdk.view.dialog.FreeDialog
import com.didi.sdk.view.dialog.FreeDialogParam

class SatisfactionDialog(val context: Context) {
    /**
     * Assigned in showDialog; the close icon's click handler reads it, so it is set before any
     * click can occur.
     */
    private lateinit var mDialog:FreeDialog
    private val rootView = LayoutInflater.from(context).inflate(R.layout.oc_end_satisfaction_evaluation_dailog_layout, null)
    private val questionBody: TextView = rootView.findViewById(R.id.satisfaction_question_body)
    private val subtitle: TextView = rootView.findViewById(R.id.tv_satisfaction_subtitle)
    private val levelIcon: ImageView = rootView.findViewById(R.id.mv_satisfaction_level)
    private val tagsView: MaxHeightRecyclerView = rootView.findViewById(R.id.oc_evaluate_tags_view)
    private val singleTagView: TextView = rootView.findViewById(R.id.single_tag)
    private val handWritingView: TextView = rootView.findViewById(R.id.tv_evaluation_hand_writing)
    private val blackDriverMsgView: TextView = rootView.findViewById(R.id.tv_black_driver_msg)
    private val closeIcon: ImageView = rootView.findViewById(R.id.close_icon)


    fun showDialog(data: EvaluationCardsItem){
        val builder = FreeDialog.Builder(context)
                .setCloseVisible(false)
                .setCancelable(true).setCustomView(rootView)
                .setWindow(FreeDialogParam.Window.Builder().setGravity(Gravity.BOTTOM).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setWindowAnimations(R.style.EndEvaluationDialog).build())
                .build()
                mDialog = builder
        // The cast throws ClassCastException when the context is not a FragmentActivity.
        builder.show((context as FragmentActivity).supportFragmentManager, DIALOG_TAG)

        // When there is no chosen level, this whole block is skipped and the title, icon and tag
        // views keep their layout defaults.
        data.feedbackSatisfaction?.chosenLevel?.let { chosenLevel ->
            questionBody.text = TextSpanUtil.buildTextWithIcon(context, chosenLevel.optionIsChosenTitle
                    ?: "", R.drawable.oc_anonymous)
            subtitle.visibility = View.VISIBLE
            subtitle.text = chosenLevel.optionIsChosenSecondTitle
            levelIcon.visibility = View.VISIBLE

            val iconLists = data.feedbackSatisfaction!!.lightIconList ?: HashMap()
            // A map of exactly three remote icons is looked up by optionState, e.g. state 2 loads
            // the URL stored under key 2; any other map size uses the bundled drawables.
            if (iconLists.size == 3) {
                val iconUrl = iconLists.get(chosenLevel.optionState)
                ImageLoader2.loadImage(context, iconUrl, levelIcon)
            } else {
                val iconId = when (chosenLevel.optionState) {
                    1 -> R.drawable.lower_satisfaction_light
                    2 -> R.drawable.medium_satisfaction_light
                    3 -> R.drawable.higher_satisfaction_light
                    else -> R.drawable.medium_satisfaction_light
                }
                levelIcon.setImageResource(iconId)
            }
            val tags = chosenLevel.optionIsChosenTagList ?: ArrayList<FeedbackSatisfactionOptionListItem.SatisfactionOptionTagItem>()
            // Zero tags hide both tag views; one tag shows plain text; two or more fill a
            // two-column grid, e.g. 5 tags make 3 rows.
            when (tags.size) {
                0 -> {
                    tagsView.visibility = View.GONE
                    singleTagView.visibility = View.GONE
                }
                1 -> {
                    tagsView.visibility = View.GONE
                    singleTagView.visibility = View.VISIBLE
                    val tag =  tags[0].tagText
                    singleTagView.text = tag
                }
                else -> {
                    tagsView.visibility = View.VISIBLE
                    singleTagView.visibility = View.GONE
                    tagsView.layoutManager = GridLayoutManager(context, 2)
                    val adapter = EvaluationTagAdapter(context, tags)
                    tagsView.adapter = adapter
                }
            }

            // Written content appears only when writeEntranceAppear is 1 and the text is
            // non-empty.
            if (chosenLevel.writeEntranceAppear == 1 && !TextUtil.isEmpty(chosenLevel.optionIsChosenContent)) {
                handWritingView.visibility = View.VISIBLE
                handWritingView.text = chosenLevel.optionIsChosenContent
            }
        }

        val banFeedBackData: FeedbackBan? = data.feedbackBan
        if (banFeedBackData != null) {
            // The ban notice needs both banIsDone equal to 1 and non-empty text; a missing
            // FeedbackBan skips it.
            if (banFeedBackData.banIsDone == 1 && !TextUtils.isEmpty(banFeedBackData.banIsDoneText)) {
                blackDriverMsgView.visibility = View.VISIBLE
                blackDriverMsgView.text = banFeedBackData.banIsDoneText
            }
        }

        // Dismisses the dialog instance created in this same call.
        closeIcon.setOnClickListener { mDialog.dismiss() }

    }

    companion object{
        /**
         * Fragment tag under which the dialog is added to the activity's fragment manager.
         */
        const val DIALOG_TAG = "evaluation_dialog"
    }

}
