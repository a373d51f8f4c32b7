package com.didi.es.dimina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.secondparty.route.RouteConfig;
import com.didi.es.dimina.jsmodule.EsMiniCommonBridgeModule;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.router.MiniAppConfigInstance;
import com.didi.es.fw.router.MiniAppConfigModel;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.example.esbizdimina.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;

/** A mini program's page opens in the app's Dimina container with its loading text; its bridges open pages and send a text message. */
@RunWith(RobolectricTestRunner.class)
public class EsDiminaContainerActivityTest {

    @Test
    public void miniProgramPageOpensInTheContainerWithItsLoadingTitle() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker.install(app);
        Robolectric.buildActivity(Activity.class).setup();
        MiniAppConfigModel hotel = new MiniAppConfigModel();
        hotel.diminaAppId = "hotel_app";
        hotel.startTitle = "酒店预订";
        MiniAppConfigInstance.EntryItem detail = new MiniAppConfigInstance.EntryItem();
        detail.entryId = "detail";
        detail.entryPath = "pages/detail";
        hotel.entryList = Collections.singletonList(detail);
        HashMap<String, Object> params = new HashMap<>();
        params.put("hotelId", "7");

        hotel.openPage("hotel", "detail", params);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(EsDiminaContainerActivity.class.getName(), opened.getComponent().getClassName());
        RouteConfig route = (RouteConfig) opened.getSerializableExtra("dimina_route_config");
        assertEquals("hotel_app", route.appId);
        EsDiminaContainerActivity page = Robolectric.buildActivity(EsDiminaContainerActivity.class, opened).setup().get();
        assertEquals("酒店预订", ((TextView) page.findViewById(R.id.mini_loading_title)).getText().toString());
    }

    @Test
    public void containersShareBridgeSendsTheMessageToTheFirstRecipient() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        EsDiminaContainerActivity.launch(from, new RouteConfig(), 0);
        Activity host = Robolectric.buildActivity(EsDiminaContainerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        JSONObject share = new JSONObject().put("title", "行程").put("content", "已出发 ").put("url", "https://h5.es.example/t/1")
                .put("recipients", new JSONArray().put("").put("13800000000"));

        assertTrue(((EsDiminaContainerActivity) host).getMina().invoke("shareMessage", share, result -> { }));

        Intent sms = shadowOf(host).getNextStartedActivity();
        assertTrue(sms.getDataString().endsWith("13800000000"));
        assertEquals("行程已出发 https://h5.es.example/t/1", sms.getStringExtra("sms_body"));
    }

    @Test
    public void commonBridgeOpensAWebPageAndRefusesAnEmptyAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker.install(app);
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        EsMiniCommonBridgeModule module = new EsMiniCommonBridgeModule(new DMMina(host, null));
        JSONObject[] answer = new JSONObject[1];

        module.openPage(new JSONObject(), result -> answer[0] = result);
        assertEquals(-1, answer[0].getInt("errno"));

        module.openPage(new JSONObject().put("uri", "https://h5.es.example/hotel/order?id=3"), result -> answer[0] = result);
        assertEquals(0, answer[0].getInt("errno"));
        assertEquals(EsFusionWebActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
