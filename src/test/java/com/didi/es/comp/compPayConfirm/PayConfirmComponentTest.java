package com.didi.es.comp.compPayConfirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.biz.config.ConfigManager;
import com.didi.drouter.api.DRouter;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comm.order.AppOrders;
import com.didi.es.fw.router.OrderDetailKey;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.orderflow.page.endservice.EndServiceFragment;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * A trip its passenger pays ends waiting for the pay (待支付): its page shows the pay card, whose 去支付 opens the pay
 * confirmation with what the passenger pays and the passenger's pay channels; billing leaves the pay unpaid until
 * the test's own call pays it, and the paid trip goes on to the end page.
 */
@RunWith(RobolectricTestRunner.class)
public class PayConfirmComponentTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The sheet of the pay confirmation once it shows. */
    private static View sheet() throws InterruptedException {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.pay_confirm_btn) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(R.id.pay_confirm_btn).getRootView();
    }

    /** The page's card panel. */
    private static RecyclerView panelOf(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = panelOf(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theTripWaitingForThePayIsPaidFromItsPayCard() throws Exception {
        String phone = "13300007002";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        // The passenger's pay channels come from the server's data (company_paychannels.tsv).
        // A trip the passenger pays, made as the order form makes it; the server ends it at the next look.
        String id = AppOrders.make("国贸大厦", 39.909, 116.459, "中关村", 39.984, 116.307, "1");
        Map<String, Object> order = AppOrders.serverOrder(id, 5, false);
        PushConnectionManager.init(); // as the home page does before any order page opens

        // The trip opens from its order (the trip list's and the home card's route) on the page of its state.
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", id);
        DRouter.build(OrderDetailKey.class).setAlias("openOrderDetail").getService().route(params);
        Intent[] opened = new Intent[1];
        waitUntil(() -> opened[0] != null || (opened[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(14, order.get("status"));
        OrderFlowActivity page = Robolectric.buildActivity(OrderFlowActivity.class, opened[0]).setup().get();

        // Its pay card, under the driver's on the page's card panel (swiped up), shows what the passenger pays, with 去支付.
        String price = String.valueOf(order.get("total_price"));
        View card = page.getWindow().getDecorView();
        RecyclerView panel = panelOf(card);
        waitUntil(() -> panel.getAdapter() != null && panel.getAdapter().getItemCount() > 2);
        panel.scrollBy(0, panel.getHeight());
        waitUntil(() -> card.findViewById(R.id.btn_pay) != null && card.findViewById(R.id.btn_pay).getGlobalVisibleRect(new Rect()));
        assertEquals("去支付", ((TextView) card.findViewById(R.id.btn_pay)).getText().toString());
        assertEquals(price, ((TextView) card.findViewById(R.id.tv_personal_price)).getText().toString());

        card.findViewById(R.id.btn_pay).performClick();
        View sheet = sheet();
        RadioGroup channels = sheet.findViewById(R.id.pay_confirm_channels);
        waitUntil(() -> channels.getChildCount() == 2);
        assertEquals(price, ((TextView) sheet.findViewById(R.id.pay_confirm_price)).getText().toString());
        assertEquals("微信支付", ((RadioButton) channels.getChildAt(0)).getText().toString());
        assertTrue(((RadioButton) channels.getChildAt(0)).isChecked());

        // Paying: billing makes the pay order of the trip's amount and answers it unpaid, to be paid in WeChat.
        TextView tip = sheet.findViewById(R.id.pay_confirm_tip);
        sheet.findViewById(R.id.pay_confirm_btn).performClick();
        waitUntil(() -> tip.isShown());
        assertEquals("待支付" + price + "元，请在微信支付中完成支付", tip.getText().toString());
        assertFalse(order.containsKey("paid"));
        assertEquals(14, order.get("status"));

        // Only the test's own call pays it: paying again then ends the trip, and the page goes on to the end page.
        order.put("paid", true);
        sheet.findViewById(R.id.pay_confirm_btn).performClick();
        waitUntil(() -> page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof EndServiceFragment));
        assertEquals(6, order.get("status"));
        // Its pay card there tells what the passenger paid.
        waitUntil(() -> price.contentEquals(((TextView) card.findViewById(R.id.tv_personal_price)).getText()));
    }
}
