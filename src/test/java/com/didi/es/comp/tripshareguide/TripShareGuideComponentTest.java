package com.didi.es.comp.tripshareguide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The in-trip share guide card, built as a page builds its components. */
@RunWith(RobolectricTestRunner.class)
public class TripShareGuideComponentTest {

    private RecyclerView showGuide(String guideJson) {
        OrderStore.getInstance().setOrderInfo(new Gson().fromJson("{\"orderDetail\":{\"orderId\":\"9002\"},"
                + "\"travelSharingGuide\":" + guideJson + "}", EOrderInfoModel.class));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ComponentContext context = new ComponentContext();
        context.activity = activity;
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        TripShareGuideComponent component = new TripShareGuideComponent();
        component.init(context, container);
        container.addView(component.getView().getView());
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) component.getView().getView().findViewById(R.id.recyclerViewButtons);
    }

    @Test
    public void theGuidesButtonsShareTheTripAndCallTheContact() {
        RecyclerView buttons = showGuide("{\"showPic\":\"1\",\"tipsImage\":\"\",\"buttons\":["
                + "{\"type\":2},{\"type\":3,\"text\":\"联系家人\",\"phone\":\"13800001111\"}]}");
        final List<String> shared = new ArrayList<>();
        BaseEventPublisher.getPublisher().subscribe("event_show_trip_share",
                new BaseEventPublisher.OnEventListener<Object>() {
                    @Override
                    public void onEvent(String category, Object event) {
                        shared.add(category);
                    }
                });

        assertEquals(View.VISIBLE, buttons.getVisibility());
        assertEquals(2, buttons.getChildCount());
        View share = buttons.getChildAt(0);
        View contact = buttons.getChildAt(1);
        assertEquals(buttons.getContext().getString(R.string.route_info_share),
                ((TextView) share.findViewById(R.id.tvBtn)).getText().toString());
        assertEquals("联系家人", ((TextView) contact.findViewById(R.id.tvBtn)).getText().toString());

        share.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(1, shared.size());

        contact.performClick();
        Intent dial = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800001111", dial.getDataString());
    }

    @Test
    public void aGuideWithoutItsPictureShowsNoButtons() {
        RecyclerView buttons = showGuide("{\"buttons\":[{\"type\":2}]}");

        assertEquals(0, buttons.getChildCount());
    }
}
