package com.didi.biz.ui.timepicker.scroll;

/**
 * One leg of a scroll sequence: the position to scroll to and how long it takes.
 */
public class ScrollStep {

    static final int DEFAULT_DURATION = 250;

    final int x;
    final int y;
    final int duration;

    private ScrollStep(int x, int y, int duration) {
        this.x = x;
        this.y = y;
        this.duration = duration;
    }

    public static ScrollStep create(int x, int y) {
        return new ScrollStep(x, y, DEFAULT_DURATION);
    }

    public static ScrollStep createTimed(int x, int y, int duration) {
        return new ScrollStep(x, y, duration);
    }
}
