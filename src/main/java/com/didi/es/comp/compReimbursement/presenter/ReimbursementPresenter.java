/*
 * Fills the travel rules row with budget and remark text and routes its click. On add it
 * subscribes to budget-set events and a rule state event, shows the view and builds the tip;
 * onRemove unsubscribes the same listeners. Travel modes 1010 and 1015 read the budget from the
 * current order in OrderStore and hide the row when it is empty. Other modes read the draft note
 * from FormStore and always show text, falling back to a default string. A click either forwards
 * to another page or launches a budget note activity.
 */
package com.didi.es.comp.compReimbursement.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.TransitionAnimation;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.comp.compReimbursement.ReimbursementContract;
import com.didi.es.comp.compReimbursement.budgetWeb.BudgetCenterNoteActivity;
import com.didi.es.comp.compReimbursement.budgetWeb.BudgetNoteModel;
import com.didi.es.data.BudgetSession;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.toggle.AbTestConfig;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.InputMethodUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.estimate.response.ECarPriceRequestResult;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class ReimbursementPresenter extends ReimbursementContract.Presenter {

    private BudgetSession budgetSession;
    /**
     * Same object as the inherited host, kept final for the travel mode checks.
     */
    private final ComponentParams host2;

    /**
     * Handles rule state changes, and a false event does nothing. A true event shows the view
     * first, so the view stays visible when there is no estimate or institution info; otherwise
     * showCostSetting decides.
     */
    private final BaseEventPublisher.OnEventListener<Boolean> costSettingListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean event) {
            if (event) {
                view.show();
                ECarPriceRequestResult mResultResponse = FormStore.getInstance().getEstimateResult();
                if (mResultResponse == null || mResultResponse.getInstitutionInfo() == null) {
                    return;
                }
                if (mResultResponse.getInstitutionInfo().showCostSetting == 1) { // 1 展示，其余隐藏
                    view.show();
                } else {
                    view.hide();
                }

            }
        }
    };

    public ReimbursementPresenter(ComponentParams host) {
        super(host);
        this.host2 = host;
    }

    @Override
    public void onReimbursementClicked() {
        InputMethodUtil.hideSoftInput();
        // In travel modes 1010 and 1015 the click always forwards to page 1038's sibling 1048 and
        // skips both the A/B toggle and the budget session reset.
        if (host2.travelMode == 1010 || host2.travelMode == 1015) {
            Bundle arg = new Bundle();
            arg.putBoolean("BUNDLE_KEY_TRASACTION_ADD", true);
            forward(1048, arg, new TransitionAnimation(R.anim.slide_in, 0, 0, R.anim.slide_back_out));
            return;
        }
        // With the toggle on, the travel mode is stored in FormStore before forwarding to 1038,
        // then the cached budget session is reset and the click is tracked. With the toggle off, a
        // budget note activity is started for a result, using a request code derived from 100.
        if (AbTestConfig.isEnabled("es_remark_budget_center_toggle")) {
            Bundle arg = new Bundle();
            arg.putBoolean("BUNDLE_KEY_TRASACTION_ADD", true);
            TransitionAnimation params = new TransitionAnimation(R.anim.slide_in, 0, 0, R.anim.slide_back_out);
            FormStore.getInstance().setTravelMode(host2.travelMode);
            forward(1038, arg, params);
            resetBudgetSession();
            EventTracker.track("es_remark_ck");
        } else {
            BudgetCenterNoteActivity.launch(host.getOwner(), getHostRequestCode(100));
        }
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        BaseEventPublisher.getPublisher().subscribe("event_budget_set_over", budgetOverListener);
        BaseEventPublisher.getPublisher().subscribeSticky("event_budget_set_over_native", budgetOverNativeListener);
        subscribe("event_on_rule_reimbursement_state_changed", costSettingListener);
        // Shown before the refresh, which in modes 1010 and 1015 may hide the view again when the
        // order has no budget text.
        view.show();
        refreshBudgetTip();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        BaseEventPublisher.getPublisher().unsubscribe("event_budget_set_over", budgetOverListener);
        BaseEventPublisher.getPublisher().unsubscribe("event_budget_set_over_native", budgetOverNativeListener);
        unsubscribe("event_on_rule_reimbursement_state_changed", costSettingListener);

        // 非差旅、非商务场景下清除备注信息
        if (10030 == host2.travelMode
                && !SceneId.TRAVEL.equals(FormStore.getInstance().getSceneId())
                && !SceneId.BUSINESS.equals(FormStore.getInstance().getSceneId()) ) {
            // Clears the draft note only in travel mode 10030 when the scene is neither travel nor
            // business, so the next showBudgetTip falls back to the default tip.
            FormStore.getInstance().setBudgetNoteModel((BudgetNoteModel) null);
        }
    }

    /*
     * 预算绑定通知
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.EmptyEvent> budgetOverListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.EmptyEvent>() {
                @Override
                public void onEvent(String key, BaseEventPublisher.EmptyEvent event) {
                    refreshBudgetTip();
                }
            };

    /**
     * Both budget listeners only rebuild the tip. As field initializers they are assigned during
     * construction, so they exist by the time onAdd subscribes them.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.EmptyEvent> budgetOverNativeListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.EmptyEvent>() {
                @Override
                public void onEvent(String key, BaseEventPublisher.EmptyEvent event) {
                    refreshBudgetTip();
                }
            };

    /**
     * 刷新预算文案
     */
    public void refreshBudgetTip() {
        if (host2.travelMode == 1010 || host2.travelMode == 1015) {
            showOrderBudgetTip();
        } else {
            showBudgetTip();
        }
    }

    /**
     * 显示预算
     */
    private void showBudgetTip() {
        // Starts from the default tip. A note replaces it only when it has a budget center name or
        // a remark name.
        String budgetTip = host.context.getResources().getString(R.string.comp_reimbursement_tip);
        BudgetNoteModel note = FormStore.getInstance().getBudgetNoteModel();
        if (note != null) {
            // With budget center A, remark name B and remark note C the tip is "A | B C". Without
            // a center it is "B C", and a note with neither name leaves the default.
            if (!StringUtils2.isEmpty(note.budgetCenterName)) {
                budgetTip = note.budgetCenterName;
                if (!StringUtils2.isEmpty(note.remarkName)) {
                    budgetTip += " | " + note.remarkName;
                }
                if (!StringUtils2.isEmpty(note.remarkNote)) {
                    budgetTip += " " + note.remarkNote;
                }
            } else if (!StringUtils2.isEmpty(note.remarkName)) {
                budgetTip = note.remarkName;
                if (!StringUtils2.isEmpty(note.remarkNote)) {
                    budgetTip += " " + note.remarkNote;
                }
            }
        }
        // Content is always shown in this path, even when only the default tip is available.
        view.setContentVisible(true);
        view.setContent(budgetTip);
    }

    /**
     * 展示订单中预算信息
     */
    private void showOrderBudgetTip() {
        // Starts empty so the length check below can hide the row when the order carries neither a
        // budget center nor a note name.
        String budgetTip = "";
        EOrderInfoModel.OrderDetail orderDetail = OrderStore.getInstance().getOrderDetail();
        EOrderInfoModel orderInfo = OrderStore.getInstance().getOrderInfo();
        if (orderDetail != null && !StringUtils2.isEmpty(orderDetail.getBudgetCenterName())) {
            budgetTip = orderDetail.getBudgetCenterName();
            // Uses the same format as the draft path: the center, then " | " and the note name,
            // then a space and the description.
            if (orderInfo != null && orderInfo.getNote() != null) {
                if (!StringUtils2.isEmpty(orderInfo.getNote().getNoteName())) {
                    budgetTip += " | " + orderInfo.getNote().getNoteName();
                }

                if (!StringUtils2.isEmpty(orderInfo.getNote().getNoteDesc())) {
                    budgetTip += " " + orderInfo.getNote().getNoteDesc();
                }
            }
        } else if (orderInfo != null && orderInfo.getNote() != null && !StringUtils2.isEmpty(orderInfo.getNote().getNoteName())) {
            // Without a budget center the note name leads and the " | " separator is dropped.
            budgetTip = orderInfo.getNote().getNoteName();
            if (!StringUtils2.isEmpty(orderInfo.getNote().getNoteDesc())) {
                budgetTip += " " + orderInfo.getNote().getNoteDesc();
            }
        }
        // Content is hidden in this path even when a tip is set.
        view.setContentVisible(false);
        // 有预算信息时展示
        if (budgetTip.length() > 0) {
            view.show();
            view.setContent(budgetTip);
        } else {
            view.hide();
        }
    }

    /**
     * 重置预算缓存数据
     */
    private void resetBudgetSession() {

        // Looks up the singleton on the first reset and reuses it afterwards.
        if (budgetSession == null) {
            budgetSession = BudgetSession.getInstance();
        }
        budgetSession.reset();
    }

}
