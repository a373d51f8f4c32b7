/*
 * Renders the adapter's items as a vertically scrolling list and reports the item resting in the
 * center band as the selection. Position lives in scrollY: 0 centers item 0, and item i is
 * centered at -i*itemHeight. Drags change scrollY directly, while fling and snap animations feed
 * it back through onScrollChanged. onMeasure derives the text baseline, scroll limit and center
 * band that onDraw and the index math rely on. Each release ends in a snap to the nearest item,
 * either at once for slow gestures or 250 ms after a fling starts.
 */
package com.didi.biz.ui.timepicker.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.didi.biz.ui.timepicker.scroll.ScrollableView;
import com.didi.biz.ui.timepicker.scroll.ScrollStep;
import com.didi.biz.ui.timepicker.wheel.adapter.WheelAdapter;
import com.didi.es.util.Logger;
import com.didi.es.psngr.R;

import java.util.LinkedList;

/**
 * 滚动选择控件(每项item由滚动切换)
 *
 */
public class WheelView extends ScrollableView implements View.OnClickListener {

	private VelocityTracker velocityTracker;

	private int itemHeight;
	private float textSize;
	private Paint textPaint;
	private Paint secondaryPaint;
	private Paint tertiaryPaint;
	private Paint dividerPaint;

	private int gravity;
	private float scrollY;
	private float lastTouchY;
	private float textBaseline;
	/**
	 * Total list height, count * itemHeight; scrollY may not go below its negative. Example: 24
	 * items of height 40 give 960.
	 */
	private float maxScroll;
	/**
	 * clipTop/clipBottom bound a band three items tall around the center, and
	 * dividerTop/dividerBottom bound the center item alone; updateDividers sets all four.
	 */
	private float clipTop;
	private float clipBottom;
	private float dividerTop;
	private float dividerBottom;

	private WheelAdapter adapter;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	/**
	 * Styleable indexes 0 to 6 are read by position, so they must follow the declared attribute
	 * order. Unset colors fall back to white, and unset textSize, itemHeight and gravity fall back
	 * to -1, which getTextX treats as left alignment.
	 */
	private void initAttributes(AttributeSet a) {
		TypedArray typedArray = getContext().obtainStyledAttributes(a, R.styleable.wheel);

		int primary = typedArray.getColor(1, Color.WHITE);
		int secondary = typedArray.getColor(2, Color.WHITE);
		int tertiary = typedArray.getColor(3, Color.WHITE);
		int dividerColor = typedArray.getColor(4, Color.WHITE);

		textSize = typedArray.getDimension(5, -1);
		itemHeight = typedArray.getDimensionPixelSize(0, -1);

		gravity = typedArray.getInt(6, -1);

		typedArray.recycle();

		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setColor(primary);

		// The copies keep the primary size and anti-aliasing, so the three passes differ only in
		// color.
		secondaryPaint = new TextPaint(textPaint);
		tertiaryPaint = new TextPaint(textPaint);
		secondaryPaint.setColor(secondary);
		tertiaryPaint.setColor(tertiary);

		dividerPaint = new Paint();
		dividerPaint.setColor(dividerColor);
	}

