/*
 * Shows a top notification bar. initViews routes clicks on the bar and its close icon to onClick
 * and loads the show and close animations. A message list passed to setMsgList is kept in a static
 * field shared by all instances, then handed to an optional TopMessageListener. Hiding drops the
 * list's first entry, sets the view GONE and plays the close animation. The end callback of that
 * animation refreshes state and reports the close to an optional ShowListener.
 */
package com.didi.es.biz.main.comp.a.main;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.didi.es.base.util.LogUtils;
import com.didi.es.base.ui.view.BaseView;
import com.didi.es.biz.common.operation.model.EMessageModel;
import com.didi.es.biz.http.model.MsgType;
import com.didi.es.biz.main.MainActivity;
import com.didi.es.biz.main.comp.registry.CompRegistry;
import com.didi.es.biz.main.comp.contract.view.TopMsgContract;
import com.didi.es.biz.preapproval.ApprovalTopNotifyView;
import com.didi.es.biz.rpchttp.service.ApiService;
import com.didi.es.biz.rpchttp.service.ApiServiceImpl;
import com.didi.es.psngr.R;

import java.util.List;

public class TopMsgViewComp extends BaseView implements  View.OnClickListener, TopMsgContract {

    public static final String COMP_URI = "comp://" + MainActivity.class.getName() + "/" +TopMsgViewComp.class.getName() + "/topMsgView";
    private TextView msgTextView;
    private Animation showAnim;
    private Animation closeAnim;
    private ApprovalTopNotifyView.ShowListener showListener;
    private TopMessageListener topMessageListener;
    /**
     * Static, so every instance and clearMessages work on one list. It holds the caller's own list
     * object, not a copy, so removals here also change the caller's list.
     */
    private static List<EMessageModel.MsgObj> messages;
    private ApiService rpcClient;

    public TopMsgViewComp(Context context) {
        super(context);
        rpcClient = new ApiServiceImpl();
    }

    public TopMsgViewComp(Context context, AttributeSet attrs) {
        super(context, attrs);
        rpcClient = new ApiServiceImpl();
    }

    public TopMsgViewComp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rpcClient = new ApiServiceImpl();
    }

    @Override
    public void initViews() {
        View closeIV = findViewById(R.id.closeIV);
        msgTextView = (TextView) findViewById(R.id.msgTV);
        // Taps on the whole bar and on the close icon both arrive at this view's onClick.
        this.setOnClickListener(this);
        closeIV.setOnClickListener(this);
        showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.notify_view_show_anim);
        closeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.notify_view_close_anim);
        closeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only refreshes state when the animation has truly ended; otherwise the animation
                // is cancelled and nothing else happens.
                if (animation.hasEnded()) {
                    TopMsgViewComp.this.updateState();
                    // hideMessage sets GONE before starting this animation, so after a hide the
                    // ShowListener gets onClosed unless the view was made visible again in the
                    // meantime.
                    if(getVisibility() == GONE && showListener != null) {
                        showListener.onClosed();
                    }
                } else {
                    animation.cancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtils.e("onVisibilityChanged visibility=" + visibility);
    }

    @Override
    public void setMsgList(List<EMessageModel.MsgObj> list) {
        // Writing through this still sets the static field, which replaces the list for every
        // instance. updateState runs before the listener hears of the change.
        this.messages = list;
        this.updateState();
        if (topMessageListener != null) {
            topMessageListener.onMessagesChanged(messages);
        }
    }

    @Override
    public void setTopMessageReceiveListener(TopMessageListener topMessageListener) {
        this.topMessageListener = topMessageListener;
    }

    public void setShowListener(ApprovalTopNotifyView.ShowListener showListener) {
        this.showListener = showListener;
    }

    /**
     * 展示消息
     */
    private void showMessage() {
        this.setVisibility(VISIBLE);
        this.startAnimation(showAnim);
    }

    /**
     * 隐藏消息
     */
    private void hideMessage() {
        // Drops the entry at index 0, the one being hidden. A null list is skipped, but an empty
        // one makes remove(0) throw IndexOutOfBoundsException.
        if (messages != null) {
            messages.remove(0);
        }
        // Visibility changes before the animation starts; the close animation's end callback
        // depends on this when it checks for GONE.
        this.setVisibility(GONE);
        this.startAnimation(closeAnim);
    }

    /**
     * 清空消息
     */
    public static void clearMessages() {
        // Static, so it can empty the shared list without an instance. The list object is kept, so
        // anyone holding it sees it empty.
        if (messages != null) {
            messages.clear();
        }
    }

    @Override
    public void onCompResume() {
        super.onCompResume();
    }

    @Override
    public void onCompPause() {
        super.onCompPause();
    }

    @Override
    public void navigateTo(String uri) {
        CompRegistry.getInstance().register(uri, this);
    }

    @Override
    public void dispatchRoute(String uri) {
        CompRegistry.getInstance().unregister(uri);
    }

    public static String buildTypeKey(MsgType ... types) {
        String key = "";
        return key;
    }

    @Override
    public void findViews() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.top_notify_view_in_main_activity;
    }

    @Override
    public void initLayout() {

    }

    @Override
    public void updateState() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * onMessageShow and onMessageHide must be implemented. onMessagesChanged is an optional hook
     * with an empty default, called from setMsgList with the shared list.
     */
    public static abstract class TopMessageListener {
        public abstract void onMessageShow();

        /**
         * @param messages 当前消息
         */
        public void onMessagesChanged(List<EMessageModel.MsgObj> messages) {

        }

        public abstract void onMessageHide();
    }
}
