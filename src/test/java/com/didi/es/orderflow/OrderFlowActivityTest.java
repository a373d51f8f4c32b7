/*
 * Checks OrderFlowActivity's routing: the page id in its intent is looked up in
 * IPresenter.PAGE_MAP, the registered fragment class is shown with the caller's arguments, an id
 * with no entry finishes the activity, and after recreation the shown fragment is back with its
 * view attached. PAGE_MAP is static, so each test registers its own class under one id and the
 * @After method removes it.
 */
package com.didi.es.orderflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.didi.component.core.IPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderFlowActivityTest {

    /**
     * Creates no view, so it serves only to check which class and which arguments the activity
     * picks.
     */
    public static class TripPage extends Fragment {
    }

    /**
     * Returns a real view, which the recreation test needs in order to check that the view is
     * attached again.
     */
    public static class ShownPage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }
    }

    private static final int PAGE = 1010;

    @After
    public void forgetPage() {
        // Removing the entry keeps one test's registration from reaching the next, which the
        // unregistered-page test depends on.
        IPresenter.PAGE_MAP.remove(PAGE);
    }

    private static Intent intentFor(int pageId) {
        Bundle args = new Bundle();
        args.putString("oid", "order-1");
        return OrderFlowActivity.intent(RuntimeEnvironment.getApplication(), pageId, args);
    }

    @Test
    public void thePageOfTheIdOpensWithTheCallersArguments() {
        IPresenter.PAGE_MAP.put(PAGE, TripPage.class);

        OrderFlowActivity activity = Robolectric.buildActivity(OrderFlowActivity.class, intentFor(PAGE)).setup().get();

        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page instanceof TripPage);
        assertEquals("order-1", page.getArguments().getString("oid"));
    }

    @Test
    public void anUnregisteredPageClosesTheActivity() {
        OrderFlowActivity activity = Robolectric.buildActivity(OrderFlowActivity.class, intentFor(PAGE)).setup().get();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void theShownPageComesBackOnScreenWhenTheActivityIsRecreated() {
        IPresenter.PAGE_MAP.put(PAGE, ShownPage.class);
        ActivityController<OrderFlowActivity> controller = Robolectric.buildActivity(OrderFlowActivity.class, intentFor(PAGE)).setup();

        // recreate saves state, destroys the activity and builds a new one that restores its
        // fragments from that state.
        controller.recreate();

        Fragment page = controller.get().getSupportFragmentManager().getFragments().get(0);
        assertTrue(page instanceof ShownPage);
        assertTrue(page.getView() != null && page.getView().getParent() != null);
    }
}
