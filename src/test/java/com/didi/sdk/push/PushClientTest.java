package com.didi.sdk.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.sdk.protobuf.MsgType;
import com.didi.sdk.protobuf.PushMsg;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushClientTest {

    private static final int APP_PUSH = MsgType.kMsgTypeAppPushMessageReq.getValue();

    private final List<PushResponse> heard274 = new ArrayList<>();
    private final List<PushResponse> heard275 = new ArrayList<>();

    private void listen() {
        PushClient.getClient().registerMessageListener(PushKey.Creator.createAppPushMsgKey(274), heard274::add);
        PushClient.getClient().registerMessageListener(PushKey.Creator.createAppPushMsgKey(275), heard275::add);
    }

    @Test
    public void appPushMessagesReachTheListenersOfTheirPayloadTypeOnly() {
        listen();
        byte[] data = new PushMsg.Builder().type(274).payload(ByteString.encodeUtf8("cmd:env")).build().toByteArray();
        PushClient.getClient().onReceive(APP_PUSH, data, new byte[8]);

        assertEquals(1, heard274.size());
        assertTrue(heard274.get(0) instanceof PushMsgResponse);
        assertEquals("cmd:env", ((PushMsgResponse) heard274.get(0)).getPushMsg().payload.utf8());
        assertTrue(heard275.isEmpty());

        // a message that doesn't parse, and one of another message type, reach neither
        PushClient.getClient().onReceive(APP_PUSH, new byte[]{(byte) 0xff, 1}, new byte[8]);
        PushClient.getClient().onReceive(274, data, new byte[8]);
        assertEquals(1, heard274.size());
        assertTrue(heard275.isEmpty());
    }

    @Test
    public void requestsWithoutAConnectionFailWithTheirSequenceIds() {
        List<PushRequestCallback.CallbackInfo> infos = new ArrayList<>();
        byte[] first = new byte[8];
        byte[] second = new byte[8];
        int ret = PushClient.getClient().sendRequest(new PushRequest.Builder().msgType(7).data(new byte[]{1}).seqIdOut(first).build(), infos::add);
        PushClient.getClient().sendRequest(new PushRequest.Builder().msgType(7).data(new byte[]{2}).seqIdOut(second).build(), infos::add);

        assertEquals(PushClient.RET_NOT_CONNECTED, ret);
        assertEquals(2, infos.size());
        assertEquals(PushClient.RET_NOT_CONNECTED, infos.get(0).retCode);
        assertEquals(7, infos.get(1).msgType);
        assertArrayEquals(first, infos.get(0).seqId);
        // sequence ids count up, lowest byte first
        assertEquals(first[0] + 1, second[0]);
        assertEquals(0, second[7]);
    }
}
