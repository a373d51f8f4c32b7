package com.didi.map.flow.scene.mainpage;

import com.didi.common.map.model.Padding2;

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
}
