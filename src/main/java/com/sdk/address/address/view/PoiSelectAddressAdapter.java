/*
 * Feeds a list view with place suggestions and, as its scroll listener, hides the soft keyboard
 * once scrolling starts. getView picks one of two row layouts by whether the language is exactly
 * "en-US". It rebuilds the cached ViewHolder when a recycled row was built for the other layout.
 * Rows whose base type is "channel" take a short branch that returns early. Other rows fill tags,
 * transit, icon, district, address, distance, sub-places and title, then post width fixes that
 * need measured views. Row and sub-place taps go to OnPoiClickListener, and swipe-revealed delete
 * taps go to OnPoiSelectListener. The adapter's own data changes only through setData and
 * removePoi.
 */
package com.sdk.address.address.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.sdk.address.R;
import com.sdk.address.address.storage.PoiStorage;
import com.sdk.address.address.widget.SubPoiView;
import com.sdk.address.address.widget.SweepView;
import com.sdk.address.fastframe.CollectionUtils;
import com.sdk.address.util.ColorUtilKt;
import com.sdk.address.util.DimenUtils;
import com.sdk.address.util.ImageUrlUtils;
import com.sdk.address.util.ScreenUtils;
import com.sdk.address.widget.EnglishTextView;
import com.sdk.address.widget.TagLinearLayout;
import com.sdk.address.widget.TransitLinearLayout;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfoTag;
import com.sdk.poibase.model.poi.AddressAttribute;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.ArrayList;
import java.util.List;

