/*
 * Abstract contact presenter bound to ContactContract views. The settings page casts component
 * presenters to this type to load saved contacts and show picked ones.
 */
package com.didi.es.biz.tripshare.contactcomp.presenter;

import android.content.Context;

import com.didi.es.biz.tripshare.contactcomp.view.ContactContract;
import com.didi.es.fw.mvp.BasePresenter2;

public abstract class BaseContactPresenter extends BasePresenter2<ContactContract> {
    public BaseContactPresenter(Context context) {
        super(context);
    }

    public abstract void pickContact();

    public abstract void showContact(String name,String phone);

    public abstract void loadContact();
}
