/*
 * Presents a header holding one destination city-and-address item and forwards its input events to
 * a host-supplied AddressSearchView and OnEndOnlyListener. bindParam clones the selection param,
 * installs text watchers and click handlers through setupSearchItem, then seeds the item with a
 * city and, in some cases, an existing destination pair. Typing in the address field goes to
 * showPoiResult, scoped to the item's search target. Text in the city field goes to showTitle.
 * Taps on the read-only address field call onEndOnlyClicked when the item is not in search mode.
 * Both listeners must be registered before the user interacts, because the handlers use them
 * without null checks.
 */
package com.sdk.address.address.confirm.destination.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sdk.address.AddressSearchView;
import com.sdk.address.R;
import com.sdk.address.address.confirm.destination.DestinationConfirmTrack;
import com.sdk.address.util.DensityUtil;
import com.sdk.address.widget.PoiSelectEditTextErasable;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.city.RpcCity;

public class DestinationConfirmHeaderView extends ConstraintLayout {
    private static final String TAG = "DestinationConfirmHeaderView";

    /**
     * Host callback for search results, titles, keyboard requests and mode switches; assigned
     * through setPoiSelectHeaderViewListener.
     */
    private AddressSearchView poiSelectHeaderViewListener = null;
    private OnEndOnlyListener endOnlyListener = null;
    private DestinationConfirmCityAndAddressItem endPoiSearchItem = null;
    /**
     * Private copy made in bindParam; the watchers write city_id and searchTargetAddress into this
     * copy, not into the caller's object.
     */
    private PoiSelectParam poiSelectParam = null;
    private RpcCity currentCity = null;
    /**
     * Passed to the tracking calls; it stays empty until setShowMode is called.
     */
    private String showMode = "";

    public interface OnEndOnlyListener {
        void onEndOnlyClicked();
    }


    public DestinationConfirmHeaderView(Context context) {
        super(context);
        initView();
    }

    public DestinationConfirmHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * init view
     */
    private void initView() {
        // Inflating with this as the parent attaches the layout, so the following findViewById
        // finds the item; both constructors run this.
        LayoutInflater.from(getContext()).inflate(R.layout.destination_confirm_city_address_header, this);
        endPoiSearchItem = (DestinationConfirmCityAndAddressItem) findViewById(R.id.poi_select_destination);
    }


    /**
     * pick poi
     */
    private PoiSelectPointPair pickPoiAddressPair(PoiSelectParam poiSelectParam) {
        PoiSelectPointPair poiAddressPair = null;
        if (poiSelectParam.isEndPoiAddressPairNotEmpty()) {
            poiAddressPair = poiSelectParam.endPoiAddressPair;
            poiAddressPair.addressType = 2;
        } else if (poiSelectParam.isStartPoiAddressPairNotEmpty()) {
            poiAddressPair = poiSelectParam.startPoiAddressPair;
            poiAddressPair.addressType = 1;
        }
        return poiAddressPair;
    }

    public RpcCity getCurrentCity() {
        return currentCity;
    }


