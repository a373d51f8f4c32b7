// Stand-in for com.didi.unifylogin.base.model.ActionProvider, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.base.model;

import android.app.Activity;

import com.didi.unifylogin.base.net.pojo.response.ActionResponse;

/**
 * The action a filler page was opened for: the one its activity was started with, if any.
 */
public final class ActionProvider {

    public static final String KEY_ACTION = "key_action";

    private ActionProvider() {
    }

    public static ActionResponse.Action getAction(Activity activity) {
        if (activity == null || activity.getIntent() == null) {
            return null;
        }
        return (ActionResponse.Action) activity.getIntent().getSerializableExtra(KEY_ACTION);
    }
}
