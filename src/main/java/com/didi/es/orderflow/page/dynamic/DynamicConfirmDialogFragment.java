/*
 * Shows a trip price estimate in a bottom dialog for the user to confirm, either as a plain fixed
 * fee or as a dynamic surcharge with member price-protect and coupon rows. When the view is
 * created it inflates the layout, binds the views, subscribes to two publisher events, then either
 * reads the estimate from FormStore or publishes a request for a new one. updateView copies the
 * md5 and fee text from the estimate and picks the fixed or dynamic layout by dynamicPriceTag;
 * both binders fill the pay split and end in the loaded state. Submit hands the md5 and fee to
 * ConfirmListener, cancel and close dismiss, and reload retries the request after a failure event.
 * The binders, the event listeners and the click listener all share the estimate, the
 * price-protect entry and the view fields.
 */
package com.didi.es.orderflow.page.dynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.biz.member.MemberManager;
import com.didi.es.biz.ui.popwindow.PopWindowHelper;
import com.didi.es.data.FormStore;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.ColorUtil;
import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.estimate.response.EDynamicConfirm;
import com.didi.es.travel.core.estimate.response.EstimatePrice;
import com.didi.es.travel.core.estimate.response.MemberPrivileges;

import java.util.List;

public class DynamicConfirmDialogFragment extends DialogFragment {

    /**
     * Style value that onCreate passes to setStyle together with the popup animation theme.
     */
    private static final int STYLE_NORMAL = 0;

    private View rootView;

    /**
     * Both are set by updateView from the latest estimate and passed to the listener on submit;
     * estimateFeeText also fills the fixed price text and the pay summary.
     */
    private String priceMd5;
    private String estimateFeeText;

    /**
     * The estimate being shown; loadPrice and every car-type event replace it with the one held by
     * FormStore.
     */
    private EstimatePrice estimatePrice;

    private View loadingLayout;

    private View closeView;

    private View priceFailureView;

    private View dynamicView;

    private View adjustPriceView;

    private TextView priceCaption;

    private TextView adjustPriceTitle;

    private TextView adjustPriceDescription;

    private TextView tuplingTitle;

    private TextView priceNumber;

    private TextView priceSymbolView;

    private TextView validMsg;

    private TextView tuplingUnit;

    private View companyPayContainer;
    private View personalPayContainer;
    private View payStyleContainer;
    private TextView companyPayPrice;
    private TextView personalPayPrice;
    private TextView plusPriceAfter;

    private View priceView;

    private TextView priceTitleLabel;
    private TextView priceText;
    private Button submitButton;

    private Button cancelButton;
    private Button reloadButton;
    //会员特权
    private FrameLayout memberPriceLayout;
    private ImageView memberBg;
    private ImageView memberImage;
    private TextView memberInfo;
    private CheckBox memberCheckBox;
    private TextView couponInfoView;

    /**
     * May be null, in which case the submit button does nothing.
     */
    private ConfirmListener listener;

    /**
     * Read once by loadPrice while the view is being created, so it has to be set before the
     * dialog is shown.
     */
    private boolean needRequestPrice;


