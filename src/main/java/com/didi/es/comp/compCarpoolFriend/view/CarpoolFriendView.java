/*
 * Renders the carpool friend panel inside a panel host: up to three avatar slots and a trip text,
 * or a loading view with tips when there are no friends. The presenter pushes data through
 * showCarpoolInfo and toggles the panel with show and hide. Both update the loaded flag the host
 * reads through hasVisibleItems, and notify the host delegate when one is set. Avatar taps become
 * slot indexes 0 to 2 passed to the presenter's onFriendClick.
 */
package com.didi.es.comp.compCarpoolFriend.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.comp.compCarpoolFriend.CarpoolFriendContract;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.fw.fusion.UrlUtils;
import com.didi.es.fw.ui.commonview.CircleImageView;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.imageloader.ImageLoader2;
import com.didichuxing.es.comp.imageloader.type.ImageType;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

import java.util.ArrayList;

public class CarpoolFriendView extends RelativeLayout implements CarpoolFriendContract.View2, XPanelItem, View.OnClickListener {

    private final Context context;

    private CarpoolFriendContract.Presenter presenter;
    private XPanelListener xPanelDelegate;
    /**
     * True after show and false after hide; reported to the panel host as whether this item has
     * anything visible.
     */
    private boolean loaded = false;

    /**
     * Created on the first friend that has a head URL.
     */
    private ImageLoader2 imageLoader;

    private CircleImageView friendImage1, friendImage2, friendImage3;
    private View loadingView, friendsLayout;
    private TextView tipsView, tripTxtView;

    public CarpoolFriendView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_carpool_friend_view, this);
        findViews();
    }

    /**
     * The three avatars share this view as their click listener, so onClick tells them apart by
     * id.
     */
    private void findViews() {
        loadingView = findViewById(R.id.ll_loading);
        friendsLayout = findViewById(R.id.ll_carpool_friend);

        friendImage1 = (CircleImageView) findViewById(R.id.ci_friend1);
        friendImage2 = (CircleImageView) findViewById(R.id.ci_friend2);
        friendImage3 = (CircleImageView) findViewById(R.id.ci_friend3);

        tipsView = (TextView) findViewById(R.id.carpool_tips);
        tripTxtView = (TextView) findViewById(R.id.carpool_txt);

        friendImage1.setOnClickListener(this);
        friendImage2.setOnClickListener(this);
        friendImage3.setOnClickListener(this);
    }

    @Override
    public void setPresenter(CarpoolFriendContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean hasVisibleItems() {
        return loaded;
    }

    @Override
    public void setXPanelDelegate(XPanelListener panelDelegate) {
        this.xPanelDelegate = panelDelegate;
    }

    @Override
    public void showCarpoolInfo(EOrderInfoModel.EOrderCarpoolInfo carpoolInfo) {

        // carpoolInfo must be non-null; the presenter checks this before calling.
        ArrayList<EOrderInfoModel.CarpoolFriend> friends = carpoolInfo.getFriends();
        if (friends != null && friends.size() > 0) {
            friendsLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            tipsView.setVisibility(View.GONE);
            tripTxtView.setVisibility(View.VISIBLE);

            // Trip text containing both braces is rendered with the brace-marked part in blue,
            // otherwise as plain text; empty trip text leaves the previous text in place.
            if (!StringUtils2.isEmpty(carpoolInfo.getTripTxt())) {
                if (carpoolInfo.getTripTxt().contains("{") && carpoolInfo.getTripTxt().contains("}")) {
                    int [] color = new int [] {ResourceUtil.getColor(R.color.color_s_blue)};
                    StringUtils2.setHighlightText(tripTxtView, carpoolInfo.getTripTxt(), "{", "}", color);
                } else {
                    tripTxtView.setText(carpoolInfo.getTripTxt());
                }
            }

            // All slots are hidden first so a shorter list than last time leaves no stale avatars.
            friendImage1.setVisibility(View.GONE);
            friendImage2.setVisibility(View.GONE);
            friendImage3.setVisibility(View.GONE);
            // postion advances only for friends with a head URL, so a friend without one takes no
            // slot. From the fourth such friend on, the default branch keeps friendImage1, so
            // those avatars load into the first slot.
            int postion = 0;
            for (EOrderInfoModel.CarpoolFriend friend : friends) {

                if (!StringUtils2.isEmpty(friend.getHeadUrl())) {
                    if (context != null) {
                        if (imageLoader == null) {
                            imageLoader = new ImageLoader2(context);
                        }
                        CircleImageView imageView = friendImage1;
                        switch (postion++) {
                            case 0:
                                imageView = friendImage1;
                                break;
                            case 1:
                                imageView = friendImage2;
                                break;
                            case 2:
                                imageView = friendImage3;
                                break;
                            default:
                                break;
                        }
                        imageView.setVisibility(View.VISIBLE);

                        imageLoader.load(UrlUtils.addHttpsIfMissing(friend.getHeadUrl()), R.drawable.travel_driver_default_face,
                                R.drawable.travel_driver_default_face, ImageType.BITMAP, imageView);
                    }
                }
            }

        } else {
            // Without friends the loading view and carpool tips replace the avatars and trip text.
            friendsLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            tripTxtView.setVisibility(View.GONE);
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(carpoolInfo.getCarpoolTips());
        }
        // Both branches end by showing the panel and setting loaded.
        show();
    }


    @Override
    public void show() {
        loaded = true;

        // getView returns this view itself, so visibility is set on the panel root.
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }

        if (xPanelDelegate != null) {
            xPanelDelegate.show(this);
        }
    }

    @Override
    public void hide() {
        loaded = false;

        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }

        if (xPanelDelegate != null) {
            xPanelDelegate.hide(this);
        }
    }

    /**
     * Slot ids map to fixed indexes 0, 1 and 2; setPresenter must have been called before any tap.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ci_friend1) {
            presenter.onFriendClick(0);
        } else if (id == R.id.ci_friend2) {
            presenter.onFriendClick(1);
        } else if (id == R.id.ci_friend3) {
            presenter.onFriendClick(2);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
