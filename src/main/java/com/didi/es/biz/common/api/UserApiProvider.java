package com.didi.es.biz.common.api;

import com.didi.es.psngr.esbase.activity.ActivityTracker;

/**
 * Hands out the user service (profile, company, password-free payment requests) on the
 * application's context.
 */
public class UserApiProvider {

    public UserApi provide() {
        return new UserApiImpl(ActivityTracker.getInstance().getApplication());
    }
}
