package com.didi.es.v6.confirm.util.timer;

/**
 * The estimate list's timer settings: the delay before its task, the period between runs and the
 * offset added to the first delay. The list sets all three to 0 before each selection.
 */
public class DelayTimer {
    private long delay;
    private long period;
    private long offset;

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }
}