    /**
     * The clone must come before setupSearchItem, which reads this.poiSelectParam. The pair is
     * picked from the uncloned argument, so its addressType stamp lands on the caller's pair.
     * Example: an end pair with mapChooseType "DEFAULT" binds the city but does not prefill the
     * address text.
     */
    public void bindParam(PoiSelectParam poiSelectParam, final String mapChooseType) {
        this.poiSelectParam = poiSelectParam.clone();
        setupSearchItem();

        PoiSelectPointPair poiAddressPair = pickPoiAddressPair(poiSelectParam);
        // The address field is read-only here; a tap is handled by the click listener below
        // instead of opening for editing.
        endPoiSearchItem.setAddressEditViewEnableEdit(false);
        endPoiSearchItem.getSearchAddressEditTextErasable().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DestinationConfirmTrack.trackRecoInputClick(poiSelectParam, showMode);
                // Outside search mode, the tap is handed to the host, which decides between the
                // address list and the city list.
                if (!endPoiSearchItem.isSearchMode) {
                    endOnlyListener.onEndOnlyClicked();
                }
            }
        });


        if (poiAddressPair != null) {
            // The city comes from the POI's base_info first and falls back to the pair's own
            // rpcCity.
            currentCity = DensityUtil.getRpcCity(poiAddressPair.rpcPoi.base_info);
            if (currentCity==null) currentCity = poiAddressPair.rpcCity;
            // Only a destination pair (type 2) is shown in the field, and only when mapChooseType
            // is not "default" in any letter case.
            if (poiAddressPair.addressType == 2 && !"default".equalsIgnoreCase(mapChooseType)) {
                endPoiSearchItem.setPoiSelectPointPairValue(poiAddressPair);
            }
        }

        endPoiSearchItem.getSearchAddressEditTextErasable().setClearListener(new PoiSelectEditTextErasable.ClearListener() {
            @Override
            public void onClear() {
                endPoiSearchItem.getSearchAddressEditTextErasable().getText();
                DestinationConfirmTrack.trackClearQueryClick(DestinationConfirmHeaderView.this.poiSelectParam);
            }
        });

        // When neither source gives a city, no city is bound.
        if (currentCity!=null){
            endPoiSearchItem.bindCity(currentCity);
        }
    }

    /**
     * Requires poiSelectParam to be set already, which bindParam does just before calling this.
     */
    public void setupSearchItem() {
        // searchTextWatcher is attached to the address input and addressTextWatcher to the city
        // input.
        endPoiSearchItem.addAddressTextWatcher(searchTextWatcher, false);
        endPoiSearchItem.addCityTextWatcher(addressTextWatcher, true);
        // Forces destination type 2, which the watchers pass on to showPoiResult and showTitle.
        poiSelectParam.addressType = 2;
        endPoiSearchItem.setPoiSelectParam(poiSelectParam);
        // The mode-change listener is installed only when the city selector is both shown and
        // selectable.
        if (poiSelectParam.showSelectCity && poiSelectParam.canSelectCity) {
            endPoiSearchItem.setChangeModeListener(changeModeListener);
        }
        // A tap on the city selector tracks the switch, raises the keyboard on the city input, and
        // asks the host to clear the search, which the host turns into showing the city list.
        endPoiSearchItem.getTextSeclectCityView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DestinationConfirmTrack.trackSwitchCityClick(poiSelectParam, endPoiSearchItem.getCurrentRpcCity(), showMode);
                EditText editText = endPoiSearchItem.getSearchCityEditTextErasable();
                poiSelectHeaderViewListener.setInputEnabled(true, editText);
                endPoiSearchItem.setSearchAddressTextWatcher(true);
                poiSelectHeaderViewListener.clearSearch();
            }
        });
    }

    /**
     * Switching to address mode dismisses the host's current view. Switching to city mode tracks
     * the switch and clears the search.
     */
    private DestinationConfirmCityAndAddressItem.ChangeModeListener changeModeListener = new DestinationConfirmCityAndAddressItem.ChangeModeListener() {
        @Override
        public void onAddressMode() {
            poiSelectHeaderViewListener.dismiss();

        }

        @Override
        public void onCityMode() {
            DestinationConfirmTrack.trackSwitchCityClick(poiSelectParam, endPoiSearchItem.getCurrentRpcCity(), showMode);
            poiSelectHeaderViewListener.clearSearch();

        }
    };

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            DensityUtil.log(TAG, "zrz2018queryDelay--afterTextChanged--isAddressEditViewEnableSearch==text==" + s);
            if (endPoiSearchItem != null) {
                // When the item has a search target, its city_id and the target are copied into
                // the param, so the query goes out scoped to that city. A null Editable is sent as
                // an empty query.
                if (endPoiSearchItem.getSearchTargetAddress() != null) {
                    poiSelectParam.city_id = endPoiSearchItem.getSearchTargetAddress().city_id;
                    poiSelectParam.searchTargetAddress = endPoiSearchItem.getSearchTargetAddress();
                }
                poiSelectHeaderViewListener.showPoiResult(poiSelectParam.addressType, poiSelectParam, s == null ? "" : s.toString());
            }
        }
    };

    private TextWatcher addressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The whole city text is sent as the title, with the forced type 2.
            String address = editable.toString();
            poiSelectHeaderViewListener.showTitle(poiSelectParam.addressType, address);
        }

    };

    public void setPoiSelectHeaderViewListener(AddressSearchView poiSelectHeaderViewListener) {
        this.poiSelectHeaderViewListener = poiSelectHeaderViewListener;
    }

    public void setOnEndOnlyHeaderViewListener(OnEndOnlyListener headerViewListener) {
        this.endOnlyListener = headerViewListener;
    }

    public void resetEndPoiSearch() {
        endPoiSearchItem.reset();
    }


    public void setShowMode(String mode) {
        showMode = mode;
    }

    public  DestinationConfirmCityAndAddressItem getEndPoiSearchItem() {
        return endPoiSearchItem;
    }
}
