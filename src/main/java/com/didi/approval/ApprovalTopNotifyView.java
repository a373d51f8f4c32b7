/*
 * Shows approval messages one at a time in a banner, always acting on the head of a list that
 * every instance of the class shares. setMsg stores that list and calls initInflater, which styles
 * the banner by message type and slides it in if it is hidden. A tap on the banner or on its close
 * icon reports the head message as read and hides the banner. When the hide animation ends,
 * initInflater runs again and either shows the next message or leaves the view gone. ShowListener
 * is told each time the banner appears or finally disappears.
 */
package com.didi.approval;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.didi.approval.request.ApprovalRequester;
import com.didi.biz.activity.TravelListActivity;
import com.didi.biz.config.ConfigManager;
import com.didi.biz.menu.MenuItemModel;
import com.didi.biz.menu.MenuManager;
import com.didi.biz.net.model.RequestParams;
import com.didi.biz.order.SceneId;
import com.didi.biz.order.ServiceType;
import com.didi.biz.order.creator.CreatorMainActivity;
import com.didi.biz.order.creator.RealtimeActivity;
import com.didi.biz.renwoxing.RenWoXingHelper;
import com.didi.biz.web.activity.WebActivity;
import com.didi.es.main.ActivityStack;
import com.didi.es.util.Logger;
import com.didi.es.util.StringUtils;
import com.didi.es.util.ClickUtils;
import com.didi.es.main.BaseActivity;
import com.didi.es.main.ui.view.BaseView;
import com.didi.es.model.ApprovalV1MessageModel;
import com.didi.es.model.MsgType;
import com.didi.es.model.SceneModel;
import com.didi.es.psngr.R;

import java.util.List;

public class ApprovalTopNotifyView extends BaseView implements View.OnClickListener {

    private View closeView;
    private TextView msgText;
    private ApprovalRequester tracker;
    private Animation showAnim;
    private Animation hideAnim;

    /**
     * Static, so every instance reads and trims the same list. setMsg replaces the list for all of
     * them and clearMsgs empties it for all of them.
     */
    private static List<ApprovalV1MessageModel.MsgObj> msgObjList;
    private ShowListener showListener;

    public ApprovalTopNotifyView(Context context) {
        super(context);
    }

