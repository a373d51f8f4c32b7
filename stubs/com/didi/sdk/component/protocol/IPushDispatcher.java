// Stands in for the component protocol that hears the messages of the vendor push channels.
package com.didi.sdk.component.protocol;

import android.content.Context;

public interface IPushDispatcher {

    void dispatchMessageArrived(Context context, String vendorType, String content);

    void dispatchMessageClicked(Context context, String vendorType, String content);

    void dispatchMessagePassThrough(Context context, String vendorType, String content);
}
