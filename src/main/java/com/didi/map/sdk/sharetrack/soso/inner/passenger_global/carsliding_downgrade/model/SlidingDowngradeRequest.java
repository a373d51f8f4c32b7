/*
 * Holds one marker update as an immutable value that can only be made through Builder. The
 * builder's chained setters fill five fields, and build() copies them into a new request. The
 * strategy defaults to SLIDE, and the other fields start as false, null and 0. The driver
 * collection is stored by reference, not copied.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.model;

/**
 * One update of the car marker: the driver tracks to follow, how to move along them, over how
 * many milliseconds and from which time. Built with {@link Builder}.
 */
public class SlidingDowngradeRequest {
    private final boolean enabled;
    /**
     * This is the same collection object that was passed to setDrivers, so adding to or removing
     * from it after build() changes this request too.
     */
    private final DriverCollection drivers;
    private final RenderStrategy strategy;
    private final long duration;
    private final long timestamp;

    private SlidingDowngradeRequest(Builder builder) {
        this.enabled = builder.enabled;
        this.drivers = builder.drivers;
        this.strategy = builder.strategy;
        this.duration = builder.duration;
        this.timestamp = builder.timestamp;
    }

    /**
     * Whether the camera follows the car while it moves.
     */
    public boolean isFlag() {
        // Returns the value given to setEnabled, false if it was never called.
        return enabled;
    }

    public DriverCollection getDrivers() {
        return drivers;
    }

    public RenderStrategy getStrategy() {
        return strategy;
    }

    public long getDuration() {
        return duration;
    }

    public long getTimeStamp() {
        return timestamp;
    }

    public static class Builder {
        private boolean enabled;
        private DriverCollection drivers;
        /**
         * Stays SLIDE unless setStrategy is called; setStrategy(null) is accepted and stored as
         * null.
         */
        private RenderStrategy strategy = RenderStrategy.SLIDE;
        private long duration;
        private long timestamp;

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setDrivers(DriverCollection drivers) {
            this.drivers = drivers;
            return this;
        }

        public Builder setStrategy(RenderStrategy strategy) {
            this.strategy = strategy;
            return this;
        }

        /**
         * Stored as given with no check, so zero or negative durations pass through to the
         * request.
         */
        public Builder setDurationMillis(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Read back through getTimeStamp; it stays 0 when never set.
         */
        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public SlidingDowngradeRequest build() {
            return new SlidingDowngradeRequest(this);
        }
    }
}
