/*
 * Help screen for approval requests, showing three choices. "Learn more" opens a web page and
 * leaves this screen open. "Next time" simply closes the screen. "Apply now" opens the application
 * web page and then closes this screen. The static launch method clears the approval-first
 * preference, which the tip view checks to decide whether a tap opens this screen.
 */
package com.didi.es.biz.preapproval;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.didi.es.biz.common.BaseActivity;
import com.didi.es.biz.common.config.ApiConstants;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.fw.fusion.FusionWebUtil;
import com.didi.es.fw.ui.titlebar.EsTitleBar;
import com.didi.es.psngr.R;

/**
 * 审批单帮助界面
 *
 */
public class ApprovalHelperActivity extends BaseActivity {
    /**
     * Kept as a field because it does not finish the activity, so pressing back from the web page
     * returns to this help screen.
     */
    private final View.OnClickListener learnMoreListener = new View.OnClickListener() {
        public void onClick(View v) {
            FusionWebUtil.startWebPage(ApprovalHelperActivity.this, "", ApiConstants.APPROVAL_LEARN_MORE_URL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approval_apply_help_activity_layout);
        // Runs after setContentView because every findViewById inside it needs the inflated
        // layout.
        initRequestHelper();
    }

    private void initRequestHelper() {
        EsTitleBar localEsTitleBar = (EsTitleBar) findViewById(R.id.approval_title);
        localEsTitleBar.setTitle(R.string.approval_apply_car_title);
        localEsTitleBar.setBackDrawableListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.approval_learn_more)).setOnClickListener(learnMoreListener);
        ((Button) findViewById(R.id.approval_next_do)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                ApprovalHelperActivity.this.finish();
            }
        });
        ((Button) findViewById(R.id.approval_apply_now)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                // The web page is started before finish, so this help screen is not left behind it
                // in the back stack.
                FusionWebUtil.startWebPage(ApprovalHelperActivity.this, "", ApiConstants.APPROVAL_APPLY_URL);
                finish();
            }
        });
    }

    public static void launch(Activity activity) {
        if (activity == null) {
            return;
        }
        // The flag is cleared when the screen is launched, not when a button is pressed. The tip
        // view therefore stops routing here even if the user backs out at once. A null activity
        // returns before the flag is touched.
        CarPreferences.getInstance3().setApprovalFirst(false);
        Intent localIntent = new Intent();
        localIntent.setClass(activity, ApprovalHelperActivity.class);
        activity.startActivity(localIntent);
    }
}
