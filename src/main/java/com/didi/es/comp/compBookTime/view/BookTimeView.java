/*
 * Shows booking-time status: a departure-time label and three bars (countdown ring, finished,
 * tip), shown one at a time, plus an "arrive" dialog for orders that qualify. Callers drive it
 * through the contract methods: countdown ticks update the ring and dialog text, the bar methods
 * switch which bar is visible, and the text setters fill the labels. setDepartTimeTip shows or
 * hides the whole view and tells the XPanel delegate, with the `visible` flag backing
 * hasVisibleItems. The dialog is built lazily and dropped after dismissal, and its dismiss
 * listener records per order that it was shown.
 */
package com.didi.es.comp.compBookTime.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.base.util.DateTimeUtil;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compBookTime.BookTimeContract;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class BookTimeView extends LinearLayout implements BookTimeContract.View2, XPanelItem {
    private TextView departTimeView;
    private View bookTimeBar;
    private CircleProgressBar countDownBar;
    private TextView bookTimeBarTip;
    private View bookFinishBar;
    private TextView bookFinishTip;
    private View bookTipBar;
    private TextView bookTipView;
    /**
     * Created lazily by showArriveDialog and set to null by dismissArriveDialog, so the next
     * qualifying tick builds a fresh one.
     */
    private CommonDialog arriveDialog;

    private BookTimeContract.Presenter presenter;
    /**
     * Reported by hasVisibleItems; set true by clearTips and false by resetTips.
     */
    private boolean visible = false;
    /**
     * Last non-empty tip from setBookTimeTip, reused in the dialog's first-phase message.
     */
    private String bookTimeTip = "";
    private XPanelListener xPanelDelegate;

    public BookTimeView(Context context) {
        super(context);
        initView(context);
    }

    public BookTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BookTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public BookTimeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public BookTimeView(ComponentContext componentContext) {
        super(componentContext.context);
        initView(componentContext.context);
    }

    /**
     * Inflates with this view as the parent so the layout's children become its own; bindViews
     * must run afterwards because findViewById searches that inflated tree.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_book_time, this);
        bindViews();
    }

    public void bindViews() {
        departTimeView = (TextView) findViewById(R.id.tvDepartTime);
        bookTimeBar = findViewById(R.id.rlBookTimeBar);
        countDownBar = (CircleProgressBar) findViewById(R.id.cpb_count_down);
        bookTimeBarTip = (TextView) findViewById(R.id.tvBookTimeBarTip);

        bookFinishBar = findViewById(R.id.rlBookTimeFinish);
        bookFinishTip = (TextView) findViewById(R.id.tvBookFinishTip);

        bookTipBar = findViewById(R.id.rlBookTip);
        bookTipView = (TextView) findViewById(R.id.tvBookTip);
        //CircleProgressBar
        countDownBar.setFillColor(ResourceUtil.getColor(R.color.oc_iw_fill_color));
        countDownBar.setProgressColor(ResourceUtil.getColor(R.color.status_color_yellow));
        countDownBar.setTextSize(ResourceUtil.getDimension(R.dimen.font_size_xxx_sm_large));
        countDownBar.setTextColor(ResourceUtil.getColor(R.color.status_color_yellow));
        countDownBar.setRingColor(ResourceUtil.getColor(R.color.oc_iw_fill_color));
        countDownBar.setRingWidth(ResourceUtil.getDimension(R.dimen.oc_dp_1));
        countDownBar.setProgressWidth(ResourceUtil.getDimension(R.dimen.oc_dp_2));
        countDownBar.setProgressRingColor(ResourceUtil.getColor(R.color.status_color_yellow));
        countDownBar.setStartAngle(ResourceUtil.getInteger(R.integer.start_angle));

    }


    @Override
    public void showCountdown(long millisUntilFinished) {
        //每15分钟一个周期
        long second = millisUntilFinished / 1000;
        // Progress grows as time runs out within a 15-minute (900 s) cycle; for example, 600 s
        // left gives (1 - 600/900) * 100 ≈ 33.3, 900 s gives 0 and 0 s gives 100.
        float progress = (1 - (float) second / (15 * 60 * 1.0f)) * 100;
        countDownBar.setProgress(progress);
        // Integer division above truncates, so 59999 ms shows as 59 seconds.
        countDownBar.setText("" + DateTimeUtil.formatSeconds(second));
        AppLogger.e("updateBookTimeBar progress = " + progress + "; millisUntilFinished = " + millisUntilFinished);
        // Forces a redraw after progress and text change; the dialog text below updates only if
        // the dialog is open.
        countDownBar.invalidate();

        //弹框
        setDialogContent(millisUntilFinished);
    }

    @Override
    public void hideBookTime() {
        // The three bars are shown one at a time; each of these methods picks at most one.
        this.bookTimeBar.setVisibility(GONE);
        this.bookFinishBar.setVisibility(GONE);
        // The tip bar stays only when its text is non-empty, so hiding the countdown falls back to
        // a tip set earlier by setBookTimeTip.
        this.bookTipBar.setVisibility(StringUtils2.isEmpty(bookTipView.getText().toString()) ? GONE : VISIBLE);
    }

    @Override
    public void showBookTimeBar() {
        this.bookTimeBar.setVisibility(VISIBLE);
        this.bookFinishBar.setVisibility(GONE);
        this.bookTipBar.setVisibility(GONE);
    }

    @Override
    public void hideBookTimeBar() {
        this.bookTimeBar.setVisibility(GONE);
        // Switches to the finished bar and closes any open arrive dialog, since the countdown no
        // longer applies.
        this.bookFinishBar.setVisibility(VISIBLE);
        this.bookTipBar.setVisibility(GONE);

        dismissArriveDialog();
    }

    @Override
    public void updateBookTimeBar(long millisUntilFinished) {
        // Each failed check closes the dialog and stops: the time must be positive, the order id
        // present, the dialog not yet recorded for this order, and the order detail must have
        // realtime 1, settlement type 0 and status 11.
        if (millisUntilFinished <= 0) {
            //倒计时结束无弹框
            dismissArriveDialog();
            return;
        }
        String orderId = OrderStore.getInstance().getOrderId2();
        if (TextUtils.isEmpty(orderId)) {
            dismissArriveDialog();
            return;
        }
        if (CarPreferences.getInstance().isArriveDialogShown(orderId)) {
            dismissArriveDialog();
            return;
        }
        EOrderInfoModel orderInfoModel = OrderStore.getInstance().getOrderInfo();
        if (orderInfoModel == null) {
            dismissArriveDialog();
            return;
        }
        EOrderInfoModel.OrderDetail orderDetail = orderInfoModel.getOrderDetail();
        if (orderDetail == null || 1 != orderDetail.getRealtime() || orderDetail.getSettlementType() != 0
                || 11 != orderDetail.getStatus()) {
            dismissArriveDialog();
            return;
        }
        // showArriveDialog may leave the dialog null when no Activity is found, so the show is
        // guarded.
        showArriveDialog();
        if (arriveDialog != null && !arriveDialog.isShowing()) {
            arriveDialog.show();
        }
        // Above 15 minutes (for example 1200 s) the message shows the stored tip; at 900 s or
        // less, 900 > 900 being false, it shows the remaining-time text instead.
        if (millisUntilFinished / 1000 > 15 * 60) {
            updateDialogTipHighlight();
        } else {
            setDialogContent(millisUntilFinished);
        }
    }

    private void showArriveDialog() {
        if (arriveDialog == null) {
            Activity activity;
            // Prefers the view's own context when it is an Activity, otherwise the top tracked
            // Activity; with neither, no dialog is built.
            if (this.getContext() != null && this.getContext() instanceof Activity)
                activity = (Activity) this.getContext();
            else
                activity = ActivityTracker.getInstance().getTopActivity();
            if (activity == null) return;

            arriveDialog = new CommonDialog(activity);
            arriveDialog.setIcon(R.drawable.dialog_icon_wait_arrive, null)
                    .setTitle(ResourceUtil.getString(R.string.book_driver_arrive_dialog_title))
                    .setButtonText(ResourceUtil.getString(R.string.book_driver_arrive_dialog_button))
                    .setCancelable(true);
            // Starts empty; the message is filled by updateDialogTipHighlight or setDialogContent
            // after the dialog is shown.
            arriveDialog.setMessage("");
            // The listener is static and reads the current order id only when the dialog is
            // dismissed.
            arriveDialog.setOnDismissListener(BookTimeView::onArriveDialogDismiss);
            arriveDialog.setCanceledOnTouchOutside(true);
        }
    }

    private static void onArriveDialogDismiss(DialogInterface dialog) {
        // This per-order flag is what makes updateBookTimeBar skip the dialog on later ticks for
        // the same order.
        CarPreferences.getInstance().setArriveDialogShown(true, OrderStore.getInstance().getOrderId2());
    }

    private void updateDialogTipHighlight() {
        if (arriveDialog != null && arriveDialog.isShowing()) {
            TextView contentView = arriveDialog.getMessageView();
            if (contentView != null) {
                // "|" in the formatted text becomes a comma and line break, and brace markers with
                // one highlight color are passed for emphasis.
                StringUtils2.highlightText(contentView,
                        ResourceUtil.formatString(R.string.book_driver_arrive_dialog_content_first, bookTimeTip).replace("|", "，\n"),
                        "{", "}", new int[]{getResources().getColor(R.color.color_common_yellow_trip_bg)});
            }
        }
    }


    private void setDialogContent(long millisUntilFinished) {
        // Only updates an open dialog with time left; the first part is formatted with an empty
        // tip, and the second part carries the remaining seconds.
        if (millisUntilFinished > 0 && arriveDialog != null && arriveDialog.isShowing()) {
            String firstPart = ResourceUtil.formatString(R.string.book_driver_arrive_dialog_content_first, "");
            String secondPart = ResourceUtil.formatString(R.string.book_driver_arrive_dialog_content_second, DateTimeUtil.formatSeconds(millisUntilFinished / 1000));
            int[] highLightColor = new int[]{getResources().getColor(R.color.color_common_yellow_trip_bg)};
            arriveDialog.setHighlightMessage(firstPart + secondPart, highLightColor[0]);
        }
    }

    /**
     * A dialog that is not showing is kept; a showing one is dismissed and its reference cleared.
     */
    private void dismissArriveDialog() {
        if (arriveDialog != null && arriveDialog.isShowing()) {
            arriveDialog.dismiss();
            arriveDialog = null;
        }
    }

    /**
     * Marks the item visible, shows this view and asks the delegate, when set, to show it.
     */
    @Override
    public void clearTips() {
        visible = true;
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
        if (xPanelDelegate != null) {
            xPanelDelegate.show(this);
        }
    }

    /**
     * Reverses clearTips: marks the item hidden, hides this view and asks the delegate to hide it.
     */
    @Override
    public void resetTips() {
        visible = false;
        if (getView() != null) {
            getView().setVisibility(GONE);
        }
        if (xPanelDelegate != null) {
            xPanelDelegate.hide(this);
        }
    }

    @Override
    public boolean hasVisibleItems() {
        return visible;
    }

    @Override
    public void setBookTimeBarTip(String bookTimeBarTip) {
        // Null or empty text is ignored, leaving the previous tip; "|" becomes a full-width comma
        // before highlighting.
        if (!TextUtils.isEmpty(bookTimeBarTip)) {
            StringUtils2.highlightText(this.bookTimeBarTip, bookTimeBarTip.replace("|", "，"), "{", "}", new int[]{getResources().getColor(R.color.color_common_yellow_trip_bg)});
        }
    }

    @Override
    public void setBookTimeTip(String bookTimeTip) {
        // Only non-empty tips are stored, so the dialog keeps the last good tip.
        if (!TextUtils.isEmpty(bookTimeTip)) {
            this.bookTimeTip = bookTimeTip;
            StringUtils2.highlightText(bookTipView, bookTimeTip.replace("|", "，"), "{", "}", new int[]{getResources().getColor(R.color.color_common_yellow_trip_bg)});
        }
    }

    @Override
    public void setDepartTimeTip(String departTimeTip) {
        // A null or empty departure tip hides the label and the whole item; any other text shows
        // both.
        boolean hideDepartTip = StringUtils2.isEmpty(departTimeTip);
        if (!hideDepartTip) {
            departTimeView.setVisibility(VISIBLE);
            departTimeView.setText(departTimeTip);
            //如果预约文案出现了,就通知XpanelManager可以显示扫一扫 和 优惠券了
            clearTips();
        } else {
            departTimeView.setVisibility(GONE);
            resetTips();
        }

    }

    @Override
    public void setPresenter(BookTimeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setXPanelDelegate(XPanelListener delegate) {
        this.xPanelDelegate = delegate;
    }

    @Override
    public View getView() {
        // The view is its own XPanel item, so the delegate shows and hides this layout directly.
        return this;
    }
}
