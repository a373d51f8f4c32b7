/*
 * Shows the safe-trip guide picture on a page and opens its detail page on tap. The presenter
 * reads the guide from AppPreferences once when added. It shows the picture through Glide when the
 * guide has a picture URL, and hides the view otherwise. The same guide object answers later taps,
 * which open the detail URL as a web page and do nothing when that URL is empty.
 */
package com.didi.es.comp.comSafetyTripGuide;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.model.eConfig.SafetyTripGuide;
import com.didi.es.biz.web.launcher.WebLauncher;
import com.didi.es.psngr.R;

/**
 * The safe-trip guide: the picture that the app's config names (its trip-sharing guide), which
 * opens the guide's page when tapped; hidden while the config names no picture.
 */
public class SafetyTripGuideComponent extends BaseComponent {

    @Override
    protected IPresenter createPresenter(ComponentContext context) {
        return new SafetyTripGuidePresenter(context);
    }

    @Override
    protected IView createView(ComponentContext context, ViewGroup container) {
        return new SafetyTripGuideView(context, container);
    }

    public static class SafetyTripGuidePresenter extends IPresenter<SafetyTripGuideView> {
        private SafetyTripGuide guide;

        public SafetyTripGuidePresenter(ComponentContext context) {
            super(context);
        }

        @Override
        protected void onAdd(Bundle arguments) {
            // Read only here, so a config change after the component is added shows up only when
            // it is added again.
            guide = AppPreferences.getInstance2().getSafetyTripGuide();
            if (guide != null && !TextUtils.isEmpty(guide.getPicUrl())) {
                view.show(guide.getPicUrl());
            } else {
                view.hide();
            }
        }

        public void onGuideClick() {
            if (guide != null && !TextUtils.isEmpty(guide.getDetailUrl())) {
                // An empty title is passed, and the page is opened from the presenter's activity.
                WebLauncher.openWebPage(getActivity(), "", guide.getDetailUrl());
            }
        }
    }

    public static class SafetyTripGuideView implements IView<SafetyTripGuidePresenter> {
        private final ImageView image;
        private SafetyTripGuidePresenter presenter;

        SafetyTripGuideView(ComponentContext context, ViewGroup container) {
            // The layout's root must be an ImageView, since the inflated view is cast to one and
            // is itself the component's view.
            image = (ImageView) LayoutInflater.from(context.context).inflate(R.layout.comp_safety_trip_guide, container, false);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onGuideClick();
                }
            });
        }

        void show(String picUrl) {
            image.setVisibility(View.VISIBLE);
            Glide.with(image.getContext()).load(picUrl).into(image);
        }

        void hide() {
            image.setVisibility(View.GONE);
        }

        @Override
        public View getView() {
            return image;
        }

        @Override
        public void setPresenter(SafetyTripGuidePresenter presenter) {
            this.presenter = presenter;
        }
    }
}
