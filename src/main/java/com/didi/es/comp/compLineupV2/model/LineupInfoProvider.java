/*
 * Passes events from the app-wide publisher on to this model's observers. Each of the three
 * listeners receives a queue, guide or predict payload and forwards it to every registered
 * observer. Subscribing adds the observer to one shared observer set and attaches the matching
 * listener to its event name; unsubscribing removes both. Because the set is shared, an observer
 * subscribed for one kind also gets the other kinds once their listeners are attached, so
 * observers must tell payloads apart by type.
 */
package com.didi.es.comp.compLineupV2.model;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.virtual.VirtualComponentParams;
import com.didi.queue.component.queuecard.model.GuideProxyInfo;
import com.didi.queue.component.queuecard.model.PredictManageCardProxyInfo;
import com.didi.queue.component.queuecard.model.QueueCardV2Model;
import com.didi.queue.component.queuecard.model.QueueProxyInfo;
import com.didi.sdk.log.util.UiThreadHandler;

import java.util.ArrayList;
import java.util.Observer;

/**
 * 负责显示队列，预测, 推荐话术等相关服务
 */
public class LineupInfoProvider extends QueueCardV2Model {


    public LineupInfoProvider(VirtualComponentParams params) {
        super(params);
    }

    /**
     * In java.util.Observable, notifyObservers does nothing unless setChanged was called first.
     * The proxy object is passed to observers as the update argument.
     */
    BaseEventPublisher.OnEventListener<QueueProxyInfo> queueListener = new BaseEventPublisher.OnEventListener<QueueProxyInfo>() {
        @Override
        public void onEvent(String s, QueueProxyInfo proxy) {
            setChanged();
            notifyObservers(proxy);
        }
    };

    /**
     * The listeners are kept as fields so that unsubscribe can pass the same instance that
     * subscribe registered.
     */
    BaseEventPublisher.OnEventListener<GuideProxyInfo> guideListener = new BaseEventPublisher.OnEventListener<GuideProxyInfo>() {
        @Override
        public void onEvent(String s, GuideProxyInfo proxy) {
            setChanged();
            notifyObservers(proxy);
        }
    };

    BaseEventPublisher.OnEventListener<PredictManageCardProxyInfo> predictListener = new BaseEventPublisher.OnEventListener<PredictManageCardProxyInfo>() {
        @Override
        public void onEvent(String s, PredictManageCardProxyInfo proxy) {
            setChanged();
            notifyObservers(proxy);
        }
    };

    @Override
    public void subscribeQueue(Observer observer) {
        // addObserver ignores an observer that is already registered, but the publisher subscribe
        // still runs on every call.
        addObserver(observer);
        BaseEventPublisher.getPublisher().subscribe("event_lineup_comp_show_queue_v2_info", queueListener);
    }

    @Override
    public void unsubscribeQueue(Observer observer) {
        deleteObserver(observer);
        // This detaches queueListener even while other observers remain registered, so they stop
        // getting queue updates until a new subscribe call.
        BaseEventPublisher.getPublisher().unsubscribe("event_lineup_comp_show_queue_v2_info", queueListener);
    }

    @Override
    public void subscribeGuide(Observer observer) {
        addObserver(observer);
        BaseEventPublisher.getPublisher().subscribe("event_lineup_comp_show_guide_v2_info", guideListener);
    }

    @Override
    public void unsubscribeGuide(Observer observer) {
        deleteObserver(observer);
        BaseEventPublisher.getPublisher().unsubscribe("event_lineup_comp_show_guide_v2_info", guideListener);
    }

    @Override
    public void subscribePredict(Observer observer) {
        addObserver(observer);
        BaseEventPublisher.getPublisher().subscribe("event_lineup_comp_show_predict_v2_info", predictListener);
    }

    @Override
    public void unsubscribePredict(Observer observer) {
        deleteObserver(observer);
        BaseEventPublisher.getPublisher().unsubscribe("event_lineup_comp_show_predict_v2_info", predictListener);
    }

    /**
     * Builds sample payloads and sends them to observers through the same setChanged and
     * notifyObservers path as real events, on the UI thread. They are timed so that predict
     * arrives after 1000 ms, guide after 2000 ms and queue after 5000 ms, regardless of the order
     * in which they are posted.
     */
    private void postMockUpdates() {
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GuideProxyInfo guideProxyInfo = new GuideProxyInfo();
                guideProxyInfo.title = "guideProxyInfo.title";
                guideProxyInfo.refreshGuideList = 1;
                ArrayList<GuideProxyInfo.GuideProxyItem> guideProxyItems = new ArrayList<>();
                // The list is attached before it is filled; because it is the same object, the
                // item added later still appears in guideList.
                guideProxyInfo.guideList = guideProxyItems;

                GuideProxyInfo.GuideProxyItem item = new GuideProxyInfo.GuideProxyItem();
                ArrayList<String> backgroundList = new ArrayList<>();
                backgroundList.add("#cccccc");
                backgroundList.add("#cccddd");
                backgroundList.add("#dddddd");
                item.title = "打表来接";
                item.buttonDisabled = 0;
                item.buttonText = "去调度";
                item.subTitle = "sub title";
                item.type = 2;
                item.waitTime = "约{30}分钟";
                guideProxyItems.add(item);

                EsExtraProxyInfo esProxyInfo = new EsExtraProxyInfo();
                esProxyInfo.confirmTitle = "当前远程调度费需{个人自付}";
                esProxyInfo.confirmTitle2 = "等待{22分钟}后无车应答，调度费将由企业支付";
                esProxyInfo.confirmSubTitle = "调度费最多{26元}，订单完成后将全部给司机";
                esProxyInfo.confirmSubTitle2 = "*若在司机接驾途中取消订单，需支付取消费";
                esProxyInfo.confirmButtonTitle = "确认加价调度v3";

                item.extraInfo = esProxyInfo;

                setChanged();
                notifyObservers(guideProxyInfo);
            }
        }, 2000);

        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                QueueProxyInfo queueInfo = new QueueProxyInfo();
                queueInfo.title = "高峰叫车需排队";
                queueInfo.subTitle = "感谢你的耐心等待";
                queueInfo.fontColor = "#cccccc";
                queueInfo.backgroundList = new ArrayList<>();
                queueInfo.rank = "第{47}位 / 共100位";
                queueInfo.waitTime = "约{30}分钟";

                queueInfo.hasGuideInfo = 1;

                setChanged();
                notifyObservers(queueInfo);
            }
        }, 5000);

        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PredictManageCardProxyInfo predictProxyInfo = new PredictManageCardProxyInfo();
                predictProxyInfo.hasGuideInfo = 1;
                predictProxyInfo.title = "附近暂时车辆较少";
                predictProxyInfo.loadTitle = "正在为您努力寻找车辆中";
                predictProxyInfo.tip = "";
                predictProxyInfo.pullFlag = 1;

                setChanged();
                notifyObservers(predictProxyInfo);
            }
        }, 1000);
    }
}
