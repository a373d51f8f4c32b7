package com.didi.biz.order.creator;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.didi.biz.addr.search.SearchAddressActivity;
import com.didi.biz.addr.search.SearchConfig;
import com.didi.biz.contact.activity.PassengerListActivity;
import com.didi.biz.contact.activity.PassengerRegisterActivity;
import com.didi.biz.flight.AirPortSearchActivity;
import com.didi.biz.flight.FlightActivity;
import com.didi.biz.order.SceneId;
import com.didi.biz.order.ServiceType;
import com.didi.es.model.Address;

/**
 * The pages an order form opens to pick its items; each answers the form's fragment with the
 * request code it was opened with.
 */
public class CreatorNavigator {

    /** The company's passengers, for whom the car is called. */
    public static void selectPassenger(Fragment fragment, int requestCode) {
        open(fragment, new Intent(fragment.getActivity(), PassengerListActivity.class), requestCode);
    }

    /** The passenger page of the form's scene (listed passengers, a new one or a phone contact); it answers with name and phone. */
    public static void startContactPicker(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PassengerRegisterActivity.class);
        Object scene = fragment.getActivity().getIntent().getSerializableExtra(SceneId.SCNNEID_KEY);
        open(fragment, scene instanceof SceneId ? intent.putExtra(SceneId.SCNNEID_KEY, (SceneId) scene) : intent, requestCode);
    }

    public static void selectFromAddress(Fragment fragment, int requestCode, Address from, ServiceType serviceType) {
        SearchConfig config = config(SearchConfig.AddressType.FromPoint, from, serviceType);
        config.mAddressFrom = from;
        open(fragment, new Intent(fragment.getActivity(), SearchAddressActivity.class).putExtra("search_config", config), requestCode);
    }

    public static void selectToAddress(Fragment fragment, int requestCode, Address to, ServiceType serviceType) {
        SearchConfig config = config(SearchConfig.AddressType.ToPoint, to, serviceType);
        config.mAddressTo = to;
        open(fragment, new Intent(fragment.getActivity(), SearchAddressActivity.class).putExtra("search_config", config), requestCode);
    }

    /** The airport the passenger is picked up at, searched in the city of near. */
    public static void selectFromAirport(Fragment fragment, Address near, int requestCode) {
        SearchConfig config = config(SearchConfig.AddressType.FromPoint, near, ServiceType.PickupAtAirport);
        open(fragment, new Intent(fragment.getActivity(), AirPortSearchActivity.class).putExtra("search_config", config), requestCode);
    }

    /** The airport the passenger is taken to, searched in the city of near. */
    public static void selectToAirport(Fragment fragment, Address near, int requestCode) {
        SearchConfig config = config(SearchConfig.AddressType.ToPoint, near, ServiceType.SendToAirport);
        open(fragment, new Intent(fragment.getActivity(), AirPortSearchActivity.class).putExtra("search_config", config), requestCode);
    }

    public static void selectFlight(Fragment fragment, int requestCode) {
        open(fragment, new Intent(fragment.getActivity(), FlightActivity.class), requestCode);
    }

    private static SearchConfig config(SearchConfig.AddressType type, Address address, ServiceType serviceType) {
        SearchConfig config = new SearchConfig();
        config.mAddressType = type;
        config.mServiceType = serviceType;
        if (address != null) {
            config.mCityID = address.getCityId() == null ? "" : address.getCityId();
            config.mCityName = address.getCityName() == null ? "" : address.getCityName();
            config.mPoiLat = address.getLat();
            config.mPoiLng = address.getLng();
        }
        return config;
    }

    private static void open(Fragment fragment, Intent intent, int requestCode) {
        if (fragment != null && fragment.getActivity() != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
