package com.didi.es.city;

import com.didi.biz.db.CityDao;
import com.didi.es.main.config.AppConfigHolder;
import com.didichuxing.es.comp.swarm.city.CityChangeNotifier;

import java.util.Collections;

/**
 * The order form's city: the city its start (or flight, or airport) lies in, told to the
 * plug-ins when it changes; and whether a city of the server's city table is open for addresses
 * (any service) or for the airport services (the car types the airport pages pick cities by).
 */
public class CityUtils {

    private static final int[] AIRPORT_CAR_TYPES = {1, 3};

    private static String currentCityId;

    public static void setCurrentCity(String cityId) {
        String oldCityId = currentCityId == null ? AppConfigHolder.getCityId() : currentCityId;
        currentCityId = cityId;
        if (cityId != null && !cityId.equals(oldCityId)) {
            CityChangeNotifier.notifyCityChanged(AppConfigHolder.getCurrentCityId(), oldCityId, cityId);
        }
    }

    public static boolean isCityOpenForAddr(String cityId) {
        return CityDao.getCity(cityId) != null;
    }

    public static boolean isCityOpenForAirport(String cityId) {
        try {
            return !CityDao.getInstance().getAllCities(AIRPORT_CAR_TYPES,
                    Collections.singleton(Integer.parseInt(cityId))).isEmpty();
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
