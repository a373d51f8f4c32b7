/*
 * Home-list item that drives the loading card. It carries state2, which the view reads to choose
 * between the loading and failed layouts. On construction it stores the result of
 * DimenUtil2.dip2px(103) in the state field inherited from ComponentStatus.
 */
package com.didi.es.biz.common.home.v3.home.comLoading.model;

import com.didi.es.biz.common.home.v3.home.adapter.factory.HomeItemFactory;
import com.didi.es.biz.common.home.v3.home.homefragment.model.ComponentStatus;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.psngr.esbase.util.DimenUtil2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ELoadingModelWrapper extends ComponentStatus implements HomeCard {

    public static final int STATE_LOADING = 1;
    public static final int STATE_FAILED = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadingState {}

    /**
     * Starts as STATE_LOADING; the presenter's event listener overwrites it with whatever integer
     * is published.
     */
    public int state2 = ELoadingModelWrapper.STATE_LOADING;

    public ELoadingModelWrapper() {
        initHeight();
    }

    /**
     * 获取当前模块布局的id
     */
    @Override
    public int getTypeId(HomeItemFactory homeItemFactory) {
        // Derived from the class name string, so every instance reports the same type id; the
        // factory argument is ignored.
        return ELoadingModelWrapper.class.toString().hashCode();
    }

    public void initHeight() {
        state = DimenUtil2.dip2px(103);
    }

    @Override
    public int getPriority() {
        // Fixed at 0, unlike MoonOperationWrapper, which reads its priority from the model.
        return 0;
    }

    @Override
    public String toString() {
        return "ELoadingModelWrapper{}";
    }
}
