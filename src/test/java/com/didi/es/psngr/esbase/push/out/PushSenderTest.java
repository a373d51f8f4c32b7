package com.didi.es.psngr.esbase.push.out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.didi.es.psngr.esbase.push.out.listener.OutPushListener;
import com.didi.es.psngr.esbase.push.out.model.PushMessage;
import com.didi.es.psngr.esbase.push.out.model.PushPayload;
import com.didi.es.push.model.PushType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An outside push reaches only the listeners of its push service, channel and payload type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushSenderTest {

    private static class Recorder extends OutPushListener<String> {
        private final PushType type;
        String data;

        Recorder(PushType type, int payloadType) {
            super(0, payloadType);
            this.type = type;
        }

        @Override
        public PushType getPushType() {
            return type;
        }

        @Override
        public void onReceive(PushMessage<String> message) {
            data = message.getData();
        }
    }

    @Test
    public void pushReachesOnlyTheListenersItFits() {
        Recorder fits = new Recorder(PushType.GEITUI, 9101);
        Recorder otherPayload = new Recorder(PushType.GEITUI, 9102);
        Recorder otherService = new Recorder(PushType.XIAOMI, 9101);
        OutPushManager.registerListener(fits);
        OutPushManager.registerListener(otherPayload);
        OutPushManager.registerListener(otherService);
        PushPayload payload = new PushPayload();
        payload.setPayloadType("9101");
        payload.setData("{\"payload_type\":\"9101\"}");

        int delivered = PushSender.getInstance().send(PushType.GEITUI, 0, "9101", null, payload);

        assertEquals(1, delivered);
        assertEquals("{\"payload_type\":\"9101\"}", fits.data);
        assertNull(otherPayload.data);
        assertNull(otherService.data);
    }
}
