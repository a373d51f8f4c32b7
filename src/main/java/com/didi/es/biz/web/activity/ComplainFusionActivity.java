/*
 * The opener calls start or launch, which put the order id, finished flag, user func and
 * settlement type into the intent. onCreate builds the complaint address from those extras and the
 * stored token, and stores it as the page's data model. The page later calls updateStatus, which
 * sets the result the opener receives.
 */
package com.didi.es.biz.web.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.fw.EndpointConfig;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.travel.core.order.response.EComplaintModel;

import org.json.JSONObject;

/**
 * The trip complaint page (H5) for one order, opened for a result by the order pages.
 */
public class ComplainFusionActivity extends EsFusionWebActivity {

    /**
     * h5BaseUrl is read once, when the class is initialised, so the address stays fixed for the
     * rest of the process.
     */
    public static final String COMPLAINT_URL = EndpointConfig.h5BaseUrl + "/passenger/apps/complaint/index.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page model is put in the intent before the base class reads it.
        EsWebModel model = new EsWebModel();
        // The extras are the ones intentOf writes, and a missing settlement_type gives 0. For
        // example, order 123 with is_finished "1" and no settlement type yields
        // ...index.html?oid=123&is_finished=1&user_func=...&settlement_type=0&token=...
        model.url = COMPLAINT_URL + "?oid=" + getIntent().getStringExtra("oid")
                + "&is_finished=" + getIntent().getStringExtra("is_finished")
                + "&user_func=" + getIntent().getStringExtra("user_func")
                + "&settlement_type=" + getIntent().getIntExtra("settlement_type", 0)
                + "&token=" + CarPreferences.getInstance().getToken();
        getIntent().putExtra("data_model", model);
        super.onCreate(savedInstanceState);
    }

    /** The page tells how the complaint stands; the opener gets it as the result, as WebActivity gives it. */
    public void updateStatus(JSONObject status) {
        EComplaintModel complaintModel = new EComplaintModel();
        // optString and optInt give "" or 0 for a missing key instead of throwing.
        complaintModel.setComplaintTitle(status.optString("complaint_title"));
        complaintModel.setComplaintContent(status.optString("complaint_content"));
        complaintModel.setDealTime(status.optString("deal_time"));
        complaintModel.setDealStatus(status.optInt("deal_status"));
        // Each call replaces the previous result, so only the last one set before the page
        // finishes reaches the opener.
        setResult(RESULT_OK, new Intent().putExtra("complaintModel", complaintModel));
    }

    private static Intent intentOf(Context context, String orderId, String isFinished, String userFunc, int settlementType) {
        Intent intent = new Intent(context, ComplainFusionActivity.class);
        intent.putExtra("oid", orderId);
        intent.putExtra("is_finished", isFinished);
        intent.putExtra("user_func", userFunc);
        intent.putExtra("settlement_type", settlementType);
        return intent;
    }

    public static void start(Activity activity, String orderId, String isFinished, String userFunc, int settlementType, int requestCode) {
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(intentOf(activity, orderId, isFinished, userFunc, settlementType), requestCode);
    }

    public static void start(Fragment fragment, String orderId, String isFinished, String userFunc, int settlementType, int requestCode) {
        // Without a context the intent cannot be built, so nothing starts.
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        fragment.startActivityForResult(intentOf(fragment.getContext(), orderId, isFinished, userFunc, settlementType), requestCode);
    }

    public static void launch(Fragment fragment, String orderId, String isFinished, String userFunc, int settlementType, int requestCode) {
        // This does the same as the fragment start, under the name some callers use.
        start(fragment, orderId, isFinished, userFunc, settlementType, requestCode);
    }
}
