/*
 * Keeps one destination header row in step with three pieces of state: the shown city, the chosen
 * point pair and the page's param. Address changes go through setPoiSelectPointPairValue, which
 * also takes the city. Text is written through setAddressViewEditText, so only user typing reaches
 * the address watcher. Focus on either field tells ChangeModeListener which mode the page is
 * entering, and isSearchMode tracks whether the address field accepts input.
 */
package com.sdk.address.address.confirm.destination.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.address.util.DensityUtil;
import com.sdk.address.widget.PoiSelectEditTextErasable;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

/**
 * 终点确认页头部的一行：城市名（点击或输入时进入城市模式）和地址输入框（进入搜索模式）。
 * 保存当前城市与地址对，并据此给出搜索目标点。
 */
public class DestinationConfirmCityAndAddressItem extends LinearLayout {

    public interface ChangeModeListener {
        void onAddressMode();

        void onCityMode();
    }

    /** True while the address field takes input for a search. */
    public boolean isSearchMode = false;

    private final TextView selectCityView;
    private final PoiSelectEditTextErasable cityEditText;
    private final PoiSelectEditTextErasable addressEditText;

    /**
     * Kept by reference. setRpcCity writes the picked city into it, and reset reads its end
     * address.
     */
    private PoiSelectParam poiSelectParam;
    private RpcCity currentRpcCity;
    private PoiSelectPointPair poiSelectPointPair;
    private ChangeModeListener changeModeListener;

    private TextWatcher addressWatcher;
    /**
     * Mirrors whether addressWatcher is currently attached; every attach and detach goes through
     * setSearchAddressTextWatcher to keep it accurate.
     */
    private boolean addressWatcherOn = false;
    private TextWatcher cityWatcher;
    private boolean cityWatcherOn = false;

    public DestinationConfirmCityAndAddressItem(Context context) {
        this(context, null);
    }

    public DestinationConfirmCityAndAddressItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.destination_confirm_city_and_address_item, this);
        selectCityView = findViewById(R.id.destination_item_city);
        cityEditText = findViewById(R.id.destination_item_city_input);
        addressEditText = findViewById(R.id.destination_item_address_input);
        addressEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus switches the mode; losing focus reports nothing.
                if (hasFocus && changeModeListener != null) {
                    changeModeListener.onAddressMode();
                }
            }
        });
        cityEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && changeModeListener != null) {
                    changeModeListener.onCityMode();
                }
            }
        });
    }

    public void setPoiSelectParam(PoiSelectParam param) {
        this.poiSelectParam = param;
    }

    public void setChangeModeListener(ChangeModeListener listener) {
        this.changeModeListener = listener;
    }

    /** The view that draws the item's background: the item itself. */
    public View getBgView() {
        return this;
    }

    public TextView getTextSeclectCityView() {
        return selectCityView;
    }

    public PoiSelectEditTextErasable getSearchAddressEditTextErasable() {
        return addressEditText;
    }

    public PoiSelectEditTextErasable getSearchCityEditTextErasable() {
        return cityEditText;
    }

    public RpcCity getCurrentRpcCity() {
        return currentRpcCity;
    }

    /** A city picked: shown, and the searches of the page's param go to it. */
    public void setRpcCity(RpcCity city) {
        bindCity(city);
        // The param gets the city only when both exist. A null city changes neither the view nor
        // the param.
        if (city != null && poiSelectParam != null) {
            poiSelectParam.city_id = city.cityId;
            poiSelectParam.city_name = city.name;
        }
    }

    /** A null city keeps the one shown. */
    public void bindCity(RpcCity city) {
        if (city == null) {
            return;
        }
        currentRpcCity = city;
        selectCityView.setText(city.name);
    }

    public PoiSelectPointPair getPoiSelectPointPairValue() {
        return poiSelectPointPair;
    }

    /** Ends a pending address load: the field shows the current point's name again. */
    public void stopLoading() {
        RpcPoi poi = poiSelectPointPair == null ? null : poiSelectPointPair.rpcPoi;
        // Any missing link from the pair to the display name shows empty text.
        setAddressViewEditText(poi == null || poi.base_info == null || poi.base_info.displayname == null
                ? "" : poi.base_info.displayname);
    }

    /** Shows the pair's address and takes its city: the pair's own, else the address's. */
    public void setPoiSelectPointPairValue(PoiSelectPointPair pair) {
        poiSelectPointPair = pair;
        // A null pair is stored, but the shown city and text stay as they were.
        if (pair == null) {
            return;
        }
        // The pair's own city wins. For example, a pair with a city and a POI in another city
        // shows the pair's city.
        if (pair.rpcCity != null) {
            bindCity(pair.rpcCity);
        } else if (pair.isRpcPoiNotempty()) {
            bindCity(DensityUtil.getRpcCity(pair.rpcPoi.base_info));
        }
        setAddressViewEditText(pair.isRpcPoiNotempty() ? pair.rpcPoi.base_info.displayname : "");
    }

    public void setPoiSelectPointPairWithQuery(PoiSelectPointPair pair, String query) {
        setPoiSelectPointPairValue(pair);
        // The query then replaces the display name in the field; the pair's city still applies.
        setAddressViewEditText(query);
    }

    /**
     * The address a search is aimed at: the chosen address, or the current city's centre when no
     * address is chosen; null with neither.
     */
    public RpcPoiBaseInfo getSearchTargetAddress() {
        if (poiSelectPointPair != null && poiSelectPointPair.isRpcPoiNotempty()) {
            return poiSelectPointPair.rpcPoi.base_info;
        }
        if (currentRpcCity == null) {
            return null;
        }
        // A new object is built on each call from the city's id, name, coordinates and coordinate
        // type, with the name also used as the display name.
        RpcPoiBaseInfo info = new RpcPoiBaseInfo();
        info.city_id = currentRpcCity.cityId;
        info.city_name = currentRpcCity.name;
        info.displayname = currentRpcCity.name;
        info.lat = currentRpcCity.lat;
        info.lng = currentRpcCity.lng;
        info.coordinate_type = currentRpcCity.coordinate_type;
        return info;
    }

    /** Sets the field's text without telling the address watcher. */
    public void setAddressViewEditText(String text) {
        // The previous on or off state is restored, so a detached watcher stays detached. Null
        // text is written as empty.
        boolean on = addressWatcherOn;
        setSearchAddressTextWatcher(false);
        addressEditText.setText(text == null ? "" : text);
        setSearchAddressTextWatcher(on);
    }

    /** Puts the cursor after the text. */
    public void confirmInput() {
        // A null Editable puts the cursor at 0.
        addressEditText.setSelection(addressEditText.getText() == null ? 0 : addressEditText.getText().length());
    }

    public void setAddressEditViewEnableEdit(boolean enable) {
        // Focusability alone gates typing; the flag records the same state.
        addressEditText.setFocusable(enable);
        addressEditText.setFocusableInTouchMode(enable);
        isSearchMode = enable;
    }

    public void addAddressTextWatcher(TextWatcher watcher, boolean enable) {
        // The old watcher is detached first. Removal uses the field, so after replacement it would
        // no longer find the old watcher.
        setSearchAddressTextWatcher(false);
        addressWatcher = watcher;
        setSearchAddressTextWatcher(enable);
    }

    public void addCityTextWatcher(TextWatcher watcher, boolean enable) {
        if (cityWatcher != null && cityWatcherOn) {
            cityEditText.removeTextChangedListener(cityWatcher);
        }
        cityWatcher = watcher;
        // A null watcher is never marked attached, whatever enable says.
        cityWatcherOn = enable && watcher != null;
        if (cityWatcherOn) {
            cityEditText.addTextChangedListener(watcher);
        }
    }

    public void setSearchAddressTextWatcher(boolean enable) {
        // Nothing changes when there is no watcher or the state already matches, so this method
        // never adds a watcher twice. Enabling with no watcher keeps the flag false.
        if (addressWatcher == null || addressWatcherOn == enable) {
            addressWatcherOn = enable && addressWatcher != null;
            return;
        }
        if (enable) {
            addressEditText.addTextChangedListener(addressWatcher);
        } else {
            addressEditText.removeTextChangedListener(addressWatcher);
        }
        addressWatcherOn = enable;
    }

    /** Shows poi in the field and takes its city; a null poi clears the field. */
    public void updatePoi(RpcPoi poi, int addressType) {
        // A missing POI or base info drops the pair and empties the field, but the current city is
        // kept.
        if (poi == null || poi.base_info == null) {
            poiSelectPointPair = null;
            setAddressViewEditText("");
            return;
        }
        PoiSelectPointPair pair = new PoiSelectPointPair(poi);
        pair.addressType = addressType;
        // The pair gets the POI's own city, so setPoiSelectPointPairValue takes its first branch.
        pair.rpcCity = DensityUtil.getRpcCity(poi.base_info);
        setPoiSelectPointPairValue(pair);
    }

    public void setPoi(RpcPoi poi, int addressType) {
        updatePoi(poi, addressType);
    }

    public void updateAddress(RpcPoi poi, int addressType) {
        updatePoi(poi, addressType);
    }

    public void clearInput() {
        // Only the text is cleared. The stored pair and city stay, so getSearchTargetAddress still
        // aims at them.
        setAddressViewEditText("");
    }

    /** Back to the param's end address, out of search mode. */
    public void reset() {
        resetEditState();
        // Without a param or an end address, the field is only emptied and the previous pair is
        // kept.
        if (poiSelectParam != null && poiSelectParam.isEndPoiAddressPairNotEmpty()) {
            setPoiSelectPointPairValue(poiSelectParam.endPoiAddressPair);
        } else {
            clearInput();
        }
    }

    public void resetEditState() {
        // Clearing focus sends no mode callback, because the focus listeners only react to gaining
        // focus.
        addressEditText.clearFocus();
        cityEditText.clearFocus();
        isSearchMode = false;
    }

    public void requestInputFocus() {
        cityEditText.setVisibility(GONE);
        // The field must be made focusable before requestFocus, or the request fails. Gaining
        // focus then reports onAddressMode.
        setAddressEditViewEnableEdit(true);
        addressEditText.requestFocus();
    }
}
