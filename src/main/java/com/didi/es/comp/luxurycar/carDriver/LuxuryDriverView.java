/*
 * Lays out one tile per driver, either directly in this horizontal layout or, for more than two
 * drivers, inside a centring horizontal scroll view, and switches between loading,
 * error-with-retry and content states. getView returns an inflated outer layout that contains this
 * one, so the state panels surround the tile row. Tapping an unselected tile asks the presenter to
 * select it, animates the old and new tiles, and later centres the scroll view on the new one;
 * tapping the selected tile opens the driver's profile link. selectedIndex and selectedItemView
 * mirror the presenter's selection for click handling and price updates.
 */
package com.didi.es.comp.luxurycar.carDriver;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.luxurycar.LuxuryCarView;
import com.didi.es.comp.luxurycar.widget.CenterLockHorizontalScrollview;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 物料选择
 */
public class LuxuryDriverView extends LinearLayout implements LuxuryCarView<LuxuryDriverPresenter> {

    private LuxuryDriverPresenter presenter;
    /**
     * Indexed the same way as the presenter's drivers list; showLuxuryCar rebuilds it.
     */
    private final List<LuxuryDriverItemView> itemViews = new ArrayList<>(8);

    private View rootView;
    private FrameLayout contentContainer;
    private CenterLockHorizontalScrollview scrollView;
    private LinearLayout itemContainer;
    private ProgressBar loadingView;
    private TextView resultTextView;
    private TextView retryView;

    private LinearLayout itemsLayout;

    private int selectedIndex;
    private LuxuryDriverItemView selectedItemView;

    final private ComponentContext componentContext;

    public LuxuryDriverView(ComponentContext context) {
        super(context.context);
        this.componentContext = context;
        initView();
    }

    /**
     * 创建ItemView
     */
    protected LuxuryDriverItemView createItemView() {
        return new LuxuryDriverItemView(getContext());
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.HORIZONTAL);
        // Inflated without a parent, after which this view is placed inside its content container.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.luxury_car_abs_view, null);
        contentContainer = (FrameLayout) rootView.findViewById(R.id.content_container);
        contentContainer.addView(this);
        loadingView = (ProgressBar) rootView.findViewById(R.id.luxury_request_loading);
        resultTextView = (TextView) rootView.findViewById(R.id.luxury_tv_result);
        retryView = (TextView) rootView.findViewById(R.id.luxury_tv_retry);
        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.retryLoad();
            }
        });
    }

    /**
     * Example: 3 drivers get a CenterLockHorizontalScrollview holding a new inner row, while 1 or
     * 2 drivers are added straight into this view.
     */
    private LinearLayout createItemsLayout(int columnCount) {
        LinearLayout layout;
        if (columnCount > 2) {
            if (scrollView == null) {
                scrollView = new CenterLockHorizontalScrollview(getContext());
            }
            addView(scrollView);
            itemContainer = new LinearLayout(getContext());
            scrollView.addView(itemContainer);
            layout = itemContainer;
        } else {
            layout = this;
        }
        return layout;
    }

    public void setItemPrice(String price) {
        // Targets the tile at this view's selectedIndex, so the tiles must already be built; an
        // empty itemViews list makes get throw.
        LuxuryDriverItemView carTypeItemView = itemViews.get(selectedIndex);
        carTypeItemView.setPrice(price);
    }

    @Override
    public void hideLuxuryCar() {
        loadingView.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
        resultTextView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        // Falls back to the load_error string when message is null or empty, which
        // refreshLuxuryCar relies on.
        String text = getContext().getResources().getString(R.string.load_error);
        if (!StringUtils2.isEmpty(message)) {
            text = message;
        }

        resultTextView.setText(text);
        resultTextView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);

        loadingView.setVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
    }

    @Override
    public void refreshLuxuryCar() {
        showMessage(null);
        // Set after showMessage, which hides the retry link.
        retryView.setVisibility(View.VISIBLE);
    }

    @Override
    public void resetLuxuryCar() {
        contentContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        resultTextView.setVisibility(View.GONE);
        showLuxuryCar();
    }

    @Override
    public void showLuxuryCar() {
        // The container type is chosen once from the first driver count, so later reloads with a
        // different count keep the original layout.
        if (itemsLayout == null) {
            int columnCount = presenter.getDriverCount();
            itemsLayout = createItemsLayout(columnCount);
            itemsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        // Clears the old tiles before creating one per driver; in scroll mode this empties only
        // the inner row.
        itemsLayout.removeAllViews();
        itemViews.clear();
        addItemViews();
    }

    private void addItemViews() {
        final int totalCount = presenter.getDriverCount();
        for (int i = 0; i < totalCount; i++) {
            final LuxuryDriverItemView itemView = createItemView();
            itemView.setTag(i);

            // A driver already flagged as selected is re-selected through the presenter, which
            // syncs its index, stores the driver in the helper and publishes an estimate request.
            if (presenter.isDriverSelected(i)) {
                presenter.selectDriver(selectedIndex, i);
                selectedIndex = i;
                selectedItemView = itemView;
            }

            itemView.bindDriver(presenter, i);
            itemView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    final int tag = (int) v.getTag();
                    // The tag is the driver index; a tap on the current tile opens its profile
                    // link in a web activity instead of changing the selection.
                    if (tag == selectedIndex) {
                        EsFusionWebActivity.launchForResult(componentContext.getActivity(),
                                presenter.getProfileLink2(tag), "", true, 0);
                    } else {
                        // The presenter is updated first, then the outgoing tile animates out and
                        // the tapped one animates in, and only then are the local selection fields
                        // updated for the next tap.
                        presenter.selectDriver(selectedIndex, tag);
                        if (selectedItemView != null) {
                            selectedItemView.setSelectedState(false);
                        }
                        itemView.setSelectedState(true);
                        selectedIndex = tag;
                        selectedItemView = itemView;
                        // Waits 600 ms, longer than the 300 ms tile animation, before centring the
                        // scroll view on the tapped tile; nothing happens when there is no scroll
                        // view.
                        postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (scrollView != null) {
                                    scrollView.setCenter(tag);
                                }

                            }
                        }, 600);
                    }
                }
            });

            itemsLayout.addView(itemView);
            itemViews.add(itemView);
        }

        if (scrollView != null) {
            // Centres on the presenter's selected index 200 ms after the tiles are added.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLogger.log("AbsLuxuryView", "curPosition: "
                            + presenter.getSelectedIndex());
                    scrollView.setCenter(presenter.getSelectedIndex());
                }
            }, 200);

        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setPresenter(LuxuryDriverPresenter presenter) {
        // Must be set before showLuxuryCar runs or the retry link is tapped, since both call the
        // presenter directly.
        this.presenter = presenter;
    }

}
