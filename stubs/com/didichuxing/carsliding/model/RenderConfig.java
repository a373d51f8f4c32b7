// Stand-in for the car-sliding SDK's render config: what one slide of the cars on the map draws.
package com.didichuxing.carsliding.model;

import com.didichuxing.carsliding.filter.Filter;

import java.util.ArrayList;
import java.util.List;

public class RenderConfig {
    private DriverCollection driverCollection;
    private int padding;
    private RenderStrategy renderStrategy = RenderStrategy.SLIDE;
    private boolean animate;
    private boolean animateAngle;
    private boolean smooth;
    private final List<Filter> filters = new ArrayList<>();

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
            config.padding = padding;
            return this;
        }

        public Builder setRenderStrategy(RenderStrategy renderStrategy) {
            config.renderStrategy = renderStrategy;
            return this;
        }

        public Builder setAnimate(boolean animate, boolean animateAngle) {
            config.animate = animate;
            config.animateAngle = animateAngle;
            return this;
        }

        public Builder setSmooth(boolean smooth) {
            config.smooth = smooth;
            return this;
        }

        public Builder addFilter(Filter filter) {
            config.filters.add(filter);
            return this;
        }

        public RenderConfig build() {
            return config;
        }
    }
}
