/*
 * Drives the travel entrance card. It hides the card until a TravelEntranceModel arrives, then
 * stores the model, shows and fills the view, and hands the view to SkinBackState for height
 * measurement. Checked state lives on the model and expanded state lives here, and the view
 * compares the two to choose an arrow animation. A tap on the card or its details logs a click and
 * then opens the requisition.
 */
package com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.WebUrls;
import com.didi.es.biz.common.home.approval.ApprovalPower;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model.SkinBackState;
import com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.TravelEntranceContract;
import com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.model.TravelEntranceModel;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.travel.traveldetail.ScheduleDetailActivity;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.router.CustomUriUtil;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.tracker.EventTracker;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class TravelEntrancePresenterImpl extends TravelEntranceContract.TravelEntrancePresenter {

    /**
     * Null until bind receives a TravelEntranceModel. isChecked, setChecked, getPosition and
     * bindCard use it without a check, so they must run only after bind.
     */
    private TravelEntranceModel model;

    /**
     * Records which way the arrow last turned. It starts false, so the first bind of a selected
     * card runs the expand animation.
     */
    public boolean expanded = false;

    public TravelEntrancePresenterImpl(ComponentContext component) {
        super(component);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hidden until bind receives a matching card, so an unbound component takes no space.
        view.getView().setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void bind(HomeCard homeCard) {
        // Other HomeCard types are ignored and the view stays hidden. The model is stored before
        // view.bind because the view calls isChecked and getRequisitionId while binding, and
        // bindCard runs last so that the filled view is what gets measured.
        if(homeCard instanceof TravelEntranceModel){
            model = (TravelEntranceModel) homeCard;
            view.getView().setVisibility(View.VISIBLE);
            view.bind(homeCard);
            bindCard();
        }
    }

    @Override
    public boolean isChecked() {
        return model.selected;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public void setChecked(boolean checked) {
        model.selected = checked;
    }

    @Override
    public int getPosition() {
        return model.position;
    }

    @Override
    public void bindCard() {
        SkinBackState.getInstance().measureHeight(view.getView(), model);
    }

    @Override
    public String getRequisitionId() {
        return model != null ? model.getRequisitionId() : "";
    }

    @Override
    public void openDetail() {
        if (model == null || model.approvalPower == null) {
            return;
        }
        // The click is logged before the activity lookup, so it is recorded even when no activity
        // is current. A non-empty requisitionUrl takes precedence. Otherwise only travel scenes
        // navigate: to the web page when showH5 is 1, and to the native schedule detail otherwise,
        // both with request code 5.
        trackDetailClick();
        ApprovalPower p = model.approvalPower;
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (p == null || activity == null) {
            return;
        }
        if (!StringUtils2.isEmpty(p.requisitionUrl)) {
            CustomUriUtil.handleCustomUri(activity, p.requisitionUrl);
        } else {
            if (p.isTravelScene()) {
                if (p.showH5 == 1) {
                    EsFusionWebActivity.launchForResult(activity, WebUrls.tripInfoUrl, "", true, "id=" + p.requisitionId, 5);
                } else {
                    ScheduleDetailActivity.startScheduleDetailForResult(activity, p.requisitionId, 5);
                }

            }
        }

    }

    public void trackDetailClick() {
        Map<String, Object> params = new HashMap<>();
        params.put("requisition_id", getRequisitionId());
        EventTracker.trackEvent("es_esapp_home_applytravel_card_detail_ck", params);
    }

}
