/*
 * A vertical picker view that draws a list of strings as stacked rows and keeps the selected row
 * in a highlighted band at the vertical middle. Rows are built lazily in onDraw from the data, the
 * tag list and the current index. Each row gets a top y that places the selected row at
 * mCenterItemY, which onMeasure computes, so no rows exist until the view has been measured. A
 * drag goes through the GestureDetector into handleScroll, which shifts every row and updates the
 * index while the finger moves. On release, snapToDestination finds the offset to the nearest slot
 * and a FlingRunnable animates it, then reports the index to the listener; dispatchDraw paints
 * shading, divider lines and margin strips over the rows.
 */
package com.didi.sdk.view.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Scroller;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class Wheel extends View implements GestureDetector.OnGestureListener {
    private static final String TAG = "WheelTest0001";

    private List<String> mData; // 数据源
    private List<WheelTagInfo> mTagData; // 文本的tag数据源
    private List<WheelItem> mItemList; // 文本信息源

    private int mCurrentSelectedIndex; // 被选中的项下标
    private GestureDetector mDetector; // 手势检测
    private int mTextSize; //文字大小
    private int mTextColor; //文字颜色

    private int mMargin = 20; // 项间间距
    /**
     * Stays 0 when an itemHeight attribute is given, because only the auto-size branch of the
     * constructor assigns it.
     */
    private int mLineMargin; // 间距线与选中区域间距

    /**
     * Set by onMeasure as (height - itemHeight) / 2; e.g. height 590 and item height 100 give 245,
     * the top every snap aligns the selected row to.
     */
    private float mCenterItemY; // 选中项的top距离y方向的距离
    /**
     * onMeasure multiplies this by the item height, so 5.5 rows of 100 px give 550 px before the
     * margins are added.
     */
    private float mVisibleCount = 5.5f; // 可见项数量
    private int mItemHeight; // 每项的最大高度
    private FlingRunnable mRunnable; // 滑动任务，处理上下滑动
    private Paint mPaint; // 画笔

    /**
     * Either flag makes the next onDraw rebuild every row from scratch.
     */
    private boolean mIsFirt = true; // 是否为第一次
    private boolean mSelectIndexChanged = false; //是否点击选中项下标变化

    private int mTopMargin; //上边距
    private int mBottomMargin; //下边距

    private int mLeftMargin; //左边距
    private int mRightMargin; //右边距

    /**
     * In the auto-size case this is the height of one measured glyph; otherwise it equals
     * mItemHeight. dispatchDraw and the scroll limits use it as the height of the selection band.
     */
    private int mMaxTextHeight; // 文字最大的高度，以文本的高度为此项的高度，不敷则按文本高度显示

    private OnItemChangedListener mOnItemSelectedListener; //选择项变化后回调
    /**
     * Offset from a row's top to its text baseline, derived from the font metrics so the text sits
     * vertically centred in the row.
     */
    private float mTextBaselineY;

    private boolean touched;
    private boolean touching;

    private String mSuffix = "";

    public Wheel(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.wheel);
        mTextColor = array.getColor(R.styleable.wheel_textColor, 0xff000000);
        mTextSize = array.getDimensionPixelOffset(R.styleable.wheel_textSize, 48);
        mItemHeight = array.getDimensionPixelOffset(R.styleable.wheel_itemHeight, 0);

        mVisibleCount = array.getFloat(R.styleable.wheel_visibleCount, mVisibleCount);

        // Both margins fall back to one shared dimension resource; onMeasure adds them to the
        // height and dispatchDraw paints them white.
        mTopMargin = array.getDimensionPixelOffset(R.styleable.wheel_marginTop, getContext().getResources().getDimensionPixelOffset(R.dimen.wheel_margin_top_bottom));
        mBottomMargin = array.getDimensionPixelOffset(R.styleable.wheel_marginBottom, getContext().getResources().getDimensionPixelOffset(R.dimen.wheel_margin_top_bottom));
        mMargin = array.getDimensionPixelOffset(R.styleable.wheel_itemMargin, 20);

        array.recycle();

        setBackgroundColor(getResources().getColor(R.color.white));

        mDetector = new GestureDetector(getContext(), this);
        mPaint = new Paint();

        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);

        // Screen width overrides the textSize attribute: widths above 480 and up to 720 px get 18
        // dp, widths of 480 px or less get 16 dp, and wider screens keep the attribute; e.g. width
        // 720 at density 2 gives 36 px.
        if (getResources().getDisplayMetrics().widthPixels <= 720 && getResources().getDisplayMetrics().widthPixels > 480) {
            mTextSize = (int) (18 * getResources().getDisplayMetrics().density);
        } else if (getResources().getDisplayMetrics().widthPixels <= 480) {
            mTextSize = (int) (16 * getResources().getDisplayMetrics().density);
        }
        mPaint.setTextSize(mTextSize);
        mPaint.setColor(mTextColor);

        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // An itemHeight of 0 means rows are sized from the text: one glyph is measured and the
        // item margin is added above and below, e.g. a 40 px glyph with margin 20 gives 80 px
        // rows.
        if (mItemHeight == 0) {
            Rect bounds = new Rect();
            mPaint.getTextBounds("秦", 0, 1, bounds);

            mMaxTextHeight = bounds.height();

            mItemHeight = mMaxTextHeight + (mMargin << 1);
            mLineMargin = (int) (8.5 * getResources().getDisplayMetrics().density);
        } else {
            mMaxTextHeight = mItemHeight;
        }
        // Half the row (integer division), minus the descent, plus half of descent minus ascent;
        // e.g. row 80, ascent -30, descent 8 give 40 - 8 + 19 = 51.
        mTextBaselineY = mItemHeight / 2 - fontMetrics.descent + (fontMetrics.descent - fontMetrics.ascent) / 2;

        mLeftMargin = 0;
        mRightMargin = 0;

        // Registering a listener, even an empty one, makes the view clickable.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ViewCompat.setAccessibilityDelegate(this, new MyAccessibilityDelegate());
        setFocusable(true);
        // Raises the importance only while it is still automatic, so a value set from the layout
        // is kept.
        if (ViewCompat.getImportantForAccessibility(this) == ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

    }

    public int getTextSize() {
        return mTextSize;
    }

    /**
     * Recomputes the baseline with the current row height and flags a rebuild so that rows pick up
     * the new baseline; the row height itself is not recalculated here.
     */
    public void setTextSize(int textSize) {
        this.mTextSize = textSize;
        mPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        mTextBaselineY = mItemHeight / 2 - fontMetrics.descent + (fontMetrics.descent - fontMetrics.ascent) / 2;
        mIsFirt = true;
        invalidate();
    }

    public void setSuffix(String suffix) {
        this.mSuffix = suffix;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
        mPaint.setColor(textColor);
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemChangedListener listener) {
        this.mOnItemSelectedListener = listener;
    }

    public float getMaxTextHeight() {
        return mMaxTextHeight;
    }

    public int getSelectedIndex() {
        return mCurrentSelectedIndex;
    }

    /**
     * A different index flags a full rebuild, so rows are re-laid around it on the next draw with
     * no animation and no listener call. An index at or past the data size makes that rebuild
     * return early, and the old layout stays.
     */
    public void setSelectedIndex(int index) {
        // 若点击选中项下标有变化
        if (index != mCurrentSelectedIndex) {
            mSelectIndexChanged = true;
        }
        mCurrentSelectedIndex = index;
        invalidate();
    }

    public List<String> getData() {
        return mData;
    }

    /**
     * New data resets the selection to 0 and cancels any pending snap animation so it cannot move
     * rows of the old list; the rows are rebuilt on the next draw.
     */
    public void setData(List<String> data) {
        mIsFirt = true;
        mData = data;
        mCurrentSelectedIndex = 0;
        if (mRunnable != null) {
            removeCallbacks(mRunnable);
        }
        invalidate();
    }

    /**
     * Keeps the current selection; tags are matched to rows by position only when the rows are
     * rebuilt.
     */
    public void setTagData(List<WheelTagInfo> data) {
        mTagData = data;
        mIsFirt = true;
        invalidate();
    }

    /**
     * Returns an empty string instead of failing when there is no data or the index is past the
     * end.
     */
    public String getSelectedValue() {
        if (mData == null || mData.isEmpty() || mCurrentSelectedIndex >= mData.size()) {
            return "";
        }
        return mData.get(mCurrentSelectedIndex);
    }

    /**
     * Needs a measured width and a valid index; otherwise it returns and the previously built
     * rows, or null, remain.
     */
    private void initEachItemToP() {
        if (mData == null || mData.isEmpty() || getMeasuredWidth() == 0 || mCurrentSelectedIndex >= mData.size()) {
            return;
        }
        mItemList = new ArrayList<WheelItem>(mData.size());
        int itemWidth = getMeasuredWidth();
        float textCenterX = itemWidth / 2.0f;
        for (int i = 0; i < mData.size(); i++) {
            int extraWidth = mLeftMargin + mRightMargin;
            WheelItem item = new WheelItem(getContext(), itemWidth, mItemHeight, extraWidth);
            if(!CollectionUtil.isEmpty(mTagData)) {
                WheelTagInfo info = new WheelTagInfo();
                info.index = i;
                // A probe carrying only the index is looked up with indexOf, so a tag applies when
                // the tag list holds an entry equal to that probe.
                int index = mTagData.indexOf(info);
                if (index >= 0 ) {
                    WheelTagInfo wheelItemData = mTagData.get(index);
                    item.setTag(wheelItemData.tag, wheelItemData.startColor, wheelItemData.endColor, wheelItemData.textColor);
                }
            }
            float top = 0;
            // Both branches compute mCenterItemY + (i - selected) * itemHeight; e.g. selected 2,
            // centre 245 and height 100 put rows 0 to 3 at 45, 145, 245 and 345.
            if (i <= mCurrentSelectedIndex - 1) {
                top = mCenterItemY - (mCurrentSelectedIndex - i) * mItemHeight;
            }  else {
                top = mCenterItemY + (i - mCurrentSelectedIndex) * mItemHeight;
            }
            item.setTop(top);
            // The entry equal to the "now" string resource is shown without the suffix; every
            // other entry gets the suffix appended.
            if (mData.get(i).equals(getResources().getString(R.string.now))) {
                item.setTitle(mData.get(i));
            } else {
                item.setTitle(mData.get(i) + mSuffix);
            }
            item.setTextCenterX(textCenterX);
            item.setPaint(mPaint);
            item.setTextBaselineY(mTextBaselineY);
            mItemList.add(item);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 第一次加载时就安置各项初始位置
        if (mIsFirt || mSelectIndexChanged) {
            mIsFirt = false;
            mSelectIndexChanged = false;
            initEachItemToP();
        }
        if (mItemList == null) {
            return;
        }
        for (int i = 0; i < mItemList.size(); i++) {
            WheelItem item = mItemList.get(i);
            mItemList.get(i).draw(canvas);
        }
    }

    /**
     * Runs after onDraw, so these overlays cover the rows.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int centerY = getMeasuredHeight();
        // The band's upper edge, centred in the view; e.g. height 590 and band 40 give 275. The
        // lower shading ends at 2 * top + band, which equals the view height.
        float top = (centerY - getMaxTextHeight()) / 2;

        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.wheelview_shadow));
        canvas.drawRect(0, 0, getMeasuredWidth(), top - mLineMargin, paint);
        canvas.drawRect(0, (top + getMaxTextHeight()) + mLineMargin, getMeasuredWidth(),
                2 * top + getMaxTextHeight(), paint);

        paint.setColor(getResources().getColor(R.color.title_bar_line_bg));
        canvas.drawLine(0, top - mLineMargin, getMeasuredWidth(), top - mLineMargin,
                paint);
        canvas.drawLine(0, (top + getMaxTextHeight()) + mLineMargin, getMeasuredWidth(),
                (top + getMaxTextHeight()) + mLineMargin, paint);

        paint.setColor(getResources().getColor(R.color.white));

        // The white margin strips are painted last, so they hide both shading and rows at the top
        // and bottom.
        canvas.drawRect(0, 0, getMeasuredWidth(), mTopMargin, paint);
        canvas.drawRect(0, getMeasuredHeight() - mBottomMargin, getMeasuredWidth(), getMeasuredHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // The detector sees every event first, so onScroll has already moved the rows before this
        // switch returns for ACTION_MOVE.
        boolean result = mDetector.onTouchEvent(event);
        switch (action) {
            // Returning true for the down event keeps the rest of the gesture coming to this view.
            case MotionEvent.ACTION_DOWN:
                touching = true;
                touched = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // onSingleTapUp and onFling return false, so the detector normally reports the
                // release as unhandled and the rows snap. The snapped index is stored at once,
                // while the animation is still running.
                if (!result)  {
                    mCurrentSelectedIndex = snapToDestination();
                }
                return true;
            // Outside touches fall through to the default View handling.
            case MotionEvent.ACTION_OUTSIDE:
                touching = false;
                break;
        }
       return super.onTouchEvent(event);
    }

    /**
     * Scans rows top to bottom for the one at the vertical centre line and animates all rows by
     * the distance between its top and mCenterItemY; returns the chosen index, or 0 with no rows.
     * Rows whose bottom is above the view are skipped and do not update nextTop.
     */
    private int snapToDestination() {
        if (mItemList == null || mItemList.isEmpty()) {
            return 0;
        }
        int changeIndex = 0;
        int itemSize = mItemList.size();

        // centerY is half the measured height, while mCenterItemY is the top of the centred slot.
        int measureHeight = getMeasuredHeight();
        int centerY = measureHeight >> 1;

        float yResidual = 0;
        float  nextTop= 0;
        for (int i = 0; i < itemSize; i++) {
            WheelItem item = mItemList.get(i);
            float top = item.getTop();
            float itemBottom = top + item.getHeight();

            if (itemBottom >= 0) {
                // 第一种情况，选中区域包括此项，直接把此项截住
                if (top <= centerY && top + mItemHeight >= centerY) {
                    changeIndex = i;
                    // y方向的剩余距离
                    yResidual = top - mCenterItemY;
                    break;
                }

                // 第二种情况，此项的top在中心线下面，上一项的bottom在中心线上面
                if (top > centerY && nextTop < centerY) {
                    // 按距中心线较近的一侧计算y方向的剩余距离
                    float distanceFromLast = Math.abs(top - centerY);
                    float distanceFromNext = Math.abs(nextTop - centerY);

                    // When the previous row's bottom is nearer the centre line than this row's
                    // top, the residual aligns the previous row, whose top is nextTop minus the
                    // row height; otherwise it aligns this row.
                    if (distanceFromLast > distanceFromNext) {
                        yResidual = nextTop - mItemHeight - mCenterItemY;
                    } else {
                        yResidual = top - mCenterItemY;
                    }
                    // Because nextTop starts at 0, a first row that is already below the centre
                    // line also lands here and is pulled up into the slot.
                    changeIndex = i;
                    break;
                }

                // 最后一种情况，此项的y值全部<选中框，则把最后一项截住
                if (i == itemSize - 1 && top + mItemHeight <= centerY) {
                    // When the last row lies wholly above the centre line, it is pulled down into
                    // the slot.
                    changeIndex = i;
                    // y方向的剩余距离
                    yResidual = top - mCenterItemY;
                    break;
                }
                nextTop = top + mItemHeight;
            }
        }
        scrollToDestination(yResidual);
        return changeIndex;

    }

    /**
     * Same scan as snapToDestination but moves nothing: a row straddling the centre line, or the
     * first row below a gap, wins; 0 is returned when no row qualifies.
     */
    private int getRealTimeSelectedIndex() {
        if (mItemList == null || mItemList.isEmpty()) {
            return 0;
        }
        int changeIndex = 0; // 截住的项下标
        int itemSize = mItemList.size();

        int measureHeight = getMeasuredHeight();
        int centerY = measureHeight >> 1;// 除中心线，即textHeight/2

        float nextTop = 0; // 上一项的底部y值
        for (int i = 0; i < itemSize; i++) {
            WheelItem item = mItemList.get(i);
            float top = item.getTop();
            float itemBottom = top + item.getHeight();

            // 在上面的不考虑
            if (itemBottom < 0) {
                continue;
            }

            // 第一种情况，选中区域包括此项，直接返回此项
            if (top <= centerY && top + mItemHeight >= centerY) {
                return i;
            }

            // 第二种情况，此项top在center下面，上一项的bottom在上面，返回此项
            if ((top > centerY) && (nextTop < centerY)) {
                return i;
            }
            if (i == itemSize - 1 && top + mItemHeight <= centerY) {
                changeIndex = i;
                return changeIndex;
            }
            nextTop = top + mItemHeight;
        }
        return changeIndex;
    }

    /**
     * Gives the same result as getRealTimeSelectedIndex for the same row positions.
     */
    private int computeSelectedIndex() {
        if (mItemList == null || mItemList.isEmpty()) {
            return 0;
        }
        int changeIndex = 0; // 截住的项下标
        int itemSize = mItemList.size();

        int measureHeight = getMeasuredHeight();
        int centerY = measureHeight >> 1;// 除中心线，即textHeight/2

        float nextTop = 0; // 上一项的底部y值
        for (int i = 0; i < itemSize; i++) {
            WheelItem item = mItemList.get(i);
            float top = item.getTop();
            float itemBottom = top + item.getHeight();

            // 在上面的不考虑
            if (itemBottom < 0) {
                continue;
            }

            // 第一种情况，选中区域包括此项，直接返回此项
            if (top <= centerY && top + mItemHeight >= centerY) {
                return i;
            }

            // 第二种情况，此项top在center下面，上一项的bottom在上面，返回此项
            if ((top > centerY) && (nextTop < centerY)) {
                return i;
            }
            if (i == itemSize - 1 && top + mItemHeight <= centerY) {
                changeIndex = i;
                return changeIndex;
            }
            nextTop = top + mItemHeight;
        }
        return changeIndex;
    }

    /**
     * Replaces any running snap with a fresh 200 ms animation. The residual is negated because
     * animated distances are added to the tops, and the int cast drops fractions, e.g. -45.7
     * becomes 45.
     */
    private void scrollToDestination(float yResidual) {
        if (mRunnable != null) {
            removeCallbacks(mRunnable);
        }
        mRunnable = new FlingRunnable();
        mRunnable.flingUp((int) (-yResidual), 200);
    }

    /**
     * Adds the distance to every row's top, the opposite sign to handleScroll. If the rows then
     * run past the band, they are reset to a resting stack and the scroller is force-finished, so
     * the next run() sees no offset, stops and reports the index.
     */
    private void scrollEacheItem(float distanceY) {
        if (mItemList == null) {
            return;
        }
        for (int i = 0; i < mItemList.size(); i++) {
            WheelItem item = mItemList.get(i);
            item.setTop(item.getTop() + distanceY);
        }
        if (distanceY < 0) {
            // Upward limit: the last row's bottom must not rise above the band's upper edge.
            float top = (getMeasuredHeight() - mMaxTextHeight) >> 1;
            WheelItem lastItem = mItemList.get(mItemList.size() - 1);
            if (lastItem.getTop() + mItemHeight < top) {
                restTop();
                removeCallbacks(mRunnable);
                mRunnable.mScroller.forceFinished(true);
                return;
            }
        }
        if (distanceY > 0) {
            // Downward limit: the first row's top must not sink below the band's lower edge.
            float top = (getMeasuredHeight() + mMaxTextHeight) >> 1;
            WheelItem firstItem = mItemList.get(0);
            if (firstItem.getTop() > top) {
                restBottom();
                removeCallbacks(mRunnable);
                mRunnable.mScroller.forceFinished(true);
                return;
            }
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * GestureDetector gives distanceY as the previous y minus the current y, so it is positive
     * when the finger moves up.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        handleScroll(distanceY);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Returning false leaves the release to the snap in onTouchEvent, with no momentum scroll.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    /**
     * Stacks rows upward so the last row's bottom touches the band's upper edge; e.g. height 590,
     * band 40 and rows of 100 put the last row at 175, the one before at 75, then -25.
     */
    private void restTop() {
        if (mItemList == null) {
            return;
        }
        float top = ((getMeasuredHeight() - mMaxTextHeight) >> 1) - mItemHeight;
        for (int i = mItemList.size() - 1; i >= 0; i--) {
            WheelItem item = mItemList.get(i);
            item.setTop(top);
            top -= mItemHeight;
        }
        invalidate();
    }

    /**
     * Stacks rows downward from the band's lower edge, e.g. (590 + 40) >> 1 = 315 for the first
     * row, 415 for the second.
     */
    private void restBottom() {
        if (mItemList == null) {
            return;
        }
        float bottom = (getMeasuredHeight() + mMaxTextHeight) >> 1;
        for (int i = 0, itemSize = mItemList.size(); i < itemSize; i++) {
            WheelItem item = mItemList.get(i);
            item.setTop(bottom);
            bottom += mItemHeight;
        }
        invalidate();
    }

    /**
     * 处理滑动时的逻辑
     *
     * @param distanceY 在y方向的滑动
     */
    private void handleScroll(float distanceY) {
        if (mItemList == null) {
            return;
        }
        WheelItem item = null;
        int i = 0;
        int count = mItemList.size();
        // 当内容上滚，判断当前最后一项是否越界需要调整
        // 内容向上滚动
        if (distanceY > 0) {
            item = mItemList.get(count - 1);
            float top = (getMeasuredHeight() - mMaxTextHeight) >> 1;
            // 滚上去的项的bottom，
            if (item.getTop() + mItemHeight <= top) {
                restTop();
                return;
            }
        }
        // 内容向下滚
        else {
            item = mItemList.get(0);
            float top = (getMeasuredHeight() + mMaxTextHeight) >> 1;
            // 判断第一项的top是否越界
            if (item.getTop() >= top) {
                restBottom();
                return;
            }
        }
        // 移动每个item
        for (int itemSize = count; i < itemSize; i++) {
            item = mItemList.get(i);
            item.setTop(item.getTop() - distanceY);
        }
        Log.d("WhellTest", "handleScroll item:" + item.getTitle());
        invalidate();
        // Keeps the selected index in step with the rows during the drag.
        onScrollEnd();
    }

    /**
     * Writes the index directly instead of through setSelectedIndex, so no rebuild is flagged and
     * the rows keep their dragged positions. A changed index also refreshes the spoken text and
     * sends a selection event.
     */
    private void onScrollEnd() {
        int selIndex = getRealTimeSelectedIndex();
        if (selIndex != mCurrentSelectedIndex) {
            userAction = true;
            mCurrentSelectedIndex = selIndex;
            voiceText = getCurrentText();
            sendAccsibllity();
            Log.d(TAG, "sleecte:" + selIndex + " voiceText:" + voiceText + " mdata:" + mData);
        }
    }

    private void sendAccsibllity() {
        // The description is set before the event is sent, so the event carries the current text.
        setContentDescription(voiceText);
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float height = (mVisibleCount * mItemHeight) + (mTopMargin + mBottomMargin);
        setMeasuredDimension(width, (int) height);
        mCenterItemY = (height - mItemHeight) / 2;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Text of the selection for accessibility; only onScrollEnd fills it, so it stays empty until
     * a drag changes the index.
     */
    String voiceText = "";
    int voiceIndex = 1;
    private boolean userAction = false;
    private String getCurrentText() {
        // Returns an empty string when there is no data or the index is past the end.
        if (mData == null || mCurrentSelectedIndex > mData.size() - 1) {
            Log.d(TAG, "getCurrentText: 为空  mCurrentIndex:" + mCurrentSelectedIndex);
            return "";
        }
        String content = mData.get(mCurrentSelectedIndex);
        Log.d(TAG, "getCurrentText:" + content);
        return content;
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);
        // Adds voiceText to the event even when it is empty.
        event.getText().add(voiceText);
        event.setContentDescription(voiceText);
    }

    /**
     * Init events get this class name and are marked scrollable. When voiceText is non-empty,
     * populate events get a counter appended that is incremented twice per call; from the starting
     * 1, the first event gets description text+"2" and text text+"3".
     */
    private class MyAccessibilityDelegate extends AccessibilityDelegateCompat {
        int count = 1;
        @Override
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            super.onInitializeAccessibilityEvent(host, event);
            event.setClassName(Wheel.class.getName());
            event.setScrollable(true);
        }

        @Override
        public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            super.onPopulateAccessibilityEvent(host, event);
            if (!TextUtils.isEmpty(voiceText)) {
                Log.d(TAG, "onPopulateAccessibilityEvent:" + voiceText);
                event.setContentDescription(voiceText + ++count);
                event.getText().add(voiceText + ++count);
            }
        }


    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Drives a Scroller frame by frame through post: each run applies the change in y since the
     * last frame and, once the scroller is done, notifies the listener with the current index.
     */
    public class FlingRunnable implements Runnable {
        private int mLastFingY;
        private Scroller mScroller;

        public FlingRunnable() {
            mScroller = new Scroller(getContext());
        }

        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                int distanceY = mScroller.getCurrY() - mLastFingY;
                scrollEacheItem(distanceY);
                invalidate();
                mLastFingY = mScroller.getCurrY();
                post(this);
            } else {
                removeCallbacks(this);
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemChanged(mCurrentSelectedIndex);
                }
            }
        }

        private void flingUp(int distanceY, int duration) {
            removeCallbacks(this);
            // Reset to 0 because every scroll starts at y 0, so the first frame's delta is the
            // whole current y.
            mLastFingY = 0;
            mScroller.startScroll(0, 0, 0, distanceY, duration);
            post(this);
        }

        private void setVisibleCount(float visiableCount) {
            // Writes the enclosing view's field, which onMeasure reads on its next pass.
            mVisibleCount = visiableCount;
        }

        private void setItemHeight(int height) {
            mItemHeight = height;
        }
    }

    public interface OnItemChangedListener {
        void onItemChanged(int index);
    }
}
