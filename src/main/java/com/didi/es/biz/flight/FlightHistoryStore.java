/*
 * Persists flight-history entries (flight number, departure and arrival airport names) through the
 * application's ContentResolver at EsDBContent.Historyflight.CONTENT_URI, and separately keeps a
 * static in-memory list. Writes go through saveFlight, which removes any row with the same flight
 * number before inserting, so the table holds one row per number. Reads come back from
 * queryFlights ordered by the ID column, and deletions remove chosen flight numbers or every row.
 * The in-memory list is shared by all instances, and none of the database methods touch it.
 */
package com.didi.es.biz.flight;

import android.content.ContentValues;
import android.database.Cursor;

import com.didi.es.base.util.CommonUtil2;
import com.didi.es.biz.db.EsDBContent;
import com.didi.es.car.model.EFlightListModel;
import com.didi.es.psngr.esbase.activity.ActivityTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据持久化存储类
 */
public class FlightHistoryStore {
    /**
     * Static, so one list is shared process-wide however many instances exist; only cacheFlight
     * adds to it and only clearCache empties it.
     */
    private static final List<EFlightListModel.FlightModel> flights = new ArrayList<>();
    private static volatile FlightHistoryStore instance;

    /**
     * Lazily creates the instance on the first call; later calls return that same object.
     */
    public static FlightHistoryStore getInstance() {
        if (instance == null) {
            instance = new FlightHistoryStore();
        }
        return instance;
    }

    /**
     * Delete-then-insert keeps flight numbers unique in the table: saving the same number twice
     * leaves one row, holding the latest airport names, written as a new row rather than updated
     * in place.
     */
    public void saveFlight(EFlightListModel.FlightModel flightModel) {
        ActivityTracker.getInstance().getApplication().getContentResolver().delete(EsDBContent.Historyflight.CONTENT_URI,
                EsDBContent.Historyflight.Columns.FLIGHT_NAME.getName() + " =? ",
                new String[]{flightModel.getFlightNo()});
        ActivityTracker.getInstance().getApplication().getContentResolver().insert(EsDBContent.Historyflight.CONTENT_URI,
                buildValues(flightModel));
    }

    /**
     * Maps only the three history columns; the ID column is not set here.
     */
    private ContentValues buildValues(EFlightListModel.FlightModel flightModel) {
        ContentValues values = new ContentValues();
        values.put(EsDBContent.Historyflight.Columns.FLIGHT_NAME.getName(), flightModel.getFlightNo());
        values.put(EsDBContent.Historyflight.Columns.DEPARTURE.getName(), flightModel.getAirportDepartName());
        values.put(EsDBContent.Historyflight.Columns.ARRIVAL.getName(), flightModel.getAirportArrivedName());
        return values;
    }

    /**
     * Relies on FlightModel.equals for the duplicate check, so whether two models with the same
     * number count as duplicates depends on that class.
     */
    private static void cacheFlight(EFlightListModel.FlightModel flightModel) {
        if (!flights.contains(flightModel)) {
            flights.add(flightModel);
        }
    }

    /**
     * Returns null rather than an empty list when nothing is cached, and otherwise returns the
     * shared list itself, so a caller's changes alter the cache.
     */
    public static List<EFlightListModel.FlightModel> getCachedFlights() {
        if (flights.isEmpty()) {
            return null;
        }
        return flights;
    }

    /**
     * 查询缓存的航班信息
     *
     * @param asc true 升序， false 降序
     * @return 航班信息列表
     */
    public List<EFlightListModel.FlightModel> queryFlights(boolean asc) {
        // An empty suffix leaves SQL's default ascending order; false appends DESC, so the highest
        // ID comes first.
        String orderType = asc ? "" : " DESC";
        List<EFlightListModel.FlightModel> flightModelList = null;

        // A null projection requests all columns, and a null selection returns every row.
        Cursor cursor = ActivityTracker.getInstance().getApplication().getContentResolver().query(EsDBContent.Historyflight.CONTENT_URI,
                null, null, null, EsDBContent.Historyflight.Columns.ID.getName() + orderType);
        // The result is null only when the provider returns no cursor; an empty table yields an
        // empty list.
        if (cursor != null) {
            flightModelList = new ArrayList<>();
            while (cursor.moveToNext()) {
                EFlightListModel.FlightModel flightModel = new EFlightListModel.FlightModel();
                flightModel.setFlightNo(cursor.getString(cursor.getColumnIndex(EsDBContent.Historyflight.Columns.FLIGHT_NAME.getName())));
                flightModel.setAirportArrivedName(cursor.getString(cursor.getColumnIndex(EsDBContent.Historyflight.Columns.ARRIVAL.getName())));
                flightModel.setAirportDepartName(cursor.getString(cursor.getColumnIndex(EsDBContent.Historyflight.Columns.DEPARTURE.getName())));
                flightModelList.add(flightModel);
            }
            cursor.close();
        }
        return flightModelList;
    }

    public void clearCache() {
        if (flights != null) {
            flights.clear();
        }
    }

    public void deleteFlights(List<EFlightListModel.FlightModel> flightModelList) {
        // Null or empty input returns before any delete is issued.
        if (flightModelList == null || flightModelList.isEmpty()) {
            return;
        }
        try {
            StringBuilder where = new StringBuilder();
            String[] whereArgs = new String[flightModelList.size()];
            // Produces one placeholder per model joined by OR: for three models the clause reads
            // column=? OR column=? OR column=?, with OR appended after indexes 0 and 1 but not
            // after the last.
            for (int i = 0; i < flightModelList.size(); i++) {
                where.append(EsDBContent.Historyflight.Columns.FLIGHT_NAME.getName()).append("=?");
                whereArgs[i] = flightModelList.get(i).getFlightNo();
                if (i < flightModelList.size() - 1) {
                    where.append(" OR ");
                }
            }
            CommonUtil2.CarLogger.logInfo("deleteFlights where=" + where);
            ActivityTracker.getInstance().getApplication().getContentResolver().delete(EsDBContent.Historyflight.CONTENT_URI,
                    where.toString(), whereArgs);
        } catch (Exception e) {
            System.out.println(e.getStackTrace());
        }
    }

    public void deleteAllFlights() {
        try {
            // A null selection and null arguments delete every history row.
            ActivityTracker.getInstance().getApplication().getContentResolver().delete(EsDBContent.Historyflight.CONTENT_URI,
                    null, null);
        } catch (Exception e) {
            System.out.println(e.getStackTrace());
        }
    }
}
