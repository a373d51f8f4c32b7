package com.didi.es.comp.comCommentCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.comComment.view.CommentFragment;
import com.didi.es.comp.comComment.view.StarView;
import com.didi.es.comp.comCommentCard.view.CommentCardView;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The trip-end comment card: a star tap opens the rating dialog with that level's tags; the rating sent is stored and the card then shows it. */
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

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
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

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment host = new Fragment();
        page.getSupportFragmentManager().beginTransaction().add(host, "page").commitNow();
        ComponentContext context = new ComponentContext();
        context.context = page;
        context.activity = page;
        context.fragment = host;
        CommentCardComponent card = new CommentCardComponent();
        card.init(context, null);
        CommentCardView cardView = (CommentCardView) card.getView();
        page.setContentView(cardView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
