/*
 * Vertical container that stacks the getting-car-types panel above the car types list and toggles
 * between them for the container presenter. setComponentCreator must run first: it creates both
 * child components by name, adds their views hidden, and stores the components in fields that
 * every other method dereferences. Each show method makes a child visible and then drives its
 * presenter: requestCarTypes, showLoading, showResult(null) or startGetting on the getting panel,
 * and refreshCarTypes on the list.
 */
package com.didi.es.comp.compCarTypesContainer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentGroupView;
import com.didi.component.core.ComponentManager;
import com.didi.es.comp.compCarTypesContainer.CompCarTypesContainerContract;
import com.didi.es.comp.compCarTypesContainer.compCarTypes.CarTypesComponent;
import com.didi.es.comp.compCarTypesContainer.compCarTypes.CarTypesContract;
import com.didi.es.comp.compCarTypesContainer.compGettingCarTypes.GettingCarTypesComponent;
import com.didi.es.comp.compCarTypesContainer.compGettingCarTypes.GettingCarTypesContract;

public class CompCarTypesContainerView extends LinearLayout implements ComponentGroupView, CompCarTypesContainerContract.View {

    private CompCarTypesContainerContract.Presenter presenter;

    private ComponentGroupView.ComponentCreator componentCreator;

    private ComponentManager componentManager;

    private ComponentContext context;

    private CarTypesComponent carTypesComponent;
    private GettingCarTypesComponent gettingCarTypesComponent;

    /**
     * This is the only constructor that keeps the ComponentContext; the Context constructors leave
     * the field null.
     */
    public CompCarTypesContainerView(ComponentContext context) {
        super(context.context);
        this.context = context;
    }

    public CompCarTypesContainerView(Context context) {
        super(context);
    }

    public CompCarTypesContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompCarTypesContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CompCarTypesContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setPresenter(CompCarTypesContainerContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setComponentCreator(ComponentGroupView.ComponentCreator creator) {
        componentCreator = creator;
        // Orientation is set before the children are added, so LinearLayout's default params for
        // the list are the vertical form, with match-parent width and wrap-content height.
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        // The cast requires the creator to return a GettingCarTypesComponent for
        // "getting_cartypes"; any other type throws ClassCastException here.
        gettingCarTypesComponent = (GettingCarTypesComponent) creator.createComponent("getting_cartypes", null, null);
        GettingCarTypesContract.View2 gettingCarTypesView = (GettingCarTypesContract.View2) gettingCarTypesComponent.getView();
        addView(gettingCarTypesView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Both children start hidden, so nothing shows until one of the show methods runs.
        gettingCarTypesView.getView().setVisibility(View.GONE);

        carTypesComponent = (CarTypesComponent) creator.createComponent("cartypes", null, null);
        CarTypesContract.CarTypesViewContract carTypesView = (CarTypesContract.CarTypesViewContract) carTypesComponent.getView();
        addView(carTypesView.getView());
        carTypesView.getView().setVisibility(View.GONE);
    }

    /**
     * Shows the list and asks its presenter to refresh. The getting panel is not hidden here; that
     * is left to hideGettingCarTypes.
     */
    @Override
    public void showCarTypes() {
        CarTypesContract.CarTypesViewContract carTypesView = (CarTypesContract.CarTypesViewContract) carTypesComponent.getView();
        carTypesView.getView().setVisibility(View.VISIBLE);
        CarTypesContract.CarTypesPresenter carTypesPresenter = (CarTypesContract.CarTypesPresenter) carTypesComponent.getPresenter();
        carTypesPresenter.refreshCarTypes();
    }

    @Override
    public void hideGettingCarTypes() {
        GettingCarTypesContract.View2 gettingCarTypesView  = (GettingCarTypesContract.View2) gettingCarTypesComponent.getView();
        gettingCarTypesView.getView().setVisibility(View.GONE);
    }

    /**
     * Starts the fetch directly with requestCarTypes, skipping the scene and rule checks in
     * startGetting, and leaves the list's visibility unchanged.
     */
    @Override
    public void showGettingCarTypes() {
        GettingCarTypesContract.View2 gettingCarTypesView  = (GettingCarTypesContract.View2) gettingCarTypesComponent.getView();
        gettingCarTypesView.getView().setVisibility(View.VISIBLE);
        GettingCarTypesContract.Presenter gettingCarTypesPresenter  = (GettingCarTypesContract.Presenter) gettingCarTypesComponent.getPresenter();
        gettingCarTypesPresenter.requestCarTypes();
    }

    @Override
    public void hideCarTypes() {
        CarTypesContract.CarTypesViewContract carTypesView = (CarTypesContract.CarTypesViewContract) carTypesComponent.getView();
        carTypesView.getView().setVisibility(View.GONE);
    }

    /**
     * Only shows the spinner and hides the list; no request is sent.
     */
    @Override
    public void showGettingLoading() {
        GettingCarTypesContract.View2 gettingCarTypesView  = (GettingCarTypesContract.View2) gettingCarTypesComponent.getView();
        gettingCarTypesView.getView().setVisibility(View.VISIBLE);
        GettingCarTypesContract.Presenter gettingCarTypesPresenter  = (GettingCarTypesContract.Presenter) gettingCarTypesComponent.getPresenter();
        gettingCarTypesPresenter.showLoading();

        hideCarTypes();
    }

    /**
     * Passing null makes the panel show the retry button, and through the presenter's showResult
     * it also publishes event_cartypes_fail.
     */
    @Override
    public void showGettingResult() {
        GettingCarTypesContract.View2 gettingCarTypesView  = (GettingCarTypesContract.View2) gettingCarTypesComponent.getView();
        gettingCarTypesView.getView().setVisibility(View.VISIBLE);
        GettingCarTypesContract.Presenter gettingCarTypesPresenter  = (GettingCarTypesContract.Presenter) gettingCarTypesComponent.getPresenter();
        gettingCarTypesPresenter.showResult(null);
    }

    /**
     * Hides the list first, then runs startGetting, the same entry point the retry text uses.
     */
    @Override
    public void refreshGettingCarTypes() {
        hideCarTypes();
        GettingCarTypesContract.View2 gettingCarTypesView  = (GettingCarTypesContract.View2) gettingCarTypesComponent.getView();
        gettingCarTypesView.getView().setVisibility(View.VISIBLE);
        GettingCarTypesContract.Presenter gettingCarTypesPresenter  = (GettingCarTypesContract.Presenter) gettingCarTypesComponent.getPresenter();
        gettingCarTypesPresenter.startGetting();
    }

    @Override
    public View getView() {
        return this;
    }

}
