/*
 * Renders the loading card as a full-display-width row. The row holds a loading layout, whose
 * image is loaded through Glide, and a failed layout with a retry text. setModel toggles the two
 * layouts from the wrapper's state2, and tapping retry asks HomeCardManager to notify a change.
 */
package com.didi.es.biz.common.home.v3.home.comLoading.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.v3.home.comLoading.LoadingContract;
import com.didi.es.biz.common.home.v3.home.comLoading.model.ELoadingModelWrapper;
import com.didi.es.biz.common.home.v3.home.homefragment.HomeCardManager;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.psngr.es.biz.common.R;

public class LoadingView extends RelativeLayout implements LoadingContract.ILoadingView {
    private View rootView;
    private ImageView loadingImage;
    private TextView retryText;
    private LinearLayout loadingLayout;
    private LinearLayout loadFailLayout;

    /**
     * Inflates nothing: setModel relies on fields that only initView sets, and only the
     * ComponentContext constructor below runs initView.
     */
    public LoadingView(Context context) {
        super(context);

    }

    public LoadingView(ComponentContext context) {
        super(context.context);
        initView(context.context);
    }

    private void initView(Context context) {
        // Because this view is passed as the root, the layout is attached to it and the returned
        // root is this view itself, so the layout params below apply to the whole card.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_item_loading, this);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display width in pixels makes the card span the full screen, while the height wraps
        // its content; the params are RecyclerView.LayoutParams.
        int width2 = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width2, RecyclerView.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(params);
        loadingLayout = rootView.findViewById(R.id.line_loading);
        loadFailLayout = rootView.findViewById(R.id.line_load_fail);
        loadingImage = (ImageView) rootView.findViewById(R.id.img_loading);
        Glide.with(loadingImage.getContext())
                .load(R.drawable.home_loading)
                .into(loadingImage);
        retryText = (TextView) rootView.findViewById(R.id.text_retry);
        retryText.setOnClickListener(v -> onRetryClick(v));

    }

    private static void onRetryClick(View v) {
        // Calls notifyChanged(true) on the shared HomeCardManager; this view does not switch
        // layouts itself here.
        HomeCardManager.getInstance().notifyChanged(true);
    }


    @Override
    public void setModel(HomeCard model) {
        if (model instanceof ELoadingModelWrapper){
            // Only STATE_LOADING shows the loading layout; STATE_FAILED or any other value shows
            // the failed layout. Models that are not an ELoadingModelWrapper leave both layouts as
            // they are.
            if (((ELoadingModelWrapper) model).state2 == ELoadingModelWrapper.STATE_LOADING){
                loadingLayout.setVisibility(VISIBLE);
                loadFailLayout.setVisibility(GONE);
            }else {
                loadingLayout.setVisibility(GONE);
                loadFailLayout.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void setPresenter(LoadingContract.LoadingPresenter presenter) {

    }

    @Override
    public View getView() {
        // The view is its own Android view, so the presenter's visibility changes act on this
        // layout directly.
        return this;
    }
}
