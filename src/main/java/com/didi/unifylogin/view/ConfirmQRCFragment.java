/*
 * Confirms a login started by scanning a QR code. The confirm button builds a ConfirmQRParam from
 * the scene number, the code sign held in the messenger's temp data and the stored ticket, and
 * sends it through LoginModel.confirmQR. A zero errno in the response calls jumpToPage(-1), while
 * the cancel text calls jumpToPage(0). A generic DefaultLoginPresenter is enough because the
 * request is built and sent in this fragment.
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ConfirmQRParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.base.presenter.DefaultLoginPresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.unifylogin.utils.callback.LoginServiceCallback;

/**
 * 扫码登录扫一扫页面，确认登录
 */
public class ConfirmQRCFragment extends AbsLoginBaseFragment {

    /**
     * Bound in createContentView and given its click listener in setupKeyboardListener.
     */
    TextView cancelView;

    /**
     * 提供Presenter对象，子类可以继承对应重新new自己的实现重写
     *
     * @return Presenter的子类
     */
    @Override
    protected BaseLoginPresenter createPresenter() {
        return new DefaultLoginPresenter<>(this, appContext);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        //inflate layout
        View currentView = inflater.inflate(R.layout.login_unify_fragment_confirm_qrc, container, false);
        // init content UI
        customButton = (LoginCustomButton) currentView.findViewById(R.id.btn_next);
        cancelView = (TextView) currentView.findViewById(R.id.tv_cancel);
        return currentView;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Hides the left title-bar action, leaving the confirm button and cancel text as the exits
        // this screen offers.
        setTitleLeftVisible(false);
    }

    private void confirmQrCode() {
        showLoading(null);
        // The scene number comes from the presenter, and the code sign is read from temp data set
        // before this page was opened.
        ConfirmQRParam param = new ConfirmQRParam(appContext, presenter.getSceneNum());
        param.setCodeSign(messenger.getTempData());
        param.setTicket(LoginStore.getInstance().getTicket());

        LoginModel.getInstance(appContext).confirmQR(param, new LoginServiceCallback<BaseResponse>(this) {
            @Override
            protected boolean handleResponse(BaseResponse response) {
                // Only errno 0 navigates away; any other errno returns false and leaves this page
                // in place.
                if (response.errno == 0) {
                    jumpToPage(-1);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void setupKeyboardListener() {
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmQrCode();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToPage(0);
            }
        });

    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_CONFIRM_QRC;
    }

}
