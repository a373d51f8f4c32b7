/*
 * Web page for the fare estimate, opened through start or startForResult, which pack the order
 * parameters, addresses, time, service and settlement type into the intent. onCreate reads those
 * extras, then writes a WebViewModel and a user_func extra parameter into the intent before
 * calling super.onCreate, and afterwards registers an "on_submit_callback" handler on the
 * JavaScript bridge. When opened for coupons, the submitted Budget is returned as the activity
 * result under RESULT_DATA_EXTRA and the page closes. Every request made by the base class also
 * carries the current token.
 */
package com.didi.es.biz.web.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.base.web.WebBridge;
import com.didi.es.base.web.models.Budget;
import com.didi.biz.web.models.WebViewModel;
import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.http.model.Address;
import com.didi.es.biz.ordercreator.cartype.CarPriceRequestParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 概算界面
 */
public class BudgetWebActivity extends WebActivity {

    private static final String URL_EXTRA = "url";
    private static final String MARK_ORDER_PARAMS_EXTRA = "mark_order_params";
    private static final String TO_ADDR_EXTRA = "to_addr";
    private static final String FROM_ADDR_EXTRA = "from_addr";
    private static final String TIME_EXTRA = "time";
    private static final String ORDER_MARK_EXTRA = "order_mark";
    private static final String IS_EQUAL_EXTRA = "isequal";
    private static final String SETTLEMENT_TYPE_EXTRA = "settlement_type";
    private static final String SERVICE_TYPE_EXTRA = "service_type";
    private static final String IS_FOR_COUPONS_EXTRA = "is_for_coupons";

    /**
     * Key under which callers of startForResult read the returned Budget in onActivityResult.
     */
    public static final String RESULT_DATA_EXTRA = "budget_result_data";

    private static final String TAG = "BudgetWebActivity";

    private static final String ONE_STRING = "1";
    private String pageUrl;

    /**
     * Order parameter map unwrapped from the nested list that buildIntent stores in the bundle.
     */
    private Map<String, Object> markOrderParams;

    private String time;
    private String orderTime;
    private Address fromAddress;
    private Address toAddress;
    private String isEqual;
    private int serviceType;
    private String settlementType;  // 结算类型

    private WebBridge jsBridge;
    
    /**
     * Read from the "pm" extra, which only the longer start and startForResult overloads put in
     * the intent, and only when pm is non-null.
     */
    private CarPriceRequestParam priceParam; // 概算请求的参数对应

    /**
     * Set only by startForResult; every other entry point leaves it false, so submissions do not
     * return a result.
     */
    private boolean isForCoupons; // 是否为了领取优惠券

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both run before super.onCreate so the model and the extra parameters are already in the
        // intent when the base class's onCreate runs.
        parseIntent();
        initWebModel();

