package com.didi.es.biz.common.home.v3.msgdispatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The home message hub: a key's posts reach its receivers on the main thread while their page lives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlobalHomePushTest {

    private static final class Page implements LifecycleOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }
    }

    @Test
    public void postsReachTheKeysReceiversUntilThePageIsDestroyed() throws Exception {
        Page page = new Page();
        page.lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        final List<Object> received = new ArrayList<>();
        GlobalHomePush.instance.register(page, "push_key_work_message_count", data -> received.add(data));

        GlobalHomePush.instance.post("push_key_work_message_count", 3);
        GlobalHomePush.instance.post("push_key_todo_status_change");
        Thread worker = new Thread(() -> GlobalHomePush.instance.post("push_key_work_message_count", 5));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, received.size());
        assertEquals(3, received.get(0));
        assertEquals(5, received.get(1));

        page.lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        GlobalHomePush.instance.post("push_key_work_message_count", 7);
        assertEquals(2, received.size());
    }
}
