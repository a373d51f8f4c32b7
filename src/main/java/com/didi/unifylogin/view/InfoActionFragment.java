/*
 * Binds the info-action layout and wires its two actions. The main button calls jumpToPage with
 * RESULT_OK, and the secondary text calls handleSkip. A subclass fills the title, subtitle and
 * extra note and chooses which parts show through the three visibility setters. These setters and
 * the listeners use the views bound in createContentView, so they must run after it.
 */
package com.didi.unifylogin.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.base.presenter.DefaultLoginPresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.base.view.FragmentBgStyle;
import com.didi.unifylogin.utils.customview.LoginCustomButton;

/**
 * A page that tells the user about their account (a title, a line below it, an extra note) and
 * offers a main action, which ends the flow, and a second one, which skips it.
 */
public abstract class InfoActionFragment extends AbsLoginBaseFragment<BaseLoginPresenter> {

    protected TextView extraInfoView;
    protected TextView secondaryActionView;

    @Override
    protected BaseLoginPresenter createPresenter() {
        // Every subclass shares a DefaultLoginPresenter, so a page of this kind needs no presenter
        // of its own.
        return new DefaultLoginPresenter<>(this, appContext);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_info_action, container, false);
        titleTextView = (TextView) view.findViewById(R.id.tv_title);
        subTitleTextView = (TextView) view.findViewById(R.id.tv_sub_title);
        extraInfoView = (TextView) view.findViewById(R.id.tv_extra_info);
        customButton = (LoginCustomButton) view.findViewById(R.id.btn_next);
        // The main button gets its default "next" text at inflation. A subclass can replace it
        // later.
        customButton.setBtnText(getString(R.string.login_unify_action_next));
        secondaryActionView = (TextView) view.findViewById(R.id.tv_secondary_action);
        return view;
    }

    @Override
    public void setupKeyboardListener() {
        // The listeners are attached here rather than at inflation, so customButton and
        // secondaryActionView must already be bound or these calls fail.
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK is passed as the outcome of the main action.
                jumpToPage(Activity.RESULT_OK);
            }
        });
        secondaryActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSkip();
            }
        });
    }

    @Override
    public FragmentBgStyle getBackgroundStyle() {
        // The info background style is fixed for every subclass.
        return FragmentBgStyle.INFO_STYLE;
    }

    public void setPrimaryActionVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden part gives up its space in the layout. None of
        // the setters checks for null.
        customButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSecondaryActionVisible(boolean visible) {
        secondaryActionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setExtraInfoVisible(boolean visible) {
        extraInfoView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
