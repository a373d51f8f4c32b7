package com.didi.es.comp.nps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentActivity;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentFactory;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.ComponentIds;
import com.didi.es.comp.nps.fragment.NpsDialogFragment;
import com.didi.es.comp.nps.model.NpsQuestionnaireModel;
import com.didi.es.comp.nps.model.NpsResultHolder;
import com.didi.es.comp.xpanel.XPanelComponent;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.google.gson.Gson;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ended trip's panel (1015) shows the NPS card ("nps_comp") once the order service has stored the survey; a face tap opens the survey dialog with that face chosen. */
@RunWith(RobolectricTestRunner.class)
public class NpsDialogFragmentTest {

    @Test
    public void faceTapOpensTheQuestionnaireDialogWithThatFace() {
        OrderStore.getInstance().setOrderInfo(new Gson().fromJson("{\"orderDetail\":{\"orderId\":\"7003\",\"status\":6}}", EOrderInfoModel.class));
        FragmentActivity trip = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(trip);
        trip.setContentView(content);
        ComponentContext context = new ComponentContext();
        context.context = trip;
        context.activity = trip;
        context.pageId = 1015;
        ComponentFactory.getInstance().register("x_panel", XPanelComponent.class);
        ComponentFactory.getInstance().register(ComponentIds.NPS_COMP, NpsComponent.class);
        BaseComponent<?, ?> panel = (BaseComponent<?, ?>) ComponentFactory.getInstance().newComponent("x_panel");
        panel.init(context, content);
        RecyclerView cards = (RecyclerView) panel.getView().getView();
        content.addView(cards);
        shadowOf(Looper.getMainLooper()).idle();
        int shown = cards.getAdapter().getItemCount(); // the ended trip's other cards (the rating)

        // The ended trip's order service stores the survey it fetched and asks for the card.
        NpsResultHolder holder = new NpsResultHolder();
        holder.setQuestionnaireModel(new Gson().fromJson("{\"data\":{\"surveyId\":12,\"title\":\"您对本次行程满意吗\",\"npsSurveyExtraList\":["
                + "{\"facialInfo\":\"不满意\",\"facialStatus\":0},{\"facialInfo\":\"一般\",\"facialStatus\":1},"
                + "{\"facialInfo\":\"满意\",\"facialStatus\":2,"
                + "\"labelInfos\":[{\"key\":31,\"value\":\"车内整洁\"},{\"key\":32,\"value\":\"准时到达\"}]}]}}", NpsQuestionnaireModel.class));
        OrderStore.getInstance().setNpsModel(holder);
        BaseEventPublisher.getPublisher().publish("EVENT_ON_NPS_STATUS_REFRESH");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(shown + 1, cards.getAdapter().getItemCount());
        assertEquals("您对本次行程满意吗", ((TextView) content.findViewById(R.id.tvTitle)).getText().toString());
        content.findViewById(R.id.imgHigh).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        NpsDialogFragment dialog = (NpsDialogFragment) trip.getSupportFragmentManager().findFragmentByTag("npsdialog");
        assertEquals("您对本次行程满意吗", ((TextView) dialog.getView().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("满意", ((TextView) dialog.getView().findViewById(R.id.tvSelectEmoticon)).getText().toString());
        assertEquals("准时到达", ((NpsQuestionnaireModel.NpsEmoticonLabel) ((GridView) dialog.getView()
                .findViewById(R.id.gvNpsTags)).getAdapter().getItem(1)).getValue());
        // The face chosen, the survey offers its submit; its close takes it away.
        TextView submit = dialog.getView().findViewById(R.id.tvSubmit);
        assertEquals("提交", submit.getText().toString());
        assertTrue(submit.isShown() && submit.getHeight() > 0);
        View close = dialog.getView().findViewById(R.id.rtClose);
        assertTrue(close.isShown() && close.getHeight() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(trip.getSupportFragmentManager().findFragmentByTag("npsdialog"));
    }
}
