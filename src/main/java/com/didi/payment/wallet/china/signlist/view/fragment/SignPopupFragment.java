/*
 * Shows a list of actions for a signed item, plus a cancel button that dismisses the popup.
 * setItems stores the actions and the listener before the view is built. initView then creates one
 * centered bold TextView per ContentItem, places a one-pixel divider between rows, and tags each
 * view with its item's number. A tap passes that number to the ItemSelectListener.
 */
package com.didi.payment.wallet.china.signlist.view.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.payment.wallet.R;
import com.didi.sdk.view.SimplePopupBase;

import java.util.ArrayList;

/**
 * 签约项操作选项的弹出框
 */
public class SignPopupFragment extends SimplePopupBase {

    private ViewGroup itemContainer;
    private TextView cancelButton;
    private ArrayList<ContentItem> items;
    private SignPopupFragment.ItemSelectListener itemListener;
    /**
     * One listener serves every row and reads back the int tag set in createItemView, so each row
     * needs an Integer tag for the cast to work.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemListener != null) {
                itemListener.onItemSelected((int) v.getTag());
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.wallet_v_sign_popup;
    }

    @Override
    protected void initView() {
        itemContainer = mRootView.findViewById(R.id.popup_item_container);
        cancelButton = mRootView.findViewById(R.id.popup_cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignPopupFragment.this.dismiss();
            }
        });
        // Empties the container first so that it holds only the rows and dividers added by the
        // loop below.
        itemContainer.removeAllViews();
        if (items != null) {
            // firstItem starts false and turns true after the first row, so a divider goes before
            // every later row: three items give row, divider, row, divider, row.
            boolean firstItem = false;
            for (ContentItem item : items) {
                if (firstItem) {
                    addDivider();
                } else {
                    firstItem = true;
                }
                TextView itemView = createItemView(item);
                itemView.setOnClickListener(itemClickListener);
                itemContainer.addView(itemView);
            }
        }
    }

    /**
     * A null or empty list is ignored, which keeps any earlier items and listener, and a null
     * listener also keeps the previous one. Rows are built only in initView, so items set after
     * that are not shown by this code.
     */
    public void setItems(ArrayList<ContentItem> contentItems, ItemSelectListener listener) {
        if (contentItems == null || contentItems.isEmpty()) {
            return;
        }
        items = contentItems;
        if (listener != null) {
            itemListener = listener;
        }
    }

    private void addDivider() {
        View view = new View(getActivity());
        // The divider is a full-width line one pixel high.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(Color.parseColor("#ffeaeaea"));
        itemContainer.addView(view);
    }

    private TextView createItemView(ContentItem item) {
        TextView view = new TextView(getActivity());
        // The row height comes from a dimension resource, and the cast to int truncates its float
        // pixel value.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.wallet_sign_popup_item_height)));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        view.setTextColor(getResources().getColor(R.color.wallet_sign_popup_text_color));
        view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // getValue returns a string resource id, so this calls the int overload of setText, which
        // looks up the text.
        view.setText(item.getValue());
        // The tag is the item's number, which the shared click listener reads back and passes on.
        view.setTag(item.getTag());
        return view;
    }

    public interface ItemSelectListener {
        void onItemSelected(int tag);
    }

    /**
     * Each action pairs a fixed number, which onItemSelected receives, with the string resource
     * for its label.
     */
    public enum ContentItem {
        PRIORITY_PAY(1, R.string.wallet_sign_popup_priority),
        OPEN_NO_PASSWORD(2, R.string.wallet_sign_popup_enable_no_password),
        CLOSE_NO_PASSWORD(3, R.string.wallet_sign_popup_disable_no_password),
        UNLINK_BANK_CARD(4, R.string.wallet_sign_popup_unlink_card),
        DIDI_PAY_SETTING(5, R.string.wallet_sign_popup_didi_pay_setting),
        MANAGER_BANK_CARD(6, R.string.wallet_sign_popup_manager_card),
        CLOSE_NO_PASSWORD_SERVICE(7, R.string.wallet_sign_popup_disable_no_password_service);

        int tag;
        int resId;

        private ContentItem(int tag, int resId) {
            this.tag = tag;
            this.resId = resId;
        }

        public int getTag() {
            return tag;
        }

        public int getValue() {
            return resId;
        }

        /**
         * Maps a number back to its constant, and numbers outside 1 to 7 give null. It is an
         * instance method, so it is called on any constant: PRIORITY_PAY.getItemByTag(4) returns
         * UNLINK_BANK_CARD.
         */
        public ContentItem getItemByTag(int tag) {
            switch (tag) {
                case 1:
                    return ContentItem.PRIORITY_PAY;
                case 2:
                    return ContentItem.OPEN_NO_PASSWORD;
                case 3:
                    return ContentItem.CLOSE_NO_PASSWORD;
                case 4:
                    return ContentItem.UNLINK_BANK_CARD;
                case 5:
                    return ContentItem.DIDI_PAY_SETTING;
                case 6:
                    return ContentItem.MANAGER_BANK_CARD;
                case 7:
                    return ContentItem.CLOSE_NO_PASSWORD_SERVICE;
            }
            return null;
        }
    }
}
