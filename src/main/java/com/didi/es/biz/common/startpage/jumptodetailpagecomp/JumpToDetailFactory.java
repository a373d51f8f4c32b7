/*
 * Connects the jump-to-detail view and presenter through the MvpDelegate base, which calls back
 * here to build a JumpToDetailPresenter and to find the view by id in a parent.
 */
package com.didi.es.biz.common.startpage.jumptodetailpagecomp;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.es.fw.mvp.MvpDelegate;
import com.didi.es.psngr.es.biz.common.R;

public class JumpToDetailFactory extends MvpDelegate<JumpToDetailContract.JumpToDetailContractView, JumpToDetailContract.JumpToDetailBasePresenter> {

    public JumpToDetailFactory(Context context) {
        super(context);
    }

    public JumpToDetailFactory(Context context, ViewGroup rootView) {
        super(context, rootView);
    }

    public JumpToDetailFactory(Context context, JumpToDetailContract.JumpToDetailContractView view) {
        super(context, view);
    }

    @Override
    protected JumpToDetailContract.JumpToDetailBasePresenter createPresenter(Context context) {
        // JumpToDetailPresenter casts this context to Activity, so this factory must be given an
        // Activity context.
        return new JumpToDetailPresenter(context);
    }

    @Override
    protected JumpToDetailContract.JumpToDetailContractView createView(Context context, ViewGroup parent) {
        // The element with id jump_to_detail_view must implement the view contract, or the cast
        // throws ClassCastException; a missing id gives null.
        return (JumpToDetailContract.JumpToDetailContractView) parent.findViewById(R.id.jump_to_detail_view);
    }
}
