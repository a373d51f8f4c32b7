package com.didi.frame.push;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cancelling a pending push message reaches the push connection's cancel, with the message's id. */
@RunWith(RobolectricTestRunner.class)
public class PushCancelTest {

    @Test
    public void cancellingAMessageCancelsItsId() throws Exception {
        Push.createInstance(RuntimeEnvironment.getApplication(), null);
        Push push = Push.getInstance();
        final BlockingQueue<String> calls = new LinkedBlockingQueue<>();
        push.mPushContext = (IPushContext) Proxy.newProxyInstance(IPushContext.class.getClassLoader(),
                new Class<?>[] {IPushContext.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args != null && args.length == 1 ? " " + args[0] : ""));
                    return method.getReturnType() == int.class ? 0 : null;
                });

        // Commands sent before the push thread has its handler are dropped, so the cancel is sent until one arrives.
        String call = null;
        for (int i = 0; i < 300 && call == null; i++) {
            push.doCancelPushMessage(new Object[] {7L}, false);
            call = calls.poll(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("cancel 7", call);
        push.doExitPush();
    }
}
