/*
 * Home-screen card that shows institution entries on a swipeable pager of grid pages, along with a
 * page indicator, a header and a row of service labels. A presenter supplies the page count, each
 * page's institutions and the page to show, and it is told when the user changes page. On first
 * use, bindData creates two pages and the pager adapter. It then refreshes each page's data and
 * jumps the pager on a posted task after requesting layout. Finally it rebuilds the service labels
 * from a pool of reused label views.
 */
package com.didi.es.biz.common.home.v3.home.comCallCarEntrance.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comCallCarEntrance.CallCarEntranceContract;
import com.didi.es.biz.common.home.v3.home.comCallCarEntrance.model.CallcarEntranceModelWrapper;
import com.didi.es.biz.common.home.v3.home.comCallCarEntrance.widget.CallcarEntranceViewPager;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.sdk.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class CallCarEntranceView extends LinearLayout implements CallCarEntranceContract.View2 {

    private View rootView;
    private IndicatorView indicatorView;
    private TextView headerText;
    private CallcarEntranceViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private CallCarEntranceContract.Presenter presenter;
    /**
     * Page views indexed by pager position; the first bind fills this list with two pages.
     */
    private final List<CallCarEntranceItemView> itemViews = new ArrayList<>();
    protected Interpolator interpolator = new DecelerateInterpolator();

    private LinearLayout serviceContainer;
    int labelCount = 0;
    /**
     * Label views kept across binds and reused once they have been detached from the container.
     */
    List<ServiceLabelItemWrapper> labelWrappers = new ArrayList<>();

    public CallCarEntranceView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and sets up the pager and indicator.
     */
    public CallCarEntranceView(ComponentContext context) {
        super(context.context);
        initViews(context.context);
    }

    @Override
    public void setPresenter(CallCarEntranceContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void initViews(Context context) {

        rootView = LayoutInflater.from(context).inflate(R.layout.layout_callcar_entrance, this, true);
        // Full screen width, with height WRAP_CONTENT, because this view sits inside a
        // RecyclerView.
        rootView.setLayoutParams(new RecyclerView.LayoutParams(SystemUtil.getScreenWidth(), RecyclerView.LayoutParams.WRAP_CONTENT));
        serviceContainer = rootView.findViewById(R.id.line_callcar_entrance_service_container);
        viewPager = rootView.findViewById(R.id.viewpager_callcar_entrance);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // do nothing
            }

            @Override
            public void onPageSelected(int position) {
                // The presenter must be set before the user can change page.
                presenter.setSelected(position);
                indicatorView.setCurrentIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //do nothing
            }
        });
        indicatorView = rootView.findViewById(R.id.indicator_view);
        // Two dots, matching the two page views created in bindData, with the first one selected.
        indicatorView.setupIndicators(2, 0);
        indicatorView.setVisibility(View.VISIBLE);

    }


    @Override
    public void bindData(HomeCard card) {
        if (!(card instanceof CallcarEntranceModelWrapper)) {
            return;
        }
        // This reads the presenter, so setPresenter has to be called before bindData.
        updateIndicatorVisibility();

        // A null adapter marks the first bind.
        if (pagerAdapter == null) {
            itemViews.add(new CallCarEntranceItemView(rootView.getContext(), true));
            itemViews.add(new CallCarEntranceItemView(rootView.getContext(), false));
            setupPager();

        }
        if (headerText == null) {
            headerText = rootView.findViewById(R.id.text_header);
        }

        CallcarEntranceModelWrapper wrapper = (CallcarEntranceModelWrapper) card;
        headerText.setText(wrapper.getModuleName());

        for (int i = 0; i < itemViews.size(); i++) {
           // Pages the pager has not yet instantiated ignore this update and get their data when
           // instantiateItem binds them.
           itemViews.get(i).updateInstitutions(presenter.getInstitutions(i));
        }
        pagerAdapter.notifyDataSetChanged();
        // The task is posted to this thread's message queue, so the page jump runs after the
        // current binding work finishes.
        new Handler().post(()-> refreshItems());

        //绑定服务标签
        bindData(wrapper);

    }

    private void refreshItems() {
        // ViewPager clamps the index to the adapter's range, so a value past the last page selects
        // the last page.
        viewPager.setCurrentItem(presenter.getCardCount());
        viewPager.requestLayout();
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).requestLayout();
        }
        viewPager.setCurrentItem(presenter.getCardCount());
    }


    public void updateIndicatorVisibility() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        // With more than one page the indicator shows and the pager keeps a 6 dp gap below it;
        // otherwise the indicator is gone and the gap grows to 20 dp.
        if (presenter.getInstitutionCount() > 1) {
            params.setMargins(0, 0, 0, dpToPx(6));
            viewPager.setLayoutParams(params);
            indicatorView.setVisibility(VISIBLE);
        } else {
            indicatorView.setVisibility(GONE);
            params.setMargins(0, 0, 0, dpToPx(20));
            viewPager.setLayoutParams(params);
        }
    }

    private int dpToPx(int dp) {
        Resources r = getResources();
        // The result is truncated: 6 dp at a density of 2.5 is 15 px, while 7 dp gives 17.5 and
        // becomes 17.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return px;


    }

    public void setupPager() {
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return presenter.getInstitutionCount();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // The identity check works because instantiateItem returns the page and adds that
                // same page: inflating with attachToRoot true returns the root.
                return view == object;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages are reused by position, so removing one only detaches it, and it keeps its
                // adapter for the next instantiateItem.
                container.removeView(itemViews.get(position));
            }

            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                CallCarEntranceItemView view = itemViews.get(position);
                view.bindInstitutions(presenter.getInstitutions(position), position);
                container.addView(view.getContentView());
                return view;
            }


        };
        viewPager.setAdapter(pagerAdapter);

    }

    /**
     * Labels are rebuilt from scratch each time; removeAllViews detaches the old label views so
     * getItemView can hand them out again.
     */
    public void bindData(CallcarEntranceModelWrapper wrapper) {

        if (wrapper == null) {
            return;

        }

        if (wrapper.getServiceLabels() == null || wrapper.getServiceLabels().size() <= 0) {
            serviceContainer.setVisibility(View.GONE);
            return;
        }

        labelCount = wrapper.getServiceLabels().size();
        serviceContainer.setVisibility(View.VISIBLE);
        serviceContainer.removeAllViews();

        for (int i = 0; i < labelCount; i++) {
            // Within one pass, the repeated getItemView calls all return the same view, because it
            // has no parent until addView.
            if (getItemView() == null) continue;
            getItemView().bind(wrapper.getServiceLabels().get(i));
            View v = getItemView().getContentView();
            serviceContainer.addView(v);
        }

    }

    @Override
    public View getView() {
        return CallCarEntranceView.this;
    }

    public ServiceLabelItemWrapper getItemView() {
        // Only the first labelCount pool entries are scanned. The first entry without a parent is
        // reused; if none is free, a new one is created and pooled.
        for (int i = 0; i < labelCount; i++) {
            if (i >= labelWrappers.size() || labelWrappers.get(i) == null
                    || labelWrappers.get(i).getContentView() == null
                    || labelWrappers.get(i).getContentView().getParent() != null) {
                continue;
            }

            return labelWrappers.get(i);
        }
        ServiceLabelItemWrapper item = new ServiceLabelItemWrapper(rootView.getContext());
        labelWrappers.add(item);
        return item;
    }
}
