/*
 * Lets the user choose who rides when calling a car for someone else. When added, the presenter
 * fills the row from the passenger already held in the form store. A tap starts the picker for a
 * result, and an OK result builds a new creator bean, stores it, updates the row and publishes an
 * event. The view only inflates the row and forwards clicks to the presenter.
 */
package com.didi.es.comp.djccontact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.contact.activity.PassengerSelectActivity;
import com.didi.es.biz.ordercreator.creator.bean.CreatorBean;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.data.FormStore;
import com.didi.es.psngr.R;

/**
 * The form's passenger row, to call a car for someone else: a tap opens the passenger picker; the
 * picked passenger becomes the order's passenger in the form (the user stays its caller), the row
 * shows the name, and the form hears that a contact was selected.
 */
public class DjcContactComponent extends BaseComponent {

    @Override
    protected IPresenter createPresenter(ComponentContext context) {
        return new DjcContactPresenter(context);
    }

    @Override
    protected IView createView(ComponentContext context, ViewGroup container) {
        return new DjcContactView(context, container);
    }

    public static class DjcContactPresenter extends IPresenter<DjcContactView> {
        /**
         * Matched in onActivityResult to recognise this picker's result.
         */
        private static final int REQUEST_PASSENGER = 1;

        public DjcContactPresenter(ComponentContext context) {
            super(context);
        }

        @Override
        protected void onAdd(Bundle arguments) {
            CreatorBean creator = FormStore.getInstance().getCreatorBean();
            // The row is filled only when a non-empty name is already stored; otherwise it keeps
            // its layout text.
            if (creator != null && !TextUtils.isEmpty(creator.name)) {
                view.showPassenger(creator.name);
            }
        }

        public void onContactClick() {
            startActivityForResult(new Intent(getActivity(), PassengerSelectActivity.class), REQUEST_PASSENGER);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Other request codes, cancelled picks and a missing intent leave the form untouched.
            if (requestCode != REQUEST_PASSENGER || resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            // A fresh bean replaces the old one whole. The passenger's name and phone come from
            // the picker's "name" and "phone" extras, and the caller's name and phone come from
            // the logged-in user's preferences.
            CreatorBean creator = new CreatorBean();
            creator.name = data.getStringExtra("name");
            creator.phone = data.getStringExtra("phone");
            creator.userName = CarPreferences.getInstance3().getUserName();
            creator.userPhone = CarPreferences.getInstance3().getPhone();
            FormStore.getInstance().setCreatorBean(creator);
            view.showPassenger(creator.name);
            // Published after the store is updated, so anyone reacting to the event reads the new
            // passenger.
            publish("event_djc_contact_selected");
        }
    }

    public static class DjcContactView implements IView<DjcContactPresenter> {
        private final View root;
        private final TextView name;
        private DjcContactPresenter presenter;

        DjcContactView(ComponentContext context, ViewGroup container) {
            // With attachToRoot false, the container only supplies layout params and the row is
            // not added to it here.
            root = LayoutInflater.from(context.context).inflate(R.layout.comp_djc_contact, container, false);
            name = root.findViewById(R.id.comp_djc_contact_name);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // presenter is read without a null check, so setPresenter must run before the
                    // first tap.
                    presenter.onContactClick();
                }
            });
        }

        void showPassenger(String passengerName) {
            name.setText(passengerName);
        }

        @Override
        public View getView() {
            return root;
        }

        @Override
        public void setPresenter(DjcContactPresenter presenter) {
            this.presenter = presenter;
        }
    }
}
