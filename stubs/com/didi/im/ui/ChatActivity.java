// Stand-in for the IM module's chat screen: the messages of the conversation with the peer that
// the intent names ("phone", shown by "friendNickname"), read as they show, and a box to send one;
// with no peer named, the user's conversations, each opening its chat.
package com.didi.im.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.es.psngr.R;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.qcloud.presentation.event.MessageEvent;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ChatActivity extends Activity implements Observer {
    private static int active;
    private TIMConversation conversation;
    private String peerName;
    private ArrayAdapter<String> adapter;
    private List<TIMConversation> shown;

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
        setContentView(R.layout.im_chat_activity);
        String peer = getIntent().getStringExtra("phone");
        peerName = getIntent().getStringExtra("friendNickname");
        if (TextUtils.isEmpty(peerName)) {
            peerName = peer;
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.im_chat_list);
        list.setAdapter(adapter);
        list.setEmptyView(findViewById(R.id.im_chat_empty));
        TextView title = findViewById(R.id.im_chat_title);
        if (TextUtils.isEmpty(peer)) {
            title.setText(R.string.im_chat_messages);
            list.setStackFromBottom(false);
            list.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
            ((View) findViewById(R.id.im_chat_input).getParent()).setVisibility(View.GONE);
            list.setOnItemClickListener((parent, view, position, id) -> start(this, shown.get(position).getPeer(),
                    null, 0, null, null, null, null));
            return;
        }
        title.setText(peerName);
        conversation = TIMManager.getInstance().getConversation(peer);
        EditText input = findViewById(R.id.im_chat_input);
        findViewById(R.id.im_chat_send).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                return;
            }
            conversation.sendMessage(text, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Toast.makeText(ChatActivity.this, R.string.im_chat_send_failed, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess() {
                    input.setText("");
                }
            });
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        active++;
        MessageEvent.getInstance().addObserver(this);
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        active--;
        MessageEvent.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object message) {
        refresh();
    }

    private void refresh() {
        adapter.clear();
        if (conversation == null) {
            shown = TIMManager.getInstance().getConversionList();
            for (TIMConversation each : shown) {
                List<TIMMessage> messages = each.getMessages();
                String last = messages.isEmpty() ? "" : messages.get(messages.size() - 1).getText();
                adapter.add(getString(R.string.im_chat_line, each.getPeer(), last));
            }
            return;
        }
        conversation.setReadMessage();
        String me = getString(R.string.im_chat_me);
        for (TIMMessage message : conversation.getMessages()) {
            adapter.add(getString(R.string.im_chat_line, message.isSelf() ? me : peerName, message.getText()));
        }
    }
}
