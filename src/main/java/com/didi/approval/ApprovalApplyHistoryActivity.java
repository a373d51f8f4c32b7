/*
 * Reuses the apply list screen to show application history. It sets historyType to 1 before the
 * parent's onCreate so that every request carries history 1, hides the help links and the apply
 * button bar, and disables the reload-on-resume flags.
 */
package com.didi.approval;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.comm.ui.TitleBar;
import com.didi.es.psngr.R;
import com.didi.es.util.Logger;

/**
 * 权限历史列表
 */
public class ApprovalApplyHistoryActivity extends ApprovalApplyActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because the parent sends its first request from there.
        super.historyType = 1;
        super.onCreate(savedInstanceState);
    }

    public static void startHistory(Activity mTarget) {
        if (null != mTarget) {
            Intent intent = new Intent();
            intent.setClass(mTarget, ApprovalApplyHistoryActivity.class);
            mTarget.startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        // Both reload flags are cleared before the parent's onResume reads them, so this screen
        // does not reload on resume.
        needRefresh = false;
        if (listAdapter != null) {
            listAdapter.isFresh = false;
        }
        super.onResume();
    }

    @Override
    protected void requestReverseGeo() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.approval_apply_car_title);
        titleBar.setTitle(R.string.approval_apply_history_title);
        titleBar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.approval_apply_car_help)).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.approval_apply_car_help_icon)).setVisibility(View.GONE);
    }

    @Override
    protected void showList() {
        LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.approval_apply_car_btn_layout);
        buttonLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Because historyType is 1 here, the parent updates the selected row for request code 110.
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("onActivityResult");
    }
}
