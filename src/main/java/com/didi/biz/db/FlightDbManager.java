/*
 * Queries the historyflight table newest id first and copies flight number, departure and arrival
 * into FlightModel objects; a null cursor yields an empty list.
 */
package com.didi.biz.db;

import android.database.Cursor;

import com.didi.es.main.BaseApplication;
import com.didi.es.model.EFlightListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the flights that {@link FlightDao} saved, the latest first.
 */
public class FlightDbManager {

    private static final FlightDbManager instance = new FlightDbManager();

    public static FlightDbManager getInstance() {
        return instance;
    }

    public List<EFlightListModel.FlightModel> getFlightList() {
        List<EFlightListModel.FlightModel> flights = new ArrayList<>();
        Cursor cursor = BaseApplication.getInstance().getContentResolver().query(
                EsDBContent.Historyflight.CONTENT_URI4, EsDBContent.Historyflight.PROJECTION, null, null,
                EsDBContent.Historyflight.Columns.ID.getName() + " DESC");
        if (cursor == null) {
            return flights;
        }
        try {
            while (cursor.moveToNext()) {
                EFlightListModel.FlightModel flight = new EFlightListModel.FlightModel();
                // Columns are read by fixed position, so each Columns index must match its place
                // in Historyflight.PROJECTION.
                flight.setFlightNo(cursor.getString(EsDBContent.Historyflight.Columns.FLIGHT_NAME.getIndex()));
                flight.setAirportDepartName(cursor.getString(EsDBContent.Historyflight.Columns.DEPARTURE.getIndex()));
                flight.setAirportArrivedName(cursor.getString(EsDBContent.Historyflight.Columns.ARRIVAL.getIndex()));
                flights.add(flight);
            }
        } finally {
            // Closed in finally even if a read fails.
            cursor.close();
        }
        return flights;
    }
}
