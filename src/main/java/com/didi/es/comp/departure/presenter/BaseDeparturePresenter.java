/*
 * Provides the shared base for departure-point presenters. It owns one DepartureController
 * listener whose five callbacks forward to abstract hooks that subclasses implement, and it
 * converts a DepartureAddress from the map selector into the app's Address model. That conversion
 * reads, and may clear, the current address held in the FormStore singleton, so calling it changes
 * shared form state. The drag flag lives statically in DepartureController and is toggled through
 * clearDragged and markDragged.
 */
package com.didi.es.comp.departure.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.component.core.IPresenter;
import com.didi.es.biz.common.map.location.LocationUtil;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.comp.departure.view.DepartureView;
import com.didi.es.data.FormStore;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationInfo;

import java.util.ArrayList;

/** {@link com.didi.es.comp.departure.view.DepartureView} 的基础 Presenter，封装一些通用的交互。
 */
public abstract class BaseDeparturePresenter extends IPresenter<DepartureView>{

    protected Context context;

    public BaseDeparturePresenter(Context context) {
        super(context);
    }

    /** 重置地址拖动状态 {@link com.didi.sdk.map.mappoiselect.DepartureController#setHasDragged(boolean)} */
    public void clearDragged() {
        DepartureController.setHasDragged(false);
    }

    /** 标记地址已被拖动 {@link com.didi.sdk.map.mappoiselect.DepartureController#setHasDragged(boolean)} */
    public void markDragged() {
        DepartureController.setHasDragged(true);
    }

    /** 返回起点地址变化的监听器 */
    public DepartureController.OnDepartureAddressChangedListener getDepartureListener() {
        // The same listener instance is returned on every call because the field is final and
        // created with the presenter; subclasses pass it to the view so map callbacks reach their
        // hooks.
        return departureListener;
    }

    /** 将 DepartureAddress 转为 Address；与当前地址相距不超过 5 米时沿用当前地址的信息，否则清空当前地址 */
    public static Address toPoiAddress(final DepartureAddress departureAddress) {
        // Returns null unless the departure address, its RPC POI and that POI's base_info are all
        // present; the coordinates always come from the new POI.
        if (departureAddress != null && departureAddress.getAddress() != null && departureAddress.getAddress().base_info != null) {
            final Address address = new Address();
            // The stored current address acts as a snap target: when the new point lies within 5
            // metres of it, its descriptive fields are used instead of the RPC data.
            final Address address1 = FormStore.getInstance().getCurrentAddress();
            final RpcPoiBaseInfo rpcPoiBaseInfo = departureAddress.getAddress().base_info;
            address.setLat(rpcPoiBaseInfo.lat);
            address.setLng(rpcPoiBaseInfo.lng);
            if (address1 != null) {
                float distance = LocationUtil.calculateDistance(new LatLng(address1.getLat(), address1.getLng()),
                        new LatLng(rpcPoiBaseInfo.lat, rpcPoiBaseInfo.lng));
                // Example: a current address 3 m from the new point keeps its POI id, name and
                // station type; at 6 m the current address is cleared and the RPC fields below are
                // used.
                if (distance <= 5) {
                    address.setPoiId(address1.getPoiId());
                    address.setPoiType(address1.getPoiType());
                    address.setDisplayname(address1.getDisplayname());
                    address.setAddress(address1.getAddress());
                    address.setCityId(String.valueOf(address1.getCityId()));
                    address.setCityName(address1.getCityName());
                    // Snapped results are always marked recommended, whatever the incoming flag
                    // is, and station info is not re-applied because the current address's station
                    // type is copied instead.
                    address.setRecommendPoi(true);
                    address.setStationType(address1.getStationType());
                    address.setSearchId(address1.getSearchId());
                    return address;
                } else {
                    // After clearing, later calls have no snap target, even if the map comes back
                    // near the old point.
                    FormStore.getInstance().setCurrentAddress(null);
                }
            }
            address.setPoiId(rpcPoiBaseInfo.poi_id);
            address.setPoiType(rpcPoiBaseInfo.srctag);
            address.setDisplayname(rpcPoiBaseInfo.displayname);
            address.setAddress(rpcPoiBaseInfo.address);
            address.setCityId(String.valueOf(rpcPoiBaseInfo.city_id));
            address.setCityName(rpcPoiBaseInfo.city_name);
            address.setRecommendPoi(departureAddress.isRecommendPoi());
            address.setSearchId(rpcPoiBaseInfo.searchId);
            // Station info is applied after setPoiId so the function-area lookup can match against
            // this POI id.
            applyStationInfo(departureAddress.getStationInfo(), address);
            return address;
        } else {
            return null;
        }
    }

    /** 设置站点类型，并按 poiId 匹配出所在功能区的名称 */
    private static void applyStationInfo(StationInfo stationInfo, Address address) {
        // Nothing changes unless the station type is positive and at least one function area
        // exists; an empty POI id still sets the station type but skips the name lookup.
        if (stationInfo != null && stationInfo.stationType > 0 && stationInfo.functionAreas != null && !stationInfo.functionAreas.isEmpty()) {
            address.setStationType(stationInfo.stationType);
            if (TextUtils.isEmpty(address.getPoiId())) {
                return;
            }
            String poiId = address.getPoiId();
            ArrayList<StationFencePoi> pois = stationInfo.functionAreas;
            try {
                // Only the first recommended POI of each area is compared; the first area whose
                // first POI id equals the address's POI id supplies the departure name, and later
                // matches are ignored.
                for (StationFencePoi poi : pois) {
                    if (poi.areaRecPoi != null && !poi.areaRecPoi.isEmpty() &&
                            poi.areaRecPoi.get(0).base_info != null && poiId.equals(poi.areaRecPoi.get(0).base_info.poi_id)) {
                        address.setDepartureName(poi.functionArea);
                        return;
                    }
                }
            } catch (Exception e) {
                // Any exception during the scan is printed and swallowed, leaving the station type
                // set and the departure name unchanged.
                e.printStackTrace();
            }

        }
    }

    /** 起点地址变化时通知 */
    protected abstract void onDepartureAddressChanged2(DepartureAddress deptAddress);

    /**
     * Each controller callback goes to a subclass hook; the coordinates and access key given to
     * the loading and failure callbacks are not passed on.
     */
    private final DepartureController.OnDepartureAddressChangedListener departureListener = new DepartureController.OnDepartureAddressChangedListener() {
        @Override
        public void onStartDragging() {
            onStartDragging2();
        }

        @Override
        public void onDepartureLoading(LatLng latLng, String acckey) {
            onDepartureLoading2();
        }

        @Override
        public void onDepartureAddressChanged(DepartureAddress deptAddress) {
            BaseDeparturePresenter.this.onDepartureAddressChanged2(deptAddress);
        }

        @Override
        public void onFetchAddressFailed(LatLng latLng) {
            onFetchAddressFailed2();
        }

        @Override
        public void onDepartureCityChanged(DepartureAddress deptAddress) {
            BaseDeparturePresenter.this.onDepartureCityChanged2(deptAddress);
        }
    };

    protected abstract void onDepartureCityChanged2(DepartureAddress deptAddress);

    public abstract void showEta(String text);

    public abstract void showTip(String text);

    /** 地图开始拖动时通知 */
    protected abstract void onStartDragging2();

    /** 地图响应拖动，获取具体地址中通知 */
    protected abstract void onDepartureLoading2();

    /** 获取地址失败时候通知 */
    protected abstract void onFetchAddressFailed2();

    public abstract void resetView();

    public abstract void showView();
}
