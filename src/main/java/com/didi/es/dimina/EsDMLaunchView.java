/*
 * Builds the mini-app loading view from the texts and icon URL held in DiminaStore. Each element
 * is shown only when its store value is non-empty; the icon is loaded with Glide. The two-argument
 * constructor builds the view immediately, while the one-argument form leaves that to a later
 * createLoadingView call.
 */
package com.didi.es.dimina;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.ui.launchview.DMBaseLaunchView;
import com.example.esbizdimina.R;

public class EsDMLaunchView extends DMBaseLaunchView {
    /**
     * Set only by the two-argument constructor and stays null after the one-argument one.
     */
    Context mContext;

    public EsDMLaunchView(Context context) {
        super(context, null);
    }

    public EsDMLaunchView(Context context, DMMina mina) {
        super(context, mina);

        this.mContext = context;
        initLoadingView();
    }

    private void initLoadingView() {
        createLoadingView(mContext);
    }

    public View createLoadingView(Context context) {
        // With a parent and attachToRoot true, inflate adds the layout to this view and returns
        // this view itself. Calling this method twice adds the layout twice.
        View loadingView = LayoutInflater.from(context).inflate(R.layout.es_dimina_loading_view, this, true);

        ImageView iconImage = loadingView.findViewById(R.id.mini_loading_icon);
        TextView titleTextView = loadingView.findViewById(R.id.mini_loading_title);
        TextView subTitleTextView = loadingView.findViewById(R.id.mini_loading_sub_title);

        // Null and empty both hide the icon. Otherwise Glide loads the stored string into it.
        if (!TextUtils.isEmpty(DiminaStore.getInstance().getLoadingIcon())) {
            iconImage.setVisibility(VISIBLE);
            Glide.with(context)
                    .load(DiminaStore.getInstance().getLoadingIcon())
                    .into(iconImage);
        } else {
            iconImage.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(DiminaStore.getInstance().getLoadingTitle())) {
            titleTextView.setVisibility(VISIBLE);
            titleTextView.setText(DiminaStore.getInstance().getLoadingTitle());
        } else {
            titleTextView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(DiminaStore.getInstance().getLoadingSubTitle())) {
            subTitleTextView.setVisibility(VISIBLE);
            subTitleTextView.setText(DiminaStore.getInstance().getLoadingSubTitle());
        } else {
            subTitleTextView.setVisibility(GONE);
        }
        return loadingView;
    }
}
