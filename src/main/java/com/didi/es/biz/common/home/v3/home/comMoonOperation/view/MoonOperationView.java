/*
 * Builds a home card that shows a rotating image banner from operations data, with MoonIndicator
 * bars underneath. init inflates the layout and sizes the slide area from the screen width.
 * setModel unwraps a MoonOperationWrapper and hands its data to setSlideAdData. That method walks
 * the nested data to the picture list and configures the banner's images, loader, delay and
 * autoplay. It keeps the indicator in step through a page listener, routes clicks by jump type,
 * and reports the first picture's exposure through the shared ExposureState singleton.
 */
package com.didi.es.biz.common.home.v3.home.comMoonOperation.view;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comMoonOperation.MoonOperationContract;
import com.didi.es.biz.common.home.v3.home.comMoonOperation.model.MoonOperationWrapper;
import com.didi.es.biz.common.operation.ExposureReporter;
import com.didi.es.biz.common.operation.ExposureState;
import com.didi.es.biz.main.comp.view.main.operation.OperationManager;
import com.didi.es.biz.common.operation.model.EElementPic;
import com.didi.es.biz.common.operation.model.EMultiOperationsModel;
import com.didi.es.biz.main.comp.a.main.operation.viewflow.ShapeFlowIndicator;
import com.didi.es.biz.main.comp.a.main.operation.viewflow.ViewFlow;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.router.CustomUriUtil;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.OnTouchBlocker;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.psngr.esbase.util.TimeUtil2;
import com.didi.sdk.util.SystemUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class MoonOperationView extends LinearLayout implements MoonOperationContract.IMoonOperationView {

    public List<View> views = new ArrayList<View>();
    public OperationManager operationManager;
    private Context context;
    private MoonOperationContract.MoonOperationPresenter presenter;
    private View rootView;
    private RelativeLayout indicatorLayout;
    private FrameLayout slideLayout;
    private ViewFlow viewFlow;

    private ShapeFlowIndicator viewFlowIndicator;
    private Banner banner;

    ViewPager viewPager;
    MoonIndicator indicator;

    public MoonOperationView(Context context) {
        super(context);
    }

    public MoonOperationView(ComponentContext componentContext) {
        super(componentContext.context);
        init(componentContext.context);
    }

    @Override
    public void setPresenter(MoonOperationContract.MoonOperationPresenter presenter) {
        this.presenter = presenter;
    }

    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_moom_operation_item, this);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        this.measure(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
        slideLayout = rootView.findViewById(R.id.frlay_slide);
        indicatorLayout = rootView.findViewById(R.id.rl_home_slide_indi);
        viewFlow = rootView.findViewById(R.id.home_ad_viewpager);

        viewFlowIndicator = rootView.findViewById(R.id.indica_buy_car);
        viewFlow.setOnTouchListener(new OnTouchBlocker(null));

        banner = rootView.findViewById(R.id.moon_banner);
        indicator = findViewById(R.id.moon_indicator);

        android.view.ViewGroup.LayoutParams params = viewFlow.getLayoutParams();
        int dimen2 = rootView.getResources().getDimensionPixelOffset(R.dimen.main_scroll_view_margin_lr);
        // The banner height is the screen width minus both side margins, times the fixed ratio,
        // e.g. (1080 - 2 × 30) × 0.25714286 ≈ 262 px.
        params.height = (int) ((SystemUtil.getScreenWidth() - (dimen2) * 2)
                * 0.25714286f);

        // The root gets RecyclerView layout params: full display width, and the banner height plus
        // 20 dp of room below, e.g. 262 + 55 = 317 px at density 2.75.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(width, params.height + dpToPx(20));
        rootView.setLayoutParams(layoutParams);
        viewFlow.setLayoutParams(params);
    }

    @Override
    public void setModel(HomeCard model) {
        if (model instanceof MoonOperationWrapper) {
            MoonOperationWrapper wrapper = (MoonOperationWrapper) model;
            if (wrapper.getOperationInfo() != null) {
                // The cast assumes getData returns EMultiOperationsData; any other type throws
                // ClassCastException here.
                setSlideAdData((EMultiOperationsModel.EMultiOperationsData) wrapper.getOperationInfo().getData());
            }
        }
    }

    public void setSlideAdData(EMultiOperationsModel.EMultiOperationsData data) {
        // Each level of nesting returns early on null or empty, leaving the banner and indicator
        // as they were.
        if (data == null) {
            return;
        }
        EMultiOperationsModel.EMultiOperationsInfo info = data.getKey();
        if (info == null) {
            return;
        }
        EMultiOperationsModel.EMultiOperationsEElement element = info.getElement();
        if (element == null) {
            return;
        }
        ArrayList<EElementPic> picList = element.getPic();
        if (picList == null || picList.size() == 0) {
            return;
        }
        List<String> images = new ArrayList<>();
        for (EElementPic pic : picList) {
            images.add(pic.getImgsrc());
        }
        long time = 5;
        // Concatenation turns the value into text; if parsing fails, the exception is caught and
        // the default of 5 seconds stays.
        String timeStr = element.getTime() + "";
        if (!StringUtils2.isEmpty(timeStr)) {
            try {
                time = Long.parseLong(timeStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();

            }
        }
        // The int cast applies before the multiply, so the delay is in milliseconds, e.g. time 5
        // gives 5000.
        banner.setBannerStyle(0).setImages(images).setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Loading through the application context ties the Glide request to the
                // application lifecycle rather than to the banner's context.
                Glide.with(context.getApplicationContext()).load(path).into(imageView);
            }
        }).setDelayTime((int) time * 1000).isAutoPlay(true).start();

        // Builds one bar per image with the first selected, before the page listener starts moving
        // the selection.
        indicator.setCount(images.size());
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position goes in unchanged, because MoonIndicator wraps it modulo the bar
                // count.
                indicator.setCurrentIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // picList is the list captured when the listener was set, so the bounds check uses
                // that list.
                if (position < picList.size()) {
                    EElementPic pic = picList.get(position);
                    if (pic != null) {
                        String url = pic.getHref();
                        if (!StringUtils2.isEmpty(url)) {
                            // The click is counted and reported only when the picture has a
                            // non-empty href.
                            ExposureState.getInstance().onItemClick();
                            ExposureReporter.report(pic.getClick());
                            String type = pic.getJumptype() + "";

                            if (!StringUtils2.isEmpty(type)) {
                                // Jump type "1" opens the url in EsFusionWebActivity and needs the
                                // context to be an Activity for the cast. Type "2" hands the url
                                // to CustomUriUtil and catches any exception. Other types do
                                // nothing after the report.
                                if ("1".equals(type)) {
                                    EsFusionWebActivity.launchForResult((Activity) context, url, null, false, 0);
                                } else if ("2".equals(type)) {
                                    try {
                                        CustomUriUtil.handleCustomUri(context, url);
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        if (picList == null || picList.size() == 0) {
            slideLayout.setVisibility(View.GONE);
        } else {
            slideLayout.setVisibility(View.VISIBLE);
            // With one picture the bars are hidden and startAutoPlay is not called again; with
            // more, the bars show and autoplay starts.
            if (picList.size() == 1) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setVisibility(View.VISIBLE);
                banner.startAutoPlay();
            }
        }

        // Only the first picture's exposure is reported. This happens when the state is not both
        // exposed and showing, and TimeUtil2 is not in cooldown; the state is then marked exposed.
        // setNeedRefresh(false) runs either way.
        EElementPic pic = picList.get(0);
        ExposureState state = ExposureState.getInstance();
        boolean is1 = state.isExposed();
        boolean is2 = state.isShowing();
        if ((!is1 || !is2)
        ) {
            if (!TimeUtil2.isInCooldown()) {
                AppLogger.e("multi EpExposure");
                if (pic != null) {
                    ExposureReporter.report(pic.getExposure());
                }
                state.setExposed(true);
            }
        }
        state.setNeedRefresh(false);
    }

    /**
     * applyDimension returns a float that the cast truncates, e.g. 20 dp at density 2.75 gives 55
     * px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                rootView.getContext().getResources().getDisplayMetrics());
    }

    @Override
    public View getView() {
        return this;
    }
}
