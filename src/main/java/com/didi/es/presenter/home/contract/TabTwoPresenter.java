package com.didi.es.presenter.home.contract;

/**
 * The home page's second tab: the user's orders under way.
 */
public interface TabTwoPresenter {

    void show();

    void hide();

    boolean isShowing();

    /** Loads the orders again; showLoading marks the list as loading meanwhile. */
    void refresh(boolean showLoading);

    /** Whether the orders changed since they were loaded for the phone. */
    boolean shouldRefresh(String phone);
}
