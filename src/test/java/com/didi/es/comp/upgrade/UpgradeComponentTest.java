package com.didi.es.comp.upgrade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.car.model.WaitResRecommendMessage;
import com.didi.es.car.model.price.UpgradeRemind;
import com.didi.es.psngr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The car upgrade bar of the waiting page (order status 1005), built as the page builds it. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeComponentTest {

    @Test
    public void theWaitingPagesUpgradeOfferShowsAndItsButtonAsksForTheUpgrade() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ComponentContext context = new ComponentContext();
        context.activity = activity;
        context.orderStatus = 1005;
        UpgradeComponent component = new UpgradeComponent();
        component.init(context, new FrameLayout(activity));
        View bar = component.getView().getView();
        final List<String> asked = new ArrayList<>();
        BaseEventPublisher.getPublisher().subscribe("event_on_upgrade",
                new BaseEventPublisher.OnEventListener<Object>() {
                    @Override
                    public void onEvent(String category, Object event) {
                        asked.add(category);
                    }
                });
        assertEquals(View.GONE, bar.getVisibility());
        bar.findViewById(R.id.upgrade_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, asked.size());

        WaitResRecommendMessage message = new WaitResRecommendMessage();
        message.buttonTitle = "升级专车";
        message.upgradeRemind = new UpgradeRemind();
        message.upgradeRemind.mMessage = "可升级为{type=2 专车}，无需额外付费";
        BaseEventPublisher.getPublisher().publish("event_on_order_upgrade_receive", message);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("可升级为专车，无需额外付费", ((TextView) bar.findViewById(R.id.upgrade_message)).getText().toString());
        assertEquals("升级专车", ((TextView) bar.findViewById(R.id.upgrade_button)).getText().toString());
        bar.findViewById(R.id.upgrade_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, asked.size());
    }
}
