/*
 * Banner carousel: a ViewPager of AdFragment pages with a row of RadioButton dots, fed from
 * BannerConfig and reloaded when the ads config changes. setAds is where new data enters; it
 * rebuilds the dots, hands the list to AdPagerAdapter and resets the current page. In circular
 * mode the list is padded with a copy of the last banner in front and of the first at the end, and
 * the page listener jumps without animation from a padding page to the real page it mirrors, so
 * swiping and auto-scroll wrap around. Auto-scroll is a self-reposting Handler message that touch
 * events pause and resume.
 */
package com.didi.es.main.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.didi.biz.config.banner.BannerConfig;
import com.didi.biz.config.model.BannerInfo;
import com.didi.biz.net.url.ImageUrlBuilder;
import com.didi.biz.web.activity.WebActivity;
import com.didi.biz.web.models.WebViewModel;
import com.didi.es.analytics.Analytics;
import com.didi.es.main.ActivityStack;
import com.didi.es.main.BaseApplication;
import com.didi.es.main.EConfigListener;
import com.didi.es.main.model.Ad;
import com.didi.es.model.EConfigModel;
import com.didi.es.psngr.R;
import com.didi.es.util.CacheUtil;
import com.didi.es.util.DensityUtils;
import com.didi.es.util.Logger;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.StringUtils;
import com.didichuxing.es.comp.imageloader.ImageDiskCacheStrategy;
import com.didichuxing.es.comp.imageloader.ImageLoader;
import com.didichuxing.es.comp.imageloader.type.ImageType;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * initViews runs from the BaseView constructor, before this class's field initializers. These
 * fields have none, so the values initViews assigns survive; adding an initializer to any of them
 * would overwrite that value after construction.
 */
public class AdsView extends BaseView {
    /**
     * Forced to true by initViews; setCircle only changes how later setAds calls build the list.
     */
    private boolean circular; //是否是循环滚动
    
    public void setCircle(boolean circular) {
        this.circular = circular;
    }