public class PoiSelectAddressAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    /**
     * Context given to the constructor; used for dp conversion and the input method service.
     * getView declares a local of the same name from the parent, which shadows this field there.
     */
    private Context context;
    /**
     * Passed as both width and height when building the sized icon URL.
     */
    private final int iconSizeDp = 48;
    /**
     * Held by reference as passed to setData; removePoi removes entries from this same list.
     */
    private ArrayList<RpcPoi> pois;
    private RpcRecSug.RecSugExtra recSug;
    private OnPoiSelectListener selectListener;
    private boolean fromRecSug;
    private OnPoiClickListener clickListener;
    private final String mode = "1";
    /**
     * 10dp in pixels, added to the tag width when computing the space left for the name.
     */
    private int marginPx = 0;
    private static final int RESERVED_WIDTH_DP = 78;
    /**
     * Screen width minus 78dp, fixed at construction. For example, a 1080px screen at density 3
     * gives 1080 - 234 = 846px, used as the first cap on the name width.
     */
    private int maxTextWidth = 0;
    /**
     * One ConstraintSet shared by every row; relayoutTagRow re-clones it from the row's layout
     * before each use, so no constraints carry over between rows.
     */
    private ConstraintSet constraintSet = new ConstraintSet();
    /**
     * Row currently swiped open, set and cleared by the swipe status listener in getView.
     */
    private SweepView openedSweepView = null;
    /**
     * Compared against "en-US" in getView to choose the English or default row layout.
     */
    private String language = "";
    /**
     * Switch read by isEnterConfirmDropOff; while false, no place counts as an enter-confirm
     * drop-off.
     */
    private boolean enterConfirmEnabled = false;
    /**
     * Adapter-wide gate: when false, no row can be swiped open whatever the place's pointOpType.
     */
    private boolean expandable = true;

    /**
     * Pixel values are worked out once here, so a later change of screen width does not update
     * maxTextWidth.
     */
    public PoiSelectAddressAdapter(Context context) {
        this.context = context;
        this.marginPx = DimenUtils.dp2px(context, 10);
        this.maxTextWidth = ScreenUtils.getScreenWidth(context) - DimenUtils.dp2px(context, RESERVED_WIDTH_DP);
    }

    /**
     * Replaces the data without calling notifyDataSetChanged, so the caller must refresh the list.
     * isSug and recSugExtra are stored only to be passed back with every click.
     */
    public void setData(boolean isSug, ArrayList<RpcPoi> data, RpcRecSug.RecSugExtra recSugExtra, String language) {
        this.fromRecSug = isSug;
        this.pois = data;
        this.recSug = recSugExtra;
        this.language = language;
    }

    public void setOnPoiClickListener(OnPoiClickListener listenr) {
        clickListener = listenr;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    @Override
    public int getCount() {
        // Row count comes straight from the current list, so there is one row per stored place.
        return CollectionUtils.size(pois);
    }

    @Override
    public Object getItem(int i) {
        return getPoi(i);
    }
    public void setEnterConfirmEnabled(boolean enabled) {
        this.enterConfirmEnabled = enabled;
    }

    /**
     * True only when the switch is on and the place's extend_info flag equals 1. A true result
     * hides the first poi_tag in both layouts.
     */
    public boolean isEnterConfirmDropOff(RpcPoi poi) {
        return enterConfirmEnabled && poi != null && poi.extend_info != null && poi.extend_info.enableEnterConfirmDropOffPage == 1;
    }

    /**
     * Returns null while the list is null or empty. An index past the end of a non-empty list
     * makes ArrayList.get throw.
     */
    public RpcPoi getPoi(int i) {
        if (!CollectionUtils.isEmpty(pois)) {
            return this.pois.get(i);
        }

        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids change whenever items are removed or reordered.
        return i;
    }

    /**
     * Cached view references kept in the row's tag. englishName is set only in the English layout,
     * while channelLayout, name and cfTag are set only in the default one. poi remembers the last
     * place bound so a rebind can reset the swipe state.
     */
    private class ViewHolder {
        RelativeLayout contentLayout;
        TextView deleteButton;
        ImageView icon;
        ViewGroup titleLayout;
        TextView name;
        EnglishTextView englishName;
        SweepView sweepView;
        TextView district;
        TextView address;
        SubPoiView subPoiView;
        TextView cfTag;
        TextView distance;
        TagLinearLayout tagLayout;
        TransitLinearLayout transitLayout;
        ConstraintLayout channelLayout;
        boolean isEnglish;
        RpcPoi poi;

        // Width left for the name once the tag and the distance are laid out.
        private int getRemainingWidth() {
            // Widths are read after layout, which is why callers post this. A GONE tag reports
            // width 0. For example, a 900px title row, a 120px tag plus a 30px margin and a 150px
            // distance leave 600px.
            int tagWidth = cfTag.getWidth();
            int padding = marginPx;
            tagWidth += padding;
            int spaceForTitle = distance.getMeasuredWidth();

            return titleLayout.getWidth() - tagWidth - spaceForTitle;
        }
    }

    /**
     * Binds one row. It reuses the recycled view when its layout matches the language, then runs
     * either the channel branch or the full place branch. The full branch ends with name and tag
     * setup that differs per layout.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        final RpcPoi poi = getPoi(position);
        // Only the exact string "en-US" selects the English layout; every other value uses the
        // default one.
        boolean isEnglish = TextUtils.equals(language, "en-US");

        ViewHolder holder;
        // Recycled views are assumed to carry a ViewHolder tag; a language switch forces a fresh
        // inflate because the two layouts hold different views.
        if (convertView == null || ((ViewHolder) convertView.getTag()).isEnglish != isEnglish) {
            convertView = LayoutInflater.from(context).inflate(isEnglish ? R.layout.poi_one_address_poi_select_address_en_item : R.layout.poi_one_address_poi_select_address_item, parent, false);
            holder = new ViewHolder();
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.layout_content);
            holder.deleteButton = convertView.findViewById(R.id.button_delete);
            holder.icon = (ImageView) convertView.findViewById(R.id.sug_icon);
            holder.titleLayout = (ViewGroup) convertView.findViewById(R.id.layout_title);
            holder.district = (TextView) convertView.findViewById(R.id.sug_district);
            holder.address = (TextView) convertView.findViewById(R.id.sug_addr);
            holder.distance = convertView.findViewById(R.id.sug_distance);
            holder.subPoiView = convertView.findViewById(R.id.view_subpoi);
            holder.sweepView = convertView.findViewById(R.id.sweep_view);
            holder.tagLayout = (TagLinearLayout) convertView.findViewById(R.id.tag_linear_layout);
            holder.transitLayout = (TransitLinearLayout) convertView.findViewById(R.id.transit_linear_layout);
            if (isEnglish) {
                holder.englishName = convertView.findViewById(R.id.eng_name);
            } else {
                holder.channelLayout = convertView.findViewById(R.id.layout_channel);
                holder.name = convertView.findViewById(R.id.sug_name);
                holder.cfTag = convertView.findViewById(R.id.cf_tag);
            }
            holder.isEnglish = isEnglish;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding happens only when both the place and its base_info are present.
        if (poi != null && poi.base_info != null) {
            // Channel rows exist only in the default layout, since the English layout has no
            // channel container.
            if (!isEnglish && TextUtils.equals(poi.base_info.type, "channel")) {
                holder.tagLayout.setVisibility(View.GONE);
                // Clears sub-places and tags so a recycled row does not show the previous place's
                // extras under the channel block.
                holder.subPoiView.setSubPoiList(null);
                holder.channelLayout.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.GONE);
                holder.icon.setImageResource(R.drawable.poi_one_address_channel_icon);
                // Looked up on each bind rather than cached in the holder.
                TextView channelName = convertView.findViewById(R.id.tv_channel_name);


                // Each attribute with a color tints characters [location, location + length) of
                // the display name. For example, location 9 and length 1 on "Terminal 2" tint only
                // "2". A bad color or range throws inside the try, so only that attribute is
                // skipped and logged.
                if (poi.extend_info != null && poi.extend_info.displayname_attribute != null && !TextUtils.isEmpty(poi.base_info.displayname)) {
                    List<AddressAttribute> addressAttributes = poi.extend_info.displayname_attribute;
                    String displayName = poi.base_info.displayname;
                    SpannableString s = new SpannableString(displayName);
                    for (AddressAttribute addressAttribute : addressAttributes) {
                        if (addressAttribute != null && !TextUtils.isEmpty(addressAttribute.color)) {
                            try {
                                s.setSpan(new ForegroundColorSpan(ColorUtilKt.parseColor(addressAttribute.color)), addressAttribute.location, addressAttribute.location + addressAttribute.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } catch (java.lang.Exception e) {
                                PoiBaseLog.error("PoiSelectAddressAdapter", "address.extend_info.displayName_attribute color Error, color: " + addressAttribute.color);
                            }
                        }
                    }
                    channelName.setText(s);
                } else {
                    channelName.setText(poi.base_info.displayname);
                }


                // Both extra labels start hidden and are shown only by a matching tag, so a
                // recycled row never keeps stale text visible.
                TextView bottom = convertView.findViewById(R.id.tv_channel_bottom);
                bottom.setVisibility(View.GONE);
                TextView right = convertView.findViewById(R.id.tv_channel_right);
                right.setVisibility(View.GONE);

                // Type "4" fills the bottom label and "5" the right one; if several tags share a
                // type, the last one wins.
                if (poi.extend_info != null && !CollectionUtils.isEmpty(poi.extend_info.tagList)) {
                    for (RpcPoiBaseInfoTag tag : poi.extend_info.tagList) {
                        if (TextUtils.equals(tag.type, "4")) {
                            bottom.setText(tag.name);
                            bottom.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.equals(tag.type, "5")) {
                            right.setText(tag.name);
                            right.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Posted so the widths are computed after the channel container has a measured
                // width.
                postMaxWidths(holder.channelLayout, channelName, bottom, right);
                // Channel taps report subPosition -1, meaning the whole row.
                holder.channelLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onPoiClick(fromRecSug, poi, recSug, position, -1);
                        }
                    }
                });
                // Returns early, so none of the place fields below are touched for channel rows.
                return convertView;
            } else {
                // channelLayout is null in the English layout, hence the check before hiding it.
                if (holder.channelLayout != null) {
                    holder.channelLayout.setVisibility(View.GONE);
                }
                holder.contentLayout.setVisibility(View.VISIBLE);
            }

            // Old tags are removed before rendering so recycled rows do not pile up tags from
            // earlier places.
            if (poi.extend_info != null && !CollectionUtils.isEmpty(poi.extend_info.tagList)) {
                holder.tagLayout.removeAllTags();
                holder.tagLayout.setVisibility(View.VISIBLE);
                holder.tagLayout.renderTags(poi.extend_info.tagList);
            } else {
                holder.tagLayout.removeAllTags();
                holder.tagLayout.setVisibility(View.GONE);

            }
            // A transit list takes the place of the address and district lines; otherwise the
            // transit views are cleared and the two lines come back.
            if (poi.extend_info != null && !CollectionUtils.isEmpty(poi.extend_info.transitList)) {
                holder.address.setVisibility(View.GONE);
                holder.district.setVisibility(View.GONE);
                holder.transitLayout.setVisibility(View.VISIBLE);
                holder.transitLayout.clearTransitViews();
                holder.transitLayout.showTransitList(poi.extend_info.transitList);
            } else {
                holder.transitLayout.clearTransitViews();
                holder.transitLayout.setVisibility(View.GONE);
                holder.address.setVisibility(View.VISIBLE);
                holder.district.setVisibility(View.VISIBLE);
            }

            // Loads through the application context, so the request is not tied to the activity.
            // The thumbtack drawable serves as both placeholder and error image.
            if (poi.extend_info != null) {
                Glide.with(context.getApplicationContext())
                        .load(ImageUrlUtils.buildSizedUrl(poi.extend_info.poi_left_icon, iconSizeDp, iconSizeDp))
                        .placeholder(R.drawable.poi_one_address_thumbtack_v6)
                        .error(R.drawable.poi_one_address_thumbtack_v6)
                        .into(holder.icon);
            } else {
                // Clearing any pending request stops an earlier load for a recycled row from
                // landing on this icon.
                Glide.with(context.getApplicationContext()).clear(holder.icon);
                holder.icon.setImageResource(R.drawable.poi_one_address_thumbtack_v6);
            }
            // A row rebound for another place shows closed.
            if (holder.poi != poi) {
                holder.sweepView.setExpandable(false);
            }
            holder.poi = poi;
            // A row can be swiped only when the adapter allows it and the place's pointOpType is
            // "1".
            if (expandable && poi.extend_info != null && "1".equals(poi.extend_info.pointOpType)) {
                holder.sweepView.setExpandable(true);
            } else {
                holder.sweepView.setExpandable(false);
            }
            // Final copy so the anonymous listener can read the holder.
            final ViewHolder finalHolder = holder;
            holder.sweepView.setOnSwipeStatusListener(new SweepView.OnSwipeStatusListener() {
                @Override
                public void onStatusChanged(SweepView.Status newStatus) {
                    // On open, the row is recorded and a local broadcast with this action is sent
                    // through the parent's context; on close, the record is cleared.
                    if (newStatus == SweepView.Status.Open) {
                        openedSweepView = finalHolder.sweepView;
                        Intent intent = new Intent();
                        intent.setAction("sdk_address_rec_left_drag_action");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    } else if (newStatus == SweepView.Status.Close) {
                        openedSweepView = null;
                    }
                }
                @Override
                public void onSwipeStart() {
                }
                @Override
                public void onSwipeEnd() {}
            });

            // Reports the position captured at bind time; onDeleteClick re-checks it against the
            // list size.
            holder.deleteButton.setOnClickListener(view -> onDeleteClick(position, view));
            // The tap on the row's content inside the sweep view counts as selecting the whole
            // place, with subPosition -1.
            holder.sweepView.setDragClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPoiClick(fromRecSug, poi, recSug, position, -1);
                    }
                }
            });

            // District display has three cases tried in order: a styled chip from
            // business_district_attribute, plain business_district text, or an empty label with
            // padding and margin reset.
            if (poi.extend_info != null && poi.extend_info.business_district_attribute != null
                    && !TextUtils.isEmpty(poi.extend_info.business_district_attribute.name)) {
                holder.district.setText(poi.extend_info.business_district_attribute.name);
                GradientDrawable g = new GradientDrawable();
                g.setCornerRadius(DimenUtils.dp2px(this.context, 2f));
                // Colors pass through formatColor before parsing, for both background and text.
                g.setColor(ColorUtilKt.parseColor(DimenUtils.formatColor(poi.extend_info.business_district_attribute.backgroundColor)));
                holder.district.setBackground(g);
                // getDimension already returns pixels, hence COMPLEX_UNIT_PX.
                holder.district.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.poi_one_address_district_high_light_text));
                holder.district.setTextColor(ColorUtilKt.parseColor(DimenUtils.formatColor(poi.extend_info.business_district_attribute.contentColor)));
                holder.district.setPadding(DimenUtils.dp2px(this.context, 4f), DimenUtils.dp2px(this.context, 1f), DimenUtils.dp2px(this.context, 4f), DimenUtils.dp2px(this.context, 1f));
                if (holder.district.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) holder.district.getLayoutParams()).rightMargin = DimenUtils.dp2px(this.context, 4f);
                }
            } else {
                // Plain district text; background, color, size, padding and margin are all reset
                // because a recycled row may still hold the chip styling.
                if (poi.extend_info != null && !TextUtils.isEmpty(poi.extend_info.business_district)) {
                    holder.district.setText(poi.extend_info.business_district);
                    holder.district.setBackground(null);
                    holder.district.setTextColor(context.getResources().getColor(R.color.poi_one_address_text_dark));
                    holder.district.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.poi_one_address_text_small));
                    holder.district.setPadding(0,0, DimenUtils.dp2px(this.context, 4f),0);
                    if (holder.district.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) holder.district.getLayoutParams()).rightMargin = DimenUtils.dp2px(this.context, 2f);
                    }
                } else {
                    holder.district.setBackground(null);
                    holder.district.setText("");
                    holder.district.setPadding(0,0,0,0);
                    if (holder.district.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) holder.district.getLayoutParams()).rightMargin = 0;
                    }
                }
            }

            // Unlike the display-name loops, one try wraps the whole loop. Any failure, such as a
            // null attribute, bad color or out-of-range span, drops every span and shows the plain
            // address.
            List<AddressAttribute> addressAttributes = null;
            if (poi.extend_info != null) {
                addressAttributes = poi.extend_info.address_attribute;
            }
            String addressText = poi.base_info.address;
            if (addressAttributes == null || addressAttributes.isEmpty()) {
                holder.address.setText(addressText);
            } else {
                SpannableString s = new SpannableString(addressText);
                try {
                    for (AddressAttribute addressAttribute : addressAttributes) {
                        s.setSpan(new ForegroundColorSpan(ColorUtilKt.parseColor(addressAttribute.color)), addressAttribute.location, addressAttribute.location + addressAttribute.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    holder.address.setText(s);
                } catch (Exception e) {
                    holder.address.setText(addressText);
                }
            }

            // Distance shows only when it is non-empty and there is a district or address beside
            // it. For example, "1.2km" with an empty address and no district stays hidden.
            if (poi.extend_info != null && !TextUtils.isEmpty(poi.extend_info.distance) && (!TextUtils.isEmpty(poi.extend_info.business_district) || !TextUtils.isEmpty(addressText))) {
                holder.distance.setVisibility(View.VISIBLE);
                holder.distance.setText(poi.extend_info.distance);
            } else {
                holder.distance.setVisibility(View.GONE);
            }

            // Sub-place taps report the sub-place with its index as subPosition and the parent
            // row's position.
            holder.subPoiView.setSubPoiList(poi.sub_poi_list);
            holder.subPoiView.setOnItemClickLister(new SubPoiView.OnSubPoiClickListener() {
                @Override
                public void onSubPoiClick(RpcPoi subPoi, int index) {
                    if (clickListener != null) {
                        // Writes fullname into the sub-place's displayname in place before
                        // reporting, so the listener receives the full name as the display name.
                        if (subPoi != null && !TextUtils.isEmpty(subPoi.base_info.fullname)) {
                            subPoi.base_info.displayname = subPoi.base_info.fullname;
                        }
                        clickListener.onPoiClick(fromRecSug, subPoi, recSug, position, index);
                    }
                }
            });

            // English layout: the custom view takes the raw attribute list and the tinted text,
            // and then the tag settings, and is redrawn once by updateText.
            if (isEnglish) {
                if (poi.extend_info != null && poi.extend_info.displayname_attribute != null && !TextUtils.isEmpty(poi.base_info.displayname)) {
                    List<AddressAttribute> addressAttributes2 = poi.extend_info.displayname_attribute;
                    String displayName = poi.base_info.displayname;
                    SpannableString s = new SpannableString(displayName);
                    for (AddressAttribute addressAttribute : addressAttributes2) {
                        if (addressAttribute != null && !TextUtils.isEmpty(addressAttribute.color)) {
                            try {
                                s.setSpan(new ForegroundColorSpan(ColorUtilKt.parseColor(addressAttribute.color)), addressAttribute.location, addressAttribute.location + addressAttribute.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } catch (java.lang.Exception e) {
                                PoiBaseLog.error("PoiSelectAddressAdapter", "address.extend_info.displayName_attribute color Error, color: " + addressAttribute.color);
                            }
                        }
                    }
                    holder.englishName.setTextAttribute(poi.extend_info.displayname_attribute);
                    holder.englishName.setContent(s);
                } else {
                    // A null display name becomes an empty string, and no attributes are passed.
                    SpannableString s = new SpannableString(poi.base_info.displayname == null ? "" : poi.base_info.displayname);
                    holder.englishName.setTextAttribute(null);
                    holder.englishName.setContent(s);
                }
                // Only the first poi_tag entry is shown, and none when the place is an
                // enter-confirm drop-off.
                if (!isEnterConfirmDropOff(poi) && poi.base_info.poi_tag != null && poi.base_info.poi_tag.size() > 0) {
                    RpcPoiBaseInfoTag tagInfo = poi.base_info.poi_tag.get(0);
                    if (tagInfo != null) {
                        String content = poi.base_info.poi_tag.get(0).name;
                        holder.englishName.setTagContent(content);
                        if (!TextUtils.isEmpty(tagInfo.contentColor)) {
                            holder.englishName.setTagTextColor(poi.base_info.poi_tag.get(0).contentColor);
                        }
                        if (!TextUtils.isEmpty(tagInfo.backgroundColor)) {
                            holder.englishName.setTagBgColor(poi.base_info.poi_tag.get(0).backgroundColor);
                        } else {
                            // Fixed fallback background when the tag gives no background color.
                            holder.englishName.setTagBgColor("#3cbca3");
                        }
                        holder.englishName.setShowTag(true);
                    } else {
                        holder.englishName.setShowTag(false);
                    }
                } else {
                    holder.englishName.setShowTag(false);
                }
                // Called after all setters so the view lays out text and tag together once.
                holder.englishName.updateText();
            } else {

                if (poi.extend_info != null && poi.extend_info.displayname_attribute != null && !TextUtils.isEmpty(poi.base_info.displayname)) {
                    List<AddressAttribute> addressAttributes2 = poi.extend_info.displayname_attribute;
                    String displayName = poi.base_info.displayname;
                    SpannableString s = new SpannableString(displayName);
                    for (AddressAttribute addressAttribute : addressAttributes2) {
                        if (addressAttribute != null && !TextUtils.isEmpty(addressAttribute.color)) {
                            try {
                                s.setSpan(new ForegroundColorSpan(ColorUtilKt.parseColor(addressAttribute.color)), addressAttribute.location, addressAttribute.location + addressAttribute.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } catch (java.lang.Exception e) {
                                PoiBaseLog.error("PoiSelectAddressAdapter", "address.extend_info.displayName_attribute color Error, color: " + addressAttribute.color);
                            }
                        }
                    }
                    holder.name.setText(s);
                } else {
                    holder.name.setText(poi.base_info.displayname);
                }
                // Default layout tag: text color changes only when given, and the background falls
                // back to a resource color.
                if (!isEnterConfirmDropOff(poi) && poi.base_info.poi_tag != null && poi.base_info.poi_tag.size() > 0) {
                    RpcPoiBaseInfoTag tagInfo = poi.base_info.poi_tag.get(0);
                    if (tagInfo != null) {
                        holder.cfTag.setText(poi.base_info.poi_tag.get(0).name);
                        if (!TextUtils.isEmpty(tagInfo.contentColor)) {
                            ColorUtilKt.setTColor(holder.cfTag, tagInfo.contentColor);
                        }
                        // Relies on the tag's background being a GradientDrawable; it is recolored
                        // in place for each bind.
                        if (!TextUtils.isEmpty(tagInfo.backgroundColor)) {
                            ((GradientDrawable) holder.cfTag.getBackground()).setColor(ColorUtilKt.parseColor(poi.base_info.poi_tag.get(0).backgroundColor));
                        } else {
                            ((GradientDrawable) holder.cfTag.getBackground()).setColor(context.getResources().getColor(R.color.poi_confirm_tag_default_color));
                        }
                        holder.cfTag.setVisibility(View.VISIBLE);
                    } else {
                        holder.cfTag.setVisibility(View.GONE);
                    }
                } else {
                    holder.cfTag.setVisibility(View.GONE);
                }

                // First caps the name at the screen-based width, then relayoutTagRow narrows it to
                // what the measured title row leaves.
                holder.name.setMaxWidth(maxTextWidth);
                // Runs after layout because the remaining width needs measured tag, distance and
                // title widths.
                relayoutTagRow(holder);
            }
        }
        return convertView;
    }

    /**
     * Receives the place whose delete button was tapped.
     */
    public void setOnPoiSelectListener(OnPoiSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Ignores taps when no listener is set or the position is no longer inside the list.
     */
    private void onDeleteClick(int i, View v) {
        if (this.selectListener != null && this.pois != null && this.pois.size() > i) {
            RpcPoi poi = pois.get(i);
            this.selectListener.onPoiSelected(poi);
        }
    }

    /**
     * Removes the place from the shared list via ArrayList.remove(Object), which uses equals, then
     * refreshes the list. It also deletes the stored record when poi_id is non-empty.
     */
    public void removePoi(RpcPoi poi) {
        if (poi == null) {
            return;
        }
        pois.remove(poi);
        notifyDataSetChanged();
        if (!TextUtils.isEmpty(poi.base_info.poi_id)) {
            PoiStorage.getInstance().deleteById(poi.base_info.poi_id);
        }
    }

    /**
     * Posted to the title row so it runs after layout. It clones that row's constraints into the
     * shared set, caps the name's max width, and applies the set back to the same row.
     */
    private void relayoutTagRow(final ViewHolder holder) {
        holder.titleLayout.post(new Runnable() {
            @Override
            public void run() {
                constraintSet.clone((ConstraintLayout) holder.titleLayout);
                constraintSet.constrainMaxWidth(holder.name.getId(), holder.getRemainingWidth());
                constraintSet.applyTo((ConstraintLayout) holder.titleLayout);
            }
        });
    }

    /**
     * Posted to the container so its width is known when the caps are computed.
     */
    private void postMaxWidths(final ConstraintLayout parent, final TextView title, final TextView subTitle, TextView channelRight) {
        if (parent == null) {
            return;
        }
        parent.post(() -> setMaxWidths(title, parent, channelRight, subTitle));
    }

    private void setMaxWidths(TextView title, ConstraintLayout parent, TextView channelRight, TextView subTitle) {
        // Reserves four times the right label's text size plus 40dp. For example, a 1000px
        // container, 42px text and 40dp at density 3 give 1000 - 168 - 120 = 712px.
        int titleMaxWidth = (int) (parent.getWidth() - (channelRight.getTextSize() * 4) - DimenUtils.dp2px(this.context, 40));
        // The title and the bottom label share the same cap.
        title.setMaxWidth(titleMaxWidth);
        subTitle.setMaxWidth(titleMaxWidth);
    }

    // Hides the soft keyboard once the list starts scrolling.
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any non-idle state, either touch scrolling or fling, hides the keyboard using the
        // constructor's context.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Nothing is done per scroll frame; only state changes matter.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Called with the place whose delete button was tapped; the adapter removes nothing until
     * removePoi is called.
     */
    public interface OnPoiSelectListener {
        void onPoiSelected(RpcPoi poi);
    }

    /**
     * subPosition is -1 for a tap on the whole row or a channel row, and the sub-place index for a
     * sub-place tap.
     */
    public interface OnPoiClickListener {
        void onPoiClick(boolean isSug, RpcPoi poi, RpcRecSug.RecSugExtra sug, int position, int subPosition);
    }

}
