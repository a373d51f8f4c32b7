/*
 * Wraps the destination page's address and city list for the pick-up point page. It inflates its
 * own layout, whose list has a map entrance, and maps its own listener types and method names onto
 * the parent's callbacks and calls. Listeners are either held here or handed to the parent at
 * once, and the map entrance listener reaches the list only in onViewCreated. saveSelectedAddress
 * feeds a chosen start into the recommendation store.
 */
package com.sdk.address.address.confirm.departure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sdk.address.R;
import com.sdk.address.address.confirm.destination.DestinationConfirmFragment;
import com.sdk.address.address.confirm.destination.widget.DestinationBottomAddressListContainer;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.data.storage.RecPoiDataManager;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;

/**
 * 上车点确认页的城市与地址列表：终点页的列表页，换上带地图选点入口的列表，以上车点页的名字收发事件。
 */
public class DepartureConfirmFragment extends DestinationConfirmFragment {

    public interface FragmentListener {
        void onBack();

        void onCancel();

        void onFragmentReady();
    }

    /**
     * Held only until onViewCreated passes it to the list. Setting it later does not reach a list
     * that was already created.
     */
    private DepartureBottomAddressListViewContainer.OnMapEntranceClickListener mapEntranceClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.departure_confirm_list_fragment, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DepartureBottomAddressListViewContainer list = view.findViewById(R.id.destination_bottom_address_list_view);
        list.setOnMapEntranceClickListener(mapEntranceClickListener);
    }

    /** Must be set before the view is created, as the list takes it then. */
    public void setOnPoiClickListener(final DepartureBottomAddressListViewContainer.OnPoiClickListener listener) {
        // Adapts the parent's selection callback. Only chosen POIs are passed on, with their
        // recommended flag. A selected param is dropped, and a null listener makes selections do
        // nothing.
        setAddressSelectedListener(new DestinationBottomAddressListContainer.OnAddressSelectedListener() {
            @Override
            public void onPoiSelected(RpcPoi rpcPoi, boolean rec) {
                if (listener != null) {
                    listener.onPoiClick(rpcPoi, rec);
                }
            }

            @Override
            public void onAddressParamSelected(PoiSelectParam poiSelectParam) {
            }
        });
    }

    public void setOnMapEntranceClickListener(DepartureBottomAddressListViewContainer.OnMapEntranceClickListener listener) {
        this.mapEntranceClickListener = listener;
    }

    public void setFragmentListener(final FragmentListener listener) {
        // Each callback calls listener directly, so listener must not be null.
        setFragmentCallback(new FragmentCallback() {
            @Override
            public void onBackClicked() {
                listener.onBack();
            }

            @Override
            public void onCancelClicked() {
                listener.onCancel();
            }

            @Override
            public void onViewReady() {
                listener.onFragmentReady();
            }
        });
    }

    /** The page's display modes (address list 1, city list 2) are the list's modes. */
    public void setDisplayMode(int displayMode) {
        onModeEvent(displayMode);
    }

    public void search(int addressType, PoiSelectParam param, String query) {
        searchAddress(addressType, param, query);
    }

    /** The confirmed start goes into the local history that the recommendations are built from. */
    public void saveSelectedAddress(PoiSelectParam param, RpcPoi poi) {
        // Nothing is saved without a param, a POI, or the POI's base info, because the city id
        // comes from the base info and the address type and uid come from the param.
        if (param == null || poi == null || poi.base_info == null) {
            return;
        }
        RecPoiDataManager.getInstance().insertRecPoi(poi, poi.base_info.city_id, param.addressType, param.getUid(), "dolphin");
    }

    public void updateHomeAddress(RpcCommonPoi poi) {
        setHomeAddress(poi);
    }

    public void updateCompanyAddress(RpcCommonPoi poi) {
        setCompanyAddress(poi);
    }
}
