/*
 * Renders the pickup guide row: a clickable area that forwards to the presenter, a toggle, and a
 * tip line. showGuide finds the flight's ServiceContent entry whose require level equals the
 * selected car type id. It shows the row and restores the toggle only when that entry supports the
 * guide. Visibility is tracked in guideShown and mirrored to an optional XPanel delegate, which
 * can read it back through hasVisibleItems. setPresenter must be called before any click or toggle
 * change, since both call the presenter without a null check.
 */
package com.didi.es.comp.compPickupGuide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.didi.component.core.ComponentParams;
import com.didi.es.car.flight.model.FlightInfoModel;
import com.didi.es.car.flight.model.ServiceContent;
import com.didi.es.car.model.CarTypeInfo;
import com.didi.es.comp.compPickupGuide.PickupGuideContract;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.List;

public class PickupGuideView extends RelativeLayout
        implements PickupGuideContract.View2, XPanelItem {
    /**
     * Optional panel host that is told of every show or hide; it stays null until
     * setXPanelDelegate is called.
     */
    private XPanelListener xPanelDelegate;

    private RelativeLayout guideLayout;
    private ToggleButton guideToggle;
    private TextView titleText, tipText;
    private ImageView iconView;
    private View divider;

    private LinearLayout contentLayout;

    private PickupGuideContract.Presenter presenter;
    private boolean guideShown = false;
    private TextView subtitleText;

    public PickupGuideView(Context context) {
        super(context);
        initView(context);
    }

    public PickupGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PickupGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PickupGuideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Constructor used by the component; it takes its context from the host parameters.
     */
    public PickupGuideView(ComponentParams host) {
        super(host.context);
        initView(host.context);
    }

    private void initView(Context context) {
        // Inflates with this view as the root, so the layout's children become children of this
        // RelativeLayout and the lookups in bindViews can find them.
        LayoutInflater.from(context).inflate(R.layout.component_pickup_guide, this);
        bindViews();
    }

    private void bindViews() {
        guideLayout = findViewById(R.id.pickupGuideLayout);
        divider = findViewById(R.id.line1);
        guideToggle = findViewById(R.id.pickupGuideToggle);
        titleText = findViewById(R.id.guideTitle);
        iconView = findViewById(R.id.guideIcon);
        tipText = findViewById(R.id.guideTip);
        contentLayout = findViewById(R.id.flight_guide_layout);

        // A tap anywhere on the guide area opens the guide page through the presenter.
        guideLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onGuideClicked();
            }
        });
    }

    @Override
    public void showGuide(final CarTypeInfo carTypeInfo, FlightInfoModel flightInfoModel) {
        //1、如果当前没车型和航班，不展示
        //2、如果有车型和航班，判断车型id对应的flight的serviceContent是否有接机导览
        //3、有接机导览，判断selected是不是打开
        if (carTypeInfo == null || flightInfoModel == null
                || flightInfoModel.getServiceContentList() == null) {
            // Only this branch also hides contentLayout; the other hide paths below leave it as it
            // was.
            hide();
            contentLayout.setVisibility(GONE);
        } else {
            List<ServiceContent> list = flightInfoModel.getServiceContentList();
            ServiceContent tempContent = null;
            // Takes the first non-null entry whose require level equals the car type id. For
            // example, car type id 3 matches the first entry with require level 3, and any later
            // duplicates are ignored.
            for (ServiceContent content : list) {
                if (content != null && content.getRequireLevel() == carTypeInfo.getCarTypeId()) {
                    tempContent = content;
                    break;
                }
            }

            if (tempContent != null) {
                if (tempContent.getGuideSupport() == 1) {
                    //1、显示开关
                    show();
                    // The toggle is then restored from guideSelected, where 1 means on. On the
                    // first call no listener is attached yet, so the restore does not reach the
                    // presenter. On later calls the earlier listener is still attached, and the
                    // restore calls onToggleChanged with the stored value.
                    contentLayout.setVisibility(VISIBLE);

                    //2、是否打开开关
                    setGuideToggleStatus(tempContent.getGuideSelected() == 1);
                } else {
                    hide();
                }
            } else {
                hide();
            }

        }

        // Re-attached on every showGuide call, replacing the previous listener, so each user
        // change reaches onToggleChanged.
        guideToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.onToggleChanged(isChecked);
            }
        });

    }

    @Override
    public boolean getGuideToggleStatus() {
        return guideToggle.isChecked();
    }

    @Override
    public void setGuideToggleStatus(boolean on) {
        guideToggle.setChecked(on);
    }

    @Override
    public void setGuideTip(String title) {
        // A non-empty tip shows both the tip text and the divider; a null or empty tip hides both.
        if (!StringUtils2.isEmpty(title)) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(title);
            divider.setVisibility(VISIBLE);
        } else {
            tipText.setVisibility(View.GONE);
            divider.setVisibility(GONE);
        }
    }

    @Override
    public void show() {
        // guideShown is updated before the delegate is notified, so hasVisibleItems already
        // reports the new state if the delegate queries it.
        guideShown = true;
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
        if (xPanelDelegate != null) {
            xPanelDelegate.show(this);
        }
    }

    @Override
    public void hide() {
        guideShown = false;
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
        if (xPanelDelegate != null) {
            xPanelDelegate.hide(this);
        }
    }

    @Override
    public void setPresenter(PickupGuideContract.Presenter p) {
        presenter = p;
    }

    @Override
    public boolean hasVisibleItems() {
        return guideShown;
    }

    @Override
    public void setXPanelDelegate(XPanelListener delegate) {
        xPanelDelegate = delegate;
    }

    @Override
    public View getView() {
        // The view is its own panel item, so getView never returns null in show and hide.
        return this;
    }
}
