// Stand-in for the page component framework's component context, short-named: the same context,
// which the short-named base component (base.a_2) hands its hooks.
package com.didi.component.core;

public class f extends ComponentContext {
    /** The context as an f: itself, or a copy of its values. */
    public static f of(ComponentContext context) {
        if (context instanceof f) {
            return (f) context;
        }
        f copy = new f();
        context.prepare();
        copy.context = context.context;
        copy.activity = context.activity;
        copy.fragment = context.fragment;
        copy.extras = context.extras;
        copy.businessName = context.businessName;
        copy.pageId = context.pageId;
        copy.prepare();
        return copy;
    }
}
