// Stand-in for the page component framework's parameters of a virtual component (a card built
// inside another component): the page's context, activity and fragment, as ComponentContext holds them.
package com.didi.component.virtual;

import com.didi.component.core.ComponentContext;

public class VirtualComponentParams extends ComponentContext {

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
        return params;
    }
}
