/*
 * Contract tying the wait-export view and presenter together. The view interface is typed to the
 * presenter base, and the presenter base is typed to the view. This lets the presenter push
 * add-car data, export views and heights into the view and query its expand and first-screen
 * state.
 */
package com.didi.es.v6.waitrsp.comp.waitexport;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.component.core.PageAnimation;
import com.didi.es.biz.order.model.AddCarResult;
import com.didi.es.v6.waitrsp.comp.waitexport.view.subview.ExportAddCarView;

public interface WaitExportContract {

    interface WaitExportView2 extends IView<WaitExportBasePresenter> {
        /** 展示加车信息 */
        void showEstimate(AddCarResult addCarResult);

        /** 设置exportview */
        void setExportView(ExportAddCarView exportView);

        /** first screen */
        boolean isFirstScreenShown();

        boolean hasExportCards();

        /** 设置高度 */
        void setExportHeight(float h);

        /** 当前切换是否在收起个展开状态 */
        boolean isExpanded();

        /** 第一个屏幕的显示高度 */
        int getExportFirstScreenHeight();

    }

    /**
     * Base for wait-export presenters; concrete ones add subscriptions and data handling.
     */
    abstract class WaitExportBasePresenter extends IPresenter<WaitExportView2> {


        protected ComponentContext context;

        public WaitExportBasePresenter(ComponentContext componentContext) {
            super(componentContext);
        }

        /**
         * Pass-through declared public on this base type, so holders of the presenter can open a
         * page with a request code, arguments and transition.
         */
        @Override
        public void startPage(int requestCode, Bundle bundle, PageAnimation animation) {
            super.startPage(requestCode, bundle, animation);
        }



    }

}
