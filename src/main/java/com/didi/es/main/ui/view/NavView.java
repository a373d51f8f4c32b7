/*
 * Shows the launch guide: a ViewPager of image pages with a row of radio-button dots, optional
 * circular looping and a timed auto-scroll. setNavs copies the items into navs, pads them with
 * wrap-around copies in circular mode, rebuilds the dots and hands the list to NavPagerAdapter,
 * which creates one NavFragment per entry. The page-change listener maps each page to its dot and,
 * once scrolling stops, jumps silently from a padding copy to the matching real page. In
 * non-circular mode it closes the hosting NavActivity when the pager settles on the last page.
 * Auto-scroll is a self-repeating message 3 on ScrollHandler: touch-down, move and detach stop it,
 * and initInflater restarts it.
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

import com.didi.biz.activity.NavActivity;
import com.didi.biz.web.activity.WebActivity;
import com.didi.biz.web.models.WebViewModel;
import com.didi.es.utils.Logger;
import com.didi.es.utils.ResourceUtils;
import com.didi.es.main.ActivityStack;
import com.didi.es.main.model.Nav;
import com.didi.es.psngr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用启动导航页
 */
public class NavView extends BaseView {
    /**
     * In circular mode this holds two extra entries: index 0 is a copy of the last real item and
     * the final index is a copy of the first.
     */
    private List<Nav> navs;
    private RadioGroup navRadioGroup;
    private ViewPager viewPager;
    private boolean circular;

    private NavPagerAdapter pagerAdapter;
    /**
     * Delivers message 3, which advances one page and reschedules itself.
     */
    private ScrollHandler scrollHandler;

    public NavView(Context context) {
        super(context);
    }

    public NavView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Affects only later setNavs calls and page events; initViews resets the flag to false.
     */
    public void setCircle(boolean circular) {
        this.circular = circular;
    }

