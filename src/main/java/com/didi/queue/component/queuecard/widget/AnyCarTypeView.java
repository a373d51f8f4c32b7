/*
 * Shows one selectable product option as a card row: it loads images and price texts into the row,
 * then sets up its selection mark and an expandable section. bindData fills the static content
 * first through bindItemInfo, then lets updateSelection decide the check icon, the intro row and
 * the section. For product category 4 the section holds a two-choice seat picker; for items whose
 * tag has rich text it holds link text instead. A tap on the check mark or the content row flips
 * selectStatus on the bound model object, reports the new state to the listener and runs
 * updateSelection again. Taps on the intro row go to onDetailClick. Set the listener before
 * bindData, because the seat defaults and the link text read it during binding, and call bindData
 * before any tap, since onClick reads proxyInfo.
 */
package com.didi.queue.component.queuecard.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.didi.queue.R;
import com.didi.queue.util.CharCounter;
import com.didi.queue.util.LinkTextUtils;
import com.didi.queue.util.RichTextUtils;
import com.didi.queue.util.ViewUtils2;
import com.didi.queue.component.queuecard.model.EstimateProxyInfo;

import java.util.List;

/**
 * 随便坐产品形态选项view
 */

public class AnyCarTypeView extends RelativeLayout implements View.OnClickListener {

    /**
     * Section that holds either the seat picker or the agreement text; it is expanded only while
     * the item is selected and has one of those two contents.
     */
    private ExpandableLayout expandLayout;
    private Context context;
    private ImageView picView;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView introIcon;
    private TextView checkView;
    private TextView priceDescView;
    private TextView priceExtraDescView;
    private RadioGroup seatRadioGroup;
    private RelativeLayout carpoolSeatLayout;
    private RadioButton oneSeatButton;
    private RadioButton twoSeatButton;
    private TextView thirdPartyText;

    private RelativeLayout thirdPartyLayout;
    private RelativeLayout introLayout;

    /**
     * Position handed back to the owner in onIndexStateChanged; only the owner sets it, through
     * setIndex.
     */
    private int index;
    /**
     * The bound model; onClick writes selectStatus straight into this object, so anyone else
     * holding it sees the toggle.
     */
    private EstimateProxyInfo.HomeDataManager proxyInfo;
    private AnyCarTypeActionListener listener;
    private ImageView priceDescIcon;
    private RelativeLayout sectionContentLayout;


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setAnycarTypeViewActionListener(AnyCarTypeActionListener listener) {
        this.listener = listener;
    }

    public AnyCarTypeView(Context context) {
        super(context);
        init(context);
    }

