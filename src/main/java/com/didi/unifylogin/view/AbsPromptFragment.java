/*
 * Inflates the shared prompt layout and binds its views to fields. Some fields come from
 * AbsLoginBaseFragment; cellText, hintLayout and tipsText are declared here for subclasses.
 * initTitleBar calls setupViews only after the base setup, so a subclass fills its texts once the
 * views exist.
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.utils.customview.LoginCustomButton;

/**
 * A page that tells the user something about their cell (a picture, a title, the cell, a tip) and
 * offers one button.
 */
public abstract class AbsPromptFragment<P extends BaseLoginPresenter> extends AbsLoginBaseFragment<P> {

    protected TextView cellText;
    protected View hintLayout;
    protected TextView tipsText;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false: the view is only returned, not added to the container here.
        View view = inflater.inflate(R.layout.login_unify_fragment_prompt, container, false);
        headerImage = (ImageView) view.findViewById(R.id.iv_header);
        titleTextView = (TextView) view.findViewById(R.id.tv_title);
        subTitleTextView = (TextView) view.findViewById(R.id.tv_sub_title);
        cellText = (TextView) view.findViewById(R.id.tv_cell);
        hintLayout = view.findViewById(R.id.ll_hint);
        tipsText = (TextView) view.findViewById(R.id.tv_tips);
        customButton = (LoginCustomButton) view.findViewById(R.id.btn_next);
        return view;
    }

    @Override
    protected void initTitleBar() {
        // The base title bar setup runs first, and the page's own texts come after it.
        super.initTitleBar();
        setupViews();
    }

    /** Fills the page's views; a page adds its own texts. */
    protected void setupViews() {
    }

    public void setTips(boolean isError, String text) {
        // The null check makes a call made before createContentView do nothing.
        if (tipsText != null) {
            tipsText.setText(text);
        }
    }

    public void setNextButtonText(String nextButtonText) {
        // Same guard: the button text is set only once the button has been bound.
        if (customButton != null) {
            customButton.setBtnText(nextButtonText);
        }
    }
}
