/*
 * Base fragment for filler steps whose title bar depends on the current action. initTitleBar adds
 * a right-hand skip button only when the action's skip flag is set. That button hides loading,
 * delegates to the presenter's skip, and tracks the event. The action is loaded from
 * ActionProvider on first use and cached.
 */
package com.didi.unifylogin.base.view;

import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.ActionProvider;
import com.didi.unifylogin.base.presenter.BaseFillerPresenter;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.base.net.pojo.response.ActionResponse;
import com.didi.unifylogin.base.view.ability.FillerView;
import com.didi.unifylogin.utils.EventTracker;

public abstract class AbsLoginBaseFillerFragment<P extends BaseLoginPresenter & BaseFillerPresenter> extends AbsLoginBaseFragment<P> implements
        FillerView {

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Show a skip button on the right when the action allows skipping
        if (getAction() != null && getAction().skip) {
            setTitleRightVisible(true);
            setTitleRightText(getString(R.string.login_unify_action_jump));
            setTitleRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideLoading();
                    presenter.skip();
                    EventTracker.trackSkip(getBaseActivity());
                }
            });
        }
        // The left title button is hidden whenever isActivityFlagF returns true.
        setTitleLeftVisible(!isActivityFlagF());
    }

    /**
     * Null until getAction first runs, and it stays null if the provider returned null.
     */
    ActionResponse.Action action;

    @Override
    public ActionResponse.Action getAction() {
        // Only a non-null result is cached, so a null from ActionProvider causes another lookup on
        // the next call.
        if (action == null) {
            action = ActionProvider.getAction(getBaseActivity());
        }
        return action;
    }
}
