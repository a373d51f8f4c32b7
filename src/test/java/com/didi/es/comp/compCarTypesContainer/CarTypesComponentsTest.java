package com.didi.es.comp.compCarTypesContainer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.ComponentFactory;
import com.didi.component.core.IComponent;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.config.manager.ConfigManager;
import com.didi.es.biz.ordercreator.cartype2.CarTypesListManager;
import com.didi.es.biz.ui.popwindow.UpgradeBlockPopup;
import com.didi.es.car.model.ECarTypeListModel;
import com.didi.es.comp.compCarTypesContainer.compCarTypes.CarTypesComponent;
import com.didi.es.comp.compCarTypesContainer.compCarTypes.CarTypesContract;
import com.didi.es.comp.compCarTypesContainer.compGettingCarTypes.GettingCarTypesComponent;
import com.didi.es.comp.compCarTypesContainer.model.CarTypesContainerItem;
import com.didi.es.data.FormStore;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.orderflow.OrderFlowFragment;
import com.didi.es.orderflow.page.confirm.DNL_ConfirmFragment;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.estimate.response.ECarPriceRequestResult;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** The car type list and its container on the confirm page, built by the names the registries give them. */
@RunWith(RobolectricTestRunner.class)
public class CarTypesComponentsTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
        IPresenter.PAGE_MAP.put(10030, DNL_ConfirmFragment.class);
        ComponentFactory f = ComponentFactory.getInstance();
        f.register("getting_cartypes", GettingCarTypesComponent.class);
        f.register("cartypes", CarTypesComponent.class);
        f.register("cartypes_container", CarTypesContainerComponent.class);
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static IComponent add(String name) {
        OrderFlowActivity.launch(RuntimeEnvironment.getApplication(), 10030, new Bundle());
        OrderFlowActivity activity = Robolectric.buildActivity(OrderFlowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        OrderFlowFragment<?> page = (OrderFlowFragment<?>) activity.getSupportFragmentManager().getFragments().get(0);
        return page.addComponent(name, (ViewGroup) page.getView(), null);
    }

    private static void estimate() {
        estimate("");
    }

    private static void estimate(String expressExtra) {
        // A fresh form: the list picks by the config, not by an earlier test's pick.
        CarTypesListManager.setSelectMode(CarTypesListManager.MODE_CONFIG);
        Gson gson = new Gson();
        FormStore.getInstance().setCarTypeListModel(gson.fromJson("{\"carList\":[{\"carTypeId\":600,\"requireLevel\":\"600\"},"
                + "{\"carTypeId\":100,\"requireLevel\":\"100\"}]}", ECarTypeListModel.class));
        FormStore.getInstance().setEstimateResult(gson.fromJson("{\"data\":{\"priceInfo\":{\"dynamicPrice\":["
                + "{\"requireLevel\":\"600\",\"carName\":\"快车\",\"estimate_fee\":\"18\",\"payMethod\":{\"balancePower\":\"0\"}" + expressExtra + "},"
                + "{\"requireLevel\":\"100\",\"carName\":\"专车\",\"estimate_fee\":\"35\",\"payMethod\":{\"balancePower\":\"1\"}}]}}}",
                ECarPriceRequestResult.class));
    }

    private static RecyclerView laidOut(View view) {
        RecyclerView list = view.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void carTypesShowsEachEstimatedCarAndATapPicksIt() {
        IComponent carTypes = add("cartypes");
        estimate();
        // As the container shows the list.
        ((CarTypesContract.CarTypesPresenter) carTypes.getPresenter()).refreshCarTypes();
        RecyclerView list = laidOut(carTypes.getView().getView());

        assertEquals(2, list.getChildCount());
        View express = list.getChildAt(0);
        View premier = list.getChildAt(1);
        assertEquals("快车", text(express, R.id.cartype_item_name));
        assertEquals("18", text(express, R.id.cartype_price_value_1));
        assertEquals("企业支付", text(express, R.id.cartype_pay_style));
        assertEquals("专车", text(premier, R.id.cartype_item_name));
        assertEquals("35", text(premier, R.id.cartype_price_value_1));
        assertEquals(600, FormStore.getInstance().getSelectedCarType().getCarTypeId());

        premier.performClick();

        assertEquals(100, FormStore.getInstance().getSelectedCarType().getCarTypeId());
        assertEquals("35", FormStore.getInstance().getEstimatePrice().estimateFee);
        // Kept as the next form's car type.
        assertEquals(100, ConfigManager.getCarTypeId());
    }

    @Test
    public void carTypesContainerShowsTheLoadingPanelThenTheList() {
        ViewGroup container = (ViewGroup) add("cartypes_container").getView().getView();
        estimate();
        View getting = container.getChildAt(0);
        View carTypes = container.getChildAt(1);

        BaseEventPublisher.getPublisher().publish("event_cartypes_show", CarTypesContainerItem.CARTYPES_SHOW_LOADING_ITEM);
        assertEquals(View.VISIBLE, getting.getVisibility());
        assertEquals(View.VISIBLE, getting.findViewById(R.id.getting_cartypes_load).getVisibility());
        assertEquals(View.GONE, carTypes.getVisibility());

        BaseEventPublisher.getPublisher().publish("event_cartypes_show", CarTypesContainerItem.CARTYPES_SHOW_CARTYPES_ITEM);
        assertEquals(View.GONE, getting.getVisibility());
        assertEquals(View.VISIBLE, carTypes.getVisibility());
        assertEquals("快车", text(laidOut(carTypes).getChildAt(0), R.id.cartype_item_name));
    }

    @Test
    public void aPickedExpressWhoseUpgradeIsHeldShowsTheBlockPopup() {
        // The last order was an express.
        ConfigManager.recordSelection(600, 0, 0);
        IComponent carTypes = add("cartypes");
        estimate(",\"upgradeRemind\":{\"upgrade_block\":2,\"upgrade_block_info\":{\"base_upgrade_tip\":\"本单不可升级\","
                + "\"company_pay_msg\":\"企业支付18元\"}}");
        ((CarTypesContract.CarTypesPresenter) carTypes.getPresenter()).refreshCarTypes();
        laidOut(carTypes.getView().getView());
        shadowOf(Looper.getMainLooper()).idle();

        UpgradeBlockPopup popup = (UpgradeBlockPopup) ((FragmentActivity) carTypes.getView().getView().getContext())
                .getSupportFragmentManager().findFragmentByTag("djc_upgrade_pop");
        assertEquals("本单不可升级", text(popup.getView(), R.id.upgrade_block_tip));
        assertEquals("企业支付18元", text(popup.getView(), R.id.upgrade_block_company_pay));
    }
}
