/*
 * Runs DepartureComponent against a real MapView (DIDI vendor) in a bare activity, with a headless
 * fragment and form page id 1001. AppServer is started once for the class so the component's place
 * lookups get answers. The first test seeds FormStore's from address, waits for the start place,
 * then publishes an ETA and searches the map's views for the bubble text. The second test starts
 * with no address, publishes a from-address change and waits until that place's name arrives.
 * Answers arrive asynchronously, so waiting combines real sleeps with main-looper idling.
 */
package com.didi.es.comp.departure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.comp.departure.model.DepartureEta;
import com.didi.es.comp.mapscene.FromAddrEvent;
import com.didi.es.data.FormStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The departure component ("depature") puts the pin on the form's pick-up and takes the place under it. */
@RunWith(RobolectricTestRunner.class)
public class DepartureComponentTest {

    @BeforeClass
    public static void startServer() {
        // Started before any test, so the place lookups made during component creation already
        // reach it.
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Clears the AppServer.OVERRIDE system property once the class is done, so test classes
        // run later in the same JVM do not see it.
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void thePinTakesThePlaceUnderThePickUpAndShowsTheEta() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        // commitNow attaches the fragment synchronously, so it is already added when the component
        // is initialised with it.
        activity.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        MapView mapView = new MapView(activity);
        mapView.setMapVendor(MapVendor.DIDI);
        // The map becomes the content view so its children are attached to a window; texts()
        // relies on isShown, which is false for detached views.
        activity.setContentView(mapView);
        ComponentContext context = new ComponentContext();
        context.activity = activity;
        context.fragment = page;
        context.mapView = mapView;
        context.pageId = 1001;
        Address from = new Address();
        from.setLat(39.9087);
        from.setLng(116.3975);
        FormStore.getInstance().setFromAddress(from);
        // Clears any earlier start place, so the wait below can only pass on a new answer.
        FormStore.getInstance().setStartPoi(null);

        DepartureComponent component = new DepartureComponent();
        component.init(context, new FrameLayout(activity));
        component.getPresenter().performCreate(null);
        waitUntil(() -> FormStore.getInstance().getStartPoi() != null); // the place service's answer for the pick-up

        assertNotNull(FormStore.getInstance().getStartPoi());
        assertEquals("北京南站", FormStore.getInstance().getStartPoi().base_info.displayname);

        DepartureEta eta = new DepartureEta();
        eta.type = 0;
        eta.text = "3分钟";
        // An ETA of type 0 with text "3分钟" is expected to appear in the pin's bubble as
        // "预计3分钟后接驾".
        BaseEventPublisher.getPublisher().publish("event_map_on_get_eta", eta);
        idle();
        assertTrue(texts(mapView).contains("预计3分钟后接驾"));
    }

    @Test
    public void thePinFollowsTheFormsStart() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        MapView mapView = new MapView(activity);
        mapView.setMapVendor(MapVendor.DIDI);
        activity.setContentView(mapView);
        ComponentContext context = new ComponentContext();
        context.activity = activity;
        context.fragment = page;
        context.mapView = mapView;
        context.pageId = 1001;
        // Both values are cleared so the start comes only from the event below.
        FormStore.getInstance().setFromAddress(null);
        FormStore.getInstance().setStartPoi(null);
        DepartureComponent component = new DepartureComponent();
        component.init(context, new FrameLayout(activity));
        component.getPresenter().performCreate(null);
        idle();

        // As the order form sends its start (a picked flight's airport, a station).
        BaseEventPublisher.getPublisher().publish("event_on_form_fromaddr_change",
                new FromAddrEvent(new LatLng(39.9094, 116.4590), true, true));
        // The place service's answer for the new start (an answer for the pin's first place may come before it).
        waitUntil(() -> FormStore.getInstance().getStartPoi() != null && "国贸商城".equals(FormStore.getInstance().getStartPoi().base_info.displayname));

        assertEquals("国贸商城", FormStore.getInstance().getStartPoi().base_info.displayname);
    }

    /** The texts shown over the map (the pin's bubble is a view on it). */
    private static List<String> texts(View view) {
        // Walks the view tree depth first and collects the text of each TextView that is shown;
        // hidden TextViews add nothing, and a non-group, non-text view adds an empty list.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Polls up to 300 times; each round sleeps 50 ms of real time so background work can progress,
     * then runs 50 ms of main-looper time, giving about 15 s at most. It stops as soon as the
     * condition holds, and the final assertion fails the test if it never does.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Runs a fixed 20 rounds of the same sleep and idle, about one second, with no condition to
     * stop early.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }
}
