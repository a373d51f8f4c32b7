package com.didi.es.biz.web.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Adds only the camera and gallery request codes; all lifecycle and result handling is
 * WebActivity's.
 */
public class BusinessApproveWebActivity extends WebActivity {

	public static final int REQUEST_CODE_CAMERA = 11;
	public static final int REQUEST_CODE_GALLERY = 13;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
