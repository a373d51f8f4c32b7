/*
 * Builds a bottom payment panel from a fixed layout and exposes setters that the payment flow
 * calls to fill in the title, total fee, deduction rows, selected payment method and pay button
 * state. The panel switches among three displays that share the same containers: the business
 * content in bizViewContainer, one state view (a network error or a toast) in stateContainer, and
 * a full-width loading dialog at the bottom of the screen, shown while the root layout is hidden.
 * Each deduction row inflated into supplementContainer is tagged with its VoucherViewConfig, so
 * later calls can find, hide, remove or report that row by its deduction type. Taps come back
 * through a single onClick, which forwards them to the PayViewListener given to setListener and
 * drops them while no listener is set.
 */
package global.didi.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.unified.pay.R;
import com.didi.unifiedPay.component.model.PayChannelItem;
import com.didi.unifiedPay.component.model.PayErrorEvent;
import com.didi.unifiedPay.component.model.PayTypes;
import com.didi.unifiedPay.component.model.PlatformPayItem;
import com.didi.unifiedPay.component.view.DeductionItemType;
import com.didi.unifiedPay.component.view.IPayView;
import com.didi.unifiedPay.component.view.PayBizType;
import com.didi.unifiedPay.component.view.PayBtnState;
import com.didi.unifiedPay.component.view.VoucherViewConfig;
import com.didi.unifiedPay.component.widget.FailStateView;
import com.didi.unifiedPay.component.widget.RootLinearLayout;
import com.didi.unifiedPay.component.widget.ToastView;
import com.didi.unifiedPay.sdk.model.InternalPayChannel;
import com.didi.unifiedPay.util.SimpleSpanStringBuilder;
import com.didi.unifiedPay.util.UIUtils;
import com.didi.unifiedPay.util.UnipayTextUtil;

import global.didi.pay.model.LoadingState;
import global.didi.pay.model.PaymentMethodModel;
import global.didi.pay.view.GlobalErrorView;
import global.didi.pay.view.GlobalPayTitleView;
import global.didi.pay.view.GlobalPaymentBalanceView;
import global.didi.pay.view.GlobalPaymentCheckView;

import java.util.List;

/**
 * Payment layout.
 */
public class GlobalPaymentView extends FrameLayout implements View.OnClickListener, PayView {

    /**
     * Holds the business content. It is hidden whenever a state view is shown, and its measured
     * height is reused to size the state container.
     */
    protected LinearLayout bizViewContainer;
    /**
     * Holds the current state view. showStateView clears it before adding, so it holds at most one
     * view at a time.
     */
    protected FrameLayout stateContainer;

    private View contentView;
    /**
     * Stored in the constructor before initViews runs, because initTotalFeeViews inflates with
     * this field.
     */
    private Context context;

    private GlobalPayTitleView titleView;
    private ImageView titleLineView;

    private LinearLayout totalFeeContainer;
    private TextView totalFeeText;
    private TextView feeDetailMoreText;

    private TextView payStatementText;
    private TextView payButton;
    private ImageView payLoadingView;

    private GlobalPaymentCheckView paymentCheckView;
    private GlobalPaymentBalanceView balanceView;

    private LinearLayout supplementContainer;
    private ImageView supplementSublineView;

    /**
     * Hidden while the loading dialog is up. resetViewClickable clears its intercept flag.
     */
    protected RootLinearLayout rootLayout;

    /**
     * Null until setListener is called. onClick and the close button check it before use.
     */
    protected IPayView.PayViewListener listener;

    /**
     * Created lazily by showLoadingDialog and set back to null on dismiss, so the first show after
     * a dismiss inflates and configures a new dialog.
     */
    private Dialog loadingDialog;

    public GlobalPaymentView(Context context) {
        this(context, null);
    }

    public GlobalPaymentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, and initViews runs before the constructor returns, so
     * every view field is set before any interface method can be called.
     */
    public GlobalPaymentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout directly, which is why the later
        // findViewById calls on this view find its children.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.g_payment_layout, this);
        rootLayout = findViewById(R.id.g_payment_root);

        titleView = contentView.findViewById(R.id.g_payment_title);
        titleLineView = findViewById(R.id.g_payment_line);

        bizViewContainer = findViewById(R.id.oc_ll_pay_biz_view);
        stateContainer = findViewById(R.id.oc_fl_pay_state);

        initTotalFeeViews();

        payStatementText = (TextView) findViewById(R.id.oc_tv_pay_statement);

