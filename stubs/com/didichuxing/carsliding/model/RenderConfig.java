// Stand-in for the car-sliding SDK's render config: what one slide of the cars on the map draws.
package com.didichuxing.carsliding.model;

import com.didichuxing.carsliding.filter.Filter;

public class RenderConfig {
    private DriverCollection driverCollection;

    public DriverCollection getDriverCollection() {
        return driverCollection;
    }

    public static class Builder {
        private final RenderConfig config = new RenderConfig();

        public Builder setDriverCollection(DriverCollection driverCollection) {
            config.driverCollection = driverCollection;
            return this;
        }

        public Builder setPadding(int padding) {
            return this;
        }

        public Builder setRenderStrategy(RenderStrategy renderStrategy) {
            return this;
        }

        public Builder setAnimate(boolean animate, boolean animateAngle) {
            return this;
        }

        public Builder setSmooth(boolean smooth) {
            return this;
        }

        public Builder addFilter(Filter filter) {
            return this;
        }

        public RenderConfig build() {
            return config;
        }
    }
}
