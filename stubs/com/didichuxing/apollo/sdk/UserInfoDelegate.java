// Stand-in for the remote config (Apollo) SDK's source of the user's data that requests carry.
package com.didichuxing.apollo.sdk;

public interface UserInfoDelegate {
    String getPhone();

    String getUid();

    String getToken();

    String getLatString();

    String getLngString();

    String getOrderCityId();

    String getLocationCityId();

    String getLang();
}
