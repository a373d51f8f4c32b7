package com.didi.biz.web.widget;

import com.didi.biz.web.models.WebViewModel;

/**
 * Told when the page says the user's sign-in lapsed.
 */
public interface LoginStateListener {
    void onLoginFailed(WebViewModel model);
}
