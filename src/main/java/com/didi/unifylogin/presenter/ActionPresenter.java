/*
 * Drives a prompt page built from the config JSON of one server action. getPromptPageData turns
 * that config into a title and tagged messages, and it also stores the certification URL.
 * openCertification later opens that URL with the temporary ticket, country code and phone number.
 * checkIdentityStatus asks the server for the identity status with the same temporary ticket.
 * getPromptPageData must run before openCertification, because configUrl is set nowhere else.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.api.HomeDataManager;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.NetParams;
import com.didi.unifylogin.base.net.pojo.entity.PromptContent;
import com.didi.unifylogin.base.net.pojo.entity.PromptPageData;
import com.didi.unifylogin.base.net.pojo.request.SimpleParam;
import com.didi.unifylogin.base.net.pojo.response.ActionResponse;
import com.didi.unifylogin.base.net.pojo.response.IdentityStatusResponse;
import com.didi.unifylogin.base.presenter.BasePresenter2;
import com.didi.unifylogin.base.view.ability.FillerView;
import com.didi.unifylogin.presenter.ability.IActionPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginWebUtils;
import com.didi.unifylogin.utils.callback.LoginServiceCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActionPresenter extends BasePresenter2<FillerView> implements IActionPresenter {

    /**
     * Time of the last accepted certification click, in epoch milliseconds. Zero lets the first
     * click through.
     */
    private long lastClickTime = 0;
    /**
     * Filled only by getPromptPageData from the "url" key. It stays null until then, and it
     * becomes empty if the key is missing.
     */
    private String configUrl;
    private ActionResponse.Action action;

    public ActionPresenter(FillerView view, Context context, ActionResponse.Action action) {
        super(view, context);
        this.action = action;
    }

    @Override
    public void openCertification() {
        // If the prompt data was never built or had no URL, the click shows a network error
        // instead of opening a page.
        if (TextUtils.isEmpty(configUrl)) {
            view.showError(R.string.login_unify_net_error);
            LoginLog.log(TAG + "openCertification() url is empty");
            return;
        }
        // ignore repeated clicks within 500 ms
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return;
        }

        lastClickTime = System.currentTimeMillis();
        // The country code is cut to its first two characters when longer, so "ABCD" is sent as
        // "AB". With no net params it stays an empty string.
        NetParams netInfo = HomeDataManager.getNetParams();
        String countryCode = "";
        if (null != netInfo) {
            countryCode = netInfo.getCountryCode();
            if (!TextUtils.isEmpty(countryCode) && countryCode.length() > 2)
                countryCode = countryCode.substring(0, 2);
        }

        LoginWebUtils.openCertificationPage(view.getBaseActivity(), configUrl, LoginStore.getInstance().getTempTicket(),
                countryCode, model.getCell());
    }

    @Override
    public void checkIdentityStatus() {
        // The loading indicator is shown before the request, and LoginServiceCallback receives the
        // view.
        view.showLoading(null);
        SimpleParam simpleParam = new SimpleParam(context, getSceneNum())
                .setTicket(LoginStore.getInstance().getTempTicket());
        LoginModel.getNet(context)
                .getIdentityStatus(simpleParam, new LoginServiceCallback<IdentityStatusResponse>(view) {
                    @Override
                    protected boolean handleResponse(IdentityStatusResponse identityStatusResponse) {
                        // Only errno 0 with status 0 moves on through handleAction. Errno 0 with
                        // any other status still reports true and takes no further step.
                        if (identityStatusResponse.errno == 0) {
                            if (identityStatusResponse.status == 0) {
                                handleAction();
                            }
                            return true;
                        }
                        return false;
                    }
                });
    }

    @Override
    public PromptPageData getPromptPageData() {
        // Returns null when there is no action or no config, so callers must handle a missing
        // page.
        if (null == action) {
            return null;
        }
        JSONObject configJson = action.config;
        if (null == configJson) {
            return null;
        }
        LoginLog.log(TAG + "getPromptPageData - configJson:" + configJson);
        // org.json optString returns an empty string for a missing key, so configUrl becomes empty
        // rather than null here.
        configUrl = configJson.optString("url");
        PromptPageData data = new PromptPageData();
        data.setTitle(configJson.optString("title"));
        // Entries of "content" that are not JSON objects are skipped. A missing array gives an
        // empty contents list, never null.
        JSONArray jsonArray = configJson.optJSONArray("content");
        List<PromptContent> promptContents = new ArrayList<>();
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject contentJson = jsonArray.optJSONObject(i);
                if (null != contentJson) {
                    PromptContent promptContent = new PromptContent().setTag(contentJson.optString("tag")).setMsg(contentJson.optString("msg"));
                    promptContents.add(promptContent);
                }
            }
        }
        data.setContents(promptContents);
        return data;
    }
}
