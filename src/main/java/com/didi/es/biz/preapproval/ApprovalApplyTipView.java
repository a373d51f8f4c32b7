/*
 * Draws the small approval tip on the main screen and routes taps to either the approval help
 * screen or the approval list. The tip text and status live in static fields, so every instance
 * shares them and a newly created view can show the last value. updateTip stores both values and
 * redraws, while resetTip only empties them. refreshView uses the three text views found in
 * initView, so it must not run before initView.
 */
package com.didi.es.biz.preapproval;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.didi.es.biz.approvallist.ApprovalListActivity;
import com.didi.es.biz.common.BaseActivity;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.common.home.v2.sidebar.MenuHelper;
import com.didi.es.car.model.SceneModel;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.fw.ui.commonview.BaseView;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.StringUtils2;

/**
 * 审批单提示UI
 *
 */
public class ApprovalApplyTipView extends BaseView implements View.OnClickListener {
    private TextView prefixView;
    private TextView nameView;
    private TextView suffixView;
    /**
     * Static, so the value is shared by all instances. refreshView may overwrite it with a
     * shortened form.
     */
    private static String tipText;
    private static String tipStatus;

    public ApprovalApplyTipView (Context context) {
        super(context);
    }

    public ApprovalApplyTipView(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
    }

    public ApprovalApplyTipView(Context context, AttributeSet paramAttributeSet, int paramInt) {
        super(context, paramAttributeSet, paramInt);
    }

    @Override
    public void initView() {
        nameView = (TextView) findViewById(R.id.powerNameTV);
        prefixView = (TextView) findViewById(R.id.useRightPrefix);
        suffixView = (TextView) findViewById(R.id.useRightSuffix);
        setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.apply_tip_view_in_main_activity;
    }

    @Override
    public void onClick(View v) {
        // On the first tap, while the first-time preference is still set, the help screen opens;
        // its launch method clears that preference, so later taps go to the approval list for the
        // business scene. Both casts require the view's context to be an Activity, and for the
        // list branch a BaseActivity.
        if( CarPreferences.getInstance3().isApprovalFirst() ) {
            ApprovalHelperActivity.launch((Activity) getContext());
        } else {
            ApprovalListActivity.start((BaseActivity) getContext(), new SceneModel(SceneId.BUSINESS.getScenId(), SceneId.BUSINESS.getSceneName()));
        }
    }

    public void updateTip(String text, String status) {
        tipText = text;
        tipStatus = status;
        refreshView();
    }

    /**
     * Clears the shared values without redrawing; a visible tip keeps its old text until
     * refreshView is called.
     */
    public static void resetTip() {
        tipText = "";
        tipStatus = "";
    }

    public void refreshView() {
        // Status "1" shows the prefix and suffix and shortens text longer than 11 characters to
        // the first 5, "...", and the last 5. A 14-character name becomes 13 characters. That
        // result is written back into tipText. Because 13 is still over 11, a later refresh
        // shortens it again to the same 13 characters, so repeated calls are stable.
        if( "1".equals(tipStatus)) {
            prefixView.setVisibility(View.VISIBLE);
            suffixView.setVisibility(View.VISIBLE);
            int tipLength = tipText.length();
            if (tipLength > 11) {
                tipText = tipText.substring(0, 5) + "..." + tipText.substring(tipLength - 5);
            }
        } else {
            prefixView.setVisibility(View.GONE);
            suffixView.setVisibility(View.GONE);
        }
        // Empty text shows the click-prompt string in gray; any other text is shown in blue.
        if( StringUtils2.isEmpty(tipText)) {
            nameView.setText(R.string.approval_apply_please_click);
            int color = getResources().getColor(R.color.text_color_sssss_gray);
            nameView.setTextColor(color);
        } else {
            nameView.setText(tipText);
            int color = getResources().getColor(R.color.text_color_blue);
            nameView.setTextColor(color);
        }
    }

    public boolean isSidebarVisible() {
        return MenuHelper.containsMenuItem("");
    }
}
