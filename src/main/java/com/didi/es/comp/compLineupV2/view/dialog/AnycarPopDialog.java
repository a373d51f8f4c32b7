/*
 * Builds and runs a popup that lists optional benefit items from a GuideProxyItem and reports
 * which ones the user picked. The item must be handed in through showWithItem before initView
 * runs, because initView reads its title, subtitle, icon URL and extraPrivInfo. A one-item list
 * gets a read-only AnycarQueueSingleStyle row; a longer list gets one AnycarQueueMultiLineStyle
 * row per item, with thin dividers between rows. Each row binds a copy of its item. A tap flips
 * the copy's selected flag and sends it to onItemStateChanged, which writes it back into privList
 * and rebinds every row from that list. Confirm dismisses the popup and passes the comma-joined
 * selected ids to the OnSelectedListener.
 */
package com.didi.es.comp.compLineupV2.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.imageloader.ImageLoader2;
import com.didichuxing.es.comp.imageloader.type.ImageType;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.queue.component.queuecard.model.GuideProxyInfo;
import com.didi.queue.util.ViewUtils2;
import com.didi.sdk.view.SimplePopupBase;

import java.util.ArrayList;
import java.util.List;

public class AnycarPopDialog extends SimplePopupBase {

    public interface OnSelectedListener {
        void onSelected(String selectedIds);
    }

    public ViewGroup benefitsContainer;
    public ImageLoader2 imageLoader;
    /**
     * The data source for the whole popup; its extraPrivInfo.privList is the one list that
     * selection changes are written into and that ids are read from.
     */
    GuideProxyInfo.GuideProxyItem guideProxyItem;
    private OnSelectedListener onSelectedListener;
    /**
     * Multi-line rows in the same order as privList, so position i here shows item i; stays empty
     * when the single-row layout is used.
     */
    public List<AnycarQueueMultiLineStyle> multiLineStyles = new ArrayList();

    @Override
    protected int getLayout() {
        return R.layout.anycar_pop_dialog_layout;
    }

