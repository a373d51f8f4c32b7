/*
 * Robolectric tests of the customized service page (page 1049), launched through OrderFlowActivity
 * with business 260, require level 600 and an estimate id, against the local AppServer.
 * startServer registers the page class and its two component classes in global registries before
 * any launch. Each test launches the page, then drives the main looper until the expected text
 * appears. closePage destroys the activity after every test. The retry test points
 * AppServer.OVERRIDE at a port with no listener to force a failed load, then restores the earlier
 * value before tapping reload.
 */
package com.didi.es.v6.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.component.core.ComponentFactory;
import com.didi.component.core.IPresenter;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.R;
import com.didi.es.v6.service.comp.servicecaranddriver.SelectCarDriverComponent;
import com.didi.es.v6.service.comp.servicepreference.ServicePreferenceComponent;
import com.didi.es.v6.store.CarHailingFormStore;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The customized service page (1049) as the confirm page opens it in the order flow activity. */
@RunWith(RobolectricTestRunner.class)
public class CustomizedServiceFragmentTest {

    @BeforeClass
    public static void startServer() {
        // Runs once for the class; unsetServer clears the OVERRIDE property afterwards so its
        // value does not reach later test classes.
        AppServer.start();
        // As CarComponentRegistry registers the page and its two components.
        IPresenter.PAGE_MAP.put(1049, CustomizedServiceFragment.class);
        // The factory and PAGE_MAP are global, and the page builds its components during setup(),
        // so these keys must be registered before the first launch.
        ComponentFactory.getInstance().register("type_select_car_driver", SelectCarDriverComponent.class);
        ComponentFactory.getInstance().register("type_preference", ServicePreferenceComponent.class);
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Holds the controller of the latest launch, so every test must call launch before closePage
     * runs or this is still null.
     */
    private ActivityController<OrderFlowActivity> page;

    /** The page ends as the app ends it, so that its presenters hear no later page's events. */
    @After
    public void closePage() {
        // Pause, stop and destroy in the order a real activity passes through them.
        page.pause().stop().destroy();
    }

    /**
     * OrderFlowActivity.launch only records the intent under Robolectric. getNextStartedActivity
     * takes that intent, and setup() runs create, start and resume with it. Returns without
     * waiting for the page's data.
     */
    private OrderFlowActivity launch() {
        Bundle args = new Bundle();
        args.putInt("business_id", 260);
        args.putInt("require_level", 600);
        args.putString("estimate_id", "est-1");
        OrderFlowActivity.launch(RuntimeEnvironment.getApplication(), 1049, args);
        page = Robolectric.buildActivity(OrderFlowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        return page.get();
    }

    /**
     * A non-empty title is taken as the sign that the server's answer has arrived.
     */
    private OrderFlowActivity open() throws InterruptedException {
        OrderFlowActivity activity = launch();
        await(() -> ((TextView) activity.findViewById(R.id.custom_service_title)).length() > 0);
        return activity;
    }

    /**
     * Up to 100 rounds: each one sleeps 50 ms of real time so background requests can finish, then
     * advances the main looper 50 ms to run the callbacks they posted. It returns quietly after
     * about 5 s; the caller's asserts then report the failure.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Depth-first list of every TextView's text, parents before children, hidden views included.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The page shows the server's options for the estimate; saving keeps the car level picked. */
    @Test
    public void showsTheEstimatesOptionsAndSavesThePick() throws Exception {
        OrderFlowActivity activity = open();

        assertEquals("定制服务", ((TextView) activity.findViewById(R.id.custom_service_title)).getText().toString());
        View options = activity.findViewById(R.id.component_container);
        // The options fill in after the title, so the test waits for them separately.
        await(() -> texts(options).contains("商务型"));
        List<String> shown = texts(options);
        // The shown list is the failure message, so a failed run prints what the page did show.
        assertTrue(shown.toString(), shown.contains("商务型"));
        TextView save = activity.findViewById(R.id.custom_service_confirm_btn);
        assertEquals("保存设置", save.getText().toString());

        save.performClick();
        // Saving finishes the activity asynchronously, so the test waits for isFinishing before
        // checking the toast and the store.
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast("设置成功"));
        // 600 is the require_level passed at launch, so saving keeps the level the page was opened
        // with.
        assertEquals(600, CarHailingFormStore.getInstance().getRequireLevel());
    }

    /** With no answer from the server the page offers a retry, which loads the options. */
    @Test
    public void noAnswerOffersARetryThatLoads() throws Exception {
        // Kept so the retry can be sent to the same server the other test used.
        String server = System.getProperty(AppServer.OVERRIDE);
        // Nothing normally listens on port 1, so the page's request fails quickly and shows its
        // error view.
        System.setProperty(AppServer.OVERRIDE, "http://127.0.0.1:1");
        OrderFlowActivity activity = launch();
        View retry = activity.findViewById(R.id.custom_service_loading_error);
        await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // The save button's container stays hidden while the error view shows.
        assertEquals(View.GONE, activity.findViewById(R.id.custom_service_confirm_btn_container).getVisibility());

        // Restored before the tap, so the reload request reaches the test server.
        System.setProperty(AppServer.OVERRIDE, server);
        activity.findViewById(R.id.tv_reload).performClick();
        TextView title = activity.findViewById(R.id.custom_service_title);
        await(() -> title.length() > 0);
        assertEquals("定制服务", title.getText().toString());
    }
}
