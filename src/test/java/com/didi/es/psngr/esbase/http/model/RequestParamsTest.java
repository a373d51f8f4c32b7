package com.didi.es.psngr.esbase.http.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.es.psngr.esbase.http.HttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestParamsTest {

    @Before
    public void setUp() {
        RequestParams.commonParams.clear();
        HttpConfig.init(new Provider(), null);
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpConfig.SERVER_OVERRIDE_PROPERTY);
        RequestParams.commonParams.clear();
    }

    @Test
    public void urlComesFromOperationPathOrFullUrl() {
        RequestParams params = new RequestParams();
        params.setOperation("eOrderStatus");
        assertEquals("https://mobile.example/api/eOrderStatus", params.getPath());
        params.setPath("/app/v2/message");
        assertEquals("https://mobile.example/app/v2/message", params.getUrl());
        params.setApiName("https://poi.map.example/mapapi/checkorderpois");
        assertEquals("https://poi.map.example/mapapi/checkorderpois", params.getFullUrl());
        params.setUrl("https://mobile.example/", "accountoperate/reach");
        assertEquals("https://mobile.example/accountoperate/reach", params.getBaseUrl());
    }

    @Test
    public void overrideServerTakesTheHostAsFirstPathSegment() {
        System.setProperty(HttpConfig.SERVER_OVERRIDE_PROPERTY, "http://127.0.0.1:4000/");
        RequestParams params = new RequestParams();
        params.setUrl("https://perceive.example:8443/api/client/getAppconfig?x=1");
        assertEquals("http://127.0.0.1:4000/perceive.example/api/client/getAppconfig?x=1", params.getUrl());
        params.setOperation("eOrderStatus");
        params.setUrl(null);
        assertEquals("http://127.0.0.1:4000/mobile.example/api/eOrderStatus", params.getPath());
    }

    @Test
    public void commonParamsFollowTheRequestsOwnAndKeepItsToken() {
        RequestParams params = new RequestParams();
        params.put("order_id", "o 1&2");
        params.put("token", "mine");
        params.build();
        assertEquals("o 1&2", params.get("order_id"));
        assertEquals("3.6.6", params.get("version"));
        assertEquals("official", params.get("channel"));
        assertEquals("mine", params.get("token"));
        assertEquals(42L, params.get("timestamp"));
        assertEquals("c7", params.get("company_id"));
        assertEquals("order_id=o+1%262&token=mine&version=3.6.6&channel=official&timestamp=42&company_id=c7",
                params.toQueryString());
    }

    /** Like the app's provider: fills the common map once, keeps a token already put. */
    private static class Provider implements HttpConfig.ParamsProvider {
        public String getBaseUrl() {
            return "https://mobile.example";
        }

        public String getApiUrl() {
            return "https://mobile.example/api/";
        }

        public String getCommonUrl() {
            return null;
        }

        public String getEsUrl() {
            return null;
        }

        public String getWebUrl() {
            return null;
        }

        public String getCompanyId() {
            return "c7";
        }

        public void addDefaultParams() {
            if (RequestParams.commonParams.isEmpty()) {
                RequestParams.commonParams.put("version", "3.6.6");
            }
        }

        public void addChannel(RequestData data) {
            data.put("channel", "official");
        }

        public void addTokenAndTimestamp(RequestData data) {
            if (!data.getParams().containsKey("token")) {
                data.put("token", "stored");
            }
            data.put("timestamp", 42L);
        }

        public boolean needSign(String path) {
            return false;
        }
    }
}
