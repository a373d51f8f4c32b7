/*
 * Drives the emoji panel, a four-column grid of emoji entries whose clicks are forwarded to the
 * callback for sending. The constructor shows the emoji list and hides the switch view and bottom
 * list that share the layout. The first updateEmojiData call builds the grid and its adapter.
 * Later calls only swap the adapter's list.
 */
package com.didi.beatles.im.views.bottombar.contain;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.adapter.IMEmojiAdapter;
import com.didi.beatles.im.module.IMEmojiModule;
import com.didi.beatles.im.utils.IMEmotionInputDetector;
import com.didi.beatles.im.utils.IMViewUtil;
import com.didi.beatles.im.views.buttonView.IMSwitchView;

import java.util.List;

class IMBtmContainEmoji extends IMBaseBtmContain {

    interface Callback {
        void sendEmoji(String key, String name, String md5);
    }

    // 表情(Emoji)键盘
    private RecyclerView mEmojiRecyclerView;
    private IMEmojiAdapter mEmojiAdapter;

    private Callback callback;

    IMBtmContainEmoji(View view) {
        super(view);

        // 布局
        initExpandView(view);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void release() {
        // Only the callback is cleared, so the adapter and its list stay attached to the
        // RecyclerView.
        callback = null;
    }

    /**
     * 初始化表情(Emoji)键盘
     */
    private void initExpandView(View view) {
        //表情
        mEmojiRecyclerView = view.findViewById(R.id.emoji_recyclerview);
        mEmojiRecyclerView.setVisibility(View.VISIBLE);

        IMSwitchView switchView = view.findViewById(R.id.im_bottombar_switch);
        switchView.setVisibility(View.GONE);

        View bottomList = view.findViewById(R.id.bottom_list);
        bottomList.setVisibility(View.GONE);
    }

    void updateEmojiData(List<IMEmojiModule> itemList) {
        // The adapter is created lazily, so the item size comes from the keyboard height at the
        // moment the first data arrives.
        if (mEmojiAdapter != null) {
            mEmojiAdapter.changeEmojiList(itemList);
        } else {
            initEmojiListView(itemList);
        }
    }

    private void initEmojiListView(List<IMEmojiModule> itemList) {
        // If the layout has no emoji RecyclerView, no adapter is created, and every later update
        // takes this path again.
        if (mEmojiRecyclerView == null) {
            return;
        }
        // 创建一个GridLayoutManager实例（默认是垂直方向）
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        mEmojiRecyclerView.setLayoutManager(layoutManager);

        // Each item side is half of the keyboard height left after 50 dp. For example, a 650 px
        // keyboard where 50 dp is 150 px gives (650 - 150) / 2 = 250 px.
        int gifSide = (IMEmotionInputDetector.keyboardHeight - IMViewUtil.dp2px(context, 50)) / 2;
        mEmojiAdapter = new IMEmojiAdapter(context, gifSide, itemList,
                new IMEmojiAdapter.IMEmojiViewOnClickListener() {
                    @Override
                    public void onClick(String name, String key, String md5Str) {
                        // Clicks after release are dropped because the callback is then null.
                        if (callback != null) {
                            callback.sendEmoji(name, key, md5Str);
                        }
                    }
                });
        mEmojiRecyclerView.setAdapter(mEmojiAdapter);
    }
}
