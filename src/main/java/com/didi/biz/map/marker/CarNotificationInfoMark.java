/*
 * Shows a wait timer that counts up once per second inside a map marker. Construction inflates the
 * layout, binds the text view and starts a java.util.Timer. Each tick runs on the timer thread: it
 * increments waitTime under the object lock and posts the new value to the Handler, which writes
 * the formatted time into the view. setTvmapmarkertimer resets the count, updateWaitTime restarts
 * a stopped timer, and stopTimer cancels the timer and drops ticks that are already queued.
 */
package com.didi.biz.map.marker;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.psngr.R;
import com.didi.es.util.ClickUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CarNotificationInfoMark extends RelativeLayout {
	/**
	 * Bound to the Looper of the thread that builds the view, so timer ticks reach the TextView on
	 * that thread; arg1 carries the seconds count.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			waitTimeView.setText(ClickUtils.formatTime(msg.arg1));
			return false;
		}
	});
	/**
	 * 到上车点等待时长
	 */
	private TextView waitTimeView;
	private Timer timer;
	private TimerTask timerTask;
	private int waitTime;
	/**
	 * Volatile because startTimer and stopTimer may be called from a thread other than the one
	 * that reads it in updateWaitTime.
	 */
	private volatile boolean running = false;

	public CarNotificationInfoMark(Context context) {
		super(context);
		initView();
	}

	public CarNotificationInfoMark(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CarNotificationInfoMark(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {

		LayoutInflater.from(getContext()).inflate(R.layout.map_marker_carnums, this, true);
		findViews();
		startTimer();
	}

	/**
	 * 开启计时器，开始计时
	 */
	public void startTimer() {
		timerTask = new TimerTask() {
			@Override
			public void run() {
				Message message = handler.obtainMessage();
				message.what = 1;
				// Shares the lock with setTvmapmarkertimer so a reset and a tick don't interleave;
				// after a reset to 30, the next tick posts 31.
				synchronized (CarNotificationInfoMark.this) {
					message.arg1 = ++waitTime;
				}
				handler.sendMessage(message);
			}
		};
		timer = new Timer();
		// First tick comes after one second, then one tick every second.
		timer.schedule(timerTask, 1000, 1000);
		running = true;
	}

	/**
	 * 取消计时器的计时
	 */
	public void stopTimer() {
		timer.cancel();
		timerTask.cancel();
		// Drops ticks that were posted but not yet handled, so the view stops changing as soon as
		// this returns.
		handler.removeCallbacksAndMessages(null);
		running = false;
	}

	/**
	 * Starts the timer only if it is stopped, then sets the count to wait; with wait 120 the view
	 * shows 120 formatted, and the next tick shows 121.
	 */
	public void updateWaitTime(int totalsec, int wait) {
		if (!running)
			startTimer();
		setTvmapmarkertimer(wait);
	}

	/**
	 * 设置计时
	 *
	 * @param time
	 */
	public void setTvmapmarkertimer(int time) {
		synchronized (this) {
			waitTime = time;
		}
		waitTimeView.setText(ClickUtils.formatTime(time));
	}

	private void findViews() {
		waitTimeView = (TextView) findViewById(R.id.tvWaitTime);
	}
}
