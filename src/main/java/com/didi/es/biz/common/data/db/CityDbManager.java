/*
 * Reads and rewrites the hot-city and city tables through the app's content resolver, which routes
 * each call to EsDBProvider under its authority. The two replace methods each start a background
 * thread that first deletes every row of one table and then inserts the given list as one
 * applyBatch call, so their work finishes after they return. The query methods build one selection
 * string with buildWhereClause and copy each cursor row into a new City. The static lookups read
 * the city table by its city_id column. Every call reaches the resolver through the application
 * held by ActivityTracker.
 */
package com.didi.es.biz.common.data.db;

import com.didi.es.biz.db.EsDBContent;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;

import com.didi.es.biz.common.model.eConfig.City;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CityDbManager {
    /**
     * Assigned once by getInstance; volatile so a thread that sees it non-null also sees the fully
     * built object.
     */
    private static volatile CityDbManager instance;

    private CityDbManager() {
    }

    /**
     * Double-checked locking: the unlocked test keeps later calls lock-free, and the second test
     * inside the lock stops two threads that both saw null from creating two instances.
     */
    public static CityDbManager getInstance(){
        if (instance == null) {
            synchronized (CityDbManager.class) {
                if (instance == null) {
                    instance = new CityDbManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once; a new thread clears the hot-city table and then inserts one row per City in
     * list order. The delete and the batch are separate provider calls, so a query run between
     * them can see an empty table. The list is only read later on that thread, so changes the
     * caller makes after this call may or may not be written.
     */
    public void replaceHotCities(final ArrayList<City> list) {
        new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Errors are printed and swallowed; if the delete fails, the inserts below
                        // still run on top of the old rows.
                        ActivityTracker.getInstance().getApplication().getContentResolver().delete(EsDBContent.Hotcity.CONTENT_URI, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // All inserts reach the provider as one applyBatch, which runs them inside a
                    // database transaction; an empty list gives an empty batch and leaves the
                    // table empty.
                    ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                    AppLogger.e("insertHotCity list=" + list);
                    for (City city : list) {
                        ContentProviderOperation op = ContentProviderOperation.newInsert(EsDBContent.Hotcity.CONTENT_URI)
                            .withValues(toHotCityValues(city))
                            .build();
                        operations.add(op);
                    }
                    try {
                        ActivityTracker.getInstance().getApplication().getContentResolver()
                            .applyBatch(EsDBProvider.AUTHORITY, operations);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            })
            .start();
    }

    /**
     * Returns null only when the resolver gives no cursor; otherwise a list, empty when no row
     * matches. Hot-city rows carry no group name, so that field of each City is not set. Both
     * filters are optional, as described at buildWhereClause.
     */
    public List<City> queryHotCities(int[] cityTypes, Set<Integer> cityIds) {
        Cursor cursor = ActivityTracker.getInstance().getApplication().getContentResolver().query(EsDBContent.Hotcity.CONTENT_URI, null,
            buildWhereClause(cityTypes, cityIds), null, null);
        List<City> results = null;
        if (cursor != null) {
            results = new ArrayList<City>();
            while (cursor.moveToNext()) {
                City city = new City();
                city.setCityId(cursor.getInt(cursor.getColumnIndex(EsDBContent.Hotcity.Columns.CITY_ID.getName())));
                city.setCityName(cursor.getString(cursor.getColumnIndex(EsDBContent.Hotcity.Columns.CITY_NAME.getName())));
                city.setCityTags(cursor.getString(cursor.getColumnIndex(EsDBContent.Hotcity.Columns.CITY_TAG.getName())));
                city.setDistrict(cursor.getString(cursor.getColumnIndex(EsDBContent.Hotcity.Columns.DISTRICT.getName())));
                city.setOpenCarType(cursor.getInt(cursor.getColumnIndex(EsDBContent.Hotcity.Columns.OPEN_CAR_TYPE.getName())));
                results.add(city);
            }
            // Closed only after every row has been copied into its City.
            cursor.close();
        }
        return results;
    }

    /**
     * Builds a raw SQL selection with the values written into the text rather than as ? arguments,
     * which works because every value is an int. Example: cityTypes {1, 3} and cityIds {10, 20}
     * give "(open_car_type=1 OR open_car_type=3) AND <city id column> IN(10,20)", with the IN
     * order following the set's iteration order. With both null or empty the result is an empty
     * string, and the query then has no WHERE clause and returns every row.
     */
    private String buildWhereClause(int[] cityTypes, Set<Integer> cityIds) {
        StringBuilder selectionBuilder = new StringBuilder();
        // Each type becomes an equality test; they are ORed and wrapped in parentheses so the AND
        // added for the ids applies to the whole group.
        if (cityTypes != null && cityTypes.length > 0) {
            selectionBuilder.append("(");
            int length = cityTypes.length;
            for (int i = 0; i < length; i++) {
                selectionBuilder.append("open_car_type=");
                selectionBuilder.append(cityTypes[i]);
                if (i != (length - 1)) {
                    selectionBuilder.append(" OR ");
                }
            }

            selectionBuilder.append(")");
        }

        if (cityIds != null && cityIds.size() > 0) {
            if (selectionBuilder.length() > 0) {
                selectionBuilder.append(" AND ");
            }
            selectionBuilder.append(EsDBContent.Hotcity.Columns.CITY_ID.getName()).append(" IN(");
            Iterator<Integer> iterator = cityIds.iterator();
            while (iterator.hasNext()) {
                selectionBuilder.append(iterator.next()).append(",");
            }
            // Cuts the comma left after the last id; the size check above guarantees at least one
            // id was appended.
            selectionBuilder.deleteCharAt(selectionBuilder.length() - 1);
            selectionBuilder.append(")");
        }

        return selectionBuilder.toString();
    }

    /**
     * Same delete-then-batch-insert sequence as replaceHotCities, on its own thread, but for the
     * city table and storing each City's group name as well.
     */
    public void replaceCities(final List<City> list) {
        new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        ActivityTracker.getInstance().getApplication().getContentResolver().delete(EsDBContent.City.CONTENT_URI, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                    for (City city : list) {
                        ContentProviderOperation op = ContentProviderOperation.newInsert(EsDBContent.City.CONTENT_URI)
                            .withValues(toCityValues(city))
                            .build();
                        operations.add(op);
                    }
                    try {
                        ActivityTracker.getInstance().getApplication().getContentResolver()
                            .applyBatch(EsDBProvider.AUTHORITY, operations);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            })
            .start();
    }

    /**
     * Mirrors queryHotCities against the city table and also fills the group name; null when the
     * resolver gives no cursor.
     */
    public List<City> queryCities(int[] cityTypes, Set<Integer> cityIds) {
        Cursor cursor = ActivityTracker.getInstance().getApplication().getContentResolver().query(EsDBContent.City.CONTENT_URI, null,
            buildWhereClause(cityTypes, cityIds), null, null);
        List<City> results = null;
        if (cursor != null) {
            results = new ArrayList<City>();
            while (cursor.moveToNext()) {
                City city = new City();
                city.setCityId(cursor.getInt(cursor.getColumnIndex(EsDBContent.City.Columns.CITY_ID.getName())));
                city.setCityName(cursor.getString(cursor.getColumnIndex(EsDBContent.City.Columns.CITY_NAME.getName())));
                city.setCityTags(cursor.getString(cursor.getColumnIndex(EsDBContent.City.Columns.CITY_TAG.getName())));
                city.setDistrict(cursor.getString(cursor.getColumnIndex(EsDBContent.City.Columns.DISTRICT.getName())));
                city.setGroupName(cursor.getString(cursor.getColumnIndex(EsDBContent.City.Columns.CITY_GROUP.getName())));
                city.setOpenCarType(cursor.getInt(cursor.getColumnIndex(EsDBContent.City.Columns.OPEN_CAR_TYPE.getName())));
                results.add(city);
            }
            cursor.close();
        }
        return results;
    }

    /**
     * 将City中的属性全部生成ContentValues对象返回
     */
    private static ContentValues toHotCityValues(City city) {
        // Maps the City fields to hot-city columns; no group name is stored for hot cities.
        ContentValues values = new ContentValues();

        values.put(EsDBContent.Hotcity.Columns.CITY_ID.getName(), city.getCityId());
        values.put(EsDBContent.Hotcity.Columns.CITY_NAME.getName(), city.getCityName());
        values.put(EsDBContent.Hotcity.Columns.CITY_TAG.getName(), city.getCityTags());
        values.put(EsDBContent.Hotcity.Columns.DISTRICT.getName(), city.getDistrict());
        values.put(EsDBContent.City.Columns.OPEN_CAR_TYPE.getName(), city.getOpenCarType());
        return values;
    }

    private static ContentValues toCityValues(City city) {
        ContentValues values = new ContentValues();

        values.put(EsDBContent.City.Columns.CITY_ID.getName(), city.getCityId());
        values.put(EsDBContent.City.Columns.CITY_NAME.getName(), city.getCityName());
        values.put(EsDBContent.City.Columns.CITY_TAG.getName(), city.getCityTags());
        values.put(EsDBContent.City.Columns.DISTRICT.getName(), city.getDistrict());
        values.put(EsDBContent.City.Columns.CITY_GROUP.getName(), city.getGroupName());
        values.put(EsDBContent.City.Columns.OPEN_CAR_TYPE.getName(), city.getOpenCarType());
        return values;
    }

    /**
     * Returns the district text of the first city row whose city_id equals cityId, or "" when
     * cityId is null or empty, the cursor is null or no row matches.
     */
    public static String getDistrictById(String cityId) {
        if (!StringUtils2.isEmpty(cityId)) {
            Cursor cursor = ActivityTracker.getInstance().getApplication().getContentResolver().query(EsDBContent.City.CONTENT_URI,
                new String[] { "district" },
                "city_id=?", new String[] { cityId }, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Index 0 is the single projected column.
                String district = cursor.getString(0);
                cursor.close();
                return district;
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * Reads every row with this city_id but returns only the first, or null when there is none or
     * the resolver returns no cursor; the match is on city_id, not the table's _id.
     */
    public static City getCityById(String cityId) {

        Cursor cursor = ActivityTracker.getInstance().getApplication().getContentResolver().query(EsDBContent.City.CONTENT_URI, null,
            "city_id=?",
            new String[] { cityId }, null);
        List<City> results = null;
        if (cursor != null) {
            results = new ArrayList<City>();
            while (cursor.moveToNext()) {
                City city = new City();
                city.setCityId(cursor.getInt(cursor.getColumnIndex(EsDBContent.City.Columns.CITY_ID.getName())));
                city.setCityName(cursor.getString(cursor.getColumnIndex(EsDBContent.City.Columns.CITY_NAME.getName())));
                city.setCityTags(cursor.getString(cursor.getColumnIndex(EsDBContent.City.Columns.CITY_TAG.getName())));
                city.setDistrict(cursor.getString(cursor.getColumnIndex(EsDBContent.City.Columns.DISTRICT.getName())));
                city.setGroupName(cursor.getString(cursor.getColumnIndex(EsDBContent.City.Columns.CITY_GROUP.getName())));
                city.setOpenCarType(cursor.getInt(cursor.getColumnIndex(EsDBContent.City.Columns.OPEN_CAR_TYPE.getName())));
                results.add(city);
            }
            cursor.close();
        }
        if (results != null && results.size() > 0) {
            return results.get(0);
        }
        return null;
    }

}
