package com.didi.flp;

/**
 * FLP Callback interface
 */
public interface FlpCallback {
    /**
     * Carries no data; the receiver learns only that an update occurred.
     */
    void onUpdate();
}
