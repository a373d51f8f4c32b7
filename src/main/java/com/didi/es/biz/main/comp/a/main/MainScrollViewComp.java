/*
 * Shows a ZListView that slides in and out of view. findViews turns off pull-to-refresh and
 * load-more on the list, and callers supply the adapter, item click and scroll listeners.
 * animateScrollIn and animateScrollOut each start an animation and at once set visibility and the
 * shown flag returned by isShowing. An animation listener sets the animating flag around each run.
 * The view registers itself in CompRegistry under a scheme string.
 */
package com.didi.es.biz.main.comp.a.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.didi.es.base.util.LogUtils;
import com.didi.es.base.util.ResUtils;
import com.didi.es.base.util.ScreenUtils;
import com.didi.biz.ui.widget.xlistview.ZListView;
import com.didi.es.biz.main.MainActivity;
import com.didi.es.biz.main.comp.common.BaseLinearLayoutView;
import com.didi.es.biz.main.comp.contract.main.MainScrollContract;
import com.didi.es.biz.main.comp.registry.CompRegistry;
import com.didi.es.psngr.R;

public class MainScrollViewComp extends BaseLinearLayoutView implements MainScrollContract {
    public static final String mainScrollViewUrl = "comp://" + MainActivity.class.getName() + "/"
            + MainScrollViewComp.class.getName() + "/"
            + "mainScrollView";

    private ZListView listView;
    /**
     * Computed once at construction from the screen height, so it does not follow later size or
     * orientation changes.
     */
    private float targetHeight = calcTargetHeight();
    private boolean shown = false;
    /**
     * Starts true and becomes false only when an animation ends, so it already reads true before
     * any animation has run.
     */
    private boolean animating = true;

    /**
     * Loaded once per instance. Each animate call sets a new listener on the same Animation
     * object, replacing the previous one.
     */
    private Animation scrollInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.esa_a_main_c_mainscrollview_scroll_in_anim);
    private Animation scrollOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.esa_a_main_c_mainscrollview_scroll_out_anim);

    public MainScrollViewComp(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.esa_a_main_c_mainscrollview;
    }

    @Override
    public void initViews() {
        findViews();
        initData();
    }


    public MainScrollViewComp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainScrollViewComp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {

    }

    @Override
    public void findViews() {
        listView = (ZListView) findView(R.id.mainScrollViewListView);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
    }

    @Override
    public void register(String scheme) {
        CompRegistry.getInstance().register(scheme, this);
    }

    @Override
    public void unregister(String scheme) {
        CompRegistry.getInstance().unregister(scheme);
    }

    @Override
    public void animateScrollIn() {
        LogUtils.e("animateScrollIn");
        scrollInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
                LogUtils.e("animateScrollIn onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtils.e("animateScrollIn onAnimationEnd");
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                LogUtils.e("animateScrollIn onAnimationRepeat");
            }
        });

        // Visibility and shown change right away rather than when the animation ends, so isShowing
        // is true while the scroll-in is still running.
        startAnimation(scrollInAnim);

        setVisibility(VISIBLE);
        shown = true;
    }

    /**
     * 60% of the screen height minus the bottom menu's initial height. For a 1920-pixel screen and
     * a 300-pixel menu height, that is 1152 - 300 = 852.
     */
    private float calcTargetHeight() {
        return ScreenUtils.getScreenHeight(getContext()) * 0.6f - ResUtils.getDimension(R.dimen.esa_a_main_c_bottom_menu_init_height);
    }

    @Override
    public void animateScrollOut() {
        LogUtils.e("animateScrollOut");
        scrollOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
                LogUtils.e("animateScrollIn onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtils.e("animateScrollIn onAnimationEnd");
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                LogUtils.e("animateScrollIn onAnimationRepeat");
            }
        });
        startAnimation(scrollOutAnim);
        setVisibility(GONE);
        // shown becomes false as soon as the scroll-out starts, not when it finishes.
        shown = false;
    }

    @Override
    public boolean isShowing() {
        return shown;
    }

    /**
     * Always false, matching the load-more that findViews switches off on the list.
     */
    @Override
    public boolean isLoadingMore() {
        return false;
    }

    @Override
    public void reset() {

    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    @Override
    public void setOnListViewScrollListener(ZListView.ScrollListener listener) {
        listView.setOnScrollListener(listener);
    }
}
