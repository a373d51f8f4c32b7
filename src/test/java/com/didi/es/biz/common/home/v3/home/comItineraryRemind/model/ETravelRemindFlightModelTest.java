/*
 * Writes a flight reminder with a flight number, two passenger names and a change title into a
 * Parcel. It then reads the reminder back through CREATOR and checks that all three values come
 * through.
 */
package com.didi.es.biz.common.home.v3.home.comItineraryRemind.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A flight reminder passed through a parcel, as in an intent extra. */
@RunWith(RobolectricTestRunner.class)
public class ETravelRemindFlightModelTest {

    @Test
    public void passengerNamesAndFlightChangeCrossAParcel() {
        ETravelRemindFlightModel model = new ETravelRemindFlightModel();
        model.flightNumber = "CA1234";
        model.passengerNameList = new String[]{"张三", "李四"};
        model.flightChangeInfo = new ETravelRemindModel.ChangeInfo();
        model.flightChangeInfo.setTitle("航班变更");

        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // writeToParcel leaves the position at the end, so it is rewound; otherwise
        // createFromParcel would read from the end.
        parcel.setDataPosition(0);
        ETravelRemindFlightModel copy = ETravelRemindFlightModel.CREATOR.createFromParcel(parcel);
        // The copy is already read, so the parcel can go back to its pool.
        parcel.recycle();

        assertEquals("CA1234", copy.flightNumber);
        assertArrayEquals(new String[]{"张三", "李四"}, copy.passengerNameList);
        assertEquals("航班变更", copy.flightChangeInfo.getTitle());
    }
}
