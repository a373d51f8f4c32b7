// Stand-in for com.didi.payment.base.lifecycle.PageLifecycle, outside code that the first commit's files call (its package holds no
// first-commit file): the steps of a payment page's life that its script is told of, written from its callers.
package com.didi.payment.base.lifecycle;

public interface PageLifecycle {
    void didCreated();

    void willAppear();

    void didAppear();

    void willDisappear();

    void didDisappear();

    void didComplete();

    void onResumed();

    void onPause();
}
