/*
 * Shows a favor card as an item of an expandable panel. setData fills the title, content, subtitle
 * and icons from a FavorModel, makes the whole card open a web page on click, and then calls
 * expand so the panel shows it. A null model calls collapse instead. The expanded flag is what
 * hasVisibleItems reports. expand and collapse only reach the panel if setXPanelDelegate was
 * called first; otherwise they just change the flag.
 */
package com.didi.es.comp.compfavor.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.comp.compfavor.FavorContract;
import com.didi.es.comp.compfavor.model.FavorModel;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.util.EsHighlightUtil;

import java.util.List;

public class favorView extends RelativeLayout implements FavorContract.FavorView, XPanelItem {


    private FavorContract.Presenter presenter;

    private XPanelListener xPanelDelegate;

    private TextView titleView;
    private TextView subtitleView;
    private TextView contentView;
    private ImageView svpIconView;
    private ImageView iconOneView;
    private ImageView iconTwoView;
    private final ComponentContext componentContext;
    private final Context context;
    /**
     * Starts false, so hasVisibleItems reports nothing to show until setData gets a non-null
     * model.
     */
    private boolean expanded = false;
    private View rootView;

    public favorView(ComponentContext componentContext) {
        super(componentContext.context);
        // initViews runs before the context fields are assigned, so it must use its own argument
        // rather than the fields.
        initViews(componentContext.context);
        this.context = componentContext.context;
        this.componentContext = componentContext;
    }

    private void initViews(Context context) {
        // With this as the root, the layout is attached to this RelativeLayout and inflate returns
        // the root, so rootView is this view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.member_favor_card, this);
        titleView = view.findViewById(R.id.tv_title);
        subtitleView = view.findViewById(R.id.tv_subtitle);
        contentView = view.findViewById(R.id.tv_content);
        svpIconView = view.findViewById(R.id.iv_svp_icon);
        iconOneView = view.findViewById(R.id.iv_icon_one);
        iconTwoView = view.findViewById(R.id.iv_icon_two);
        rootView = view;

    }

    @Override
    public void setPresenter(FavorContract.Presenter basePresenter) {
        this.presenter = basePresenter;
    }

    @Override
    public boolean hasVisibleItems() {
        return expanded;
    }

    @Override
    public void setXPanelDelegate(XPanelListener xPanelListener) {
        this.xPanelDelegate = xPanelListener;
    }

    @Override
    public void setData(final FavorModel favorModel) {
        // A null model only hides the card; the texts, icons and click handler from the previous
        // call stay in place.
        if (favorModel == null) {
            collapse();
            return;
        }
        // An empty title or content leaves whatever text the view held before, which may be from
        // an earlier model.
        if (!TextUtils.isEmpty(favorModel.getTitle())) {
            titleView.setText(favorModel.getTitle());
        }
        if (!TextUtils.isEmpty(favorModel.getContent())) {
            contentView.setText(EsHighlightUtil.highlight(favorModel.getContent(), 2f, "#333333"));
        }

        String subtitle = favorModel.getSubtitle();
        if (TextUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(GONE);
        } else {
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setText(subtitle);
        }

        List<String> urls = favorModel.getImgUrls();
        // All icons are hidden first so a model with fewer images, or another show type, leaves no
        // icon from an earlier call visible.
        svpIconView.setVisibility(GONE);
        iconOneView.setVisibility(GONE);
        iconTwoView.setVisibility(GONE);
        if (urls != null && urls.size() > 0) {
            // showType 1 puts the first URL in the single icon. showType 2 fills the pair of icons
            // from the first one or two URLs; with three URLs the third is ignored. Any other
            // value leaves all icons hidden.
            int showType = favorModel.getShowType();
            if (showType == 1) {
                svpIconView.setVisibility(VISIBLE);
                CommonUtil2.loadImage(ActivityTracker.getInstance().getApplication(),urls.get(0),svpIconView);
            } else if (showType == 2) {
                iconOneView.setVisibility(VISIBLE);
                CommonUtil2.loadImage(ActivityTracker.getInstance().getApplication(),urls.get(0),iconOneView);
                if (urls.size() > 1) {
                    iconTwoView.setVisibility(VISIBLE);
                    CommonUtil2.loadImage(ActivityTracker.getInstance().getApplication(),urls.get(1),iconTwoView);
                }
            }
        }

        // The listener is replaced on each setData and captures that model. If the model has an
        // empty background URL, a click does nothing.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = favorModel.getBackgroundUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                EsWebModel webModel = new EsWebModel();
                webModel.url = url;
                // Started from the application context, which is not an Activity, so
                // FLAG_ACTIVITY_NEW_TASK is needed for startActivity to be allowed.
                Intent intent = new Intent(ActivityTracker.getInstance().getApplication(), EsFusionWebActivity.class);
                intent.putExtra("data_model", webModel);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityTracker.getInstance().getApplication().startActivity(intent);
            }
        });
        // Called only after all data is bound, so the panel shows a filled card.
        expand();

    }

    /**
     * Clears the flag that hasVisibleItems reads and asks the panel, if one is set, to hide this
     * item.
     */
    public void collapse() {
        expanded = false;
        if (xPanelDelegate != null) {
            xPanelDelegate.hide(this);
        }
    }

    /**
     * Sets the flag that hasVisibleItems reads and asks the panel, if one is set, to show this
     * item.
     */
    public void expand() {
        expanded = true;
        if (xPanelDelegate != null) {
            xPanelDelegate.show(this);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
