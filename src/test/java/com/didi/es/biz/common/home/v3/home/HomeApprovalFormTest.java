package com.didi.es.biz.common.home.v3.home;

import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.allShown;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.idle;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.openHome;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.started;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.tap;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.biz.config.ConfigManager;
import com.didi.es.biz.addr.search.SearchConfig;
import com.didi.es.biz.common.home.DNLHelper;
import com.didi.es.biz.common.startpage.StartActivityTest;
import com.didi.es.biz.ordercreator.ServiceType;
import com.didi.es.biz.trainstation.TrainStationSearchActivity;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.R;
import com.didi.unifylogin.store.LoginStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The travel approval that the user's company holds (the server's data) is a row of the home page's approval card,
 * which opens the v6 order form with the approval's tabs; on its 接送站 tab the start opens the railway station page,
 * and after 送火车站 the destination opens it for a drop-off.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeApprovalFormTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void companysTravelApprovalOpensTheV6FormAndItsStationPage() throws Exception {
        ActivityTracker.install(RuntimeEnvironment.getApplication()); // as the app's start sets it up for each new application
        String phone = "13300004646";
        String token = LoginTestUsers.login(phone, null);
        LoginStore.getInstance().saveSession(token, phone, 1L, 1);
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(token);
        // The newer shell's start page (its terms agreed to) asks for the user's profile (its company orders by institutions).
        StartActivityTest.startPastTheTerms();
        waitUntil(() -> DNLHelper.getInstance().isEnabled());

        MainV3Activity home = openHome(phone);
        RecyclerView cards = home.findViewById(R.id.main_home_recycler);
        waitUntil(() -> allShown(cards).contains("差旅用车审批"));
        tap(cards, "去用车");
        Intent opened = started(OrderFlowActivity.class.getName());
        assertEquals(10001, opened.getIntExtra(OrderFlowActivity.EXTRA_PAGE_ID, 0));

        OrderFlowActivity form = Robolectric.buildActivity(OrderFlowActivity.class, opened).setup().get();
        idle();
        View page = form.getWindow().getDecorView();
        // Its first tab shows its own rows, none of the airport pickup's.
        String first = MainV3ActivityTest.shown(page);
        assertFalse(first, first.contains("请填写航班号") || first.contains("航班已落地"));
        // The approval's 接送站 tab: picking up at a station (its first sub tab), the start is a station.
        tap(page, "接送站");
        tap(page, "从中关村软件园上车");
        assertEquals(TrainStationSearchActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // Its second sub tab, dropping off at a station: the destination is a station.
        tap(page, "送火车站");
        tap(page, "您要去哪儿");
        Intent search = shadowOf(form).getNextStartedActivity();
        assertEquals(TrainStationSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(ServiceType.SendService, ((SearchConfig) search.getParcelableExtra("search_config")).mServiceType);
    }
}