    public void setListener(final ConfirmListener listener) {
        this.listener = listener;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the popup animation theme as the dialog style before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.common_popup_anim_style);
    }

    public void setNeedRequestPrice(boolean needRequestPrice) {
        this.needRequestPrice = needRequestPrice;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() == null || getDialog().getWindow() == null) {
            this.dismiss();
        }
        // Anchors the window to the bottom of the screen; onStart sets the same gravity again.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(true);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        DisplayMetrics dm = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sizes the window to full width and to the display's full pixel height, read from the
        // activity's default display.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dm.heightPixels);
        // rootView must be assigned before initViews, because the private findViewById helper
        // looks up every view through it.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dynamic_price_view_layout, null);
        initViews(rootView);
        // Runs only after initViews, since both the stored-estimate path and the event listeners
        // write into the bound views.
        loadPrice();
        return rootView;
    }

    public void updateView() {
        // Callers only reach this with a non-null estimate and dynamicConfirm. The md5 and fee
        // text are copied first because bindPayInfo and the submit click both read them.
        priceMd5 = estimatePrice.dynamicPriceMd5;
        estimateFeeText = estimatePrice.estimateFee;
        // A tag of 0 selects the fixed price layout; any other value selects the dynamic surcharge
        // layout.
        if (estimatePrice.dynamicPriceTag == 0) {
            bindFixedPriceView();
        } else {
            bindDynamicPriceView();
        }
    }

    private void bindFixedPriceView() {

        // Fixed mode shows the plain price row with estimateFeeText and hides the surcharge block
        // and its description.
        EDynamicConfirm dynamicConfirm = estimatePrice.dynamicConfirm;
        adjustPriceTitle.setText(dynamicConfirm.title);
        priceText.setText(estimateFeeText);
        validMsg.setText(dynamicConfirm.timeDesc);
        submitButton.setText(dynamicConfirm.buttonConfirm);
        cancelButton.setText(dynamicConfirm.buttonWait);
        bindPayInfo();
        DimenUtil2.hide(adjustPriceView);
        DimenUtil2.hide(adjustPriceDescription);
        DimenUtil2.show(dynamicView);
        DimenUtil2.show(priceView);
        // Despite its name, showLoadingState hides the loading layout and the close button,
        // leaving the price content on screen.
        showLoadingState();
    }

    private void bindDynamicPriceView() {
        EDynamicConfirm dynamicConfirm = estimatePrice.dynamicConfirm;
        adjustPriceTitle.setText(dynamicConfirm.title);
        validMsg.setText(dynamicConfirm.timeDesc);
        submitButton.setText(dynamicConfirm.buttonConfirm);
        cancelButton.setText(dynamicConfirm.buttonWait);
        tuplingTitle.setText(dynamicConfirm.priceTitle);
        tuplingUnit.setText(dynamicConfirm.priceDynamicUnit);
        priceNumber.setText(dynamicConfirm.priceDesc);
        priceSymbolView.setText(dynamicConfirm.priceSymbol);

        // Only the first entry of the price-protect list is used. The shared field is cleared and
        // the member row hidden first, so an estimate without protection never keeps the previous
        // estimate's row.
        MemberPrivileges privileges = dynamicConfirm.memberPrivileges;
        dynamicPriceProtect = null;
        memberPriceLayout.setVisibility(View.GONE);
        if (privileges != null && privileges.getDynamicPriceProtectInfo() != null) {
            List<MemberPrivileges.DynamicPriceProtect> list = privileges.getDynamicPriceProtectInfo();
            if (list != null && list.size() > 0) {
                dynamicPriceProtect = list.get(0);
                if (dynamicPriceProtect != null) {
                    memberPriceLayout.setVisibility(View.VISIBLE);
                    // A value of 0 for isUseNoLimit shows the opt-in checkbox; any other value
                    // hides it.
                    if (dynamicPriceProtect.getIsUseNoLimit() == 0) {
                        memberCheckBox.setVisibility(View.VISIBLE);
                    } else {
                        memberCheckBox.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(dynamicPriceProtect.getBackground())) {
                        CommonUtil2.loadImage(ActivityTracker.getInstance().getContext(), dynamicPriceProtect.getBackground(), memberBg);
                    }
                    if (!TextUtils.isEmpty(dynamicPriceProtect.getMsg())) {
                        memberInfo.setText(dynamicPriceProtect.getMsg());
                        // Falls back to R.color.color3 through ColorUtil when the font color is
                        // not used.
                        memberInfo.setTextColor(ColorUtil.parseColor(dynamicPriceProtect.getFontColor(), memberInfo.getContext(), R.color.color3));
                    }
                    if (!TextUtils.isEmpty(dynamicPriceProtect.getIcon())) {
                        CommonUtil2.loadImage(ActivityTracker.getInstance().getContext(), dynamicPriceProtect.getIcon(), memberImage);
                    }
                }
            }
        } else {
            memberPriceLayout.setVisibility(View.GONE);
        }

        // Dynamic mode additionally shows the coupon row and the surcharge block, and hides the
        // plain price row.
        bindCouponInfo();
        bindPayInfo();

        DimenUtil2.show(adjustPriceView);
        DimenUtil2.show(adjustPriceDescription);
        DimenUtil2.show(dynamicView);
        DimenUtil2.hide(priceView);
        showLoadingState();


    }

    private void bindCouponInfo() {
        // The coupon row is shown only when every link from estimate to a non-empty coupon message
        // exists; otherwise it is hidden.
        if (estimatePrice != null
                && estimatePrice.dynamicConfirm != null
                && estimatePrice.dynamicConfirm.couponInfo != null
                && !StringUtils2.isEmpty(estimatePrice.dynamicConfirm.couponInfo.msg)) {

            // Type 1 gets the company background and a blue highlight; every other type gets the
            // personal background and a yellow highlight. The message is passed with '{' and '}'
            // as markers and a single highlight color.
            if (estimatePrice.dynamicConfirm.couponInfo.type == 1) {
                couponInfoView.setBackgroundColor(getResources().getColor(R.color.dynamic_dialog_coupon_bg_company));
                StringUtils2.highlight(couponInfoView, estimatePrice.dynamicConfirm.couponInfo.msg, "{", "}", new int[]{ResourceUtil.getColor(R.color.status_color_blue)});
            } else {
                couponInfoView.setBackgroundColor(getResources().getColor(R.color.dynamic_dialog_coupon_bg_person));
                StringUtils2.highlight(couponInfoView, estimatePrice.dynamicConfirm.couponInfo.msg, "{", "}", new int[]{ResourceUtil.getColor(R.color.status_color_yellow)});
            }
            couponInfoView.setVisibility(View.VISIBLE);
        } else {
            couponInfoView.setVisibility(View.GONE);
        }

    }

    private void bindPayInfo() {
        // Amounts are plain string concatenation with the localized currency unit, so companyPay
        // "30" becomes "30" followed by that unit.
        String unit = ResourceUtil.getString(R.string.yuan);
        plusPriceAfter.setVisibility(View.VISIBLE);
        // Default text formatted with an empty amount; it stays only in the last branch, where the
        // view is hidden anyway.
        String plusPriceAfterStr = ResourceUtil.formatString(R.string.adjust_price_plus_after, "");
        // The company-only and personal-only branches do not touch the other container, so that
        // container keeps whatever visibility the layout or an earlier bind gave it.
        if (estimatePrice.isCombinePay()) {
            companyPayContainer.setVisibility(View.VISIBLE);
            personalPayContainer.setVisibility(View.VISIBLE);
            companyPayPrice.setText(estimatePrice.companyPay + unit);
            personalPayPrice.setText(estimatePrice.personalPay + unit);
            plusPriceAfterStr = getString(R.string.adjust_price_plus_after, estimateFeeText + unit);
        } else if (estimatePrice.isCompanyPay()) {
            companyPayContainer.setVisibility(View.VISIBLE);
            companyPayPrice.setText(estimatePrice.companyPay + unit);
            plusPriceAfterStr = getString(R.string.adjust_price_plus_after, estimateFeeText + unit);
        } else if (estimatePrice.isPersonalPay()) {
            personalPayContainer.setVisibility(View.VISIBLE);
            // The personal-only branch shows estimateFee as the personal amount rather than the
            // personalPay field.
            personalPayPrice.setText(estimatePrice.estimateFee + unit);
            plusPriceAfterStr = getString(R.string.adjust_price_plus_after, estimateFeeText + unit);
        } else {
            companyPayContainer.setVisibility(View.GONE);
            personalPayContainer.setVisibility(View.GONE);
            plusPriceAfter.setVisibility(View.GONE);
        }
        plusPriceAfter.setText(plusPriceAfterStr);
    }


    /**
     * The parameter is not read; every lookup goes through rootView via the private findViewById
     * helper.
     */
    public void initViews(View view) {
        loadingLayout = findViewById(R.id.loadingLayout);

        adjustPriceTitle = (TextView) findViewById(R.id.tv_adjust_price_title);
        adjustPriceDescription = (TextView) findViewById(R.id.tv_adjust_price_description);
        tuplingTitle = (TextView) findViewById(R.id.tv_adjust_price_tupling_title);
        priceNumber = (TextView) findViewById(R.id.tv_adjust_price_tupling_number);
        validMsg = (TextView) findViewById(R.id.tv_adjust_price_valid_msg);
        tuplingUnit = (TextView) findViewById(R.id.tv_adjust_price_tupling_unit);

        companyPayContainer = findViewById(R.id.companyPayContainer);
        personalPayContainer = findViewById(R.id.personlPayContainer);
        payStyleContainer = findViewById(R.id.payStyleContainer);
        companyPayPrice = (TextView) findViewById(R.id.tvCompanyPayPrice);
        personalPayPrice = (TextView) findViewById(R.id.tvPersonlPayPrice);
        plusPriceAfter = (TextView) findViewById(R.id.tvPlusPriceAfter);


        dynamicView = findViewById(R.id.rtDynamicView);
        adjustPriceView = findViewById(R.id.rt_adjust_price_view);
        priceFailureView = findViewById(R.id.rtPriceFailureView);

        priceSymbolView = (TextView) findViewById(R.id.tv_pnum_symbol);

        closeView = findViewById(R.id.iv_close);

        priceView = findViewById(R.id.ll_price_view);

        priceTitleLabel = (TextView) findViewById(R.id.tv_price_title);
        priceText = (TextView) findViewById(R.id.tv_price);
        submitButton = (Button) findViewById(R.id.btn_adjust_submit);
        cancelButton = (Button) findViewById(R.id.btn_adjust_cancle);
        reloadButton = (Button) findViewById(R.id.btn_reload_price);
        submitButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        reloadButton.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);
        // Both subscriptions are removed in dismiss() and onDestroyView(), which must keep
        // unsubscribing the same listener instances.
        BaseEventPublisher.getPublisher().subscribe("event_on_estimate_price_update", estimatePriceListener);
        BaseEventPublisher.getPublisher().subscribe("event_cartype_select", cartypeSelectListener);

        memberBg = (ImageView) findViewById(R.id.member_bg);
        memberImage = (ImageView) findViewById(R.id.member_image);
        memberInfo = (TextView) findViewById(R.id.member_info);
        memberCheckBox = (CheckBox) findViewById(R.id.member_checkbox);
        memberPriceLayout = (FrameLayout) findViewById(R.id.member_price_layout);
        couponInfoView = (TextView) findViewById(R.id.tv_coupon_info);
        // Writes the choice into MemberManager and swaps the member background: checked reloads
        // the protect background image, unchecked shows the fixed no-protection drawable.
        memberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    MemberManager.getInstance().setPriceProtectChecked(true);
                    // dynamicPriceProtect is null when the current estimate has no protection
                    // entry, and in that case the background is left as it is.
                    if (dynamicPriceProtect != null && !TextUtils.isEmpty(dynamicPriceProtect.getBackground())) {
                        CommonUtil2.loadImage(ActivityTracker.getInstance().getContext(), dynamicPriceProtect.getBackground(), memberBg);
                    }
                } else {
                    MemberManager.getInstance().setPriceProtectChecked(false);
                    memberBg.setImageDrawable(ResourceUtil.getDrawable(R.drawable.bg_member_no_price_protect));
                }
            }
        });
    }

    /**
     * Price-protect entry chosen by bindDynamicPriceView and read by the checkbox listener;
     * package-private rather than private.
     */
    MemberPrivileges.DynamicPriceProtect dynamicPriceProtect;


    private void loadPrice() {
        // Without a request the estimate must already be in FormStore; if it or its dynamicConfirm
        // is missing, a failure toast is shown and the dialog closes before any binding.
        if (!needRequestPrice) {
            estimatePrice = FormStore.getInstance().getEstimatePrice();
            AppLogger.d("dynamic_confirm_dialog ongetDynamicPrice estimatePrice=" + estimatePrice);
            if (estimatePrice == null || estimatePrice.dynamicConfirm == null) {
                EsToastHelper.show(R.string.precalc_get_fail_message);
                dismiss();
                return;
            }
            updateView();
        } else {
            // The request path only publishes an event; the view is later filled by
            // cartypeSelectListener or switched to the failure state by estimatePriceListener.
            requestCarPrice();
        }
    }

    private void requestCarPrice() {
        AppLogger.d("dynamic_confirm_dialog ongetDynamicPrice requestCarPrice");
        // Fire-and-forget: nothing here waits for a reply, and failures arrive only as a false
        // update event.
        BaseEventPublisher.getPublisher().publish("event_on_request_estimate_price");
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that ClickUtil reports as too fast are dropped, so one tap cannot trigger
            // submit twice.
            if (ClickUtil.isFastClick()) return;
            int id = v.getId();
            if (id == R.id.btn_adjust_submit) {
                if (listener != null) {
                    // Submit does not dismiss the dialog; closing it after submission is left to
                    // the listener.
                    listener.onSubmit(priceMd5, estimateFeeText);
                }
            } else if (id == R.id.btn_adjust_cancle || id == R.id.iv_close) {
                dismiss();
                // PopWindowHelper is notified only on cancel or close, not on submit.
                PopWindowHelper.notifyDismiss();
            } else if (id == R.id.btn_reload_price) {
                DimenUtil2.hide(priceFailureView);
                // Despite its name, hideLoadingState shows the loading layout and the close button
                // while the new request runs.
                hideLoadingState();
                requestCarPrice();
            }
        }
    };

    /**
     * A false value switches to the same failure state as showPriceFailure; a true value changes
     * nothing here.
     */
    BaseEventPublisher.OnEventListener<Boolean> estimatePriceListener = new BaseEventPublisher.OnEventListener<Boolean>() {

        @Override
        public void onEvent(String key, Boolean show) {
            AppLogger.d("dynamic_confirm_dialog onEstimatePriceUpdate receive...");
            if (!show) {
                DimenUtil2.hide(loadingLayout);
                DimenUtil2.show(closeView);
                DimenUtil2.show(priceFailureView);
                DimenUtil2.hide(dynamicView);
            }
        }
    };
    BaseEventPublisher.OnEventListener<BaseEventPublisher.EmptyEvent> cartypeSelectListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.EmptyEvent>() {

        @Override
        public void onEvent(String s, BaseEventPublisher.EmptyEvent event) {
            // Skips the update once the fragment has no activity or is detached, since the binders
            // touch views and resources.
            if (getActivity() == null || isDetached()) {
                return;
            }

            estimatePrice = FormStore.getInstance().getEstimatePrice();
            // A null estimate or dynamicConfirm leaves the current views as they are.
            if (estimatePrice != null && estimatePrice.dynamicConfirm != null) {
                updateView();
            }
        }
    };

    private View findViewById(int id) {
        // Only valid after onCreateView has assigned rootView.
        return rootView.findViewById(id);
    }

    public void showLoadingState() {
        DimenUtil2.hide(loadingLayout);
        DimenUtil2.hide(closeView);
    }

    public void hideLoadingState() {
        DimenUtil2.show(loadingLayout);
        DimenUtil2.show(closeView);
    }

    /**
     * Failure state: spinner hidden, close and retry shown, and the price content hidden until a
     * reload brings it back.
     */
    public void showPriceFailure() {
        DimenUtil2.hide(loadingLayout);
        DimenUtil2.show(closeView);
        DimenUtil2.show(priceFailureView);
        DimenUtil2.hide(dynamicView);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Turns off cancelling for the dialog, so after start the back key no longer closes it and
        // only the cancel and close buttons do.
        setCancelable(false);

        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            // Adds dimming behind the window to its existing flags and keeps bottom gravity,
            // reusing the current attributes instead of building new ones.
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.gravity = Gravity.BOTTOM;
            getDialog().getWindow().setAttributes(params);
        }

    }


    @Override
    public void onDestroyView() {
        BaseEventPublisher.getPublisher().unsubscribe("event_on_estimate_price_update", estimatePriceListener);
        BaseEventPublisher.getPublisher().unsubscribe("event_cartype_select", cartypeSelectListener);
        super.onDestroyView();
    }

    @Override
    public void dismiss() {
        try {
            BaseEventPublisher.getPublisher().unsubscribe("event_on_estimate_price_update", estimatePriceListener);
            BaseEventPublisher.getPublisher().unsubscribe("event_cartype_select", cartypeSelectListener);
            // Uses the state-loss-tolerant dismiss, and any exception is swallowed so that closing
            // never throws to the caller.
            dismissAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Adds the fragment through its own transaction committed with
            // commitAllowingStateLoss, so showing after the host saved its state does not throw;
            // other exceptions are swallowed.
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (Exception e) {

        }
        // Returns 0 instead of a back stack id when the superclass show throws.
        return 0;
    }

    /**
     * Receives the md5 and fee text of the estimate that was last bound when the user confirms.
     */
    public interface ConfirmListener {
        void onSubmit(String priceMd5, String estimateFee);
    }
}
