/*
 * A vertical white LinearLayout that hosts the form's child sections and shows or hides each one
 * when the presenter asks. setComponentCreator creates the four sections by id as children of this
 * layout. Each visibility setter looks its section up through the group component passed to the
 * constructor, then sets it VISIBLE or GONE.
 */
package com.didi.es.comp.compForm.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IGroupComponent;
import com.didi.component.core.IGroupView;
import com.didi.es.comp.compForm.FormContract;

public class DNL_FormView extends LinearLayout implements IGroupView, FormContract.FormView {

    private FormContract.FormPresenter presenter;
    private IGroupView.ComponentCreator creator;
    private ComponentContext component;
    private IGroupComponent childRegistry;

    public DNL_FormView(Context context) {
        super(context);
    }

    public DNL_FormView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public DNL_FormView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    public DNL_FormView(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes) {
        super(context, attr, defStyleAttr, defStyleRes);
    }

    /**
     * Only this constructor sets the component context and childRegistry, which findChildView
     * needs; the Android inflation constructors leave both null.
     */
    public DNL_FormView(ComponentContext context, IGroupComponent childRegistry) {
        this(context.androidContext);
        this.component = context;
        this.childRegistry = childRegistry;
    }

    @Override
    public void setPresenter(FormContract.FormPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * This must run before any visibility setter, because the sections exist only once they are
     * created here; the creation order fixes their top-to-bottom order.
     */
    @Override
    public void setComponentCreator(IGroupView.ComponentCreator creator) {
        this.creator = creator;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // The form's sections, each a component of its own, top to bottom; the tabs show them.
        for (String id : new String[]{"dnl_form_tab_second", "dnl_form_pick_up_airport", "form_pickup_method", "dnl_form_normal"}) {
            creator.createComponent(id, this, null);
        }
    }

    @Override
    public void setTabSecondVisible(boolean visible) {
        findChildView("dnl_form_tab_second").setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setPickUpAirportVisible(boolean visible) {
        findChildView("dnl_form_pick_up_airport").setVisibility(visible ? VISIBLE : GONE);
    }


    @Override
    public void setPickupMethodVisible(boolean visible) {
        findChildView("form_pickup_method").setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setNormalVisible(boolean visible) {
        findChildView("dnl_form_normal").setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Goes from the component id to the child component, then to its IView, then to the Android
     * View that the setters change.
     */
    private View findChildView(String id) {
        return childRegistry.getChildComponent(id).getView().getView();
    }

    @Override
    public View getView() {
        // Returns itself, because this layout is both the IView and the Android view.
        return this;
    }
}
