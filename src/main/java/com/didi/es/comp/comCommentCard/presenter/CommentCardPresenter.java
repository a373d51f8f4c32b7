/*
 * Runs the comment card. When added, it subscribes to page events, chooses the starting card state
 * from FormStore, and fetches the order's comment status, which it stores in OrderStore and passes
 * to the view. It fetches the status again on every page show and after a comment finishes.
 * Submitting a score runs two requests in a row, comment tags and then ban status, before opening
 * the rating dialog. showCommentDialog opens the details dialog, which reads OrderStore, and
 * refreshes it once ban status arrives.
 */
package com.didi.es.comp.comCommentCard.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.car.model.ECommentTagsModel;
import com.didi.es.car.model.ECommentedModel;
import com.didi.es.car.model.EHasBannedModel;
import com.didi.es.comp.comComment.view.CommentFragment;
import com.didi.es.comp.comCommentCard.CommentCardContract;
import com.didi.es.comp.comCommentCard.CommentDetailsDialogFragment;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class CommentCardPresenter extends CommentCardContract.CommentCardPresenterBase {

    /**
     * One service instance carries every request this presenter makes.
     */
    private final BannerService commentRequest = new BannerService();
    /**
     * Set from OrderStore in onAdd, and null until then. Requests made earlier would send a null
     * order id.
     */
    private String orderId;
    private final ComponentContext component;

    public CommentCardPresenter(ComponentContext componentContext) {
        super(componentContext);
        component = componentContext;
    }

    @Override
    public void submitRating(int score) {

        // The tags request overrides only onSuccess, so the rating dialog opens only after the
        // tags arrive.
        loadTagsThenOpen(commentRequest, orderId, score);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Each subscription must match an unsubscribe in onRemove with the same key and the same
        // listener object, so the listeners are held in fields.
        subscribe("event_on_order_info_ready", orderInfoReadyListener);
        subscribe("event_on_comment_finish", commentFinishListener);
        subscribe("is_show_old_comment", oldCommentListener);
        orderId = OrderStore.getInstance().getOrderId2();
        // With no evaluation card in FormStore the old comment card shows; otherwise the card
        // hides.
        if (FormStore.getInstance().getEvaluationCard() == null) {
            mView.showOldComment();
        } else {
            mView.hideCommentCard();
        }
        subscribe("hide_all_commnet_card", hideAllCardListener);
        // The page's first show: the card shows the trip's rating if it has one.
        loadCommentStatus(commentRequest, orderId);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_on_order_info_ready", orderInfoReadyListener);
        unsubscribe("event_on_comment_finish", commentFinishListener);
        unsubscribe("is_show_old_comment", oldCommentListener);
        unsubscribe("hide_all_commnet_card", hideAllCardListener);
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        // Status reloads every time the page shows again, so coming back from rating refreshes the card.
        loadCommentStatus(commentRequest, orderId);
    }

    /**
     * The rating dialog opens with the score and tags whatever the outcome. Success stores the ban
     * data in OrderStore, while error and failure clear it, so ban data from an earlier query is
     * not left behind.
     */
    private void openCommentPage(BannerService commentRequest, String orderId, final String commentType, String subCommentType, final ECommentTagsModel tags, final int score) {
        commentRequest.getApi().queryBanStatus(orderId, commentType, subCommentType, new HttpCallback2<EHasBannedModel>() {
            @Override
            public void onSuccess(EHasBannedModel response) {
                OrderStore.getInstance().setHasBanned(response);
                CommentFragment.CommentDialogController.show(component.getFragment().getFragmentManager(), "openComment", score, tags);
            }

            @Override
            public void onError(EHasBannedModel response) {
                super.onError(response);
                OrderStore.getInstance().setHasBanned(null);
                CommentFragment.CommentDialogController.show(component.getFragment().getFragmentManager(), "openComment", score, tags);
            }

            @Override
            public void onFailure(EHasBannedModel response) {
                super.onFailure(response);
                OrderStore.getInstance().setHasBanned(null);
                CommentFragment.CommentDialogController.show(component.getFragment().getFragmentManager(), "openComment", score, tags);
            }
        });
    }

    private void loadTagsThenOpen(BannerService commentRequest, final String orderId, final int score) {
        commentRequest.getApi().queryCommentTags(orderId, new HttpCallback2<ECommentTagsModel>() {
            @Override
            public void onSuccess(ECommentTagsModel response) {
                // The rating flow queries ban status with comment type 4 and sub-type 0, unlike
                // the 5 and 0 pair used for the details dialog.
                openCommentPage(CommentCardPresenter.this.commentRequest, orderId, "4", "0", response, score);
            }
        });
    }

    private void loadCommentStatus(BannerService commentRequest, String orderId) {
        commentRequest.getApi().queryCommentStatus(orderId, new HttpCallback2<ECommentedModel>() {


            @Override
            public void onSuccess(ECommentedModel response) {
                AppLogger.e(response.toString());
                OrderStore.getInstance().setCommented(response);
                mView.showCommentResult(response);
                // Only a successful load publishes the refresh event. The error and failure paths
                // clear the stored comment, set the page flag to -1, and still pass the response
                // to the view.
                CommentCardPresenter.this.publish("event_on_comment_status_refresh");
            }

            @Override
            public void onError(ECommentedModel response) {
                super.onError(response);
                OrderStore.getInstance().setCommented(null);
                OrderStore.getInstance().setPageFlag(-1);
                mView.showCommentResult(response);
            }

            @Override
            public void onFailure(ECommentedModel response) {
                super.onFailure(response);
                OrderStore.getInstance().setCommented(null);
                OrderStore.getInstance().setPageFlag(-1);
                mView.showCommentResult(response);
            }
        });
    }

    /**
     * Fetches the status again when the comment finish event arrives, so the card reflects a newly
     * submitted rating.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> commentFinishListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent value) {
            loadCommentStatus(commentRequest, orderId);
        }
    };
    BaseEventPublisher.OnEventListener<Boolean> oldCommentListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean value) {
            // true shows the old comment card and false hides it. The payload is unboxed, so it
            // must not be null.
            if (value) {
                mView.showOldComment();
            } else {
                mView.hideCommentCard();
            }
        }
    };
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> orderInfoReadyListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent value) {
            // Acts only when the order status is 6. In that case, a comment whose type is not 1
            // hides the card, while type 1 or no comment leaves the card as it is.
            EOrderInfoModel model = OrderStore.getInstance().getOrderInfo();
            if (model == null || model.getStatus() != 6) {
                return;
            }
            if (model != null) {
                EOrderInfoModel.Comment comment = model.getComment();
                if (comment != null && comment.getType() != 1) {
                    mView.hideCommentCard();
                }
            }

        }
    };

    /**
     * Hides the card whatever the event payload.
     */
    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> hideAllCardListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent value) {
            mView.hideCommentCard();
        }
    };

    @Override
    public void showCommentDialog() {

        // The dialog opens at once with the stored comment data, and the ban section is redrawn
        // only when the ban query succeeds.
        final CommentDetailsDialogFragment commentDetailsDialogFragment = CommentDetailsDialogFragment.show(component.getActivity());
        // Uses comment type 5 and sub-type 0, the same pair submitBan sends, so the status shown
        // matches the ban action the dialog offers.
        commentRequest.getApi().queryBanStatus(orderId, "5", "0", new HttpCallback2<EHasBannedModel>() {
            @Override
            public void onSuccess(EHasBannedModel response) {
                OrderStore.getInstance().setHasBanned(response);
                commentDetailsDialogFragment.refreshView();
            }

            @Override
            public void onError(EHasBannedModel response) {
                super.onError(response);
                OrderStore.getInstance().setHasBanned(null);
            }

            @Override
            public void onFailure(EHasBannedModel response) {
                super.onFailure(response);
                OrderStore.getInstance().setHasBanned(null);
            }
        });
    }
}
