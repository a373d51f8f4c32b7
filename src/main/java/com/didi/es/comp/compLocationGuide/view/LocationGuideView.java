/*
 * Renders one airport-guide card and reports its visibility to an X-panel delegate. The
 * constructor inflates the layout and caches the child views once. showGuide fills them from the
 * guide data. Which text block appears and how tall the info area is depend on the guide type.
 * Empty texts hide their views and the arrow shows only when a link exists. show and hide set both
 * the Android visibility and a flag that hasVisibleItems returns, and then notify the delegate if
 * one is set. Taps on the walk-guide row are handed back to the presenter, which owns link
 * opening.
 */
package com.didi.es.comp.compLocationGuide.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.base.util.CommonUtil2;
import com.didi.es.comp.compLocationGuide.LocationGuideContract;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.fw.fusion.UrlUtils;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.imageloader.ImageLoader2;
import com.didichuxing.es.comp.imageloader.type.ImageType;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

/**
 * Acts both as the contract view and as an item an X-panel can lay out.
 */
public class LocationGuideView extends RelativeLayout implements LocationGuideContract.LocationGuideContractView, XPanelItem {

    /**
     * Set by the framework through setPresenter; a tap before that would have no presenter to
     * call.
     */
    private LocationGuideContract.LocationGuidePresenter presenter;

    private TextView tipView;
    private TextView contentView;

    private TextView descView;

    private TextView walkToGuideView;
    private View walkGuideLayout;

    private TextView walkTimeTipView;

    private ImageView iconView;
    private ImageView arrowView;

    private RelativeLayout guideInfoLayout;

    public LocationGuideView(Context context) {
        super(context);
        inflateLayout(context);
    }

    private void inflateLayout(Context context){
        // Inflates into this layout as the parent, so the card's children become children of this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.component_location_guide,this);
        bindViews();
    }

    /**
     * The IDs must exist in component_location_guide; the views cached here are reused by every
     * showGuide call.
     */
    private void bindViews(){

        guideInfoLayout = (RelativeLayout) this.findViewById(R.id.rl_guide_info);
        tipView = (TextView) this.findViewById(R.id.tv_walk_guide_tip);
        contentView = (TextView) this.findViewById(R.id.tv_walk_guide_content);
        descView = (TextView) this.findViewById(R.id.tv_walk_guide_desc);
        walkGuideLayout = this.findViewById(R.id.rl_walk_guide);
        walkTimeTipView = (TextView) this.findViewById(R.id.tv_walk_time_tip);
        walkToGuideView = (TextView) this.findViewById(R.id.tv_walk_to_guide);
        arrowView = (ImageView) this.findViewById(R.id.iv_arrow);
        iconView = (ImageView) this.findViewById(R.id.iv_icon);
    }

    /**
     * Mirrors the last show or hide call for the panel; it is not read back from the View's
     * visibility.
     */
    private boolean visible;
    /**
     * May be null, in which case show and hide only change local visibility.
     */
    private XPanelListener delegate;
    @Override
    public void show() {
        visible = true;
        // getView returns this, so the check always passes here.
        if (this.getView() != null){
            this.getView().setVisibility(View.VISIBLE);
        }

        if (this.delegate != null){
            this.delegate.show(this);
        }
    }

    @Override
    public void hide() {
        visible = false;
        if (this.getView() != null){
            this.getView().setVisibility(View.GONE);
        }

        if (this.delegate != null){
            this.delegate.hide(this);
        }
    }

    @Override
    public void showGuide(EOrderInfoModel.XpcardAirportGuide airportGuide) {
        // Decides the layout branch below; only value 1 is treated specially.
        int type = airportGuide.getType();
        EOrderInfoModel.XpcardAirportGuideData data = airportGuide.getData();

        // Hides the whole card when the guide carries no data, so the views below are never filled
        // with stale text.
        if (data == null){
            hide();
            return;
        }


        String text0 = data.getText0();
        String text1 = data.getText1();
        String text3 = data.getText3();
        String text4 = data.getText4();
        String text5 = data.getText5();


        String link = data.getLink0();

        // The arrow hints that the row is tappable and follows whether a link exists; the click
        // listener is still attached either way.
        if (StringUtils2.isEmpty(link)){
            arrowView.setVisibility(View.GONE);
        }else {
            arrowView.setVisibility(View.VISIBLE);
        }

        setTextOrHide(tipView, text0);
        setTextOrHide(contentView, text1);

        // The existing layout params are changed in place and set again below so the new height
        // takes effect.
        ViewGroup.LayoutParams params=  guideInfoLayout.getLayoutParams();
        // Type 1 fills the description with text3 and uses a 150dp info block. Any other type
        // fills the walk-time tip with text4 at 127dp. The text view of the branch not taken is
        // hidden.
        if (type == 1){
            setTextOrHide(descView, text3);
            walkTimeTipView.setVisibility(View.GONE);
            params.height = CommonUtil2.dipToPxInt(getContext(),150);
        }else {
            setTextOrHide(walkTimeTipView, text4);
            descView.setVisibility(View.GONE);
            params.height = CommonUtil2.dipToPxInt(getContext(),127);
        }
        guideInfoLayout.setLayoutParams(params);

        // text5 is shown for both types.
        setTextOrHide(walkToGuideView, text5);

        // A new listener replaces the old one on each call, so only one is ever attached.
        walkGuideLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openGuideLink();
            }
        });

        if (getContext() != null){
            ImageLoader2 imageLoader = new ImageLoader2(getContext());
            // Adds https when the URL lacks it; the default face drawable is used both while
            // loading and when loading fails.
            imageLoader.load(UrlUtils.addHttpsIfMissing(data.getImage0()), R.drawable.travel_driver_default_face,
                    R.drawable.travel_driver_default_face, ImageType.BITMAP, iconView);
        }
    }

    /**
     * Shows a view only for non-empty text. The text has each "|" replaced by a full-width comma
     * and is styled with "{" and "}" as highlight markers in the blue status color. For example,
     * "A|B" becomes "A，B" before styling.
     */
    private void setTextOrHide(TextView tv, String text) {
        if (!StringUtils2.isEmpty(text)) {
            tv.setVisibility(View.VISIBLE);
            StringUtils2.setHighlightText(tv, text.replace("|","，"), "{", "}", new int[]{getResources().getColor(R.color.status_color_blue)});
        }else{
            tv.setVisibility(View.GONE);
        }
    }


    @Override
    public void setPresenter(LocationGuideContract.LocationGuidePresenter locationGuidePresenter) {
        this.presenter = locationGuidePresenter;
    }

    @Override
    public boolean hasVisibleItems() {
        // Returns the flag from the last show or hide call, or false before either has run.
        return this.visible;
    }

    @Override
    public void setXPanelDelegate(XPanelListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public View getView() {
        // The card itself is the panel item view.
        return this;
    }
}
