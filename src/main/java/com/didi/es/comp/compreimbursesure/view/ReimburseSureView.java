/*
 * Shows the confirm button of the reimbursement-confirm component and forwards each click to the
 * presenter's submit. Only the ComponentContext constructor inflates the layout and wires the
 * click. The plain Context constructor inflates nothing and leaves the button and componentContext
 * unset. The click handler reads the presenter field when clicked, so setPresenter must be called
 * before the first click.
 */
package com.didi.es.comp.compreimbursesure.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compreimbursesure.ReimburseSureContract;
import com.didi.es.psngr.R;

public class ReimburseSureView extends LinearLayout implements ReimburseSureContract.ReimburseSureContractView {
    private ReimburseSureContract.ReimburseSurePresenterBase presenter;
    private Button submitButton;
    private ComponentContext componentContext;


    public ReimburseSureView(ComponentContext componentContext) {
        super(componentContext.context);
        this.componentContext=componentContext;
        initView(componentContext.context);

    }


    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.componet_reimbursesure_layout, this);
        submitButton = findViewById(R.id.reimburse_make_order);
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.submit();
            }
        });

    }

    public ReimburseSureView(Context context) {
        super(context);
    }

    @Override
    public void setPresenter(ReimburseSureContract.ReimburseSurePresenterBase basePresenter) {
        presenter = basePresenter;
    }

    @Override
    public View getView() {
        return this;
    }
}
