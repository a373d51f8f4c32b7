/*
 * Fare-rule web page for one service type and city. start puts both values in the intent; onCreate
 * reads them, derives the title from the service type, and builds the page URL into a WebViewModel
 * before super.onCreate. Booking and Realtime use the realtime rule URL and every other type uses
 * the general one. Base request parameters gain the token and lose city_id, which the page URL
 * already carries as a query parameter.
 */
package com.didi.es.biz.web.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.biz.web.models.WebViewModel;
import com.didi.es.biz.config.ConfigManager;
import com.didi.biz.net.api.ApiUrls;
import com.didi.es.biz.ordercreator.ServiceType;
import com.didi.es.psngr.R;

/**
 * 计价规则界面
 */

public class PricePolicyWebActivity extends WebActivity {

    public static String SERVICE_TYPE_EXTRA = "service_type";
    public static String CITY_ID_EXTRA = "cityid";

    private ServiceType serviceType;
    private String cityId;
    private String pageTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        readIntentExtras();
        initWebModel();

        super.onCreate(savedInstanceState);
    }


    private void initWebModel() {
        WebViewModel model = new WebViewModel();
        model.url = buildUrl();
        model.isSupportCache = false;
        model.title = pageTitle;

        getIntent().putExtra("data_model", model);
    }

    @Override
    protected RequestParams buildRequestParams() {
        // 加入token
        RequestParams params = super.buildRequestParams();

        if (params != null) {
            params.put("token", (Object) ConfigManager.getInstance().getToken());
            // Only the posted parameters lose city_id; the value stays in the URL built by
            // buildUrl.
            if(params.getParams().containsKey("city_id")){
            	params.getParams().remove("city_id");
            }
        }
        return params;
    }

    private String selectBaseUrl(ServiceType serviceType) {
        switch (serviceType) {
            case Booking:
            case Realtime:

            	return ApiUrls.REALTIME_PRICE_POLICY_URL;

            default:
                return ApiUrls.PRICE_POLICY_URL; // 计价
        }
    }

    private String buildUrl() {
        // A missing type falls back to Realtime for the URL only; the title was computed earlier
        // from the null type, so it is just the suffix.
        if (serviceType == null) {
            serviceType = ServiceType.Realtime;
        }

        StringBuffer sb = new StringBuffer();

        sb.append(selectBaseUrl(serviceType));

        // Yields e.g. "<realtime rule URL>?combo_type=<Realtime value>&city_id=<cityId>"; with no
        // city extra the query ends in "city_id=null".
        sb.append("?combo_type=" + serviceType.value());

        sb.append("&city_id=" + cityId);

        return sb.toString();
    }

    /**
     * 跳转到计价规则界面
     */
    public static void start(Activity activity, ServiceType serviceType, String pageTitle, String cityId) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, PricePolicyWebActivity.class);
        // The city id is stored only when a service type is given, so a null type opens the
        // Realtime rules with no city.
        if (serviceType != null) {
            intent.putExtra(SERVICE_TYPE_EXTRA, serviceType);
            intent.putExtra(CITY_ID_EXTRA, cityId);
        }

        activity.startActivity(intent);
    }


    private void readIntentExtras() {
        final Intent intent = getIntent();

        serviceType = (ServiceType) intent.getSerializableExtra(SERVICE_TYPE_EXTRA);
        cityId = intent.getStringExtra(CITY_ID_EXTRA);
        // The title is the service type's toString() followed by the resource suffix, or just the
        // suffix when the type is null.
        pageTitle = (serviceType == null ? "" : serviceType.toString()) + getString(R.string.webview_pricepolicy_title_suffix);
    }

}
