// Stand-in for the remote config (Apollo) SDK's toggle entry: every toggle is off.
package com.didichuxing.apollo.sdk;

public class Apollo {
    public static IToggle getToggle(final String name) {
        return new IToggle() {
            @Override
            public boolean allow() {
                return false;
            }

            @Override
            public IExperiment getExperiment() {
                return new IExperiment() {
                    @Override
                    public <T> T getParam(String key, T defaultValue) {
                        return defaultValue;
                    }
                };
            }
        };
    }
}
