// Stands in for the data SDK's start-up hook: each provider of it is told the app started.
package com.didi.sdk.data;

import android.content.Context;

public interface Incubator {

    void init(Context context);
}
