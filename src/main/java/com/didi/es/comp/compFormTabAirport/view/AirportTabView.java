/*
 * A two-tab header with airport pickup and send-to tabs. It starts hidden, moves a 40dp indicator
 * under the checked tab and passes each selection to the presenter. Checking a tab moves the
 * indicator and, only while the view is visible, posts the matching TabItem to the presenter.
 * Indicator positions come from the view width on the first layout that has one, and later layout
 * changes put the indicator back under the checked tab. Indicator moves are posted to the message
 * queue, and the indicator stays invisible until a positive margin is first applied.
 */
package com.didi.es.comp.compFormTabAirport.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.didi.component.core.ComponentContext;
import com.didi.es.base.util.LogUtils;
import com.didi.es.comp.compFormTabAirport.AirportTabContract;
import com.didi.es.comp.compFormTabTop.model.TabItem;
import com.didi.es.psngr.R;

public class AirportTabView extends RelativeLayout implements AirportTabContract.View {
    private RadioGroup radioGroup;
    private RadioButton pickupTab;
    private RadioButton sendToTab;
    private View tabIndicator;
    private AirportTabContract.Presenter presenter;
    /**
     * Left margins in pixels for the indicator under each tab. Both stay 0 until the view has been
     * laid out with a width, and a value of 0 or less means they are not yet computed.
     */
    private int pickupMargin;
    private int sendToMargin;

    public AirportTabView(ComponentContext context) {
        this(context.context);
    }

    public AirportTabView(Context context) {
        super(context);
        initView(context);
    }

    public AirportTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AirportTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AirportTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_airport_form_tab, this);
        // Starting as GONE means the initial check below sends nothing to the presenter.
        this.setVisibility(View.GONE);
        radioGroup = (RadioGroup) this.findViewById(R.id.tabRadioGroup);
        pickupTab = (RadioButton) this.findViewById(R.id.pickupTab);
        sendToTab = (RadioButton) this.findViewById(R.id.sendToTab);
        tabIndicator = this.findViewById(R.id.tabIndicator);
        tabIndicator.setVisibility(View.INVISIBLE);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                LogUtils.e("onCheckedChanged checkedId=" + checkedId);
                switch (checkedId) {
                    case R.id.pickupTab:
                        moveIndicatorToPickup();
                        dispatchTabSelected(TabItem.TAB_SUB_AIRPORT_PICKUP);
                        break;
                    case R.id.sendToTab:
                        moveIndicatorToSendTo();
                        dispatchTabSelected(TabItem.TAB_SUB_AIRPORT_SENDTO);
                        break;
                }
            }
        });
        // This fires the listener at once. The posted indicator move finds margin 0 and does
        // nothing, and the dispatch is skipped because the view is still GONE, so no presenter is
        // needed yet.
        pickupTab.setChecked(true);
        this.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // getWidth is 0 before the first layout, so the margins are computed here and not
                // in initView. Once both are positive, each layout puts the indicator back under
                // whichever tab is checked.
                updateMargins();
                if (pickupMargin > 0 && sendToMargin > 0) {
                    if (pickupTab.isChecked()) {
                        moveIndicatorToPickup();
                    } else if (sendToTab.isChecked()) {
                        moveIndicatorToSendTo();
                    }
                }
            }
        });
    }

    // Centers the 40dp indicator under the first and second half of the view
    private void updateMargins() {
        // The margins are computed once: after a positive pickup margin is stored, later width
        // changes keep the old values. Example: width 1080px at density 3 gives m=120, pickup
        // 270-60=210 and send-to 810-60=750.
        if (pickupMargin <= 0) {
            int m = dpToPx(40);
            int w = getWidth();
            pickupMargin = w / 4 - m / 2;
            sendToMargin = (int) (w * 0.75 - m / 2);
        }
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        this.getResources().getDisplayMetrics());
    }

    private void moveIndicatorToPickup() {
        updateIndicatorMargin(pickupMargin);
    }

    private void moveIndicatorToSendTo() {
        updateIndicatorMargin(sendToMargin);
    }

    private void updateIndicatorMargin(final int margin) {
        // The change is posted so it runs on the UI thread after the current check or layout pass.
        // A margin of 0, as before the first layout, leaves the indicator untouched.
        post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("updateLeftMarginOfIndicator, " + margin);
                if (margin > 0) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
                    // Returning on an unchanged margin breaks the cycle in which setLayoutParams
                    // causes a layout whose listener calls back here with the same value.
                    if (lp.leftMargin == margin) {
                        return;
                    }
                    lp.leftMargin = margin;
                    tabIndicator.setLayoutParams(lp);
                    tabIndicator.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void setPresenter(AirportTabContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void dispatchTabSelected(final TabItem item) {
        // Only a visible tab bar reports selections. The post defers the presenter call until the
        // check change has finished, and the presenter must be set by then.
        if (getVisibility() == View.VISIBLE) {
            post(new Runnable() {
                @Override
                public void run() {
                    presenter.onTabSelected(item);
                }
            });
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
