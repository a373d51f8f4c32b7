/*
 * Base for managers built by IMServiceProvider, keeping the provider and the context it held at
 * construction time.
 */
package com.didi.beatles.im.service;

import android.content.Context;

public class IMBaseProvider {

    protected IMServiceProvider mProvider;
    protected Context mContext;

    protected IMBaseProvider(IMServiceProvider provider) {
        mProvider = provider;
        mContext = provider.getContext();
    }
}