        super.onCreate(savedInstanceState);
        jsBridge = getWebBridge();
        registerSubmitCallback();
    }

    /**
     * 提交结果回调
     */
    private void registerSubmitCallback() {
        // Parses the JavaScript payload into a Budget; only when opened for coupons is it returned
        // and the page closed, otherwise the submission changes nothing. An empty string is always
        // returned to the page.
        jsBridge.register("on_submit_callback", new WebBridge.WebBridgeCallback() {

            @Override
            public String onCall(JSONObject data) {
                Budget budget = new Budget();
                budget.parse(data);

                if (isForCoupons) {
                    returnBudget(budget);
                }

                return "";
            }
        });
    }

    @Override
    protected RequestParams buildRequestParams() {
        // 加入token
        RequestParams params = super.buildRequestParams();

        if (params != null) {
            // Adds the token on top of the base parameters; a null result from the base is passed
            // through unchanged.
            params.put("token", (Object) ConfigManager.getInstance().getToken());
        }
        return params;
    }

    /**
     * Hands the Budget back with RESULT_OK and closes, so the launching fragment's
     * onActivityResult receives it under RESULT_DATA_EXTRA.
     */
    private void returnBudget(Budget budget) {
        // 领取优惠券回调值
        Intent intent = new Intent();
        intent.putExtra(RESULT_DATA_EXTRA, budget);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void parseIntent() {
        try {
            Intent intent = getIntent();

            pageUrl = intent.getStringExtra(URL_EXTRA);

            Bundle mBundle = intent.getExtras();

            @SuppressWarnings("unchecked")
            Map<String, Object> params = (Map<String, Object>) ((ArrayList<Object>) mBundle.getParcelableArrayList(MARK_ORDER_PARAMS_EXTRA).get(0)).get(0);

            markOrderParams = params;

            // A null map triggers onBackPressed, but the remaining extras are still read
            // afterwards.
            if (markOrderParams == null) {
                onBackPressed();
            }
            time = intent.getStringExtra(TIME_EXTRA);
            orderTime = time;
            serviceType = intent.getIntExtra(SERVICE_TYPE_EXTRA, -1);
            fromAddress = intent.getParcelableExtra(FROM_ADDR_EXTRA);
            toAddress = intent.getParcelableExtra(TO_ADDR_EXTRA);
            settlementType = intent.getStringExtra(SETTLEMENT_TYPE_EXTRA);
            isEqual = intent.getStringExtra(IS_EQUAL_EXTRA);
            
            priceParam = intent.getParcelableExtra("pm");

            isForCoupons = intent.getBooleanExtra(IS_FOR_COUPONS_EXTRA, false);

        } catch (Exception e) {
        }
    }

    private void initWebModel() {
        WebViewModel model = new WebViewModel();
        model.url = getUrl();
        model.isSupportCache = false;

        getIntent().putExtra("data_model", model);

        // Passes only user_func to the base class as an extra request parameter.
        addExtraParams(buildUserFuncMap());
    }

    /**
     * Returns an empty map when no order parameters were read; when the map has no user_func, the
     * key is still added with a null value.
     */
    private HashMap<String, Object> buildUserFuncMap() {
        HashMap<String, Object> params = new HashMap<String, Object>();

        if (markOrderParams != null) {
            params.put("user_func", markOrderParams.get("user_func"));
        }

        return params;
    }


    private String getUrl() {
        return pageUrl;
    }

    /**
     * Short form without isEqual or the price parameter; isForCoupons stays false.
     */
    public static void start(Activity activity, String url,
                         HashMap<String, Object> params, String time, Address fromAddress, Address toAddress, int serviceId, String settlementType, String orderMark) {
        activity.startActivity(buildIntent(activity, url, params, time, fromAddress, toAddress, serviceId, settlementType, orderMark));
    }

    public static void start(Activity activity, String url,
                         HashMap<String, Object> params, String time, Address fromAddress, Address toAddress, int serviceId, String settlementType, String orderMark, String isEqual, CarPriceRequestParam pm) {
        Intent intent = buildIntent(activity, url, params, time, fromAddress, toAddress, serviceId, settlementType, orderMark);
        
        intent.putExtra(IS_EQUAL_EXTRA, isEqual);
        if (pm != null) {
            intent.putExtra("pm", pm);
        }
        activity.startActivity(intent);
    }

    /**
     * The result is delivered to the fragment's onActivityResult with the given requestCode,
     * carrying a Budget only when isForCoupons is true.
     */
    public static void startForResult(Fragment fragment, String url,
                         HashMap<String, Object> params, String time, Address fromAddress, Address toAddress, int serviceId, String settlementType, String orderMark,
                         String isEqual, CarPriceRequestParam pm, boolean isForCoupons, int requestCode) {

        Intent intent = buildIntent(fragment.getActivity(), url, params, time, fromAddress, toAddress, serviceId, settlementType, orderMark);
        intent.putExtra(IS_EQUAL_EXTRA, isEqual);
        intent.putExtra(IS_FOR_COUPONS_EXTRA, isForCoupons);
        if (pm != null) {
            intent.putExtra("pm", pm);
        }
        fragment.startActivityForResult(intent, requestCode);
    }


    private static Intent buildIntent(Activity activity, String url, HashMap<String, Object> params, String time, Address fromAddress, Address toAddress, int serviceId, String settlementType, String orderMark) {
        Intent intent = new Intent(activity, BudgetWebActivity.class);

        // The map is put in a list and that list in another list, so it can go into the bundle
        // through putParcelableArrayList; parseIntent undoes both levels with get(0).get(0).
        ArrayList list = new ArrayList<Object>();
        list.add(params);

        Bundle bundle = new Bundle();

        ArrayList listAll = new ArrayList<Object>();
        listAll.add(list);

        bundle.putParcelableArrayList(MARK_ORDER_PARAMS_EXTRA, listAll);

        intent.putExtra(URL_EXTRA, url);

        intent.putExtras(bundle);

        intent.putExtra(TIME_EXTRA, time);
        intent.putExtra(FROM_ADDR_EXTRA, fromAddress);
        intent.putExtra(TO_ADDR_EXTRA, toAddress);
        intent.putExtra(SERVICE_TYPE_EXTRA, serviceId);
        intent.putExtra(SETTLEMENT_TYPE_EXTRA, settlementType);
        intent.putExtra(ORDER_MARK_EXTRA, orderMark);

        return intent;
    }

}
