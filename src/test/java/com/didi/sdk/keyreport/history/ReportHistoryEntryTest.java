/*
 * Sends a road report through ReportUtil.tryReport the way the report page does, then uses
 * ReportHistoryEntry to read that user's history. The tests cover the order's report count, the
 * list page opened by showReportedList, and completing a report on DriverMoreInfoActivity. The
 * server keeps reports in AppServer.state under keyreport.reports as string maps, and reportOf
 * searches them by userid. Each test sends under its own user id, u7 or u8. waitFor pumps the main
 * looper for up to about 10 seconds until its condition holds.
 */
package com.didi.sdk.keyreport.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.tools.ReportUtil;
import com.didi.sdk.keyreport.ui.DriverMoreInfoActivity;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.ui.historylist.ReportedListActivity;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didichuxing.foundation.rpc.RpcService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ReportHistoryEntryTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Sends a report of user as the report page does and returns the host that sent it. */
    private static Activity sendReport(String user) throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MapParameter place = new MapParameter("116.4585", "39.9090", "建国门外大街1号", "260", "1");
        // The address and the amend text set here are what the history row is expected to show as
        // its location and name.
        place.addressAmend = "施工占道";
        // 0 means no answer yet, 1 success and -1 failure, so the wait ends on either answer. A
        // failed send surfaces only through the later assertions.
        AtomicInteger sent = new AtomicInteger();
        ReportUtil.tryReport(host, new ReportItem(null, place), new FixInfo.Builder().userid(user).build(), null,
                new RpcService.Callback<ReportResult>() {
                    @Override
                    public void onSuccess(ReportResult result) {
                        sent.set(1);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        sent.set(-1);
                    }
                });
        waitFor(() -> sent.get() != 0);
        return host;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> reportOf(String user) {
        // Returns the first report whose userid matches, or null when none does.
        for (Map<String, String> report : (List<Map<String, String>>) AppServer.state.get("keyreport.reports")) {
            if (user.equals(report.get("userid"))) {
                return report;
            }
        }
        return null;
    }

    private static ReportHistoryParameter parameter(Activity host, String user) {
        // The count and the list get the same parameters: order o1, product 260 and the
        // map_report_history key.
        return new ReportHistoryParameter.Builder().context(host).orderId("o1")
                .productId("260").productName("快车").userId(user).appoloKey("map_report_history").build();
    }

    private static Activity openList(Activity host, String user) throws InterruptedException {
        // showReportedList only starts an intent from the host, and the list activity is then
        // built from that intent.
        ReportHistoryEntry.showReportedList(parameter(host, user));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ReportedListActivity.class.getName(), opened.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(ReportedListActivity.class, opened).setup().get();
        ListView rows = list.findViewById(R.id.list_view);
        // The wait ends once the list's adapter is set, which happens when the load answers.
        waitFor(() -> rows.getAdapter() != null);
        return list;
    }

    /** A report the user sent is counted for the order's entry and listed on the history page. */
    @Test
    public void theHistoryListsTheUsersReports() throws InterruptedException {
        Activity host = sendReport("u7");
        AtomicInteger count = new AtomicInteger();
        ReportHistoryEntry.getSimpleOrderInfo(parameter(host, "u7"), new SimpleOrderInfoCallBack() {
            @Override
            public void onSuccess(SimpleOrderInfo info) {
                count.set(info.count);
            }

            @Override
            public void onFailure(Exception e) {
                count.set(-1);
            }
        });
        waitFor(() -> count.get() != 0);
        // Exactly one report is counted for u7: the one just sent.
        assertEquals(1, count.get());

        ListView rows = openList(host, "u7").findViewById(R.id.list_view);
        // A single report gives two rows. The report sits at position 1; position 0 is not
        // checked.
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("施工占道", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        assertEquals("建国门外大街1号", ((TextView) row.findViewById(R.id.reported_location)).getText().toString());
    }

    /**
     * A report of the list opens the driver's page that completes it (DriverMoreInfoActivity); what
     * is added there updates the report, and the list then shows all done.
     */
    @Test
    public void completingAReportFromTheList() throws InterruptedException {
        Activity list = openList(sendReport("u8"), "u8");
        ListView rows = list.findViewById(R.id.list_view);
        // The clicked view is rendered fresh for position 1, and position and id are both passed
        // as 1.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can take it
        // on the next line.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(DriverMoreInfoActivity.class.getName(), opened.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(DriverMoreInfoActivity.class, opened).setup().get();
        assertEquals("完善信息", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        ((EditText) page.findViewById(R.id.report_more_edit_text)).setText("左侧两车道封闭");
        page.findViewById(R.id.report_more_submit_btn).performClick();
        waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
        // The text typed on the driver page must reach the server as the report's content field.
        assertEquals("左侧两车道封闭", reportOf("u8").get("content"));

        // receiveResult hands the driver page's result intent back to the list as the answer to
        // the intent it opened, as the system does on return.
        shadowOf(list).receiveResult(opened, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        // The list shows the completion message in its error-hint text view.
        assertEquals(list.getString(R.string.report_more_address_complete_success_toast),
                ((TextView) list.findViewById(R.id.text_error_hint)).getText().toString());
    }
}
