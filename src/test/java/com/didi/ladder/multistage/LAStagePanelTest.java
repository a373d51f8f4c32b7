/*
 * Builds a stage panel in an activity and feeds it a fake host whose stage offsets are 200, 200
 * and 500. It then measures the panel at 480 by 800 and lays it out so the stages are computed.
 * Each test starts from panelFirstShownAt and checks one behaviour: the stage heights and a move,
 * clamping of a start stage past the end, a drag, and the guide line's margin as a communicate
 * card comes and goes. The host's animation time is zero, so each move settles when the main
 * looper is idled.
 */
package com.didi.ladder.multistage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.didi.ladder.R;
import com.didi.ladder.multistage.config.LACommunicateAnimStyle;
import com.didi.ladder.multistage.config.LACommunicateConfig;
import com.didi.ladder.multistage.config.LAConfig;
import com.didi.ladder.multistage.config.LANavigationConfig;
import com.didi.ladder.multistage.host.StageHost;
import com.didi.ladder.multistage.view.StageView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The stage panel takes its host's stage heights (duplicates dropped, the corner strip added) and settles on the stage asked for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LAStagePanelTest {

    @Test
    public void movesToTheStageItsHostAsksFor() {
        LAStagePanel panel = panelFirstShownAt(0);

        // Offsets 200, 200 and 500 give heights 214 and 514: the duplicate 200 is dropped, and
        // each remaining offset gains the 14 px corner strip.
        assertArrayEquals(new int[]{214, 514}, panel.getStageHeights());
        panel.moveToIndex(1, false, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, panel.getCurrentStageIndex());
        assertEquals(514, panel.getCurrentStageHeight());
    }

    @Test
    public void aFirstStagePastTheLastShowsTheLast() {
        LAStagePanel panel = panelFirstShownAt(5);

        // A start stage of 5 with only two stages, 0 and 1, ends on stage 1, the last.
        assertEquals(1, panel.getCurrentStageIndex());
        assertEquals(514, panel.getCurrentStageHeight());
    }

    @Test
    public void aDragRaisesThePanelAsFarAsTheFingerWent() {
        LAStagePanel panel = panelFirstShownAt(0);
        View scrollingChild = panel.findViewById(R.id.la_stage_communicate_container);
        int slop = ViewConfiguration.get(panel.getContext()).getScaledTouchSlop();
        int before = panel.getPanelScrollY();

        // The finger goes up from 500 to 360 in three moves; the first one spends the slop.
        scrollingChild.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 500, 0));
        for (int y : new int[]{440, 400, 360}) {
            scrollingChild.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0));
        }

        // The finger moved 140 px up, from 500 to 360, and the panel rises by that less the slop;
        // with a slop of 16 it would rise 124.
        assertEquals(before + 140 - slop, panel.getPanelScrollY());
    }

    @Test
    public void aCardTakenAwayWithoutAnimationLeavesNoGap() {
        LAStagePanel panel = panelFirstShownAt(0);
        View guide = panel.findViewById(R.id.la_stage_guide_line);
        LACommunicateConfig card = new LACommunicateConfig();
        card.setAnchorView(new View(panel.getContext()));
        card.setAnimStyle(LACommunicateAnimStyle.Switch);
        card.setEndOffset(100);
        panel.movePanelWithCommunicateConfig(card, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A Switch card with an anchor view and an end offset of 100 sets the guide line's bottom
        // margin to 100.
        assertEquals(100, ((ViewGroup.MarginLayoutParams) guide.getLayoutParams()).bottomMargin);

        LACommunicateConfig none = new LACommunicateConfig();
        none.setAnimStyle(LACommunicateAnimStyle.Switch);
        panel.movePanelWithCommunicateConfig(none, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A card with no anchor and no end offset brings the margin back to 0, so no gap is left.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) guide.getLayoutParams()).bottomMargin);
    }

    /**
     * stage goes into the config's bottom offset, which the tests read as the index of the first
     * stage shown.
     */
    private static LAStagePanel panelFirstShownAt(int stage) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        LAStagePanel panel = new LAStagePanel(page);
        page.setContentView(panel);
        panel.setStagePanelDataListener(new StageHost() {
            @Override
            public int[] getStageOffsets() {
                return new int[]{200, 200, 500};
            }

            @Override
            public int getAnimDuration() {
                return 0;
            }

            @Override
            public int getMaxStages() {
                return 0;
            }

            @Override
            public LANavigationConfig getMoveStyleConfig() {
                return new LANavigationConfig();
            }

            @Override
            public List<StageView> getExpandedViews() {
                return null;
            }

            @Override
            public List<StageView> getCollapsedViews() {
                return null;
            }
        });
        LAConfig config = new LAConfig();
        config.setAutoScroll(false);
        config.setBottomOffset(stage);
        panel.setBaseConfig(config);
        // Exact measure and layout give the panel its size, and the final idle lets any work
        // posted during layout run before the test looks.
        panel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }
}
