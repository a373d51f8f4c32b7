// Stand-in for the remote config (Apollo) SDK's experiment config: empty, so each read gives the default.
package com.didichuxing.apollo.sdk;

public class ApolloConfig {
    public String getString(String key, String defaultValue) {
        return defaultValue;
    }
}
