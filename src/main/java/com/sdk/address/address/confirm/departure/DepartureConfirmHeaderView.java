/*
 * Builds the pick-up page header around one city-and-address row and forwards its input to an
 * AddressSearchView. bindParam clones the incoming param as a start address, fills the row from
 * the start pair and wires the taps. The two text watchers then turn typing into calls on the
 * search view, using that clone. The two listener setters may be called before or after bindParam,
 * since each callback checks for null when it fires. setMapDisplayMode and
 * setAddressCityEditViewEnableEditAndClick switch the row between tap-only and editable.
 */
package com.sdk.address.address.confirm.departure;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sdk.address.AddressSearchView;
import com.sdk.address.R;
import com.sdk.address.util.DensityUtil;
import com.sdk.address.widget.DepartureConfirmCityAndAddressItem;
import com.sdk.poibase.PoiSelectParam;

/**
 * 上车点确认页头部：起点的城市与地址一行，加取消按钮和接机航班提示。地图模式下地址不可输入，
 * 点地址交给 OnStartOnlyHeaderViewListener；点城市进城市列表（AddressSearchView.clearSearch）。
 */
public class DepartureConfirmHeaderView extends ConstraintLayout {

    public interface OnStartOnlyHeaderViewListener {
        void onStartAddressClick();
    }

    private final DepartureConfirmCityAndAddressItem startPoiSearchItem;
    private final TextView airportHeader;
    /**
     * Receives every address query, city title and city-list request from this header; while null,
     * none of them is sent.
     */
    private AddressSearchView headerViewListener;
    private OnStartOnlyHeaderViewListener startOnlyListener;
    private PoiSelectParam poiSelectParam;

    public DepartureConfirmHeaderView(Context context) {
        this(context, null);
    }

    public DepartureConfirmHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.departure_confirm_header_view, this);
        startPoiSearchItem = findViewById(R.id.departure_start_item);
        airportHeader = findViewById(R.id.departure_airport_header);
    }

    /**
     * Works on a clone of the param as the start address (type 1); the start pair fills the item
     * and gives the city.
     */
    public void bindParam(PoiSelectParam param) {
        // The watchers below read and write the object that clone returns; the param passed in is
        // only read here.
        poiSelectParam = param.clone();
        poiSelectParam.addressType = 1;
        startPoiSearchItem.setPoiSelectParam(poiSelectParam);
        startPoiSearchItem.addAddressTextWatcher(addressWatcher, false);
        startPoiSearchItem.addCityTextWatcher(cityWatcher, true);
        // Without a start pair, this method sets neither the address nor the city.
        if (param.isStartPoiAddressPairNotEmpty()) {
            startPoiSearchItem.setPoiSelectPointPairValue(param.startPoiAddressPair);
            // The city is taken from the start POI's base info, read off the original param.
            startPoiSearchItem.bindCity(DensityUtil.getRpcCity(param.startPoiAddressPair.rpcPoi.base_info));
        }
        startPoiSearchItem.setAddressEditViewEnableEdit(false);
        startPoiSearchItem.getSearchAddressEditTextErasable().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps reach the start-only listener only while the row's isSearchMode is false.
                if (!startPoiSearchItem.isSearchMode && startOnlyListener != null) {
                    startOnlyListener.onStartAddressClick();
                }
            }
        });
        startPoiSearchItem.getTextSeclectCityView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the city hands the city field to the search view for input and then
                // clears its search. With no search view the tap does nothing.
                if (headerViewListener != null) {
                    headerViewListener.setInputEnabled(true, startPoiSearchItem.getSearchCityEditTextErasable());
                    headerViewListener.clearSearch();
                }
            }
        });
    }

    private final TextWatcher addressWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (headerViewListener == null || poiSelectParam == null) {
                return;
            }
            // The search city and target follow the row before each query, so results are aimed at
            // what the row now points to. With no target, the clone keeps its last city.
            if (startPoiSearchItem.getSearchTargetAddress() != null) {
                poiSelectParam.city_id = startPoiSearchItem.getSearchTargetAddress().city_id;
                poiSelectParam.searchTargetAddress = startPoiSearchItem.getSearchTargetAddress();
            }
            // A null Editable is sent as an empty query rather than skipped.
            headerViewListener.showPoiResult(poiSelectParam.addressType, poiSelectParam, s == null ? "" : s.toString());
        }
    };

    private final TextWatcher cityWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (headerViewListener != null && poiSelectParam != null) {
                // City text only changes the title shown for this address type; no address query
                // is made from it.
                headerViewListener.showTitle(poiSelectParam.addressType, s == null ? "" : s.toString());
            }
        }
    };

    public void setPoiSelectHeaderViewListener(AddressSearchView listener) {
        this.headerViewListener = listener;
    }

    public void setOnStartOnlyHeaderViewListener(OnStartOnlyHeaderViewListener listener) {
        this.startOnlyListener = listener;
    }

    public DepartureConfirmCityAndAddressItem getStartPoiSearchItem() {
        return startPoiSearchItem;
    }

    public DepartureConfirmCityAndAddressItem getCurrentFocusCityAddressItem() {
        // The header has a single row, so the focused row is always the start row.
        return startPoiSearchItem;
    }

    /** On the map the address is only tapped; in the lists it takes input. */
    public void setMapDisplayMode(boolean isMapMode) {
        startPoiSearchItem.setAddressEditViewEnableEdit(!isMapMode);
        startPoiSearchItem.setSearchAddressTextWatcher(!isMapMode);
    }

    public void setAddressCityEditViewEnableEditAndClick(boolean enable) {
        startPoiSearchItem.setAddressEditViewEnableEdit(enable);
        // Disabling the address field and the city view also stops the two click listeners set in
        // bindParam, since disabled views do not deliver clicks.
        startPoiSearchItem.getSearchAddressEditTextErasable().setEnabled(enable);
        startPoiSearchItem.getTextSeclectCityView().setEnabled(enable);
    }

    /** Airport pick-up shows the flight above the start address; an empty number hides it. */
    public void setPickAirportHeader(String flightNo) {
        if (TextUtils.isEmpty(flightNo)) {
            airportHeader.setVisibility(GONE);
            return;
        }
        airportHeader.setText(getContext().getString(R.string.departure_pick_airport_header, flightNo));
        airportHeader.setVisibility(VISIBLE);
    }
}
