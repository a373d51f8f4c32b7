/*
 * Base for a bottom popup holding one WheelView with confirm and cancel buttons. Each constructor
 * stores its arguments, calls onActivityReady, then inflates the layout, lets the subclass fill
 * the wheel in bindWheelView and builds the PopupWindow. togglePopup shows or hides the window;
 * confirm turns the wheel's current index into a Bundle through buildResult and sends it on
 * message. Every dismissal restores the activity's alpha and then calls onDismissed.
 */
package com.didi.es.biz.ordercreator.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.es.base.ui.timepicker.wheel.WheelView;
import com.didi.es.psngr.R;

public abstract class WheelPopupBase {
    private final View anchorView;
    private final Activity activity;
    /**
     * Defaults to true, so the two shorter constructors always dim.
     */
    protected boolean dimBackground = true;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView titleView;
    private PopupWindow popupWindow;
    private WheelView wheelView;
    private View contentView;
    /**
     * Receives the chosen item's Bundle on confirm; when null, confirm only closes the popup.
     */
    protected Message message;
    protected String title;
    protected String[] dataValues;
    protected String[] displayValues;


    /**
     * onActivityReady and bindWheelView run inside the constructor, so a subclass's own fields are
     * still unassigned when they are called.
     */
    public WheelPopupBase(Activity activity, View anchorView,
                          Message message) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.message = message;
        onActivityReady(activity);
        initViews();
    }

    public WheelPopupBase(Activity activity, View anchorView,
                          Message message, String title) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.message = message;
        this.title = title;
        onActivityReady(activity);
        initViews();
    }

    /**
     * dimBackground is set here, so togglePopup dims the activity on showing the window only when
     * it is true.
     */
    public WheelPopupBase(Activity activity, View anchorView, boolean dimBackground,
                          Message message, String[] dataValues, String[] displayValues) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.message = message;
        this.dataValues = dataValues;
        this.displayValues = displayValues;
        this.dimBackground = dimBackground;
        onActivityReady(activity);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        contentView = inflater.inflate(R.layout.activity_flight_date, null, false);
        confirmButton = contentView.findViewById(R.id.bar_btn_confirm);
        cancelButton = contentView.findViewById(R.id.bar_btn_cancel);
        titleView = contentView.findViewById(R.id.bar_title);
        wheelView = contentView.findViewById(R.id.wheel_view);
        // bindWheelView must follow the findViewById calls and come before the window is built, so
        // the wheel has its adapter when the popup is first shown.
        bindWheelView(wheelView);

        confirmButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        popupWindow = createPopupWindow(contentView);
    }

    protected void setTitleRes(int title) {
        if (titleView != null) {
            titleView.setText(activity.getString(title));
        }
    }

    public PopupWindow createPopupWindow(View content) {
        PopupWindow window = new PopupWindow(content,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        // A background drawable together with setOutsideTouchable lets a tap outside close the
        // popup, and that dismissal also goes through DismissHandler.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setAnimationStyle(R.style.view_change_animstyle);
        window.setOnDismissListener(new DismissHandler());
        window.update();
        return window;
    }

    public void dismissPopup() {
        // Clears popupWindow after dismissing, so on this instance togglePopup and this method do
        // nothing afterwards.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void togglePopup() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                // Anchored to the bottom of the anchor view's window with no offset.
                popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
                // The activity is dimmed each time the window is shown. DismissHandler sets alpha
                // back to 1.0.
                setBackgroundAlpha(0.7f);
            }
        }
    }

    public void setBackgroundAlpha(float bgAlpha) {
        if (!dimBackground) {
            return;
        }
        // An alpha below 1 with FLAG_DIM_BEHIND fades the activity window; the flag stays set, and
        // a later call with 1.0 just restores full alpha.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    protected abstract void onActivityReady(Activity anchorActivity);

    protected abstract void bindWheelView(WheelView wheelView);

    protected abstract Bundle buildResult(int position);

    public WheelView getWheelView() {
        return wheelView;
    }

    public void setCurrentItem(int item) {
        if (wheelView != null) {
            wheelView.setCurrentItem(item);
        }
    }

    /**
     * Hook run after every dismissal, once the alpha is back to 1.0; empty here.
     */
    public void onDismissed() {

    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Confirm closes the popup, then passes the wheel's current index to buildResult and
            // sends the Bundle on message to its target handler; cancel only closes.
            if (id == R.id.bar_btn_confirm) {
                dismissPopup();
                popupWindow = null;
                if (message != null) {
                    int currentItem = wheelView.getCurrentItemIndex();
                    Bundle result = buildResult(currentItem);
                    message.setData(result);
                    message.sendToTarget();
                }
            } else if (id == R.id.bar_btn_cancel) {
                dismissPopup();
            }
        }
    };

    /**
     * Listener set on every window built by createPopupWindow, so back press, outside taps and
     * both buttons all undim the activity and reach onDismissed.
     */
    private class DismissHandler implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {

            setBackgroundAlpha(1.0f);
            onDismissed();
        }
    }
}
