/*
 * Drives the V2 queue card for a waiting order. Between onCreate and onDestroy it listens for
 * three events, which toggle the card, hide its countdown and refresh an open come-charge dialog.
 * Guide item clicks branch on the item's type: a come-charge bottom dialog, an any-car selection
 * dialog, a web page opened for a result, or an any-car estimate event. Each confirmed choice ends
 * in confirmExchange, which posts an exchange request through BannerService and refreshes the
 * order on success. OrderStore supplies the order ids and guide info throughout.
 */
package com.didi.es.comp.compLineupV2.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.virtual.VirtualComponentParams;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.comp.compLineupV2.activity.FastWayExchangeActivity;
import com.didi.es.comp.compLineupV2.model.EsExtraProxyInfo;
import com.didi.es.comp.compLineupV2.model.GuideV2Info;
import com.didi.es.comp.compLineupV2.view.EsComeChargeBottomDialog;
import com.didi.es.comp.compLineupV2.view.LineupV2View;
import com.didi.es.comp.compLineupV2.view.dialog.AnycarPopDialog;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.manager.TravelOrderManager;
import com.didi.queue.component.queuecard.model.GuideProxyInfo;
import com.didi.queue.component.queuecard.model.QueueProxyInfo;
import com.didi.queue.component.queuecard.presenter.QueueCardPresenter;

import java.util.Observable;

public class LineupV2Presenter extends QueueCardPresenter {

    /**
     * Set on the first update that finds a LineupV2View card, so "event_lineup_comp_is_showing" is
     * published at most once per presenter.
     */
    private boolean lineupEventShown = false;

    private final BannerService bannerService = new BannerService();

    /**
     * The come-charge dialog currently open, or null. guideInfoListener only refreshes this dialog
     * and never creates one.
     */
    private EsComeChargeBottomDialog comeChargeDialog;

    /**
     * Guide item type matched both in the click switch and in guideInfoListener.
     */
    public static final int TYPE_COME_CHARGE = 2;

    /**
     * Shares the web-page branch with type 17, and the type travels with the intent.
     */
    public static final int TYPE_WEB_PAGE = 7;

    /**
     * Passed to startActivityForResult in openWebPage and checked again in handleExchangeResult.
     */
    public static final int REQUEST_CODE_EXCHANGE = 10;
    private final Context context;

