/*
 * Converts each City into a ContentValues row and rewrites a whole table: it deletes all rows,
 * then bulk inserts the new ones. Both tables use the City column names, and only city rows also
 * carry the group name.
 */
package com.didi.biz.db;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.didi.es.main.BaseApplication;
import com.didi.es.model.City;

import java.util.List;

/**
 * Stores the cities of the server config in the city and hotcity tables of
 * {@link EsDBProvider}: each save replaces the table's rows.
 */
public class CityDbManager {

    private static final CityDbManager instance = new CityDbManager();

    public static CityDbManager getInstance() {
        return instance;
    }

    /**
     * A null list fails at cities.size(), while an empty one leaves the city table empty.
     */
    public void saveCities(List<City> cities) {
        ContentValues[] rows = new ContentValues[cities.size()];
        for (int i = 0; i < rows.length; i++) {
            City city = cities.get(i);
            // Ids run from 1 in list order, which is the order CityDao reads back by sorting on
            // ID.
            ContentValues row = row(i + 1, city);
            row.put(EsDBContent.City.Columns.CITY_GROUP.getName(), city.getGroupName());
            rows[i] = row;
        }
        ContentResolver resolver = BaseApplication.getInstance().getContentResolver();
        resolver.delete(EsDBContent.City.CONTENT_URI2, null, null);
        resolver.bulkInsert(EsDBContent.City.CONTENT_URI2, rows);
    }

    /**
     * Same as saveCities; the table is replaced either way.
     */
    public void replaceCities(List<City> cities) {
        saveCities(cities);
    }

    public void saveHotCities(List<City> cities) {
        // A null list leaves the hotcity table as it was, whereas an empty list clears it.
        if (cities == null) {
            return;
        }
        ContentValues[] rows = new ContentValues[cities.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = row(i + 1, cities.get(i));
        }
        ContentResolver resolver = BaseApplication.getInstance().getContentResolver();
        resolver.delete(EsDBContent.Hotcity.CONTENT_URI5, null, null);
        resolver.bulkInsert(EsDBContent.Hotcity.CONTENT_URI5, rows);
    }

    public void replaceHotCities(List<City> cities) {
        saveHotCities(cities);
    }

    /**
     * Fills the columns common to both tables; the id is the caller's position number, not the
     * city id.
     */
    private static ContentValues row(long id, City city) {
        ContentValues row = new ContentValues();
        row.put(EsDBContent.City.Columns.ID.getName(), id);
        row.put(EsDBContent.City.Columns.CITY_ID.getName(), city.getCityId());
        row.put(EsDBContent.City.Columns.CITY_NAME.getName(), city.getCityName());
        row.put(EsDBContent.City.Columns.CITY_TAG.getName(), city.getCityTags());
        row.put(EsDBContent.City.Columns.DISTRICT.getName(), city.getDistrict());
        row.put(EsDBContent.City.Columns.OPEN_CAR_TYPE.getName(), city.getOpenCarType());
        return row;
    }
}
