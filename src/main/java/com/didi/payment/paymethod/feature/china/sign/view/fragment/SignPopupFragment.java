/*
 * Shows a popup of action choices taken from ContentItem as centred text rows, with white
 * one-pixel dividers between them, plus a cancel button that dismisses it. initView builds the
 * rows from items as they stand when it runs, so setContentItems must be called first for the rows
 * to appear. Each row carries its item's tag, and a tap hands that tag to the
 * ContentItemClickListener. ContentItem pairs each action with a numeric tag and a string
 * resource.
 */
package com.didi.payment.paymethod.feature.china.sign.view.fragment;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.hotpatch.Hack;
import com.didi.payment.paymethod.R;
import com.didi.sdk.view.SimplePopupBase;

import java.util.ArrayList;

public class SignPopupFragment extends SimplePopupBase {

    /**
     * Stays null until setContentItems receives a non-empty list.
     */
    private ArrayList<ContentItem> items;
    private ContentItemClickListener clickListener;
    private ViewGroup itemContainer;
    private TextView cancelButton;

    public SignPopupFragment() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.paymethod_v_sign_popup;
    }

    @Override
    protected void initView() {
        itemContainer = (ViewGroup) mRootView.findViewById(R.id.popup_item_container);
        cancelButton = (TextView) mRootView.findViewById(R.id.popup_cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The container is cleared first so that running initView again does not duplicate the
        // rows.
        itemContainer.removeAllViews();
        // A divider goes before every row except the first. Three items give row, divider, row,
        // divider, row.
        boolean isNeedDivider = false;
        // With no items, the popup shows only the cancel button.
        if (items != null) {
            for (ContentItem item : items) {
                if (isNeedDivider) {
                    addDivider();
                } else {
                    isNeedDivider = true;
                }
                TextView itemView = createItemView(item);
                // All rows share one listener, which tells them apart by their view tag.
                itemView.setOnClickListener(itemClickListener);
                itemContainer.addView(itemView);
            }
        }
    }

    /**
     * A null or empty list is ignored and any earlier items are kept. A null listener keeps the
     * earlier listener rather than clearing it. The list is stored by reference.
     */
    public void setContentItems(ArrayList<ContentItem> arrayList, ContentItemClickListener listener) {
        if (arrayList == null || arrayList.isEmpty()) {
            return;
        }
        items = arrayList;
        if (listener != null) {
            clickListener = listener;
        }
    }

    private void addDivider() {
        // Needs the fragment attached to an activity. The height of 1 in LayoutParams is in
        // pixels.
        View divider = new View(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        divider.setLayoutParams(layoutParams);
        divider.setBackgroundColor(Color.WHITE);
        itemContainer.addView(divider);
    }

    private TextView createItemView(ContentItem item) {
        // The row height comes from a dimension resource truncated to int; the text size is 20sp.
        TextView textView = new TextView(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.paymethod_sign_popup_item_height));
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTextColor(getResources().getColor(R.color.paymethod_sign_popup_text_color));
        textView.setText(item.getValue());
        // The tag is boxed as an Integer so that itemClickListener's cast back to Integer matches.
        textView.setTag(Integer.valueOf(item.getTag()));
        return textView;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // Only views built by createItemView get this listener, so the tag is always an
                // Integer.
                clickListener.onContentItemClick((Integer) v.getTag());
            }
        }
    };

    public interface ContentItemClickListener {
        void onContentItemClick(int tag);
    }

    /**
     * Each constant's tag, from 1 to 6, is the number the click listener receives.
     */
    public enum ContentItem {

        PRIORITY_PAY(1, R.string.paymethod_sign_popup_priority),
        OPEN_NO_PASSWORD(2, R.string.paymethod_sign_popup_enable_no_password),
        CLOSE_NO_PASSWORD(3, R.string.paymethod_sign_popup_disable_no_password),
        UNLINK_BANK_CARD(4, R.string.paymethod_sign_popup_unlink_card),
        DIDI_PAY_SETTING(5, R.string.paymethod_sign_popup_didi_pay_setting),
        MANAGER_BANK_CARD(6, R.string.paymethod_sign_popup_manager_card);

        int tag;
        int resId;

        private ContentItem(int tag, int resId) {
            this.tag = tag;
            this.resId = resId;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        public int getTag() {
            return tag;
        }

        /**
         * Returns a string resource id, not the text itself.
         */
        public int getValue() {
            return resId;
        }

        /**
         * Maps a tag back to its constant. Unknown tags such as 0 or 7 return null.
         */
        public ContentItem getItemByTag(int tag) {
            switch (tag) {
                case 1:
                    return PRIORITY_PAY;
                case 2:
                    return OPEN_NO_PASSWORD;
                case 3:
                    return CLOSE_NO_PASSWORD;
                case 4:
                    return UNLINK_BANK_CARD;
                case 5:
                    return DIDI_PAY_SETTING;
                case 6:
                    return MANAGER_BANK_CARD;
            }
            return null;
        }
    }

}
