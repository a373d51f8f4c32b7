package com.didi.es.biz.common.home.v3.home;

import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.openHome;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.shown;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.started;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.tap;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.AppServer;

/** The home page's notice card: the announcement of the user's company. */
@RunWith(RobolectricTestRunner.class)
public class HomeNoticeCardTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /** The company's announcement shows on its colour and opens its page. */
    @SuppressWarnings("unchecked")
    @Test
    public void companyNoticeShowsAndOpensItsPage() throws Exception {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("content", "春节期间用车规则调整");
        notice.put("background_color", "#FFF3E0");
        notice.put("schema", "https://h5.example/company/notice?id=8");
        ((Map<String, Object>) AppServer.state.computeIfAbsent("home.notices", k -> new ConcurrentHashMap<>())).put("企业8888有限公司", notice);
        MainV3Activity home = openHome("13300008888");
        RecyclerView cards = home.findViewById(R.id.main_home_recycler);
        MainV3ActivityTest.waitUntil(() -> shown(cards).contains("春节期间用车规则调整")); // the notice's answer
        assertTrue(shown(cards), shown(cards).contains("春节期间用车规则调整"));
        tap(cards, "春节期间用车规则调整");
        assertTrue(started("com.didi.es.fw.fusion.EsFusionWebActivity").getExtras().get("data_model").toString()
                .contains("company/notice?id=8"));
    }
}
