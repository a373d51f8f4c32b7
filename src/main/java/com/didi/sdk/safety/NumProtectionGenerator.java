package com.didi.sdk.safety;

import android.content.Context;

/** The host's own number protection (service-provider): whether calls to the phone go through a virtual number. */
public interface NumProtectionGenerator {
    boolean isSupportProtection(Context context, String phone);
}
