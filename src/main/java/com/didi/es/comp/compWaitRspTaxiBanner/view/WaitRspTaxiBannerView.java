/*
 * Shows the taxi waiting banner as an XPanel item with title, subtitle, tip and a timer text. The
 * presenter switches visibility through setVisible, which forwards to the panel delegate once per
 * change. bindModel fills the texts and, for a first card with a positive time, starts a timer on
 * a Handler. The Handler ticks every 110 ms and shows the time left as mm:ss until the full
 * duration has passed. release drops any pending tick.
 */
package com.didi.es.comp.compWaitRspTaxiBanner.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compWaitRspTaxiBanner.WaitRspTaxiBannerContract;
import com.didi.es.comp.compWaitRspTaxiBanner.model.TaxiPredictTimeCardModel;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.psngr.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WaitRspTaxiBannerView extends RelativeLayout implements WaitRspTaxiBannerContract.View2, XPanelItem {

    private static final int DEFAULT_SIZE = 32;
    private static final String PLACEHOLDER_OPEN = "{";
    private static final String PLACEHOLDER_CLOSE = "}";
    private static final int TICK_MSG = 1;
    private static final int TICK_MILLIS = 110;

    private TextView titleText;
    private TextView subtitleText;
    private TextView valueText;
    private TextView bottomLabel;

    TaxiPredictTimeCardModel model;
    private WaitRspTaxiBannerContract.Presenter presenter;

    /**
     * Tracks whether the panel was last told to show this item, so repeated calls do not show or
     * hide twice.
     */
    private boolean showing;
    private XPanelListener xPanelDelegate;

    private long totalMillis;
    private long startTime;
    private long remainingMillis;

    private final Context context;

    private TickHandler handler;

    public WaitRspTaxiBannerView(ComponentContext context) {
        super(context.context);
        initViews(context.context);
        this.context = context.context;
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.taxi_wait_rsp_banner_layout, this);
        titleText = (TextView) findViewById(R.id.tv_wait_title_main);
        subtitleText = (TextView) findViewById(R.id.tv_wait_title_sub);
        valueText = (TextView) findViewById(R.id.tv_wait_value);
        bottomLabel = (TextView) findViewById(R.id.tv_wait_label_bottom);
    }

    @Override
    public void updateModel(TaxiPredictTimeCardModel data) {

    }

    @Override
    public void bindModel(TaxiPredictTimeCardModel data) {
        this.model = data;
        // Empty fields leave whatever text the view already had.
        if (!TextUtils.isEmpty(data.title)) {
            titleText.setText(data.title);
        }
        if (!TextUtils.isEmpty(data.text)) {
            subtitleText.setText(data.text);
        }
        if (!TextUtils.isEmpty(data.tip)) {
            bottomLabel.setText(data.tip);
        }
        startCountdownIfNeeded(model);
    }

    @Override
    public void setVisible(boolean visible) {
        // Without a delegate the call is ignored and showing is not changed.
        XPanelListener panel = xPanelDelegate;
        if (panel != null) {
            if (visible) {
                if (!showing) {
                    panel.show(this);
                    showing = true;
                }
            } else {
                if (showing) {
                    showing = false;
                    panel.hide(this);
                }
            }
        }
    }

    @Override
    public void setPresenter(WaitRspTaxiBannerContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean hasVisibleItems() {
        return false;
    }

    @Override
    public void setXPanelDelegate(XPanelListener delegate) {
        xPanelDelegate = delegate;
    }

    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private class TickHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TICK_MSG) {
                tick(TICK_MILLIS);
            }
        }
    }

    private void startCountdownIfNeeded(TaxiPredictTimeCardModel data) {
        if (data == null) {
            return;
        }
        // Only a first card with time above zero starts the timer, which also keeps totalMillis
        // above zero for the division in tick.
        if (model.time > 0 && model.isFirst) {
            startCountdown(data.time);
        }
    }

    private void startCountdown(int time) {
        // Start is set one tick ahead, so the immediate first tick sees negative elapsed time.
        // That clamps to 0 and shows the full duration, for example "01:30" for time 90.
        startTime = SystemClock.elapsedRealtime() + TICK_MILLIS;
        // time * 1000 is computed in int, so values above 2147483 seconds wrap before being
        // widened.
        totalMillis = time * 1000;
        // The no-argument Handler binds to the Looper of the thread calling bindModel.
        handler = new TickHandler();
        tick(TICK_MILLIS);
    }

    private void tick(int tickTime) {
        // clampRemaining actually returns elapsed milliseconds clamped to 0..total.
        long remaining = clampRemaining(startTime, totalMillis);
        remainingMillis = remaining;
        long total = totalMillis;
        String text = formatRemaining(remaining, total);
        valueText.setText(text);
        // stops once the full duration has elapsed
        if ((int) (remaining * 100.0f / total) == 100) {
            handler.removeCallbacksAndMessages(null);
        } else {
            handler.sendEmptyMessageDelayed(TICK_MSG, tickTime);
        }
    }

    private String formatRemaining(long remaining, long total) {
        // Turns elapsed time into time left. With total 90000 and 30000 elapsed, this gives 60000,
        // which is minutes 1 and seconds 0, shown as "01:00".
        long elapsed = total - remaining;
        int minutes = (int) (elapsed / 1000 / 60);
        int seconds = (int) ((elapsed - minutes * 60 * 1000) / 1000);
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        Calendar calendar = Calendar.getInstance();
        // Minute and second are set on the current time and only mm:ss is printed. Under lenient
        // Calendar, 75 minutes rolls into the next hour and shows as 15.
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, seconds);
        return format.format(calendar.getTimeInMillis());
    }

    private long clampRemaining(long startTime, long total) {
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        if (elapsed < 0) {
            return 0;
        } else if (elapsed > total) {
            return total;
        }
        return elapsed;
    }
}
