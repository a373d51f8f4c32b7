package com.didi.es.biz.ordercreator.cartype2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.es.car.model.CarTypeInfo;
import com.didi.es.car.model.ECarTypeListModel;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.data.FormStore;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.unifylogin.api.OneLoginFacade;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The order form's car types of a city, asked of the server under the app's own operation (eCarTypeList) and kept in the form store. */
@RunWith(RobolectricTestRunner.class)
public class CarTypesListManagerTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void theCitysCarTypesComeFromTheServerAndFillTheForm() throws Exception {
        OneLoginFacade.getLoginService().saveSession(LoginTestUsers.login("13300007777", null), "13300007777", 1007L, 1);
        List<ECarTypeListModel> replies = new ArrayList<>();

        // Shanghai's car types (as the form asks for the city of its pick-up).
        CarTypesListManager.requestCarTypeList("4", new HttpCallback2<ECarTypeListModel>() {
            @Override
            public void onSuccess(ECarTypeListModel model) {
                replies.add(model);
            }
        }, false);
        for (int i = 0; i < 300 && replies.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }

        assertEquals(1, replies.size());
        assertEquals(3, replies.get(0).getCarList().size());
        assertEquals("快车", replies.get(0).getCarList().get(0).getCarTitle());
        assertEquals("六座专车", replies.get(0).getCarList().get(2).getCarTitle());
        assertEquals(replies.get(0), FormStore.getInstance().getCarTypeListModel());

        // Before any estimate the form selects one of them (as it does before it asks for the estimate).
        CarTypesListManager.selectCar();
        CarTypeInfo selected = FormStore.getInstance().getSelectedCarType();
        assertNotNull(selected);
        assertEquals(1, selected.getHasSelected());
    }
}
