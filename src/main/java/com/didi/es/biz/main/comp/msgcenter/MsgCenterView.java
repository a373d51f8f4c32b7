/*
 * Message-center entry icon that acts as the MVP view side of MsgCenterContract. Construction
 * inflates the icon and a red-dot badge, hides the badge and subscribes to the default EventBus. A
 * click forwards to the presenter and clears the badge, while the presenter decides when
 * showRedPoint is called. Scroll events switch the icon between a dark image and a light one.
 */
package com.didi.es.biz.main.comp.msgcenter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.es.biz.main.comp.a.main.TopButtonViewComp;
import com.didi.es.psngr.R;
import com.didi.hotpatch.Hack;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MsgCenterView extends LinearLayout implements MsgCenterContract.MvpView {

    private ImageView icon;
    /**
     * Set only through setPresenter; a click before that call dereferences null.
     */
    private MsgCenterContract.MsgCenterContractPresenter presenter;
    private View redPoint;

    public MsgCenterView(Context context) {
        super(context);
        initViews();
        // never runs; only references the hotpatch Hack class
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public MsgCenterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MsgCenterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public MsgCenterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // Inflated with this view as root, so the layout's children join this LinearLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.comp_msg_center, this);
        icon = (ImageView) findViewById(R.id.iv_msg_icon);
        redPoint = findViewById(R.id.msg_center_red_point);
        // The badge starts hidden until the presenter asks for it.
        hideRedPoint();
        setOnClickListener(new OnClickListener() {
            {
                // never runs; only references the hotpatch Hack class
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onClick(View v) {
                // The presenter is notified first, then the badge is cleared here without waiting
                // for the presenter.
                presenter.onMsgCenterClick();
                hideRedPoint();
            }
        });
        // Registering lets onEvent receive ScrollEvent posts on the default bus.
        EventBus.getDefault().register(this);
    }

    @Subscriber
    public void onEvent(TopButtonViewComp.ScrollEvent event) {
        // event.black selects the dark icon, otherwise the default icon is used; a null event
        // leaves the icon unchanged.
        if (event != null) {
            if (event.black) {
                icon.setImageResource(R.drawable.home_notice_black);
            } else {
                icon.setImageResource(R.drawable.home_notice);
            }
        }
    }

    @Override
    public void setPresenter(MsgCenterContract.MsgCenterContractPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showRedPoint() {
        redPoint.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRedPoint() {
        redPoint.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        // Returns itself so the presenter can reach this component as a plain View.
        return this;
    }
}