    public ApprovalTopNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ApprovalTopNotifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run before any message is shown, because initInflater and onClick use the views,
     * animations and requester set up here.
     */
    @Override
    public void initView() {
        closeView = findViewById(R.id.closeIV);
        msgText = (TextView) findViewById(R.id.msgTV);
        // The whole banner and the close icon share one click handler, and onClick tells them
        // apart by view id.
        this.setOnClickListener(this);
        closeView.setOnClickListener(this);
        tracker = new ApprovalRequester();
        showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.notify_view_show_anim);
        hideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.notify_view_close_anim);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When hasEnded is false, the animation is cancelled and the queue is not
                // advanced.
                if(animation.hasEnded()){
                    // Setting GONE first lets initInflater treat the banner as hidden, so it
                    // animates the next message in.
                    setVisibility(View.GONE);
                    //检测是否还有未显示的信息
                    initInflater();
                    // Still GONE means no message was left, so the listener hears of the
                    // disappearance here. When a next message was shown, initInflater has already
                    // called the listener.
                    if(getVisibility() == View.GONE && showListener != null){
                        showListener.onStateChanged();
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
    public int getLayoutResId() {
        return R.layout.top_notify_view_in_main_activity;
    }

    /**
     * The list itself is kept, not a copy, so later clicks remove entries from the caller's list.
     */
    public void setMsg(List<ApprovalV1MessageModel.MsgObj> msgObjList) {
        ApprovalTopNotifyView.msgObjList = msgObjList;
        initInflater();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Logger.debug("onVisibilityChanged visibility="+visibility);
    }

    /**
     * Reads only the head of the list and never removes it; hideView does the removal. A null or
     * empty list hides the view without calling the listener.
     */
    public void initInflater() {
        Logger.debug("refreshView msgObjList="+msgObjList+",isVisiblity="+getVisibility());
        if (msgObjList != null && !msgObjList.isEmpty()) {
            ApprovalV1MessageModel.MsgObj message = msgObjList.get(0);
            // Default icon. For example, TYPE_REJECT switches to the wrong icon and
            // TYPE_WAIT_APPROVAL to the mail icon on a blue background. Every other type keeps
            // this icon on the dark background.
            int resId = R.drawable.toast_icon_right;
            switch (MsgType.from(message.getMsgType())) {
                case TYPE_PASS:
                case TYPE_OFFICE:
                case TYPE_OVERTIME:
                case TYPE_REPLACE:
                case TYPE_X:
                case TYPE_AIRPORT:
                case TYPE_PROJECT:
                case TYPE_TRAVEL:
                    setBackgroundResource(R.drawable.mainactivity_notify_view_bg_dark);
                    break;
                case TYPE_REJECT:
                    resId = R.drawable.toast_icon_wrong;
                    setBackgroundResource(R.drawable.mainactivity_notify_view_bg_dark);
                    break;
                case TYPE_WAIT_APPROVAL:
                    resId = R.drawable.toast_icon_mail;
                    setBackgroundResource(R.drawable.mainactivity_notify_view_bg_blue);
                    break;
                default:
                    setBackgroundResource(R.drawable.mainactivity_notify_view_bg_dark);
                    break;
            }
            msgText.setText(message.getText());
            msgText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            // Only a hidden banner is animated in. If the banner is already showing, the text and
            // icon change in place, with no animation and no listener call.
            if(getVisibility() == View.GONE){
                showView();
                if(showListener != null){
                    showListener.onStateChanged();
                }
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Called on each change between hidden and shown: from initInflater when the banner appears,
     * and from the hide animation's end when nothing remains.
     */
    public interface ShowListener {
        void onStateChanged();
    }

    public void setShowListener(ShowListener listener) {
        this.showListener = listener;
    }

    private void showView(){
        this.setVisibility(View.VISIBLE);
        startAnimation(showAnim);
    }

    /**
     * Drops the head before hiding, so the hide-animation listener finds the next message.
     * Visibility is set to GONE when the animation ends, which the end check relies on.
     */
    private void hideView(){
        // Guarded only for null. onClick, the only caller, has already checked that the list is
        // not empty.
        if (msgObjList != null) {
            msgObjList.remove(0);
        }
        startAnimation(hideAnim);
    }

    /**
     * Empties the shared list in place and does not change the view's visibility.
     */
    public static void clearMsgs() {
        if (msgObjList != null) {
            msgObjList.clear();
        }
    }

    @Override
    public void onClick(View v) {
        // ClickUtils.isFastClick filters rapid repeat taps. An empty list means no message is
        // shown to act on.
        if (ClickUtils.isFastClick() || msgObjList == null || msgObjList.isEmpty()) {
            return;
        }
        int id = v.getId();

        ApprovalV1MessageModel.MsgObj message = msgObjList.get(0);//选择第一个执行操作
        int msgType = message.getMsgType();

        // Parameters are read from the head message before hideView removes it.
        RequestParams requestParams = new RequestParams();
        requestParams.put("msg_type", Integer.valueOf(message.getMsgType()));
        requestParams.put("msg_ids", (Object) message.getIds());

        // The close icon skips navigation, but like any other tap it still reports the message as
        // read and hides it.
        if (id != R.id.closeIV) {
            switch (MsgType.from(msgType)) {
                case TYPE_AIRPORT://送 接机
                    // Starts from the activity on top of ActivityStack rather than from this
                    // view's context.
                    CreatorMainActivity.startCreator(ActivityStack.getInstance().getCurrentActivity(), ServiceType.PickupAtAirport.mId, SceneId.PICKUP_OR_SEND, true, null);
                    break;
                case TYPE_PROJECT:// 创建项目用车单
                    // Several branches cast getContext() to Activity or BaseActivity, so the view
                    // must be inflated with such an activity as its context.
                    RealtimeActivity.startWithScene((Activity) getContext(), SceneId.PROJECT.getScenId(), null);
                    break;
                case TYPE_OFFICE:
                case TYPE_OVERTIME:// 加班
                    RealtimeActivity.startWithScene((Activity) getContext(), SceneId.OVERTIME.getScenId(), null);
                    break;
                case TYPE_REPLACE:
                    RealtimeActivity.startWithScene((Activity) getContext(), SceneId.REPLACE.getScenId(), null);
                    break;
                case TYPE_TRAVEL:// 出差
                    TravelListActivity.start((BaseActivity) getContext(), new SceneModel(SceneId.TRAVEL.getScenId(), SceneId.TRAVEL.getSceneName()));
                    break;
                case TYPE_PASS:// 审批通过
                    // Both pass and reject open the helper screen when the config enables it.
                    // Otherwise the apply screen opens, with the boolean set to true only for a
                    // rejection.
                    if (ConfigManager.getInstance().useApprovalHelper()) {
                        ApprovalHelperActivity.start((BaseActivity) getContext());
                    } else {
                        ApprovalApplyActivity.start((BaseActivity) getContext(), false);
                    }

                    break;
                case TYPE_REJECT:
                    if (ConfigManager.getInstance().useApprovalHelper()) {
                        ApprovalHelperActivity.start((BaseActivity) getContext());
                    } else {
                        ApprovalApplyActivity.start((BaseActivity) getContext(), true);
                    }

                    break;
                case TYPE_X:
                    RenWoXingHelper.open(getContext());
                    break;
                case TYPE_WAIT_APPROVAL:
                    MenuItemModel itemModel = MenuManager.findMenuItem("11");
                    // Navigation happens only when the menu item exists and has a non-empty URL.
                    // Either way the message is still reported as read and hidden.
                    if(itemModel != null && !StringUtils.isEmpty(itemModel.getUrl())){
                        WebActivity.startMe((BaseActivity) getContext(), itemModel.getUrl(), "", false, 0);
                    }
                    break;
                default:
                    break;
            }
        }

        // Reporting and hiding follow every branch, including unknown types that take no action.
        tracker.reportMsgRead(requestParams);
        hideView();
    }

    @Override
    public void makeVisible() {
        super.makeVisible();
    }
}
