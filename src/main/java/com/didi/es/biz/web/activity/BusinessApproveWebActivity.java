/*
 * Opens a web page for a result: startForResult fills a WebViewModel with the URL, progress-dialog
 * flag and custom parameters and starts this activity with it under DATA_MODEL. onCreate and
 * onActivityResult only defer to WebActivity.
 */
package com.didi.es.biz.web.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.biz.web.models.WebViewModel;
import com.didi.es.biz.activitymgr.BaseActivity;

public class BusinessApproveWebActivity extends WebActivity {

	public static final int REQUEST_CODE_CAMERA = 11;
	public static final int REQUEST_CODE_GALLERY = 13;

	public static void startForResult(BaseActivity activity, String url, String customparams,
									  boolean isShowProgressDialog, int requestCode) {
		// A null activity or an empty URL returns without starting anything, so the caller's
		// onActivityResult is never called for that request code.
		if (activity == null || TextUtils.isEmpty(url)) {
			return;
		}
		WebViewModel webViewModel = new WebViewModel();
		webViewModel.url = url;
		webViewModel.isShowProgressDialog = isShowProgressDialog;
		webViewModel.customparams = customparams;
		Intent intent = new Intent(activity, BusinessApproveWebActivity.class);
		intent.putExtra(DATA_MODEL, webViewModel);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
