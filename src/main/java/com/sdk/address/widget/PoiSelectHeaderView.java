/*
 * Wraps a single city-and-address item in a vertical bar and wires it to a
 * PoiSelectHeaderViewListener. init fills the item from a PoiSelectParam and only then adds the
 * mode listener and the two text watchers, so the initial text is not reported as typing. Later
 * address edits reach the listener through searchAddress, city edits go to the city search
 * callback, and mode switches show or hide the city list. The listener can be set before or after
 * init, because each callback reads the field when it fires.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sdk.address.PoiSelectHeaderViewListener;
import com.sdk.address.address.confirm.destination.widget.DestinationConfirmCityAndAddressItem;
import com.sdk.poibase.PoiSelectParam;

/**
 * 选点页顶部栏：一条城市与地址输入栏。地址输入交给监听者去搜索，城市输入去筛选城市列表；
 * 城市框得到焦点时打开城市列表，地址框得到焦点时收起。
 */
public class PoiSelectHeaderView extends LinearLayout {

    /**
     * Built in code rather than from a layout, so both constructors get the same item.
     */
    private final DepartureConfirmCityAndAddressItem cityAddressItem;
    private PoiSelectHeaderViewListener listener;
    /**
     * Kept for the watchers, which read it when they fire.
     */
    private PoiSelectParam param;

    public PoiSelectHeaderView(Context context) {
        this(context, null);
    }

    public PoiSelectHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        cityAddressItem = new DepartureConfirmCityAndAddressItem(context);
        addView(cityAddressItem, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPoiSelectHeaderViewListener(PoiSelectHeaderViewListener listener) {
        this.listener = listener;
    }

    /** Shows the param's end address (else the start city and the caller's query) and starts listening to both fields. */
    public void init(PoiSelectParam param) {
        // param must not be null, because it is dereferenced below.
        this.param = param;
        cityAddressItem.setPoiSelectParam(param);
        // The end pair wins; only when there is none is the start city shown, with no address
        // text.
        if (param.isEndPoiAddressPairNotEmpty()) {
            cityAddressItem.setPoiSelectPointPairValue(param.endPoiAddressPair);
        } else if (param.isStartPoiAddressPairNotEmpty()) {
            cityAddressItem.bindCity(param.startPoiAddressPair.rpcCity);
        }
        // Set after the end pair, so a non-null query replaces the end address in the field.
        if (param.query != null) {
            cityAddressItem.setAddressViewEditText(param.query);
        }
        cityAddressItem.setChangeModeListener(new DestinationConfirmCityAndAddressItem.ChangeModeListener() {
            @Override
            public void onAddressMode() {
                // Every callback checks for a listener, so events that arrive before one is set
                // are dropped.
                if (listener != null) {
                    listener.onHideCityList();
                }
            }

            @Override
            public void onCityMode() {
                if (listener != null) {
                    listener.onShowCityList();
                }
            }
        });
        // Tapping the city label enters city mode in the same way as focusCityEditText.
        cityAddressItem.getTextSeclectCityView().setOnClickListener(v -> focusCityEditText());
        cityAddressItem.addAddressTextWatcher(new TextChangedWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Reads the param field rather than the init argument, so a later init's param is
                // the one used.
                searchAddress(PoiSelectHeaderView.this.param.addressType, PoiSelectHeaderView.this.param, s.toString());
            }
        }, true);
        cityAddressItem.addCityTextWatcher(new TextChangedWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onCitySearchTextChanged(PoiSelectHeaderView.this.param.addressType, s.toString());
                }
            }
        }, true);
    }

    public DepartureConfirmCityAndAddressItem getCurrentFocusCityAddressItem() {
        return cityAddressItem;
    }

    public void setAddressEditIsEditable(boolean editable) {
        cityAddressItem.setAddressEditViewEnableEdit(editable);
    }

    public void searchAddress(int type, PoiSelectParam selectParam, String text) {
        // Without a listener, the text is dropped.
        if (listener != null) {
            listener.onAddressSearchTextChanged(type, selectParam, text);
        }
    }

    /** The city field shows in place of the address field and takes the focus (city mode). */
    public void focusCityEditText() {
        cityAddressItem.getSearchCityEditTextErasable().setVisibility(VISIBLE);
        cityAddressItem.getSearchCityEditTextErasable().requestFocus();
    }

    /** With search, the text goes through the address watcher and is searched; without, it is only shown. */
    public void setSearchText(String text, boolean search) {
        if (search) {
            cityAddressItem.getSearchAddressEditTextErasable().setText(text);
            cityAddressItem.confirmInput();
        } else {
            cityAddressItem.setAddressViewEditText(text);
        }
    }

    private abstract static class TextChangedWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
