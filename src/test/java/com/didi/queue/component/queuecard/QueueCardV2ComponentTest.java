/*
 * Registers a queue-card component class in ComponentFactory and creates it on a Robolectric
 * FragmentActivity for a given page id. The card is then driven only through events on the shared
 * BaseEventPublisher, and the main looper is idled after each publish before the view is read. The
 * texts helper flattens every visible TextView in a view tree, depth first, into one
 * pipe-separated string, so each assertion compares what a user would read, in order. Two more
 * tests build the benefit dialog and a single car-type row directly, with no component around
 * them.
 */
package com.didi.queue.component.queuecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentFactory;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.compLineupV2.model.GuideV2Info;
import com.didi.es.comp.compLineupV2.model.QueueV2Info;
import com.didi.es.comp.compLineupV2.view.AnycarMemberBenefitView;
import com.didi.es.comp.compLineupV2.view.LineupV2View;
import com.didi.es.comp.compLineupV2.view.dialog.AnycarPopDialog;
import com.didi.queue.R;
import com.didi.queue.component.queuecard.model.EstimateProxyInfo;
import com.didi.queue.component.queuecard.widget.CarTypeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The waiting pages' queue cards ("queue_card", "anycar_queue_card") showing the order's queue reply. */
@RunWith(RobolectricTestRunner.class)
public class QueueCardV2ComponentTest {

    private static BaseComponent<?, ?> create(String name, Class<?> type, int pageId) {
        // newComponent is asked below for the same name, so registering the class first binds that
        // name to this type.
        ComponentFactory.getInstance().register(name, type);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ComponentContext context = new ComponentContext();
        context.context = page;
        context.activity = page;
        // The page id is the only context field that differs between the two component tests, 1005
        // and 10055.
        context.pageId = pageId;
        BaseComponent<?, ?> component = (BaseComponent<?, ?>) ComponentFactory.getInstance().newComponent(name);
        // init gets a fresh FrameLayout as its container. performCreate(null) then runs the
        // presenter's create step with no saved bundle, before any event is published.
        component.init(context, new FrameLayout(page));
        component.getPresenter().performCreate(null);
        return component;
    }

