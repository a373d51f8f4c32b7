/*
 * Test of the address suggestion call against a local app server. It builds a param for a typed
 * query in one city, calls fetchSugList, polls until the asynchronous answer arrives, then checks
 * the names of the places returned.
 */
package com.didi.address.search.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import com.didi.address.search.model.SearchAddressModel;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiBaseApiImpl;
import com.sdk.poibase.ResponseCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The address search's typed text goes to the place service, which answers with the city's places that hold it. */
@RunWith(RobolectricTestRunner.class)
public class SearchAddressApiTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Clears the system property named by AppServer.OVERRIDE so that later test classes don't
        // inherit it.
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void typedTextFindsTheCitysPlaces() throws InterruptedException {
        AddressParam param = new AddressParam();
        param.addressType = 2;
        param.city_id = 1;
        param.city_name = "北京市";
        param.currentAddress = new RpcPoiBaseInfo();
        param.currentAddress.lat = 39.9087;
        param.currentAddress.lng = 116.3975;
        param.currentAddress.city_id = 1;
        param.query = "国贸";
        List<RpcRecSug> answers = new ArrayList<>();
        SearchAddressApi api = new SearchAddressApiImpl(new SearchAddressModel(
                PoiBaseApiImpl.getInstance(RuntimeEnvironment.getApplication())));

        api.fetchSugList(param, new ResponseCallback<RpcRecSug>() {
            public void onSuccess(RpcRecSug response) {
                answers.add(response);
            }

            public void onFail(IOException e) {
                throw new AssertionError(e);
            }
        });
        // Each round sleeps 50 ms and then runs the main-looper tasks due in that time, so a
        // callback posted to the main thread can run; after 300 rounds, about 15 seconds, the
        // asserts below fail on an empty list.
        for (int i = 0; i < 300 && answers.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }

        // Exactly one answer is expected, so a second callback would fail here.
        assertEquals(1, answers.size());
        assertNotNull(answers.get(0).result);
        List<String> names = new ArrayList<>();
        for (RpcPoi poi : answers.get(0).result) {
            names.add(poi.base_info.displayname);
        }
        assertEquals(2, names.size());
        // The two names are checked with contains, so their order in the result doesn't matter.
        assertEquals(true, names.contains("国贸商城") && names.contains("国贸地铁站"));
    }
}
