// Stand-in for the remote config (Apollo) SDK's experiment parameters: each read gives the default.
package com.didichuxing.apollo.sdk;

public interface IExperiment {
    <T> T getParam(String key, T defaultValue);
}