    public LineupV2Presenter(VirtualComponentParams params) {
        super(params);
        context = params.getContext();
    }

    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> hideCountdownListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            if (cardView != null && cardView instanceof LineupV2View) {
                LineupV2View view = (LineupV2View) cardView;
                view.hideCountdownView();
            }
        }
    };

    private final BaseEventPublisher.OnEventListener<Boolean> queueInfoListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String s, Boolean visible) {
            if (cardView != null && cardView instanceof LineupV2View) {
                LineupV2View view = (LineupV2View) cardView;
                if (visible) {
                    view.show();
                } else {
                    view.hide();
                }
            }
        }
    };

    private final BaseEventPublisher.OnEventListener<GuideProxyInfo> guideInfoListener = new BaseEventPublisher.OnEventListener<GuideProxyInfo>() {
        @Override
        public void onEvent(String s, GuideProxyInfo guideV2Info) {
            // Nothing happens unless a come-charge dialog is already open, so a refresh that
            // arrives before the user taps the item is dropped.
            if (guideV2Info == null || guideV2Info.guideList == null || comeChargeDialog == null) {
                return;
            }
            GuideProxyInfo.GuideProxyItem findInfo = null;
            // Only the first entry of type 2 is used and null entries are skipped. For example,
            // types [7, null, 2, 2] pick the third entry.
            for (int i = 0, length = guideV2Info.guideList.size(); i < length; i++) {
                GuideProxyInfo.GuideProxyItem item = guideV2Info.guideList.get(i);
                if (item != null && item.type == TYPE_COME_CHARGE) {
                    findInfo = item;
                    break;
                }
            }

            EsExtraProxyInfo findExtraInfo = null;
            // If the matching item's extras are missing or of another class, the open dialog keeps
            // its current content.
            if (findInfo != null && findInfo.extraInfo != null && findInfo.extraInfo instanceof EsExtraProxyInfo) {
                findExtraInfo = (EsExtraProxyInfo) findInfo.extraInfo;
            }

            if (findExtraInfo != null) {
                EsComeChargeBottomDialog.ComeChargeDataModel dataModel = new EsComeChargeBottomDialog.ComeChargeDataModel();
                // Uses the same field mapping as onGuideItemClick, so both paths show identical
                // text for the same extras.
                dataModel.mainTitle = findExtraInfo.confirmTitle;
                dataModel.subTitle = findExtraInfo.confirmTitle2;
                dataModel.content = findExtraInfo.confirmSubTitle;
                dataModel.contentDes = findExtraInfo.confirmSubTitle2;
                dataModel.confirm = findExtraInfo.confirmButtonTitle;

                GuideV2Info guideInfo = OrderStore.getInstance().getGuideInfo();
                // companyPay is only ever set to false here; otherwise it keeps the data model's
                // default.
                if (guideInfo != null && guideInfo.isComeChargePersonPay()) {
                    dataModel.companyPay = false;
                }

                comeChargeDialog.setDataModel(dataModel);
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any open come-charge dialog; the three keys below mirror the subscriptions made
        // in onCreate.
        dismissComeChargeDialog();
        BaseEventPublisher.getPublisher().unsubscribe("event_lineup_comp_queue_v2_info_refresh", queueInfoListener);
        BaseEventPublisher.getPublisher().unsubscribe("event_lineup_comp_show_guide_v2_info", guideInfoListener);
        BaseEventPublisher.getPublisher().unsubscribe("event_lineup_comp_hide_countdown_view", hideCountdownListener);
    }

    @Override
    public void onCreate(Bundle root) {
        super.onCreate(root);
        // Listeners are registered only after the parent's onCreate. Each is a final field, so
        // onDestroy removes the exact instances added here.
        BaseEventPublisher.getPublisher().subscribe("event_lineup_comp_queue_v2_info_refresh", queueInfoListener);
        BaseEventPublisher.getPublisher().subscribe("event_lineup_comp_show_guide_v2_info", guideInfoListener);
        BaseEventPublisher.getPublisher().subscribe("event_lineup_comp_hide_countdown_view", hideCountdownListener);
    }

    @Override
    public void onPredictInfoClick(QueueProxyInfo info) {
        // Needs a non-empty predictH5 and a context. That context is cast to Activity, so it must
        // be one.
        if (info == null || StringUtils2.isEmpty(info.predictH5) || this.businessContext == null || this.businessContext.getContext() == null) {
            return;
        }
        EsFusionWebActivity.launch((Activity) this.businessContext.getContext(), info.predictH5, "");
    }

    @Override
    public void onGuideItemClick(GuideProxyInfo.GuideProxyItem item) {
        if (item == null) {
            return;
        }
        int type = item.type;
        switch (type) {
            case TYPE_COME_CHARGE: {
                // Any open dialog is closed first, so at most one is held. This happens even when
                // the extras then prove unusable and no new dialog opens.
                dismissComeChargeDialog();
                if (item.extraInfo == null || !(item.extraInfo instanceof EsExtraProxyInfo)) {
                    break;
                }
                EsExtraProxyInfo findExtraInfo = (EsExtraProxyInfo) item.extraInfo;
                EsComeChargeBottomDialog.ComeChargeDataModel dataModel = new EsComeChargeBottomDialog.ComeChargeDataModel();
                dataModel.mainTitle = findExtraInfo.confirmTitle;
                dataModel.subTitle = findExtraInfo.confirmTitle2;
                dataModel.content = findExtraInfo.confirmSubTitle;
                dataModel.contentDes = findExtraInfo.confirmSubTitle2;
                dataModel.confirm = findExtraInfo.confirmButtonTitle;

                GuideV2Info guideInfo = OrderStore.getInstance().getGuideInfo();
                if (guideInfo != null && guideInfo.isComeChargePersonPay()) {
                    dataModel.companyPay = false;
                }

                comeChargeDialog = new EsComeChargeBottomDialog();
                comeChargeDialog.setDataModel(dataModel);
                comeChargeDialog.setListener(new EsComeChargeBottomDialog.ComeChargeListener() {
                    @Override
                    public void onConfirm() {
                        // The exchange is sent only when the inner order id is non-empty, with
                        // type 2 and no selected ids.
                        if (OrderStore.getInstance().getOrderInfo() != null
                                && OrderStore.getInstance().getOrderInfo().getOrderDetail() != null
                                && !StringUtils2.isEmpty(OrderStore.getInstance().getOrderInfo().getOrderDetail().getInnerOrderId())) {
                            String orderId = OrderStore.getInstance().getOrderInfo().getOrderDetail().getInnerOrderId();
                            confirmExchange(orderId, TYPE_COME_CHARGE, null);
                        }
                    }

                    @Override
                    public void onDismissed() {
                        // Clears the field when the dialog goes away on its own, so
                        // guideInfoListener stops updating it.
                        comeChargeDialog = null;
                    }

                    @Override
                    public void onClose() {

                    }
                });
                comeChargeDialog.show(businessContext.getFragment().getFragmentManager(), "come_charge_dlg");

                break;
            }

            // Types 55 to 59 all open the same any-car dialog, which receives the item and reports
            // back the selected ids.
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
                FragmentManager fragmentManager = businessContext.getFragment().getFragmentManager();
                final AnycarPopDialog popDialog = new AnycarPopDialog();
                popDialog.setOnSelectedListener(new AnycarPopDialog.OnSelectedListener() {
                    @Override
                    public void onSelected(String sids) {
                        if (OrderStore.getInstance().getOrderInfo() == null
                                || OrderStore.getInstance().getOrderInfo().getOrderDetail() == null) {
                            return;
                        }
                        String orderId = OrderStore.getInstance().getOrderInfo().getOrderDetail().getInnerOrderId();
                        // Sends item.type as the exchange type; for example, tapping a type 57
                        // item sends type 57 with the chosen ids.
                        confirmExchange(orderId, item.type, sids);
                    }
                });
                popDialog.showWithItem(fragmentManager, "close_order_dlg", item);
                break;

            case 17:
            // Types 17 and 7 open the item's showUrl; an item without extras does nothing.
            case TYPE_WEB_PAGE:
                if (item.extraInfo != null) {
                    openWebPage(item.extraInfo.showUrl, type);
                }
                break;

            case 9: {
                // Only publishes the event; no request is made here.
                BaseEventPublisher.getPublisher().publish("event_any_car_estimate_from_lineup");
            }
            break;

            default:
                // Any other type, for example 3, throws, so each new guide type needs its own
                // case.
                throw new IllegalStateException("Unexpected value: " + type);
        }
    }

    private void openWebPage(String url, int type) {
        EsWebModel model = new EsWebModel();
        model.url = url;
        model.title = "";
        // Passes the order to the page as a parameter string; for example, order id 123 gives
        // "oid=123".
        model.customParams = "oid=" + OrderStore.getInstance().getOrderId2();
        model.canChangeTitle = true;
        // handleExchangeResult later reads "type" back from the result data rather than from this
        // intent.
        Intent intent = new Intent(context, FastWayExchangeActivity.class);
        intent.putExtra("data_model", model);
        intent.putExtra("type", type);
        // The result comes back through onActivityResult with request code 10.
        startActivityForResult(intent, REQUEST_CODE_EXCHANGE);
    }

    private void dismissComeChargeDialog() {
        if (comeChargeDialog != null) {
            // The listener is detached before dismiss(), so the field is nulled here directly
            // rather than through onDismissed.
            comeChargeDialog.setListener(null);
            comeChargeDialog.dismiss();
            comeChargeDialog = null;
        }
    }

    @Override
    public void update(Observable observable, Object O) {
        // Every update shows the card again, even after an event has hidden it.
        super.update(observable, O);
        if (cardView != null && cardView instanceof LineupV2View) {
            LineupV2View view = (LineupV2View) cardView;
            view.show();
            if (!lineupEventShown) {
                BaseEventPublisher.getPublisher().publish("event_lineup_comp_is_showing");
                lineupEventShown = true;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, and results without data, are ignored.
        if (Activity.RESULT_OK == resultCode && data != null) {
            handleExchangeResult(requestCode, resultCode, data);
        }

    }

    private void handleExchangeResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_EXCHANGE) {
            // Absent extras default to 0 and -1, so a result acts only when the page sets
            // isConfirmExchange to 1 and gives a type. For example, 1 and 7 with ids "a,b" sends
            // type 7 with those ids.
            int isConfirmExchange = data.getIntExtra("isConfirmExchange", 0);
            int type = data.getIntExtra("type", -1);
            String select_priv_ids = data.getStringExtra("select_priv_ids");
            if (isConfirmExchange == 1 && type != -1) {
                // This id is read up front and refreshed right away, even when order details are
                // missing and no exchange is sent. A successful exchange triggers a second
                // refresh.
                String orderId = OrderStore.getInstance().getOrderId2();
                if (OrderStore.getInstance().getOrderInfo() != null
                        && OrderStore.getInstance().getOrderInfo().getOrderDetail() != null) {
                    confirmExchange(OrderStore.getInstance().getOrderInfo().getOrderDetail().getInnerOrderId(), type, select_priv_ids);
                }
                TravelOrderManager.getInstance().refreshOrder(orderId);
            }
        }
    }

    private void confirmExchange(String inner_order_id, int switch_type, String select_priv_ids) {
        RequestParams requestParams = new RequestParams();
        // The (Object) casts select the generic put overload, so a null id or null selection is
        // passed to put as is.
        requestParams.put("inner_order_id", (Object) inner_order_id);
        requestParams.put("type", Integer.valueOf(switch_type));
        requestParams.put("select_priv_ids", (Object) select_priv_ids);
        bannerService.getService()
                .exchangeOrder(requestParams, new HttpCallback2<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        try {
                            // Refreshes by the order id, not the inner id used in the request. The
                            // catch absorbs a failure if the order info or detail has become null
                            // in the meantime. Only onSuccess is overridden, so failures get no
                            // handling here.
                            TravelOrderManager.getInstance().refreshOrder(OrderStore.getInstance().getOrderInfo().getOrderDetail().getOrderId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onCancelClick(QueueProxyInfo info) {
        // The parent's cancel handling runs before the cancel request is announced to other
        // subscribers.
        super.onCancelClick(info);
        BaseEventPublisher.getPublisher().publish("event_on_request_cancel_order");
    }

    @Override
    public void onCancelOrder() {
        // The cast picks the QueueProxyInfo overload, so a cancel from elsewhere goes through the
        // same path with no info.
        onCancelClick((QueueProxyInfo) null);
    }
}
