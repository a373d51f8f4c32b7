package looper;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Handler;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Test set-up only (robolectric.properties): Robolectric runs the main looper while it sets up the next test, before
 * that test's activity thread exists. A message that an earlier test's background work (an HTTP answer, a timer)
 * leaves for the main looper then would run there, and any context call in it (a permission check, a broadcast)
 * fails inside Robolectric. Such a message is dropped, as Robolectric drops those still queued when a test ends.
 */
@Implements(Handler.class)
public class ShadowHandlerDuringSetUp {

    @RealObject
    private Handler realHandler;

    @Implementation
    protected void dispatchMessage(Message msg) {
        if (RuntimeEnvironment.getActivityThread() != null) {
            reflector(HandlerReflector.class, realHandler).dispatchMessage(msg);
        }
    }

    @ForType(Handler.class)
    interface HandlerReflector {
        @Direct
        void dispatchMessage(Message msg);
    }
}
