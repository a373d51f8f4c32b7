/*
 * Contract for the operation entry on the confirm page. The abstract presenter subscribes to the
 * estimate-finished event while added; on each event it reads the latest estimate and shows or
 * hides the view depending on whether an operation matching the subclass key exists. The enable
 * flag of that operation is handed to the view, and the view later passes it back through the
 * presenter's setBudgetEnabled when the entry is clicked.
 */
package com.didi.es.v6.confirm.comp.reimbursement;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.travel.core.estimate.response.estimate.EstimateData;
import com.didi.es.v6.store.EstimateStore;

public interface ReimbursementContract {
    abstract class ReimbursementPresenter extends IPresenter<ReimbursementView2> {
        protected ComponentContext componentContext;

        /**
         * 拿到预估结果后，显示/隐藏View
         */
        public BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> estimateFinishedListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {
            @Override
            public void onEvent(String key, BaseEventPublisher.Event event) {
                EstimateData data = EstimateStore.getInstance().getEstimateData();
                // Hides the entry when there is no estimate data or its operation list is null or
                // empty.
                if (data == null || data.operationList == null || data.operationList.size() <= 0) {
                    view.setViewVisible(false);
                } else {
                    EstimateData.OperationItem item = data.findOperationByType(getOperationKey());
                    // Even when an operation matches getOperationKey, the store can force the
                    // entry hidden; only otherwise is it shown and given that operation's enable
                    // flag.
                    if (item == null || EstimateStore.getInstance().shouldHideOperation()) {
                        view.setViewVisible(false);
                    } else {
                        view.setViewVisible(true);
                        view.setBudgetEnabled(item.enable);
                    }
                }
            }
        };

        public ReimbursementPresenter(ComponentContext componentContext) {
            super(componentContext);
            this.componentContext = componentContext;
        }

        @Override
        protected void onAdd(Bundle savedInstanceState) {
            super.onAdd(savedInstanceState);
            // Subscribed only while the presenter is added; onRemove removes this same listener
            // instance with the same key.
            BaseEventPublisher.getPublisher().subscribe("event_estimate_finished", estimateFinishedListener);
        }

        @Override
        protected void onRemove() {
            super.onRemove();
            BaseEventPublisher.getPublisher().unsubscribe("event_estimate_finished", estimateFinishedListener);
        }

        /**
         * Called by the view's click handler with the enable flag taken from the last estimate.
         */
        public abstract void setBudgetEnabled(boolean enabled);
        /**
         * 子类实现，用于获取报销标识
         */
        public abstract String getOperationKey();
    }

    interface ReimbursementView2 extends IView<ReimbursementPresenter> {
        void setDisplayText(String text);
        void setBudgetEnabled(boolean enabled);
        void setViewVisible(boolean visible);
    }

}
