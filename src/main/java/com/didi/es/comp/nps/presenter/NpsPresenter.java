/*
 * Decides what the NPS card shows for the current order. On init it reads the order id and, for
 * order status 6, shows cached comments from OrderStore first, then a cached questionnaire, and
 * otherwise marks the view failed. Comments published later on ON_GET_NPS_COMMENTS, such as after
 * a dialog submit, replace the card's content. requestQuestionnaire fetches a questionnaire over
 * HTTP and shows either it or the failed state.
 */
package com.didi.es.comp.nps.presenter;

import android.os.Bundle;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.config.ApiConstants;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.nps.NpsEvents;
import com.didi.es.comp.nps.model.NpsCommentsModel;
import com.didi.es.comp.nps.model.NpsQuestionnaireModel;
import com.didi.es.comp.nps.model.NpsResultHolder;
import com.didi.es.comp.nps.view.NpsView;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.log.LogUtil;

/**
 * Description：nps问卷展示的presenter
 */
public class NpsPresenter extends NpsPresenterBase {


    /**
     * Status seen at the last passing check; it starts at 0, so the first init with status 6
     * passes.
     */
    private int lastStatus;
    private final BaseEventPublisher.OnEventListener<NpsCommentsModel> commentsListener = new BaseEventPublisher.OnEventListener<NpsCommentsModel>() {
        @Override
        public void onEvent(String key, NpsCommentsModel commentsModel) {
            // Null or unavailable comment models are ignored here and do not trigger a
            // questionnaire request.
            if (commentsModel != null && commentsModel.isAvailable()) {
                // 评论有数据
                showComments(commentsModel);
            }
        }
    };
    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> hideCardListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        // On the hide_all_commnet_card event, clears the card to its empty state; only an NpsView
        // supports this.
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent eventObject) {
            // 显示空白视图
            if (view != null && view instanceof NpsView) {
                ((NpsView) view).notifyEmpty();
            }
        }
    };

    public NpsPresenter(ComponentContext context) {
        super(context);
    }

    /**
     * show the nps comments
     */
    @Override
    protected void showComments(NpsCommentsModel commentsModel) {
        // Show the comments.
        if (commentsModel != null && commentsModel.isAvailable()) {
            view.showComments(commentsModel);
        } else {
            // Comments data is Empty.
            requestQuestionnaire();
        }
    }

    /**
     * Show the nps questionnaire
     */
    private void showQuestionnaire(NpsQuestionnaireModel questionnaire) {
        // Set the basic data for the view.
        if (questionnaire != null && questionnaire.isAvailable()) {
            // Stamps the current order id onto the questionnaire so it travels with the data to
            // the view.
            questionnaire.data.setOrderId(this.orderId);
            view.setQuestionnaire(questionnaire);
        } else {
            // 问卷数据为空
            view.onFailed();
        }
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // 注入数据接收.
        orderId = OrderStore.getInstance().getOrderId2();
        // Subscribed before the early return, so published comments are shown even when no order
        // info exists yet.
        subscribe(NpsEvents.ON_GET_NPS_COMMENTS, commentsListener);
        // Without order info, neither the failed state nor the hide-card listener is set up.
        if (OrderStore.getInstance().getOrderInfo() == null) {
            return;
        }

        // Example: status 6 with lastStatus 0 passes and stores 6; a second onInit on the same
        // presenter with status 6 skips the cache and falls through to the failed view.
        int status = OrderStore.getInstance().getOrderInfo().getStatus();
        // only for order status 6, and only once per status change
        if (status == 6 && status != lastStatus) {
            lastStatus = status;
            NpsResultHolder holder = OrderStore.getInstance().getNpsModel();
            if (holder != null) {
                // 缓存有评论时显示评论，否则显示问卷
                if (holder.getCommentsModel() != null && holder.getCommentsModel().isAvailable()) {
                    // Each branch that shows data returns, which also skips the hide-card
                    // subscription below.
                    showComments(holder.getCommentsModel());
                    return;
                } else if (holder
                        .getQuestionnaireModel() != null && holder.getQuestionnaireModel().isAvailable()) {
                    showQuestionnaire(holder.getQuestionnaireModel());
                    return;
                }
            }
        }

        //取不到数据或者状态不对,显示空白view
        if (view != null) {
            view.onFailed();
        }

        // Reached only when nothing was shown above.
        subscribe("hide_all_commnet_card", hideCardListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the subscriptions made in onInit.
        unsubscribe(NpsEvents.ON_GET_NPS_COMMENTS, commentsListener);
        unsubscribe("hide_all_commnet_card", hideCardListener);
    }

    /**
     * Start request the NPS data.
     */
    public void requestQuestionnaire() {
        LogUtil.d("npslog NpsPresenter startRequestNpsQuestionnaire .....");
        RequestParams params = new RequestParams();
        params.setUrl(ApiConstants.NPS_QUESTIONNAIRE_URL);
        // Only the token is sent; the order id is added to the result in showQuestionnaire.
        params.put("token", CarPreferences.getInstance3().getToken());
        // Uses the httpRequester created in NpsPresenterBase's constructor. Results are cast to
        // NpsQuestionnaireModel, so the service must deliver that type; errors and failures both
        // end in the failed view.
        httpRequester.getService().requestNpsQuestionnaire(params, new HttpCallback() {

            @Override
            public void onSuccess(Object requestId) {
                handleSuccess((NpsQuestionnaireModel) requestId);
            }

            @Override
            public void onError(Object requestId) {
                handleError((NpsQuestionnaireModel) requestId);
            }

            @Override
            public void onFailure(Object requestId) {
                handleFailure((NpsQuestionnaireModel) requestId);
            }

            /**
             * Success
             */
            public void handleSuccess(NpsQuestionnaireModel questionnaire) {
                showQuestionnaire(questionnaire);
            }

            /**
             * Failed
             */
            public void handleFailure(NpsQuestionnaireModel questionnaire) {
                // 接口失败
                showQuestionnaire(null);
            }

            /**
             * Error
             */
            public void handleError(NpsQuestionnaireModel questionnaire) {
                handleFailure(questionnaire);
            }
        });
    }
}
