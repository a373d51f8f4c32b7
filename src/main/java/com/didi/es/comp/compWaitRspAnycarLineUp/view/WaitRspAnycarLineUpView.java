/*
 * Shows the AnyCar lineup panel while a request waits for a response: a list of queue rows, one
 * per product, a loading switch for the queue area, and an optional member-benefit banner. As a
 * LineUpContract.View2 it receives its data through showQueue, setQueueLoading and showBenefit. As
 * an XPanelItem it forwards visibility changes to the XPanelListener given to setXPanelDelegate.
 * Banner images are loaded through an ImageLoader2 that is created lazily and then kept for the
 * life of the view.
 */
package com.didi.es.comp.compWaitRspAnycarLineUp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compWaitRspAnycarLineUp.LineUpContract;
import com.didi.es.comp.compWaitRspAnycarLineUp.model.AnyCarLineupNewItem;
import com.didi.es.comp.compWaitRspAnycarLineUp.model.AnyCarQueueItem;
import com.didi.es.comp.compWaitRspAnycarLineUp.model.MemberBenefitStyleModel;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.imageloader.ImageLoader2;
import com.didichuxing.es.comp.imageloader.type.ImageType;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.List;

/**
 * AnyCar排队中排队视图
 */
public class WaitRspAnycarLineUpView extends LinearLayout implements LineUpContract.View2, XPanelItem {

    private LineUpContract.Presenter presenter;

    private LinearLayout lineupContainer;
    private View         queueInfoContainer;
    private RelativeLayout memberBenefitLayout;
    private ImageView    memberBenefitBg;
    private TextView     memberBenefitText;
    private ImageView subIcon;

    private ImageLoader2     imageLoader;
    private View             descriptionLine;
    private XPanelListener   xPanelDelegate;
    private final ComponentContext componentParams;

    /**
     * The Android context is taken from the ComponentContext, which is also kept in
     * componentParams.
     */
    public WaitRspAnycarLineUpView(ComponentContext params) {
        super(params.context);
        componentParams = params;
        initViews(params.context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wait_rsp_xpanel_anycar_lineup_layout, this);
        lineupContainer = (LinearLayout) findViewById(R.id.ll_anycar_lineup_container);
        queueInfoContainer = findViewById(R.id.ll_queue_info_lineup_container);
        memberBenefitLayout = (RelativeLayout) findViewById(R.id.rela_member_benefit);
        memberBenefitBg = (ImageView) findViewById(R.id.img_member_benefit_bg);
        subIcon = (ImageView) findViewById(R.id.img_sub_icon);
        memberBenefitText = (TextView) findViewById(R.id.text_member_benefit);
        descriptionLine = findViewById(R.id.line_anycar_description);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Always reports no visible items, whatever the queue rows or the banner currently show.
     */
    @Override
    public boolean hasVisibleItems() {
        return false;
    }

    @Override
    public void setPresenter(LineUpContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Clears the container and rebuilds it on every call, so a repeated call replaces the rows
     * rather than adding to them. Queued items map to a lineup row with rank and countdown; every
     * other status maps to a row showing its text. An empty list leaves the container empty, and a
     * null list throws NullPointerException.
     */
    @Override
    public void showQueue(List<AnyCarQueueItem> queueList) {

        lineupContainer.removeAllViews();
        for (AnyCarQueueItem item : queueList) {
            if (item.queueStatus == AnyCarQueueItem.STATUS_QUEUE) {
                AnyCarLineupNewItem anyCarLineupInfo = new AnyCarLineupNewItem();
                anyCarLineupInfo.isLineup = true;
                anyCarLineupInfo.title = item.bizName;
                anyCarLineupInfo.rank = item.ranking;
                anyCarLineupInfo.countDown = item.countDown;
                WaitRspAnycarLineUpItemView itemView = new WaitRspAnycarLineUpItemView(getContext());
                itemView.setItem(anyCarLineupInfo);
                lineupContainer.addView(itemView);
            }else {
                AnyCarLineupNewItem anyCarLineupInfo = new AnyCarLineupNewItem();
                anyCarLineupInfo.isLineup = false;
                anyCarLineupInfo.title = item.bizName;
                anyCarLineupInfo.des = item.text;
                WaitRspAnycarLineUpItemView itemView = new WaitRspAnycarLineUpItemView(getContext());
                itemView.setItem(anyCarLineupInfo);
                lineupContainer.addView(itemView);
            }

        }
    }

    /**
     * The flag works against the container: true hides the queue info while loading, and false
     * shows it again.
     */
    @Override
    public void setQueueLoading(boolean visible) {

        if (visible) {
            queueInfoContainer.setVisibility(GONE);
        } else {
            queueInfoContainer.setVisibility(VISIBLE);
        }
    }

    @Override
    public void showBenefit(MemberBenefitStyleModel memberBenefitInfo) {
        if (memberBenefitInfo != null) {
            memberBenefitLayout.setVisibility(VISIBLE);
            descriptionLine.setVisibility(GONE);
            if (!StringUtils2.isEmpty(memberBenefitInfo.title)) {
                // The color is applied only together with a non-empty title. An empty fontColor
                // keeps the previous color, and a string that Color.parseColor cannot read makes
                // it throw IllegalArgumentException.
                if (!StringUtils2.isEmpty(memberBenefitInfo.fontColor)) {
                    memberBenefitText.setTextColor(Color.parseColor(memberBenefitInfo.fontColor));
                }
                memberBenefitText.setText(memberBenefitInfo.title);
                memberBenefitText.setVisibility(VISIBLE);
            } else {
                memberBenefitText.setVisibility(GONE);
            }

            //小图标
            if (!StringUtils2.isEmpty(memberBenefitInfo.icon)) {
                subIcon.setVisibility(VISIBLE);
                loadImage(memberBenefitInfo.icon,subIcon);
            } else {
                subIcon.setVisibility(GONE);
            }

            // 展示背景图
            if (!StringUtils2.isEmpty(memberBenefitInfo.bgImageUrl)) {
                memberBenefitBg.setVisibility(VISIBLE);
                loadImage(memberBenefitInfo.bgImageUrl,memberBenefitBg);
            }else {
                memberBenefitBg.setVisibility(GONE);
            }
        } else {
            memberBenefitLayout.setVisibility(GONE);
            descriptionLine.setVisibility(VISIBLE);
        }
    }

    /**
     * Does nothing until setXPanelDelegate has supplied a listener, so calls made before then are
     * not replayed.
     */
    @Override
    public void setVisible(Boolean isVisible) {
        if(xPanelDelegate != null){
            if (isVisible) {
                xPanelDelegate.show(this);
            } else {
                xPanelDelegate.hide(this);
            }
        }
    }

    @Override
    public void setXPanelDelegate(XPanelListener xPanelListener) {
        this.xPanelDelegate = xPanelListener;
    }

    /**
     * Empty URLs are ignored. The loader is created on first use and reused after that. If no
     * loader can be made, the call draws nothing and creation is tried again on the next call.
     */
    public void loadImage(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (imageLoader == null) {
            Context context = getContext();
            if (context != null) {
                // Activity.isDestroyed exists only from API 17, so on older versions the version
                // check short-circuits and the loader is created without that test.
                if (context instanceof Activity) {
                    // skip creating the loader for a destroyed Activity
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !((Activity) context).isDestroyed()) {
                        imageLoader = new ImageLoader2(context);
                    }
                } else {
                    imageLoader = new ImageLoader2(context);
                }
            }
        }
        if (imageLoader != null) {
            imageLoader.load(url, 0, 0, ImageType.BITMAP, imageView);
        }
    }
}
