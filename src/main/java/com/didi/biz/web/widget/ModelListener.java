package com.didi.biz.web.widget;

import com.didi.biz.web.models.WebViewModel;

/**
 * Told when the page's state changes so that the page must be set up again (its sign-in lapsed).
 */
public interface ModelListener {
    void onModelChanged(WebViewModel model);
}
