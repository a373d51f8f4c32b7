// Stand-in for com.didi.payment.base.lifecycle.PageLifecycleProvider, outside code that the first commit's files call: a page that has a life.
package com.didi.payment.base.lifecycle;

public interface PageLifecycleProvider {
    PageLifecycle getPageLifecycle();
}
