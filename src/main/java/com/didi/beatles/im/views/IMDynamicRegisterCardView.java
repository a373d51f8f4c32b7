/*
 * Declares a message card view whose render hooks all do nothing: it finds no views, binds no
 * message data and ignores clicks, and its inflate hook returns null.
 */
package com.didi.beatles.im.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.didi.beatles.im.adapter.MessageAdapter;
import com.didi.beatles.im.module.entity.IMMessage;
import com.didi.beatles.im.views.messageCard.IMBaseRenderView;

public class IMDynamicRegisterCardView extends IMBaseRenderView {
    /**
     * Passes every argument straight to the base render view; this class keeps no state of its
     * own.
     */
    public IMDynamicRegisterCardView(Context context, int viewType, MessageAdapter messageAdapter, boolean isLeft) {
        super(context, viewType, messageAdapter, isLeft);
    }

    @Override
    protected void onUpdateView() {

    }

    @Override
    protected void onFindViewById() {

    }

    @Override
    protected View onInflatView(ViewGroup vg) {
        return null;
    }

    @Override
    protected void onSetUpView(IMMessage message) {

    }

    @Override
    protected void onViewClick() {

    }
}
