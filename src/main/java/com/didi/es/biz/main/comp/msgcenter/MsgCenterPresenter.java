/*
 * Handles the message-center entry click by reporting an event and opening the message-center page
 * in WebActivity.
 */
package com.didi.es.biz.main.comp.msgcenter;

import android.app.Activity;

import com.didi.es.base.event.EventReporter;
import com.didi.es.biz.web.activity.WebActivity;
import com.didi.es.framework.FrameworkConfig;

/**
 * 首页消息中心入口: 点了打开消息中心网页
 */
public class MsgCenterPresenter implements MsgCenterContract.MsgCenterContractPresenter {

    /** 消息中心网页 */
    public static final String MSG_CENTER_URL = FrameworkConfig.h5BaseUrl + "/message-center/index.html";

    private final Activity activity;
    private final MsgCenterContract.MvpView view;

    public MsgCenterPresenter(Activity activity, MsgCenterContract.MvpView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * The view learns of this presenter only here, so clicks reach onMsgCenterClick only after
     * init().
     */
    public void init() {
        view.setPresenter(this);
    }

    @Override
    public void onMsgCenterClick() {
        // The event is reported before the page opens.
        EventReporter.report("es_home_msg_center_ck");
        WebActivity.startMe(activity, MSG_CENTER_URL, null, false, 0);
    }
}
