package com.sdk.poibase;

/**
 * Which step the start poi has reached on the home page (the departure pin reports 4 and 5 when
 * it reuses the poi it had instead of a fresh location); the latest step reported is kept.
 */
public final class PoiStatusManager {
    private static final PoiStatusManager INSTANCE = new PoiStatusManager();
    private int status;

    private PoiStatusManager() {
    }

    public static PoiStatusManager getInstance() {
        return INSTANCE;
    }

    public void updateStatus(int status) {
        this.status = status;
        Logger2.log("PoiStatusManager", "updateStatus: " + status);
    }
}
