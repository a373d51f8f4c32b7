/*
 * Card view for identification. It inflates its layout into itself at full screen width and wires
 * a retry text. Clicking that text opens the URL held by the shared home fragment holder in
 * IBMFusionActivity. bindModel accepts the wrapper but changes nothing, so the card's content
 * comes from the layout and from the visibility the presenter sets. setPresenter keeps no
 * reference, so the view has no path back to the presenter.
 */
package com.didi.es.biz.common.home.v3.home.comIBM.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comIBM.IBMContract;
import com.didi.es.biz.common.home.v3.home.comIBM.model.IBMModelWrapper;
import com.didi.es.biz.common.home.v3.home.homefragment.HomeFragmentHolder;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.util.PhoneDialer;
import com.didi.sdk.util.SystemUtil;

public class IBMView extends RelativeLayout implements IBMContract.IBMView2 {

    private View contentView;
    private LinearLayout listContainer;
    private TextView retryView;

    public IBMView(ComponentContext host) {
        super(host.context);
        initViews(host.context);
    }

    private void initViews(Context context) {
        // inflate with this as root attaches the layout and returns this view itself, so
        // contentView and this are the same object.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_item_ibm, this);
        // Because contentView is this view, these RecyclerView params size the card itself to the
        // full screen width with wrapped height when it sits in the list.
        contentView.setLayoutParams(new RecyclerView.LayoutParams(SystemUtil.getScreenWidth(), RecyclerView.LayoutParams.WRAP_CONTENT));
        listContainer = contentView.findViewById(R.id.line_load_fail);
        retryView = contentView.findViewById(R.id.text_retry);
        retryView.setOnClickListener(v -> onRetryClick(v));
    }

    /**
     * Static handler that reads the model and current activity at click time rather than at bind
     * time. If either the model or the current activity is null, the click does nothing.
     */
    private static void onRetryClick(View v) {
        if (HomeFragmentHolder.getInstance().ibmModel != null) {
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            if (activity == null) {
                return;
            }
            PhoneDialer.prepare(activity.getApplicationContext());
            IBMFusionActivity.start(activity, HomeFragmentHolder.getInstance().ibmModel.url);
        }
    }

    /**
     * Only the ComponentContext constructor inflates the layout and wires the retry click; this
     * one leaves the view without children.
     */
    public IBMView(Context context) {
        super(context);
    }

    @Override
    public void setPresenter(IBMContract.IBMBasePresenter presenter) {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void bindModel(HomeCard model) {
        if (model instanceof IBMModelWrapper) {
            //do nothing
        }
    }

}
