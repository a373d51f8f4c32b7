// Stand-in for com.didi.unifylogin.base.api.HomeDataManager, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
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
