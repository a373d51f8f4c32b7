package com.didi.biz.order.cartype;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.didi.biz.order.creator.OrderSteps;
import com.didi.biz.order.ServiceType;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * The ride form's car type row: the city's default type is picked once the list is there, and a type that the
 * passenger picked stays picked when the city's list answers again (the ride form's row shows the list it has while
 * its own load of it is under way, so a quick pick comes before that answer).
 */
@RunWith(RobolectricTestRunner.class)
public class CarTypeSelectorTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void aPickedTypeStaysWhenTheCitysListAnswersAgain() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CarTypesView row = new CarTypesView(page);
        page.setContentView(row);
        CarTypeSelector selector = new CarTypeSelector(row, null, ServiceType.Realtime.mId, false, "row");
        selector.setDefaultCarTypeId(600);
        selector.setCarTypes("1", null, null);
        OrderSteps.waitUntil(() -> selector.getSelectedCarType() != null);
        assertEquals(600, selector.getSelectedCarType().getCarTypeId()); // 快车, the default

        OrderSteps.tap(page, "专车");
        selector.setCarTypes("1", null, null);
        OrderSteps.idle();
        assertEquals(900, selector.getSelectedCarType().getCarTypeId());
        assertEquals(900, row.getSelectCar().getCarTypeId());
    }
}
