package com.didi.sdk.push.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;

import com.didi.sdk.component.protocol.IPushComponent;
import com.didi.sdk.push.http.PushInfo;
import com.didi.sdk.util.SUUIDHelper;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DPushManagerTest {

    /** A vendor push channel that has its client id once started. */
    @ServiceProvider(IPushComponent.class)
    public static class VendorChannel implements IPushComponent {
        private boolean started;

        @Override
        public void initPushConfig(Context context) {
        }

        @Override
        public PushInfo startPush() {
            started = true;
            return getPushInfo(null);
        }

        @Override
        public void stopPush() {
            started = false;
        }

        @Override
        public void registerPush(DPushLisenter listener) {
        }

        @Override
        public void unregisterPush(DPushLisenter listener) {
        }

        @Override
        public PushInfo getPushInfo(Context context) {
            return started ? new PushInfo("push_vendor_key", "cid-42") : null;
        }
    }

    @Test
    public void startingPushReportsEachChannelsClientIdToTheGateway() throws Exception {
        AppServer.start();
        DPushManager.getInstance().initPushConfig(RuntimeEnvironment.getApplication());
        DPushManager.getInstance().startPush();

        String key = "msggate.device." + SUUIDHelper.getDiDiSUUID();
        Object device = null;
        for (int i = 0; i < 400 && device == null; i++) {
            Thread.sleep(100);
            device = AppServer.state.get(key);
        }
        assertNotNull("nothing reported", device);
        assertEquals("cid-42", ((Map<?, ?>) device).get("push_vendor_key"));
        assertEquals("1", ((Map<?, ?>) device).get("datatype"));
    }
}
