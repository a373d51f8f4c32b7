// Stand-in for the device-info collector SDK's locale helper.
package com.didichuxing.security.safecollector;

import android.content.Context;

public class SystemUtil {
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).toLanguageTag();
    }
}
