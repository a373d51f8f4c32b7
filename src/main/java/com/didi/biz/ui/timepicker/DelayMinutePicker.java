/*
 * A wheel picker for a delay value. The two outer wheels each hold a single fixed label, and only
 * the middle wheel, stored in hourWheel, carries the number. onViewCreated builds the adapters,
 * attaches them, hooks the scroll listener and moves the middle wheel to its first item. Scrolling
 * the middle wheel is debounced through a Handler, so the change listener gets the settled value
 * rather than every scroll step.
 */
package com.didi.biz.ui.timepicker;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.didi.biz.ui.timepicker.scroll.WheelScrollListener;
import com.didi.biz.ui.timepicker.wheel.WheelView;
import com.didi.biz.ui.timepicker.wheel.adapter.ArrayWheelAdapter;
import com.didi.biz.ui.timepicker.wheel.adapter.NumericWheelAdapter;
import com.didi.biz.ui.timepicker.wheel.adapter.WheelAdapter;
import com.didi.biz.ui.view.BaseLayout;
import com.didi.es.psngr.R;
import com.didi.es.util.Logger;
import com.didi.es.util.ResourceUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DelayMinutePicker extends BaseLayout {
    /**
     * The only message type messageHandler handles, and the key used to cancel a pending
     * notification.
     */
    private static final int MESSAGE_NOTIFY_TIME_CHANGE = 0;

    @ViewInject(R.id.wheel_view_date)private WheelView dateWheel;
    @ViewInject(R.id.wheel_view_hour)private WheelView hourWheel;
    @ViewInject(R.id.wheel_view_minute)private  WheelView minuteWheel;


    private WheelAdapter dateAdapter;
    private NumericWheelAdapter hourAdapter;
    private WheelAdapter minuteAdapter;
    private OnMinuteChangeListener pickerListener;


    public DelayMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.delay_minite_picker_layout;
    }

    @Override
    protected void onViewCreated() {
        // Order matters here. Adapters must exist before bindAdapters hands them to the wheels,
        // and the wheels need adapters before initView scrolls.
        initData();
        bindAdapters();
        bindScrollListener();
        initView();
    }

    private void initData(){
        String[] dateItems = { ResourceUtils.getString(R.string.after_arrive)};
        String[] minuteItems = { ResourceUtils.getString(R.string.minute_text)};

        dateAdapter = new ArrayWheelAdapter(dateItems);
        // Source of the middle wheel's values, which getSelectedMinute and the listener report.
        hourAdapter = new NumericWheelAdapter(10,100,10,"");
        minuteAdapter = new ArrayWheelAdapter(minuteItems);
    }

    private void bindAdapters(){
        dateWheel.setAdapter(dateAdapter);
        hourWheel.setAdapter(hourAdapter);
        minuteWheel.setAdapter(minuteAdapter);
    }

    private void bindScrollListener(){
        WheelScrollListener mScrollListener = createScrollListener();

        // Only the middle wheel gets a listener, since the label wheels hold one item each and
        // never change the value.
        hourWheel.setScrollListener(mScrollListener);
    }
    private WheelScrollListener createScrollListener(){

        return new WheelScrollListener() {
            @Override
            public void onScroll(View wheel) {
                Logger.log("current minute="+getSelectedMinute());

                // Each scroll cancels the pending notice and reschedules it 200 ms later. Scroll
                // events at 0, 100 and 150 ms therefore yield a single callback near 350 ms.
                messageHandler.removeMessages(MESSAGE_NOTIFY_TIME_CHANGE);
                messageHandler.sendEmptyMessageDelayed(MESSAGE_NOTIFY_TIME_CHANGE, 200);
            }
        };
    }

    public void initView() {
        hourWheel.scrollToItem(0);

    }

    /**
     * Created without an explicit Looper, so it is bound to the looper of the thread that builds
     * the picker, and handleMessage runs there.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_NOTIFY_TIME_CHANGE:
                    if (null != pickerListener) {
                        // Reads the wheel at delivery time, not at the scroll that queued the
                        // message, so the newest value is reported.
                        pickerListener.onValueChanged(hourWheel.getCurrentValue());
                    }
                    break;
            }
        }
    };

    public int getSelectedMinute(){

        return hourWheel.getCurrentValue();
    }

    public void setValue(int number){
        // Sets the number on the middle wheel, the same wheel getSelectedMinute reads.
        hourWheel.setCurrentValue(number);
    }


    public void setTimePickerListener(OnMinuteChangeListener listener){
        // May be null, in which case the handler drops notifications.
        pickerListener = listener;
    }
    public interface OnMinuteChangeListener {


        public void onValueChanged(int minute);
    }


}
