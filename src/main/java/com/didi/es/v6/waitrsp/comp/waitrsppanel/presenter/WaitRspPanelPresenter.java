/*
 * Concrete presenter for the waiting panel. Its overridden `a(Bundle)` first runs the base
 * version, which also calls onPanelAttach, then wires the TopPanelView back click and subscribes
 * resetPanelListener to the reset_wait_rsp_panel_view event. Its overridden `e()` runs the base
 * teardown, sets the shared FormStore price-hidden flag to false, writes a remote log line and
 * unsubscribes the same listener. The PanelController that the listener acts on arrives separately
 * through setPanelView, so it has to be set before a reset event is delivered.
 */
package com.didi.es.v6.waitrsp.comp.waitrsppanel.presenter;

import android.os.Bundle;

import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.core.f;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.data.FormStore;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.v6.waitrsp.comp.waitrsppanel.view.PanelController;
import com.didi.es.v6.waitrsp.comp.waitrsppanel.view.TopPanelView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class WaitRspPanelPresenter extends WaitRspPanelPresenterBase {
    private PanelController panelView;

    public WaitRspPanelPresenter(f componentContext) {
        super(componentContext);
    }

    @Override
    protected void a(Bundle bundle) {
        super.a(bundle);
        TraceLogger.log("WaitRspPanelPresenter", "onAdd", "add begin WaitRsp");
        // The cast requires `e_3` to be a TopPanelView; any other type throws ClassCastException
        // here, before the listener is subscribed.
        TopPanelView topPanelView = (TopPanelView) e_3;
        topPanelView.setBackClickListener(new Function0() {
            @Override
            public Object invoke() {
                return onBackClick();
            }

            public Unit onBackClick() {
                WaitRspPanelPresenter.this.i().b(BackType.TopLeft);
                return null;
            }
        });
        // Subscribe and unsubscribe must pass the same field instance, because a fresh listener
        // object in `e()` would not match this one and would stay registered.
        a("reset_wait_rsp_panel_view", resetPanelListener);
    }

    private boolean hasPendingWaitRsp() {
        clearWaitState();
        return false;
    }

    @Override
    protected void onPanelAttach() {
        super.onPanelAttach();

    }

    @Override
    protected void onPanelDetach() {
        super.onPanelDetach();

    }

    @Override
    protected void e() {
        super.e();
        clearWaitState();
        FormStore.getInstance().setPriceHidden(false);
        CommonUtil2.CarLogger.logRemoteInfo("address-bug:WaitRspPanelPresenter onRemove");
        b("reset_wait_rsp_panel_view", resetPanelListener);
    }

    @Override
    protected boolean a(BackType backType) {
        onBackIntercept();
        return super.a(backType);
    }

    private void onBackIntercept() {
    }

    public void setPanelView(PanelController panelView) {
        this.panelView = panelView;
    }

    private void clearWaitState() {
    }

    BaseEventPublisher.b_2<BaseEventPublisher.a_2> resetPanelListener = new BaseEventPublisher.b_2<BaseEventPublisher.a_2>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.a_2 psngrBaseFlowEvent) {
            // Only container state 2 triggers resetView; in any other state the event is ignored.
            if (panelView.getCurrentContainerState() == 2){
                panelView.resetView();
            }
        }
    };
}
