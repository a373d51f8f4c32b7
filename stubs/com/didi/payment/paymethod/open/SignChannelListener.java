// Stand-in for com.didi.payment.paymethod.open.SignChannelListener, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.paymethod.open;

import android.app.Activity;

import com.didi.payment.paymethod.open.callback.ChannelCallback;

import java.util.HashMap;

/**
 * A pay channel that signs: sign, cancel, and sign with an order; each answers its callback.
 */
public interface SignChannelListener {

    void sign(HashMap<String, Object> params, ChannelCallback listener);

    void cancelSign(HashMap<String, Object> params, ChannelCallback listener);

    void signWithOrder(Activity activity, String orderId, ChannelCallback listener);
}
