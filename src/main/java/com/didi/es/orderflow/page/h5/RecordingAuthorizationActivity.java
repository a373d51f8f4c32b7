package com.didi.es.orderflow.page.h5;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;

/**
 * The page an order is sent to when it may go out only with the trip's sound recorded: the
 * server's page asks for the authorization. Once the user confirms, the page closes so the order
 * can be sent again; the page may also ask for an emergency contact first.
 */
public class RecordingAuthorizationActivity extends EsFusionWebActivity {

    static final String EMERGENCY_CONTACT_PAGE = "com.didi.sdk.safety.contacter.EmergencyContacterAddActivity";

    public static void launch(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        EsWebModel model = new EsWebModel();
        model.url = url;
        model.title = "";
        Intent intent = new Intent(activity, RecordingAuthorizationActivity.class);
        intent.putExtra(EXTRA_DATA_MODEL, model);
        activity.startActivity(intent);
    }

    /** The user gave the authorization: back to the order, to send it again. */
    public void confirmIntercept() {
        setResult(RESULT_OK);
        finish();
    }

    /** Opens the page that adds an emergency contact. */
    public void addEmergencyContact() {
        startActivity(new Intent().setClassName(this, EMERGENCY_CONTACT_PAGE));
    }
}
