package com.didi.es.comp.comCommentCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.didi.es.comp.comComment.view.CommentFragment;
import com.didi.es.comp.comComment.view.StarView;
import com.didi.es.comp.comCommentCard.view.CommentCardView;
import com.didi.es.data.OrderStore;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The trip-end comment card on the ended trip's page (1015): a star tap opens the rating dialog with that level's tags; the rating sent is stored and the card then shows it. */
@RunWith(RobolectricTestRunner.class)
public class CommentCardComponentTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static CommentCardView find(View view) {
        if (view instanceof CommentCardView) {
            return (CommentCardView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CommentCardView card = find(((ViewGroup) view).getChildAt(i));
            if (card != null) {
                return card;
            }
        }
        return null;
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void starTapRatesTheDriverAndTheCardShowsTheRating() throws Exception {
        Map<String, Map<String, Object>> orders = (Map<String, Map<String, Object>>) AppServer.state
                .computeIfAbsent("shell.orders", k -> new ConcurrentHashMap<String, Map<String, Object>>());
        Map<String, Object> order = new ConcurrentHashMap<>();
        order.put("order_id", "2000001");
        order.put("status", 6);
        orders.put("2000001", order);
        OrderStore.getInstance().setOrderId("2000001");

        OrderStore.getInstance().setOrderInfo(new Gson().fromJson("{\"orderDetail\":{\"orderId\":\"2000001\",\"status\":6,\"realtime\":1,"
                + "\"addrFrom\":\"国贸大厦\",\"latFrom\":39.909,\"lngFrom\":116.459,\"addrTo\":\"中关村\",\"latTo\":39.984,\"lngTo\":116.307}}",
                EOrderInfoModel.class));
        PushConnectionManager.init(); // as the home page does before any order page opens
        // The ended trip's page, as the recovery opens a finished order: its x-panel shows the comment card.
        Bundle args = new Bundle();
        args.putString("oid", "2000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderFlowActivity.class);
        intent.putExtra(OrderFlowActivity.EXTRA_PAGE_ID, 1015);
        intent.putExtra(OrderFlowActivity.EXTRA_ARGS, args);
        OrderFlowActivity page = Robolectric.buildActivity(OrderFlowActivity.class, intent).setup().get();
        waitUntil(() -> find(page.getWindow().getDecorView()) != null);
        CommentCardView cardView = find(page.getWindow().getDecorView());
        StarView cardStars = cardView.findViewById(R.id.comment_card_star);

        cardStars.getChildAt(1).performClick();
        waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag("openComment") != null
                && ((CommentFragment) page.getSupportFragmentManager().findFragmentByTag("openComment")).getView() != null);

        CommentFragment dialog = (CommentFragment) page.getSupportFragmentManager().findFragmentByTag("openComment");
        TextView title = dialog.getView().findViewById(R.id.tv_comment_title);
        assertEquals("不满意", title.getText().toString());
        GridView tags = dialog.getView().findViewById(R.id.gv_comment_tags);
        assertEquals(2, tags.getAdapter().getCount());
        assertEquals("迟到", tags.getAdapter().getItem(0));
        shadowOf(tags).populateItems();
        tags.performItemClick(tags.getChildAt(0), 0, 0);
        ((EditText) dialog.getView().findViewById(R.id.et_comment_remark)).setText("司机来晚了");
        dialog.getView().findViewById(R.id.btn_comment_submit).performClick();

        waitUntil(() -> order.containsKey("comment"));
        assertEquals("2", order.get("star_level"));
        assertEquals("201", order.get("comment_tags"));
        assertEquals("司机来晚了", order.get("comment"));
        TextView cardTitle = cardView.findViewById(R.id.tv_comment_card_title);
        waitUntil(() -> page.getString(R.string.comment_card_commented).contentEquals(cardTitle.getText()));
        assertEquals(2, cardStars.getLevel());

        cardStars.getChildAt(4).performClick();
        assertEquals(2, cardStars.getLevel());
        assertFalse(page.isFinishing());

        cardView.performClick();
        waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag("comment_details") != null
                && page.getSupportFragmentManager().findFragmentByTag("comment_details").getView() != null);
        android.view.View details = page.getSupportFragmentManager().findFragmentByTag("comment_details").getView();
        assertEquals("司机来晚了", ((TextView) details.findViewById(R.id.tv_comment)).getText().toString());
        assertEquals("迟到", ((GridView) details.findViewById(R.id.gv_tags)).getAdapter().getItem(0));
    }
}