    /**
     * Each message 3 moves one page to the right and posts the next message 5 s later, so
     * scrolling continues until stopAutoScroll or detaching removes the message.
     */
    class ScrollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    Logger.debug("ads scroll....");
                    adPager.arrowScroll(ViewPager.FOCUS_RIGHT);
                    adPager.setSoundEffectsEnabled(false);
                    scrollHandler.sendEmptyMessageDelayed(3, 5000);
                    break;
            }
        }
    }

    private ViewPager adPager;
    private RadioGroup navGroup;
    private AdPagerAdapter adapter;
    /**
     * The list currently being paged, including circular padding; buildCircularNav changes it in
     * place.
     */
    private List<Ad> ads;

    private EConfigListener notifyListener;

    private ScrollHandler scrollHandler;
    private ArrayList<BannerInfo> banners;

    public AdsView(Context context) {
        super(context);
    }

    public AdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initViews() {
        scrollHandler = new ScrollHandler();
        circular = true;
        navGroup = (RadioGroup) findViewById(R.id.navRadio);
        navGroup.setClickable(false);
        adPager = (ViewPager) findViewById(R.id.adViewPager);
        int maxWidth = DensityUtils.getScreenWidth();
        // The pager height is 80% of the screen width, e.g. 864 px on a 1080 px wide screen.
        int maxHeight = (int) (maxWidth*0.8);
        adPager.getLayoutParams().height = maxHeight;
        Logger.debug("adsView width="+maxWidth+",height="+maxHeight);
        // ads is still null here, so the adapter starts with its own empty list and later receives
        // copies through replaceAds.
        adapter = new AdPagerAdapter(getContext(), ((FragmentActivity)getContext()).getSupportFragmentManager(), ads);
        adPager.setAdapter(adapter);
        // Returning false lets the ViewPager still handle the swipe; a finger going down or moving
        // pauses auto-scroll, and lifting or cancelling restarts it.
        adPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        stopAutoScroll();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        startAutoScroll();
                        break;
                }
                return false;
            }
        });
        adPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                adPager.setCurrentItem(i,true);
                // Padding pages map to the real page they copy before a dot is picked: with
                // [C,A,B,C,A], page 0 counts as page 3 and page 4 as page 1, and the dot index is
                // the page minus one.
                if(circular) {
                    if (i == 0) {
                        i = ads.size() - 2;
                    }
                    if (i == ads.size() - 1) {
                        i = 1;
                    }

                    RadioButton radioButton = (RadioButton) navGroup.getChildAt(i - 1);
                    if (radioButton != null) {
                        navGroup.check(radioButton.getId());
                    }
                } else {
                    // Without padding, the page number is the dot index itself.
                    RadioButton radioButton = (RadioButton) navGroup.getChildAt(i);
                    if (radioButton != null)
                        navGroup.check(radioButton.getId());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When scrolling settles on a padding page, the pager jumps without animation to
                // the real page showing the same banner: page 0 goes to size-2, and the last page
                // goes to page 1.
                if(state == 0 && circular) {
                    int position = adPager.getCurrentItem();
                    Logger.debug("onPageScrollStateChanged state==" + state + ",position=" + position + ",size=" + ads.size());
                    if (position == 0) {
                        position = ads.size() - 2;
                        adPager.setCurrentItem(position, false);
                    }
                    if (position == ads.size() - 1) {
                        position = 1;
                        adPager.setCurrentItem(position, false);
                    }
                }
            }
        });

        if(navGroup.getChildCount() > 0) {
            adPager.setCurrentItem(0);
        }
        // The placeholder is set first so the pager has content even when no banners are
        // configured; initAds then replaces it if banners exist.
        initPlaceholder();
        initAds();

        // Reloads the banners each time the "key_ads" config updates while the view is attached.
        notifyListener = new EConfigListener("key_ads") {
            @Override
            public void onUpdate() {
                Logger.debug("banners NotifyListener update");
                initAds();
            }
        };

        EConfigModel.addNotifyListener(notifyListener);
    }


    private void initPlaceholder() {
        // A single Ad with a null image; with only one entry the dots stay hidden and auto-scroll
        // does not start.
        List<Ad> ads = new ArrayList<>();
        Ad ad = new Ad();
        ad.setImage(null);
        ads.add(ad);
        setAds(ads);
    }



    private void initAds() {
        banners = BannerConfig.getBanners();
        Logger.debug("banners initAds=" + banners);
        // A null banner list keeps whatever is currently shown, and setAds ignores an empty one.
        if(banners != null) {
            int count = banners.size();
            List<Ad> imageAds = new ArrayList<>();
            for(int i=0;i<count;i++) {
                imageAds.add(new Ad(banners.get(i)));
            }
            setAds(imageAds);
        }
    }
    @Override
    public int getLayoutResId() {
        return R.layout.activity_main_adview;
    }

    public void setAds(List<Ad> ads) {
        // Null or empty input is ignored, so the view never pages an empty list.
        if (ads == null || ads.size() == 0) {
            return;
        }

        if (this.ads == null) {
            this.ads = new ArrayList<>();
        }

        this.ads.clear();
        this.ads.addAll(ads);
        // The nav is built before the adapter is updated because buildCircularNav adds the padding
        // pages to this.ads, and the adapter must receive the padded list. Padding needs at least
        // two banners; a single banner is built as a plain list.
        if(circular && this.ads.size() > 1) {
            buildCircularNav();
        } else {
            buildNav();
        }

        adapter.replaceAds(this.ads);
        adapter.notifyDataSetChanged();

        // In circular mode, page 1 is the first real banner. Auto-scroll needs more than three
        // entries, which means two or more banners once padded.
        if(circular) {
            adPager.setCurrentItem(1);
            if(this.ads.size() > 3) {
                startAutoScroll();
            }
        } else {
            adPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering again on attach pairs with the removal by key in onDetachedFromWindow, so a
        // re-attached view receives updates again.
        EConfigModel.addNotifyListener(notifyListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing message 3 ends the self-reposting scroll loop while the view is off screen.
        scrollHandler.removeMessages(3);
        EConfigModel.removeNotifyListener(notifyListener.getKey());
    }

    private void buildCircularNav() {
        navGroup.removeAllViews();
        // After both insertions, [A,B,C] becomes [C,A,B,C,A]: ads.get(1) is read after the first
        // insert, so it is the original first banner.
        ads.add(0, ads.get(ads.size() - 1));
        ads.add(ads.get(1));
        int size = ads.size();
        Logger.debug("len=" + size);

        if(size > 0) {

            // One dot per real banner, skipping the padding at both ends. The first dot gets no
            // left margin and the last none on the right; e.g. with size 5, i=1 gets only a right
            // margin, i=2 gets both and i=3 gets only a left one.
            for (int i = 1; i < size - 1; i++) {

                RadioButton radioButton = new RadioButton(getContext());

                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ResourceUtils.getDimensionPixelSize(R.dimen.main_ad_view_nav_tab_height),
                        ResourceUtils.getDimensionPixelSize(R.dimen.main_ad_view_nav_tab_height));
                radioButton.setButtonDrawable(R.drawable.ad_tab_bg);

                int margin = getResources().getDimensionPixelSize(R.dimen.main_ad_view_nav_margin);
                if (i > 1)
                    params.leftMargin = margin;
                if (i < size - 2) {
                    params.rightMargin = margin;
                }

                radioButton.setLayoutParams(params);
                navGroup.addView(radioButton, i - 1);
            }
        }

        // Dots are shown only when there are at least two real banners.
        if(size > 3) {
            navGroup.setVisibility(View.VISIBLE);
            navGroup.check(navGroup.getChildAt(0).getId());
        } else {
            navGroup.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Builds one dot per entry with no padding, then selects the first page and dot; the dots are
     * hidden when there is just one entry.
     */
    private void buildNav() {
        navGroup.removeAllViews();
        int size = ads.size();

        if(size > 0) {

            for (int i = 0; i < size; i++) {
                RadioButton radioButton = new RadioButton(getContext());
            
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ResourceUtils.getDimensionPixelSize(R.dimen.main_ad_view_nav_tab_height),ResourceUtils.getDimensionPixelSize(R.dimen.main_ad_view_nav_tab_height));
                radioButton.setButtonDrawable(R.drawable.ad_tab_bg);

                int margin = getResources().getDimensionPixelSize(R.dimen.main_ad_view_nav_margin);
                Logger.debug("margin=" + margin);
                if (i > 0)
                    params.leftMargin = margin;
                if (i < size - 1) {
                    params.rightMargin = margin;
                }

                radioButton.setLayoutParams(params);
                navGroup.addView(radioButton, i);
            }
            adPager.setCurrentItem(0);
            RadioButton radioButton = (RadioButton) navGroup.getChildAt(0);
            navGroup.check(radioButton.getId());
        }

        if(size > 1) {
            navGroup.setVisibility(View.VISIBLE);
            navGroup.check(navGroup.getChildAt(0).getId());
        } else {
            navGroup.setVisibility(View.INVISIBLE);
        }
    }


    public void startAutoScroll() {
        Logger.debug("adViewPager startScroll");
        // Only lists of more than three entries auto-scroll. Any queued message 3 is removed
        // first, so at most one is pending at a time.
        if(ads != null && ads.size() > 3) {
            scrollHandler.removeMessages(3);
            scrollHandler.sendEmptyMessageDelayed(3, 5000);
        }
    }

    public void stopAutoScroll() {
        Logger.debug("adViewPager stopScroll");
        scrollHandler.removeMessages(3);
    }


    /**
     * Shows one banner image and opens its link page when the image is clicked.
     */
    public static class AdFragment extends Fragment {
        Ad ad;
        static AdFragment newInstance(Context context, Ad ad) {
            AdFragment f = new AdFragment();

            // Supply the ad as an argument.
            Bundle args = new Bundle();
            args.putParcelable("ad", ad);
            f.setArguments(args);
            return f;
        }

        BitmapUtils bitmapUtils;



        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if(bitmapUtils == null) {
                bitmapUtils = new BitmapUtils(BaseApplication.getInstance(), CacheUtil.getCachePath());
                bitmapUtils.configMemoryCacheEnabled(true);
                bitmapUtils.configDiskCacheEnabled(true);
                bitmapUtils.configDefaultLoadingImage(R.drawable.banner_bg);
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.banner_bg);
            }
            // The ad is read from the arguments bundle, which also lets a recreated fragment get
            // it back.
            ad = getArguments() != null?(Ad)getArguments().getParcelable("ad"):null;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.activity_main_adview_ad_item, container, false);
            final ImageView imageView = (ImageView)root.findViewById(R.id.adImg);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(clickListener);
            String imageUrl = ad.getImage();
            // An empty image URL shows the default banner drawable. Otherwise the image is loaded
            // through ImageUrlBuilder, with the same drawable used as placeholder and on error.
            if(StringUtils.isEmpty(imageUrl)) {
                imageView.setImageResource(R.drawable.banner_bg);
            } else {
                ImageLoader loader = new ImageLoader(ActivityStack.getInstance().getContext());
                loader.setDiskCacheStrategy(ImageDiskCacheStrategy.ALL);
                loader.load(ImageUrlBuilder.build(imageUrl), R.drawable.banner_bg, R.drawable.banner_bg, ImageType.BITMAP, imageView);
            }

            return root;
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked even when the ad has no link; only a non-empty URL opens
                // WebActivity with the ad's URL and title.
                Analytics.trackEvent("zeusapp_x_home_bunner_ck");
                if(ad != null && !TextUtils.isEmpty(ad.getUrl())) {
                    Intent intent = new Intent(ActivityStack.getInstance().getContext(), WebActivity.class);
                    WebViewModel webViewModel = new WebViewModel();
                    webViewModel.url = ad.getUrl();
                    webViewModel.title = ad.getAdTitle();
                    intent.putExtra("data_model", webViewModel);
                    startActivity(intent);
                }
            }
        };
    }


    /**
     * Pages AdFragment instances over its own list of ads, which replaceAds overwrites on each
     * setAds call.
     */
    public static class AdPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Ad> ads;
        private FragmentManager fragmentManager;
        private Context context;

        public AdPagerAdapter(Context cx, FragmentManager fm, List<Ad> ads) {
            super(fm);
            this.fragmentManager = fm;
            this.ads = ads == null?new ArrayList<Ad>():ads;
            context = cx;
        }

        @Override
        public int getCount() {
            return ads.size();
        }

        @Override
        public int getItemPosition(Object object) {
            Logger.debug("adfragment getItemPosition="+object);

            // Reporting every page as POSITION_NONE makes the pager discard and recreate all pages
            // on notifyDataSetChanged, so a new ad list always shows.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            Logger.debug("adfragment getItem="+position);
            return AdFragment.newInstance(context, ads.get(position));
        }

        public void replaceAds(List<Ad> ads) {
            if (ads != null) {
                this.ads.clear();
                appendAds(ads);
            }
        }

        // Add new data to the Adapter
        public void appendAds(List<Ad> ads) {
            this.ads.addAll(ads);
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            Logger.debug("adfragment destroyItem position="+position+",object="+object);
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Logger.debug("adfragment instantiateItem position="+position);
            AdFragment fragment = (AdFragment)super.instantiateItem(container, position);
            // Fragments restored from saved state may still hold an old ad, so the ad for this
            // position is set from the current list every time.
            fragment.ad = ads.get(position);
            return fragment;
        }
    }
}
