/*
 * A panel row that lets the rider turn on billing pick while waiting for a taxi, and that anchors
 * a one-time tip. The presenter pushes a TaxiBillingPickModel through showBillingPickInfo. That
 * method sets the row and divider visibility and the checkbox icon, and keeps the model for the
 * click handler. A tap on an unchecked row opens TaxiBillingPickPopDialog, and a confirm there
 * asks the presenter to request billing pick. A tap on a checked row only shows the cannot-cancel
 * toast. Both the tap handler and showTipMessage dereference component, which only the
 * ComponentContext constructor sets.
 */
package com.didi.es.comp.TaxiWaitRspComponent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.TaxiWaitRspComponent.TaxiWaitRspContract;
import com.didi.es.comp.TaxiWaitRspComponent.model.TaxiBillingPickModel;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;

public class TaxiBillingPickView extends RelativeLayout implements TaxiWaitRspContract.View2, XPanelItem {

    /**
     * Constant true, so hasVisibleItems reports this item as visible for every model state.
     */
    private final boolean enabled = true;
    private TaxiWaitRspContract.Presenter presenter;
    private View lineView;
    private View splitView;
    private ImageView checkBox;
    private TaxiBillingPickModel model;
    private XPanelListener xPanelDelegate;
    private Context context;
    private ComponentContext component;

    /**
     * The framework constructors inflate the layout but leave component and context null.
     */
    public TaxiBillingPickView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public TaxiBillingPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public TaxiBillingPickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    public TaxiBillingPickView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateLayout(context);
    }
    /**
     * The only constructor that sets component and context, which the row tap and tip paths read.
     */
    public TaxiBillingPickView(ComponentContext componentContext) {
        super(componentContext.context);
        this.component = componentContext;
        context = componentContext.context;
        inflateLayout(context);
    }

    /**
     * Inflates into this layout, so bindViews can find the children with this view's findViewById.
     */
    private void inflateLayout(Context cxt){
        LayoutInflater.from(cxt).inflate(R.layout.component_taxi_billing_pick, this);
        bindViews();
    }

    private void bindViews(){
        lineView = findViewById(R.id.line_taxi_billing_pick);
        lineView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before the first showBillingPickInfo, or after it received null,
                // do nothing.
                if(model != null){
                    // Any tip on screen is cleared before the popup or the toast appears.
                    TaxiBillingTips.dismissTips();
                    if(!model.isTaxiBillingPickChecked()){
                        TaxiBillingPickPopDialog dialog = new TaxiBillingPickPopDialog();
                        dialog.setConfirmListener(new TaxiBillingPickPopDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                              presenter.requestBillingPick();
                            }
                        });
                        // The popup goes on the component fragment's FragmentManager under the tag
                        // close_billing_pick, with the model's taxi guide item as its content.
                        dialog.showWithGuide(TaxiBillingPickView.this.component.getFragment().
                                        getFragmentManager(), "close_billing_pick", model.getTaxiInfoItem());
                    }else {
                        EsToastHelper.show(getResources().getString(R.string.taxi_cannot_cancel_billing_pick), true);
                    }
                }
            }
        });
        splitView = findViewById(R.id.img_split);
        checkBox = findViewById(R.id.img_checkbox);
    }

    @Override
    public void setPresenter(TaxiWaitRspContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setXPanelDelegate(XPanelListener delegate) {
        this.xPanelDelegate = delegate;
    }

    /**
     * A null model hides the row and the divider. Otherwise, visibility follows
     * isShowBillingPickItem and the icon follows isTaxiBillingPickChecked. The model is stored
     * even when it is null, so later taps are ignored.
     */
    @Override
    public void showBillingPickInfo(TaxiBillingPickModel model) {
        this.model = model;
        if(model == null){
            lineView.setVisibility(GONE);
            splitView.setVisibility(GONE);
            return;
        }
        if (model.isShowBillingPickItem()) {
            lineView.setVisibility(VISIBLE);
            splitView.setVisibility(VISIBLE);

        }else {
            lineView.setVisibility(GONE);
            splitView.setVisibility(GONE);

        }

        if (model.isTaxiBillingPickChecked()) {
            checkBox.setImageResource(R.drawable.common_icon_select_pressed);

        }else {
            checkBox.setImageResource(R.drawable.common_icon_select_normal);

        }
    }

    @Override
    public void showTipMessage(String message) {
        // The tip is shown 100 ms later through the view's message queue rather than right away.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                TaxiBillingTips.showTips(component.getActivity(), lineView, message);
            }
        }, 100);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean hasVisibleItems() {
        return enabled;
    }
}
