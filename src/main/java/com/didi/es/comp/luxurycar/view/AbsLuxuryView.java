/*
 * A horizontal strip that shows the presenter's items as tiles and wraps itself in an inflated
 * frame with a loading bar, a result text and a retry text. getView returns that frame, not this
 * view. The show methods switch between the loading, error and content states, and showContent
 * rebuilds every tile. Tapping the selected tile opens its detail URL in a web page. Tapping
 * another tile moves the selection, animates both tiles and recenters the scroll row. setPresenter
 * must be called before showContent, refreshItems or a retry tap, because all of them read the
 * presenter.
 */
package com.didi.es.comp.luxurycar.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.base.util.LogUtils;
import com.didi.es.base.util.StringUtils;
import com.didi.es.biz.web.activity.WebActivity;
import com.didi.es.comp.luxurycar.presenter.LuxuryPresenter;
import com.didi.es.comp.luxurycar.widget.CenterLockHorizontalScrollview;
import com.didi.es.psngr.R;
import com.didi.hotpatch.Hack;

public abstract class AbsLuxuryView extends LinearLayout implements LuxuryView<LuxuryPresenter> {
    private ComponentContext componentContext;
    private LinearLayout itemContainer;
    private LuxuryPresenter presenter;
    private CenterLockHorizontalScrollview scrollView;
    private int selectedIndex;
    private AbsLuxuryItemView selectedItem;
    private View rootView;
    private FrameLayout container;
    private ProgressBar loadingBar;
    private TextView resultText;
    private TextView retryText;
    private LinearLayout rowLayout;

    /**
     * Called once per item on every refresh, so it must return a new tile each time.
     */
    protected abstract AbsLuxuryItemView createItemView();

    public AbsLuxuryView(ComponentContext componentContext) {
        super(componentContext.context);
        this.componentContext = componentContext;
        initView();
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(HORIZONTAL);
        // A null root leaves the inflated frame unattached, and this view is then placed inside
        // its content_container.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.luxury_car_abs_view, null);
        container = (FrameLayout) rootView.findViewById(R.id.content_container);
        container.addView(this);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.luxury_request_loading);
        resultText = (TextView) rootView.findViewById(R.id.luxury_tv_result);
        retryText = (TextView) rootView.findViewById(R.id.luxury_tv_retry);
        retryText.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onClick(View v) {
                presenter.retry();
            }
        });

    }

    // More than two items are placed in a horizontally scrolling row
    private LinearLayout createRow(int itemCount) {
        // Example: 3 items add the scroll view to this strip and return a new inner row; 2 items
        // return this strip, so the tiles sit directly in it.
        int count = itemCount;
        if (count > 2) {
            if (scrollView == null) {
                scrollView = new CenterLockHorizontalScrollview(getContext());
            }
            AbsLuxuryView.this.addView(scrollView);
            rowLayout = new LinearLayout(getContext());
            scrollView.addView(rowLayout);
            return rowLayout;
        } else {
            return AbsLuxuryView.this;
        }
    }

    @Override
    public void showLoading() {
        loadingBar.setVisibility(VISIBLE);
        container.setVisibility(GONE);
        resultText.setVisibility(GONE);
        retryText.setVisibility(GONE);
    }

    @Override
    public void showError(String errMsg) {
        String defMsg = getContext().getResources().getString(R.string.load_error);
        // Both null and "" fall back to the load_error string.
        String tip = StringUtils.isEmpty(errMsg) ? defMsg : errMsg;
        resultText.setText(tip);
        resultText.setVisibility(VISIBLE);
        retryText.setVisibility(GONE);
        loadingBar.setVisibility(GONE);
        container.setVisibility(GONE);
    }

    @Override
    public void showRetry() {
        // showError hides the retry text, so it must run first; the retry text is shown afterwards
        // with the default message.
        showError(null);
        retryText.setVisibility(VISIBLE);
    }

    @Override
    public void showContent() {
        container.setVisibility(VISIBLE);
        loadingBar.setVisibility(GONE);
        resultText.setVisibility(GONE);
        retryText.setVisibility(GONE);
        refreshItems();
    }

    @Override
    public void refreshItems() {
        // The row is created only once, so the kind of row (scrolling or not) is fixed by the item
        // count at the first refresh.
        if (itemContainer == null) {
            itemContainer = createRow(presenter.getCount());
            itemContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        // Removes the old tiles, so each refresh builds a full new set instead of adding to the
        // previous one.
        itemContainer.removeAllViews();
        populateItems();
    }

    private void populateItems() {
        for (int i = 0; i < presenter.getCount(); i++) {
            final AbsLuxuryItemView itemView = createItemView();
            // The tag holds the item index, which the click listener reads back.
            itemView.setTag(i);
            if (presenter.isSelected(i)) {
                // The presenter is told to move from the stored index, which starts at 0, to the
                // selected item i.
                presenter.changeSelection(selectedIndex, i);
                selectedIndex = i;
                selectedItem = itemView;
            }
            itemView.bind(presenter, i);
            itemView.setOnClickListener(new OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        try {
                            System.out.println(Hack.class);
                        } catch (Throwable e) {
                        }
                    }
                }

                @Override
                public void onClick(View v) {
                    final int clickIndex = (int) v.getTag();
                    if (clickIndex == selectedIndex) {
                        WebActivity.start(componentContext.getActivity(),
                                presenter.getDetailUrl(clickIndex), "", true, 0);
                    } else {
                        // The presenter is updated before the stored index changes, so it receives
                        // the old and new positions. Both tiles animate at the same time.
                        presenter.changeSelection(selectedIndex, clickIndex);
                        selectedItem.animateSelection(false);
                        itemView.animateSelection(true);
                        selectedIndex = clickIndex;
                        selectedItem = itemView;
                        // Runs at 600 ms, after the 300 ms selection animation has finished.
                        postDelayed(new Runnable() {
                            {
                                if (Boolean.FALSE) {
                                    try {
                                        System.out.println(Hack.class);
                                    } catch (Throwable e) {
                                    }
                                }
                            }

                            @Override
                            public void run() {
                                if (scrollView != null) {
                                    scrollView.setCenter(clickIndex);
                                }
                            }
                        }, 600L);
                    }
                }
            });
            itemContainer.addView(itemView);
        }
        if (scrollView != null) {
            // Delayed by 200 ms, so the new tiles are already added and can be laid out before the
            // row is centered on the presenter's current position.
            postDelayed(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        try {
                            System.out.println(Hack.class);
                        } catch (Throwable e) {
                        }
                    }
                }

                @Override
                public void run() {
                    LogUtils.log("AbsLuxuryView", "curPosition: " + presenter.getCurrentPosition());
                    scrollView.setCenter(presenter.getCurrentPosition());
                }
            }, 200L);
        }
    }

    @Override
    public View getView() {
        // Callers must attach this wrapper frame, because this strip lives inside it.
        return rootView;
    }

    @Override
    public void setPresenter(LuxuryPresenter presenter) {
        this.presenter = presenter;
    }

}