	@Override
	protected void init() {
		super.init();
		setInterpolator(new DecelerateInterpolator());
		setOnClickListener(this);

		velocityTracker = VelocityTracker.obtain();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		refresh();
		this.adapter.setWheelView(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (adapter != null && adapter.getCount() > 0) {
			drawDividers(canvas);

			// Three passes over the whole list: primary everywhere, then secondary clipped to the
			// three-item band, then tertiary clipped to the center item, so each later pass
			// overpaints inside its clip. save/restore undoes the per-item translations and the
			// clip; without it the next pass would start shifted.
			canvas.save();
			drawItems(canvas, textPaint);
			canvas.restore();

			canvas.save();
			canvas.clipRect(new Rect(0, (int) clipTop, getMeasuredWidth(), (int) clipBottom));
			drawItems(canvas, secondaryPaint);
			canvas.restore();

			canvas.save();
			canvas.clipRect(new Rect(0, (int) dividerTop, getMeasuredWidth(), (int) dividerBottom));
			drawItems(canvas, tertiaryPaint);
			canvas.restore();
		}
	}

	private void drawDividers(Canvas canvas) {
		canvas.drawLine(0, dividerTop, getMeasuredWidth(), dividerTop, dividerPaint);
		canvas.drawLine(0, dividerBottom, getMeasuredWidth(), dividerBottom, dividerPaint);
	}

	private void drawItems(Canvas canvas, Paint p) {

		float maxWidth = adapter.getMaxTextWidth(p);
		int count = adapter.getCount();
		int width = getMeasuredWidth();

		// Item i lands at textBaseline + scrollY + i*itemHeight, because the canvas moves down one
		// itemHeight after each draw.
		for (int i = 0; i < count; i++) {
			String itemText = adapter.getItemText(i);
			float x = getTextX(maxWidth, width, p.measureText(itemText));
			canvas.drawText(itemText, x, textBaseline + scrollY, p);
			canvas.translate(0, itemHeight);
		}
	}

	/**
	 * A gravity outside -1, 0 and 1 takes the last branch. Example: width 300, widest item 100,
	 * text 60 and no padding give 150 - 50 + 100 - 60 = 140, so the text ends at 200, the column's
	 * right edge.
	 */
	private float getTextX(float maxWidth, int containerWidth, float textWidth) {
		float x;
		if (gravity == 0) {
			// Wheel items are center aligned
			x = containerWidth / 2 - textWidth / 2F + getPaddingLeft() - getPaddingRight();
		} else if (gravity == -1) {
			// Wheel items are left aligned
			x = 0 + getPaddingLeft();
		} else if (gravity == 1) {
			// Wheel items are right aligned
			x = containerWidth - textWidth - getPaddingRight();
		} else {
			// Right aligned within a centered column as wide as the widest item
			x = containerWidth / 2 - maxWidth / 2F + maxWidth - textWidth + getPaddingLeft() - getPaddingRight();
		}
		return x;
	}

	public void updateTextMetrics() {
		if (adapter != null && adapter.getCount() > 0) {
			maxScroll = adapter.getCount() * itemHeight;
			Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
			// At scrollY 0 this puts item 0 near the vertical center: -top brings the glyph top to
			// 0, then half the height minus half the text size moves it down.
			textBaseline = -fontMetrics.top + getMeasuredHeight() / 2 - textSize / 2F;
		}
	}

	private void updateDividers() {
		if (adapter != null && adapter.getCount() > 0) {
			// Example: height 200 and itemHeight 40 give dividers at 80 and 120 and a clip band
			// from 40 to 160.
			dividerTop = getMeasuredHeight() / 2 - itemHeight / 2;
			dividerBottom = getMeasuredHeight() / 2 + itemHeight / 2;
			clipTop = dividerTop - itemHeight;
			clipBottom = dividerBottom + itemHeight;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Runs on every measure pass; with no adapter or an empty one the derived fields keep
		// their earlier values.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		updateTextMetrics();
		updateDividers();
	}

	@Override
	public void onClick(View v) {
		snapToCurrentItem();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// super runs first so View's click handling still sees the tap that leads to onClick; true
		// is always returned to keep the whole gesture.
		super.onTouchEvent(event);

		int action = event.getAction();
		float y;
		velocityTracker.addMovement(event);
		switch (action) {
			case MotionEvent.ACTION_MOVE:
				y = event.getY();
				// The delta is taken from the previous event, since lastTouchY is recorded after
				// every action.
				float deltaY = (int) (y - lastTouchY);
				scrollY += deltaY;
				// 滑动切换时，限制
				clampScroll();
				refresh();
				break;
			case MotionEvent.ACTION_DOWN:
				stopScroll();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				fling();
				break;
			default:
				break;
		}
		lastTouchY = event.getY();
		return true;
	}

	private int getCurrentY() {
		return (int) -scrollY;
	}

	private void fling() {
		velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.getMaximumFlingVelocity());
		float velocity = velocityTracker.getYVelocity();

		int currentY = getCurrentY();
		// The distance the velocity would cover in 250 ms, the fling duration: 2000 px/s gives
		// 500.
		int maxDistance = (int) (velocity / 1000F * 250);
		int sign = (velocity > 0 ? -1 : 1);
		// Positive velocity, a downward finger, moves toward item 0, with room |scrollY|;
		// otherwise the room is maxScroll - |scrollY|. Example: velocity 2000 and scrollY -300
		// give targetDistance -300.
		int limit = (int) (velocity > 0 ? Math.abs(scrollY) : maxScroll - Math.abs(scrollY));
		int targetDistance = sign * Math.min(Math.abs(maxDistance), limit);
		int minimumVelocity = ViewConfiguration.getMinimumFlingVelocity();

		// Below the platform's minimum fling speed the wheel snaps at once; otherwise a delayed
		// snap lands it on an item once the fling time has passed.
		if (Math.abs(velocity) < minimumVelocity) {
			snapToCurrentItem();
		} else {
			startFlingScroll(0, currentY, 0, targetDistance, 250);
			postSnap(250);
		}
	}

	private void postSnap(int delay) {
		postDelayed(new Runnable() {

			@Override
			public void run() {
				snapToCurrentItem();
			}
		}, delay);
	}

	private void snapToCurrentItem() {
		// Hands the current offset and the nearest item's exact offset to the base class's snap
		// animation.
		int distance = (int) itemOffset(getCurrentItemIndex());
		int currentY = getCurrentY();
		startSnapScroll(0, currentY, 0, distance, 250);
	}

	@Override
	public void onScrollChanged(int x, int y) {
		scrollY = y;
		clampScroll();
	}

	private void clampScroll() {
		// Allows half an item of overscroll above item 0. Example: itemHeight 40 and maxScroll 960
		// keep scrollY between -960 and 20.
		if (scrollY > itemHeight / 2) {
			scrollY = itemHeight / 2; // scroll past the top
		} else if (scrollY < -maxScroll) {
			scrollY = -maxScroll; // scroll past the bottom
		}
	}

	/**
	 * Rounds to the nearest item, and exactly half rounds down. With itemHeight 40: -95 gives 2;
	 * -105 gives 2 with remainder 25, so 3; -960 with 24 items gives 24, clamped to 23.
	 */
	public int getCurrentItemIndex() {
		int position = 0;
		if (scrollY > 0) {
			// scroll past the top
			position = 0;
		} else {
			// 求位置精度，并根据显示状况选择显示index

			position = (int) (Math.abs(scrollY) / itemHeight);

			Logger.debug("position======1 position=" + position + ",scrollY=" + scrollY + ",itemHeight=" + itemHeight
					+ ",textSize=" + textSize);
			// 对于超过50%的偏移也递增位置
			if ((int) (Math.abs(scrollY) % itemHeight) > itemHeight / 2) {
				position = position + 1;
			}
			// 不能超过最大位置
			if (position > adapter.getCount() - 1) {
				position = adapter.getCount() - 1;
			}

			Logger.debug("position======2 position=" + position + ",scrollY=" + scrollY + ",adapter.getCount()="
					+ adapter.getCount() + ",textSize=" + textSize);

		}

		return position;
	}

	/*
	 * return item string
	 */
	public String getCurrentItemString() {
		return adapter.getItemText(getCurrentItemIndex());
	}

	public int getCurrentValue() {
		return adapter.getItemValue(getCurrentItemIndex());
	}

	private float itemOffset(int index) {
		return itemHeight * index;
	}

	public void scrollToItem(int position) {
		// Sets the offset directly, without animation or clamping.
		scrollY = -itemOffset(position);
		refresh();
	}

	public void setCurrentValue(int currentValue) {
		scrollToItem(adapter.getIndexOfValue(currentValue));
	}

	public void setStartValue(int startValue) {
		adapter.setStartValue(startValue);
		adapter.notifyDataChanged();
	}

}
