/*
 * Top banner that shows the first entry of a static, shared message list. setMsg stores the list
 * and calls refreshView. refreshView hides the banner when the list is null or empty; otherwise it
 * shows the head message's content. The banner plays the show animation and notifies the
 * ShowListener only when it goes from gone to visible. hideView drops the head message and plays
 * the close animation, whose end handler calls refreshView again so the next message, if any,
 * appears. Clicks on the banner or its close icon ignore fast double taps and log the head
 * message.
 */
package com.didi.es.biz.preapproval;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.didi.es.biz.common.operation.model.EMessageModel;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.service.api.OrderApi;
import com.didi.es.fw.ui.commonview.BaseView;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.util.ClickUtil;

import java.util.List;

public class ApprovalTopNotifyView extends BaseView
        implements View.OnClickListener {

    /**
     * Static and holding the caller's own list reference, so hideView's remove and clearMsgs act
     * on the list that was passed to setMsg.
     */
    private static List<EMessageModel.MsgObj> msgObjList;
    private ShowListener showListener;
    private View closeView;
    private TextView messageView;
    private Animation showAnim;
    private Animation closeAnim;
    private final OrderApi msgPresenter;

    public ApprovalTopNotifyView(Context context) {
        super(context);
        msgPresenter = new BannerService();
    }

    public ApprovalTopNotifyView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        msgPresenter = new BannerService();
    }

    public ApprovalTopNotifyView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        msgPresenter = new BannerService();
    }

    @Override
    public void initView() {
        closeView = findViewById(R.id.closeIV);
        messageView = ((TextView) findViewById(R.id.msgTV));
        setOnClickListener(this);
        closeView.setOnClickListener(this);

        showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.notify_view_show_anim);
        closeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.notify_view_close_anim);
        // The close animation ends after hideView has already set the view to gone. Refreshing
        // here brings up the next queued message.
        closeAnim.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation paramAnonymousAnimation) {
            }

            public void onAnimationEnd(Animation paramAnonymousAnimation) {
                // If the animation reports it has not really ended, it is cancelled instead of
                // refreshing.
                if( paramAnonymousAnimation.hasEnded()) {
                    ApprovalTopNotifyView.this.refreshView();
                    // refreshView left the view gone, which means no message remains, and the
                    // listener is notified.
                    if (getVisibility() == View.GONE) {
                        if( showListener != null ) {
                            showListener.onShown();
                        }
                    }
                } else {
                    paramAnonymousAnimation.cancel();
                }
            }

            public void onAnimationRepeat(Animation paramAnonymousAnimation) {
            }
        });
    }

    public int getLayoutResId() {
        return R.layout.top_notify_view_in_main_activity;
    }

    public void setMsg(List<EMessageModel.MsgObj> list) {
        msgObjList = list;
        refreshView();
    }

    protected void onVisibilityChanged(View paramView, int paramInt) {
        super.onVisibilityChanged(paramView, paramInt);
        AppLogger.e("onVisibilityChanged visibility=" + paramInt);
    }

    public void refreshView() {
        AppLogger.e("refreshView msgObjList=" + msgObjList + ",isVisiblity=" + getVisibility());
        if( msgObjList == null || msgObjList.isEmpty() ) {
            setVisibility(View.GONE);
        } else {
            // Only the head message is shown, always with the same left icon. When the banner is
            // already visible, calls just replace the text without replaying the animation.
            EMessageModel.MsgObj msgObj = msgObjList.get(0);
            int icon = R.drawable.toast_icon_right;
            messageView.setText(msgObj.getContent());
            messageView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            if (getVisibility() == View.GONE) {
                showView();
                if( showListener != null ) {
                    showListener.onShown();
                }
            }
        }
    }

    public void setShowListener(ShowListener paramShowListener) {
        showListener = paramShowListener;
    }

    private void showView() {
        // The banner is made visible before the animation starts so the animation has something to
        // draw.
        setVisibility(View.VISIBLE);
        startAnimation(showAnim);
    }

    private void hideView() {
        // With three messages queued, this leaves two, and the close animation's end handler then
        // shows the new head.
        if (msgObjList != null) {
            msgObjList.remove(0);
        }
        setVisibility(View.GONE);
        startAnimation(closeAnim);
    }

    /**
     * Empties the shared list in place without refreshing any view, so a visible banner keeps its
     * text until refreshView runs.
     */
    public static void clearMsgs() {
        if( msgObjList != null ) {
            msgObjList.clear();
        }
    }

    public void onClick(View paramView) {
        // The whole banner and the close icon both send clicks here; double taps and an empty list
        // return early.
        if( ClickUtil.isFastDoubleClick() ) {
            return;
        }
        if( msgObjList == null || msgObjList.isEmpty() ) {
            return;
        }
        paramView.getId();
        EMessageModel.MsgObj localMsgObj = msgObjList.get(0);
        TraceLogger.log(getClass().getName(), "", "msgObj=" + localMsgObj);
        RequestParams localRequestParams = new RequestParams();
        localRequestParams.put("msg_ids", (Object) localMsgObj.getIds());
    }

    @Override
    public void onAttached() {
        super.onAttached();
    }

    @Override
    public void onDetached() {
        super.onDetached();
    }

    public static interface ShowListener {
        public abstract void onShown();

        public abstract void onClosed();
    }
}
