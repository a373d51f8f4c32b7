package com.didi.unifylogin.base.view.ability;

import com.didi.unifylogin.base.net.pojo.response.ActionResponse;
import com.didi.unifylogin.base.view.contract.LoginFragmentView;

/**
 * A page that asks the user to fill something in after a login.
 */
public interface FillerView extends LoginFragmentView {

    ActionResponse.Action getAction();

    /** The flow was opened with no way back (the activity's "flag_on"). */
    default boolean isActivityFlagF() {
        return isActivityFlagOn();
    }
}
