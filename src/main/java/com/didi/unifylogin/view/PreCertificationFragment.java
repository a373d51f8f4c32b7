/*
 * Shows a pre-certification notice before an account action: a title, a header image, the user's
 * formatted phone number, a list of prompt lines and a confirm button. Which presenter is used
 * depends on the scene: set-phone and retrieve use SetPhonePresenter, and every other scene uses
 * ActionPresenter with the page's action. The confirm button goes to the presenter, and when the
 * page resumes after a web page the presenter refreshes its status.
 */
package com.didi.unifylogin.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.entity.PromptPageData;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFillerFragment;
import com.didi.unifylogin.base.view.FragmentBgStyle;
import com.didi.unifylogin.base.view.LoginUiHelper;
import com.didi.unifylogin.presenter.ActionPresenter;
import com.didi.unifylogin.presenter.SetPhonePresenter;
import com.didi.unifylogin.presenter.contract.PreCertPresenterApi;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.LoginWebUtils;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.adpter.PromptAdapter;
import com.didi.unifylogin.view.contract.PreCertificationView;

public class PreCertificationFragment extends AbsLoginBaseFillerFragment implements PreCertificationView {

    protected TextView phoneText;
    ListView contentList;
    private String cachedText;
    @Override
    protected BaseLoginPresenter createPresenter() {
        // Delegates to createCertificationPresenter, so presenter is always a PreCertPresenterApi,
        // which the casts below rely on.
        return createCertificationPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        View mRootView = inflater.inflate(R.layout.login_unify_fragment_pre_certification, container, false);
        titleTextView = mRootView.findViewById(R.id.login_unify_tv_title);
        headerImage = mRootView.findViewById(R.id.login_unify_info_image);
        contentList = mRootView.findViewById(R.id.lv_des);
        customButton = mRootView.findViewById(R.id.btn_next);
        phoneText = mRootView.findViewById(R.id.login_user_phone);
        return mRootView;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTitleText((CharSequence) getString(R.string.login_unify_protect_account));
        setHeaderImage(LoginUiHelper.getThemeDrawable(appContext, R.attr.login_unify_pre_certification_icon));
        // The phone comes from the messenger's cell and is formatted by PhoneUtils.
        phoneText.setText(PhoneUtils.formatPhone(messenger.getCell()));
        PromptPageData promptPageData = ((PreCertPresenterApi) presenter).getPromptPageData();
        // Without prompt data the list gets no adapter and stays empty.
        if (promptPageData!=null) {
            contentList.setAdapter(new PromptAdapter(appContext,promptPageData.getContents()));
        }

        // The right title-bar item is hidden for the same two scenes that get SetPhonePresenter.
        if (isSetPhoneOrRetrieve()) {
            setTitleRightVisible(false);
        }
    }

    @Override
    public FragmentBgStyle getBackgroundStyle() {
        return FragmentBgStyle.INFO_STYLE;
    }

    @Override
    public void setupKeyboardListener() {
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PreCertPresenterApi) presenter).confirm();
                new EventTracker("pub_login_confirm_ck").send();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter refreshes its status only when LoginWebUtils reports a return from a web
        // page.
        if (LoginWebUtils.isFromWebPage()) {
            ((PreCertPresenterApi) presenter).refreshStatus();
        }
    }

    @Override
    public boolean needScrollView() {
        return false;
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_PRE_CERTIFICATION;
    }

    protected PreCertPresenterApi createCertificationPresenter() {
        // SCENE_SET_PHONE and SCENE_RETRIEVE fall through to SetPhonePresenter; every other scene
        // gets an ActionPresenter built with getAction().
        switch (scene) {
            case SCENE_SET_PHONE:
            case SCENE_RETRIEVE:
                return new SetPhonePresenter(this, appContext);
            default:
                return new ActionPresenter(this, appContext, getAction());
        }
    }

    private boolean isSetPhoneOrRetrieve() {
        // Names the same two scenes as the switch in createCertificationPresenter, so the title
        // button and the presenter choice stay in step.
        return scene == LoginScene.SCENE_SET_PHONE || scene == LoginScene.SCENE_RETRIEVE;
    }
}
