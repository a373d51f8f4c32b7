/*
 * Contract for the home top message bar. It takes the message list and a listener for top
 * messages, and is told of the page's resume and pause through onCompResume and onCompPause.
 */
package com.didi.es.biz.main.comp.contract.view;

import com.didi.es.biz.common.operation.model.EMessageModel;
import com.didi.es.biz.main.comp.a.main.TopMsgViewComp;
import com.didi.es.biz.main.comp.registry.Component;

import java.util.List;

/**
 * 首页顶部消息条: 显示消息列表的第一条, 关闭后显示下一条
 */
public interface TopMsgContract extends Component {

    void setMsgList(List<EMessageModel.MsgObj> list);

    void setTopMessageReceiveListener(TopMsgViewComp.TopMessageListener topMessageListener);

    void onCompResume();

    void onCompPause();

    void navigateTo(String uri);

    void dispatchRoute(String uri);

    void findViews();

    void initLayout();

    void updateState();
}
