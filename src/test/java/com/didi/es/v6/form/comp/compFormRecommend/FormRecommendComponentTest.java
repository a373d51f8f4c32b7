package com.didi.es.v6.form.comp.compFormRecommend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentFactory;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.home.v3.recommend.model.SenceAddrInfoModel;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.data.FormStore;
import com.didi.es.psngr.R;
import com.didi.es.v6.form.comp.compFormRecommend.presenter.FormRecommendPresenterImpl;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The form's recommended destinations (form_recommend), built by its registered name on a page.
 * The recommendations arrive as the server's scene answer (fetched only while the remote switch
 * enterprise_recommend_strategy_switch is on, which the stand-in keeps off).
 */
@RunWith(RobolectricTestRunner.class)
public class FormRecommendComponentTest {

    @Test
    public void showsTheScenesRecommendationsAndATapFillsTheDestination() {
        ComponentFactory.getInstance().register("form_recommend", FormRecommendComponent.class);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout host = new LinearLayout(page);
        page.setContentView(host);
        ComponentContext context = new ComponentContext();
        context.context = page;
        context.activity = page;
        FormRecommendComponent component = (FormRecommendComponent) ComponentFactory.getInstance().newComponent("form_recommend");
        component.init(context, host);
        host.addView(component.getView().getView());
        component.getPresenter().performCreate(null);

        String scene = FormStore.getInstance().isUseCurrentLocation() ? "sub_scene_0_0" : "sub_scene_0_1";
        ((FormRecommendPresenterImpl) component.getPresenter()).updateRecommendList(new Gson().fromJson("{"
                + "\"sceneStrategyList\":[{\"sceneId\":\"" + scene + "\",\"arriveInfo\":[{\"pointId\":\"p2\"}]}],"
                + "\"addrList\":[{\"pointId\":\"p1\",\"addressType\":1,\"poiId\":\"poi-1\",\"displayName\":\"家\"},"
                + "{\"pointId\":\"p2\",\"addressType\":1,\"poiId\":\"poi-2\",\"displayName\":\"望京SOHO\",\"cityId\":1,"
                + "\"cityName\":\"北京\",\"latitude\":\"39.99\",\"longitude\":\"116.47\",\"recommendContent\":{"
                + "\"prefix\":{\"content\":\"去\",\"color\":\"#666666\"},\"destination\":{\"content\":\"望京SOHO\",\"color\":\"#333333\",\"isBold\":1}}}]}",
                SenceAddrInfoModel.class));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = page.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 400);
        assertEquals(1, list.getChildCount());
        View chip = list.getChildAt(0);
        assertEquals("望京SOHO", ((TextView) chip.findViewById(R.id.address_title)).getText().toString());

        List<Address> picked = new ArrayList<>();
        BaseEventPublisher.getPublisher().subscribe("event_recommend_info_click",
                (BaseEventPublisher.OnEventListener<Address>) (key, address) -> picked.add(address));
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        chip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, picked.size());
        assertEquals("poi-2", picked.get(0).getPoiId());
        assertEquals(39.99, picked.get(0).getLat(), 1e-6);
    }
}
