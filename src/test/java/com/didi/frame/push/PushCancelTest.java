package com.didi.frame.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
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
        final CountDownLatch started = new CountDownLatch(1);
        Push.createInstance(RuntimeEnvironment.getApplication(), new Push.PushListener() {
            public void onPushContextStarted() {
                started.countDown();
            }

            public void onPushLoopError(int errno) {
            }

            public void onPushFileConnError(int errno) {
            }

            public void onPushConnCallback(int code) {
            }
        });
        Push push = Push.getInstance();
        assertTrue(started.await(5, TimeUnit.SECONDS));
        final BlockingQueue<String> calls = new LinkedBlockingQueue<>();
        push.mPushContext = (IPushContext) Proxy.newProxyInstance(IPushContext.class.getClassLoader(),
                new Class<?>[] {IPushContext.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args != null && args.length == 1 ? " " + args[0] : ""));
                    return method.getReturnType() == int.class ? 0 : null;
                });

        push.doCancelPushMessage(new Object[] {7L}, false);
        assertEquals("cancel 7", calls.poll(5, TimeUnit.SECONDS));
        push.doExitPush();
    }
}
