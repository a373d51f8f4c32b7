/*
 * Creates MapBubbleComponent over a DIDI MapView and adds a marker whose tag is a BubbleStyle tag
 * string, which is how a bubble is paired with its marker. One test shows the waiting bubble
 * through WaitResponseBubbleHelper using order data from OrderStore, then hides it with
 * "event_hide_bubble_view". The other publishes "event_show_map_bubble" first with a model that
 * has no style, then with a pick-up style model, and reads the info window's views.
 */
package com.didi.es.comp.mapbubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.carpool.model.CarpoolRouteInfo;
import com.didi.es.comp.mapbubble.model.BubbleStyle;
import com.didi.es.comp.mapbubble.model.CarpoolBubbleModel;
import com.didi.es.comp.mapbubble.presenter.WaitResponseBubbleHelper;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The waiting bubble that a waiting page shows over its pick-up marker. */
@RunWith(RobolectricTestRunner.class)
public class MapBubbleComponentTest {

    /**
     * The map of the page most recently built by pageWithMarker.
     */
    private MapView mapView;

    /** A page's map with the bubble component on it, as the order pages create it. */
    private MapMarker pageWithMarker(String tag) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        mapView = new MapView(activity);
        mapView.setMapVendor(MapVendor.DIDI);
        ComponentContext context = new ComponentContext();
        context.activity = activity;
        context.mapView = mapView;
        MapBubbleComponent component = new MapBubbleComponent();
        component.init(context, new FrameLayout(activity));
        component.getPresenter().performCreate(null);
        // The marker is added after the component is created, at a fixed point, with the tag
        // passed in.
        return mapView.getMap().addMarkerWithTag(tag, new MarkerOptions().position(new LatLng(39.9, 116.4)));
    }

    @Test
    public void theWaitingBubbleShowsTheCalledCarOverItsMarkerUntilHidden() {
        String tag = BubbleStyle.WAIT_RES_BUBBLE_VIEW.getTagStr();
        MapMarker marker = pageWithMarker(tag);
        // createTime is the current time, so the waited time reads 00:00; carTitle supplies the
        // car name in the bubble.
        OrderStore.getInstance().setOrderInfo(new Gson().fromJson(
                "{\"orderDetail\":{\"orderId\":\"o1\",\"realtime\":0,\"carTitle\":\"舒适型\",\"createTime\":"
                        + System.currentTimeMillis() + "}}", EOrderInfoModel.class));

        // The helper is created on its own; it finds the marker by the waiting bubble's tag.
        WaitResponseBubbleHelper helper = new WaitResponseBubbleHelper();
        helper.showBubble();
        // The timer is stopped before the looper runs, so the waited text stays at 00:00 and does
        // not tick.
        helper.stopTimer();
        ShadowLooper.idleMainLooper();

        assertTrue(marker.isInfoWindowShown());
        // getInfoWindow returns an array of views; the first one is the bubble's layout.
        View bubble = marker.getInfoWindowAdapter().getInfoWindow(marker, Map.InfoWindowAdapter.Position.TOP)[0];
        assertEquals("正在为您呼叫舒适型", ((TextView) bubble.findViewById(R.id.tvRightText)).getText().toString());
        assertEquals("已等待00:00", ((TextView) bubble.findViewById(R.id.tvLeftText)).getText().toString());

        // The hide event names the marker's tag, and this must close its info window.
        BaseEventPublisher.getPublisher().publish("event_hide_bubble_view", tag);
        ShadowLooper.idleMainLooper();
        assertFalse(marker.isInfoWindowShown());
    }

    @Test
    public void thePickUpBubbleShowsItsRouteNoteAndAModelWithoutStyleIsDropped() {
        MapMarker marker = pageWithMarker(BubbleStyle.FROM_ADDRESS_BUBBLE_VIEW.getTagStr());
        CarpoolBubbleModel unstyled = new CarpoolBubbleModel();
        // A model with no bubble style must not open an info window.
        BaseEventPublisher.getPublisher().publish("event_show_map_bubble", unstyled);
        ShadowLooper.idleMainLooper();
        assertFalse(marker.isInfoWindowShown());

        CarpoolBubbleModel model = new CarpoolBubbleModel();
        model.setBubbleStyle(BubbleStyle.FROM_ADDRESS_BUBBLE_VIEW);
        // The colour string "#FF499D83" is read as ARGB, so the text colour must equal the int
        // 0xFF499D83.
        model.setCarpoolRoute(new Gson().fromJson("{\"text\":\"步行120米\",\"textColor\":\"#FF499D83\"}", CarpoolRouteInfo.class));
        BaseEventPublisher.getPublisher().publish("event_show_map_bubble", model);
        ShadowLooper.idleMainLooper();

        View bubble = marker.getInfoWindowAdapter().getInfoWindow(marker, Map.InfoWindowAdapter.Position.TOP)[0];
        TextView note = bubble.findViewById(R.id.tvBubbleInfo);
        assertEquals("步行120米", note.getText().toString());
        assertEquals(0xFF499D83, note.getCurrentTextColor());
        // This pick-up bubble has no arrow.
        assertEquals(View.GONE, bubble.findViewById(R.id.iv_arrow).getVisibility());
    }
}
