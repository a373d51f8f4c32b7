/*
 * Opens the address, airport and train-station search screens for result from a fragment. Each
 * static launcher fills a new SearchConfig with an address type and a service type, and copies
 * city details from the given address when it is non-null. It puts the config in the Intent under
 * "search_config" and calls startActivityForResult, so the outcome returns to that fragment's
 * onActivityResult with the caller's request code. Only the pickup-point search also passes
 * coordinates.
 */
package com.didi.es.biz.ordercreator.creator;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.didi.es.biz.addr.search.SearchAddressActivity;
import com.didi.es.biz.addr.search.SearchConfig;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.flight.AirPortSearchActivity;
import com.didi.es.biz.trainstation.TrainStationSearchActivity;
import com.didi.es.biz.ordercreator.ServiceType;

public class SearchLauncher {

    /**
     * Private so the class serves only as a holder of static launchers.
     */
    private SearchLauncher() {

    }

    /**
     * 上车点搜索
     */
    public static void startFromPointSearch(Fragment fragment,int requestCode, Address mAddressFrom, ServiceType mServiceType) {
        // getActivity() supplies the context, so the fragment must be attached when this is
        // called.
        Intent intent = new Intent(fragment.getActivity(), SearchAddressActivity.class);
        SearchConfig sc = new SearchConfig();
        sc.mAddressType = SearchConfig.AddressType.FromPoint;
        sc.mServiceType = mServiceType;
        // A null address leaves the config's location fields at their defaults; otherwise
        // latitude, longitude, city and the address itself are copied.
        if (mAddressFrom != null) {
            sc.mPoiLat = mAddressFrom.getLat();
            sc.mPoiLng = mAddressFrom.getLng();
            sc.mCityName = mAddressFrom.getCityName();
            sc.mCityID = mAddressFrom.getCityId();
            sc.mAddressFrom = mAddressFrom;
        }
        // Every launcher here stores the config under this same key.
        intent.putExtra("search_config", sc);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 目的地搜索
     */
    public static void startToPointSearch(Fragment fragment, int requestCode, Address mAddressTo, ServiceType mServiceType) {
        Intent intent = new Intent(fragment.getActivity(), SearchAddressActivity.class);
        SearchConfig sc = new SearchConfig();
        // Unlike the pickup search, only the city fields and mAddressTo are filled; no coordinates
        // are passed.
        sc.mAddressType = SearchConfig.AddressType.ToPoint;
        sc.mServiceType = mServiceType;
        if (mAddressTo != null) {
            sc.mCityID = mAddressTo.getCityId();
            sc.mCityName = mAddressTo.getCityName();
            sc.mAddressTo = mAddressTo;
        }
        intent.putExtra("search_config", sc);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 接机搜索
     */
    public static void startAirportFromSearch(Fragment fragment, Address mAddressFrom, int requestCode) {
        // Airport searches go to AirPortSearchActivity instead of the address search screen.
        Intent intent = new Intent(fragment.getActivity(), AirPortSearchActivity.class);
        SearchConfig sc = new SearchConfig();
        sc.mAddressType = SearchConfig.AddressType.FromPoint;
        // The service type is fixed to airport pickup whatever the caller's context.
        sc.mServiceType = ServiceType.PickupAtAirport;
        if (mAddressFrom != null) {
            sc.mCityID = mAddressFrom.getCityId();
            sc.mCityName = mAddressFrom.getCityName();
            sc.mAddressFrom = mAddressFrom;
        }
        intent.putExtra("search_config", sc);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 送机搜索
     */
    public static void startAirportToSearch(Fragment fragment, Address mAddressFrom, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), AirPortSearchActivity.class);
        SearchConfig sc = new SearchConfig();
        // The given address fills the city fields and mAddressFrom; mAddressTo is not set by this
        // launcher.
        sc.mServiceType = ServiceType.SendToAirport;
        sc.mAddressType = SearchConfig.AddressType.ToPoint;
        if (mAddressFrom != null) {
            sc.mCityID = mAddressFrom.getCityId();
            sc.mCityName = mAddressFrom.getCityName();
            sc.mAddressFrom = mAddressFrom;
        }
        intent.putExtra("search_config", sc);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 接火车搜索
     */
    public static void startTrainStationFromSearch(Fragment fragment, Address mAddressFrom, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TrainStationSearchActivity.class);
        SearchConfig sc = new SearchConfig();
        // Train-station searches use PickupService with FromPoint here and SendService with
        // ToPoint in the next launcher, both through TrainStationSearchActivity.
        sc.mServiceType = ServiceType.PickupService;
        sc.mAddressType = SearchConfig.AddressType.FromPoint;
        if (mAddressFrom != null) {
            sc.mCityID = mAddressFrom.getCityId();
            sc.mCityName = mAddressFrom.getCityName();
            sc.mAddressFrom = mAddressFrom;
        }
        intent.putExtra("search_config", sc);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 送火车搜索
     */
    public static void startTrainStationToSearch(Fragment fragment, Address mAddressFrom, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TrainStationSearchActivity.class);
        SearchConfig sc = new SearchConfig();
        sc.mServiceType = ServiceType.SendService;
        sc.mAddressType = SearchConfig.AddressType.ToPoint;
        if (mAddressFrom != null) {
            sc.mCityID = mAddressFrom.getCityId();
            sc.mCityName = mAddressFrom.getCityName();
            sc.mAddressFrom = mAddressFrom;
        }
        intent.putExtra("search_config", sc);
        fragment.startActivityForResult(intent, requestCode);
    }
}
