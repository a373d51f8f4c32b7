/*
 * Checks the main page's 包车 entry for two signed-in users against the test server. A user whose
 * company lacks the rental power gets a refusal dialog and no page opens; the other user fills in
 * the rental form and submits it. The helper finds the entry by its position in the call-type row
 * and checks its label. The ordered flow taps the time, place and duration fields, waits for the
 * price, and then reads the stored order back from the server.
 */
package com.didi.biz.order.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.biz.waitforresponse.WaitForCarResponseActivity;
import com.didi.es.main.MainActivity;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.AppServer;

/** The main page's 包车 entry, open to the users whose company gives them the car power in the server's data (company_powers.tsv). */
@RunWith(RobolectricTestRunner.class)
public class RentEntryTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Takes the third child of the call-type row and asserts its label, so a reordered row fails
     * here instead of clicking another entry.
     */
    private static View rentEntry(MainActivity main) {
        View rent = ((LinearLayout) main.findViewById(R.id.callTypesLayout)).getChildAt(2);
        assertEquals("包车", ((TextView) rent.findViewById(R.id.callTypeTxt)).getText().toString());
        return rent;
    }

    /**
     * A user of a company without the rental power is told so and nothing opens; for one whose
     * company rents cars, 包车 opens the rental form, and a 4-hour rental from 国贸商城 reaches the
     * waiting page and the server.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void rentIsOrderedOnlyWithTheCompanysPower() throws Exception {
        MainActivity refused = OrderSteps.signedInMain("13900008002");
        rentEntry(refused).performClick();
        OrderSteps.idle();
        // No activity was started from the refused user's main page.
        assertNull(OrderSteps.opened(refused));
        boolean said = false;
        // OR-ing over every dialog shown so far passes if any dialog that is still showing carries
        // the refusal text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            said |= dialog.isShowing() && OrderSteps.showing(dialog.getWindow().getDecorView(), "您暂无包车权限") != null;
        }
        assertTrue(said);

        String phone = "13900008003"; // 企业8003有限公司 rents cars (company_powers.tsv)
        MainActivity main = OrderSteps.signedInMain(phone);
        rentEntry(main).performClick();
        CreatorMainActivity form = Robolectric.buildActivity(CreatorMainActivity.class, OrderSteps.opened(main)).setup().get();
        // The form has loaded the company's rule once 日常用车 appears.
        OrderSteps.waitUntil(() -> OrderSteps.showing(form.getWindow().getDecorView(), "日常用车") != null);
        assertEquals("包车", ((TextView) form.findViewById(R.id.title_bar_text)).getText().toString());

        OrderSteps.tap(form, "何时出发");
        OrderSteps.pickTime(2, 10, 3); // after 现在 and 今天: 明天
        OrderSteps.tap(form, "您在哪儿上车");
        OrderSteps.pickPlace(form, "国贸", "国贸商城");
        OrderSteps.tap(form, "请选择包车时长");
        // The duration choice is a popup window whose content is a ListView. The wait ends once
        // the latest popup holds one.
        OrderSteps.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView() instanceof ListView);
        ListView durations = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("4小时", durations.getAdapter().getItem(0));
        // Position 0 is the 4小时 row checked above. The price 200.0 appearing afterwards shows that
        // the form priced that duration.
        durations.performItemClick(null, 0, 0);
        OrderSteps.waitUntil(() -> OrderSteps.showing(form.getWindow().getDecorView(), "200.0") != null);

        OrderSteps.submit(form);
        WaitForCarResponseActivity page = Robolectric.buildActivity(WaitForCarResponseActivity.class,
                OrderSteps.awaitOpened(form, WaitForCarResponseActivity.class)).setup().get();
        assertNotNull(OrderSteps.showing(page.getWindow().getDecorView(), "包车时长：4小时"));
        Map<String, Object> order = OrderSteps.orders(phone).get(0);
        // The server stores this order with service type 4, not the 0 of the immediate ride in
        // RealtimeOrderTest.
        assertEquals(4, order.get("service_type"));
        assertEquals("国贸商城", order.get("addr_from"));
        assertEquals("4小时", order.get("rent_duration")); // kept for its records
    }
}
