package com.didi.sdk.keyreport.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.tools.ReportUtil;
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

    /** A report the user sent is counted for the order's entry and listed on the history page. */
    @Test
    public void theHistoryListsTheUsersReports() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MapParameter place = new MapParameter("116.4585", "39.9090", "建国门外大街1号", "260", "1");
        place.addressAmend = "施工占道";
        AtomicInteger sent = new AtomicInteger();
        ReportUtil.tryReport(host, new ReportItem(null, place), new FixInfo.Builder().userid("u7").build(), null,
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

        ReportHistoryParameter parameter = new ReportHistoryParameter.Builder().context(host).orderId("o1")
                .productId("260").productName("快车").userId("u7").appoloKey("map_report_history").build();
        AtomicInteger count = new AtomicInteger();
        ReportHistoryEntry.getSimpleOrderInfo(parameter, new SimpleOrderInfoCallBack() {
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
        assertEquals(1, count.get());

        ReportHistoryEntry.showReportedList(parameter);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ReportedListActivity.class.getName(), opened.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(ReportedListActivity.class, opened).setup().get();
        ListView rows = list.findViewById(R.id.list_view);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("施工占道", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        assertEquals("建国门外大街1号", ((TextView) row.findViewById(R.id.reported_location)).getText().toString());
    }
}
