/*
 * Checks the upgrade offer shown while an order waits, in two tests. The first parses a pushed
 * message and opens the page through start() from a host. It then reads the title, which is split
 * across two views, and the personal share, and listens on the default EventBus for the accept
 * event. The second checks that the page's registration for wait-response pushes on the
 * PushManager singleton is gone after the page finishes, both when it closes at once and when it
 * closes by cancel.
 */
package com.didi.es.biz.waitforresponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.es.car.model.WaitResRecommendMessage;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.protobuf.PushMessageESType;
import com.didi.es.psngr.esbase.push.helper.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The upgrade offer while an order waits: the pushed message's title, personal share, and the accept that asks for the upgraded order. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeConfirmActivityTest {

    /**
     * Collects each message the page posts on the accept tag; it fills only while this test object
     * is registered on the bus.
     */
    private final List<WaitResRecommendMessage> accepted = new ArrayList<>();

    /**
     * The tag must match the one the page posts with on accept, or this subscriber never runs and
     * the size check fails.
     */
    @Subscriber(tag = "ACTION_MESSAGE_UPGRADE_MAKE_ORDER")
    public void onUpgrade(WaitResRecommendMessage message) {
        accepted.add(message);
    }

    @Test
    public void theOfferShowsItsShareAndAcceptingAsksForTheUpgradedOrder() {
        WaitResRecommendMessage message = new WaitResRecommendMessage();
        // The title holds a full-width comma, and the assertions below expect the part before it
        // as the title and the part after it as the description. A personal_pay of 12.5 is what
        // the visible pay line then shows.
        message.parse("{\"title\":\"升级专车，更快应答\",\"button_tip\":\"差价由个人支付\",\"button_title\":\"升级\","
                + "\"upgrade_remind\":{\"personal_pay\":\"12.5\"}}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Of start's arguments, the 1 is the value later checked as the accepted message's
        // serviceType.
        UpgradeConfirmActivity.start(host, "1000001", message, 1, 7);
        Intent intent = shadowOf(host).getNextStartedActivity();
        UpgradeConfirmActivity page = Robolectric.buildActivity(UpgradeConfirmActivity.class, intent).setup().get();

        assertEquals("升级专车", ((TextView) page.findViewById(R.id.tv_upgrade_title)).getText().toString());
        assertEquals("更快应答", ((TextView) page.findViewById(R.id.tv_upgrade_description)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.pay_number_remind_view).getVisibility());
        assertEquals("12.5", ((TextView) page.findViewById(R.id.tv_upgrade_pay_number)).getText().toString());

        // Registration spans just the click and the looper idle, so a delivery queued on the main
        // looper is drained before unregistering. Unregistering keeps this object from hearing
        // posts made in later tests.
        EventBus.getDefault().register(this);
        page.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this);
        assertTrue(page.isFinishing());
        assertEquals(1, accepted.size());
        // serviceType is set by none of the parsed JSON, so this value can only come from start's
        // argument.
        assertEquals(1, accepted.get(0).serviceType);
    }

    /**
     * A page opened without its offer closes at once, and a page closed after its offer is gone too:
     * neither is left to hear the pushes of waiting orders.
     */
    @Test
    public void aClosedPageNoLongerHearsTheWaitPushes() {
        // Registration is checked by the push type's numeric value, which is the key PushManager
        // is asked about.
        int waitPush = PushMessageESType.kPushMessageESTypeWaitResponseReq.getValue();
        // create() alone is enough here: without the rm extra, the page finishes during creation
        // and must leave no registration behind.
        UpgradeConfirmActivity empty = Robolectric.buildActivity(UpgradeConfirmActivity.class,
                new Intent().putExtra("oid", "1000002")).create().get();
        assertTrue(empty.isFinishing());
        assertFalse(PushManager.getInstance().isRegistered(waitPush));

        WaitResRecommendMessage message = new WaitResRecommendMessage();
        message.parse("{\"title\":\"升级专车\",\"button_title\":\"升级\",\"upgrade_remind\":{\"personal_pay\":\"0\"}}");
        // This time the message rides under the extra key rm, and setup() runs the page on to
        // resume, after which the registration is expected to exist.
        UpgradeConfirmActivity page = Robolectric.buildActivity(UpgradeConfirmActivity.class,
                new Intent().putExtra("oid", "1000003").putExtra("rm", message)).setup().get();
        assertTrue(PushManager.getInstance().isRegistered(waitPush));
        // Past the double-tap window of a tap the other case made.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The cancel button finishes the page, which must also drop the wait-push registration.
        page.findViewById(R.id.btn_cancle).performClick();
        assertTrue(page.isFinishing());
        assertFalse(PushManager.getInstance().isRegistered(waitPush));
    }
}
