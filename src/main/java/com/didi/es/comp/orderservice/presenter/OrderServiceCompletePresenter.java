/*
 * Runs when the trip-finished page opens and picks its work from the order status: status 2 may
 * open a cancel web page, and status 6 starts the comment flow. The comment flow has two branches
 * chosen by the comment type. Type 0 requests NPS comments and, when none are available, falls
 * back to an NPS questionnaire. Any other type queries the three-star comment status. Each result
 * is stored in the shared OrderStore singleton and then announced with notifyEvent so views can
 * refresh. The store is reset when the presenter is destroyed.
 */
package com.didi.es.comp.orderservice.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.web.activity.TripCancelFusionActivity;
import com.didi.es.biz.common.config.ApiConstants;
import com.didi.es.car.model.ECommentedModel;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.commentThreeevaluation.EvaluationManager;
import com.didi.es.comp.compOperationPanel.model.CancelOrderH5Param;
import com.didi.es.comp.nps.model.NpsCommentsModel;
import com.didi.es.comp.nps.model.NpsQuestionnaireModel;
import com.didi.es.comp.nps.model.NpsResultHolder;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.protobuf.ESOrderStatusChangedReq;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class OrderServiceCompletePresenter extends AbsOrderServicePresenter {

    private static final int REQUEST_CODE_CANCEL = 2;

    public OrderServiceCompletePresenter(ComponentContext componentContext) {
        super(componentContext);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without order info there is no status to branch on, so the page leaves at once.
        if (orderInfo == null) {
            goBackPage();
            return;
        }
        int status = orderInfo.getStatus();
        int favor = orderInfo.getFavorInfo();
        // Only statuses 2 and 6 trigger work; any other status shows the page without extra
        // requests.
        switch (status) {
            case 2:
                // openCancelH5Page sets this flag before launching, so a later onCreate for the
                // same store state does not open the cancel page a second time.
                if (!OrderStore.getInstance().hasShownCancelPage()) {
                    openCancelH5Page();
                }
                break;
            case 6:
                checkCommentStatus();
                // Only a favor value of exactly 1 requests the favor card for this order.
                if (favor == 1) {
                    requestFavorCard(orderId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting the shared OrderStore ends its per-order state, including the comment and NPS
        // results written below, when the page goes away.
        OrderStore.getInstance().reset();
    }

    /**
     * 评价状态灰度 规则：
     * comment.getType() == 0 -> NPS星级评价 <p> comment.getType() == 1 -> 三星星级评价 <p>
     */
    public void checkCommentStatus() {
        if (orderInfo == null) {
            return;
        }
        // Evaluation state is reset before the comment is examined, so it is cleared even when the
        // order has no comment and nothing is requested.
        EvaluationManager.getInstance().reset();

        EOrderInfoModel.Comment comment = orderInfo.getComment();
        if (comment == null) {
            return;
        }
        if (comment.getType() == 0) { // 走NPS评价
            requestNpsComments();

        } else { // 走三星评价
            requestCommentStatus();
        }
    }

    public void requestCommentStatus() {
        orderApi.commentApi().queryCommentStatus(orderId, new HttpCallback2<ECommentedModel>() {
            @Override
            public void onSuccess(ECommentedModel data) {
                AppLogger.error(String.valueOf(data));
                if (data != null) {
                    ECommentedModel.ECommentedDataModel mData = data.getData();
                    if (mData != null) {
                        // Any value other than 1, including unknown codes, is stored as not
                        // commented (0).
                        if (mData.getIsCommented() == 1) {//已经评价
                            OrderStore.getInstance().setCommentStatus(1);
                        } else {
                            OrderStore.getInstance().setCommentStatus(0);
                        }
                    }
                }
                // The refresh event is sent on every success, even when the body or its data is
                // null and the stored status was left unchanged.
                notifyEvent("event_on_comment_status_refresh");
            }

            @Override
            public void onFail(ECommentedModel data) {
                super.onFail(data);
            }

            @Override
            public void onError(ECommentedModel data) {
                super.onError(data);
            }
        });
    }

    public void requestNpsComments() {
        RequestParams params = new RequestParams();
        params.setUrl(ApiConstants.NPS_COMMENTS_URL);
        params.put("order_id", (Object) orderId);
        params.put("token", (Object) CarPreferences.getInstance3().getToken());

        orderApi.npsApi().queryNpsComments(params, new HttpCallback2<NpsCommentsModel>() {
            @Override
            public void onSuccess(NpsCommentsModel data) {
                // A null body is routed to the same failure handling as a failed request.
                if (data == null) {
                    onFail(data);
                    return;
                }


                // Available comments are stored with comment type 1; otherwise a second request
                // for the questionnaire follows, so one check makes at most two calls.
                if (data.isAvailable()) {
                    //nps评论
                    NpsResultHolder holder = new NpsResultHolder();
                    holder.setCommentsModel(data);
                    OrderStore.getInstance().setNpsModel(holder);
                    OrderStore.getInstance().setCommentType(1);
                    notifyEvent("EVENT_ON_NPS_STATUS_REFRESH");
                } else {
                    requestNpsQuestionnaire();
                }
            }

            @Override
            public void onFail(NpsCommentsModel data) {
                super.onFail(data);
            }

            @Override
            public void onError(NpsCommentsModel data) {
                // Errors are folded into onFail so both paths end in the base failure handling.
                onFail(data);
            }

        });
    }

    public void requestNpsQuestionnaire() {
        RequestParams params = new RequestParams();
        params.setUrl(ApiConstants.NPS_QUESTIONNAIRE_URL);
        params.put("token", (Object) CarPreferences.getInstance3().getToken());
        orderApi.npsApi().queryNpsQuestionnaire(params, new HttpCallback2<NpsQuestionnaireModel>() {
            @Override
            public void onSuccess(NpsQuestionnaireModel data) {
                // A null or unavailable questionnaire ends the chain silently: no event is sent
                // and OrderStore keeps its previous NPS model.
                if (data == null) {
                    return;
                }

                if (data.isAvailable()) {
                    NpsResultHolder holder = new NpsResultHolder();
                    // The questionnaire request carries only the token, so the order id is written
                    // into the returned data here.
                    data.data.setOrderId(orderId);
                    holder.setQuestionnaireModel(data);
                    OrderStore.getInstance().setNpsModel(holder);
                    // Type 0 marks a questionnaire result and type 1 a comments result, so
                    // listeners of the shared event can tell which model the holder carries.
                    OrderStore.getInstance().setCommentType(0);
                    notifyEvent("EVENT_ON_NPS_STATUS_REFRESH");
                }
            }

            @Override
            public void onFail(NpsQuestionnaireModel data) {
                super.onFail(data);
            }

            @Override
            public void onError(NpsQuestionnaireModel data) {
                onFail(data);
            }

        });

    }

    private void openCancelH5Page() {
        // The page opens only when the fragment arguments hold from_service set to true; a missing
        // fragment or missing arguments count as false.
        if (pageParams != null && pageParams.getFragment() != null && pageParams.getFragment().getArguments() != null
                && pageParams.getFragment().getArguments().getBoolean("from_service", false)) {
            CancelOrderH5Param param = new CancelOrderH5Param();
            param.setOid(orderId);
            param.setH5Url(ApiConstants.TRIP_CANCEL_H5_URL);
            OrderStore.getInstance().setCancelPageShown(true);
            // The request code is built from REQUEST_CODE_CANCEL so the cancel page's result can
            // be matched to this launch.
            TripCancelFusionActivity.start(pageParams.getFragment(), param, buildRequestCode(REQUEST_CODE_CANCEL));
        }
    }

    /**
     * Pushed status changes are ignored; this page acts only on the status it had at onCreate.
     */
    @Override
    public void onOrderStatusChanged(ESOrderStatusChangedReq orderStatusReq, Object... args) {
        //do nothing
    }

    @Override
    protected void onShow() {
        //do nothing
    }

    @Override
    protected void onHide() {
        //do nothing
    }
}
