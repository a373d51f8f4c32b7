/*
 * Shows a title, a content line and a looping image carousel as an item in an XPanel. It appears
 * and disappears by asking the panel delegate to show or hide it, not by changing its own
 * visibility. showBanner sets up and starts the carousel with images loaded by Glide, while
 * updateBanner only changes the texts. setXPanelDelegate must be called before setVisible has any
 * effect.
 */
package com.didi.es.comp.compWaitForAnyCarBanner.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compWaitForAnyCarBanner.AnyCarBannerContract;
import com.didi.es.comp.compWaitForAnyCarBanner.model.BannerAnyCarCardModel;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.psngr.R;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

public class WaitForAnyCarBannerView extends RelativeLayout implements AnyCarBannerContract.View2, XPanelItem {

    private TextView titleView;
    private TextView contentView;
    private Banner bannerView;
    private AnyCarBannerContract.Presenter presenter;
    private XPanelListener panelDelegate;
    /**
     * Records whether this view is currently shown through the delegate, so repeated setVisible
     * calls with the same value do not call show or hide again.
     */
    private boolean panelAttached;

    public WaitForAnyCarBannerView(ComponentContext componentContext) {
        super(componentContext.context);
        initView(componentContext.context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.banner_anycar_with_title_text_layout, this);
        titleView = (TextView) findViewById(R.id.banner_text_layout_title_tv);
        contentView = (TextView) findViewById(R.id.banner_text_layout_content_tv);
        bannerView = (Banner) findViewById(R.id.banner_loop_playback_image);
    }

    @Override
    public void showBanner(BannerAnyCarCardModel bannerModel) {
        // An empty title or subtitle keeps the text already on screen instead of clearing it.
        if (!TextUtils.isEmpty(bannerModel.titleText)) {
            titleView.setText(bannerModel.titleText);
        }
        if (!TextUtils.isEmpty(bannerModel.subTitle)) {
            contentView.setText(bannerModel.subTitle);
        }

        // With a null or empty image list the carousel is left untouched, keeping whatever
        // visibility and images it had before.
        if (bannerModel.imageUrls != null && bannerModel.imageUrls.size() > 0) {
            bannerView.setVisibility(VISIBLE);
            // The carousel is set to style 0, waits 700 ms between pages, plays automatically, and
            // starts right away.
            bannerView.setBannerStyle(0).
                    setImages(bannerModel.imageUrls).
                    setImageLoader(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, Object o, ImageView imageView) {
                            // Glide is given the application context, so image loads are not tied
                            // to the lifecycle of the hosting activity.
                            Glide.with(context.getApplicationContext())
                                    .load(o)
                                    .into(imageView);
                        }
                    })
                    .setDelayTime(700).
                    isAutoPlay(true).
                    start();
        }
    }

    @Override
    public void startAutoPlay() {
        bannerView.startAutoPlay();
    }

    @Override
    public void updateBanner(BannerAnyCarCardModel bannerAnyCarCardModel) {
        if (!TextUtils.isEmpty(bannerAnyCarCardModel.titleText)) {
            titleView.setText(bannerAnyCarCardModel.titleText);
        }
        if (!TextUtils.isEmpty(bannerAnyCarCardModel.subTitle)) {
            contentView.setText(bannerAnyCarCardModel.subTitle);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Without a delegate the call is ignored. With one, two setVisible(true) calls in a row
        // call show once, and a following setVisible(false) calls hide once.
        if (panelDelegate != null) {
            if (visible) {
                if (!panelAttached) {
                    this.panelDelegate.show(this);
                    panelAttached = true;
                }
            } else {
                if (panelAttached) {
                    panelAttached = false;
                    this.panelDelegate.hide(this);
                }
            }
        }
    }

    @Override
    public void stopAutoPlay() {
        bannerView.stopAutoPlay();
    }

    @Override
    public void setPresenter(AnyCarBannerContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setXPanelDelegate(XPanelListener xPanelListener) {
        panelDelegate = xPanelListener;
    }

    @Override
    public boolean hasVisibleItems() {
        // Returns false whether or not the item is attached to the panel.
        return false;
    }

    @Override
    public View getView() {
        return this;
    }
}
