// Stand-in for the Omega tracking SDK's configuration: the providers the app hands to OmegaSDK.
package com.didichuxing.omega.sdk.common;

public class OmegaConfig {
    public interface IGetUid {
        String getDidiPassengerUid();
    }

    public interface IGetCityId {
        int getCityId();
    }

    public interface IGetPhone {
        String getPhone();
    }
}
