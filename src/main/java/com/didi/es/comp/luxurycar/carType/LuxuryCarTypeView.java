/*
 * Lays out the luxury car type cards and switches between loading, error and content states for
 * the presenter. The constructor inflates a wrapper layout and places this LinearLayout inside its
 * content container. getView returns that wrapper, so the host shows the loading, result and retry
 * views around the card row. resetLuxuryCar rebuilds every card from the presenter, syncs the
 * presenter's selection with the flagged entry, and wires clicks that either move the selection or
 * open the selected type's detail page. With more than two types the cards sit in a horizontally
 * scrolling container that is centered on the selection.
 */
package com.didi.es.comp.luxurycar.carType;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.web.activity.WebActivity;
import com.didi.es.comp.luxurycar.LuxuryCarView;
import com.didi.es.comp.luxurycar.widget.CenterLockHorizontalScrollview;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.config.AbTestConfig;
import com.didi.es.psngr.esbase.logging.AppLogger;
import com.didi.es.psngr.esbase.util.StringUtils2;

/**
 * 尊享车型列表View
 */
public class LuxuryCarTypeView extends LinearLayout implements LuxuryCarView<LuxuryCarTypePresenter> {

    private View rootView;
    private FrameLayout contentContainer;
    private ProgressBar loadingView;

    private TextView retryView;
    private TextView resultView;

    private CenterLockHorizontalScrollview scrollView;
    private LinearLayout itemContainer;
    private LinearLayout scrollContent;
    private LuxuryCarTypePresenter presenter;
    private final ComponentContext hostContext;
    /**
     * Index and card of the current selection; they start at 0 and null and are updated in
     * bindItems and on clicks.
     */
    private int selectedPosition;
    private LuxuryCarTypeItemView selectedItemView;

    public LuxuryCarTypeView(ComponentContext componentContext) {
        super(componentContext.context);
        this.hostContext = componentContext;
        initView();
    }

    protected LuxuryCarTypeItemView createItemView() {
        return new LuxuryCarTypeItemView(getContext());
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.HORIZONTAL);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.luxury_car_abs_view, null);
        contentContainer = rootView.findViewById(R.id.content_container);
        contentContainer.addView(this);
        loadingView = rootView.findViewById(R.id.luxury_request_loading);
        resultView = rootView.findViewById(R.id.luxury_tv_result);
        retryView = rootView.findViewById(R.id.luxury_tv_retry);
        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.retryRequest();
            }
        });
    }


    /**
     * Chooses the parent for the cards. More than two types, for example 3, puts them in a new row
     * inside the scroll view; two or fewer are added straight into this layout. showLuxuryCar
     * calls it only once, so the first count seen fixes the choice.
     */
    private LinearLayout createRowContainer(int size) {
        LinearLayout container;
        if (size > 2) {
            if (scrollView == null) {
                scrollView = new CenterLockHorizontalScrollview(getContext());
            }
            addView(scrollView);
            scrollContent = new LinearLayout(getContext());
            scrollView.addView(scrollContent);
            container = scrollContent;
        } else {
            container = this;
        }
        return container;
    }

    @Override
    public void hideLuxuryCar() {
        loadingView.setVisibility(VISIBLE);
        contentContainer.setVisibility(GONE);
        resultView.setVisibility(GONE);
        retryView.setVisibility(GONE);
    }

    @Override
    public void showMessage(String message) {
        String msg = getContext().getResources().getString(R.string.load_error);
        if (StringUtils2.isEmpty(message)) {
            message = msg;
        }

        resultView.setText(message);
        resultView.setVisibility(VISIBLE);
        retryView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        contentContainer.setVisibility(GONE);
    }

    @Override
    public void refreshLuxuryCar() {
        // Shows the default load error text, then reveals the retry button that showMessage itself
        // hides.
        showMessage(null);
        retryView.setVisibility(VISIBLE);
    }

    @Override
    public void resetLuxuryCar() {
        contentContainer.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        retryView.setVisibility(GONE);
        resultView.setVisibility(GONE);
        showLuxuryCar();
    }

    @Override
    public void showLuxuryCar() {
        if (itemContainer == null) {
            itemContainer = createRowContainer(presenter.getCarTypeCount());
            itemContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        // Cards are recreated on each call, so earlier card views and their listeners are dropped.
        itemContainer.removeAllViews();
        bindItems();
    }

    private void bindItems() {
        for (int i = 0; i < presenter.getCarTypeCount(); i++) {
            final LuxuryCarTypeItemView itemView = createItemView();
            itemView.setTag(i);
            // A flagged entry is re-selected through the presenter, which also clears the flag at
            // the last known selectedPosition and passes the type to LuxuryCarHelper.
            if (presenter.isSelected(i)) {
                presenter.selectCarType(selectedPosition, i);
                selectedPosition = i;
                selectedItemView = itemView;
            }
            itemView.bindData(presenter, i);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int nextPosition = (int) v.getTag();
                    // Tapping the already selected card opens its detail page, through the fusion
                    // web activity when the AB test enables it and the plain web activity
                    // otherwise.
                    if (nextPosition == selectedPosition) {
                        if (AbTestConfig.isFusionEnabled()) {
                            EsFusionWebActivity.launchForResult(hostContext.getPageHost(), presenter.getCarTypeUrl(nextPosition), "", true, 0);
                        } else {
                            WebActivity.startMe(hostContext.getHostActivity(), presenter.getCarTypeUrl(nextPosition), "", true, 0);
                        }
                    } else {
                        // The old card animates to normal and the tapped one to selected before
                        // the tracked position and card move to the new values.
                        presenter.selectCarType(selectedPosition, nextPosition);
                        if (selectedItemView != null) {
                            selectedItemView.updateSelectedState(false);
                        }
                        itemView.updateSelectedState(true);

                        selectedPosition = nextPosition;
                        selectedItemView = itemView;

                        // Centering waits 600 ms, longer than the 300 ms selection animation, so
                        // it runs after the card sizes have settled.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (scrollView != null) {
                                    scrollView.setCenter(nextPosition);
                                }
                            }
                        }, 600L);
                    }
                }
            });
            itemContainer.addView(itemView);
        }
        // Only the scrolling layout is centered; after a rebuild it is centered on the presenter's
        // selected index 200 ms later.
        if (scrollView != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLogger.log("AbsLuxuryView", "curPosition: " + presenter.getSelectedIndex());
                    scrollView.setCenter(presenter.getSelectedIndex());
                }
            }, 200L);
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setPresenter(LuxuryCarTypePresenter presenter) {
        this.presenter = presenter;
    }
}
