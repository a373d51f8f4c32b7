/*
 * Shows a fellow traveller's route on a map. onCreateView inflates the layout, finds the MapView
 * and binds the location button. It then creates the MapPresenter and sends two requests: one for
 * the fellow-traveller model, whose line the presenter draws, and one for user info, which is
 * passed to the presenter. The fetched model is kept so the location button can zoom the map to
 * the route's first and last points. Each lifecycle callback is forwarded to the MapView once
 * initViews has found it.
 */
package com.didi.es.biz.web.fragmt;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.common.map.model.LatLng;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.base.location.LocationHelper;
import com.didi.es.base.location.LocationView;
import com.didi.es.base.util.LogUtils;
import com.didi.es.biz.map.presenter.MapPresenter;
import com.didi.es.biz.privatecar.FellowTravelerModel;
import com.didi.es.biz.privatecar.XUserInfo;
import com.didi.es.biz.rpchttp.service.ApiService;
import com.didi.es.biz.rpchttp.service.ApiServiceImpl;
import com.didi.es.psngr.R;
import com.didichuxing.es.comp.map.MapUtils;
import com.didichuxing.es.comp.map.MapView;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends Fragment
{

    private MapPresenter mapPresenter;
    private MapView mapView;
    private ApiService rpcApi;
    /**
     * Set only in showTravelerRoute after its null checks pass. locationListener reads it and does
     * nothing while it is null.
     */
    private FellowTravelerModel fellowTravelerModel;

    public MapFragment()
    {
        // Created in the constructor, so rpcApi is ready before loadData uses it in onCreateView.
        rpcApi = new ApiServiceImpl();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View contentView = createContentView(inflater, container);

        // Must run before loadData, which passes mapView to the MapPresenter constructor.
        initViews(contentView);

        loadData();

        return contentView;
    }

    private void initViews(View contentView)
    {
        mapView = (MapView) contentView.findViewById(R.id.mapView);

        initLocation(contentView);
    }

    private void loadData()
    {
        // The presenter exists before either request is sent, so both callbacks find it set. The
        // user-info callback still checks it for null.
        mapPresenter = new MapPresenter(getActivity(), mapView);

        // 同乘人
        rpcApi.getTravelApi().fetchFellowTraveler(new HttpCallback<FellowTravelerModel>()
        {
            @Override
            public void onSuccess(FellowTravelerModel response)
            {
                // A null response is ignored, and showTravelerRoute checks the nested fields.
                if (null != response)
                {
                    showTravelerRoute(response);
                }
            }

            @Override
            public void onFailure(FellowTravelerModel response)
            {
                // Only the base callback runs, so nothing is drawn and fellowTravelerModel stays
                // null.
                super.onFailure(response);
            }
        });

        // 乘车人信息
        rpcApi.getTravelApi().fetchUserInfo(new HttpCallback<XUserInfo>()
        {
            @Override
            public void onSuccess(XUserInfo response)
            {
                if (null != response && null != mapPresenter)
                {
                    mapPresenter.updateUserInfo(response);
                }
            }
        });
    }

    private void showTravelerRoute(FellowTravelerModel fellowModel)
    {
        // With data or data.line missing, the model is not stored and the location button has
        // nothing to zoom to.
        if (null == fellowModel || null == fellowModel.data || null == fellowModel.data.line)
        {
            return;
        }
        fellowTravelerModel = fellowModel;
        // The presenter is attached to this fragment's FragmentManager before it draws the route.
        mapPresenter.attach(getFragmentManager());
        mapPresenter.drawRoute(fellowModel);
    }

    private View createContentView(LayoutInflater inflater, ViewGroup container)
    {
        // attachToRoot is false because onCreateView returns the view and the fragment framework
        // adds it to container.
        return inflater.inflate(R.layout.fellow_traveler_map_fragmt, container, false);
    }

    // 初始化位置
    private void initLocation(View contentView)
    {
        LocationHelper.bindView((LocationView) contentView.findViewById(R.id.locationView));
        LocationHelper.setListener(locationListener);
        LocationHelper.setInterval(10);
    }

    private LocationView.ClickListener locationListener = new LocationView.ClickListener()
    {
        @Override
        public void onLocationClick()
        {
            /**
             * 每次定位结果都应该包含起点和终点
             */
            LocationHelper.reset();
            // A line with fewer than two points has no distinct start and end, so after the reset
            // nothing is zoomed. A one-point line returns here, for example.
            if (null == fellowTravelerModel || null == fellowTravelerModel.data || null == fellowTravelerModel.data.line
                    || fellowTravelerModel.data.line.size() <= 1)
            {
                return;
            }
            List<LatLng> points = new ArrayList<>();
            FellowTravelerModel.Point startPoint = fellowTravelerModel.data.line.get(0);
            FellowTravelerModel.Point endPoint = fellowTravelerModel.data.line.get(fellowTravelerModel.data.line.size() - 1);
            // Coordinates at or below 0 count as missing. A start of (39.9, 116.4) is kept, while
            // an end of (0, 0) is dropped.
            if (startPoint.latitude > 0 && startPoint.longitude > 0)
            {
                points.add(new LatLng(startPoint.latitude, startPoint.longitude));
            }

            if (endPoint.latitude > 0 && endPoint.longitude > 0)
            {
                points.add(new LatLng(endPoint.latitude, endPoint.longitude));
            }

            // Zooms only when both ends are valid. If either end was dropped, the map keeps the
            // view that reset left.
            if (points.size() == 2)
            {
                // Fits both points with a padding of 100 on each of the four sides.
                MapUtils.zoomToFit(mapView, points, 100, 100, 100, 100);
            }

        }
    };


    @Override
    public void onResume()
    {
        LogUtils.log("MapFragment onResume");
        // mapView is null until initViews runs in onCreateView, so every lifecycle method checks
        // it before forwarding.
        if (null != mapView)
        {
            mapView.resume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        LogUtils.log("MapFragment onDestroy");
        if (null != mapView)
        {
            // The map is released in onDestroy, not onDestroyView.
            mapView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        if (null != mapView)
        {
            LogUtils.log("MapFragment onPause");
            mapView.pause();
        }
        super.onPause();
    }

    @Override
    public void onStart()
    {
        if (null != mapView)
        {
            LogUtils.log("MapFragment onStart");
            mapView.start();
        }

        super.onStart();
    }

    @Override
    public void onStop()
    {
        if (null != mapView)
        {
            LogUtils.log("MapFragment onStop");
            mapView.stop();
        }

        super.onStop();
    }
}
