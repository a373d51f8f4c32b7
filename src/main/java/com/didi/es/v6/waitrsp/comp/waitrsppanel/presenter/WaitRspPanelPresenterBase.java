/*
 * Abstract base presenter that turns the host's callbacks into two hooks. `a(Bundle)` and
 * `b(Bundle)` each call onPanelAttach after their super call, and `h()` and `e()` each call
 * onPanelDetach after theirs. Subclasses override these hooks, which do nothing here, and read
 * `f_3` through isPanelAttached.
 */
package com.didi.es.v6.waitrsp.comp.waitrsppanel.presenter;

import android.os.Bundle;

import com.didi.component.core.IPresenter;
import com.didi.component.core.f;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.v6.waitrsp.comp.waitrsppanel.view.PanelView;

public abstract class WaitRspPanelPresenterBase extends IPresenter<PanelView> implements PresenterContract {
    protected BannerService dataHolder = new BannerService();
    f componentContext;

    public WaitRspPanelPresenterBase(f componentContext) {
        // The context is split: its `a()` result goes to the superclass, and the whole object is
        // kept in componentContext for code in this package.
        super(componentContext.a());
        this.componentContext = componentContext;
    }

    @Override
    protected void a(Bundle bundle) {
        super.a(bundle);
        onPanelAttach();
    }

    @Override
    protected void b(Bundle bundle) {
        super.b(bundle);
        onPanelAttach();
    }

    @Override
    protected void h() {
        super.h();
        onPanelDetach();
    }

    @Override
    protected void c() {
        super.c();
    }

    @Override
    protected void e() {
        super.e();
        onPanelDetach();
    }

    protected boolean isPanelAttached(){
        return f_3;
    }

    protected void onPanelAttach() {
    }

    protected void onPanelDetach() {
    }
}
