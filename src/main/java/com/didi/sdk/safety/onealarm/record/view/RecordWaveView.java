/*
 * Draws an animated recording waveform: a horizontal center line, a row of vertical bars taken
 * from a fixed table of heights that first grows and then scrolls, and a vertical cursor that
 * advances one bar pitch per frame. start runs a Timer that calls postInvalidate every 70 ms, and
 * each draw both paints and advances the animation, so any extra redraw also moves it forward. The
 * three drawers are built lazily on the first draw from the measured size, and reset rewinds the
 * wave and cursor without touching the timer.
 */
package com.didi.sdk.safety.onealarm.record.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音波形图
 */
public class RecordWaveView extends View {
	
	/**
	 * Lets initDrawer build the drawers only once, so they keep the size measured at the first
	 * draw.
	 */
	private boolean mInitDraw = false;
	
	/**
	 * Left null until the first draw, which is why reset checks them before use.
	 */
	private IndexDrawer mIndexDrawer;
	private WaveDrawer mWaveDrawer;
	private LineDrawer mLineDrawer;
	
	public static final String COLOR_WAVE = "#F0A1A3";
	public static final String COLOR_INDEX = "#F0A1A3";
	public static final String COLOR_LINE = "#F0A1A3";
	
	/**
	 * 单个波宽
	 */
	public static final float WAVE_LINE_WIDTH = 2.5f;
	/**
	 * 波的间隔
	 */
	public static final float WAVE_SPACE = 2.5f;
	/**
	 * 游标的线宽
	 */
	public static final float INDEX_LINE_WIDTH = 1.8f;
	/**
	 * 游标的内边距
	 */
	public static final float INDEX_PADDING = 3f;
	/**
	 * 游标顶部圆点的大小
	 */
	public static final float INDEX_POINT_RADIUS = 1.8f;
	
	/**
	 * 中心线宽
	 */
	public static final float LINE_WIDTH = 1f;
	
	/**
	 * A cancelled Timer cannot schedule again, so start creates a new one each time.
	 */
	private Timer mTimer;

	public RecordWaveView(Context context) {
		this(context, null);
	}

