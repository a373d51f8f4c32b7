/*
 * Builds x-panel components by name through the shared ComponentFactory inside Robolectric
 * activities, and checks three things. The confirm page's panel lays out its two cards and reveals
 * the remark entry once remark reasons are published. The wait page's reset button hides and shows
 * with the map-reset event. A touch on a panel placed below other content is taken on its first
 * card but not in the space above that card. Names are registered before create looks them up, and
 * the main looper is idled after each change so posted view updates run before the checks.
 */
package com.didi.es.comp.xpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentFactory;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.bugdetcenter.model.RemarkModel;
import com.didi.es.comp.xpanel.view.XPanelView;
import com.didi.es.fw.esXPanel.XPanel;
import com.didi.es.fw.esXPanel.XPanelItem;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** The order pages' x-panel ("x_panel") and the map reset button over it ("mapreset", "dnl_mapreset"). */
@RunWith(RobolectricTestRunner.class)
public class XPanelComponentTest {

    /**
     * Builds a component the way a page does: the container's context must be a FragmentActivity,
     * which becomes both the context and the activity. The pageId tells the component which page
     * it is on, and the name must already be registered in the factory, since newComponent looks
     * it up there.
     */
    private static BaseComponent<?, ?> create(String name, int pageId, ViewGroup container) {
        FragmentActivity page = (FragmentActivity) container.getContext();
        ComponentContext context = new ComponentContext();
        context.context = page;
        context.activity = page;
        context.pageId = pageId;
        BaseComponent<?, ?> component = (BaseComponent<?, ?>) ComponentFactory.getInstance().newComponent(name);
        component.init(context, container);
        return component;
    }

    @Test
    public void theConfirmPagePanelShowsItsCards() {
        ComponentFactory f = ComponentFactory.getInstance();
        // Registers the panel and the card components of the confirm page by name in the shared
        // factory before the panel for page 10030 is created.
        f.register("x_panel", XPanelComponent.class);
        f.register("dnl_form_djc_contact", com.didi.es.comp.djccontact.DjcContactComponent.class);
        f.register("book_time", com.didi.es.comp.compBookTime.BookTimeComponent.class);
        f.register("rule_reimbursement", com.didi.es.comp.rulereimbursement.RuleReimbursementComponent.class);
        f.register("rule", com.didi.es.comp.compRule.RuleComponent.class);
        f.register("reimbursement", com.didi.es.comp.compReimbursement.ReimbursementComponent.class);
        f.register("remark", com.didi.es.comp.compremark.RemarkComponent.class);
        f.register("submit_button", com.didi.es.comp.formsubmit.FormSubmitComponent.class);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(page);
        page.setContentView(content);

        BaseComponent<?, ?> panel = create("x_panel", 10030, content);
        View list = panel.getView().getView();
        // The panel's list is attached to the page content here, and idling the main looper then
        // lets it lay out its cards before they are read.
        content.addView(list);
        ShadowLooper.idleMainLooper();
        // Two cards: the order's entries (passenger, rules; the remark hidden until the server sends
        // reasons), then the submit button.
        ViewGroup first = (ViewGroup) ((ViewGroup) ((ViewGroup) list).getChildAt(0)).getChildAt(0);
        // The first card's first child holds the entries, and the remark is taken as its last
        // child. Adding an entry after the remark would make this pick the wrong view.
        ViewGroup entries = (ViewGroup) first.getChildAt(0);
        View remark = entries.getChildAt(entries.getChildCount() - 1);
        assertEquals(2, ((RecyclerView) list).getAdapter().getItemCount());
        assertEquals(View.GONE, remark.getVisibility());
        // The second card's holder wraps a container whose second child must be the submit Button.
        assertTrue(((ViewGroup) ((ViewGroup) ((ViewGroup) list).getChildAt(1)).getChildAt(0)).getChildAt(1) instanceof Button);

        // A remark model with is_show 1 and a single reason (id 11) is published. Since the remark
        // view was fetched before the event, the later VISIBLE check shows that the same view is
        // updated in place.
        BaseEventPublisher.getPublisher().publish("event_reimbursement_remarks_members", new Gson().fromJson(
                "{\"is_show\":1,\"require\":0,\"is_multi\":0,\"length\":20,\"data\":[{\"id\":\"11\",\"use_reason\":\"加班\"}]}",
                RemarkModel.class));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, remark.getVisibility());
    }

    @Test
    public void theWaitPagesResetButtonFollowsTheMapScene() {
        ComponentFactory.getInstance().register("dnl_mapreset", com.didi.es.comp.mapreset.DnlMapResetComponent.class);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Only dnl_mapreset is registered for this test, and the cast requires the component it
        // creates to be an XPanelComponent.
        XPanelComponent reset = (XPanelComponent) create("dnl_mapreset", 10055, new FrameLayout(page));
        // The reset button is the first child of the component's root view, and it starts out
        // VISIBLE on page 10055.
        View button = ((ViewGroup) ((XPanelView) reset.getView()).getView()).getChildAt(0);
        assertEquals(View.VISIBLE, button.getVisibility());

        // Publishing false and then true toggles the button to GONE and back to VISIBLE. Each
        // publish is followed by an idle so the change applies before the check.
        BaseEventPublisher.getPublisher().publish("event_map_reset_show", false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, button.getVisibility());
        BaseEventPublisher.getPublisher().publish("event_map_reset_show", true);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void aTouchOnTheFirstCardOfAPanelBelowTheTopGoesToThePanel() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout content = new LinearLayout(page);
        content.setOrientation(LinearLayout.VERTICAL);
        page.setContentView(content);
        // A 100 px tall view sits above the panel in the vertical layout, so the panel starts
        // below the top of the page.
        content.addView(new View(page), new LinearLayout.LayoutParams(-1, 100));
        XPanel panel = new XPanel(page);
        content.addView(panel.getView(), new LinearLayout.LayoutParams(-1, -1));
        XPanelItem first = new XPanelItem();
        FrameLayout card = new FrameLayout(page);
        // The first card is a frame holding a 200 px tall child; the second card is an empty view,
        // so the panel has more than one card.
        card.addView(new View(page), new FrameLayout.LayoutParams(-1, 200));
        first.setView(card);
        XPanelItem second = new XPanelItem();
        second.setView(new View(page));
        panel.setCards(Arrays.asList(first, second), null);
        ShadowLooper.idleMainLooper();

        ViewGroup list = (ViewGroup) panel.getView();
        // Both y values are in the list's coordinates. onCard is 10 px into the first card (the
        // first page container's top plus the card's top). aboveCard is 10 px into the first page
        // container itself, above the card.
        int x = card.getWidth() / 2;
        int onCard = panel.getFirstPageContainer().getTop() + card.getTop() + 10;
        int aboveCard = panel.getFirstPageContainer().getTop() + 10;
        // dispatchTouchEvent returns true only when some view consumes the down event. So the list
        // must take a touch on the card and let the one above it pass.
        assertTrue(list.dispatchTouchEvent(down(x, onCard)));
        assertFalse(list.dispatchTouchEvent(down(x, aboveCard)));
    }

    /**
     * Builds a fresh ACTION_DOWN at the given point with no meta state, using the current uptime
     * as both its down time and its event time.
     */
    private static MotionEvent down(int x, int y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
    }
}
