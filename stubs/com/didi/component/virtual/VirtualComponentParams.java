// Stand-in for the page component framework's parameters of a virtual component (a card built
// inside another component): the page's context, activity and fragment, as ComponentContext holds them.
package com.didi.component.virtual;

import com.didi.component.core.ComponentContext;

public class VirtualComponentParams extends ComponentContext {
    /** The business the card serves: empty on the app's own pages, which name none. */
    public String bizType;
    /** The id of the page the card is built for (the waiting pages: 1005, 10055, 10001). */
    public int orderId;

    /** The parameters of a virtual component built for the page of the given context. */
    public static VirtualComponentParams of(ComponentContext context) {
        VirtualComponentParams params = new VirtualComponentParams();
        context.prepare();
        params.context = context.context;
        params.activity = context.activity;
        params.fragment = context.fragment;
        params.extras = context.extras;
        params.businessName = context.businessName;
        params.pageId = context.pageId;
        params.prepare();
        params.bizType = context.businessName == null ? "" : context.businessName;
        params.orderId = params.pageId;
        return params;
    }
}
