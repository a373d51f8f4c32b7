package com.didi.es.biz.common.operation;

/**
 * Remembers, while the app runs, whether the current operation was exposed (reported as seen) and
 * by which picture, so that a picture still on screen is not reported twice.
 */
public class ExposureState {

    private static final ExposureState INSTANCE = new ExposureState();

    private boolean exposed;
    private boolean showing;
    private boolean needRefresh;
    private String exposureKey;
    private String currentUrl;

    public static ExposureState getInstance() {
        return INSTANCE;
    }

    public boolean isExposed() {
        return exposed;
    }

    /** Marks the operation exposed; an exposed operation counts as showing until the page leaves. */
    public void setExposed(boolean exposed) {
        this.exposed = exposed;
        this.showing = exposed;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /** The picture URL the start page last reported. */
    public String getExposureKey() {
        return exposureKey;
    }

    public void setExposureKey(String exposureKey) {
        this.exposureKey = exposureKey;
    }

    /** The picture URL the home background last reported. */
    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    /** The user opened the operation: it leaves the screen and is shown afresh on return. */
    public void onItemClick() {
        showing = false;
        needRefresh = true;
    }

    /** The page went to the background: what it showed is no longer on screen. */
    public void flush() {
        showing = false;
    }
}
