/*
 * Inflates the luxury selector layout and wires its close, confirm and two tab buttons to
 * LuxuryPopupPresenter. Each tab click restyles both tabs (selected state, background, text
 * appearance) and then asks the presenter to switch; selectCarType reaches the same code by
 * simulating a click. The confirm button's enabled state also acts as a lock: while it is
 * disabled, tab clicks return before changing anything. setPresenter must run before any button is
 * clicked, because the listeners call the stored presenter directly.
 */
package com.didi.es.comp.luxurycar.selector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.component.core.ComponentGroup;
import com.didi.component.core.ComponentLifecycle;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.luxurycar.carDriver.LuxuryDriverComponent;
import com.didi.es.comp.luxurycar.carDriver.LuxuryDriverView;
import com.didi.es.comp.luxurycar.carType.LuxuryCarTypeComponent;
import com.didi.es.comp.luxurycar.carType.LuxuryCarTypeView;
import com.didi.es.psngr.R;

public class LuxuryPopupView2 implements LuxuryPopupView {
    private final ComponentGroup component;
    private final View rootView;
    private final RelativeLayout container;

    private final ImageView closeButton;
    private final TextView carTypeTab, driverTab;
    private final Button confirmButton;

    private LuxuryCarTypeView carTypeView;
    private LuxuryDriverView driverView;

    private LuxuryCarTypeComponent carTypePresenter;
    private LuxuryDriverComponent driverPresenter;

    private ComponentLifecycle.Listener listener;

    private LuxuryPopupPresenter presenter;

    /**
     * The framework passes a plain IPresenter, which is cast and stored, so a presenter of any
     * other type fails here with a ClassCastException.
     */
    @Override
    public void setPresenter(IPresenter iPresenter) {
        setPresenter((LuxuryPopupPresenter) iPresenter);
    }

    public LuxuryPopupView2(final Context context,  ComponentGroup component) {
        this.component = component;
        // Inflated without a parent, so the root's layout parameters from the XML are not applied
        // until a parent adds it.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.comp_select_luxurycar_container_view, null);
        container = rootView.findViewById(R.id.luxury_with_estimate_container);
        closeButton = rootView.findViewById(R.id.btnClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LuxuryPopupView2.this.presenter.dismissPopup();

            }
        });
        confirmButton = rootView.findViewById(R.id.confirm_btn);
        confirmButton.setEnabled(true);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LuxuryPopupView2.this.presenter.confirmSelection();
            }
        });
        carTypeTab = rootView.findViewById(R.id.luxury_menu_tv_type);
        // The car type tab starts selected in state only; its background and text style are
        // applied on its first click.
        carTypeTab.setSelected(true);
        carTypeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored while confirm is disabled, so the tabs cannot change during that time;
                // this also applies to clicks from selectCarType.
                if(!confirmButton.isEnabled())
                    return;
                carTypeTab.setSelected(true);
                carTypeTab.setBackgroundResource(R.drawable.luxury_cartype_menu_sel);
                carTypeTab.setTextAppearance(context,R.style.luxury_menu_checked);
                driverTab.setSelected(false);
                // A resource id of 0 clears the background.
                driverTab.setBackgroundResource(0);
                driverTab.setTextAppearance(context,R.style.luxury_menu_normal);
                // The presenter skips the switch when this tab is already current, but the
                // restyling above runs anyway.
                LuxuryPopupView2.this.presenter.switchTab(LuxuryPopupPresenter.TYPE_CAR_TYPE);
            }
        });
        driverTab = rootView.findViewById(R.id.luxury_menu_tv_driver);
        driverTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!confirmButton.isEnabled())
                    return;
                carTypeTab.setSelected(false);
                carTypeTab.setBackgroundResource(0);
                carTypeTab.setTextAppearance(context,R.style.luxury_menu_normal);
                driverTab.setSelected(true);
                driverTab.setBackgroundResource(R.drawable.luxury_cartype_menu_sel);
                driverTab.setTextAppearance(context,R.style.luxury_menu_checked);
                LuxuryPopupView2.this.presenter.switchTab(LuxuryPopupPresenter.TYPE_DRIVER);
            }
        });
    }

    @Override
    public View getView() {
        return rootView;
    }

    public void setPresenter(LuxuryPopupPresenter presenter) {
        this.presenter = presenter;
    }

    private void showCarType(boolean show) {
        if (carTypeView == null || driverView == null) {
            return;
        }
        carTypeView.setVisibility(show ? View.VISIBLE : View.GONE);
        driverView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private View addChildView(ViewGroup parentView, String key) {
        ViewGroup.LayoutParams params = null;
        if (parentView != null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        View childView = component.createComponent(key, parentView).getView().getView();
        parentView.addView(childView, params);
        return childView;
    }

    @Override
    public void selectCarType(boolean select) {
        // Uses performClick so the tab styling and the presenter's switchTab run exactly as for a
        // user tap, including the early return while confirm is disabled.
        if(select){
            carTypeTab.performClick();
        }else{
            driverTab.performClick();
        }
    }

    @Override
    public void setConfirmEnabled(boolean enabled) {
        // This state also gates the tab listeners, which check isEnabled before acting.
        confirmButton.setEnabled(enabled);
    }
}
