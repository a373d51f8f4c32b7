/*
 * Models and binds the rows of a reported-history list that mixes order headers with reported
 * items. Both row models extend ListItem and set their own ItemType in their constructors: TITLE
 * for OrderContent and ITEM for ItemContent. A list adapter can therefore switch on the type, or
 * its int value, to choose a layout and holder. TitleHolder and ItemHolder look up their child
 * views once from an inflated row view. Later, their refreshUI methods copy a model's strings into
 * those views.
 */
package com.didi.sdk.keyreport.ui.historylist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.tools.CommonUtil;

/**
 * 订单的标题信息和item信息列表
 *
 */
class ReportedItemUnities {
    /**
     * Base row type holding only the ItemType. Subclasses assign it in their constructors, so code
     * that creates rows never sets it by hand.
     */
    static class ListItem {
        private ItemType itemType;

        public ItemType getItemType() {
            return itemType;
        }

        public void setItemType(ItemType itemType) {
            this.itemType = itemType;
        }
    }

    enum ItemType {
        /**
         * The values 0 and 1 start at zero and have no gaps, so they can serve directly as row
         * view-type numbers.
         */
        TITLE(0), ITEM(1);

        private int value;

        public int getValue() {
            return this.value;
        }

        ItemType(int value) {
            this.value = value;
        }
    }

    static class ItemContent extends ListItem {
        String event_hint;
        String event_id;
        String item_name;
        String icon_uri;
        String time;
        String location;
        String report_id;
        String latitude;
        String longitude;

        /**
         * The parameters put longitude before latitude, while the fields list latitude first.
         * Callers must pass longitude as the eighth argument and latitude as the ninth.
         */
        public ItemContent(String event_hint, String event_id, String item_name, String icon_uri,
                           String time, String location, String report_id, String longitude, String latitude) {
            this.event_hint = event_hint;
            this.event_id = event_id;
            this.item_name = item_name;
            this.icon_uri = icon_uri;
            this.time = time;
            this.location = location;
            this.report_id = report_id;
            this.latitude = latitude;
            this.longitude = longitude;
            // Tags every ItemContent as ITEM at construction, so getItemType is never null for
            // these rows.
            setItemType(ItemType.ITEM);
        }

        @Override
        public String toString() {
            return "ItemContent{" +
                    "event_hint='" + event_hint + '\'' +
                    ", event_id='" + event_id + '\'' +
                    ", item_name='" + item_name + '\'' +
                    ", icon_uri='" + icon_uri + '\'' +
                    ", time='" + time + '\'' +
                    ", location='" + location + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", longitude='" + longitude + '\'' +
                    ", report_id='" + report_id + '\'' +
                    '}';
        }
    }

    static class OrderContent extends ListItem {
        String start;
        String end;
        String date;
        String bussiness;

        OrderContent(String start, String end, String date, String bussiness) {
            this.start = start;
            this.end = end;
            this.date = date;
            this.bussiness = bussiness;
            // Order headers are always tagged TITLE, which separates them from item rows.
            setItemType(ItemType.TITLE);
        }
    }

    static class TitleHolder {
        private TextView date;
        private TextView start;
        private TextView end;
        private TextView bussiness;

        /**
         * If the view is null, all four TextView fields stay null, so refreshUI needs a holder
         * built from a real row view.
         */
        public TitleHolder(View view) {
            if (view != null) {
                date = (TextView) view.findViewById(R.id.order_date);
                start = (TextView) view.findViewById(R.id.order_start);
                end = (TextView) view.findViewById(R.id.order_end);
                bussiness = (TextView) view.findViewById(R.id.bussiness_id);
            }
        }

        public void refreshUI(OrderContent orderContent) {
            // A null order returns without touching the views, so a reused row keeps whatever text
            // it showed before.
            if (orderContent != null) {
                date.setText(orderContent.date);
                start.setText(orderContent.start);
                end.setText(orderContent.end);
                bussiness.setText(orderContent.bussiness);
            }
        }
    }

    static class ItemHolder {
        private TextView item_name;
        private TextView reported_location;
        private TextView reported_time;
        private ImageView item_icon;

        public ItemHolder(View view) {
            if (view != null) {
                item_name = (TextView) view.findViewById(R.id.item_name);
                reported_location = (TextView) view.findViewById(R.id.reported_location);
                reported_time = (TextView) view.findViewById(R.id.reported_time);
                item_icon = (ImageView) view.findViewById(R.id.item_icon);
            }
        }

        public void refreshUI(ItemContent itemContent) {
            // Null content is skipped, so the row's previous name, location, time and icon stay in
            // place.
            if (itemContent != null) {
                item_name.setText(itemContent.item_name);
                reported_location.setText(itemContent.location);
                reported_time.setText(itemContent.time);
                // Hands the icon URI and a default item drawable resource to the shared image
                // helper, which fills item_icon.
                CommonUtil.loadImageWithGlide(item_icon, itemContent.icon_uri,
                        R.drawable.report_item_default_icon_driver, true);
            }
        }
    }
}
