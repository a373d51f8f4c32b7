/*
 * Supplies only guide updates. The queue and predict subscribe and unsubscribe overrides are
 * empty, so observers registered through them never hear those events. Guide subscription works as
 * in LineupInfoProvider: it adds the observer and attaches the inherited guideListener to the
 * guide event.
 */
package com.didi.es.comp.compLineupV2.model;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.virtual.VirtualComponentParams;

import java.util.Observer;

/**
 * 只提供推荐话术(guide)相关, queue和predict为空实现
 */
public class LineupGuideProvider extends LineupInfoProvider {

    public LineupGuideProvider(VirtualComponentParams params) {
        super(params);
    }

    @Override
    public void subscribeQueue(Observer observer) {

    }

    @Override
    public void unsubscribeQueue(Observer observer) {

    }

    @Override
    public void subscribePredict(Observer observer) {

    }

    @Override
    public void unsubscribePredict(Observer observer) {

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
}
