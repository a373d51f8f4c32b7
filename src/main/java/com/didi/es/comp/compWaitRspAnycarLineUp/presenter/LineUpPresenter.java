/*
 * Turns queue-info events into the queue list shown by the view. Before display, items with status
 * 2 are merged with the previously shown list. After display, the title, subtitle and icons are
 * republished as a banner card for AnyCarBannerPresenter. It also forwards member benefit models
 * and a queue-refresh flag to the view. All four subscriptions are active only between onStart and
 * onStop.
 */
package com.didi.es.comp.compWaitRspAnycarLineUp.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.compWaitForAnyCarBanner.model.BannerAnyCarCardModel;
import com.didi.es.comp.compWaitRspAnycarLineUp.LineUpContract;
import com.didi.es.comp.compWaitRspAnycarLineUp.model.AnyCarQueueInfo;
import com.didi.es.comp.compWaitRspAnycarLineUp.model.AnyCarQueueItem;
import com.didi.es.comp.compWaitRspAnycarLineUp.model.MemberBenefitStyleModel;

import java.util.List;

public class LineUpPresenter extends LineUpContract.Presenter {

    /**
     * The list last passed to showQueue, used as the source for status-2 merges. Each non-null
     * event replaces it, even when the new list is null.
     */
    private List<AnyCarQueueItem> queueItems;

    BaseEventPublisher.OnEventListener<MemberBenefitStyleModel> benefitListener = new BaseEventPublisher.OnEventListener<MemberBenefitStyleModel>() {
        @Override
        public void onEvent(String s, MemberBenefitStyleModel memberBenefitStyleModel) {
            view.showBenefit(memberBenefitStyleModel);
        }
    };
    BaseEventPublisher.OnEventListener<AnyCarQueueInfo> queueInfoListener = new BaseEventPublisher.OnEventListener<AnyCarQueueInfo>() {
        @Override
        public void onEvent(String s, AnyCarQueueInfo anyCarQueueInfo) {
            BannerAnyCarCardModel bannerAnyCarCardModel = new BannerAnyCarCardModel();
            // A null event hides the view and leaves queueItems unchanged, so the next list can
            // still merge with the old one.
            if (anyCarQueueInfo == null) {
                view.setVisible(Boolean.FALSE);
                return;
            }

            view.setVisible(Boolean.TRUE);

            List<AnyCarQueueItem> newList = anyCarQueueInfo.queueList;
            // Merging needs both an old and a new list. For example, old [A: status 1, ranking 5]
            // and new [A: status 2] make the new A status 1 with ranking 5. If several old items
            // share a bizName, the last one wins. A new status-2 item with a null bizName would
            // throw on equals.
            if (queueItems != null && newList != null) {
                for (AnyCarQueueItem item : newList) {
                    // 状态为 2 的条目沿用上一次同业务线条目的数据
                    if (item.queueStatus == 2) {
                        for (AnyCarQueueItem item2 : queueItems) {
                            if (item.bizName.equals(item2.bizName)) {
                                item.queueStatus = item2.queueStatus;
                                item.bizName = item2.bizName;
                                item.text = item2.text;
                                item.countDown = item2.countDown;
                                item.ranking = item2.ranking;
                                item.index = item2.index;
                            }
                        }
                    }

                }
            }
            // A null new list clears the memory, so the next event skips the merge.
            queueItems = newList;
            // The banner event is published only when there is a list, and it carries the queue's
            // title, subtitle and icon list.
            if (queueItems != null) {
                view.showQueue(queueItems);

                bannerAnyCarCardModel.titleText = anyCarQueueInfo.title;
                bannerAnyCarCardModel.subTitle = anyCarQueueInfo.subTitle;
                bannerAnyCarCardModel.imageUrls = anyCarQueueInfo.iconUrlList;
                // AnyCarBannerPresenter.applyBannerInfo receives this card while that presenter is
                // started, and hides the banner if both texts are empty.
                BaseEventPublisher.getPublisher().publish("event_lineup_show_anycar_banner_info", bannerAnyCarCardModel);
            }
        }
    };

    public LineUpPresenter(ComponentContext componentContext) {
        super(componentContext);
    }

    private final BaseEventPublisher.OnEventListener<Boolean> refreshListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String string, Boolean isInProgress) {
            // The payload tells whether the queue card is shown (OrderServiceWaitRespPresenter2
            // publishes true once the guide info arrives), so it reaches the view negated: true
            // shows the queue info, false hides it. A null payload is ignored.
            if (view != null && isInProgress != null) {
                view.setQueueLoading(!isInProgress.booleanValue());
            }
        }
    };

    private final BaseEventPublisher.OnEventListener<Boolean> visibleListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String string, Boolean isVisible) {
            view.setVisible(isVisible);
        }
    };

    @Override
    protected void onStart(Bundle bundle) {
        super.onStart(bundle);
        // queueInfoListener and visibleListener are both registered under the queue-info event
        // name.
        subscribe("event_lineup_show_anycar_queue_info", queueInfoListener);
        subscribe("event_lineup_show_anycar_queue_info", visibleListener);
        subscribe("event_lineup_anycar_member_benefit_valid", benefitListener);
        subscribe("event_lineup_comp_any_car_queue_info_refresh", refreshListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unsubscribe("event_lineup_show_anycar_queue_info", queueInfoListener);
        unsubscribe("event_lineup_show_anycar_queue_info", visibleListener);
        unsubscribe("event_lineup_anycar_member_benefit_valid", benefitListener);
        unsubscribe("event_lineup_comp_any_car_queue_info_refresh", refreshListener);
    }

}
