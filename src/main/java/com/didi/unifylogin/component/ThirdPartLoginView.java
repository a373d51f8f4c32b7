/*
 * Shows third-party login entries as a single-row grid, with a presenter created when a fragment
 * view is bound. getPresenter returns null until bindView has run, and until then visibility
 * changes are only logged. showThirdPartLogins sends one exposure event per channel, then builds
 * the adapter around the caller's click listener.
 */
package com.didi.unifylogin.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.GridView;

import com.didi.thirdpartylogin.base.ThirdPartLogin;
import com.didi.unifylogin.base.view.contract.LoginFragmentView;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.view.adpter.ThirdPartLoginAdapter;

import java.util.List;

public class ThirdPartLoginView extends GridView {

    private static final String TAG = "ThirdPartLoginView";

    ThirdPartLoginPresenter presenter;

    LoginFragmentView loginView;

    ThirdPartLoginAdapter adapter;

    List<ThirdPartLogin> thirdPartLogins;

    public ThirdPartLoginView(Context context) {
        super(context);
    }

    public ThirdPartLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThirdPartLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Returns this so binding can be chained. Calling it again replaces the presenter with a new
     * one for the new view.
     */
    public ThirdPartLoginView bindView(LoginFragmentView loginView) {
        this.loginView = loginView;
        presenter = new ThirdPartLoginPresenter(loginView, getContext());
        return this;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Log.i(TAG, "onWindowVisibilityChanged: " + visibility);
        // The presenter exists only after bindView, so an unbound grid skips forwarding.
        if (presenter != null) {
            presenter.onVisibilityChanged(visibility);
        }
    }

    /**
     * A null list leaves the current adapter, columns and stored list untouched.
     */
    public void showThirdPartLogins(List<ThirdPartLogin> thirdPartLogins, ThirdPartLoginAdapter.ItemClickListener listener) {
        if (thirdPartLogins == null) {
            return;
        }
        this.thirdPartLogins = thirdPartLogins;
        for (ThirdPartLogin item : this.thirdPartLogins) {
            new EventTracker("pub_p_x_login_social_sw").add("social", item.getChannel())
                    .send();
        }
        adapter = new ThirdPartLoginAdapter(getContext(), listener, thirdPartLogins);
        // The column count equals the item count, so all items sit in one row. With 3 items the
        // grid has 3 columns, and mode 3 (STRETCH_SPACING_UNIFORM) spreads spare space evenly. A
        // single item instead stretches its one column to full width.
        setStretchMode(thirdPartLogins.size() > 1 ? 3 : STRETCH_COLUMN_WIDTH);
        setNumColumns(thirdPartLogins.size());
        setAdapter(adapter);
    }

    public ThirdPartLoginPresenter getPresenter() {
        return presenter;
    }
}
