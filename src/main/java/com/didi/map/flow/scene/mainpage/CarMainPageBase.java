package com.didi.map.flow.scene.mainpage;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.map.flow.model.ProductModel;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.PoiSelectParam;

/**
 * The car main page scene as its page holds it.
 */
public interface CarMainPageBase {
    /**
     * Moves the map back to the passenger's current location with the given padding; isBizReset
     * says the page asked for it rather than the passenger.
     */
    void resetToCurrentLocation(Padding2 padding, boolean isBizReset);

    /** The departure is not located again while isCancel holds (the page picks it up at a station). */
    void setCancelLocationRequest(boolean isCancel);

    /** Takes the scene off the map (the page leaves it or builds a fresh one). */
    void leave();

    /** The cars around the departure are asked for every interval milliseconds from now on. */
    void setCapacityRequestInterval(Integer interval);

    /** Fits the departure into the map with the given padding (the page's panel moved). */
    void doBestView(Padding2 padding);

    /**
     * The page's product changed: the departure pin takes its fences; with moveDeparture the pin
     * also moves to latLng (given in coordinateType), as when the page picks its start itself.
     */
    void updateScene(ProductModel product, LatLng latLng, String coordinateType, Padding2 padding, boolean moveDeparture);

    /** Opens the address page for the param's address type; the pick comes back under requestCode. */
    void openPoiSelectPage(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException;

    /** The departure pin's bubble tells this listener of a click. */
    void setOnDepartureClickListener(View.OnClickListener listener);
}
