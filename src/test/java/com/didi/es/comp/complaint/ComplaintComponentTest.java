/*
 * Puts an ended order, 7004, with an open complaint into the shared order store. It builds the
 * complaint card in a fragment of a test activity and drives the presenter's create and resume by
 * hand. The card's tap starts the complaint page with the order id and a finished flag. The test
 * builds that page, calls its JavaScript bridge as the web page would, and hands the page's result
 * to the presenter under REQUEST_COMPLAINT. After that, the card shows the updated title.
 */
package com.didi.es.comp.complaint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.biz.hybird.HybridInitializer;
import com.didi.component.core.ComponentContext;
import com.didi.es.comp.complaint.presenter.ComplaintPresenterImpl;
import com.didi.es.biz.web.activity.ComplainFusionActivity;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.onehybrid.jsbridge.JavascriptBridge;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ended trip's complaint card ("complaint"): it shows how the order's complaint stands, and a tap opens the complaint page for the order. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintComponentTest {

    @Test
    public void cardShowsTheComplaintAndOpensItsPage() {
        // The order detail supplies the id the page receives. The complaint detail supplies the
        // title and content the card shows first.
        OrderStore.getInstance().setOrderInfo(new Gson().fromJson("{\"orderDetail\":{\"orderId\":\"7004\",\"status\":6,\"settlementType\":1},"
                + "\"complaintDetail\":{\"dealStatus\":0,\"complaintTitle\":\"投诉处理中\",\"complaintContent\":\"客服将在24小时内联系您\","
                + "\"dealTime\":\"12-15 20:30\"}}", EOrderInfoModel.class));
        OrderStore.getInstance().setOrderId("7004");
        FragmentActivity trip = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment host = new Fragment();
        // commitNow attaches the host fragment before the component is given it.
        trip.getSupportFragmentManager().beginTransaction().add(host, "page").commitNow();
        ComponentContext context = new ComponentContext();
        context.context = trip;
        context.activity = trip;
        context.fragment = host;
        ComplaintComponent card = new ComplaintComponent();
        card.init(context, null);
        // Create is called before resume, in the order a host would call them.
        card.getPresenter().performCreate(null);
        card.getPresenter().performResume();

        View cardView = card.getView().getView();
        assertEquals(View.VISIBLE, cardView.getVisibility());
        assertEquals("投诉处理中", ((TextView) cardView.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("客服将在24小时内联系您", ((TextView) cardView.findViewById(R.id.tv_status_tip)).getText().toString());

        cardView.performClick();
        Intent opened = shadowOf(trip).getNextStartedActivity();
        assertEquals(ComplainFusionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7004", opened.getStringExtra("oid"));
        assertEquals("1", opened.getStringExtra("is_finished"));

        // The page reports the handled complaint; the card shows it once the page returns.
        HybridInitializer.init(trip.getApplication());
        ComplainFusionActivity page = Robolectric.buildActivity(ComplainFusionActivity.class, opened).setup().get();
        ((JavascriptBridge.NativeInterface) shadowOf(page.getWebView()).getJavascriptInterface(JavascriptBridge.NATIVE_NAME))
                .invoke("CommonModule", "complaintStatus", "[{\"complaint_title\":\"投诉已处理\",\"complaint_content\":\"已退还车费\",\"deal_status\":1}]");
        // Runs the bridge call's posted work so the page has set its result before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The page's result reaches the card only through this call, matched by the presenter's
        // request code.
        card.getPresenter().performActivityResult(ComplaintPresenterImpl.REQUEST_COMPLAINT,
                shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // The card now shows the title from the bridge call instead of the one from the order
        // store.
        assertEquals("投诉已处理", ((TextView) cardView.findViewById(R.id.tv_status)).getText().toString());
    }
}
