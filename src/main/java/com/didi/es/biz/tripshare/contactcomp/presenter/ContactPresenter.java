/*
 * Drives the contact row. loadContact shows the contact saved in AutoShareManager and sets the add
 * button's state from the setting's open flag. showContact updates the labels and stores a
 * non-empty contact, and pickContact opens the contact picker. While a view is attached, the
 * presenter sits in AutoShareManager's refresh listeners, so the manager can call onRefresh.
 */
package com.didi.es.biz.tripshare.contactcomp.presenter;

import android.content.Context;

import com.didi.es.biz.contact.activity.ContactActivity;
import com.didi.es.biz.tripshare.contactcomp.view.ContactContract;
import com.didi.es.biz.tripshare.model.AutoShareManager;
import com.didi.es.biz.tripshare.model.AutoShareRefreshListener;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.util.StringUtil;

public class ContactPresenter extends BaseContactPresenter implements AutoShareRefreshListener {
    private final Context context;
    private String name;
    private String phone;

    public ContactPresenter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public void attachView(ContactContract contactContract) {
        super.attachView(contactContract);
            AutoShareManager.addRefreshListener(this);
    }

    @Override
    public void detachView() {
        super.detachView();
            AutoShareManager.removeRefreshListener(this);
    }

    @Override
    public void pickContact() {
            // Starts the picker from whatever activity ActivityTracker reports as current, passing
            // 2.
            ContactActivity.start(ActivityTracker.getInstance().getCurrentActivity(), 2);
    }

    @Override
    public void showContact(String name, String phone) {
            this.name = name;
            this.phone = phone;
            // With an empty name, this shows the add prompt and add label and leaves the saved
            // setting untouched. Otherwise it shows the name with the update label and saves both
            // name and phone. The second setContact argument is button text, not the number.
            if (StringUtil.isEmpty(name)) {
                view.setContact(context.getString(R.string.auto_share_add_contact), context.getString(R.string.auto_share_add));
            } else {
                view.setContact(name, context.getString(R.string.auto_share_update_contact));
                AutoShareManager.getSetting().setName(name);
                AutoShareManager.getSetting().setPhone(phone);
            }
    }

    @Override
    public void loadContact() {
            showContact(AutoShareManager.getSetting().getName(), AutoShareManager.getSetting().getPhone());
            // Runs after showContact, so the freshly set labels get the colors and clickability
            // that match the open flag.
            onRefresh();
    }

    public String getName() {
                return this.name;
    }

    public String getPhone() {
                return this.phone;
    }

    @Override
    public void onRefresh() {
            if (AutoShareManager.getSetting().isOpen()) {
                view.enableAdd();
            } else {
                view.disableAdd();
            }
    }
}
