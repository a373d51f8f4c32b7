/*
 * Pairs the message-center entry view, which shows or hides the unread dot, with a presenter that
 * handles its click.
 */
package com.didi.es.biz.main.comp.msgcenter;

import android.view.View;

/**
 * 首页消息中心入口: 图标和未读小红点, 点击交给 presenter
 */
public interface MsgCenterContract {

    interface MvpView {
        void setPresenter(MsgCenterContractPresenter presenter);

        void showRedPoint();

        void hideRedPoint();

        View getView();
    }

    interface MsgCenterContractPresenter {
        void onMsgCenterClick();
    }
}
