/*
 * Parses server models from JSON with Gson, writes them into a Parcel and reads them back through
 * their CREATOR, checking nested objects and single fields. roundTrip handles one Parcelable
 * directly; the comments test instead goes through a Bundle written to a Parcel, the way intent
 * extras and saved state carry models.
 */
package com.didi.es.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.car.model.ENpsCommentsModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Server models keep what the server sent when they go through a Parcel (an intent or saved state). */
@RunWith(RobolectricTestRunner.class)
public class ModelParcelTest {

    /**
     * writeToParcel and the creator must handle the same fields in the same order; a mismatch
     * shows up as wrong values in the assertions.
     */
    private static <T extends Parcelable> T roundTrip(T model, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            model.writeToParcel(parcel, 0);
            // Writing leaves the cursor at the end, so it must go back to 0 before the creator
            // reads.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            // Recycling happens in finally, after the creator has read, and also when reading
            // throws.
            parcel.recycle();
        }
    }

    @Test
    public void payResultKeepsItsPaymentReminder() {
        EMakePayModel pay = new Gson().fromJson("{\"payStatus\":6,\"tempMsgPhonexGive\":\"gift\","
                + "\"payRemind\":{\"title\":\"Reminder\",\"message\":\"Pay within 10 min\",\"color\":\"#ff0000\","
                + "\"url\":\"https://example.com/pay\"}}", EMakePayModel.class);

        EMakePayModel back = roundTrip(pay, EMakePayModel.CREATOR);

        assertEquals(6, back.getPayStatus());
        assertEquals("gift", back.getTmpMsgPhonexGive());
        assertNotNull(back.getPayRemind());
        assertEquals("Reminder", back.getPayRemind().getTitle());
        assertEquals("Pay within 10 min", back.getPayRemind().getMessage());
        assertEquals("#ff0000", back.getPayRemind().getColor());
        assertEquals("https://example.com/pay", back.getPayRemind().getUrl());
    }

    @Test
    public void orderPassedBetweenScreensKeepsItsImSecret() {
        // Plain Gson applies no naming policy, so the im_secret key fills the model only through a
        // field of that exact name or an annotation for it; the test checks the value also
        // survives the parcel.
        EOrderInfoModel order = new Gson().fromJson("{\"waitTime\":\"5\",\"arriveTime\":\"10:20\","
                + "\"im_secret\":\"secret-42\",\"comment\":{\"describe\":\"Friendly driver\"}}", EOrderInfoModel.class);

        EOrderInfoModel back = roundTrip(order, EOrderInfoModel.CREATOR);

        assertEquals("secret-42", back.getImSecret());
        assertEquals("10:20", back.getArriveTime());
        assertEquals("Friendly driver", back.getComment().getDescribe());
    }

    @Test
    public void satisfactionCommentsPassedInABundleKeepTheirData() {
        ENpsCommentsModel comments = new Gson().fromJson("{\"data\":{\"title\":\"How was the ride?\","
                + "\"facialInfo\":\"smile\",\"facialStatus\":2}}", ENpsCommentsModel.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("comments", comments);
        // The Bundle is read with the model's class loader so getParcelable can find the model's
        // CREATOR when it unparcels the entry.
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle read = parcel.readBundle(ENpsCommentsModel.class.getClassLoader());
        parcel.recycle();

        ENpsCommentsModel back = read.getParcelable("comments");

        assertTrue(back.isAvailable());
        assertEquals("How was the ride?", back.data.getTitle());
        assertEquals(2, back.data.getFacialStatus());
    }
}
