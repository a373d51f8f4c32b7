// Stands in for the platform foundation SDK's view of the app: its version, user, city and phone.
package com.didi.ph.foundation.sdk;

public interface AppInfoProvider {

    String getAppVersion();

    UserIdProvider getUserIdProvider();

    CityIdProvider getCityIdProvider();

    PhoneProvider getPhoneProvider();

    interface UserIdProvider {
        String getUserId();
    }

    interface CityIdProvider {
        int getCityId();
    }

    interface PhoneProvider {
        String getPhone();
    }
}
