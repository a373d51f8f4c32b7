/*
 * Defines the travel rules contract. The view shows or hides itself and its content text, and the
 * presenter handles the rules button click.
 */
package com.didi.es.comp.compReimbursement;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public interface ReimbursementContract {
    interface View2 extends IView<Presenter> {
        /**
         * 展示组件
         */
        void show();

        /**
         * 隐藏组件
         */
        void hide();

        /**
         * @param show 是否展示内容
         */
        void setContentVisible(boolean show);

        /**
         * 设置展示内容
         */
        void setContent(String content);
    }

    abstract class Presenter extends IPresenter<View2> {

        /**
         * Kept so subclasses can reach the host parameters after construction, such as its context
         * and owner.
         */
        protected ComponentParams host;

        public Presenter(ComponentParams host) {
            super(host);
            this.host = host;
        }

        /**
         * 差旅规则按钮点击回调
         */
        public abstract void onReimbursementClicked();
    }
}
