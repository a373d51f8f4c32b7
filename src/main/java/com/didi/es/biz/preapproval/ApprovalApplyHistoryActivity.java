/*
 * Shows the approval-request list in history mode by reusing the parent approval-request screen
 * and switching off the parts that only make sense for new requests. It sets historyType to 1
 * before the parent's onCreate runs. It then replaces the title bar setup, hides the help text and
 * icon, and hides the button row. It also clears both refresh flags on every resume.
 */
package com.didi.es.biz.preapproval;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.fw.ui.titlebar.EsTitleBar;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.AppLogger;

/**
 * 申请单历史列表
 *
 */
public class ApprovalApplyHistoryActivity extends ApprovalApplyActivity {
	@Override
	protected void onCreate(Bundle paramBundle) {
		// Set before super.onCreate so that any use of historyType during the parent's creation
		// already sees the value 1.
		historyType = 1;
		super.onCreate(paramBundle);
	}

	public static void launch(Activity activity) {
		// A null activity is ignored; otherwise the screen is opened with a plain explicit intent
		// and no extras.
		if (activity == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(activity, ApprovalApplyHistoryActivity.class);
		activity.startActivity(intent);
	}


    @Override
    protected void onResume() {
        // Both flags are cleared before super.onResume, so whatever the parent does on resume sees
        // refresh turned off. The adapter may still be null at this point, hence the check.
        needRefresh = false;
        if( adapter != null ) {
            adapter.needRefresh = false;
        }
        super.onResume();
    }

    @Override
	protected void initTitleBar() {
		EsTitleBar titleBar = (EsTitleBar) findViewById(R.id.approval_apply_car_title);
		titleBar.setTitle(R.string.approval_apply_history_title);
		titleBar.setBackDrawableListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView tvHelper = (TextView) findViewById(R.id.approval_apply_car_help);
		tvHelper.setVisibility(View.GONE);
		ImageView ivHelp = (ImageView) findViewById(R.id.approval_apply_car_help_icon);
		ivHelp.setVisibility(View.GONE);
	}

	@Override
	protected void showList() {
		// Replaces the parent's showList without calling super; here it only hides the button row.
		LinearLayout llBtns = (LinearLayout) findViewById(R.id.approval_apply_car_btn_layout);
		llBtns.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		AppLogger.e("onActivityResult");
	}
}
