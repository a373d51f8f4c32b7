// Stand-in for the Omega tracking SDK's configuration: the providers the app hands to OmegaSDK.
package com.didichuxing.omega.sdk.common;

public class OmegaConfig {
    /** The version of the tracking SDK this stand-in takes the place of: none. */
    public static final String SDK_VERSION = "0";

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
