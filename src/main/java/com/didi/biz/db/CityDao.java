/*
 * Turns the rows of the city or hotcity table into City objects in ID order, then filters them in
 * memory by car-service bits and city ids. Every call queries the provider again, and the shared
 * instance caches nothing.
 */
package com.didi.biz.db;

import android.database.Cursor;
import android.net.Uri;

import com.didi.es.main.BaseApplication;
import com.didi.es.model.City;

import java.util.ArrayList;
import java.util.Set;

/**
 * Reads the cities that {@link CityDbManager} saved from the server config: one city by id, or
 * all cities (or the hot ones) that offer one of the given car services, optionally limited to
 * a set of city ids.
 */
public class CityDao {
    private static final CityDao instance = new CityDao();

    public static CityDao getInstance() {
        return instance;
    }

    /** The city of that id, or null. */
    public static City getCity(String cityId) {
        for (City city : instance.read(EsDBContent.City.CONTENT_URI2)) {
            // Compares the int id as decimal text, so "10" matches city 10 but "010" does not; the
            // whole city table is read on each call.
            if (String.valueOf(city.getCityId()).equals(cityId)) {
                return city;
            }
        }
        return null;
    }

    public ArrayList<City> getAllCities(int[] openCarTypes, Set<Integer> cityIds) {
        return filter(read(EsDBContent.City.CONTENT_URI2), openCarTypes, cityIds);
    }

    public ArrayList<City> getHotCities(int[] openCarTypes, Set<Integer> cityIds) {
        return filter(read(EsDBContent.Hotcity.CONTENT_URI5), openCarTypes, cityIds);
    }

    private static ArrayList<City> filter(ArrayList<City> cities, int[] openCarTypes, Set<Integer> cityIds) {
        ArrayList<City> out = new ArrayList<>();
        for (City city : cities) {
            // A null or empty id set means no limit by city.
            if (cityIds != null && !cityIds.isEmpty() && !cityIds.contains(city.getCityId())) {
                continue;
            }
            if (openCarTypes != null && openCarTypes.length > 0) {
                boolean open = false;
                for (int type : openCarTypes) {
                    // A city counts as open when its value equals one of the types or shares any
                    // bit with it: with openCarType 3 and type 2, 3 & 2 = 2, so it is kept; type 0
                    // matches only a city whose value is 0.
                    open |= city.getOpenCarType() == type || (city.getOpenCarType() & type) != 0;
                }
                if (!open) {
                    continue;
                }
            }
            out.add(city);
        }
        return out;
    }

    private ArrayList<City> read(Uri uri) {
        ArrayList<City> cities = new ArrayList<>();
        Cursor cursor = BaseApplication.getInstance().getContentResolver().query(uri, null, null, null,
                EsDBContent.City.Columns.ID.getName());
        if (cursor == null) {
            return cities;
        }
        try {
            int group = cursor.getColumnIndex(EsDBContent.City.Columns.CITY_GROUP.getName());
            while (cursor.moveToNext()) {
                City city = new City();
                city.setCityId(cursor.getInt(cursor.getColumnIndex(EsDBContent.City.Columns.CITY_ID.getName())));
                city.setCityName(cursor.getString(cursor.getColumnIndex(EsDBContent.City.Columns.CITY_NAME.getName())));
                city.setCityTags(cursor.getString(cursor.getColumnIndex(EsDBContent.City.Columns.CITY_TAG.getName())));
                city.setDistrict(cursor.getString(cursor.getColumnIndex(EsDBContent.City.Columns.DISTRICT.getName())));
                city.setOpenCarType(cursor.getInt(cursor.getColumnIndex(EsDBContent.City.Columns.OPEN_CAR_TYPE.getName())));
                // The group column is looked up once and may be missing (-1), in which case the
                // group name stays unset.
                if (group >= 0) {
                    city.setGroupName(cursor.getString(group));
                }
                cities.add(city);
            }
        } finally {
            cursor.close();
        }
        return cities;
    }
}
