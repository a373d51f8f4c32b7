/*
 * Renders one travel entrance card: a title, reason, allowance and status, a row of hotel, flight
 * and train entries, and a row of call-car entries, each built as a TravelEntranceItemViewWrapper.
 * The presenter supplies the checked and expanded state. Tapping the arrow flips checked and
 * publishes the card's list position so the list rebinds it; the rebind then shows or hides the
 * content and rotates the arrow. Taps on the card or its details text open the detail screen
 * through the presenter, and fold clicks are logged with the requisition id.
 */
package com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.TravelEntranceContract;
import com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.model.ESubItemModelWrapper;
import com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.model.TravelEntranceModel;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.tracker.EventTracker;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class TravelEntranceItemView extends LinearLayout implements TravelEntranceContract.TravelEntranceView {

    /**
     * Assigned through setPresenter. bind and every click handler call it, so it must be set
     * before the first bind or tap.
     */
    private TravelEntranceContract.TravelEntrancePresenter presenter;
    private View rootView;
    public LinearLayout airTrainHotelContainer;
    public LinearLayout callCarContainer;
    /**
     * The foldable body. bind sets its visibility and alpha from the checked state.
     */
    public View cardContainer;
    public ImageView lineImage;
    public TextView titleText;
    public TextView allowanceText;
    public TextView reasonText;
    public TextView detailsText;
    public TextView approvedMarkText;
    public ImageView expandImage;

    /**
     * Only this constructor inflates the layout and wires the listeners.
     */
    public TravelEntranceItemView(ComponentContext componentContext, BaseComponent component) {
        super(componentContext.context);
        initViews(componentContext.context);
    }

    /**
     * Skips initViews, so rootView and every child view field stay null. bind, setVisibility and
     * dpToPx need the other constructor.
     */
    public TravelEntranceItemView(Context context) {
        super(context);
    }


    @Override
    public void setPresenter(TravelEntranceContract.TravelEntrancePresenter presenter) {
        this.presenter = presenter;
    }

    private void initViews(Context context){
        // Passing this as the root attaches the layout to this LinearLayout, and inflate then
        // returns the root. rootView is therefore this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_approval_travel_item, this);
        airTrainHotelContainer = rootView.findViewById(R.id.line_travel_air_train_hotel_container);
        callCarContainer = rootView.findViewById(R.id.line_travel_callcar_entrance_container);
        cardContainer = rootView.findViewById(R.id.card_travel_container);
        lineImage = rootView.findViewById(R.id.img_line);
        titleText = rootView.findViewById(R.id.text_travel_title);
        allowanceText = rootView.findViewById(R.id.text_allowance);
        reasonText = rootView.findViewById(R.id.text_reason);
        detailsText = rootView.findViewById(R.id.text_details);
        approvedMarkText = rootView.findViewById(R.id.text_approved_mark);
        expandImage = rootView.findViewById(R.id.img_expand);
        // The arrow and its surrounding frame share one listener, so a tap on either toggles the
        // card the same way.
        expandImage.setOnClickListener(expandClickListener);
        findViewById(R.id.frame_expand).setOnClickListener(expandClickListener);
        // A tap anywhere on the card and a tap on the details text both go to
        // presenter.openDetail.
        rootView.setOnClickListener(view -> onCardClick(view));
        detailsText.setOnClickListener(view -> onDetailClick(view));
    }


    /**
     * Flips the model's checked flag through the presenter. Both branches then publish the same
     * event with the card's position, so the list rebinds this item and bind(HomeCard) applies the
     * new state.
     */
    public View.OnClickListener expandClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (presenter.isChecked()){
                presenter.setChecked(false);
                BaseEventPublisher.getPublisher().publish("notify_item_change_by_position",presenter.getPosition());
            }else {
                presenter.setChecked(true);
                BaseEventPublisher.getPublisher().publish("notify_item_change_by_position",presenter.getPosition());
            }
            reset();
            trackFoldClick();
        }
    };

    private void onCardClick(View view){
        presenter.openDetail();
    }

    private void onDetailClick(View view){
        presenter.openDetail();
    }

    /**
     * Rebuilds the card on every bind. Both rows are emptied and viewTypes is cleared first, so
     * rebinding the same model does not duplicate entries. The first row gets hotel 0, flight 3
     * and train 1; the second gets send-airport 4, city 5 and pickup-airport 6. viewTypes follows
     * that order, so a power with only hotel and city taxi gives [0, 5].
     */
    public void bind(TravelEntranceModel approvalPowerModel) {
        // Both rows are reset to visible here and hidden again below only if they end up empty.
        airTrainHotelContainer.setVisibility(VISIBLE);
        airTrainHotelContainer.removeAllViews();
        callCarContainer.setVisibility(VISIBLE);
        callCarContainer.removeAllViews();
        titleText.setText(approvalPowerModel.getShortTitle());
        // An empty or missing reason hides its line instead of leaving a blank gap.
        if (!StringUtils2.isEmpty(approvalPowerModel.getReason())){
            reasonText.setVisibility(VISIBLE);
            reasonText.setText(approvalPowerModel.getReason());
        }else{
            reasonText.setVisibility(GONE);
        }
        allowanceText.setText(approvalPowerModel.getAllowance());
        approvedMarkText.setText(approvalPowerModel.getStatusName());
        approvalPowerModel.viewTypes.clear();
        if (approvalPowerModel.getHotelService()!=null){
            ESubItemModelWrapper sub = new ESubItemModelWrapper(approvalPowerModel.getHotelService().getTitle(), approvalPowerModel.getHotelService().getSecondaryTitle(),approvalPowerModel.getHotelService().institutionSceneInfo, presenter.getRequisitionId());
            sub.type = 0;
            TravelEntranceItemViewWrapper viewWrapper = new TravelEntranceItemViewWrapper(getContext(),sub);
            addChildView(airTrainHotelContainer,viewWrapper);
            approvalPowerModel.viewTypes.add(sub.type);
        }
        if (approvalPowerModel.getFlightService()!=null){
            ESubItemModelWrapper sub = new ESubItemModelWrapper(approvalPowerModel.getFlightService().getTitle(), approvalPowerModel.getFlightService().getSecondaryTitle(),approvalPowerModel.getFlightService().institutionSceneInfo, presenter.getRequisitionId());
            sub.type = 3;
            TravelEntranceItemViewWrapper viewWrapper = new TravelEntranceItemViewWrapper(getContext(),sub);
            addChildView(airTrainHotelContainer,viewWrapper);
            approvalPowerModel.viewTypes.add(sub.type);
        }
        if (approvalPowerModel.getTrainService()!=null){
            ESubItemModelWrapper sub = new ESubItemModelWrapper(approvalPowerModel.getTrainService().getTitle(), approvalPowerModel.getTrainService().getSecondaryTitle(),approvalPowerModel.getTrainService().institutionSceneInfo, presenter.getRequisitionId());
            sub.type = 1;
            TravelEntranceItemViewWrapper viewWrapper = new TravelEntranceItemViewWrapper(getContext(),sub);
            addChildView(airTrainHotelContainer,viewWrapper);
            approvalPowerModel.viewTypes.add(sub.type);
        }
        // With no hotel, flight or train entries, the first row collapses and the call-car row
        // loses its top margin. Otherwise the call-car row keeps a 2dp gap below the first row.
        // The margins are changed on the existing LayoutParams object.
        if (airTrainHotelContainer.getChildCount() == 0){
            airTrainHotelContainer.setVisibility(GONE);
            LinearLayout.LayoutParams lp = (LayoutParams) callCarContainer.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
        }else{
            airTrainHotelContainer.setVisibility(VISIBLE);
            LinearLayout.LayoutParams lp = (LayoutParams) callCarContainer.getLayoutParams();
            lp.setMargins(0, dpToPx(2), 0, 0);
        }

        if (approvalPowerModel.getSendAirportTaxiPower()!=null){
            // Call-car entries also carry the whole ApprovalPower, which the three service entries
            // above do not.
            ESubItemModelWrapper sub = new ESubItemModelWrapper(approvalPowerModel.getSendAirportTaxiPower().getTitle(), approvalPowerModel.getSendAirportTaxiPower().getSecondaryTitle(),approvalPowerModel.getSendAirportTaxiPower().institutionSceneInfo, presenter.getRequisitionId());
            sub.type = 4;
            sub.approvalPower = approvalPowerModel.approvalPower;
            TravelEntranceItemViewWrapper viewWrapper = new TravelEntranceItemViewWrapper(getContext(),sub);
            addChildView(callCarContainer,viewWrapper);
            approvalPowerModel.viewTypes.add(sub.type);
        }
        if (approvalPowerModel.getCityTaxiPower()!=null){
            ESubItemModelWrapper sub = new ESubItemModelWrapper(approvalPowerModel.getCityTaxiPower().getTitle(), approvalPowerModel.getCityTaxiPower().getSecondaryTitle(),approvalPowerModel.getCityTaxiPower().institutionSceneInfo, presenter.getRequisitionId());
            sub.type = 5;
            sub.approvalPower = approvalPowerModel.approvalPower;
            TravelEntranceItemViewWrapper viewWrapper = new TravelEntranceItemViewWrapper(getContext(),sub);
            addChildView(callCarContainer,viewWrapper);
            approvalPowerModel.viewTypes.add(sub.type);
        }
        if (approvalPowerModel.getPickupAirportTaxiPower()!=null){
            ESubItemModelWrapper sub = new ESubItemModelWrapper(approvalPowerModel.getPickupAirportTaxiPower().getTitle(), approvalPowerModel.getPickupAirportTaxiPower().getSecondaryTitle(),approvalPowerModel.getPickupAirportTaxiPower().institutionSceneInfo, presenter.getRequisitionId());
            sub.type = 6;
            sub.approvalPower = approvalPowerModel.approvalPower;
            TravelEntranceItemViewWrapper viewWrapper = new TravelEntranceItemViewWrapper(getContext(),sub);
            addChildView(callCarContainer,viewWrapper);
            approvalPowerModel.viewTypes.add(sub.type);
        }
        // Hidden only when none of the three call-car powers is present.
        if (callCarContainer.getChildCount() == 0){
            callCarContainer.setVisibility(GONE);
        }
    }

    /**
     * Each child gets zero width, 56dp height and weight 1, so the children split the row equally.
     * Every child after the first also gets a 2dp left margin as a separator. For example, three
     * children in a 300px row with 5px margins share the remaining 290px, about 96px each.
     */
    public void addChildView(LinearLayout container, View childView){
        if (container.getChildCount() == 0){
            LayoutParams childParams = new LayoutParams(0, dpToPx(56), 1f);
            container.addView(childView,childParams);
        }else{
            LayoutParams childParams = new LayoutParams(0, dpToPx(56), 1);
            childParams.setMargins(dpToPx(2), 0, 0, 0);
            childView.setLayoutParams(childParams);
            container.addView(childView);
        }
    }

    /**
     * Cards that are not a TravelEntranceModel are ignored. When this is called from the
     * presenter's bind, isChecked reads this same model's selected flag, so the checked branch
     * sees selected true and the other branch sees false. An animation runs only when that flag
     * differs from the presenter's expanded flag, which is then synced. On the first bind of a new
     * card, selected is true and expanded is false, so the arrow turns from 0 to 180 and expanded
     * becomes true. After a fold click, selected is false, the content hides and the arrow turns
     * back.
     */
    @Override
    public void bind(HomeCard model) {
        if (model instanceof TravelEntranceModel){
            TravelEntranceModel approvalPowerModel = (TravelEntranceModel) model;
            bind(approvalPowerModel);
            if (presenter.isChecked()){
                ViewCompat.setAlpha(cardContainer,1f);
                cardContainer.setVisibility(VISIBLE);
                if (approvalPowerModel.selected != presenter.isExpanded()){
                    startExpandAnimation();
                    presenter.setExpanded(approvalPowerModel.selected);
                }
            }else{
                ViewCompat.setAlpha(cardContainer,0f);
                cardContainer.setVisibility(GONE);
                if (approvalPowerModel.selected != presenter.isExpanded()){
                    startCollapseAnimation();
                    presenter.setExpanded(approvalPowerModel.selected);
                }
            }
        }
    }

    /**
     * Turns the arrow from 0 to 180 degrees over 400ms. The collapse animation below runs the same
     * path in reverse.
     */
    private void startExpandAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(expandImage, "rotation", 0.0f, 180f);
        animator.setDuration(400);
        animator.addUpdateListener(animation -> onExpandAnimationUpdate(animation));
        animator.start();
    }

    private static void onExpandAnimationUpdate(ValueAnimator valueAnimator) {
        float value = ((Float) (valueAnimator.getAnimatedValue()));
    }

    private void startCollapseAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(expandImage, "rotation", 180f, 0.0f);
        animator.setDuration(400);
        animator.addUpdateListener(animation -> onCollapseAnimationUpdate(animation));
        animator.start();
    }

    private static void onCollapseAnimationUpdate(ValueAnimator valueAnimator) {
        float value = ((Float) (valueAnimator.getAnimatedValue()));
    }

    /**
     * Overloads View.setVisibility(int). Since rootView is this view, it shows or hides the whole
     * card.
     */
    @Override
    public void setVisibility(boolean visible) {
        if (visible){
            rootView.setVisibility(VISIBLE);
        }else{
            rootView.setVisibility(GONE);
        }
    }

    protected Interpolator interpolator = new DecelerateInterpolator();

    /**
     * Fades the card body from fully transparent to opaque over 350ms with the decelerating
     * interpolator, starting at once.
     */
    public void fadeIn() {
        View animView = cardContainer;
        ViewCompat.setAlpha(animView, 0f);
        ViewCompat.animate(animView)
                .alpha(1.0f)
                .setDuration(350L)
                .setStartDelay(0L)
                .setListener(new TravelEntranceAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        super.onAnimationStart(view);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        super.onAnimationEnd(view);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        super.onAnimationCancel(view);
                    }
                })
                .setInterpolator(interpolator)
                .start();
    }

    public void reset() {
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * A base listener whose callbacks do nothing, so the anonymous subclass in fadeIn overrides
     * only the callbacks it needs.
     */
    private static class TravelEntranceAnimatorListener implements ViewPropertyAnimatorListener {

        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
        }

        @Override
        public void onAnimationCancel(View view) {
        }
    }

    /**
     * Converts using the current screen density and truncates toward zero. At density 2.625, 2dp
     * is 5.25 and becomes 5px, and 56dp becomes 147px. It needs rootView, so it works only after
     * initViews.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                rootView.getContext().getResources().getDisplayMetrics());
    }

    /**
     * Logs the fold click with the requisition id from the presenter, which is an empty string
     * when no model is bound.
     */
    public void trackFoldClick() {
        Map<String, Object> params = new HashMap<>();
        params.put("requisition_id", presenter.getRequisitionId());
        EventTracker.trackEvent("es_esapp_home_applytravel_card_fold_ck", params);
    }

}
