/*
 * Contact row view: a RelativeLayout that inflates its own layout with a name label and a
 * clickable add label. The presenter calls enableAdd or disableAdd to recolor both labels and turn
 * clicks on or off, and calls setContact to fill them. A click on the add label goes to the
 * presenter's pickContact.
 */
package com.didi.es.biz.tripshare.contactcomp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.biz.tripshare.contactcomp.presenter.BaseContactPresenter;
import com.didi.es.psngr.R;

public class ContactView extends RelativeLayout implements ContactContract {

    private TextView nameView;
    private TextView addButton;
    private BaseContactPresenter presenter;

    public ContactView(Context context) {
        super(context);
            initViews();
    }

    public ContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
            initViews();
    }

    public ContactView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
            initViews();
    }

    private void initViews() {
            // attachToRoot true makes this view the parent of the inflated layout, so the
            // findViewById calls below search it.
            LayoutInflater.from(getContext()).inflate(R.layout.auto_share_comp_contact, this, true);
            nameView = (TextView) findViewById(R.id.contact_name);
            addButton = (TextView) findViewById(R.id.contact_add);
            addButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                        // presenter stays null until setPresenter runs, so clicks before that are
                        // ignored.
                        if (presenter != null) presenter.pickContact();
                }
            });
    }

    @Override
    public void enableAdd() {
            nameView.setTextColor(getResources().getColor(R.color.text_color_dark_gray));
            addButton.setTextColor(getResources().getColor(R.color.text_color_gray));
            // setOnClickListener already made the label clickable. This call restores clicks after
            // disableAdd has turned them off.
            addButton.setClickable(true);
    }

    @Override
    public void disableAdd() {
            nameView.setTextColor(getResources().getColor(R.color.light_s_gray));
            addButton.setTextColor(getResources().getColor(R.color.light_s_gray));
            addButton.setClickable(false);
    }

    @Override
    public void setContact(String name, String phone) {
            nameView.setText(name);
            // The second argument becomes the add label's text.
            addButton.setText(phone);
    }

    @Override
    public void setPresenter(BaseContactPresenter presenter) {
            this.presenter = presenter;
    }

    @Override
    public View getView() {
                return this;
    }
}
