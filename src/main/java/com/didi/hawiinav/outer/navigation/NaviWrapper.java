package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import com.didi.hawiinav.core.NavigationFlag;
import com.didi.hawiinav.core.PackStrategyFirstRouteRequester;
import com.didi.hawiinav.route.model.RouteData;
import com.didi.hawiinav.v2.request.planner.INaviPlanner;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.map.travel.TravelNavigator;
import com.didi.map.travel.TravelRouteController;
import com.didi.navi.outer.NaviInstanceProvider;
import com.didi.navi.outer.NaviManagerFactory;
import com.didi.navi.outer.data.RouteDownloader;
import com.didi.navi.outer.engine.NaviEngine;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NaviConfig;
import com.didi.navi.outer.navigation.NavigationManager;
import com.didi.navi.outer.navigation.NavigationStateWrapper;
import com.didi.navi.outer.navigation.TrafficPushCallback;
import java.util.List;

/**
 * Navigation wrapper registered with NaviManagerFactory as type 2. Besides the session and map
 * controller it holds the route endpoints, planners, listeners and per-drive state such as the
 * driven distance and voice timing.
 */
public class NaviWrapper implements INaviWrapper {

    /**
     * Inner (non-static) listener, so it keeps a reference to its NaviWrapper. Each request-state
     * callback is forwarded unchanged to the matching post method of the wrapper.
     */
    class RequestStateHandler implements NavigationManager.OnRequestStateListener {
        @Override
        public void onBeginToSearch(NavigationStateWrapper wrapper) {
            NaviWrapper.this.postOnBeginToSearch(wrapper);
        }

        @Override
        public void onFinishToSearch(NavigationStateWrapper wrapper) {
            NaviWrapper.this.postOnFinishToSearch(wrapper);
        }

        @Override
        public void onCancel(NavigationStateWrapper wrapper) {
            NaviWrapper.this.postOnCancel(wrapper);
        }

        @Override
        public void onTimeout(NavigationStateWrapper wrapper) {
            NaviWrapper.this.postOnTimeout(wrapper);
        }
    }

    private static final String TAG = "NaviWrapper";

    /**
     * 20 * 1000 = 20000, held in milliseconds.
     */
    private static final int OneWayVoiceInterval = 20 * 1000; // 20 seconds
    /**
     * 9 * 1000 = 9000. Public, so other classes can read this value.
     */
    public static final int CONFIDENCETIME = 9 * 1000;

    private static NaviWrapper sInstance;
    private final NavigationWrapper_V2 wrapperV2;
    private NavigationFlag navigationFlag;
    private Context context;
    private LatLng start;
    private LatLng end;
    private List<LatLng> passPoints;
    private NavigationManager.OnNavigationPlanListener onNavigationPlanListener;

    private INaviWrapper.CalculateRouteListener calculateRouteListener;
    private NavigationManager.OnNavigationLostListener onNavigationLostListener;

    private INaviWrapper.NavigationRequestStateListener mNavigationRequestSateListener;
    private INaviWrapper.NavigationListener navigationListener;
    private INaviWrapper.NavigationLostListener navigationLostListener;

    private NaviWrapper.RequestStateHandler mNavigationRequestState;

    private PackStrategyFirstRouteRequester ngPackStrategyFirstRouteRequester;
    private INaviWrapper.NaviOption option;

    private NavigationSession navigationManager = null;
    private NaviMapController navigationOverlay = null;

    private INaviPlanner innerNaviPlaner;
    private INaviPlanner multiNaviPlanner;
    private NaviWrapper.FirstVoiceSearchTask searchRouteTask;

    private boolean isSpecialLightMode = false;
    private RouteData cacheRoute;
    private MapView mapView;
    private DidiMap didiMap;
    private INaviWrapper.NavigationPlanListener navigationPlanListener;
    private RouteDownloader navigationDataDownloaderJson;

    private TrafficPushCallback navigationTrafficForPushListener;
    private NavigationManager.OnTrafficForPushListener onTrafficForPushListener;
    private NavigationManager.OnNavigationListener onNavigationListener;

    private long getConfidenceTime = 0;
    private int confidenceTemp = 0;
    private float drivedDistance = 0;
    private LatLng drivedPosition = null;
    private long lastOneWayVoiceTime = 0;
    /**
     * Starts true, so the wrapper assumes it is near the road until updated.
     */
    private boolean currentNearRoad = true;
    private String cacheVecLinkId = "";

    private BriefVoicePackageProcessor briefVoicePkgProc;
    /**
     * Final, so every constructor must assign it exactly once.
     */
    private final String ROUTE_SCENE_REF;

    // Registers this implementation as navigation type 2 with the factory.
    static {
        // Only createNaviWrapper yields an object; the route controller, engine, navigator and
        // manager factories all return null, so callers requesting those for type 2 must handle
        // null.
        NaviManagerFactory.register(2, new NaviInstanceProvider() {
            @Override
            public INaviWrapper createNaviWrapper(Context context) {
                // Delegates to getInstance instead of constructing directly, so factory-created
                // wrappers follow the same instance handling as direct callers.
                return NaviWrapper.getInstance(context);
            }

            @Override
            public TravelRouteController createTravelRouteController(Context context) {
                return null;
            }

            @Override
            public NaviEngine createNaviEngine(NaviConfig config) {
                return null;
            }

            @Override
            public TravelNavigator createTravelNavigator(Context context) {
                return null;
            }

            @Override
            public NavigationManager createNavigationManager(Context context) {
                return null;
            }
        });
    }
}
