// Stand-in for the IM module's chat screen: the stand-in IM exchanges no messages, so it shows
// whom the chat is with.
package com.didi.im.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.TIMManager;

public class ChatActivity extends Activity {
    private static int active;

    public static boolean isActive() {
        return active > 0;
    }

    public static void start(Context context, String phone, String nickname, int type, String friendNickname,
                             String selfNickname, String friendIconUrl, String selfIconUrl) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("nickname", nickname);
        intent.putExtra("type", type);
        intent.putExtra("friendNickname", friendNickname);
        intent.putExtra("selfNickname", selfNickname);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String peer = getIntent().getStringExtra("friendNickname");
        if (peer == null) {
            peer = getIntent().getStringExtra("phone");
        }
        TIMManager.getInstance().getConversation(peer == null ? "" : peer);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText(peer == null ? "" : peer);
        setContentView(view);
        setTitle(peer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        active++;
    }

    @Override
    protected void onPause() {
        super.onPause();
        active--;
    }
}
