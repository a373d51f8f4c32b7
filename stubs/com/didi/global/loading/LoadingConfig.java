// Stand-in for the global loading library's loading config: whether the loading covers the page with
// a mask, and the mask's colour.
package com.didi.global.loading;

public class LoadingConfig {

    private boolean maskEnabled;
    private int maskColor;

    public static Builder builder() {
        return new Builder();
    }

    public boolean isMaskEnabled() {
        return maskEnabled;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public static class Builder {
        private final LoadingConfig config = new LoadingConfig();

        public Builder setMaskEnabled(boolean maskEnabled) {
            config.maskEnabled = maskEnabled;
            return this;
        }

        public Builder setMaskColor(int maskColor) {
            config.maskColor = maskColor;
            return this;
        }

        public LoadingConfig build() {
            return config;
        }
    }
}
