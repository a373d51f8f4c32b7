/*
 * Shows the cost details page for one order at COST_DETAILS_URL?oid=<id> and returns the page's
 * submit result to the caller. The url is built and stored in the intent before the parent
 * onCreate, and the submit handler is registered after it. On submit the result code becomes
 * RESULT_OK or RESULT_CANCELED, the message is toasted and the screen closes.
 */
package com.didi.biz.web.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.didi.biz.net.api.ApiUrls;
import com.didi.biz.web.models.WebResult;
import com.didi.biz.web.models.WebViewModel;
import com.didi.biz.web.widget.JavascriptBridge;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.psngr.R;

import org.json.JSONObject;

public class CostDetailsWebActivity extends WebActivity {

	private String orderId;
	private JavascriptBridge bridge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initViews();
		showLoginFailed();
		super.onCreate(savedInstanceState);
		bridge = getJavascriptBridge();
		appendUserAgent();
	}

	
	private void initViews() {
		orderId = getIntent().getStringExtra("oid");
		// An empty order id shows a toast and finishes the screen.
		if(TextUtils.isEmpty(orderId)){
			ToastHelper.showInfo(getString(R.string.webview_order_isempty_message));
			finish();
		}
	}
	
	/**
	 * 设置 web 页面数据
	 */
	private void showLoginFailed() {
		WebViewModel viewModel = new WebViewModel();
		viewModel.url = registerJsHandlers();
		viewModel.isSupportCache = false;
		// The title is set on the inherited dataModel, while the url and cache flag go into the
		// new model stored as data_model.
		dataModel.title = getString(R.string.title_driver_to_finish);
		getIntent().putExtra("data_model",viewModel);
	}

	/**扩展*/
	private void appendUserAgent() {
		bridge.registerHandler("on_submit_callback", new JavascriptBridge.Callback() {
			@Override
			public String onCallback(JSONObject arg0) {

				WebResult result = new WebResult();
				result.parse(arg0);

				// Only a result code of OK reports success; every other code reports a cancel.
				if(result.code == WebResult.ResultCode.OK){
					setResult(RESULT_OK);
				}else{
					setResult(RESULT_CANCELED);
				}
				ToastHelper.showInfo(result.message);
				finish();
				return "";
			}
		});
	}

	/**
	 * For example, order id 123 gives COST_DETAILS_URL?oid=123, and a null id gives oid=null.
	 */
	private String registerJsHandlers() {
		StringBuffer urlBuffer = new StringBuffer()
		.append(ApiUrls.COST_DETAILS_URL)
		.append("?oid=" + orderId);
		return  urlBuffer.toString();
	}

	public static void startMeFromFragment(Fragment fragment, String oid,int requestCode) {
		// Returns without starting anything when there is no fragment; the result arrives under
		// the given requestCode.
		if(fragment == null){
			return;
		}
		Intent intent = new Intent(fragment.getActivity(), CostDetailsWebActivity.class);
		intent.putExtra("oid", oid);
		fragment.startActivityForResult(intent,requestCode);
	}
}
