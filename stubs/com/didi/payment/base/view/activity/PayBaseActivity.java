// Stand-in for com.didi.payment.base.view.activity.PayBaseActivity, outside code that the first commit's files call (its package
// holds no first-commit file): the payment pages' base activity, a FragmentActivity (the pay scripts show dialogs on it) that
// tells its page's lifecycle when it resumes and pauses.
package com.didi.payment.base.view.activity;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.base.lifecycle.PageLifecycle;
import com.didi.payment.base.lifecycle.PageLifecycleProvider;

public class PayBaseActivity extends FragmentActivity implements PageLifecycleProvider {

    @Override
    public PageLifecycle getPageLifecycle() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getPageLifecycle() != null) {
            getPageLifecycle().onResumed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getPageLifecycle() != null) {
            getPageLifecycle().onPause();
        }
    }
}
