/*
 * Lets a list ask for one page of data by page number.
 */
package com.didi.es.biz.travel.travellist.presenter.loader;

public interface PageLoader {
    void loadPage(int page);
}
