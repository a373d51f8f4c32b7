/*
 * Shows the pricing policy page for a service type and city. onCreate reads the extras and builds
 * the page url into the intent before the parent onCreate. Booking and Realtime share one base
 * url, and every other type uses another. buildBaseParams returns the query string of the web
 * view's request params without city_id, because the page url carries its own city_id.
 */
package com.didi.biz.web.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.didi.biz.net.api.ApiUrls;
import com.didi.biz.net.model.RequestParams;
import com.didi.biz.order.ServiceType;
import com.didi.biz.web.models.WebViewModel;
import com.didi.es.psngr.R;

public class PricePolicyWebActivity extends WebActivity {

	private String title;
	public static String SERVICE_TYPE = "service_type";
	public static String CITY_ID = "cityid";
	private ServiceType serviceType;
	private String cityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		appendUserAgent();
		initViews();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String buildBaseParams() {
		// Returns empty text when there is no web view or it has no request params.
		String baseUrl = "";		
		if(webView != null){
			RequestParams reqParam = webView.getWebViewDidiParam();
			if(reqParam != null){
				// Removes city_id from the web view's own params object, not from a copy made
				// here.
				if(reqParam.getParams().containsKey("city_id")){
					reqParam.getParams().remove("city_id");
				}
				baseUrl = reqParam.toQueryString();
			}
		}
		return baseUrl;
	}	

	private String buildBaseUrl(ServiceType serviceType){
		String baseUrl;
		switch (serviceType) {
		case Booking:
		case Realtime:
			baseUrl = ApiUrls.PRICE_POLICY_URL;
			break;
		default:
			baseUrl = ApiUrls.PRICE_POLICY_OTHER_URL;
			break;
		
		}
		return baseUrl;
	}
	private void initViews() {
		WebViewModel viewModel = new WebViewModel();
		viewModel.url = showLoginFailed();
		viewModel.isSupportCache = false;
		viewModel.title = title;
		getIntent().putExtra("data_model", viewModel);
	}

	/**拼接url*/
	private String showLoginFailed(){
		// A missing type, as when startMe got a null service type, falls back to Realtime.
		if(serviceType == null){
			serviceType = ServiceType.Realtime;
		}

		StringBuffer urlBuffer = new StringBuffer();
		String baseUrl = buildBaseUrl(serviceType);
		// combo_type holds serviceType.value(); a missing city id appears as the text "null".
		urlBuffer.append(baseUrl)
		.append("?combo_type=" + serviceType.value())
		.append("&city_id=" + cityId);

		return  urlBuffer.toString();
	}

	/**读取传入参数*/
	private void appendUserAgent() {
		Intent intent = getIntent();
		serviceType = (ServiceType) intent.getSerializableExtra(SERVICE_TYPE);
		cityId = intent.getStringExtra(CITY_ID);
		// The title is the type's text plus a suffix, or only the suffix when no type was passed.
		// It is computed before the Realtime fallback, so that fallback never changes the title.
		title = (serviceType == null ? "" : serviceType.toString() )
					+	getString(R.string.webview_pricepolicy_title_suffix);
	}


	/**调用该类*/
	public static void startMe(Activity activity,ServiceType serviceType,String title,String cityid) {
		if(activity == null){
			return;
		}
		Intent intent = new Intent(activity, PricePolicyWebActivity.class);
		// The city id is sent only together with a service type; without a type, both extras are
		// absent.
		if(serviceType!=null){
			intent.putExtra(SERVICE_TYPE, serviceType);
			intent.putExtra(CITY_ID, cityid);
		}
		activity.startActivity(intent);
	}
}
