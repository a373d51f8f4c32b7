/*
 * A tappable tip view built from its layout resource. A tap opens the approval helper page while
 * the config flag asks for it, and the apply list otherwise. Opening the helper clears that flag,
 * so later taps go straight to the list; initInflater resets the two static cached strings.
 */
package com.didi.approval;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.es.main.ui.view.BaseView;
import com.didi.es.psngr.R;

/**
 * @Description 申领权限提示
 */

public class ApprovalApplyTipView extends BaseView implements View.OnClickListener {

    private TextView powerNameView;
    private TextView useRightPrefixView;
    private TextView useRightSuffixView;

    private static String cachedPowerName, cachedUseRight;

    public ApprovalApplyTipView(Context context) {
        super(context);
    }

    public ApprovalApplyTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ApprovalApplyTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        powerNameView = (TextView) findViewById(R.id.powerNameTV);
        useRightPrefixView = (TextView) findViewById(R.id.useRightPrefix);
        useRightSuffixView = (TextView) findViewById(R.id.useRightSuffix);

        // The whole view is the click target.
        setOnClickListener(this) ;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.apply_tip_view_in_main_activity;
    }

    @Override
    public void onClick(View v) {
        // The context is cast to Activity, so the view must sit in an Activity; the list opens
        // with false and does not jump to history.
        if (ConfigManager.getInstance().needShowApprovalHelper()) {
            //申领权限辅助页
            ApprovalHelperActivity.start((Activity) getContext());
        } else {
            //申请列表页面
            ApprovalApplyActivity.start((Activity) getContext(), false);
        }
    }

    /**
     * 初始化缓存中的相关变量
     */
    public static void initInflater(){
        cachedPowerName = "";
        cachedUseRight = "";
    }


}
