// Stand-in for com.didi.beatles.im.activity.IMChatActivity, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.beatles.im.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.access.core.IMSessionMessageListener;
import com.didi.beatles.im.manager.IMManager;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.beatles.im.module.entity.IMMessage;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The chat of one session: its messages, read as they show, and a box to send one.
 */
public class IMChatActivity extends Activity {

    public static final String EXTRA_PARAM = "im_business_param";

    private static final Set<Long> sShowing = Collections.synchronizedSet(new HashSet<Long>());

    private IMBusinessParam mParam;
    private ArrayAdapter<String> mAdapter;
    private EditText mInput;

    private final IMSessionMessageListener mListener = new IMSessionMessageListener() {
        @Override
        public void onSessionMessageArrive(Set<Long> sessionIds) {
            if (sessionIds.contains(mParam.getSessionId())) {
                IMManager.getInstance().markRead(mParam.getSessionId());
                refresh();
            }
        }
    };

    /**
     * Whether the chat of the session is on screen, so that its new messages are read.
     */
    public static boolean isShowing(long sessionId) {
        return sShowing.contains(sessionId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParam = (IMBusinessParam) getIntent().getSerializableExtra(EXTRA_PARAM);
        if (mParam == null) {
            finish();
            return;
        }
        setContentView(R.layout.im_chat_activity);
        ((TextView) findViewById(R.id.im_chat_title)).setText(mParam.getPeerUserName());
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.im_chat_list);
        list.setAdapter(mAdapter);
        list.setEmptyView(findViewById(R.id.im_chat_empty));
        mInput = (EditText) findViewById(R.id.im_chat_input);
        findViewById(R.id.im_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mInput.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                mInput.setText("");
                IMManager.getInstance().addMessage(new IMMessage(mParam.getSessionId(),
                        mParam.getSelfUid(), text, System.currentTimeMillis()), true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mParam == null) {
            return;
        }
        sShowing.add(mParam.getSessionId());
        IMManager.getInstance().addSessionMessageListener(mListener);
        IMManager.getInstance().markRead(mParam.getSessionId());
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mParam == null) {
            return;
        }
        sShowing.remove(mParam.getSessionId());
        IMManager.getInstance().removeSessionMessageListener(mListener);
    }

    private void refresh() {
        mAdapter.clear();
        String me = getString(R.string.im_chat_me);
        for (IMMessage message : IMManager.getInstance().getMessages(mParam.getSessionId())) {
            String sender = message.getSenderUid() == mParam.getSelfUid() ? me : mParam.getPeerUserName();
            mAdapter.add(getString(R.string.im_chat_line, sender, message.getContent()));
        }
    }
}
