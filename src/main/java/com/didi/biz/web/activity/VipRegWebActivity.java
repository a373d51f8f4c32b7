/*
 * Shows the membership registration web page and handles a single JavaScript call from it,
 * "pushToAuthBindViewController". When the page reports rtnCode 100 with non-empty code and cid,
 * RegActivity is started with them. Otherwise a toast shows rtnMsg, or a generic system error when
 * it is empty. Either way this activity finishes. onCreate also clears the approval notification
 * messages and initializes the approval tip inflater.
 */
package com.didi.biz.web.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.didi.approval.ApprovalApplyTipView;
import com.didi.approval.ApprovalTopNotifyView;
import com.didi.biz.net.api.ApiUrls;
import com.didi.biz.web.models.WebViewModel;
import com.didi.biz.web.widget.JavascriptBridge;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.comm.login.RegActivity;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.StringUtils;
import com.didi.es.psngr.R;

import org.json.JSONObject;

/**
 * @category 成为会员
 */
public class VipRegWebActivity extends WebActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        ApprovalTopNotifyView.clearMsgs();
        ApprovalApplyTipView.initInflater();
    }

    private void initViews() {
        JavascriptBridge javascriptBridge = getJavascriptBridge();
        javascriptBridge.addHandler("pushToAuthBindViewController", new JavascriptBridge.JsHandler() {
            @Override public String handle(JSONObject jsonObject) {
                // A missing rtnCode defaults to 1000, so the call is treated as a failure unless
                // the page sends exactly 100.
                int rtnCode = jsonObject.optInt("rtnCode", 1000);
                String rtnMsg = jsonObject.optString("rtnMsg", "");
                String code = jsonObject.optString("code", "");
                String cid = jsonObject.optString("cid", "");
                if (rtnCode == 100 && !StringUtils.isEmpty(code) && !StringUtils.isEmpty(cid)) {
                    RegActivity.start(VipRegWebActivity.this, cid, code);
                } else {
                    ToastHelper.showShortInfo(StringUtils.isEmpty(rtnMsg) ? ResourceUtils.getString(R.string.system_err_msg) : rtnMsg);
                    finish();
                }
                finish();
                return null;
            }
        });
    }

    /**
     * Passes the page URL, with caching off, under the same "data_model" extra key the other web
     * activities put in their intents.
     */
    public static void startMe(Activity activity) {
        Intent intent = new Intent(activity, VipRegWebActivity.class);
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.url = ApiUrls.vipRegUrl;
        webViewModel.isSupportCache = false;
        intent.putExtra("data_model", webViewModel);
        activity.startActivity(intent);
    }

}
