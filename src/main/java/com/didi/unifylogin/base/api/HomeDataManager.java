package com.didi.unifylogin.base.api;

import com.didi.unifylogin.base.net.NetParams;
import com.didi.unifylogin.country.CountryManager;

/**
 * The login component's data from its host: the parameters of its requests.
 */
public class HomeDataManager {

    public static NetParams getNetParams() {
        return new NetParams(CountryManager.getInstance().getCountryCode());
    }
}
