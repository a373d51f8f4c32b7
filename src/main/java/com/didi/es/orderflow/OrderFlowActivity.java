package com.didi.es.orderflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.map.flow.MapFlowView;

/**
 * Hosts one page of the order flow: the page id names the fragment registered for it in
 * {@link IPresenter#PAGE_MAP} (10001 the home form, 1005 waiting for a reply, 1010 the trip,
 * 1015 its end ...), which gets the bundle as its arguments.
 */
public class OrderFlowActivity extends FragmentActivity {

    public static final String EXTRA_PAGE_ID = "order_flow_page_id";
    public static final String EXTRA_ARGS = "order_flow_args";
    /** The page of a result request: the home form. */
    static final int HOME_PAGE = 10001;

    /** The map flow under the pages; their map components and scenes draw on its map. */
    private MapFlowView mapFlowView;
    private static final String STATE_CONTAINER_ID = "order_flow_container_id";
    private int containerId;

    static Intent intent(Context context, int pageId, Bundle args) {
        Intent intent = new Intent(context, OrderFlowActivity.class);
        intent.putExtra(EXTRA_PAGE_ID, pageId);
        intent.putExtra(EXTRA_ARGS, args);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context, int pageId, Bundle args) {
        if (context != null) {
            context.startActivity(intent(context, pageId, args));
        }
    }

    public static void launch(Context context, int pageId, Bundle args) {
        start(context, pageId, args);
    }

    /** The home form, its answer coming back to the activity under the request code. */
    public static void startForResult(Activity activity, int requestCode, Bundle args) {
        if (activity != null) {
            activity.startActivityForResult(intent(activity, HOME_PAGE, args), requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        mapFlowView = new MapFlowView(this);
        root.addView(mapFlowView);
        // The pages' map scenes wait for this event (CarEvents.ON_MAP_READY) to put their scene on the map.
        mapFlowView.initMap(MapVendor.DIDI, map -> BaseEventPublisher.getPublisher().publish("on_map_ready_event"));
        FrameLayout container = new FrameLayout(this);
        containerId = savedInstanceState != null
                ? savedInstanceState.getInt(STATE_CONTAINER_ID, View.NO_ID) : View.NO_ID;
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId();
        }
        container.setId(containerId);
        root.addView(container);
        setContentView(root);
        if (savedInstanceState != null) {
            return;
        }
        Class<?> page = IPresenter.PAGE_MAP.get(getIntent().getIntExtra(EXTRA_PAGE_ID, HOME_PAGE));
        if (page == null) {
            finish();
            return;
        }
        try {
            Fragment fragment = (Fragment) page.getDeclaredConstructor().newInstance();
            fragment.setArguments(getIntent().getBundleExtra(EXTRA_ARGS));
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        } catch (ReflectiveOperationException e) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CONTAINER_ID, containerId);
    }

    public MapView getMapView() {
        return mapFlowView.getMapView();
    }

    public MapFlowView getMapFlowView() {
        return mapFlowView;
    }

    /**
     * A result of a page started from this activity (the address pages start so) goes to the
     * order-flow pages, whose presenters take their own codes; a fragment's own request reaches
     * its fragment through the registry.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode >> 16 == 0) {
            for (Fragment page : getSupportFragmentManager().getFragments()) {
                if (page instanceof OrderFlowFragment) {
                    page.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /** The page hears a key first (the waiting page keeps the back key). */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        for (Fragment page : getSupportFragmentManager().getFragments()) {
            if (page instanceof OrderFlowFragment && ((OrderFlowFragment<?>) page).onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
