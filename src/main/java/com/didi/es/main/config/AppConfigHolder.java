package com.didi.es.main.config;

import com.didi.biz.order.cartype.CarTypeManager;
import com.didi.es.model.CarTypeInfo;
import com.didi.es.model.ECarTypeListModel;

/**
 * Where the user is, under the name its callers use; see
 * {@link com.didi.es.main.manager.AppConfigHolder}. The car types the order forms offer by
 * default are those of the current city's loaded list (comma-separated ids; empty before the list
 * is loaded, which offers all the city's types).
 */
public class AppConfigHolder extends com.didi.es.main.manager.AppConfigHolder {

    public static String getDefaultCarTypeIds() {
        ECarTypeListModel cityTypes = CarTypeManager.getCachedCarTypes(getCityId());
        StringBuilder ids = new StringBuilder();
        if (cityTypes != null && cityTypes.getCarList() != null) {
            for (CarTypeInfo info : cityTypes.getCarList()) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(info.getCarTypeId());
            }
        }
        return ids.toString();
    }

    public static String getCarTypeList() {
        return getDefaultCarTypeIds();
    }
}
