/*
 * Drives the map library's departure controller. setParamModel creates and starts a controller;
 * the calls that move the pin or draw the bubble do nothing until one exists. Each move passes the
 * current source, and it snaps to recommended points unless a POI was selected just before, in
 * which case the next move uses up that selection. The text, location-guide flag and hidden flag
 * are kept in fields, so refreshBubble can redraw the right bubble whenever any of them changes.
 */
package com.didi.es.comp.departure.view;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding2;
import com.didi.component.core.ComponentContext;
import com.didi.es.comp.departure.DepartureMapConfig;
import com.didi.es.comp.departure.presenter.BaseDeparturePresenter;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble80;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.StationFencePoi;

/**
 * 上车点视图：用地图库的上车点控制器放大头针、取上车点，气泡显示预估接驾、加载与定位引导。
 */
public class DepartureViewImpl implements DepartureView {

    /** 定位跟随时固定的缩放级别 */
    private static final float FIXED_ZOOM_LEVEL = 17f;

    private final ComponentContext context;
    private BaseDeparturePresenter presenter;
    private IDepartureParamModel paramModel;
    private DepartureController controller;
    private DepartureController.OnDepartureAddressChangedListener listener;
    /**
     * Starts as following the location. setSource replaces it, and it is not reset after a move.
     */
    private String source = "follow_location";
    /**
     * Set just before a move to turn off snapping; the next changeDeparture that actually runs
     * clears it.
     */
    private RpcPoi selectedPoi;
    /**
     * Created on the first location fix and moved on each later one.
     */
    private MapMarker myLocationMarker;
    private String text;
    /**
     * Kept apart from text so the guide can cover the estimate and then give it back.
     */
    private boolean locationGuideShown;
    private boolean hidden;

    public DepartureViewImpl(ComponentContext context) {
        this.context = context;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void setPresenter(BaseDeparturePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setParamModel(IDepartureParamModel paramModel) {
        // The same model with a live controller needs no work. A new model stops the old
        // controller before replacing it.
        if (this.paramModel == paramModel && controller != null) {
            return;
        }
        this.paramModel = paramModel;
        if (controller != null) {
            controller.stop();
        }
        controller = new DepartureController(paramModel);
        // Attaches a listener that was set before any controller existed.
        if (listener != null) {
            controller.addDepartureAddressChangedListener(listener);
        }
        controller.start();
    }

    @Override
    public void setDepartureListener(DepartureController.OnDepartureAddressChangedListener listener) {
        // Swaps the listener on the live controller; without a controller it is only stored, and
        // setParamModel attaches it later.
        if (controller != null) {
            if (this.listener != null) {
                controller.removeDepartureAddressChangedListener(this.listener);
            }
            controller.addDepartureAddressChangedListener(listener);
        }
        this.listener = listener;
    }

    @Override
    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void moveMap(LatLng latLng, boolean animate, boolean fixedZoomLevel) {
        // A null Float means no zoom level is requested; fixedZoomLevel requests zoom 17.
        changeDeparture(latLng, DepartureMapConfig.DEFAULT_PARAMS, animate, fixedZoomLevel ? FIXED_ZOOM_LEVEL : null);
    }

    @Override
    public void updateDepartureLocation(LatLng latLng) {
        changeDeparture(latLng, DepartureMapConfig.DEFAULT_PARAMS, true, null);
    }

    /** 选中的地点不吸附到推荐上车点，其余都吸附 */
    private void changeDeparture(LatLng latLng, Padding2 padding, boolean animate, Float zoomLevel) {
        if (controller == null || latLng == null) {
            return;
        }
        // adsorb is read and the selection cleared before the call, so a selection affects one
        // move only. For example, setSelectedPoi(p) followed by moveMap moves without snapping,
        // and the next moveMap snaps again. If the early return above fires, the selection waits
        // for a later move.
        boolean adsorb = selectedPoi == null;
        selectedPoi = null;
        controller.changeDepartureLocation(latLng, source, padding, adsorb, true, animate, zoomLevel);
    }

    @Override
    public void updateMyLocation(DIDILocation location) {
        // The marker is placed on the param model's map, so nothing is drawn before setParamModel.
        Map map = paramModel != null ? paramModel.getMap() : null;
        if (map == null || location == null) {
            return;
        }
        LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
        if (myLocationMarker == null) {
            // An anchor of 0.5, 0.5 centres the marker on the fix.
            myLocationMarker = map.addMarker(new MarkerOptions().position(position).anchor(0.5f, 0.5f));
        } else {
            myLocationMarker.setPosition(position);
        }
    }

    @Override
    public void setSelectedPoi(RpcPoi poi) {
        selectedPoi = poi;
    }

    @Override
    public void selectStationPoi(StationFencePoi poi, Padding2 padding, float zoomLevel) {
        // Needs at least one area recommended point with base info; only the first one is used.
        if (poi == null || poi.areaRecPoi == null || poi.areaRecPoi.isEmpty() || poi.areaRecPoi.get(0).base_info == null) {
            return;
        }
        RpcPoi areaPoi = poi.areaRecPoi.get(0);
        // Marking the point as selected makes changeDeparture place the pin exactly there, without
        // snapping.
        selectedPoi = areaPoi;
        changeDeparture(new LatLng(areaPoi.base_info.lat, areaPoi.base_info.lng), padding, true, zoomLevel);
    }

    @Override
    public void showText(String text) {
        this.text = text;
        refreshBubble();
    }

    @Override
    public void showLoading() {
        showText(ResourceUtil.getString(R.string.departure_loading));
    }

    /** 拖动中不显示气泡 */
    @Override
    public void showDragging() {
        // Clearing the text means a later refresh, for example one after the guide was shown and
        // then hidden, removes the bubble instead of bringing back old text.
        text = null;
        if (controller != null) {
            controller.removeDepartureBubble();
        }
    }

    @Override
    public void showLocationGuide() {
        locationGuideShown = true;
        refreshBubble();
    }

    @Override
    public void hideLocationGuide() {
        // Redraws only if the guide was on, so repeated hides leave the bubble alone.
        if (locationGuideShown) {
            locationGuideShown = false;
            refreshBubble();
        }
    }

    @Override
    public void reset() {
        // Text and guide state are kept while hidden, and showText still stores new text; show()
        // then draws whatever is current.
        hidden = true;
        if (controller != null) {
            controller.removeDepartureBubble();
        }
    }

    @Override
    public void show() {
        hidden = false;
        refreshBubble();
    }

    /** 定位引导优先于预估文案 */
    private void refreshBubble() {
        // Nothing is drawn while hidden or before a controller exists; the stored state is drawn
        // on the next refresh.
        if (controller == null || hidden) {
            return;
        }
        String shown = locationGuideShown ? ResourceUtil.getString(R.string.departure_location_guide) : text;
        if (shown == null) {
            controller.removeDepartureBubble();
            return;
        }
        // The bubble is fetched through the controller on each refresh; a null result draws
        // nothing.
        DepartureBubble80 bubble = controller.createDepartureBubble(DepartureBubble80.class);
        if (bubble != null) {
            bubble.setText(shown).show();
        }
    }
}
