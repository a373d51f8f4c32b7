/*
 * Keeps a map from each tag to the marker that last showed its bubble. showBubble finds the marker
 * for the model's tag on the current map, builds the bubble view, installs it as that marker's
 * info window together with a tap handler, and shows it. hideBubble hides info windows through
 * that map without removing entries. Taps open the destination search for to-address bubbles and
 * the departure search for every other style.
 */
package com.didi.es.comp.mapbubble.view;

import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.MapMarker;
import com.didi.component.core.ComponentContext;
import com.didi.es.comp.mapbubble.BubbleViewFactory;
import com.didi.es.comp.mapbubble.model.BaseBubbleModel;
import com.didi.es.comp.mapbubble.model.BubbleStyle;
import com.didi.es.comp.mapbubble.presenter.BubblePresenter;
import com.didi.es.comp.mapbubble.util.MapBubbleUtil;

import java.util.HashMap;

/**
 * The bubble component's view: shows a model's bubble as the info window of the map marker that
 * carries the model's tag; a tap on an address bubble opens the address search.
 */
public class DefaultBubbleView implements BubbleView2 {

    private final ComponentContext context;
    /**
     * Entries are never removed, so hiding with an empty tag also reaches markers that were hidden
     * earlier.
     */
    private final java.util.Map<String, MapMarker> shown = new HashMap<>();
    private BubblePresenter presenter;

    public DefaultBubbleView(ComponentContext context) {
        this.context = context;
    }

    @Override
    public void showBubble(final BaseBubbleModel model) {
        Map map = context.getMapView() == null ? null : context.getMapView().getMap();
        MapMarker marker = MapBubbleUtil.getMarkerByTag(model == null ? null : model.getTag(), map);
        final View bubble = marker == null ? null : BubbleViewFactory.createBubble(context.androidContext(), model);
        // A missing marker or bubble view ends the call with nothing shown or recorded.
        if (bubble == null) {
            return;
        }
        marker.setInfoWindowAdapter(new Map.InfoWindowAdapter() {
            @Override
            public View[] getInfoWindow(MapMarker m, Position position) {
                // The whole window is the bubble view, so getInfoContents returns null.
                return new View[]{bubble};
            }

            @Override
            public View getInfoContents(MapMarker m, Position position) {
                return null;
            }
        }, map);
        marker.setInfoWindowClickListener(new Map.InfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(MapMarker m) {
                // Uses the model captured for this show; a later showBubble on the same marker
                // replaces both the adapter and this listener.
                if (model.getBubbleStyle() == BubbleStyle.TO_ADDRESS_BUBBLE_VIEW) {
                    presenter.openToSugPage(model);
                } else {
                    presenter.openFromSugPage(model);
                }
            }
        });
        marker.showInfoWindow();
        // Showing a tag again overwrites its entry with the newest marker.
        shown.put(model.getTag(), marker);
    }

    /** Hides the bubble of the tag; an empty tag hides every bubble shown. */
    @Override
    public void hideBubble(String tag) {
        for (java.util.Map.Entry<String, MapMarker> entry : shown.entrySet()) {
            if (TextUtils.isEmpty(tag) || tag.equals(entry.getKey())) {
                entry.getValue().hideInfoWindow();
            }
        }
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void setPresenter(BubblePresenter presenter) {
        this.presenter = presenter;
    }
}
