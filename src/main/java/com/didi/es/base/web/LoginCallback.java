package com.didi.es.base.web;

import com.didi.biz.web.models.WebViewModel;

/**
 * Told when a page finds that its user must sign in again; the model holds the page to come back to.
 */
public interface LoginCallback {
    void onLoginRequired(WebViewModel webViewModel);
}
