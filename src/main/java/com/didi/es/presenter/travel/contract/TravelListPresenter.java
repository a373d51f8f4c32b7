package com.didi.es.presenter.travel.contract;

/**
 * Loads the business-trip approvals a page at a time.
 */
public interface TravelListPresenter {

    /** page is 1-based. */
    void loadData(int page);
}
