/*
 * Declares what the departure presenter can ask of the pickup pin view: start the map controller,
 * move the pin with or without snapping, track the user's own location, and switch the bubble
 * between estimate text, loading, dragging and the location guide.
 */
package com.didi.es.comp.departure.view;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.component.core.IView;
import com.didi.es.comp.departure.presenter.BaseDeparturePresenter;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.StationFencePoi;

/**
 * 上车点组件的视图：地图上的上车点大头针与它的气泡
 */
public interface DepartureView extends IView<BaseDeparturePresenter> {

    /** 地图就绪后给出上车点参数，大头针从此开始工作 */
    void setParamModel(IDepartureParamModel paramModel);

    void setDepartureListener(DepartureController.OnDepartureAddressChangedListener listener);

    /** 下次移动上车点的来源（follow_location、rec_poi、sug_poi、back_to_loc） */
    void setSource(String source);

    /**
     * With fixedZoomLevel set, the move uses one fixed follow zoom; without it, no zoom level is
     * requested.
     */
    void moveMap(LatLng latLng, boolean animate, boolean fixedZoomLevel);

    void updateDepartureLocation(LatLng latLng);

    void updateMyLocation(DIDILocation location);

    /** 用户选定的地点：上车点落在它上面，不再吸附 */
    void setSelectedPoi(RpcPoi poi);

    /**
     * Moves the pin onto the station's recommended point, using the given padding and zoom.
     */
    void selectStationPoi(StationFencePoi poi, Padding2 padding, float zoomLevel);

    void showText(String text);

    void showLoading();

    void showDragging();

    void showLocationGuide();

    void hideLocationGuide();

    /**
     * Hides the bubble until show() is called again.
     */
    void reset();

    void show();
}
