/*
 * Shows the complaint page for one order and reports the page's submit result to the caller. The
 * extras are read and the page url built before the parent onCreate. The submit handler is
 * registered afterwards, once the bridge exists. On submit the result code becomes RESULT_OK or
 * RESULT_CANCELED, the page's message is shown as a toast and the screen closes.
 */
package com.didi.biz.web.activity;

import android.app.Activity;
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

public class ComplainWebActivity extends WebActivity {

	private String userType;
	private String fromSource;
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
		Intent intent = getIntent();
		userType = intent.getStringExtra("utype");
		fromSource = intent.getStringExtra("fromSource");
		orderId = intent.getStringExtra("oid");	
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
		viewModel.title = getString(R.string.more_action_complain);
		getIntent().putExtra("data_model",viewModel);
	}

	/**扩展*/
	private void appendUserAgent() {
		bridge.registerHandler("on_submit_callback", new JavascriptBridge.Callback() {
			@Override
			public String onCallback(JSONObject arg0) {

				WebResult result = new WebResult();
				result.parse(arg0);

				// Only a result code of OK reports success to the caller's onActivityResult; any
				// other code reports a cancel.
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
	 * Builds, for example, COMPLAIN_URL?oid=123&fromsource=2&utype=1 from the extras. A missing
	 * extra appears as the text "null".
	 */
	private String registerJsHandlers() {
		StringBuffer urlBuffer = new StringBuffer()
		.append(ApiUrls.COMPLAIN_URL)
		.append("?oid=" + orderId)
		.append("&fromsource=" + fromSource)
		.append("&utype=" + userType);
		return  urlBuffer.toString();
	}

	public static void startMeFromFragment(Fragment fragment, String orderId,String fromSource,String userType,int requestCode) {
		// Returns without starting anything when the fragment or its activity is missing; the
		// result arrives under the given requestCode.
		if(fragment == null || fragment.getActivity() == null){
			return;
		}
		fragment.startActivityForResult(createIntent(fragment.getActivity(),orderId,fromSource,userType),requestCode);
	}

	private static Intent createIntent(Activity activity, String orderId,String fromSource, String userType) {
		Intent intent = new Intent(activity, ComplainWebActivity.class);
		intent.putExtra("oid", orderId);
		intent.putExtra("utype",userType);
		intent.putExtra("fromSource",fromSource);
		return intent;
	}
}
