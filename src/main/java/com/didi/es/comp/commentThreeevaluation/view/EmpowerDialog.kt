/*
 * Shows a non-cancelable bottom dialog whose title, subtitle and buttons come from an
 * EmpowerDialogModel, with one equal-width button per option. Tapping a button posts the grant
 * type and option state with the current order id. On success the option's toast is shown, state 3
 * publishes a refresh event, and EvaluationManager is told the grant was submitted. The dialog is
 * dismissed in onFinish. The dialog field is assigned only in show, so no button or close tap can
 * happen before show.
 */
package com.didi.es.comp.commentThreeevaluation.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.didi.component.core.event.BaseEventPublisher
import com.didi.es.base.util.CommonUtil2
import com.didi.es.biz.service.api.BannerService
import com.didi.es.comp.commentThreeevaluation.EvaluationManager
import com.didi.es.data.OrderStore
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.http.callback.HttpCallback
import com.didi.es.travel.core.evaluation.model.SubmitEvaluationModel
import com.didi.es.travel.core.evaluation.model.SubmitGrantResult
import com.didi.sdk.util.TextUtil
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.view.dialog.FreeDialog
import com.didi.sdk.view.dialog.FreeDialogParam

public class EmpowerDialog(private val context: Context) {
    /**
     * Inflated once per instance and reused as the dialog's custom view; buttons are added to its
     * container inside show.
     */
    private val rootView = LayoutInflater.from(context).inflate(R.layout.oc_end_bad_evaluation_empower_dailog_layout, null)
    private val closeIcon = rootView.findViewById<ImageView>(R.id.close_icon)
    private val contentView = rootView.findViewById<TextView>(R.id.empower_content)
    private val descView = rootView.findViewById<TextView>(R.id.empower_desc)
    private val buttonContainer = rootView.findViewById<LinearLayout>(R.id.btn_container)

    /**
     * Reading this before show has run throws UninitializedPropertyAccessException.
     */
    private lateinit var dialog: FreeDialog

    public fun getContext(): Context {
        return context
    }

    public fun show(model: SubmitEvaluationModel.EmpowerDialogModel) {
        dialog = FreeDialog.Builder(context)
            .setBackgroundDrawable(context.getDrawable(R.drawable.evaluation_dialog_bg))
            .setCloseVisible(false)
            .setCancelable(false)
            .setCustomView(rootView)
            .setWindow(
                FreeDialogParam.Window.Builder()
                    .setGravity(Gravity.BOTTOM)
                    .setWidth(-1)
                    .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                    .setWindowAnimations(R.style.EndEvaluationDialog)
                    .build()
            )
            .build()
        (context as FragmentActivity).supportFragmentManager.let {
            dialog.show(it, DIALOG_TAG)
        }
        contentView.text = model.grantTitle
        descView.text = model.grantSecondTitle
        model.grantOptionList?.forEach {
            val btn = TextView(context)
            btn.text = it.optionButtonText
            btn.textSize = 16.0f
            btn.gravity = Gravity.CENTER
            // Only states 1 and 3 get custom text colour and background; any other state keeps the
            // TextView defaults.
            when(it.optionState) {
                1 -> {
                    btn.setTextColor(Color.parseColor("#092847"))
                    btn.setBackgroundResource(R.drawable.evaluation_empower_navigation_bg)
                }
                3 -> {
                    btn.setTextColor(Color.parseColor("#FFFFFF"))
                    btn.setBackgroundResource(R.drawable.evaluation_empower_position_bg)
                }
            }
            // A null toast text becomes the empty string, which onSuccess treats as no toast.
            btn.setOnClickListener { _ ->
                submitGrant(model.grantType, it.optionState, it.optionToastText ?: "")
            }
            // Zero width plus weight 1 splits the row evenly: two options each take half the
            // container, less 5dp of margin on each side.
            val lp = LinearLayout.LayoutParams(0, CommonUtil2.dipToPxInt(context, 50))
            lp.weight = 1.0f
            lp.leftMargin = CommonUtil2.dipToPxInt(context, 5)
            lp.rightMargin = CommonUtil2.dipToPxInt(context, 5)
            lp.gravity = Gravity.CENTER
            buttonContainer.addView(btn, lp)
        }
        closeIcon.setOnClickListener {
            dialog.dismiss()
        }

    }

    private fun submitGrant(grantType: Int?, optionState: Int?, toast: String) {
        val orderId = OrderStore.getInstance().orderID
        // With no order id the method returns without a request, and the dialog stays open.
        if (TextUtil.isEmpty(orderId)) {
            return
        }
        val params = HashMap<String, String>()
        params["feedback_type"] = "2"
        // Kotlin's toString on a null Int gives the text "null", so a missing grant type or state
        // is sent that way.
        params["grant_type"] = grantType.toString()
        params["option_state"] = optionState.toString()
        params["order_id"] = OrderStore.getInstance().orderID
        BannerService().getApi().submitGrant(params, object : HttpCallback<SubmitGrantResult>() {

            public override fun onSuccess(model: SubmitGrantResult) {
                if(!TextUtil.isEmpty(toast)) {
                    ToastHelper.showShortInfo(getContext(), toast)
                }
                // Only option state 3 publishes the end-evaluation refresh event; every successful
                // submit still notifies EvaluationManager.
                if(optionState != null && optionState == 3) {
                    BaseEventPublisher.getInstance().publish("Event_refresh_end_evaluation")
                }
                EvaluationManager.getInstance().onGrantSubmitted()
            }

            // Dismisses the dialog after the base onFinish handling, independent of the success
            // branch above.
            public override fun onFinish(model: SubmitGrantResult) {
                super.onFinish(model)
                dialog.dismiss()
            }
        })
    }

    public companion object {
        /**
         * Fragment tag under which show adds the dialog to the activity's fragment manager.
         */
        public const val DIALOG_TAG = "empower_dialog"
    }
}
