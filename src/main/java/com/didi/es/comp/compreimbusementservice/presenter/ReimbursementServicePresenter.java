/*
 * Loads reimbursement rule details when created and broadcasts them to the other reimbursement
 * components. It also sends an edited budget and remark for an existing order when the reshow
 * event arrives. loadDetail builds its request from FormStore, OrderStore and DnlFormStore,
 * depending on whether DNL is enabled and on the travel mode. On success, bindDetail publishes the
 * budget center, remark, extra info and instruction, and then a RESULT_LIST layout event. Every
 * failure callback publishes ERROR_LAYOUT. submitOrderInfo posts the BudgetNoteModel that
 * ReimburseSurePresenter stored; on success it asks for the order info to be reloaded and goes
 * back.
 */
package com.didi.es.comp.compreimbusementservice.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.bugdetcenter.model.BudgetCenterModel;
import com.didi.es.biz.bugdetcenter.model.ReimbursementDetailModel;
import com.didi.es.biz.bugdetcenter.model.RemarkModel;
import com.didi.es.biz.bugdetcenter.model.SpecialBudgetModel;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.service.api.OrderApi;
import com.didi.es.biz.common.home.DNLHelper;
import com.didi.es.comp.compReimbursement.budgetWeb.BudgetNoteModel;
import com.didi.es.comp.compreimbusementservice.ReimbursementServiceContract;
import com.didi.es.data.DnlFormStore;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class ReimbursementServicePresenter extends ReimbursementServiceContract.ReimbursementServicePresenterBase {
    private final ComponentContext context;
    private final OrderApi model;
    /**
     * These three fields are set by bindDetail from the latest reply and are otherwise only
     * published.
     */
    private BudgetCenterModel budgetCenter;
    private SpecialBudgetModel specialBudget;
    private RemarkModel remark;

    public ReimbursementServicePresenter(ComponentContext context) {
        super(context);
        // Typed as OrderApi but built as a BannerService. Both requests go through its
        // getReimbursementService().
        model = new BannerService();
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle arguments) {
        super.onCreate(arguments);
        // The detail request is asynchronous and starts before the reshow listener is subscribed.
        loadDetail();
        subscribe("event_reshow_reimbursement_update",reshowListener);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribe("event_reshow_reimbursement_update",reshowListener);
    }


    private void bindDetail(ReimbursementDetailModel result) {
        // A null reply or null data publishes nothing here, yet onSuccess still publishes
        // RESULT_LIST afterwards.
        if (result == null || result.getData() == null) {
            return;
        }

        budgetCenter = result.getData().getBudget_center();

        remark = result.getData().getRemark();
        specialBudget = result.getData().getExtra_info();
        BaseEventPublisher.getPublisher().publish("event_reimbursement_remarks_members", remark);//将remark以广播形式发出
        BaseEventPublisher.getPublisher().publish("event_reimbursement_special_info", specialBudget);
        BaseEventPublisher.getPublisher().publish("event_reimbursement_budget_members",budgetCenter);
        // A null or empty instruction is published as "", so subscribers always get a String.
        BaseEventPublisher.getPublisher().publish("event_reimbursement_title_note",
                TextUtils.isEmpty(result.getData().getInstruction()) ? "" : result.getData().getInstruction());


    }

    public void loadDetail() {
        RequestParams params = new RequestParams();
        // The requisition id sent is whatever FormStore holds as its tip message.
        params.put("requisition_id", FormStore.getInstance().getTipMessage());
        // With DNL enabled, rule_id and institution_id come from the order detail in modes 1010
        // and 1015, or from DnlFormStore's version otherwise. Each id is added only when
        // non-empty.
        if (DNLHelper.getInstance().isDnlEnabled()) {
            final int travelMode = FormStore.getInstance().getTravelMode();
            if (travelMode == 1010 || travelMode == 1015) { //走订单详情获取规则信息
                final EOrderInfoModel.OrderDetail orderDetail = OrderStore.getInstance().getOrderDetail();
                if (orderDetail != null) {
                    if (!com.didi.es.psngr.esbase.util.StringUtils2.isEmpty(orderDetail.getRuleId())) {
                        params.put("rule_id", orderDetail.getRuleId());
                    }
                    if (!com.didi.es.psngr.esbase.util.StringUtils2.isEmpty(orderDetail.getInstitutionId())) {
                        params.put("institution_id", orderDetail.getInstitutionId());
                    }
                }
            } else {
                if (!com.didi.es.psngr.esbase.util.StringUtils2.isEmpty(DnlFormStore.getVersion().getRouteId())) {
                    params.put("rule_id", DnlFormStore.getVersion().getRouteId());
                }
                if (!com.didi.es.psngr.esbase.util.StringUtils2.isEmpty(DnlFormStore.getVersion().getInstitutionId())) {
                    params.put("institution_id", DnlFormStore.getVersion().getInstitutionId());
                }
            }

            // In the DNL branch, rule_pk_id always comes from DnlFormStore's route name, whatever
            // the travel mode.
            if (!com.didi.es.psngr.esbase.util.StringUtils2.isEmpty(DnlFormStore.getVersion().getRouteName())) {
                params.put("rule_pk_id", DnlFormStore.getVersion().getRouteName());
            }
        } else {
            // Without DNL no institution_id is ever sent. rule_id comes from the order detail in
            // modes 1010 and 1015, and from FormStore's rule code otherwise.
            final int travelMode = FormStore.getInstance().getTravelMode();
            if (travelMode == 1010 || travelMode == 1015) {
                final EOrderInfoModel.OrderDetail orderDetail = OrderStore.getInstance().getOrderDetail();
                if (orderDetail != null) {
                    if (!com.didi.es.psngr.esbase.util.StringUtils2.isEmpty(orderDetail.getRuleId())) {
                        params.put("rule_id", orderDetail.getRuleId());
                    }
                }
            } else {
                if (!com.didi.es.psngr.esbase.util.StringUtils2.isEmpty(FormStore.getInstance().getRuleCode())) {
                    params.put("rule_id", FormStore.getInstance().getRuleCode());
                }
            }
            // Without DNL, rule_pk_id comes from FormStore's POI name when that is non-empty.
            if (!com.didi.es.psngr.esbase.util.StringUtils2.isEmpty(FormStore.getInstance().getPoiName())) {
                params.put("rule_pk_id", FormStore.getInstance().getPoiName());
            }

        }

        // from_type is 2 for the order modes 1010 and 1015 and 1 for every other mode.
        final int travelMode = FormStore.getInstance().getTravelMode();
        if (travelMode == 1010 || travelMode == 1015) {
            params.put("from_type", 2);
        } else {
            params.put("from_type", 1);
        }

        // Only mode 1010 echoes values stored on the order. Mode 1015 falls to the else branch and
        // uses FormStore's BudgetNoteModel like the other modes.
        if (travelMode==1010){
            EOrderInfoModel.OrderDetail orderDetail=OrderStore.getInstance().getOrderDetail();
            if (orderDetail!=null){
                // Realtime 0 sends the depart time divided by 1000, e.g. 1700000000000 becomes
                // 1700000000. Otherwise the begin charge time string is parsed and scaled the same
                // way. If neither applies, no depart_time is sent.
                if (orderDetail.getRealtime()==0){
                    params.put("depart_time",orderDetail.getDepartTime()/1000L);
                }else if (!com.didi.es.psngr.esbase.util.StringUtils2.isEmpty(orderDetail.getBeginChargeTime())){//确保不为空
                    params.put("depart_time",Long.parseLong(orderDetail.getBeginChargeTime())/1000L);//变成秒
                }
                params.put("budget_center_id", orderDetail.getBudgetCenterId());
                // Remark name and description come from the order info's note, not from the order
                // detail.
                params.put("remark", OrderStore.getInstance().getOrderInfo().getNote().getNoteName());
                params.put("remark_desc", OrderStore.getInstance().getOrderInfo().getNote().getNoteDesc());
                params.put("is_echo", 1);//回显模式
            }
        }else {
            // Outside mode 1010, is_echo is 1 when a BudgetNoteModel has already been stored, for
            // example by an earlier confirm, and 0 when none exists.
            final BudgetNoteModel model = FormStore.getInstance().getBudgetNoteModel();
            if (model != null) {
                params.put("budget_center_id", model.budgetCenterId);
                params.put("remark", model.remarkName);
                params.put("remark_desc", model.remarkNote);
                params.put("is_echo", 1);
            } else {
                params.put("is_echo", 0);//不回显
            }
        }
        // Success binds the data and then shows RESULT_LIST. onFailure (no usable reply) shows ERROR_LAYOUT.
        // Business and other failures show ERROR_LAYOUT.
        this.model.getReimbursementService().getReimbursementDetail(params, new HttpCallback2<ReimbursementDetailModel>() {

            @Override
            public void onSuccess(ReimbursementDetailModel ss) {
                bindDetail(ss);
                BaseEventPublisher.getPublisher().publish("event_reimbursement_show_loading_layout", LoadingLayoutEnum.RESULT_LIST);
            }

            @Override
            public void onFailure(ReimbursementDetailModel ss) {
                BaseEventPublisher.getPublisher().publish("event_reimbursement_show_loading_layout", LoadingLayoutEnum.ERROR_LAYOUT);
            }

            @Override
            public void onBizFail(ReimbursementDetailModel ss) {
                BaseEventPublisher.getPublisher().publish("event_reimbursement_show_loading_layout", LoadingLayoutEnum.ERROR_LAYOUT);
            }

            @Override
            public void onFail(ReimbursementDetailModel ss) {
                // Unlike onFailure and onBizFail, this path runs the base callback's handling
                // before publishing ERROR_LAYOUT.
                super.onFail(ss);
                BaseEventPublisher.getPublisher().publish("event_reimbursement_show_loading_layout", LoadingLayoutEnum.ERROR_LAYOUT);
            }
        }, false);
    }

    /**
     * Only mode 1010 fills any parameters. In other modes the update request is sent with empty
     * params.
     */
    public void submitOrderInfo() {
        RequestParams params = new RequestParams();

        //编辑订单信息
        if (FormStore.getInstance().getTravelMode() == 1010) {
            final EOrderInfoModel.OrderDetail orderDetail = OrderStore.getInstance().getOrderDetail();
            // order_id is left out when there is no order detail, and the budget and remark fields
            // are left out when no BudgetNoteModel has been stored.
            if (orderDetail != null) {
                params.put("order_id", orderDetail.getOrderId());
            }
            final BudgetNoteModel model = FormStore.getInstance().getBudgetNoteModel();
            if (model != null) {
                params.put("budget_center_id", model.budgetCenterId);
                params.put("remark", model.remarkName);
                params.put("remark_desc", model.remarkNote);
                params.put("remark_id", model.remarkId);
            }
        }
        // Success publishes the order info reload event and then goes back. Business and other
        // failures show the server's errmsg as a toast and stay on the page.
        model.getReimbursementService().updateOrderRemark(params, new HttpCallback2<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                ReimbursementServicePresenter.this.doPublish("event_on_request_order_info");
                ReimbursementServicePresenter.this.goBack();
            }

            @Override
            public void onBizFail(BaseResult baseResult) {
                super.onBizFail(baseResult);

                EsToastHelper.showShortMessage(baseResult.getErrmsg());
            }

            @Override
            public void onFail(BaseResult baseResult) {
                super.onFail(baseResult);
                EsToastHelper.showShortMessage(baseResult.getErrmsg());
            }
        }, false);
    }

    /**
     * ReimburseSurePresenter publishes this event in mode 1010 after storing the BudgetNoteModel,
     * so submitOrderInfo reads the just-confirmed values. Kept in a final field so the same
     * instance is subscribed and unsubscribed.
     */
    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> reshowListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent event) {
            submitOrderInfo();
        }
    };
}
