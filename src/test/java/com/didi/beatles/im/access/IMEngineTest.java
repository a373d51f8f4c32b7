package com.didi.beatles.im.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.access.core.IMNotifyLister;
import com.didi.beatles.im.access.core.IMSessionMessageListener;
import com.didi.beatles.im.activity.IMChatActivity;
import com.didi.beatles.im.manager.IMBusinessManager;
import com.didi.beatles.im.manager.IMManager;
import com.didi.beatles.im.module.IMSessionUnreadCallback;
import com.didi.beatles.im.service.IMServiceProvider;
import com.didi.beatles.im.module.entity.IMBusinessParam;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMEngineTest {

    private int unread(long sid) {
        final int[] count = new int[1];
        IMManager.getInstance().getUnreadMessageCount(sid, new IMSessionUnreadCallback() {
            @Override
            public void unReadCount(int c) {
                count[0] = c;
            }
        });
        return count[0];
    }

    @Test
    public void pushedMessagesAreUnreadUntilTheChatShowsThem() {
        final IMNotifyLister[] lister = new IMNotifyLister[1];
        IMEngine.getInstance(RuntimeEnvironment.getApplication()).initIMEngine(new TestContext(), new IMAssister() {
            @Override
            public void createPushChannel(IMNotifyLister l) {
                lister[0] = l;
            }
        });
        assertEquals(7L, IMServiceProvider.getInstance().getConfigManager().getLoginId());
        final Set<Long> changed = new HashSet<>();
        IMEngine.addSessionMessageListener(new IMSessionMessageListener() {
            @Override
            public void onSessionMessageArrive(Set<Long> ids) {
                changed.addAll(ids);
            }
        });
        long chat = IMBusinessManager.generateSid(262, 9001L);
        long helper = IMBusinessManager.generateSid(262, 9001L, false);
        assertEquals(chat, IMBusinessManager.generateSid(262, 9001L, true));

        lister[0].onPushArrive("{\"session_id\":" + chat + ",\"sender_uid\":9001,\"content\":\"到了\"}", 104);
        lister[0].onPushArrive("{\"session_id\":" + helper + ",\"content\":\"通知\"}", 104);
        lister[0].onPushArrive("not json", 104);
        assertEquals(1, unread(chat));
        assertTrue(changed.contains(chat));

        IMEngine.deleteAllHelperMsg(null);
        assertEquals(0, unread(helper));
        assertEquals(1, unread(chat));

        IMBusinessParam param = new IMBusinessParam();
        param.setSessionId(chat);
        param.setSelfUid(7L);
        param.setPeerUserName("司机");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMChatActivity.class)
                .putExtra(IMChatActivity.EXTRA_PARAM, param);
        ActivityController<IMChatActivity> controller = Robolectric.buildActivity(IMChatActivity.class, intent).setup();
        ListView list = controller.get().findViewById(R.id.im_chat_list);
        assertEquals("司机：到了", list.getAdapter().getItem(0));
        assertEquals(0, unread(chat));

        lister[0].onPushArrive("{\"session_id\":" + chat + ",\"sender_uid\":9001,\"content\":\"在门口\"}", 104);
        assertEquals(0, unread(chat));
        assertEquals(2, list.getAdapter().getCount());
    }

    private static class TestContext extends IMContext {
        @Override public long getUid() { return 7L; }
        @Override public String getToken() { return "t"; }
        @Override public boolean isLoginNow() { return true; }
        @Override public String getCurrenLoginUser() { return null; }
        @Override public String getDeviceId() { return "d"; }
        @Override public String getVersionName() { return "1"; }
        @Override public Class<?> getAppMainClass() { return Activity.class; }
        @Override public boolean isMainActivityAlive() { return true; }
        @Override public ArrayList<String> getQuickReplyList(int replyType) { return new ArrayList<>(); }
        @Override public boolean getIMBottomConfig(int productId) { return false; }
        @Override public Uri getNotificationSoundUri() { return null; }
        @Override public int getAppChannel() { return 4; }
        @Override public String getWebActivityScheme() { return ""; }
    }
}
