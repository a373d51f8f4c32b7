/*
 * A picker of three wheels (start hour, end hour and a fixed one-entry label) with confirm and
 * cancel buttons, shown as a bottom popup. The layout is inflated into this view, which then
 * becomes the popup's own content. The presenter fills the wheels and sets their positions.
 * Confirm hands the wheel indices back through saveSelection, and cancel only closes. Showing the
 * popup dims the current activity, and every dismissal, whatever its cause, restores full opacity
 * through DismissListener.
 */
package com.didi.es.biz.tripshare.timepickcomp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.biz.tripshare.timepickcomp.a.TimePickPresenter;
import com.didi.es.fw.mvp.MvpView;
import com.didi.es.base.ui.timepicker.wheel.WheelView;
import com.didi.es.base.ui.timepicker.wheel.adapter.WheelAdapter;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;

import java.util.List;

public class TimePickerView extends RelativeLayout implements MvpView<TimePickPresenter> {

    private WheelView startWheel;
    private WheelView endWheel;
    private WheelView daoWheel;
    private TextView cancelButton;
    private TextView confirmButton;

    private View rootView;
    /**
     * Anchor for showAtLocation, set through setContainter; it must be set before showPopup is
     * called.
     */
    private View container;

    private PopupWindow popupWindow;
    private TimePickPresenter presenter;
    /**
     * Shared by both buttons, which are told apart by view id.
     */
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            int viewId = v.getId();

            if (viewId == R.id.bar_btn_confirm) {

                // Closing first also restores the window alpha through DismissListener; the wheel
                // positions can still be read afterwards.
                dismissPopup();

                int fromIndex = startWheel.getCurrentItemIndex();
                int toIndex = endWheel.getCurrentItemIndex();

                presenter.saveSelection(fromIndex, toIndex);

            } else if (viewId == R.id.bar_btn_cancel) {
                dismissPopup();
            }
        }
    };

    public TimePickerView(Context context) {
        super(context);
        initViews();
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public void setPresenter(TimePickPresenter presenter) {
        this.presenter = presenter;
    }

    private void initViews() {

        // With attachToRoot set to true, inflate returns this view itself, so rootView is this and
        // the whole view is what the popup shows.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.auto_share_timepick_comp_layout, this, true);
        confirmButton = (TextView) rootView.findViewById(R.id.bar_btn_confirm);
        cancelButton = (TextView) rootView.findViewById(R.id.bar_btn_cancel);
        startWheel = (WheelView) rootView.findViewById(R.id.start_time);
        endWheel = (WheelView) rootView.findViewById(R.id.end_time);
        daoWheel = (WheelView) rootView.findViewById(R.id.dao_tip);

        confirmButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);

        popupWindow = createPopupWindow(rootView);
    }

    public void setContainter(View container) {
        this.container = container;
    }

    public PopupWindow createPopupWindow(View rootView) {
        // The trailing true makes the popup focusable, as does setFocusable below.
        PopupWindow popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that, together with outside-touchable, touches outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.view_change_animstyle);
        popupWindow.setOnDismissListener(new DismissListener());
        popupWindow.update();
        return popupWindow;
    }

    public void dismissPopup() {
        // Does nothing when the popup was destroyed or is not showing; otherwise the dismiss
        // listener resets the dim.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void destroy() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // After this, showPopup and dismissPopup do nothing, since both check for null.
        popupWindow = null;
    }

    // Toggles the popup; when shown, the activity behind is dimmed
    public void showPopup() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                // Shown at the bottom of the anchor's window with no offset, and then the activity
                // behind is set to 0.6 alpha.
                popupWindow.showAtLocation(container, Gravity.BOTTOM, 0, 0);
                setWindowAlpha(0.6f);
            }
        }
    }

    public void setWindowAlpha(float alpha) {
        // Works on whichever activity the tracker reports as current; with none, nothing changes.
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null) return;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        // The dim-behind flag is added on every call, including the 1.0 restore, and is never
        // cleared here.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
    }

    public void setWheelAdapters(List<String> startTimes, List<String> endTimes, List<String> daoTips) {
        // Each wheel gets a new adapter over the given list; positions are set separately through
        // setSelectedIndexes.
        startWheel.setAdapter(new WheelAdapter<>(startTimes));
        endWheel.setAdapter(new WheelAdapter<>(endTimes));
        daoWheel.setAdapter(new WheelAdapter<>(daoTips));
    }

    public void setSelectedIndexes(int startIndex, int endIndex) {
        startWheel.setCurrentItem(startIndex);
        endWheel.setCurrentItem(endIndex);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Catches every dismissal, including outside touches and the toggle in showPopup, so the
     * window always returns to full opacity.
     */
    private class DismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            setWindowAlpha(1.0f);
        }
    }
}