    @Override
    protected void initView() {
        // The popup can then be closed only through the close icon or the confirm button.
        setCancelable(false);
        this.benefitsContainer = (ViewGroup) this.mRootView.findViewById(R.id.line_member_benefits);
        ((ImageView) this.mRootView.findViewById(R.id.close_dialog)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AnycarPopDialog.this.dismiss();
            }
        });
        TextView titleText = (TextView) this.mRootView.findViewById(R.id.title_text);
        // Reads guideProxyItem directly, so showWithItem must have set it by the time the view is
        // built.
        if (!StringUtils2.isEmpty(this.guideProxyItem.title)) {
            titleText.setText(this.guideProxyItem.title);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
        ImageView imageView = (ImageView) this.mRootView.findViewById(R.id.img_title_icon);
        // Only the icon's visibility depends on subIconUrl; no image is loaded into it here.
        if (!StringUtils2.isEmpty(this.guideProxyItem.subIconUrl)) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        TextView subTitleText = (TextView) this.mRootView.findViewById(R.id.title_sub_text);
        if (!StringUtils2.isEmpty(this.guideProxyItem.subTitle)) {
            subTitleText.setText(this.guideProxyItem.subTitle);
            subTitleText.setVisibility(View.VISIBLE);
        } else {
            subTitleText.setVisibility(View.GONE);
        }
        ((Button) this.mRootView.findViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Dismisses first, then reports the ids; with no listener set, the selection is
                // not passed anywhere.
                AnycarPopDialog.this.dismiss();
                if (AnycarPopDialog.this.onSelectedListener != null) {
                    AnycarPopDialog.this.onSelectedListener.onSelected(AnycarPopDialog.this.getSelectedIds());
                }
            }
        });
        List<GuideProxyInfo.PrivItem> arrayList = new ArrayList<>();
        // Rows are built only when privList has at least one item; otherwise no rows, background
        // image or spacers are added and only the header is filled in.
        if (!(this.guideProxyItem == null || this.guideProxyItem.extraPrivInfo == null || this.guideProxyItem.extraPrivInfo.privList == null || this.guideProxyItem.extraPrivInfo.privList.size() <= 0)) {
            arrayList = this.guideProxyItem.extraPrivInfo.privList;
            if (!StringUtils2.isEmpty(this.guideProxyItem.extraPrivInfo.bgImage)) {
                loadImage(this.guideProxyItem.extraPrivInfo.bgImage, (ImageView) this.mRootView.findViewById(R.id.img_back));
            }
            // Clears whatever the container already holds before any rows are added.
            this.benefitsContainer.removeAllViews();
            // A single item is shown read-only with no checkbox and is not added to
            // multiLineStyles; returning here also skips the spacers and dividers.
            if (arrayList.size() == 1) {
                AnycarQueueSingleStyle anycarQueueSingleStyle = new AnycarQueueSingleStyle(getContext());
                // The list-wide font colour is written onto the shared list item itself, not onto
                // a copy.
                arrayList.get(0).fontColor = this.guideProxyItem.extraPrivInfo.fontColor;
                anycarQueueSingleStyle.bind(arrayList.get(0));
                this.benefitsContainer.addView(anycarQueueSingleStyle);
                return;
            }
            // A transparent spacer 1 px wide and 8 dp tall goes above the first row; a matching 5
            // dp spacer follows the last row.
            View topSpacer = new View(getContext());
            topSpacer.setLayoutParams(new ViewGroup.LayoutParams(1, ViewUtils2.dpToPx(getContext(), 8.0f)));
            topSpacer.setBackgroundColor(Color.argb(0, 0, 0, 0));
            this.benefitsContainer.addView(topSpacer);
            int count = 0;
            for (GuideProxyInfo.PrivItem next : arrayList) {
                AnycarQueueMultiLineStyle anycarQueueMultiLineStyle = new AnycarQueueMultiLineStyle(getContext());
                // multiSelect and fontColor are copied from extraPrivInfo onto each original item
                // before it is copied, so every row's copy carries the list-wide mode and colour.
                next.multiSelect = this.guideProxyItem.extraPrivInfo.multiSelect;
                next.fontColor = this.guideProxyItem.extraPrivInfo.fontColor;
                // The row holds a copy, so a tap flips selected on the copy only; privList changes
                // only when onItemStateChanged writes that copy back.
                anycarQueueMultiLineStyle.bind(copyItem(next));
                anycarQueueMultiLineStyle.setOnItemStateChangeListener(new AnycarQueueMultiLineStyle.OnItemStateChangeListener() {
                    @Override // com.didi.es.comp.compLineupV2.view.dialog.AnycarQueueMultiLineStyle.OnItemStateChangeListener
                    public void onStateChanged(GuideProxyInfo.PrivItem privItem) {
                        AnycarPopDialog.this.onItemStateChanged(privItem);
                    }
                });
                this.benefitsContainer.addView(anycarQueueMultiLineStyle);
                count++;
                this.multiLineStyles.add(anycarQueueMultiLineStyle);
                // Dividers go only between rows. For 3 items, count reaches 1 and 2 while still
                // below size 3, which gives 2 dividers and none after the last row.
                if (count < arrayList.size()) {
                    this.benefitsContainer.addView(createDivider(getContext()));
                }
            }
            View bottomSpacer = new View(getContext());
            bottomSpacer.setLayoutParams(new ViewGroup.LayoutParams(1, ViewUtils2.dpToPx(getContext(), 5.0f)));
            bottomSpacer.setBackgroundColor(Color.argb(0, 0, 0, 0));
            this.benefitsContainer.addView(bottomSpacer);
        }
    }

    /**
     * Copies each value the rows use, field by field; descList becomes a new list holding the same
     * strings, so the copy's list can change without touching the original's.
     */
    public GuideProxyInfo.PrivItem copyItem(GuideProxyInfo.PrivItem privItem) {
        GuideProxyInfo.PrivItem copy = new GuideProxyInfo.PrivItem();
        copy.title = privItem.title;
        copy.selected = privItem.selected;
        copy.id = privItem.id;
        copy.subTitle = privItem.subTitle;
        copy.descList = privItem.descList == null ? null : new ArrayList(privItem.descList);
        copy.multiSelect = privItem.multiSelect;
        copy.fontColor = privItem.fontColor;
        return copy;
    }

    /**
     * Finds the privList entry that matches the tapped copy and replaces it, then rebinds every
     * row from privList so all checkboxes reflect the list. In single-select mode, a tap on an
     * unselected item first clears all selections, so at most one stays selected. A tap on an
     * already selected item leaves the list as it is, and the rebind restores its checked state.
     */
    public void onItemStateChanged(GuideProxyInfo.PrivItem privItem) {
        int matchCount;
        List<GuideProxyInfo.PrivItem> arrayList = new ArrayList<>();
        if (hasPrivList()) {
            arrayList = this.guideProxyItem.extraPrivInfo.privList;
            for (int index = 0; index < arrayList.size(); index++) {
                GuideProxyInfo.PrivItem existingItem = arrayList.get(index);
                boolean subTitleMatches = false;
                // An entry matches only when title, id and subTitle are all non-empty on both
                // sides and equal. For example, equal titles and ids with an empty subTitle give
                // matchCount 2 but subTitleMatches false, so nothing is replaced.
                if (StringUtils2.isEmpty(existingItem.title) || StringUtils2.isEmpty(privItem.title) || !existingItem.title.equals(privItem.title)) {
                    matchCount = 0;
                } else {
                    matchCount = 1;
                }
                if (!StringUtils2.isEmpty(existingItem.id) && !StringUtils2.isEmpty(privItem.id) && existingItem.id.equals(privItem.id)) {
                    matchCount++;
                }
                if (!StringUtils2.isEmpty(existingItem.subTitle) && !StringUtils2.isEmpty(privItem.subTitle) && existingItem.subTitle.equals(privItem.subTitle)) {
                    subTitleMatches = true;
                }
                if (matchCount >= 2 && subTitleMatches) {
                    if (this.guideProxyItem.extraPrivInfo.multiSelect) {
                        arrayList.set(index, privItem);
                    } else if (!existingItem.selected) {
                        clearSelection();
                        arrayList.set(index, privItem);
                    }
                }
            }
            List<AnycarQueueMultiLineStyle> list = this.multiLineStyles;
            if (list != null && list.size() > 0) {
                int position = 0;
                for (AnycarQueueMultiLineStyle anycarQueueMultiLineStyle : this.multiLineStyles) {
                    // Skips rows beyond the end of the list; each rebind uses a fresh copy, which
                    // keeps a row's item separate from the list entry.
                    if (position < arrayList.size()) {
                        anycarQueueMultiLineStyle.bind(copyItem(arrayList.get(position)));
                    }
                    position++;
                }
            }
        }
    }

    /**
     * Unselects every item in privList in place; does nothing when hasPrivList is false.
     */
    public void clearSelection() {
        List<GuideProxyInfo.PrivItem> arrayList = new ArrayList<>();
        if (hasPrivList()) {
            arrayList = this.guideProxyItem.extraPrivInfo.privList;
            for (int index = 0; index < arrayList.size(); index++) {
                arrayList.get(index).selected = false;
            }
        }
    }

    /**
     * Joins the ids of selected privList items in list order, each followed by a comma: with items
     * a, b and c, and a and c selected, the result is "a,c,". Returns an empty string when nothing
     * is selected or there is no list.
     */
    public String getSelectedIds() {
        List<GuideProxyInfo.PrivItem> arrayList = new ArrayList<>();
        if (hasPrivList()) {
            arrayList = this.guideProxyItem.extraPrivInfo.privList;
            StringBuilder sb = new StringBuilder();
            for (int index = 0; index < arrayList.size(); index++) {
                GuideProxyInfo.PrivItem privItem = arrayList.get(index);
                if (privItem.selected) {
                    sb.append(privItem.id);
                    sb.append(",");
                }
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * True only when guideProxyItem, its extraPrivInfo and privList are all non-null and privList
     * has at least one entry.
     */
    public boolean hasPrivList() {
        List<GuideProxyInfo.PrivItem> arrayList = new ArrayList<>();
        GuideProxyInfo.GuideProxyItem guideProxyItem = this.guideProxyItem;
        return (guideProxyItem == null || guideProxyItem.extraPrivInfo == null || this.guideProxyItem.extraPrivInfo.privList == null || this.guideProxyItem.extraPrivInfo.privList.size() <= 0) ? false : true;
    }

    /**
     * A full-width divider 0.5 dp tall, converted to pixels through ViewUtils2.dpToPx.
     */
    private static View createDivider(Context context) {
        View view = new View(context);
        view.setBackgroundColor(context.getResources().getColor(com.didi.queue.R.color.oc_color_19000000));
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils2.dpToPx(context, 0.5f)));
        return view;
    }

    /**
     * Creates the ImageLoader2 on first use and keeps it in imageLoader for later calls; an empty
     * URL or a null context loads nothing.
     */
    public void loadImage(String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            if (this.imageLoader == null) {
                Context context = getContext();
                if (context != null) {
                    if (context instanceof Activity) {
                        // Activity.isDestroyed exists only from API 17, so older versions skip the
                        // check; a destroyed activity gets no loader and the image is not loaded.
                        if (Build.VERSION.SDK_INT < 17 || !((Activity) context).isDestroyed()) {
                            this.imageLoader = new ImageLoader2(context);
                        }
                    } else {
                        this.imageLoader = new ImageLoader2(context);
                    }
                }
            }
            ImageLoader2 loader = this.imageLoader;
            if (loader != null) {
                loader.load(url, 0, 0, ImageType.BITMAP, imageView);
            }
        }
    }

    /**
     * initView reads the item stored here, so this is the entry point that supplies guideProxyItem
     * to the popup.
     */
    public void showWithItem(FragmentManager fragmentManager, String tag, GuideProxyInfo.GuideProxyItem guideProxyItem) {
        super.show(fragmentManager, tag);
        this.guideProxyItem = guideProxyItem;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }
}
