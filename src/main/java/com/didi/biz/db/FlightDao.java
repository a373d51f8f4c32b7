package com.didi.biz.db;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.didi.es.main.BaseApplication;
import com.didi.es.model.EFlightListModel;

/**
 * Saves a picked flight into the historyflight table of {@link EsDBProvider}: an earlier row of the
 * same flight number goes, and the new row gets the newest id, so that it lists first.
 */
public class FlightDao {

    private static final FlightDao instance = new FlightDao();

    public static FlightDao getInstance() {
        return instance;
    }

    public void saveFlight(EFlightListModel.FlightModel flight) {
        if (flight == null || flight.getFlightNo() == null) {
            return;
        }
        ContentResolver resolver = BaseApplication.getInstance().getContentResolver();
        resolver.delete(EsDBContent.Historyflight.CONTENT_URI4,
                EsDBContent.Historyflight.Columns.FLIGHT_NAME.getName() + " = ?", new String[]{flight.getFlightNo()});
        ContentValues row = new ContentValues();
        row.put(EsDBContent.Historyflight.Columns.ID.getName(), System.currentTimeMillis());
        row.put(EsDBContent.Historyflight.Columns.FLIGHT_NAME.getName(), flight.getFlightNo());
        row.put(EsDBContent.Historyflight.Columns.DEPARTURE.getName(), flight.getAirportDepartName());
        row.put(EsDBContent.Historyflight.Columns.ARRIVAL.getName(), flight.getAirportArrivedName());
        resolver.insert(EsDBContent.Historyflight.CONTENT_URI4, row);
    }
}
