/*
 * Route info view that inflates its layout once and writes the pickup and destination labels into
 * two text views. The presenter is only stored through setPresenter, and no method here calls it.
 */
package com.didi.es.comp.routeinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.route.RouteContract;
import com.didi.es.psngr.R;

public class RouteInfoView implements RouteContract.RouteView {
    private final View container;
    private TextView extraTextView;
    private final TextView fromText;
    private final TextView toText;
    private RouteContract.RouteBasePresenter presenter;

    @Override
    public void setPresenter(RouteContract.RouteBasePresenter iPresenter) {
        setInfoPresenter(iPresenter);
    }

    public RouteInfoView(ComponentContext componentContext) {
        // Inflated without a parent; the caller places the root returned by getView.
        container = LayoutInflater.from(componentContext.context).inflate(R.layout.comp_route_info, null);
        fromText = container.findViewById(R.id.route_info_address_from);
        toText = container.findViewById(R.id.route_info_address_to);
    }

    @Override
    public View getView() {
        return container;
    }

    public void setInfoPresenter(RouteContract.RouteBasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showPickup(String addressTag) {
        fromText.setText(addressTag);
    }

    @Override
    public void showDestination(String addressTag) {
        toText.setText(addressTag);
    }
}