    @Override
    public void initViews() {
        scrollHandler = new ScrollHandler();
        // Reset here so the default navs added at the end of this method are laid out in normal
        // mode.
        circular = false;
        navRadioGroup = (RadioGroup) findViewById(R.id.navRadio);
        navRadioGroup.setClickable(false);
        viewPager = (ViewPager) findViewById(R.id.adViewPager);
        // If navs is still null, the adapter keeps a list of its own; setNavs later fills that
        // list through replaceNavs.
        pagerAdapter = new
                NavPagerAdapter(getContext(),
                ((FragmentActivity) getContext()).getSupportFragmentManager(), navs);
        viewPager.setAdapter(pagerAdapter);
        // Returning false leaves the pager to handle the swipe. A press or drag pauses
        // auto-scroll, and release, cancel or outside touch restart it through initInflater.
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
            	    case MotionEvent.ACTION_MOVE:
                	// stop scrolling
                	stopAutoScroll();
                	break;
                	
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_OUTSIDE:
                	
                	initInflater();
                	break;

                }
                return false;
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(
                        position, true);
                if (circular) {
                    // Example: real items A, B, C become [C, A, B, C, A], size 5. Page 0 maps to 3
                    // and dot 2, page 4 maps to 1 and dot 0, and page 2 uses dot 1.
                    if (0 == position) {
                        position = navs.size() - 2;
                    } else if (navs.size() - 1 == position) {
                        position = 1;
                    }
                    RadioButton radioButton = (RadioButton) navRadioGroup.getChildAt(position - 1);
                    if (radioButton != null) {
                        navRadioGroup.check(radioButton.getId());
                    }
                } else {
                    RadioButton radioButton = (RadioButton) navRadioGroup.getChildAt(position);
                    if (radioButton != null) {
                     navRadioGroup.check(radioButton.getId());
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is idle. Resting on a padding copy jumps without animation to the real
                // page with the same content: 0 goes to size - 2, and the last page goes to 1.
                if (state == 0 && circular) {
                    int index;
                    int position = viewPager.getCurrentItem();
                    Logger.log("onPageScrollStateChanged state==" + state + ",position=" + position
                            + ",size=" + navs.size());
                    if (position == 0) {
                        index = navs.size() - 2;
                        viewPager.setCurrentItem(
                                index, false);
                    }
                    if (position == navs.size() - 1) {
                        viewPager.setCurrentItem(
                                1, false);
                    }
                }

                // 最后一个页面向左滑动，跳转到主页面
                if (ViewPager.SCROLL_STATE_SETTLING == state && !circular
                        && viewPager.getCurrentItem() == navs.size() - 1) {
                		((NavActivity) NavView.this.getContext()).finish();
                }
            }
        });

        // The dots are normally still empty here; setNavs below rebuilds them and sets the page.
        if (navRadioGroup.getChildCount() > 0) {
            viewPager.setCurrentItem(0);
        }

        // Three placeholders with a transparent image and no URL, so tapping them opens nothing,
        // and three entries stay under the auto-scroll threshold.
        addDefaultNavs();
    }

    private void addDefaultNavs() {
        List<Nav> defaultNavs = new ArrayList<>();
        Nav nav = new Nav();
        nav.setImageResId(R.drawable.transparent_image);
        defaultNavs.add(nav);
        nav = new Nav();
        nav.setImageResId(R.drawable.transparent_image);
        defaultNavs.add(nav);
        nav = new Nav();
        nav.setImageResId(R.drawable.transparent_image);
        defaultNavs.add(nav);
        setNavs(defaultNavs);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nav_view;
    }

    public void setNavs(List<Nav> newNavs) {
        // Null or empty input is ignored and the current pages stay as they are.
        if (newNavs == null || newNavs.size() == 0) {
            return;
        }
        if (navs == null) {
            navs = new ArrayList<>();
        }
        navs.clear();
        navs.addAll(newNavs);
        // Looping needs at least two real items; a single item always takes the normal layout.
        if (circular && navs.size() > 1) {
            setupLoopNavs();
        } else {
            setupNormalNavs();
        }
        pagerAdapter.replaceNavs(navs);
        pagerAdapter.notifyDataSetChanged();
        if (circular) {
            // Index 1 is the first real item, because index 0 is the padding copy of the last one.
            viewPager.setCurrentItem(1);
            // 小于3个不需要滚动
            if (navs.size() > 3) {
            }
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending scroll message so the self-repeating loop ends once the view leaves
        // the window.
        scrollHandler.removeMessages(3);
    }

    private void setupLoopNavs() {
        navRadioGroup.removeAllViews();

        // Example: [A, B, C] becomes [C, A, B, C], then get(1), now the original first item A, is
        // appended to give [C, A, B, C, A].
        navs.add(0, navs.get(navs.size() - 1));
        navs.add(navs.get(1));

        int len = navs.size();
        Logger.log("len=" + len);
        if (len > 0) {
            // One dot per real item: indices 1 to len - 2 become dots 0 to len - 3, skipping both
            // padding copies.
            for (int i = 1; i < len - 1; i++) {
                RadioButton radioButton = new RadioButton(getContext());
                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ResourceUtils.getDimensionPixelSize(R.dimen
                        .main_ad_view_nav_tab_height), ResourceUtils.getDimensionPixelSize(R.dimen
                        .main_ad_view_nav_tab_height));
                radioButton.setButtonDrawable(R.drawable.ad_tab_bg);

                int margin = getResources().getDimensionPixelSize(R.dimen.main_ad_view_nav_margin);
                // Margins go only between dots: the first dot has no left margin and the last has
                // no right margin.
                if (i > 1) {
                    lp.leftMargin = margin;
                }
                if (i < len - 2) {
                    lp.rightMargin = margin;
                }

                radioButton.setLayoutParams(lp);
                navRadioGroup.addView(radioButton, i - 1);
            }
        }

        // len includes the two padding copies, so more than 3 means at least two real items.
        if (len > 3) {
            navRadioGroup.setVisibility(VISIBLE);
            navRadioGroup.check(navRadioGroup.getChildAt(0).getId());
        } else {
            navRadioGroup.setVisibility(INVISIBLE);
        }

    }

    private void setupNormalNavs() {
        navRadioGroup.removeAllViews();
        // Unlike the loop layout, every entry gets a dot at the same index and nothing is padded.
        int size = navs.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                RadioButton radioButton = new RadioButton(getContext());
                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ResourceUtils.getDimensionPixelSize(R.dimen
                        .main_ad_view_nav_tab_height), ResourceUtils.getDimensionPixelSize(R.dimen
                        .main_ad_view_nav_tab_height));
                radioButton.setButtonDrawable(R.drawable.ad_tab_bg);

                int margin = getResources().getDimensionPixelSize(R.dimen.main_ad_view_nav_margin);
                Logger.log("margin=" + margin);
                if (i > 0) {
                    lp.leftMargin = margin;
                }
                if (i < size - 1) {
                    lp.rightMargin = margin;
                }

                radioButton.setLayoutParams(lp);
                navRadioGroup.addView(radioButton, i);
            }
            viewPager.setCurrentItem(0);
            RadioButton radioButton = (RadioButton) navRadioGroup.getChildAt(0);
            navRadioGroup.check(radioButton.getId());


        }

        // A single page hides the dots but keeps their space, since INVISIBLE still takes part in
        // layout.
        if (size > 1) {
            navRadioGroup.setVisibility(VISIBLE);
            navRadioGroup.check(navRadioGroup.getChildAt(0).getId());
        } else {
            navRadioGroup.setVisibility(INVISIBLE);
        }
    }

    public void initInflater() {
        Logger.log("adViewPager startScroll");
        // The count includes padding copies in circular mode, so two real items (four entries)
        // already scroll, while three plain items do not.
        if (navs == null || navs.size() <= 3) {
            // with only a few items no auto scroll is needed
        	return;
        }
        
        // Removing first keeps at most one pending message, so repeated touches never stack
        // several scroll loops.
        scrollHandler.removeMessages(3);
        scrollHandler.sendEmptyMessageDelayed(3, 5000);
    }
    
    public void stopAutoScroll() {
    	Logger.log("adViewPager stopScroll");
        scrollHandler.removeMessages(3);
    }

    /**
     * Shows one guide image full-bleed; tapping it opens WebActivity with the item's URL and
     * title, and only when the URL is non-empty.
     */
    public static class NavFragment extends Fragment {
        Nav nav;

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nav != null && !TextUtils.isEmpty(nav.getUrl())) {
                    // The intent is built from the activity ActivityStack reports as current, but
                    // it is started through this fragment.
                    Intent intent = new Intent(ActivityStack.getInstance().getCurrentActivity(),
                            WebActivity.class);
                    WebViewModel vm = new WebViewModel();
                    vm.url = nav.getUrl();
                    vm.title = nav.getNavTitle();
                    intent.putExtra("data_model", vm);
                    startActivity(intent);
                }
            }
        };

        static NavFragment newInstance(Context context, Nav item) {
            NavFragment fragment = new NavFragment();
            Bundle args = new Bundle();
            // The item travels as a Parcelable argument so a fragment recreated from saved state
            // can read it back in onCreate.
            args.putParcelable("nav", item);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            nav = getArguments() != null ? (Nav) getArguments().getParcelable("nav") : null;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.activity_nav_item, container, false);
            ImageView image = (ImageView) view.findViewById(R.id.navImg);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(nav.getImageResId());
            image.setOnClickListener(clickListener);
            return view;
        }
    }

    /**
     * Builds a NavFragment per entry; returning POSITION_NONE from getItemPosition makes
     * notifyDataSetChanged rebuild every page, so replaced items show up.
     */
    public static class NavPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Nav> navs;
        private Context context;

        private FragmentManager fragmentManager;

        public NavPagerAdapter(Context context, FragmentManager fm, List<Nav> newNavs) {
            super(fm);
            this.fragmentManager = fm;
            this.navs = newNavs == null ? new ArrayList<Nav>() : newNavs;
            this.context = context;
        }

        @Override
        public int getCount() {
            return navs.size();
        }

        @Override
        public int getItemPosition(Object object) {
            Logger.log("adfragment getItemPosition=" + object);
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            Logger.log("adfragment getItem=" + position);
            return NavFragment.newInstance(context, navs.get(position));
        }

        public void replaceNavs(List<Nav> newNavs) {
            // Null is ignored; otherwise the list is emptied and refilled, and appendNavs then
            // notifies the pager.
            if (newNavs != null) {
                navs.clear();
                appendNavs(newNavs);
            }
        }

        public void appendNavs(List<Nav> newNavs) {
            navs.addAll(newNavs);
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Logger.log("adfragment destroyItem position=" + position + ",object=" + object);
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Logger.log("adfragment instantiateItem position=" + position);
            // super may return a fragment it already holds, so nav is assigned directly to match
            // this position in the current list.
            NavFragment nav = (NavFragment) super.instantiateItem(container, position);
            nav.nav = navs.get(position);
            return nav;
        }
    }

    /**
     * Bound to the thread that creates it in initViews. Each message 3 moves the pager one page
     * right and queues the next one 5000 ms later, so scrolling repeats until removeMessages(3) is
     * called.
     */
    class ScrollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    Logger.log("ads scroll....");
                    // In circular mode, scrolling onto the trailing padding copy lets the
                    // idle-state handler jump back to page 1, so the loop appears endless.
                    viewPager.arrowScroll(View.FOCUS_RIGHT);
                    viewPager.setSoundEffectsEnabled(false);
                    scrollHandler.sendEmptyMessageDelayed(3, 5000);
                    break;
            }
        }
    }
}