	public RecordWaveView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RecordWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancelling here stops the timer thread from posting redraws once the view has left its
		// window.
		stop();
	}


	public void start() {
		mTimer = new Timer();
		// First tick after 60 ms, then every 70 ms; postInvalidate is used because the TimerTask
		// runs on the timer's own thread, not the UI thread.
		mTimer.scheduleAtFixedRate(new TimerTask() {
			
			@Override
			public void run() {
				postInvalidate();
			}
		}, 60, 70);
	}
	
	public void stop() {
		if (mTimer != null) {
			mTimer.cancel();
		}
	}
	
	public void reset() {
		// Before the first draw no drawers exist, so reset only requests a redraw.
		if (mWaveDrawer != null) {
			mWaveDrawer.reset();
		}
		if (mIndexDrawer != null) {
			mIndexDrawer.reset();
		}
		postInvalidate();
	}

	private void initDrawer() {
		if (mInitDraw) {
			return;
		}
		mInitDraw = true;
		// For example, a 400x100 px view gives every drawer width 400 and height 100.
		final int measuredHeight = getMeasuredHeight();
		final int measuredWidth = getMeasuredWidth();
		mWaveDrawer = new WaveDrawer(measuredHeight, measuredWidth);
		mIndexDrawer = new IndexDrawer(measuredHeight, measuredWidth);
		mLineDrawer = new LineDrawer(measuredHeight, measuredWidth);
		
		// The cursor moves by one bar plus one gap per frame, the same pitch the wave uses to
		// place bars, so the two keep pace.
		mIndexDrawer.mStepSize = mWaveDrawer.mSpace + mWaveDrawer.mLineWidth;
	}

	@Override
	public void draw(Canvas canvas) {
		// The background is painted first, then the center line, the bars and the cursor last, so
		// the cursor sits on top.
		super.draw(canvas);
		
		initDrawer();
		
		mLineDrawer.onDraw(canvas);
		mWaveDrawer.onDraw(canvas);
		mIndexDrawer.onDraw(canvas);
	}
	
	
	private abstract class Drawer {
		abstract void onDraw(Canvas canvas);
		abstract void reset();
	}
	
	private class LineDrawer extends Drawer {
		Paint mPaint;
		int mHeight;
		int mWidth;
		int mLineWidth;
		
		LineDrawer(int height, int width) {
			mPaint = new Paint();
			mLineWidth = dp2px(LINE_WIDTH);
			
			mHeight = height;
			mWidth = width;
			
			mPaint.setColor(Color.parseColor(COLOR_LINE));
			mPaint.setStrokeWidth(mLineWidth);
		}
		
		@Override
		void onDraw(Canvas canvas) {
			
			// Integer division keeps the line on a whole pixel; a 101 px tall view gives y = 50.
			float y = mHeight / 2;
			canvas.drawLine(0, y, mWidth, y, mPaint);
		}

		@Override
		void reset() {
			
		}
		
	}
	
	private class IndexDrawer extends Drawer {
		Paint mPaint;
		int mPadding;
		int mPointRadius;
		int mLineWidth;
		int mHeight;
		int mWidth;
		int mOffset;
		int mStepSize;
		
		IndexDrawer(int height, int width) {
			mPaint = new Paint();
			mPadding = dp2px(INDEX_PADDING);
			mPointRadius = dp2px(INDEX_POINT_RADIUS);
			mLineWidth = dp2px(INDEX_LINE_WIDTH);
			
			mHeight = height;
			mWidth = width;
			
			mPaint.setColor(Color.parseColor(COLOR_INDEX));
			mPaint.setStrokeWidth(mLineWidth);
		}

		@Override
		void reset() {
			mOffset = 0;
		}
		
		@Override
		void onDraw(Canvas canvas) {
			// The cursor spans mPadding to mHeight - mPadding and advances only while the next
			// step still fits, so it halts at the last position at or before mWidth; with width
			// 400 and step 10 it stops at 400.
			canvas.drawLine(mOffset, mPadding, mOffset, mHeight-mPadding, mPaint);
			if (mOffset + mStepSize <= mWidth) {
				mOffset += mStepSize;
			}
		}
		
	}
	
	private class WaveDrawer extends Drawer {
		Paint mPaint; 
		int mSpace;
		int mLineWidth;
		
		int mWidth;
		int mHeight;
		
		/**
		 * Once scrolling starts, mSampleIndex is the table position of the leftmost bar;
		 * mSampleCount is how many bars are shown.
		 */
		int mSampleIndex;
		int mSampleCount;
		final int mMaxSampleCount;
		
		/**
		 * Bar heights as fractions of the view height: each bar is the entry times mHeight long
		 * and centered on the middle.
		 */
		float[] mSamples = new float[] {
				0.05f, 
				0.05f, 
				0.05f, 
				0.05f, 
				0.05f, 
				0.05f, 
				0.05f, 
				0.08f, 
				0.15f, 
				0.23f, 
				0.34f, 
				0.31f, 
				0.23f, 
				0.15f, 
				0.05f, 
				0.05f, 
				0.08f, 
				0.12f, 
				0.08f, 
				0.05f, 
				0.05f, 
				0.08f, 
				0.15f, 
				0.23f, 
				0.43f, 
				0.31f, 
				0.23f, 
				0.15f, 
				0.23f, 
				0.31f, 
				0.65f, 
				0.57f, 
				0.77f, 
				0.65f, 
				0.54f, 
				0.42f, 
				0.31f, 
				0.92f, 
				0.77f, 
				0.46f, 
				0.85f, 
				0.65f, 
				0.54f, 
				0.42f, 
				0.31f, 
				0.92f, 
				0.77f, 
				0.46f, 
				0.85f, 
				0.62f, 
				0.46f, 
				0.31f, 
				0.15f, 
				0.08f, 
				0.05f, 
				0.08f, 
				0.15f, 
				0.31f, 
				0.46f, 
				0.31f, 
				0.65f, 
				0.57f, 
				0.77f, 
				0.65f, 
				0.54f, 
				0.42f, 
				0.43f, 
				0.31f, 
				0.23f, 
				0.15f, 
				0.23f, 
				0.31f, 
				0.15f, 
				0.08f, 
				0.05f, 
				0.05f, 
				0.15f, 
				0.23f, 
				0.31f, 
				0.65f, 
				0.57f, 
				0.77f, 
				0.65f, 
				0.54f, 
				0.42f, 
				0.31f, 
				0.28f, 
				0.23f, 
				0.15f, 
				0.08f, 
				0.05f, 
				0.05f, 
				0.05f, 
				0.43f, 
				0.31f, 
				0.23f, 
				0.08f, 
				0.05f, 
				0.05f, 
				0.08f, 
				0.15f, 
				0.23f, 
				0.23f, 
				0.15f, 
				0.05f, 
				0.05f, 
				0.08f, 
				0.12f, 
				0.15f, 
				0.23f, 
				0.31f, 
				0.65f, 
				0.57f, 
				0.77f, 
				0.65f, 
				0.54f, 
				0.42f, 
				0.31f, 
				0.92f, 
				0.77f, 
				0.31f, 
				0.92f, 
				0.77f, 
				0.46f, 
				0.85f, 
				0.65f, 
				0.54f, 
				0.42f, 
				0.65f, 
				0.54f, 
				0.42f, 
				0.31f, 
		};
		
		WaveDrawer(int height, int width) {
			mPaint = new Paint();
			mSpace = dp2px(WAVE_SPACE);
			mLineWidth = dp2px(WAVE_LINE_WIDTH);
			
			mSampleIndex = 0;
			mSampleCount = 0;
			
			mHeight = height;
			mWidth = width;
			
			mPaint.setColor(Color.parseColor(COLOR_WAVE));
			mPaint.setStrokeWidth(mLineWidth);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			
			// Fits as many bars as the width holds, but no more than the table has; at density 2,
			// mSpace and mLineWidth are 5 px each, so a 400 px view fits 400 / 10 = 40 bars.
			mMaxSampleCount = Math.min(mSamples.length, mWidth / (mSpace + mLineWidth));
		}

		@Override
		void reset() {
			mSampleIndex = 0;
			mSampleCount = 0;
		}
		
		@Override
		void onDraw(Canvas canvas) {
			/** 分析绘制
			 * 左侧: 
			 * x --> i * (mSpace + mLineWidth) 
			 * y --> (mHeight - y) / 2.0f, (mHeight + y) / 2.0f
			 */
			
			if (mSampleCount < mMaxSampleCount) {
				// Growth phase: each frame draws the first mSampleCount entries and then adds one,
				// so the first frame draws nothing and the row lengthens by one bar per frame
				// until it reaches mMaxSampleCount.
				for (int i=0; i<mSampleCount; i++) {
					float length = mSamples[i] * mHeight;
					float x = i * (mSpace + mLineWidth);
					// Entry 0.5 with height 100 gives length 50, startY 25 and endY 75, centered
					// on the middle line.
					float startY = (mHeight - length) / 2.0f;
					float endY = mHeight - startY;
					canvas.drawLine(x, startY, x, endY, mPaint);
				}
				
				mSampleCount += 1;
				// Scrolling then starts reading the table at position mMaxSampleCount.
				mSampleIndex = mSampleCount;
				return;
			}
			
			// Scrolling phase: mSampleCount stays at mMaxSampleCount and the entries from
			// mSampleIndex onward are drawn left to right, wrapping past the table end.
			for (int i=0; i<mSampleCount; i++) {
				int index;
				// One subtraction is enough, since mSampleIndex is at most the table length n and
				// i is below n; with mSampleIndex n-2 and i 3 it reads entry 1.
				if (mSampleIndex + i <= (mSamples.length - 1)) {
					index = mSampleIndex + i;
				} else {
					index = mSampleIndex + i - mSamples.length;
				}
				float length = mSamples[index] * mHeight;
				float x = i * (mSpace + mLineWidth);
				float startY = (mHeight - length) / 2.0f;
				float endY = mHeight - startY;
				canvas.drawLine(x, startY, x, endY, mPaint);
			}
			
			// Moving the start by one each frame scrolls the bars left; the start wraps to 0 after
			// the last entry.
			mSampleIndex += 1;
			if (mSampleIndex > mSamples.length - 1) {
				mSampleIndex = 0;
			}
		}
	}
	
	
	/**
	 * Uses the system display metrics and truncates to int: 2.5 dp at density 3 gives 7.5, stored
	 * as 7 px.
	 */
	private static int dp2px(float dpValue) {
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().getDisplayMetrics());
	}
	
}
