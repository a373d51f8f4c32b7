/*
 * Shows an introduction to applying for approval power. start clears the config flag that makes
 * ApprovalApplyTipView open this page, then launches it. The buttons on the screen close it, open
 * the help web page, or open the apply list with the apply web page above it.
 */
package com.didi.approval;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.biz.web.WebPageLauncher;
import com.didi.biz.config.ConfigManager;
import com.didi.biz.net.api.ApiUrls;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.main.BaseActivity;
import com.didi.es.psngr.R;

public class ApprovalHelperActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.approval_apply_help_activity_layout);

        requestReverseGeo();
    }

    /**
     * Looks up views in the layout, so it runs from onCreate only after setContentView.
     */
    private void requestReverseGeo() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.approval_title);
        titleBar.setTitle(R.string.approval_apply_car_title);
        titleBar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.approval_learn_more)).setOnClickListener(learnMoreListener);
        ((ImageView) findViewById(R.id.approval_more_arrow)).setOnClickListener(learnMoreListener);
        ((Button) findViewById(R.id.approval_next_do)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        ((Button) findViewById(R.id.approval_apply_now)).setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The list is started before the web page, so the list sits under the web
                        // page; finishing removes this helper page from the stack.
                        ApprovalApplyActivity.start(ApprovalHelperActivity.this, false);
                        WebPageLauncher.launch(ApprovalHelperActivity.this, "", ApiUrls.APPLY_URL);
                        finish();
                    }
                });

    }

    private View.OnClickListener learnMoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            WebPageLauncher.launch(ApprovalHelperActivity.this, "", ApiUrls.HELP_URL);
        }
    };

    public static void start(Activity fromActivity) {
        if (null != fromActivity) {
            // Cleared each time a non-null caller opens this page, so the tip view sends later
            // taps to the list.
            ConfigManager.getInstance().setNeedShowApprovalHelper(false);
            Intent intent = new Intent();
            intent.setClass(fromActivity, ApprovalHelperActivity.class);
            fromActivity.startActivity(intent);
        }
    }
}
