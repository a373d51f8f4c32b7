/*
 * Connects the greeting view and presenter through the MvpDelegate base, which calls back here to
 * build a HelloPresenter and to find the view by id in a parent.
 */
package com.didi.es.biz.common.startpage.hellocomp;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.es.fw.mvp.MvpDelegate;

public class HelloFactory extends MvpDelegate<HelloContract.HelloContractView, HelloContract.HelloBasePresenter> {

    public HelloFactory(Context context, ViewGroup rootView) {
        super(context, rootView);
    }

    public HelloFactory(Context context, HelloContract.HelloContractView view) {
        super(context, view);
    }

    @Override
    protected HelloContract.HelloBasePresenter createPresenter(Context context) {
        return new HelloPresenter(context);
    }

    @Override
    protected HelloContract.HelloContractView createView(Context context, ViewGroup parent) {
        // The element with id helloTV must implement HelloContractView, or the cast throws
        // ClassCastException; a missing id gives null.
        return (HelloContract.HelloContractView) parent.findViewById(com.didi.es.psngr.es.biz.common.R.id.helloTV);
    }
}