    private static String texts(ViewGroup group) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            // An invisible child is skipped together with its whole subtree, so a hidden group
            // adds nothing even if its own children are visible.
            if (group.getChildAt(i).getVisibility() != android.view.View.VISIBLE) {
                continue;
            }
            // Buttons extend TextView, so button labels such as "去追加" are collected as well.
            if (group.getChildAt(i) instanceof TextView) {
                // Every text is followed by '|', so texts A and B give "A|B|", and a group with no
                // visible text gives "".
                all.append(((TextView) group.getChildAt(i)).getText()).append('|');
            } else if (group.getChildAt(i) instanceof ViewGroup) {
                all.append(texts((ViewGroup) group.getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void theWaitingPageCardShowsTheQueueRankAndWait() {
        BaseComponent<?, ?> card = create("queue_card", BaseQueueCardV2Component.class, 1005);
        LineupV2View view = (LineupV2View) card.getView();
        QueueV2Info queue = new QueueV2Info();
        // The braces in rank and wait_time are expected to disappear on screen: "第{3}位 / 共20位" is
        // shown as "第3位 / 共20位".
        queue.parse("{\"title\":\"高峰叫车需排队\",\"rank\":\"第{3}位 / 共20位\",\"wait_time\":\"约{12}分钟\"}");
        BaseEventPublisher.getPublisher().publish("event_lineup_comp_show_queue_v2_info", QueueV2Info.convertToQueueProxyInfo(queue));
        // idleMainLooper runs whatever the publish posted to the main thread before the view is
        // read.
        ShadowLooper.idleMainLooper();
        // startsWith allows more visible texts after the title, rank and wait. Using texts(view)
        // as the message prints everything when the check fails.
        assertTrue(texts(view), texts(view).startsWith("高峰叫车需排队|第3位 / 共20位|约12分钟|"));
        assertTrue(view.hasVisibleItems());

        // Publishing false on the plain card's refresh event is expected to leave no visible
        // items.
        BaseEventPublisher.getPublisher().publish("event_lineup_comp_queue_v2_info_refresh", false);
        ShadowLooper.idleMainLooper();
        assertFalse(view.hasVisibleItems());
        card.remove();
        card.getPresenter().performDestroy();
    }

    @Test
    public void theAnycarCardShowsOnlyTheGuide() {
        BaseComponent<?, ?> card = create("anycar_queue_card", AnycarQueueCardV2Component.class, 10055);
        AnycarMemberBenefitView view = (AnycarMemberBenefitView) card.getView();
        QueueV2Info queue = new QueueV2Info();
        // Both a queue and a guide are published, yet the assertion below expects only the guide's
        // texts and a cancel label, with no queue title or rank.
        queue.parse("{\"title\":\"高峰叫车需排队\",\"rank\":\"第{3}位\"}");
        BaseEventPublisher.getPublisher().publish("event_lineup_comp_show_queue_v2_info", QueueV2Info.convertToQueueProxyInfo(queue));
        GuideV2Info guide = new GuideV2Info();
        guide.parse("{\"title\":\"加速应答\",\"guide_list\":[{\"type\":9,\"title\":\"追加车型\",\"button_text\":\"去追加\"}]}");
        BaseEventPublisher.getPublisher().publish("event_lineup_comp_show_guide_v2_info", GuideV2Info.convertToGuideProxyInfo(guide));
        ShadowLooper.idleMainLooper();
        assertEquals("追加车型|去追加|取消订单|", texts(view));
        final boolean[] estimate = new boolean[1];
        // A one-element array lets the anonymous listener set a flag the test reads afterwards,
        // because captured locals must be effectively final.
        BaseEventPublisher.getPublisher().subscribe("event_any_car_estimate_from_lineup", new BaseEventPublisher.OnEventListener<Object>() {
            @Override
            public void onEvent(String category, Object event) {
                estimate[0] = true;
            }
        });
        ((ViewGroup) view.getChildAt(5)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // The click went to child 1 of the card's child 5. It must have published the estimate
        // event, which sets the flag above.
        assertTrue(estimate[0]);

        // The anycar card listens to its own refresh event, not the one the plain card used.
        BaseEventPublisher.getPublisher().publish("event_lineup_comp_any_car_queue_info_refresh", false);
        ShadowLooper.idleMainLooper();
        assertFalse(view.hasVisibleItems());
        card.getPresenter().performDestroy();
    }

    @Test
    public void theBenefitDialogShowsItemsWithoutTags() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GuideV2Info guide = new GuideV2Info();
        // The single guide item has type 55, and its priv_list holds two privileges; only the
        // first has tags.
        guide.parse("{\"guide_list\":[{\"type\":55,\"title\":\"会员权益\",\"extra_info\":{\"bg_image\":\"https://img.example.com/bg.png\",\"font_color\":\"#FF6400\","
                + "\"priv_list\":[{\"title\":\"优先派单\",\"priv_id\":\"1\",\"tags\":[\"剩余2次\"]},{\"title\":\"免费升舱\",\"priv_id\":\"2\"}]}}]}");
        AnycarPopDialog dialog = new AnycarPopDialog();
        dialog.showWithItem(page.getSupportFragmentManager(), "close_order_dlg", GuideV2Info.convertToGuideProxyInfo(guide).guideList.get(0));
        // executePendingTransactions commits the dialog's fragment transaction right away, so its
        // views exist before the looper is idled and the asserts run.
        page.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        // There is one line style per privilege, tagged or not: 2 entries for the 2 items in
        // priv_list.
        assertEquals(2, dialog.multiLineStyles.size());
        assertTrue(texts(dialog.benefitsContainer), texts(dialog.benefitsContainer).contains("免费升舱|"));
    }

    @Test
    public void aCarTypeBoundAsSelectedIsDeselectedByATap() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CarTypeView item = new CarTypeView(page);
        // -1 stands for "nothing reported yet", so a later report of 0 can be told apart from no
        // report at all.
        final int[] reported = {-1};
        item.setOnCarTypeViewUseListener(new CarTypeView.CarTypeUseListener() {
            @Override
            public void onSeatSelected(int seatNum, boolean propagate) {
            }

            @Override
            public void onExpandChanged(int index, int selectStatus) {
                reported[0] = selectStatus;
            }

            @Override
            public void onLinkClick(String link) {
            }
        });
        EstimateProxyInfo.HomeDataManager data = new EstimateProxyInfo.HomeDataManager();
        data.title = "快车";
        data.waitTime = "约{3}分钟";
        // selectStatus 1 binds the row as already selected.
        data.selectStatus = 1;
        item.bindData(data);
        // advanceBy moves SystemClock time forward without real waiting, so any timing check made
        // on the tap sees one second since binding.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        item.findViewById(R.id.rl_item_content).performClick();
        // The tap flips status 1 to 0. The listener receives 0 and the checkbox view is no longer
        // selected.
        assertEquals(0, reported[0]);
        assertFalse(item.findViewById(R.id.tv_type_checkbox).isSelected());
    }
}
