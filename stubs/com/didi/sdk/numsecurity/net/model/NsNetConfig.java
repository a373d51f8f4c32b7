// Stand-in for the number-security SDK's config model (outside code no registry serves): the config the SDK stores as JSON.
package com.didi.sdk.numsecurity.net.model;

public class NsNetConfig {
    private long uid;
    private int is_support_ns;
    private int order_over_call_limit_time = 3600;

    public long getUid() {
        return uid;
    }

    /** 1 where the city supports virtual numbers. */
    public int isSupportNs() {
        return is_support_ns;
    }

    /** Seconds after an order ends during which its virtual number still calls. */
    public int getOrderOverCallLimitTime() {
        return order_over_call_limit_time;
    }
}