        payLoadingView = (ImageView) findViewById(R.id.oc_btn_pay_loading);
        payLoadingView.setBackgroundResource(R.drawable.oc_button_selector);

        payButton = (TextView) findViewById(R.id.oc_btn_pay);
        // Pay button taps are routed through onClick, which identifies the button by reference.
        payButton.setOnClickListener(this);

        balanceView = findViewById(R.id.g_payment_layout_balance);
        paymentCheckView = findViewById(R.id.g_payment_layout_paymentcheck);

        supplementContainer = (LinearLayout) findViewById(R.id.oc_pay_supplement_container);
        supplementSublineView = (ImageView) findViewById(R.id.oc_pay_supplement_container_subline);
        // The divider starts hidden and is shown or hidden only together with supplementContainer.
        supplementSublineView.setVisibility(View.GONE);
    }

    /**
     * Inflates the total fee row without attaching it, then adds it to its container by hand and
     * keeps its two text views for the fee and detail-entry setters.
     */
    private void initTotalFeeViews() {
        totalFeeContainer = (LinearLayout) findViewById(R.id.oc_pay_total_fee_container);
        View totalFeeView = LayoutInflater.from(context).inflate(R.layout.g_payment_total_fee, totalFeeContainer, false);
        totalFeeText = (TextView) totalFeeView.findViewById(R.id.g_pay_toal_fee);
        feeDetailMoreText = (TextView) totalFeeView.findViewById(R.id.g_pay_total_fee_more);
        totalFeeContainer.addView(totalFeeView);
    }

    @Override
    public PayErrorEvent isShowErrorView() {
        return null;
    }

    /**
     * When the title is shown, title and message use the error color. Otherwise the title uses the
     * normal color and the message is hidden, so the message argument is ignored.
     */
    @Override
    public void setTitleState(boolean isShowTitle, String title, String message) {
        if (isShowTitle) {
            titleView.setTitle(title, R.color.pay_title_error);
            titleView.setMessage(message, R.color.pay_title_error);
            titleView.setMessageVisiable(true);
        } else {
            titleView.setTitle(title, R.color.oc_color_333333);
            titleView.setMessageVisiable(false);
        }
    }

    /**
     * bizVisible only picks the title style. visible shows or hides the state container, the
     * business container and the title divider together.
     */
    @Override
    public void setTitleAndBizVisible(boolean bizVisible, boolean visible, String titleNormalStr, String tipText) {
        setTitleState(bizVisible, titleNormalStr, tipText);
        if (visible) {
            stateContainer.setVisibility(VISIBLE);
            bizViewContainer.setVisibility(VISIBLE);
            titleLineView.setVisibility(VISIBLE);
        } else {
            stateContainer.setVisibility(GONE);
            bizViewContainer.setVisibility(GONE);
            titleLineView.setVisibility(GONE);
        }
    }

    @Override
    public void showErrorView(FailStateView.Config config) {

    }

    /**
     * A new error view is built on each call, carries the caller's listener, replaces any earlier
     * state view and re-enables the pay button and root layout.
     */
    @Override
    public void showNetErrorView(View.OnClickListener listener) {
        GlobalErrorView errorView = new GlobalErrorView(getContext());
        errorView.setOnClickListener(listener);

        // Called while bizViewContainer is still visible, so showStateView can read the business
        // view's current height before it is hidden.
        showStateView(errorView);
        bizViewContainer.setVisibility(View.GONE);
        stateContainer.setVisibility(View.VISIBLE);

        resetViewClickable();
    }

    /**
     * Shows the loading dialog with the given type passed straight through, which also hides the
     * root layout.
     */
    @Override
    public void showLoadingState(int type) {
        showLoading("", true, type);
    }

    @Override
    public boolean isShowSuccessOnBtn() {
        return false;
    }

    @Override
    public boolean isCloseIconEnable() {
        return true;
    }

    @Override
    public void setCloseIconEnable(boolean b) {

    }

    @Override
    public void setCradTitle(String title) {

    }

    /**
     * 正常显示支付内容，隐藏时关闭整个支付布局
     */
    @Override
    public void showPayBizView(boolean visiable) {
        // The loading dialog is dismissed first, whichever branch runs, so it never stays over the
        // restored or hidden panel.
        dismissLoadingDialog();
        if (visiable) {
            showRootLayout();
            // Drops any error or toast view left from an earlier state before the business content
            // is shown again.
            stateContainer.removeAllViews();
            stateContainer.setVisibility(View.GONE);
            bizViewContainer.setVisibility(View.VISIBLE);
        } else {
            hideRootLayout();
        }
    }

    @Override
    public void setMarketing(String title, View.OnClickListener onClickListener) {

    }

    @Override
    public void setSelectedPayMethod(PaymentMethodModel methodModel) {
        paymentCheckView.setCurrentSelectedType(methodModel);
    }

    @Override
    public void setBizType(PayBizType type) {

    }

    @Override
    public void setBalanceInfo(InternalPayChannel balance, BalanceCallback callback) {
        balanceView.setBalance(balance, callback);
    }

    private void showRootLayout() {
        rootLayout.setVisibility(VISIBLE);
    }

    private void hideRootLayout() {
        rootLayout.setVisibility(GONE);
    }

    /**
     * The close button's handler reads the field at click time, so a later setListener call takes
     * effect without rebinding the button.
     */
    @Override
    public void setListener(IPayView.PayViewListener listener) {
        this.listener = listener;
        titleView.setCloseListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalPaymentView.this.listener != null) {
                    GlobalPaymentView.this.listener.onCloseBtnClick();
                }
            }
        });
    }

    @Override
    public void setTotalFee(double total, boolean noDetail) {
        // The double is narrowed to float before UnipayTextUtil formats it, and the result goes to
        // the String overload.
        String totalFeeValue = UnipayTextUtil.valueOf((float) total);
        setTotalFee(totalFeeValue, noDetail);
    }

    /**
     * @param total     总金额 eg -1.00
     * @param noDetail  true时不显示费用明细入口
     */
    @Override
    public void setTotalFee(String total, boolean noDetail) {
        // With noDetail, only the formatted amount is shown, and the detail entry and container
        // tap are removed. Otherwise the oc_pay_total_str prefix is prepended, and a tap on the
        // container reaches onShowFeeDetailClick.
        String completeTotalFee;
        if (noDetail) {
            completeTotalFee = context.getString(R.string.oc_pay_total_fee_str, total);

            feeDetailMoreText.setVisibility(GONE);
            feeDetailMoreText.setContentDescription(feeDetailMoreText.getText());
            totalFeeContainer.setOnClickListener(null);
        } else {
            completeTotalFee = context.getString(R.string.oc_pay_total_str) + context.getString(R.string.oc_pay_total_fee_str, total);

            feeDetailMoreText.setVisibility(View.VISIBLE);
            // The spoken description is the entry's text followed by the spoken "button" hint.
            feeDetailMoreText.setContentDescription(feeDetailMoreText.getText() + getContext().getString(R.string.oc_voice_button));
            totalFeeContainer.setOnClickListener(this);
        }

        setTotalFeeWithUnit(completeTotalFee);
    }


    /**
     * Empty or null text leaves the current total and detail entry untouched. Any other text turns
     * the detail entry on unconditionally.
     */
    @Override
    public void setTotalFeeByBiz(String totalText) {
        if (TextUtils.isEmpty(totalText)) {
            return;
        }
        feeDetailMoreText.setVisibility(View.VISIBLE);
        feeDetailMoreText.setContentDescription(feeDetailMoreText.getText() + getContext().getString(R.string.oc_voice_button));
        totalFeeContainer.setOnClickListener(this);
        setTotalFeeWithUnit(totalText);
    }

    /**
     * @param totalFeeStr 格式化后的总金额 比如:"合计 -2.00元"
     */
    @Override
    public void setTotalFeeWithUnit(String totalFeeStr) {
        // The spoken description puts a fixed label in front of the text as displayed after span
        // styling.
        SimpleSpanStringBuilder feeStringBuilder = new SimpleSpanStringBuilder(totalFeeStr);
        feeStringBuilder.spanNumSize(2.14f);
        totalFeeText.setText(feeStringBuilder);
        totalFeeText.setContentDescription(getContext().getString(R.string.oc_uni_voice_total_message) + totalFeeText.getText());
    }

    /**
     * An empty title hides the detail entry and its tap. Otherwise the title replaces the entry
     * text and the entry is shown.
     */
    @Override
    public void setJumpableItem(String title) {
        if (UnipayTextUtil.isEmpty(title)) {
            showFeeDetailEntraView(false);
        } else {
            feeDetailMoreText.setText(title);
            feeDetailMoreText.setContentDescription(feeDetailMoreText.getText() + getContext().getString(R.string.oc_voice_button));
            showFeeDetailEntraView(true);
        }
    }


    /**
     * @param deductible 优惠券金额,大于0就显示，否则隐藏
     */
    @Override
    public void setVoucherDeductible(double deductible) {
        // Only a positive amount builds a voucher row. For example, 5.0 turns into the string
        // "5.0" through deductible + "" before being formatted into the right-hand text. Zero or
        // negative hides any existing voucher rows instead.
        if (deductible > 0) {
            String left = getResources().getString(R.string.oc_pay_voucher_deduction_str);
            String right = getResources().getString(R.string.oc_pay_voucher_str, deductible + "");
            VoucherViewConfig voucherConfig = new VoucherViewConfig(left, right, true);
            setVoucherView(voucherConfig);
        } else {
            showOrHideDeductionItem(DeductionItemType.TYPE_VOUCHER, false);
        }

    }

    @Override
    public boolean isPayItemsExpand() {
        return true;
    }

    /**
     * 抵扣项绑定初始化数据
     *
     * @param voucherConfig 选择的优惠券文案
     */
    @Override
    public void setVoucherView(VoucherViewConfig voucherConfig) {
        // Existing voucher rows are removed first, so repeated calls replace the voucher row
        // rather than stacking rows. The caller's config object is retyped as a voucher in place.
        removeDeductionsOfType(DeductionItemType.TYPE_VOUCHER);
        voucherConfig.deductionType = DeductionItemType.TYPE_VOUCHER;
        addDeductionItem(voucherConfig);
    }


    /**
     * A null config is ignored. Each row is appended at the end, and its config is stored as the
     * tag, which the lookups by type and onClick rely on.
     */
    @Override
    public void addDeductionItem(VoucherViewConfig voucherConfig) {
        if (voucherConfig == null) {
            return;
        }

        View deductionView = LayoutInflater.from(context).inflate(R.layout.g_pay_supply_item, supplementContainer, false);
        deductionView.setTag(voucherConfig);

        TextView leftText = deductionView.findViewById(R.id.oc_tv_voucher_left);
        leftText.setText(voucherConfig.leftDes);

        TextView rightText = deductionView.findViewById(R.id.oc_tv_voucher_mount);
        rightText.setText(voucherConfig.rightDes);

        // The spoken description joins the left and right texts with no separator.
        if (leftText.getText() != null) {
            deductionView.setContentDescription(leftText.getText().toString() + rightText.getText());
        }

        ImageView rightIcon = deductionView.findViewById(R.id.oc_iv_pay_voucher_icon);
        if (voucherConfig.showOrangeText) {
            rightText.setTextColor(getResources().getColor(R.color.oc_color_ff7733));
            rightIcon.setImageResource(R.mipmap.icon_rightarrow_orange);
        } else {
            rightText.setTextColor(getResources().getColor(R.color.oc_color_999999));
            rightIcon.setImageResource(R.drawable.common_icon_right);
        }

        //右侧图标显示
        if (voucherConfig.showRightIcon) {
            rightIcon.setVisibility(View.VISIBLE);
        } else {
            rightIcon.setVisibility(View.GONE);
        }

        // Only clickable rows get the shared click handler and a pressed-state background. Voucher
        // rows also get the spoken button and change-coupon hints.
        if (voucherConfig.canClick) {
            deductionView.setOnClickListener(this);
            deductionView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.oc_view_selector));
            if (voucherConfig.deductionType == DeductionItemType.TYPE_VOUCHER) {
                deductionView.setContentDescription(deductionView.getContentDescription() +
                        getContext().getString(R.string.oc_voice_button) + getContext().getString(R.string.oc_uni_voice_change_coupons));
            }
        } else {
            deductionView.setOnClickListener(null);
            deductionView.setBackgroundDrawable(null);
        }

        supplementContainer.addView(deductionView);

        // Adding any row makes the container and divider visible again, even after
        // showOrHideDeductions(false) hid them.
        if (supplementContainer.getVisibility() != View.VISIBLE) {
            supplementContainer.setVisibility(View.VISIBLE);
            supplementSublineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty list returns before clearing, so the existing rows stay. A non-empty list
     * replaces every row, in list order.
     */
    @Override
    public void addDeductionItems(List<VoucherViewConfig> deductionConfigList) {
        if (deductionConfigList == null || deductionConfigList.size() < 1) {
            return;
        }
        removeAllDeductions();
        for (int nIndex = 0; nIndex < deductionConfigList.size(); nIndex++) {
            VoucherViewConfig voucherViewConfig = deductionConfigList.get(nIndex);
            addDeductionItem(voucherViewConfig);

        }
    }

    /**
     * Showing a matching row also reveals the container. Hiding only toggles the matching rows,
     * and the container is collapsed afterwards if no child remains visible.
     */
    @Override
    public void showOrHideDeductionItem(DeductionItemType type, boolean showItem) {
        // 根据type显示各个抵扣项
        if (supplementContainer.getChildCount() > 0) {
            for (int i = 0; i < supplementContainer.getChildCount(); i++) {
                View deductionView = supplementContainer.getChildAt(i);
                if (isDeductionOfType(deductionView, type)) {
                    deductionView.setVisibility(showItem ? View.VISIBLE : View.GONE);
                    if (showItem) {
                        supplementContainer.setVisibility(View.VISIBLE);
                        supplementSublineView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // With no rows at all, areAllChildrenHidden returns true, so hiding any type on an empty
        // container collapses it.
        if (!showItem && areAllChildrenHidden(supplementContainer)) {
            supplementContainer.setVisibility(View.GONE);
            supplementSublineView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the container and divider are toggled. The visibility of each row stays as it was.
     */
    @Override
    public void showOrHideDeductions(boolean showOrHide) {
        if (showOrHide) {
            if (supplementContainer.getVisibility() != View.VISIBLE) {
                supplementContainer.setVisibility(View.VISIBLE);
                supplementSublineView.setVisibility(View.VISIBLE);
            }

        } else {
            supplementContainer.setVisibility(View.GONE);
            supplementSublineView.setVisibility(View.GONE);
        }
    }

    /**
     * 清除所有抵扣项
     */
    @Override
    public void removeAllDeductions() {
        // Hides the container even when it had no rows. The next addDeductionItem shows it again.
        if (supplementContainer.getChildCount() > 0) {
            supplementContainer.removeAllViews();
        }
        supplementContainer.setVisibility(View.GONE);
        supplementSublineView.setVisibility(View.GONE);
    }


    /**
     * 清除对应类型的抵扣项
     */
    public void removeDeductionsOfType(DeductionItemType type) {
        if (supplementContainer.getChildCount() > 0) {
            // 倒序遍历，删除后不会跳过下一项
            for (int i = supplementContainer.getChildCount() - 1; i >= 0; i--) {
                View deductionView = supplementContainer.getChildAt(i);
                if (isDeductionOfType(deductionView, type)) {
                    // For example, with rows [voucher, other, voucher] and type voucher, indexes 2
                    // and then 0 are removed, and the middle row keeps index 0 afterwards.
                    supplementContainer.removeViewAt(i);
                }
            }
        }
    }

    /**
     * 抵扣项的tag是VoucherViewConfig，按其中的类型比较
     */
    private boolean isDeductionOfType(View deductionView, DeductionItemType type) {
        // Rows whose tag is not a VoucherViewConfig never match any type.
        Object tag = deductionView.getTag();
        return tag instanceof VoucherViewConfig && ((VoucherViewConfig) tag).deductionType == type;
    }


    @Override
    public void showVoucherView(boolean showVouchers) {
        showOrHideDeductionItem(DeductionItemType.TYPE_VOUCHER, showVouchers);
    }

    /**
     * 第三方支付默认选中第一项
     */
    @Override
    public void updateThirdPartPayView(List<PayChannelItem> thirdPartPayItems, int orderChannel) {
        // Delegates with hasChannelIcon set to false.
        updateThirdPartPayView(thirdPartPayItems, orderChannel, false);
    }

    @Override
    public void showThirdPartPay() {

    }

    @Override
    public void removeThirdPartPay() {

    }

    @Override
    public void setThirdPartPayChangeMode(boolean clickMode) {

    }

    //第三方支付信息刷新，同时选中第三方支付
    @Override
    public void updateThirdPartPayView(List<PayChannelItem> thirdPartPayItems, int orderChannel, boolean hasChannelIcon) {
        // A fresh model is built on each call, and it is selected even when the list is empty or
        // the first item's id matches neither branch; in that case its PayTypes stays at its
        // defaults.
        PaymentMethodModel methodModel = new PaymentMethodModel();
        methodModel.payTypes = new PayTypes();

        if (thirdPartPayItems != null && thirdPartPayItems.size() > 0) {
            PayChannelItem payChannelItem = thirdPartPayItems.get(0);

            // Only the first item is read. For ids 150 and 152, payNumber is preferred as the
            // display name and payName is used when payNumber is empty.
            if (payChannelItem.channelId == 152 || payChannelItem.channelId == 150) {
                methodModel.payTypes.thirdPartPayType = payChannelItem.channelId;
                String displayPayName = payChannelItem.payNumber;
                methodModel.displayName = TextUtils.isEmpty(displayPayName) ? payChannelItem.payName : displayPayName;
                methodModel.iconUrl = payChannelItem.iconUrl;

            } else if (121 == payChannelItem.channelId) {
                // Id 121 fills the platform pay fields and sets the canUseEntraprisepay flag
                // instead of the third-party type.
                methodModel.payTypes.canUseEntraprisepay = true;
                methodModel.payTypes.platformPayType = payChannelItem.channelId;
                methodModel.displayName = payChannelItem.payName;
                methodModel.iconUrl = payChannelItem.iconUrl;
            }
        }
        paymentCheckView.setCurrentSelectedType(methodModel);
        // Each call replaces the previous click handler. The handler always reports index 0 with a
        // null item.
        paymentCheckView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPayItemSelected(0, null);
                }
            }
        });
    }

    @Override
    public void updatePlatformPayView(List<PlatformPayItem> platformPayItems) {

    }

    @Override
    public void updatePlatformPayView(List<PlatformPayItem> platformPayItems, boolean hasChannelIcon) {

    }

    @Override
    public void setPayTypeInfo(String payTypeName) {

    }

    @Override
    public void setPayTypeInfo(CharSequence spanPayType) {

    }

    @Override
    public void selectedPayItem(PayChannelItem payItem) {

    }

    @Override
    public void refreshTotalPayArea(String payTip, String payBtnTxt, String statement) {

    }

    @Override
    public String getInitPayMethod() {
        return "";
    }

    @Override
    public View getView() {
        return this;
    }


    @Override
    public void setCancelableForThirdPay(boolean cancelable) {

    }

    @Override
    public void setCardPaddingTop(int paddingTop) {

    }

    @Override
    public void setChangePayItemResult(boolean isSuccess) {

    }

    /**
     *  显示支付说明文案
     */
    @Override
    public void setPayStatement(String payAgreeDes) {
        if (!UnipayTextUtil.isEmpty(payAgreeDes)) {
            payStatementText.setText(payAgreeDes);
            payStatementText.setVisibility(View.VISIBLE);
        } else {
            payStatementText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPayBtnText(String payBtnTxt) {
        if (!UnipayTextUtil.isEmpty(payBtnTxt)) {
            payButton.setText(payBtnTxt);
            payButton.setContentDescription(  payButton.getText().toString() + getContext().getString(R.string.oc_voice_button));
        }
    }

    @Override
    public void showFeeDetailEntraView(boolean visiable) {
        if (visiable) {
            feeDetailMoreText.setVisibility(View.VISIBLE);
            totalFeeContainer.setOnClickListener(this);
        } else {
            feeDetailMoreText.setVisibility(View.GONE);
            totalFeeContainer.setOnClickListener(null);
        }
    }

    /**
     * Returns null when nothing is selected. Otherwise it returns the PayTypes of the selected
     * model.
     */
    @Override
    public PayTypes getPayMethodTypes() {
        PayTypes methodTypes = null;
        if (paymentCheckView.getCurrentSelectedType() != null) {
            methodTypes = paymentCheckView.getCurrentSelectedType().payTypes;
        }
        return methodTypes;
    }

    /**
     * @param show true:显示查询结果控件  false隐藏
     */
    @Override
    public void showQueryPayResultView(boolean show) {
        // When showing, the listener is told first and then the waiting dialog appears. When
        // hiding, the panel is restored and interaction is re-enabled.
        if (show) {
            if (listener != null) {
                listener.onShowQueryPayResultView();
            }
            showLoading("", true, LoadingState.TYPE_WAITING.type);
        } else {
            showLoadingView("", false);
            resetViewClickable();
        }
    }

    @Override
    public void showLoadingView(String status, boolean show) {
        showLoading(status, show, LoadingState.TYPE_LOADING.type);
    }

    /**
     * 显示隐藏淹没loading
     */
    @Override
    public void showLoading(String status, boolean show, int type) {
        // Hiding also clears any state view and shows the business content, so an error or toast
        // view does not survive the end of a loading phase.
        if (show) {
            hideRootLayout();
            showLoadingDialog(type);
        } else {
            dismissLoadingDialog();
            showRootLayout();
            stateContainer.removeAllViews();
            stateContainer.setVisibility(View.GONE);
            bizViewContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both the loading and the success states use this one dialog, and the type picks the icon and
     * the text.
     */
    private void showLoadingDialog(int type) {
        // Returns without showing anything when there is no context or the hosting activity is
        // finishing. The cast requires the context to be an Activity.
        if (getContext() == null || ((Activity) getContext()).isFinishing()) {
            return;
        }
        // Built once per show cycle, pinned to the bottom of the window and stretched to the full
        // screen width.
        if (loadingDialog == null) {
            View loadingView = LayoutInflater.from(getContext()).inflate(R.layout.g_payment_loading, null);
            loadingDialog = new Dialog(getContext(), R.style.pay_dialog_style);
            loadingDialog.setContentView(loadingView);
            Window window = loadingDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = UIUtils.getScreenWidth(getContext());
            window.setAttributes(wl);
        }

        ProgressBar progressBar = loadingDialog.findViewById(R.id.g_payment_loading_progressbar);
        ImageView loadingSuccess = loadingDialog.findViewById(R.id.g_payment_loading_icon);
        TextView loadingTip = loadingDialog.findViewById(R.id.g_payment_loading_text);
        // TYPE_SUCCESS5 swaps the spinner for the success icon. Waiting, refreshing and paying
        // each get their own tip, and any other type, including TYPE_LOADING, gets the generic
        // loading text.
        if (type == LoadingState.TYPE_SUCCESS5.type) {
            progressBar.setVisibility(View.GONE);
            loadingSuccess.setVisibility(View.VISIBLE);
            loadingSuccess.setBackgroundResource(R.drawable.g_icon_payment_success);
            loadingTip.setText(R.string.g_payment_paysuccess);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            loadingSuccess.setVisibility(View.GONE);
            if (type == LoadingState.TYPE_WAITING.type) {
                loadingTip.setText(R.string.g_payment_waiting);
            } else if (type == LoadingState.TYPE_REFRESHING.type) {
                loadingTip.setText(R.string.g_payment_refreshing);
            } else if (type == LoadingState.TYPE_PAYING.type) {
                loadingTip.setText(R.string.g_payment_paying);
            } else {
                loadingTip.setText(R.string.g_payment_loading);
            }
        }

        // If the dialog is already showing, only its content changes above. Otherwise it is made
        // non-cancelable, so back presses do not dismiss it, and then shown.
        if (!loadingDialog.isShowing()) {
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            requestFocusDelayed(loadingTip);
        }
    }

    private void dismissLoadingDialog() {
        // Cleared after dismissal, so the next show rebuilds the dialog from scratch.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showSuccessOnPayBtn() {
        showSuccessView(true);
    }

    @Override
    public void showSuccessView(boolean show) {
        showSuccessView(show, "");
    }

    /**
     * Reuses the loading dialog in its success form with the root layout hidden. It does not touch
     * the pay button.
     */
    @Override
    public void showSuccessView(boolean show, String orderId) {
        hideRootLayout();
        showLoadingDialog(LoadingState.TYPE_SUCCESS5.type);
    }

    /**
     * While the toast is up, the business content is hidden. On dismiss, the business content is
     * restored before the caller's own dismiss listener runs.
     */
    @Override
    public void showToastView(ToastView.Config config) {
        ToastView toastView = new ToastView(getContext());
        toastView.setListener(new ToastView.DismissListener() {
            @Override
            public void onDismiss() {
                showBizView();
                if (config.listener != null) {
                    config.listener.onDismiss();
                }
            }
        });
        toastView.setupView(config);
        showStateView(toastView);
        bizViewContainer.setVisibility(View.GONE);
        stateContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The state view is only hidden here, not removed. It stays in the container until the next
     * showStateView, showPayBizView or showLoading(false).
     */
    protected void showBizView() {
        // 将stateView隐藏，bizViewContainer显示
        stateContainer.setVisibility(View.GONE);
        bizViewContainer.setVisibility(View.VISIBLE);
        resetViewClickable();
    }

    /**
     * Requires stateContainer's layout params to be LinearLayout.LayoutParams. The params are
     * edited in place, and addView then triggers the layout pass that applies them.
     */
    protected void showStateView(View view) {
        stateContainer.removeAllViews();

        // 设置布局容器的高度和边距
        LinearLayout.LayoutParams stateContainerParam = (LinearLayout.LayoutParams)
                stateContainer.getLayoutParams();

        // The business container's current height, which is 0 before its first layout.
        int height = getPayBizViewHeight();
        // 状态布局高度使用业务视图的高度，边距为0
        if (height > 0) {
            // For example, with a business container 600 pixels tall, the state view gets exactly
            // 600 pixels and no margins, so the panel keeps its size when content is swapped.
            stateContainerParam.height = height;
            stateContainerParam.setMargins(0,0,0,0);
        } else {
            // 上下边距使用资源文件中配置的值
            int topBottomMargin = (int)context.getResources().
                    getDimension(R.dimen.oc_pay_state_margin);
            stateContainerParam.setMargins(0,topBottomMargin,0,topBottomMargin);
        }
        // 将视图添加到布局容器中
        stateContainer.addView(view);
    }

    /**
     * Taps are matched by view reference. A deduction row passes its tagged config to the
     * listener.
     */
    @Override
    public void onClick(View v) {
        if (listener == null || v == null) {
            return;
        }
        if (v == totalFeeContainer) {
            listener.onShowFeeDetailClick();
        } else if (v == payButton) {
            onPayBtnClick();
        } else if (isDeductionView(v)) {
            listener.onDeductionItemClick((VoucherViewConfig) v.getTag());
        }
    }

    /**
     * 1.显示paying loading
     * 2.跳转对应支付
     */
    @Override
    public void onPayBtnClick() {
        // The paying dialog is shown before the listener is called, so the pay flow starts with
        // the panel hidden. Direct callers must have set a listener.
        showLoading("", true, LoadingState.TYPE_PAYING.type);
        listener.onPayButtonClick();
    }

    /**
     * Returns true for a parent with no children. INVISIBLE children count as visible, because
     * only GONE is treated as hidden.
     */
    private boolean areAllChildrenHidden(ViewGroup parent) {
        int childCount = parent.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                if (view.getVisibility() != View.GONE) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 通过view中的tag判断是不是可以显示的抵扣项
     */
    private boolean isDeductionView(View view) {
        // Only the five listed deduction types count as clickable deduction rows. The view's tag
        // must be a VoucherViewConfig, because it is cast without a check.
        if (view == null) {
            return false;
        }
        DeductionItemType tag = ((VoucherViewConfig) view.getTag()).deductionType;
        if (tag == DeductionItemType.TYPE_VOUCHER ||
                tag == DeductionItemType.TYPE_SVIP ||
                tag == DeductionItemType.TYPE_PREPAY ||
                tag == DeductionItemType.REPLACE_ORDER_DEDUCTION ||
                tag == DeductionItemType.MERCHANT_RIGHT_DEDUCTIO ) {
            return true;
        }
        return false;
    }


    /**
     * Returns an empty string when there is no check view or no selection. Otherwise it returns
     * the selected model's displayName as stored.
     */
    @Override
    public String getPayMethod() {
        String methodName = "";
        if (paymentCheckView == null) {
            return methodName;
        }
        PaymentMethodModel model = paymentCheckView.getCurrentSelectedType();
        if (model != null) {
            methodName = model.displayName;
        }
        return methodName;
    }


    /**
     * ENABLE and DISABLE show the text button and differ only in its enabled flag. Any other
     * value, including null, leaves both views unchanged.
     */
    @Override
    public void setPayBtnState(PayBtnState btnState) {
        if (btnState == PayBtnState.ENABLE) {
            payLoadingView.setVisibility(View.GONE);
            payButton.setVisibility(View.VISIBLE);
            payButton.setEnabled(true);
        } else if (btnState == PayBtnState.DISABLE) {
            payLoadingView.setVisibility(View.GONE);
            payButton.setVisibility(View.VISIBLE);
            payButton.setEnabled(false);
        } else if (btnState == PayBtnState.LOADING) {
            // LOADING starts the image's animation, which requires the image source set in the
            // layout to be an AnimationDrawable.
            payButton.setVisibility(View.GONE);
            payLoadingView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) payLoadingView.getDrawable()).start();
        }
    }

    /**
     * Called after error, toast and query-result states so the user can act again. It enables the
     * pay button and stops the root layout from intercepting touches.
     */
    @Override
    public void resetViewClickable() {
        setPayBtnState(PayBtnState.ENABLE);
        setCloseIconEnable(true);
        if (rootLayout.isIntercept()) {
            rootLayout.setIntercept(false);
        }
    }

    /**
     * Reads the last measured height, which is 0 if no layout pass has run yet.
     */
    private int getPayBizViewHeight() {
        int statePayCardHeight = 0;
        statePayCardHeight = bizViewContainer.getHeight();

        return statePayCardHeight;
    }

    private void requestFocusDelayed(final View view) {
        if (view == null) {
            return;
        }

        // Runs 50 ms after posting, then makes the tip focusable, focuses it and sends a
        // hover-enter accessibility event so accessibility services pick up the loading text.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.setFocusable(true);
                    view.requestFocus();
                    view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                }
            }
        }, 50);
    }
}
