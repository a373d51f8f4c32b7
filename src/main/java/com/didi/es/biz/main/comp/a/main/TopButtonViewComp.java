/*
 * Drives an image button whose picture switches between a white and a black drawable as a scroll
 * position crosses the view's own top edge. Each such change also posts a ScrollEvent on the
 * default EventBus. Subclasses supply the two drawables through getWhiteBg and getBlackBg. Each
 * constructor runs findViews right after the superclass constructor, then initLayout. The view
 * also toggles two red dots, sets its top margin and alpha, and registers itself in CompRegistry
 * under a caller-given uri.
 */
package com.didi.es.biz.main.comp.a.main;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.es.base.util.LogUtils;
import com.didi.es.base.ui.view.BaseView;
import com.didi.es.biz.main.comp.registry.CompRegistry;
import com.didi.es.biz.main.comp.contract.view.TopButtonContract;
import com.didi.es.psngr.R;

import org.simple.eventbus.EventBus;

public abstract class TopButtonViewComp extends BaseView implements TopButtonContract{
    private ImageView topButtonImage;// 按钮
    private ImageView leftRedPoint;// 左小红点
    private ImageView rightRedPoint;// 右小红点
    /**
     * Cached from getTop on the first visible scrollTo call. 0 means not cached yet, so a view
     * really sitting at top 0 is re-read on every call.
     */
    private int topY;// view顶部y坐标
    private int bottomY;// view底部y坐标
    private int viewHeight;
    /**
     * Last alpha applied; it starts at 0, a value setBackgroundAlpha never stores because it maps
     * 0 to 0.5.
     */
    private float alpha;
    /**
     * Last drawable applied through setBackgroundResId. It stays 0 after findViews sets the white
     * image directly, so the first setBackgroundResId(white) still applies it again.
     */
    private int backgroundResId;
    public TopButtonViewComp(Context context) {
        super(context);
        findViews();
        initLayout();
    }

    public TopButtonViewComp(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        findViews();
        initLayout();
    }

    public TopButtonViewComp(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findViews();
        initLayout();
    }

    @Override
    public void setBackgroundAlpha(float alpha) {
        // A requested alpha of 0 becomes 0.5, so the button never goes fully transparent. For
        // example, setBackgroundAlpha(0) applies 0.5, and a following setBackgroundAlpha(0.5f)
        // returns early.
        if(alpha == 0.0f) {
            alpha = 0.5f;
        }
        if(this.alpha == alpha)
            return;
        this.alpha = alpha;
        setAlpha(alpha);
    }

    @Override
    public void setBackgroundResId(int resId) {
        if(this.backgroundResId == resId) {
            return;
        }
        this.backgroundResId = resId;
        topButtonImage.setImageResource(resId);
    }

    @Override
    public void setMarginTop(int margin) {
        // Assumes the parent is a RelativeLayout; any other LayoutParams type makes this cast
        // throw ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)getLayoutParams();
        params.topMargin = margin;
        this.requestLayout();
    }

    @Override
    public float getTopY() {
        return topY;
    }

    @Override
    public float getBottomY() {
        return bottomY;
    }

    @Override
    public void scrollTo(float y) {
        // A view that is not VISIBLE neither caches its bounds nor posts an event.
        if(getVisibility()!=VISIBLE)
            return;
        if(topY==0) {
            topY =getTop();
        }
        if(bottomY ==0) {
            bottomY =getBottom();
        }
        if(viewHeight ==0){
            viewHeight =getHeight();
        }
        LogUtils.e("topViewScrollTo topY="+y+",this.topY="+topY+",bottomY="+ bottomY +",height="+ viewHeight);
        final ScrollEvent scrollEvent =new ScrollEvent();
        // Any y above the cached top, including past the bottom, picks the white drawable with
        // black=false; y at or below the top picks black. For topY=40, y=60 gives white, and y=40
        // or y=10 gives black. The event is posted on every call, even when setBackgroundResId
        // skips an unchanged image.
        if(y>bottomY){
            scrollEvent.black =false;
            EventBus.getDefault().post(scrollEvent);
            setBackgroundResId(getWhiteBg());
        }else if(y >this.topY){
            scrollEvent.black =false;
            EventBus.getDefault().post(scrollEvent);
            setBackgroundResId(getWhiteBg());
        }else if(y ==this.topY){
            scrollEvent.black =true;
            EventBus.getDefault().post(scrollEvent);
            setBackgroundResId(getBlackBg());
        }else{
            scrollEvent.black =true;
            EventBus.getDefault().post(scrollEvent);
            setBackgroundResId(getBlackBg());
        }
    }

    @Override
    public void findViews() {
        leftRedPoint = (ImageView)findView(R.id.redPointLeft);
        rightRedPoint = (ImageView)findView(R.id.redPointRight);
        topButtonImage = (ImageView)findView(R.id.topButtonImage);
        // getWhiteBg is the subclass override and runs while the constructor is still going, so it
        // must not rely on subclass fields.
        topButtonImage.setImageResource(getWhiteBg());
    }

    @Override
    public void setRedPointVisible(int num ,boolean visible) {
        // 0 selects the left dot and 1 the right; other values are ignored. Hidden dots use GONE,
        // so they take no layout space.
        if(num ==0){
            leftRedPoint.setVisibility(visible?VISIBLE:GONE);
        }else if(num ==1){
            rightRedPoint.setVisibility(visible?VISIBLE:GONE);
        }
    }

    @Override
    public void navigateTo(String uri) {
        // Stores this view in the shared registry under uri; dispatchRoute removes that same
        // entry.
        CompRegistry.getInstance().register(uri, this);
    }

    @Override
    public void dispatchRoute(String uri) {
        CompRegistry.getInstance().unregister(uri);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.esa_a_main_c_topbuttonview;
    }

    @Override
    public void initLayout() {

    }

    @Override
    public void clickButton() {
        this.callOnClick();
    }

    /**
     * Posted by scrollTo, with black matching the drawable it chose; scrollTo leaves scrollY at
     * its default 0.
     */
    public static class ScrollEvent {
        public boolean black;
        public float scrollY;
    }
}
