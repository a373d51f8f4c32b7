package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.api.HomeDataManager;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.entity.PromptPageData;
import com.didi.unifylogin.base.net.pojo.request.SimpleParam;
import com.didi.unifylogin.base.net.pojo.response.IdentityStatusResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginWebUtils;
import com.didi.unifylogin.utils.callback.LoginServiceCallback;
import com.didi.unifylogin.view.contract.PreCertificationView;

/**
 * The certification the server asks for before a cell changes (or is retrieved): the prompt and
 * the page come with the set-cell answer; once certified, the user goes back to the change.
 */
public class SetPhonePresenter extends ActionPresenter {

    public SetPhonePresenter(PreCertificationView view, Context context) {
        super(view, context, null);
    }

    @Override
    public PromptPageData getPromptPageData() {
        return model.getPromptPageData();
    }

    @Override
    public void openCertification() {
        LoginWebUtils.openCertificationPage(view.getBaseActivity(), model.getWebUrl(), LoginStore.getInstance().getTempTicket(),
                HomeDataManager.getNetParams().getCountryCode(), model.getCell());
    }

    /**
     * The set-cell flow runs for the signed-in account: its own ticket is checked. Retrieving a cell
     * may run signed out: the temporary ticket the certification page was opened with is checked.
     */
    @Override
    public void checkIdentityStatus() {
        view.showLoading(null);
        SimpleParam param = new SimpleParam(context, getSceneNum()).setTicket(model.getScene() == LoginScene.SCENE_RETRIEVE
                ? LoginStore.getInstance().getTempTicket() : LoginStore.getInstance().getTicket());
        LoginModel.getNet(context).getIdentityStatus(param, new LoginServiceCallback<IdentityStatusResponse>(view) {
            @Override
            protected boolean handleResponse(IdentityStatusResponse response) {
                if (response.errno != 0) {
                    return false;
                }
                if (response.status == 0) {
                    handleAction();
                }
                return true;
            }
        });
    }

    @Override
    public void handleAction() {
        view.handleBack();
    }
}
