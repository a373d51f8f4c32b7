// Stand-in for the Dimina mini-program engine's container page: it builds the config of the route it is given and shows the launch view; no mini-program code runs.
package com.didi.dimina.container.secondparty;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.dimina.container.DMConfig;
import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.secondparty.route.RouteConfig;

public class Dimina4DiContainerActivity extends FragmentActivity {

    public static final String EXTRA_ROUTE_CONFIG = "dimina_route_config";

    protected DMMina mMina;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RouteConfig route = (RouteConfig) getIntent().getSerializableExtra(EXTRA_ROUTE_CONFIG);
        DMConfig config = com.didi.dimina.container.secondparty.route.b_2.a(this,
                route != null ? route : new RouteConfig());
        a(new DMConfig.k(config));
        mMina = new DMMina(this, config);
        View launchView = a();
        if (launchView != null) {
            setContentView(launchView);
        }
    }

    /** The running mini program. */
    public DMMina getMina() {
        return mMina;
    }

    /** The view shown while the mini program loads; none by default. */
    public View a() {
        return null;
    }

    /** Lets a container set up the config before launch. */
    protected void a(DMConfig.k builder) {
    }
}
