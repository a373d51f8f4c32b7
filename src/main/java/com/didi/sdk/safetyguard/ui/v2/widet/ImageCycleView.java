/*
 * Endless auto-scrolling banner carousel: a ViewPager whose adapter reports Integer.MAX_VALUE
 * pages and maps each position to a banner by modulo, with a row of dot indicators.
 * setImageResources loads the banners, rebuilds the dots, jumps to a starting page and schedules a
 * Handler task that advances one page after mLoopTime milliseconds. Touching the pager cancels the
 * pending advance, and lifting the finger or the pager settling to idle schedules it again. Image
 * loading, page reports and clicks are delegated to an ImageCycleViewListener. With a single
 * banner, dragging, dots and auto-scroll are all turned off.
 */
package com.didi.sdk.safetyguard.ui.v2.widet;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.ui.view.ControlSlideViewPager;
import com.didi.sdk.safetyguard.util.UiUtil;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageCycleView extends LinearLayout {
    private Context mContext;

    private List<Banner> mBannerList;
    //轮播间隔时间
    private int mLoopTime;
    /**
     * True when the list holds at most one banner; it disables dragging, the dots and auto-scroll.
     */
    private boolean mIsOnePic;
    /**
     * Dot size and gap in pixels, read from attributes with 5dp and 6dp defaults.
     */
    private float mDotDiameter;
    private float mDotSpacing;
    /**
     * One slot per banner, filled only with two or more banners and indexed by position modulo the
     * banner count.
     */
    private ImageView[] mDotsViews;
    private ViewGroup mDotGroup;
    private ImageCycleViewListener mImageCycleViewListener;

    private Handler mHandler = new Handler();
    //使用runnable对象
    private Runnable mImageTimerTask = new Runnable() {

        @Override
        public void run() {
            // 下一个
            mAdvPager.setCurrentItem(mAdvPager.getCurrentItem() + 1);
            if (!mStop) {
                // 图片轮播定时器
                mHandler.postDelayed(mImageTimerTask, mLoopTime);
            }
        }
    };
    private ControlSlideViewPager mAdvPager;
    private boolean mStop;

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Loop time defaults to 3000 ms when the attribute is absent; the TypedArray is recycled
        // once the three values are read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageCycleView);
        mDotDiameter = ta.getDimension(R.styleable.ImageCycleView_dot_diameter, UiUtil.dp2px(context, 5));
        mDotSpacing = ta.getDimension(R.styleable.ImageCycleView_dot_spacing, UiUtil.dp2px(context, 6));
        mLoopTime = ta.getInt(R.styleable.ImageCycleView_loop_time, 3000);
        ta.recycle();
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflates straight into this view, so the pager and the dot container found below are
        // children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.cycle_view, this);
        mAdvPager = findViewById(R.id.adv_pager);
        mAdvPager.addOnPageChangeListener(new GuidePageChangeListener());
        // Pauses auto-scroll while a finger is down or moving and resumes on lift or cancel;
        // returning false lets the pager still handle the gesture itself.
        mAdvPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stopImageTimerTask();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        startImageTimerTask();
                        break;
                    case MotionEvent.ACTION_UP:
                        // 图片滚动
                        startImageTimerTask();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        stopImageTimerTask();
                        break;
                    default:
                        stopImageTimerTask();
                        break;
                }
                return false;
            }
        });
        mDotGroup = findViewById(R.id.dots);
    }

    public void setImageResources(List<Banner> banners, ImageCycleViewListener imageCycleViewListener) {
        // A list that CollectionUtil.isEmpty rejects hides the whole view and returns before any
        // state changes.
        if(CollectionUtil.isEmpty(banners)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        this.mBannerList = banners;
        this.mImageCycleViewListener = imageCycleViewListener;

        // 清除之前点的内容
        mDotGroup.removeAllViews();

        int size = banners.size();
        mIsOnePic = (size <= 1);

        mAdvPager.setCanScroll(!mIsOnePic);

        // Sized to the banner count even for one banner, but the loop below leaves it unfilled
        // then.
        mDotsViews = new ImageView[size];
        // 一张图片的时候，不显示点。
        for (int i = 0; i < size && !mIsOnePic; i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) mDotDiameter, (int) mDotDiameter);
            // Half the spacing on each side adds up to the full spacing between neighbouring dots.
            params.setMargins((int) (mDotSpacing / 2), 0, (int) (mDotSpacing / 2), 0);

            imageView.setLayoutParams(params);
            mDotsViews[i] = imageView;
            // The first dot starts selected to match the starting page, which maps to banner 0.
            if (i == 0) {
                mDotsViews[i].setBackgroundResource(R.drawable.banner_dot_selected);
            } else {
                mDotsViews[i].setBackgroundResource(R.drawable.banner_dot_unselected);
            }
            mDotGroup.addView(mDotsViews[i]);
        }

        // A new adapter on each call, so image views cached by an earlier adapter are not reused.
        mAdvPager.setAdapter(new ImageCycleAdapter(mContext));
        // 起始位置对齐到第一张图片
        int num = 20;
        // Starts at the largest multiple of the banner count not above 20, so the page maps to
        // banner 0 and there is room to swipe backwards; with 3 banners that is 20 - 20 % 3 = 18,
        // and 18 % 3 = 0.
        mAdvPager.setCurrentItem(num - num % mBannerList.size());
        startImageTimerTask();
    }

    /**
     * 开始轮播
     */
    private void startImageTimerTask() {
        // Single-banner carousels never auto-scroll.
        if (mIsOnePic) {
            return;
        }

        // Cancels any pending advance first, so repeated calls leave only one scheduled.
        stopImageTimerTask();
        // 图片轮播
        mHandler.postDelayed(mImageTimerTask, mLoopTime);
    }

    /**
     * 停止轮播
     */
    public void stopImageTimerTask() {
        // Public so the host can pause the carousel; removing the callback drops the pending
        // advance.
        mStop = true;

        mHandler.removeCallbacks(mImageTimerTask);
    }

    /**
     * ViewPager适配器
     */
    private class ImageCycleAdapter extends PagerAdapter {
        private Context mContext;
        /**
         * Views released by destroyItem wait here and are taken back by instantiateItem, so
         * scrolling reuses views instead of creating one per page.
         */
        private ArrayList<ImageView> mImageViewCacheList;

        ImageCycleAdapter(Context context) {
            this.mContext = context;
            this.mImageViewCacheList = new ArrayList<>();
        }

        /**
         * A huge count lets the pager scroll forward practically without end, with positions
         * mapped back to banners by modulo.
         */
        @Override
        public int getCount() {
            // 设置成最大，使其可以无限循环
            return Integer.MAX_VALUE;

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = (ImageView) object;
            // Removes from the pager directly, which is the container the pager passes in.
            mAdvPager.removeView(view);
            mImageViewCacheList.add(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Position modulo the banner count picks the banner; with 3 banners, page 19 shows
            // banner 1.
            final Banner banner = mBannerList.get(position % mBannerList.size());
            ImageView imageView = null;

            if (mImageViewCacheList.isEmpty()) {
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                // A reused view keeps its old picture until displayImage draws over it, and gets a
                // fresh click listener below bound to its new banner.
                imageView = mImageViewCacheList.remove(0);
            }

            // 设置图片点击监听
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImageCycleViewListener != null) {
                        mImageCycleViewListener.onImageClick(banner, v, position % mBannerList.size());
                    }
                }
            });

            // This class loads no images itself, so without a listener a new view stays blank and
            // a reused one keeps its stale picture.
            if (mImageCycleViewListener != null) {
                mImageCycleViewListener.displayImage(banner, imageView, position % mBannerList.size());
            }

            container.addView(imageView);

            return imageView;
        }
    }

    /**
     * ViewPager的监听器 当ViewPager中页面的状态发生改变时调用
     */
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            // State 0 is ViewPager.SCROLL_STATE_IDLE, so every settled page change, automatic or
            // by hand, schedules the next advance from that moment.
            if (state == 0) {
                startImageTimerTask();
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int pos) {
            // Reports the real banner index even for a single banner, before the dot update is
            // skipped.
            if (mImageCycleViewListener != null && !CollectionUtil.isEmpty(mBannerList)) {
                mImageCycleViewListener.onPageSelected(mBannerList.get(pos % mBannerList.size()), pos % mBannerList.size());
            }

            if (mIsOnePic) {
                return;
            }
            // The dot array has one slot per banner, so this equals the banner index; with 4
            // banners, page 21 lights dot 1.
            int newPosition = pos % mDotsViews.length;
            // 设置图片滚动指示点
            mDotsViews[newPosition].setBackgroundResource(R.drawable.banner_dot_selected);
            for (int i = 0; i < mDotsViews.length; i++) {
                if (newPosition != i) {
                    mDotsViews[i].setBackgroundResource(R.drawable.banner_dot_unselected);
                }
            }
        }
    }

    /**
     * Every index passed to these callbacks is already reduced to the range of the banner list.
     */
    public interface ImageCycleViewListener {

        void displayImage(Banner banner, ImageView imageView, int imIndex);
        void onPageSelected(Banner banner, int index);
        void onImageClick(Banner banner, View imageView, int index);
    }

    public static class Banner {
        public String displayUrl;
        public String jumpUrl;
        public boolean isLoaded;

        public Banner(String displayUrl, String jumpUrl, boolean isLoaded) {
            this.displayUrl = displayUrl;
            this.jumpUrl = jumpUrl;
            this.isLoaded = isLoaded;
        }
    }
}
