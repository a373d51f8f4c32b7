package com.didi.es.biz.common.home.v3.home.mainPage.contract;

/**
 * What a top button of the home header does when it is tapped.
 */
public interface MainPageController {

    void onButtonClick();
}
