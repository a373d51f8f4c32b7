/*
 * Builds a 400 px wide pager holding five 300 px cards, drags it 240 px to the left in six steps
 * and checks that it settles exactly one card on.
 */
package com.valrelin.hummer.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** A script's card pager: a swipe moves it by one card. */
@RunWith(RobolectricTestRunner.class)
public class MFEPageScrollViewTest {

    @Test
    public void swipeLeftShowsTheNextCard() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(host);
        MFEPageScrollView pager = new MFEPageScrollView(host);
        LinearLayout cards = new LinearLayout(host);
        for (int i = 0; i < 5; i++) {
            cards.addView(new View(host), new LinearLayout.LayoutParams(300, 100));
        }
        pager.addView(cards);
        // The pager is told the card count and width; here they match the five 300 px views added
        // above.
        pager.setSubChildCnt(5);
        pager.setCardWidth(300);
        screen.addView(pager, new FrameLayout.LayoutParams(400, 100));
        host.setContentView(screen);
        // Runs the layout posted by setContentView, so the pager has its size before the touches.
        shadowOf(Looper.getMainLooper()).idle();

        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 350, 50, 0));
        // Six moves of 40 px, each 5 ms of looper time apart, take x from 350 to 110, where the up
        // event lands.
        for (int i = 1; i <= 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.MILLISECONDS);
            screen.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 350 - 40 * i, 50, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 110, 50, 0));
        // One second of looper time lets the pager's settling scroll finish before the position is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        // 300 is one card width, so the second card now sits at the left edge.
        assertEquals(300, pager.getScrollX());
    }
}
