/*
 * Drives a full rating round on an ended trip against the local AppServer. A test user logs in and
 * makes an order, the page opened through the order-detail route is searched for its comment card,
 * and a star tap opens the rating dialog. The submitted rating is then read back from the server's
 * order map and from the card. The page is then destroyed and opened again, to check that the new
 * card loads the stored rating and that a touch on its stars opens the details. Each asynchronous
 * step is awaited with waitUntil.
 */
package com.didi.es.comp.comCommentCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.biz.config.ConfigManager;
import com.didi.drouter.api.DRouter;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comm.order.AppOrders;
import com.didi.es.comp.comComment.view.CommentFragment;
import com.didi.es.comp.comComment.view.StarView;
import com.didi.es.comp.comCommentCard.view.CommentCardView;
import com.didi.es.fw.router.OrderDetailKey;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * The trip-end comment card on the ended trip's page (1015): a star tap opens the rating dialog with that level's tags;
 * the rating sent is stored and the card then shows it, as it does when the rated trip is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentCardComponentTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Removes the AppServer.OVERRIDE system property once the class is done, so it does not
        // carry into test classes run later in the same JVM.
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Depth-first search that checks the root itself first and returns the first CommentCardView
     * met. It returns null when the tree holds none, which open() relies on while it waits for the
     * card.
     */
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

    /**
     * Polls up to 750 rounds, each running the main looper's queued tasks and then sleeping 20 ms
     * so background work can advance: at least 15 s of sleep. The final assertion fails the test
     * if the condition still does not hold.
     */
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
        String phone = "13300002001";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        // A trip made as the order form makes it; the server ends it at the next look.
        String id = AppOrders.make("国贸大厦", 39.909, 116.459, "中关村", 39.984, 116.307, "0");
        // The returned map is the server's copy of the order, which the test later polls for the
        // fields the rating submit writes.
        Map<String, Object> order = AppOrders.serverOrder(id, 5, false);
        PushConnectionManager.init(); // as the home page does before any order page opens
        // The ended trip opens from its order (the trip list's route) on the ended trip's page: its x-panel shows the comment card.
        ActivityController<OrderFlowActivity> endPage = open(id);
        OrderFlowActivity page = endPage.get();
        CommentCardView cardView = find(page.getWindow().getDecorView());
        StarView cardStars = cardView.findViewById(R.id.comment_card_star);

        // Child index 1 is the second star, level 2; the rating later sent and shown on the card
        // is that level.
        assertTrue(cardStars.getChildAt(1).getGlobalVisibleRect(new Rect())); // a star on the screen
        cardStars.getChildAt(1).performClick();
        // The wait covers the fragment's view as well as the fragment, so the findViewById calls
        // below never run on a null view.
        waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag("openComment") != null
                && ((CommentFragment) page.getSupportFragmentManager().findFragmentByTag("openComment")).getView() != null);

        CommentFragment dialog = (CommentFragment) page.getSupportFragmentManager().findFragmentByTag("openComment");
        TextView title = dialog.getView().findViewById(R.id.tv_comment_title);
        assertEquals("不满意", title.getText().toString());
        GridView tags = dialog.getView().findViewById(R.id.gv_comment_tags);
        assertEquals(2, tags.getAdapter().getCount());
        assertEquals("迟到", tags.getAdapter().getItem(0));
        // Without a layout pass the grid has no child views; populateItems creates them so
        // getChildAt(0) can be clicked.
        shadowOf(tags).populateItems();
        tags.performItemClick(tags.getChildAt(0), 0, 0);
        ((EditText) dialog.getView().findViewById(R.id.et_comment_remark)).setText("司机来晚了");
        dialog.getView().findViewById(R.id.btn_comment_submit).performClick();

        // The values in the server's map are strings, so the level is compared as "2" and the
        // chosen tag by its code.
        waitUntil(() -> order.containsKey("comment"));
        assertEquals("2", order.get("star_level"));
        assertEquals("201", order.get("comment_tags"));
        assertEquals("司机来晚了", order.get("comment"));
        TextView cardTitle = cardView.findViewById(R.id.tv_comment_card_title);
        waitUntil(() -> page.getString(R.string.comment_card_commented).contentEquals(cardTitle.getText()));
        assertEquals(2, cardStars.getLevel());

        // On a card that already holds a rating, a tap on the fifth star leaves the level at 2 and
        // does not close the page.
        cardStars.getChildAt(4).performClick();
        assertEquals(2, cardStars.getLevel());
        assertFalse(page.isFinishing());

        cardView.performClick();
        waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag("comment_details") != null
                && page.getSupportFragmentManager().findFragmentByTag("comment_details").getView() != null);
        android.view.View details = page.getSupportFragmentManager().findFragmentByTag("comment_details").getView();
        assertEquals("司机来晚了", ((TextView) details.findViewById(R.id.tv_comment)).getText().toString());
        assertEquals("迟到", ((GridView) details.findViewById(R.id.gv_tags)).getAdapter().getItem(0));

        // The rated trip opened again: its card asks the rating as the page shows, and shows it.
        endPage.pause().stop().destroy();
        // The first page went through pause, stop and destroy, so this is a fresh page and card
        // that must get the rating on their own; hence the wait for the commented title.
        OrderFlowActivity again = open(id).get();
        CommentCardView card = find(again.getWindow().getDecorView());
        TextView againTitle = card.findViewById(R.id.tv_comment_card_title);
        waitUntil(() -> again.getString(R.string.comment_card_commented).contentEquals(againTitle.getText()));
        assertEquals(2, ((StarView) card.findViewById(R.id.comment_card_star)).getLevel());

        // A finger's tap on its stars opens the details, as a tap on the card does.
        View star = ((StarView) card.findViewById(R.id.comment_card_star)).getChildAt(4);
        // Both positions are in window coordinates. The star's position minus the card's gives the
        // star's offset inside the card, and half the star's size aims at its centre. For example,
        // a card at (0, 500) and a 40×40 star at (120, 540) give x = 120 + 20 = 140 and y = 40 +
        // 20 = 60.
        int[] cardAt = new int[2];
        int[] starAt = new int[2];
        card.getLocationInWindow(cardAt);
        star.getLocationInWindow(starAt);
        float x = starAt[0] - cardAt[0] + star.getWidth() / 2f;
        float y = starAt[1] - cardAt[1] + star.getHeight() / 2f;
        // The events go to the card, not the star, so the card's own touch handling decides what a
        // tap over its stars does; the up follows the down by 10 ms.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        waitUntil(() -> again.getSupportFragmentManager().findFragmentByTag("comment_details") != null);
    }

    /** The ended trip's page as the trip list's route opens it, once its comment card shows. */
    private static ActivityController<OrderFlowActivity> open(String orderId) throws InterruptedException {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        DRouter.build(OrderDetailKey.class).setAlias("openOrderDetail").getService().route(params);
        // The one-slot array lets the lambda keep the intent. Once one is held, the ||
        // short-circuits, so getNextStartedActivity, which hands out each started intent once, is
        // not called again.
        Intent[] opened = new Intent[1];
        waitUntil(() -> opened[0] != null || (opened[0] = shadowOf(from).getNextStartedActivity()) != null);
        // getIntExtra's default of 0 makes a missing page id fail this check too.
        assertEquals(1015, opened[0].getIntExtra(OrderFlowActivity.EXTRA_PAGE_ID, 0));
        ActivityController<OrderFlowActivity> page = Robolectric.buildActivity(OrderFlowActivity.class, opened[0]).setup();
        waitUntil(() -> find(page.get().getWindow().getDecorView()) != null);
        return page;
    }
}
