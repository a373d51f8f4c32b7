package com.didi.drouter.loader.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.fw.router.MiniAppConfigInstance;
import com.didi.es.fw.router.MiniAppConfigModel;
import com.didi.es.psngr.esbase.activity.ActivityTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;

/** The router's service table joins the mini-program config to the container that opens its pages. */
@RunWith(RobolectricTestRunner.class)
public class ServiceLoaderTest {

    @Test
    public void degradedMiniProgramPageOpensInTheWebContainer() {
        ActivityTracker.install(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
        MiniAppConfigModel hotel = new MiniAppConfigModel();
        hotel.degrade = 1;
        hotel.webUrl = "https://client.example/hotel/";
        MiniAppConfigInstance.EntryItem detail = new MiniAppConfigInstance.EntryItem();
        detail.entryId = "detail";
        detail.entryPath = "index.html";
        hotel.entryList = Collections.singletonList(detail);
        HashMap<String, Object> params = new HashMap<>();
        params.put("hotelId", "7");

        hotel.openPage("hotel", "detail", params);

        Intent opened = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EsFusionWebActivity.class.getName(), opened.getComponent().getClassName());
        EsWebModel model = (EsWebModel) opened.getSerializableExtra(EsFusionWebActivity.EXTRA_DATA_MODEL);
        assertEquals("https://client.example/hotel/index.html?hotelId=7&hotel_id=7", model.url);
    }
}
