/*
 * A vertical white container registered as a component, through which a presenter shows or hides
 * three sibling form components: the airport tab, the airport pickup form and the normal form.
 * Each visibility setter looks its target up by string id through the ComponentManager on every
 * call, with no caching. Only the ComponentContext constructor stores the manager; with any other
 * constructor it stays null and the setters cannot resolve anything. Orientation and background
 * are applied when a component creator is assigned, not at construction.
 */
package com.didi.es.comp.compForm.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.component.core.Component;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentManager;
import com.didi.es.comp.compForm.FormContract;

public class FormView extends LinearLayout implements Component, FormContract.FormContractView {

    private FormContract.FormPresenter presenter;
    private ComponentCreator componentCreator;
    private ComponentContext componentContext;
    private ComponentManager componentManager;

    public FormView(Context context) {
        super(context);
    }

    public FormView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FormView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FormView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public FormView(ComponentContext componentContext, ComponentManager manager) {
        // Chains to the plain Context constructor, then keeps the component context and the
        // manager that findComponentView depends on.
        this(componentContext.context);
        this.componentContext = componentContext;
        this.componentManager = manager;
    }

    @Override
    public void setPresenter(FormContract.FormPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setComponentCreator(ComponentCreator componentCreator) {
        this.componentCreator = componentCreator;
        // Layout direction and the white background are set here rather than in the constructors,
        // so a FormView gets them only once setComponentCreator has been called.
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void setAirportTabVisible(boolean visible) {
        // The id must match a component registered with componentManager; VISIBLE and GONE are the
        // only states used, so a hidden section takes up no space.
        findComponentView("form_tab_airport").setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setPickupAirportVisible(boolean visible) {
        findComponentView("form_pick_up_airport").setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setNormalFormVisible(boolean visible) {
        findComponentView("form_normal").setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    private View findComponentView(String viewId) {
        // The component's getView() yields its view object, and that object's getView() yields the
        // Android View whose visibility is changed.
        return componentManager.getComponent(viewId).getView().getView();
    }

}
