// Stand-in for com.didi.unifylogin.country.CountryManager, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.country;

import com.didi.unifylogin.api.LoginConfig;

/**
 * The country of the phone numbers that the login pages take: the code the host set, else China.
 */
public class CountryManager {

    private static final CountryManager INSTANCE = new CountryManager();

    public static CountryManager getInstance() {
        return INSTANCE;
    }

    public String getCountryCode() {
        String code = LoginConfig.getCountryCode();
        return code == null || code.length() == 0 ? "+86" : code;
    }

    public String getCountryName() {
        String region = LoginConfig.getRegionName();
        return region == null || region.length() == 0 ? "中国" : region;
    }
}
