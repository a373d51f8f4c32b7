/*
 * Defines the contract between the banner view and its presenter. The view shows, hides and
 * releases banner content and reports taps and loads through BannerListener. The presenter keeps
 * the component context and reports whether a banner counts as shown.
 */
package com.didi.es.comp.compNewBanner;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.operation.model.EBannerInfoModel;

/**
 * 广告条
 */
public interface BannerContract {

    /**
     * 横幅视图接口
     */
    interface BannerView extends IView<BannerContract.BannerBasePresenter> {

        /**
         * 设置横幅信息
         *
         * @param bannerInfo
         */
        void setBannerInfo(EBannerInfoModel bannerInfo);

        /**
         * 显示横幅
         */
        void showBanner();

        /**
         * 隐藏横幅
         */
        void hideBanner();

        /**
         * 释放资源
         */
        void release();

        /**
         * 设置横幅listener
         *
         * @param listener 横幅点击事件回调
         */
        void setListener(BannerContract.BannerView.BannerListener listener);

        /**
         * 横幅事件回调
         */
        interface BannerListener {

            /**
             * Called with the tapped perception item; the implementer decides what to open.
             */
            void onPerceptionClicked(EBannerInfoModel.PerceptionInfo perceptionInfo);

            void onBannerLoaded(EBannerInfoModel model);

        }
    }

    /**
     * base presenter
     */
    abstract class BannerBasePresenter extends IPresenter<BannerContract.BannerView> {

        /**
         * Kept in a protected field so subclasses can reach the context directly.
         */
        protected ComponentContext componentContext;

        public BannerBasePresenter(ComponentContext componentContext) {
            super(componentContext);
            this.componentContext = componentContext;
        }

        /**
         * Returns true when the presenter's own state treats the banner as visible.
         */
        public abstract boolean isPerceptionShown();
    }
}
