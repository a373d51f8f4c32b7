/*
 * Inflates a layout with a tappable circle image and a guide-tips image, and lets a presenter
 * react to taps on the circle. A tap on the circle is forwarded to the presenter and also hides
 * the tips, and a tap on the tips hides them. When the view is made visible, a short delayed task
 * shows the tips only while a remote toggle's "time" limit is above a stored count, and raises
 * that count on each showing. setViewY places the whole view a fixed distance above a given Y
 * coordinate.
 */
package com.didi.es.comp.arcircle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.arcircle.ARCircleContract;
import com.didi.es.psngr.R;
import com.didi.es.util.ThreadUtil;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class ARCircleView implements ARCircleContract.View2 {

    private final ComponentContext component;
    private final Context context;
    private final LayoutInflater inflater;
    private View rootView;
    /**
     * guidTipsImage is the hint overlay, shown a limited number of times through
     * shouldShowGuidTips and the stored counter.
     */
    private ImageView arCircleImage, guidTipsImage;

    private ARCircleContract.Presenter presenter;

    public ARCircleView(ComponentContext context) {
        this.component = context;
        this.context = component.context;
        this.inflater = LayoutInflater.from(this.context);
        initViews();
    }

    @Override
    public void setPresenter(IPresenter presenter) {
        bindPresenter((ARCircleContract.Presenter) presenter);
    }

    @Override
    public View getView() {
        return rootView;
    }

    private void initViews() {
        rootView = inflater.inflate(R.layout.ar_circle_view_layout, null);
        arCircleImage = (ImageView) rootView.findViewById(R.id.ARCircleImg);
        guidTipsImage = (ImageView) rootView.findViewById(R.id.guid_tips);
        arCircleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that come too soon after the previous one, so the presenter is not
                // called twice by a double tap.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                // The presenter is called with no null check, so setPresenter or bindPresenter
                // must have run before the first tap.
                presenter.onArCircleClick();
                hideGuidTips();
            }
        });
        guidTipsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGuidTips();
            }
        });
    }

    @Override
    public void hideGuidTips() {
        guidTipsImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setArCircleVisible(final boolean visible) {
        if (rootView != null) {
            rootView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            // The check runs 30 ms later on the posted runnable. Hiding the view never hides the
            // tips that are already showing.
            ThreadUtil.runDelayed(new Runnable() {
                @Override
                public void run() {
                    if (visible && shouldShowGuidTips()) {
                        guidTipsImage.setVisibility(View.VISIBLE);
                        // Each showing raises the stored count by one, so the tips stop once the
                        // count reaches the toggle's limit.
                        CarPreferences.getInstance3().setArShowTime(CarPreferences.getInstance3().getArShowTime() + 1);
                    }
                }
            }, 30);
        }
    }

    private boolean shouldShowGuidTips() {
        IToggle experiment = Apollo.getToggle("AR_enter_reminder_times");
        if (experiment != null && experiment.allow()) {
            IExperiment parameter = experiment.getExperiment();
            if (parameter != null) {
                // A missing parameter gives 0, which never exceeds the count, so the tips stay
                // hidden. With time 3, the tips show at counts 0, 1 and 2 and stop at 3, because 3
                // > 3 is false.
                int maxTimesToShowAR = parameter.getParam("time", 0);
                if (maxTimesToShowAR > CarPreferences.getInstance3().getArShowTime()) {
                    return true;
                }
            }
        }
        return false;
    }


    public void bindPresenter(ARCircleContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setViewY(Integer bannerMaxY) {
        int h = rootView.getHeight();
        int addition = (CommonUtil2.dipToPxInt(context, 40));
        // Example: bannerMaxY 1000, height 100, and 40 dp as 80 px at density 2 give 1000 - 100 -
        // 80 - 46 = 774. Before layout the height is 0, so the result is 874. The 46 is subtracted
        // as it stands, without dp conversion.
        int newy = bannerMaxY - h - addition - (46);
        rootView.setY(newy);
    }
}
