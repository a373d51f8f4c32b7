/*
 * Opens a web page for one order at a caller-supplied url and title, with caching off. onCreate
 * reads the extras, puts the web view model into the intent, and only then calls the parent
 * onCreate; the bridge is fetched after that.
 */
package com.didi.biz.web.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.didi.biz.web.models.WebViewModel;
import com.didi.biz.web.widget.JavascriptBridge;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.util.StringUtils;

public class CannotCompanyPayWebActivity extends WebActivity {

	private JavascriptBridge bridge;
	private String orderId;
	private String title;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initViews();
		showLoginFailed();
		super.onCreate(savedInstanceState);
		bridge = getJavascriptBridge();
		appendUserAgent();
	}




	private void initViews() {
		Intent intent = getIntent();
		orderId = intent.getStringExtra("oid");
		// An empty order id shows a toast and finishes the screen; an empty url does the same
		// below.
		if(TextUtils.isEmpty(orderId)){
			ToastHelper.showInfo(getString(R.string.webview_order_isempty_message));
			finish();
		}

		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");

		if(TextUtils.isEmpty(url)){
			ToastHelper.showInfo(getString(R.string.webview_order_isempty_message));
			finish();
		}
	}

	/**
	 * 设置 web 页面数据
	 */
	private void showLoginFailed() {
		WebViewModel viewModel = new WebViewModel();
		viewModel.url = url;
		viewModel.isSupportCache = false;
		// The title is set on the inherited dataModel, while the url and cache flag go into the
		// new model stored as data_model.
		dataModel.title = title;
		getIntent().putExtra("data_model",viewModel);
	}

	/**扩展*/
	private void appendUserAgent() {
	}


	public static void startMeFromFragment(Fragment fragment, String orderId,String title,String url) {
		// Returns without starting anything when there is no fragment, url or order id; the title
		// may be null.
		if(fragment == null || StringUtils.isEmpty(url) || StringUtils.isEmpty(orderId)){
			return;
		}

		Intent intent = new Intent(fragment.getActivity(), CannotCompanyPayWebActivity.class);
		intent.putExtra("oid", orderId);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		fragment.startActivity(intent);

	}
}