    public AnyCarTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * Inflates the item layout into this view and caches its children; every later method uses
     * these references without null checks.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.wait_rsp_anycar_option_item, this);
        expandLayout = (ExpandableLayout) findViewById(R.id.expandableLayout);
        picView = (ImageView) findViewById(R.id.iv_item_pic);
        titleView = (TextView) findViewById(R.id.tv_item_title);
        subtitleView = (TextView) findViewById(R.id.tv_item_subtitle);
        introIcon = (ImageView) findViewById(R.id.iv_item_intro);
        checkView = (TextView) findViewById(R.id.tv_item_check);
        priceDescView = (TextView) findViewById(R.id.tv_item_price_desc);
        priceExtraDescView = (TextView) findViewById(R.id.tv_item_price_extra_desc);
        carpoolSeatLayout = (RelativeLayout) findViewById(R.id.rl_carpool_seat);
        seatRadioGroup = (RadioGroup) findViewById(R.id.rg_carpool_seat);
        oneSeatButton = (RadioButton) findViewById(R.id.rb_one);
        twoSeatButton = (RadioButton) findViewById(R.id.rb_two);
        thirdPartyLayout = (RelativeLayout) findViewById(R.id.rl_third_party_agreements);
        thirdPartyText = (TextView) findViewById(R.id.tv_third_party_agreements);
        priceDescIcon = findViewById(R.id.iv_price_desc_icon);
        sectionContentLayout = findViewById(R.id.rl_item_section_content);
        introLayout = findViewById(R.id.rl_item_intro);
    }

    /**
     * updateSelection works on the parameter, so assigning the field afterwards is harmless;
     * onClick needs the field, and its click listeners are attached only here.
     */
    public void bindData(EstimateProxyInfo.HomeDataManager proxyInfo) {
        bindItemInfo(proxyInfo);
        updateSelection(proxyInfo, false);
        this.proxyInfo = proxyInfo;
        checkView.setOnClickListener(this);
        sectionContentLayout.setOnClickListener(this);
    }

    /**
     * selectStatus 0 shows the unselected icon and any other value shows the selected one, but the
     * section opens only when the value is exactly 1. Example: productCategory 4 with selectStatus
     * 1 shows the seat layout, hides the agreement layout and expands through bindSeatOptions; the
     * same item with selectStatus 0 collapses the section if it is open.
     */
    private void updateSelection(EstimateProxyInfo.HomeDataManager proxyInfo, boolean propagate) {
        if (proxyInfo.selectStatus == 0) {
            checkView.setBackgroundResource(R.drawable.icon_oc_anycar_choice_unselect);
            // This runs after bindItemInfo, so the selection state sets the final visibility and
            // click handler of the intro row.
            setIntroVisibility(View.GONE, null);
        } else {
            checkView.setBackgroundResource(R.drawable.icon_oc_anycar_choice_selected);
            setIntroVisibility(View.VISIBLE, this);
        }

        if (proxyInfo.productCategory == 4) {
            carpoolSeatLayout.setVisibility(VISIBLE);
            thirdPartyLayout.setVisibility(GONE);
            if (proxyInfo.selectStatus == 1) {
                bindSeatOptions(proxyInfo, propagate);
            } else if (expandLayout.isExpanded()) {
                expandLayout.collapse(propagate);
            }
        } else if (proxyInfo.tagInfo != null && !TextUtils.isEmpty(proxyInfo.tagInfo.richText)) {
            carpoolSeatLayout.setVisibility(GONE);
            thirdPartyLayout.setVisibility(VISIBLE);
            if (proxyInfo.selectStatus == 1) {
                updateThirdPartyAgreement(proxyInfo, propagate);
            } else if (expandLayout.isExpanded()) {
                expandLayout.collapse(propagate);
            }
        } else {
            // No seat picker and no agreement text, so the whole expandable section is hidden.
            expandLayout.setVisibility(GONE);
        }
    }


    /**
     * Opens the section if it is closed, then renders the tag rich text as tappable text; the
     * listener that is current at this moment is passed into the link builder.
     */
    private void updateThirdPartyAgreement(EstimateProxyInfo.HomeDataManager proxyInfo, boolean propagate) {
        if (!expandLayout.isExpanded()) {
            expandLayout.expand(propagate);
        }
        // A transparent highlight stops a colored box from showing behind a link while it is
        // pressed.
        thirdPartyText.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod, clickable spans in a TextView do not react to taps.
        thirdPartyText.setMovementMethod(LinkMovementMethod.getInstance());
        thirdPartyText.setText(LinkTextUtils.linkifyAnyCarType(proxyInfo.tagInfo.richText, listener));
    }

    /**
     * Fills the picture, title, subtitle, intro icon and price texts from the model; any exception
     * thrown while building the picture request is printed and binding continues.
     */
    private void bindItemInfo(EstimateProxyInfo.HomeDataManager proxyInfo) {
        try {
            RequestBuilder requestBuilder = Glide.with(getContext()).load(new com.bumptech.glide.load.model.GlideUrl(proxyInfo.picUrl));
            requestBuilder = (RequestBuilder) requestBuilder.error(0);
            requestBuilder = (RequestBuilder) requestBuilder.placeholder(R.drawable.icon_anycar_item_pic_default);
            requestBuilder = (RequestBuilder) requestBuilder.error(R.drawable.icon_anycar_item_pic_default);
            requestBuilder.into(picView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        titleView.setText(proxyInfo.title);
        priceDescView.setText(proxyInfo.priceDesc);
        // The intro row is shown only when an intro icon URL is present; updateSelection can
        // change this afterwards.
        if (TextUtils.isEmpty(proxyInfo.introIconUrl)) {
            setIntroVisibility(View.GONE, null);
        } else {
            Glide.with(getContext()).load(new com.bumptech.glide.load.model.GlideUrl(proxyInfo.introIconUrl)).error(0).into(introIcon);
            setIntroVisibility(View.VISIBLE, this);
        }

        // Hides the price-description icon when it has no URL; a bundled drawable stands in if
        // loading fails.
        if (TextUtils.isEmpty(proxyInfo.priceDescIconUrl)) {
            priceDescIcon.setVisibility(GONE);
        } else {
            priceDescIcon.setVisibility(VISIBLE);
            Glide.with(getContext()).load(new com.bumptech.glide.load.model.GlideUrl(proxyInfo.priceDescIconUrl)).error(R.drawable.icon_dynamic_price_desc).into(priceDescIcon);
        }
        // Empty optional texts are hidden and also cleared, so no text from an earlier bind
        // remains in the view.
        if (!TextUtils.isEmpty(proxyInfo.subtitle)) {
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setText(RichTextUtils.highlightBraces(proxyInfo.subtitle));
        } else {
            subtitleView.setVisibility(GONE);
            subtitleView.setText("");
        }

        if (!TextUtils.isEmpty(proxyInfo.extraPriceDesc)) {
            priceExtraDescView.setVisibility(VISIBLE);
            priceExtraDescView.setText(RichTextUtils.colorBraces(proxyInfo.extraPriceDesc, ""));
        } else {
            priceExtraDescView.setVisibility(GONE);
            priceExtraDescView.setText("");
        }

        // A configured estimated price is always drawn at 12sp in the black color resource.
        if (!TextUtils.isEmpty(proxyInfo.priceDesc)) {//文案配置了预估价
            priceDescView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            if (proxyInfo.priceDesc.contains("") && proxyInfo.priceDesc.contains("")) {
                priceDescView.setTextColor(context.getResources().getColor(R.color.oc_color_000000));
                // The brace count picks the scale for the highlighted parts: "{12}~{15}" has two
                // '{' and gets 1.5f, while "{12}" has one and gets 2.2f.
                float fontSize = CharCounter.countChar(proxyInfo.priceDesc, '{') == 2 ? 1.5f : 2.2f;
                CharSequence priceDescText = RichTextUtils.sizeAndColorBraces(proxyInfo.priceDesc.trim(), fontSize, "");
                priceDescView.setText(priceDescText);
            } else {
                priceDescView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                priceDescView.setTextColor(context.getResources().getColor(R.color.oc_color_000000));
                priceDescView.setText(proxyInfo.priceDesc.trim());
            }
        } else {
            priceDescView.setText("");
        }
    }

    /**
     * Applies visibility and click handling together to both the icon and its container; passing
     * null removes the click handler.
     */
    private void setIntroVisibility(int visibility, OnClickListener listener) {
        introIcon.setVisibility(visibility);
        introLayout.setVisibility(visibility);
        introIcon.setOnClickListener(listener);
        introLayout.setOnClickListener(listener);
    }

    /**
     * Needs seatNums with at least two entries, because indices 0 and 1 are read without a check.
     * The second option starts checked only when its isSelected is 1; otherwise the first starts
     * checked. That default goes to the listener with propagate false.
     */
    private void bindSeatOptions(final EstimateProxyInfo.HomeDataManager proxyInfo, boolean propagate) {
        if (!expandLayout.isExpanded()) {
            expandLayout.expand(propagate);
        }
        expandLayout.setVisibility(VISIBLE);
        final List<EstimateProxyInfo.SeatProxyNum> seats = proxyInfo.seatNums;

        oneSeatButton.setText(seats.get(0).text);
        twoSeatButton.setText(seats.get(1).text);
        if (seats.get(1).isSelected == 1) {//配置座位为两座默认选中
            seatRadioGroup.check(twoSeatButton.getId());
            if (this.listener != null) {
                this.listener.onSeatSelected(seats.get(1).num, false);
            }
        } else {
            seatRadioGroup.check(oneSeatButton.getId());
            if (this.listener != null) {
                this.listener.onSeatSelected(seats.get(0).num, false);
            }
        }
        // The change listener is attached only after the initial check() call, so the default
        // selection is not reported again as a user change with propagate true; each bind replaces
        // the previous listener.
        seatRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_one) {
                    if (AnyCarTypeView.this.listener != null) {
                        AnyCarTypeView.this.listener.onSeatSelected(seats.get(0).num, true);
                    }
                } else if (checkedId == R.id.rb_two) {
                    if (AnyCarTypeView.this.listener != null) {
                        AnyCarTypeView.this.listener.onSeatSelected(seats.get(1).num, true);
                    }
                }
            }
        });
    }

    /**
     * Repeated taps that ViewUtils2 reports as too fast are dropped before any state changes.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (ViewUtils2.isFastClick()) {
            return;
        }
        if (viewId == R.id.tv_item_check || viewId == R.id.rl_item_section_content) {
            // 0 becomes 1 and every other value becomes 0, so 2 also counts as selected and
            // switches off.
            if (proxyInfo.selectStatus == 0) {
                proxyInfo.selectStatus = 1;
            } else {
                proxyInfo.selectStatus = 0;
            }
            // The listener hears about the new state before the row redraws.
            if (listener != null) {
                listener.onIndexStateChanged(index, proxyInfo.selectStatus);
            }
            updateSelection(proxyInfo, false);
        } else if (viewId == R.id.rl_item_intro || viewId == R.id.iv_item_intro) {
            if (listener != null) {
                listener.onDetailClick(proxyInfo);
            }
        }
    }

    /**
     * Callbacks to the owner: onIndexStateChanged gets this row's index and the new selectStatus,
     * and onSeatSelected gets the seat num with propagate false for defaults applied during
     * binding and true for a user's pick.
     */
    public interface AnyCarTypeActionListener {
        void onIndexStateChanged(int index, int selectedState);

        void onSeatSelected(int seatNum, boolean propagate);

        void onDetailClick(EstimateProxyInfo.HomeDataManager proxyInfo);

        void onLinkClick(String link);
    }

}
